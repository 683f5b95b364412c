/*
 * A horizontal strip that fills its width with equal slots, each showing a clip thumbnail taken at
 * an evenly spaced position, drawn inside a rounded rectangle with a grey outline. setData stores
 * the clip's aspect ratio, total progress and clip and creates a ThumbLoadTask. initResources runs
 * once both data and a nonzero size are known, from setData, onSizeChanged or onAttachedToWindow.
 * It builds one ThumbFrame per slot, adds their image views and starts the task. The task renders
 * the thumbnails in the background and posts each bitmap back through a Handler.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.utils.AspectRatioUtils;
import app.log.Logger;
import audio.bgm.FrameExtractor;

import com.privatra.jallarix.common.ExAsyncTask;

import java.util.LinkedList;
import java.util.List;

import jallarix.engine.clip.QClip;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

public class ThumbTimeLineView extends LinearLayout {

    /**
     * One slot of the strip: the clip position to render plus the image view and its fixed size.
     * It is an inner class because creating the ImageView needs the outer view's context.
     */
    public class ThumbFrame {
        public int progress;
        public LayoutParams layoutParams;
        public ImageView imageView;

        public ThumbFrame(int imgWidth, int imgHeight, int progress) {
            this.progress = progress;
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        }
    }

    /**
     * Renders one bitmap per ThumbFrame from a private copy of the clip. The background step never
     * touches views directly; it hands every bitmap to the handler.
     */
    public static class ThumbLoadTask extends ExAsyncTask<ThumbFrame, Void, Boolean> {
        private QClip clip = new QClip();
        /**
         * A Handler built without a Looper binds to the constructing thread's Looper, so the
         * posted view updates run on that thread, here the one that calls setData or
         * initResources.
         */
        private android.os.Handler handler = new android.os.Handler();
        public float ratio;
        public int targetWidth, targetHeight;
        public Context context;

        public ThumbLoadTask(QClip inputClip, float ratio, Context context) {
            if (inputClip != null) {
                // The task works on its own duplicate of the clip, so the caller keeps ownership
                // of inputClip. If duplication fails, clip becomes null, and the background step
                // then returns false without loading any thumbnail.
                int ret = inputClip.duplicate(clip);
                if (ret != 0) {
                    clip.unInit();
                    clip = null;
                }
            }
            this.ratio = ratio;
            this.context = context;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Logger.debug(TAG, "onPostExecute: ");
        }

        public void setTargetSize(int width, int height) {
            this.targetWidth = width;
            this.targetHeight = height;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Logger.debug(TAG, "onPreExecute: ");

        }

        @Override
        public Boolean doInBackground(ThumbFrame... generatedThumbFrames) {
            final ThumbFrame[] frames = generatedThumbFrames;
            if (clip == null) {
                return false;
            }
            // get the result width & height according to targetSize
            int w, h;
            // Picks a render size that covers the target box at the clip's ratio. For example, a
            // 60x60 target with ratio 1.5 gives targetRatio 1.0, not above 1.5, so h=60 and w=90;
            // with ratio 0.5 it gives w=60 and h=120. Both are then aligned to a multiple of 4.
            float targetRatio = new Float(targetWidth) / targetHeight;
            if (targetRatio > ratio) {
                w = targetWidth;
                h = (int) (targetWidth / ratio);
            } else {
                h = targetHeight;
                w = (int) (targetHeight * ratio);
            }
            w = AspectRatioUtils.alignToMultiple(w, 4);
            h = AspectRatioUtils.alignToMultiple(h, 4);
            Logger.info(TAG, "View:[" + targetWidth + "," + targetHeight + "," + targetRatio + "]  --model:[" + ratio + "] -- result:[" + w + "," + h + "]");
            // If the thumbnail manager can't be created, the task returns false before allocating
            // any bitmap.
            int ret = this.clip.createThumbnailManager(w, h, 65538, false, false);
            if (ret != 0) {
                Logger.debug(TAG, "createThumbnailManager failed");
                return false;
            }
            // One native bitmap is reused for every frame. A new Android Bitmap is made per frame
            // because each one is handed to the UI thread and must not be overwritten by the next
            // render.
            QBitmap qbitmap = QBitmapFactory.createQBitmapBlank(w, h, QColorSpace.QPAF_RGB32_A8R8G8B8);
            for (int i = 0; i < generatedThumbFrames.length; i++) {
                final ThumbFrame frame = generatedThumbFrames[i];
                // On the first failed extraction or conversion the loop stops. Later slots keep
                // what they already show, and cleanup still runs.
                if (FrameExtractor.getThumbnail(clip, qbitmap, frame.progress, false) != 0) {
                    break;
                }
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                int error = QAndroidBitmapFactory.transformQBitmapIntoBitmap(qbitmap, bitmap);
                if (error != 0) {
                    break;
                }
                // The first thumbnail goes to every slot as a placeholder. The handler runs posts
                // in order, so each later frame's post replaces the placeholder in its own slot.
                if (i == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ThumbFrame f : frames) {
                                f.imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            frame.imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
            // This releases the native resources and drops the clip, so running this task again
            // would return false at once.
            qbitmap.recycle();
            clip.destroyThumbnailManager();
            clip.unInit();
            clip = null;
            return true;
        }
    }

    /**
     * Kept in the same order as the child views, left to right.
     */
    private List<ThumbFrame> thumbs = new LinkedList<>();
    private static final String TAG = "TimeLineView";
    private int cornerRadius;
    private Paint paint;
    /**
     * Size and data can arrive in either order. resourcesReady marks that a size pass has
     * happened, and hasData marks that setData has run.
     */
    private boolean resourcesReady, hasData;
    private float ratio;
    public ThumbLoadTask thumbTask;
    private QClip inputClip;
    public int viewWidth, viewHeight;
    /**
     * The clip length, in the same units as ThumbFrame.progress.
     */
    private int totalProgress;


    public ThumbTimeLineView(Context context) {
        super(context);
        initView(context);
    }

    public ThumbTimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThumbTimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        cornerRadius = AspectRatioUtils.dpToPx(context, 8);
        paint = new Paint();
        paint.setStrokeWidth(AspectRatioUtils.dpToPx(context, 1));
        paint.setColor(0xFF666666);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Example: viewHeight 60 and ratio 1.5 give imgWidth 90. With viewWidth 400, 400/90 is 4 with
     * remainder 40, so there are 5 slots and the last is partly cut off. With totalProgress 10000
     * the slots get progress 0, 2250, 4500, 6750 and 9000.
     */
    public void initResources() {
        Logger.debug(TAG, "onInitResources: ");
        // The hasData check also keeps thumbTask, which only setData creates, from being null
        // below.
        if (hasData) {
            int imgWidth = (int) (ratio * viewHeight);
            int imgCount = viewWidth / imgWidth;
            if (viewWidth % imgWidth > 0) imgCount++;
            this.thumbs.clear();
            removeAllViews();
            for (int i = 0; i < imgCount; i++) {
                int p = (int) (imgWidth * i * 1.0f / viewWidth * totalProgress);
                ThumbFrame thumbFrame = new ThumbFrame(imgWidth, viewHeight, p);
                thumbs.add(thumbFrame);
            }
            for (ThumbFrame thumbFrame : this.thumbs) {
                addView(thumbFrame.imageView, thumbFrame.layoutParams);
            }
            // A task can execute only once, and the frames it holds point at the old views, so a
            // resize or re-attach after it has started builds a new task from the same clip.
            if (thumbTask.getStatus() != ExAsyncTask.Status.PENDING) {
                thumbTask = new ThumbLoadTask(inputClip, ratio, getContext());
            }
            // The target box is square with the view's height. With ratio 1.5 the render size
            // matches the 90x60 slot, and narrower ratios are cropped by CENTER_CROP.
            thumbTask.setTargetSize(viewHeight, viewHeight);
            ThumbFrame[] frames = thumbs.toArray(new ThumbFrame[thumbs.size()]);
            thumbTask.execute(frames);
        }
        // This is set even without data, so a later setData builds the strip right away.
        resourcesReady = true;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        RectF rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a re-attach, the strip is rebuilt only if a size has already been recorded.
        if (viewWidth != 0 && viewHeight != 0) {
            initResources();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Only an actual size change rebuilds the strip and restarts loading.
        if (w != oldW || h != oldH) {
            this.viewWidth = w;
            this.viewHeight = h;
            initResources();
        }
    }

    /**
     * Each call makes a new task that duplicates the clip at once. The strip is built now if a
     * size pass has already happened, and otherwise on the next size change.
     */
    public void setData(float ratio, int totalProgress, QClip inputClip) {
        Logger.debug(TAG, "setData: ");
        this.ratio = ratio;
        this.totalProgress = totalProgress;
        this.inputClip = inputClip;
        this.thumbTask = new ThumbLoadTask(inputClip, ratio, getContext());
        hasData = true;
        if (resourcesReady) {
            this.initResources();
        }
    }
}
