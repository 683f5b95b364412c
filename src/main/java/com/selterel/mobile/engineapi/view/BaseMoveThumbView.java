/*
 * Shows a clip's frames as a horizontal strip of thumbnails with time labels, scrolled through a
 * RecyclerView that subclasses size and overlay. setData stores the durations and clip and clears
 * the loading flag. On the next draw, TimeDecoration calls reloadThumbs, which splits totalTime
 * into spacingTime-long ThumbItems, starts a ThumbLoadTask over them and installs a new
 * ThumbAdapter. The task writes each frame to a JPEG in thumbDir, or reuses one already there, and
 * then publishes the item, which marks it loaded and rebinds the adapter. Drawing and scrolling
 * both record the time and x position of the first visible boundary in firstVisibleTime and
 * firstVisibleOffset, which the subclass hooks read.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.engine.base.R;
import app.log.Logger;
import app.utils.AspectRatioUtils;
import audio.bgm.FrameExtractor;

import com.privatra.jallarix.common.ExAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jallarix.engine.clip.QClip;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

public abstract class BaseMoveThumbView extends RecyclerView {
    private static final String TAG = "ThumbMoveTimeLineView";
    /**
     * Shared by the adapter, the decoration and the load task; item i sits at adapter position i +
     * 1 because position 0 is the head spacer.
     */
    private List<ThumbItem> thumbList = new ArrayList<>();
    public QClip clip;
    /**
     * Guards buildThumbList so the reload that runs on every draw builds only once per setData;
     * only setData sets it back to false.
     */
    private boolean loading = false;
    /**
     * Cache directory for extracted JPEGs; it ends in a slash so file names can be appended
     * directly, and it is created in initView.
     */
    public String thumbDir;

    public ThumbAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Durations in milliseconds, as formatTime reads them; spacingTime is the span of one full
     * thumbnail and must be nonzero because buildThumbList divides by it.
     */
    public int totalTime;
    public int spacingTime;
    public int oneScreenTime;

    public ThumbLoadTask thumbTask;

    public int thumbWidth;
    public int thumbHeight;

    public int timeTextSize;
    public int timeTopMargin;

    public int leftLineMargin;
    public int rightLineMargin;

    /**
     * Time at a boundary of the first visible item and that boundary's x position, refreshed on
     * each draw and scroll for onTimeChanged and drawOverlay.
     */
    public int firstVisibleTime = 0;
    public int firstVisibleOffset = 0;

    /**
     * One thumbnail slot: time is its start, length is its span (spacingTime, or the remainder for
     * the last slot), path is the cache file set by the load task, and loaded is set once that
     * file has been published.
     */
    public class ThumbItem {
        public int time;
        public String path;
        public int length;
        public boolean loaded;

        public ThumbItem(int cur, int length) {
            this.time = cur;
            this.length = length;
        }
    }

    /**
     * Called at each rebuild; its result replaces thumbWidth before the items and the load task
     * are created.
     */
    public abstract int computeThumbWidth();

    /**
     * Called on every scroll event, after the first-visible values have been updated.
     */
    public abstract void onTimeChanged();

    /**
     * Runs from initView after the styled attributes are read and before the decoration and layout
     * manager are added, so it can override sizes; it runs during construction, before the
     * subclass's own field initializers.
     */
    public abstract void setupLayout();

    /**
     * Runs after the load task has started and before the new adapter is set.
     */
    public abstract void prepareThumbs();

    /**
     * Called at the end of onDrawOver once a first visible child is found, after the labels are
     * drawn and with firstVisibleTime and firstVisibleOffset already updated.
     */
    public abstract void drawOverlay(Canvas canvas);

    public BaseMoveThumbView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public BaseMoveThumbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BaseMoveThumbView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Falls back to the internal cache when getExternalCacheDir returns null.
        File dir = context.getExternalCacheDir();
        if (null == dir) {
            dir = context.getCacheDir();
        }

        // A fixed subdirectory lets the load task reuse JPEGs that already exist there instead of
        // extracting the frames again.
        thumbDir = dir.getAbsolutePath() + "/ThumbTimeLineView/";

        File direct = new File(thumbDir);
        if (!direct.exists()) {
            direct.mkdirs();
        }

        Logger.info(TAG, "init: " + thumbDir);

        // getDimension defaults are raw pixels, so unset attributes give 300x300 thumbnails, 40 px
        // text, a 100 px label gap and 200 px head and tail spacers.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThumbMoveTimeLineView);
        if (null != array) {
            thumbWidth = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_thumbWidth, 300);
            thumbHeight = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_thumbHeight, 300);
            timeTextSize = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_timeTextSize, 40);
            timeTopMargin = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_timeTopMargin, 100);

            leftLineMargin = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_leftLineMargin, 200);
            rightLineMargin = (int) array.getDimension(R.styleable.ThumbMoveTimeLineView_rightLineMargin, 200);

            array.recycle();
        }

        setupLayout();

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        // TimeDecoration copies timeTextSize into its Paint when it is constructed, so the text
        // size must be settled, here or in setupLayout, before this line.
        addItemDecoration(new TimeDecoration());

        setLayoutManager(layoutManager);

        addOnScrollListener(new ScrollListener());
    }


    private void buildThumbList() {
        // Returns at once while a build is in force, since onDrawOver calls this on every frame.
        if (loading) {
            return;
        }

        loading = true;
        thumbWidth = computeThumbWidth();

        final int total = totalTime;
        final int space = spacingTime;

        // Example: totalTime 10500 and spacingTime 3000 give count 3, with items at 0, 3000 and
        // 6000 of length 3000, then a last item at 9000 of length 1500. That makes four items and
        // six adapter positions with the head and tail.
        final int count = total / space;
        final int last = total % space;

        thumbList.clear();

        for (int i = 0; i < count; i++) {
            thumbList.add(new ThumbItem(i * spacingTime, spacingTime));
        }

        // The last item is always added; when totalTime is an exact multiple, such as 9000 with
        // spacing 3000, it sits at 9000 with length 0.
        final ThumbItem lastItem = new ThumbItem(totalTime - totalTime % spacingTime, last);
        thumbList.add(lastItem);

        // The task makes its own copy of the clip and is always given ratio 1.0 together with the
        // width just computed.
        thumbTask = new ThumbLoadTask(
                clip, 1.0f,
                getContext(),
                thumbWidth, thumbHeight
        );

        // Every item goes to the task at once; the adapter created below reads the same ThumbItem
        // objects, so the loaded flags the task sets show up on later binds.
        thumbTask.execute(thumbList.toArray(new ThumbItem[thumbList.size()]));
        prepareThumbs();
        // A fresh adapter on each rebuild starts with wideLastThumb false again.
        adapter = new ThumbAdapter(getContext());
        setAdapter(adapter);
    }

    /**
     * Stores the inputs for the next build; spacingTime must be nonzero because buildThumbList
     * divides by it.
     */
    public void setData(int totalTime, int spacingTime, int oneScreenTime, QClip clip, float ratio) {

        this.totalTime = totalTime;
        this.spacingTime = spacingTime;
        this.oneScreenTime = oneScreenTime;
        this.clip = clip;

        // the thumb list is rebuilt on the next draw
        loading = false;
    }


    /**
     * Draws the time labels below the thumbnails and triggers the guarded rebuild on each draw.
     */
    public class TimeDecoration extends RecyclerView.ItemDecoration {
        public Paint paint;

        public TimeDecoration() {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(timeTextSize);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            super.onDrawOver(c, parent, state);
            // Rebuilds only when setData has cleared the loading flag; otherwise this returns
            // immediately.
            reloadThumbs(BaseMoveThumbView.this);

            final int childCount = parent.getChildCount();
            final int first = layoutManager.findFirstVisibleItemPosition();
            final int last = layoutManager.findLastVisibleItemPosition();
            View firstView = null;

            for (int i = 0; i != childCount; i++) {
                View child = parent.getChildAt(i);
                final int pos = parent.getChildAdapterPosition(child);

                if (pos == first) {
                    firstView = child;
                }

                // Only children inside the visible range are labelled; the first child is still
                // recorded as firstView before this check.
                if (pos < first || pos > last) {
                    continue;
                }

                // A full thumbnail at adapter position p shows thumbList[p - 1].time centred on
                // its left edge; the baseline sits timeTopMargin plus one text size below the
                // thumbnail's bottom.
                if (adapter.getItemViewType(pos) == ThumbAdapter.TYPE_THUMB) {
                    final int time = thumbList.get(pos - 1).time;
                    final String txt = formatTime(time);
                    final float length = paint.measureText(txt);
                    final float posX = child.getLeft() - (length / 2);
                    final float posY = thumbHeight + timeTopMargin + timeTextSize;
                    c.drawText(txt, posX, posY, paint);
                } else if (adapter.getItemViewType(pos) == ThumbAdapter.TYPE_LAST_THUMB && adapter.wideLastThumb) {
                    final int time = thumbList.get(pos - 1).time;
                    final String txt = formatTime(time);
                    final float length = paint.measureText(txt);
                    final float posX = child.getLeft() - (length / 2);
                    final float posY = thumbHeight + timeTopMargin + timeTextSize;
                    c.drawText(txt, posX, posY, paint);
                } else if (adapter.getItemViewType(pos) == ThumbAdapter.TYPE_TAIL) {
                    final String txt = formatTime(totalTime);
                    final float length = paint.measureText(txt);
                    final float posX = child.getLeft() - (length / 2);
                    final float posY = thumbHeight + timeTopMargin + timeTextSize;
                    c.drawText(txt, posX, posY, paint);
                }
            }

            // For a full thumbnail at position p, thumbList[p] is the next item, which starts at
            // this view's right edge, so the time and x value describe the same boundary. For the
            // last thumbnail, its own start and left edge are used. When the head is first, the
            // previous values stay.
            if (null != firstView) {
                if (adapter.getItemViewType(first) == ThumbAdapter.TYPE_THUMB) {
                    firstVisibleTime = thumbList.get(first).time;
                    firstVisibleOffset = firstView.getRight();
                } else if (adapter.getItemViewType(first) == ThumbAdapter.TYPE_LAST_THUMB) {
                    firstVisibleTime = thumbList.get(first - 1).time;
                    firstVisibleOffset = firstView.getLeft();
                }

                drawOverlay(c);
            }
        }

    }

    /**
     * Splits milliseconds into seconds, minutes and seconds, or hours, minutes and seconds, joined
     * by a double quote with no zero padding: 45000 gives 45", 125000 gives 2"5 and 3725000 gives
     * 1"2"5. Values below 60000, including negative ones, take the seconds branch.
     */
    public static String formatTime(int time) {
        String txt;

        if (time < 60 * 1000) {
            txt = "" + (time / 1000) + "\"";
        } else if (time < 1 * 60 * 60 * 1000) {
            final int min = time / (60 * 1000);
            final int sec = (time % (60 * 1000)) / (1 * 1000);
            txt = "" + min + "\"" + sec;
        } else {
            final int h = time / (60 * 60 * 1000);
            time = time % (60 * 60 * 1000);
            final int min = time / (60 * 1000);
            time = time % (60 * 1000);
            final int sec = time / (1 * 1000);
            txt = "" + h + "\"" + min + "\"" + sec;
        }

        return txt;
    }

    /**
     * Repeats the first-visible lookup from onDrawOver so time tracking follows scrolling between
     * draws, and it calls onTimeChanged even when no first child is found.
     */
    public class ScrollListener extends OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            final int childCount = recyclerView.getChildCount();
            final int first = layoutManager.findFirstVisibleItemPosition();

            View firstView = null;

            for (int i = 0; i != childCount; i++) {
                View child = recyclerView.getChildAt(i);
                final int pos = recyclerView.getChildAdapterPosition(child);

                if (pos == first) {
                    firstView = child;
                }

            }

            if (null != firstView) {
                if (adapter.getItemViewType(first) == ThumbAdapter.TYPE_THUMB) {
                    firstVisibleTime = thumbList.get(first).time;
                    firstVisibleOffset = firstView.getRight();
                } else if (adapter.getItemViewType(first) == ThumbAdapter.TYPE_LAST_THUMB) {
                    firstVisibleTime = thumbList.get(first - 1).time;
                    firstVisibleOffset = firstView.getLeft();
                }
            }

            onTimeChanged();
        }
    }

    public class ThumbAdapter extends Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_HEAD = 0;
        public static final int TYPE_TAIL = 1;
        public static final int TYPE_LAST_THUMB = 2;
        public static final int TYPE_THUMB = 3;

        private Context context;

        /**
         * Set only when the last-thumbnail holder is created; until then it is false, so the
         * decoration skips that label.
         */
        public boolean wideLastThumb = false;

        public ThumbAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // Head and tail are empty 100 px tall spacers whose widths are the line margins, so
            // the strip starts leftLineMargin in and ends rightLineMargin before the end.
            if (viewType == TYPE_HEAD) {
                View view = new View(getContext());
                LayoutParams params = new LayoutParams(leftLineMargin, 100);

                view.setLayoutParams(params);
                holder = new PaddingHolder(view);

            } else if (viewType == TYPE_TAIL) {
                View view = new View(getContext());
                LayoutParams params = new LayoutParams(rightLineMargin, 100);

                view.setLayoutParams(params);
                holder = new PaddingHolder(view);

            } else if (viewType == TYPE_LAST_THUMB) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The width is the last item's share of a full span: length 1500 with spacingTime
                // 3000 and thumbWidth 300 gives 150. A zero length gives 0, which is clamped to 1.
                int wide = (int) (thumbList.get(thumbList.size() - 1).length * 1.0f / spacingTime * thumbWidth);
                if (wide < 1) {
                    wide = 1;
                }

                // With thumbHeight 300 the label appears only when the width exceeds 75, because
                // thumbHeight / 4 is integer division.
                wideLastThumb = (wide > thumbHeight / 4);

                image.setLayoutParams(new LayoutParams(wide, thumbHeight));
                holder = new ThumbHolder(image);

            } else if (viewType == TYPE_THUMB) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new LayoutParams(thumbWidth, thumbHeight));
                holder = new ThumbHolder(image);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final int type = getItemViewType(position);
            // Spacer holders need no binding; thumbnail positions map p to thumbList[p - 1].
            if (type == TYPE_THUMB || type == TYPE_LAST_THUMB) {
                ThumbHolder holder1 = (ThumbHolder) holder;
                ThumbItem thumb = thumbList.get(position - 1);

                holder1.bind(thumb);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Order matters: the tail is tested before the last thumbnail, so with an empty list
            // position 1 is the tail and no last-thumbnail position exists.
            if (position == 0) {
                return TYPE_HEAD;
            } else if (position == thumbList.size() + 1) {
                return TYPE_TAIL;
            } else if (position == thumbList.size()) {
                return TYPE_LAST_THUMB;
            } else {
                return TYPE_THUMB;
            }
        }

        @Override
        public int getItemCount() {
            // Two extra positions for the head and tail spacers.
            return thumbList.size() + 2;
        }

        public class ThumbHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public ThumbHolder(View itemView) {
                super(itemView);
                this.image = (ImageView) itemView;
            }

            public void bind(ThumbItem item) {
                Logger.debug(TAG, "bindItem: " + item.loaded + " /p: " + item.path);

                // An item not yet loaded leaves the ImageView as it is; once the task publishes
                // the item, notifyDataSetChanged rebinds it and Glide loads the JPEG from path.
                if (item.loaded) {
                    com.bumptech.glide.Glide.with(image.getContext()).load(item.path).into(image);
                }
            }
        }

        public class PaddingHolder extends RecyclerView.ViewHolder {

            public PaddingHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public static boolean isBitmapValid(Bitmap bmp) {
        return (null != bmp) && !bmp.isRecycled();
    }

    /**
     * Returns the live list, not a copy.
     */
    public static List getThumbItems(BaseMoveThumbView view) {
        return view.thumbList;
    }

    /**
     * Goes through the same loading guard as the decoration's calls.
     */
    public static void reloadThumbs(BaseMoveThumbView view) {
        view.buildThumbList();
    }

    /**
     * Takes the items, publishes each one whose JPEG is ready, and returns whether extraction
     * could start. It owns a duplicate of the clip and releases it at the end of the run, so each
     * instance serves a single run.
     */
    public class ThumbLoadTask extends ExAsyncTask<ThumbItem, ThumbItem, Boolean> {
        public Context context;
        public int width;
        public int height;
        public float ratio;

        private QClip thumbClip;

        public ThumbLoadTask(QClip clip, float ratio, Context context, int width, int height) {
            this.thumbClip = new QClip();
            // A nonzero result from duplicate counts as failure; the copy is released and set to
            // null, so doInBackground returns false without publishing anything.
            if (null != clip && 0 != clip.duplicate(thumbClip)) {
                thumbClip.unInit();
                thumbClip = null;
            }

            this.ratio = ratio;
            this.context = context;
            this.width = width;
            this.height = height;
        }

        @Override
        public void onProgressUpdate(ThumbItem... values) {
            super.onProgressUpdate(values);
            for (ThumbItem item : values) {
                item.loaded = true;
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            Logger.info(TAG, "onPostExecute: ");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Logger.info(TAG, "onPreExecute: ");
        }

        @Override
        public Boolean doInBackground(ThumbItem... thumbItems) {
            // Grows the shorter side to match ratio: 300x200 with ratio 1.0 has vRatio 1.5, so h
            // becomes 300, giving 300x300.
            int w = width;
            int h = height;
            float vRatio = w * 1.0f / h;

            float mRatio = this.ratio;

            if (vRatio > mRatio) {
                h = (int) (w / mRatio);
            } else {
                w = (int) (h * mRatio);
            }

            // make sure this (w,h) is 4's times.
            w = AspectRatioUtils.align(w, 4);
            h = AspectRatioUtils.align(h, 4);

            Logger.debug(TAG, "View:[" + width + "," + height + "," + vRatio + "]  --model:[" + mRatio + "] -- result:[" + w + "," + h + "]");

            // The size is computed first, but nothing else runs when the clip copy failed.
            if (null == thumbClip) {
                return false;
            }

            if (thumbClip.createThumbnailManager(w, h, 65538, false, false)
                    != 0) {
                Logger.info(TAG, "createThumbnailManager failed");
                return false;
            }

            // One QBitmap and one Android Bitmap are reused for every frame; each frame is saved
            // to disk before the next one overwrites them.
            QBitmap qbmp = QBitmapFactory.createQBitmapBlank(w, h, QColorSpace.QPAF_RGB32_A8R8G8B8);
            Bitmap tbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            for (int i = 0; i != thumbItems.length; i++) {
                ThumbItem item = thumbItems[i];
                // The file name joins the duplicate clip's hash code and the item time with no
                // separator, inside thumbDir.
                item.path = thumbDir + thumbClip.hashCode() + item.time + ".jpeg";

                Logger.info(TAG, "checkFilePath " + item.path);
                File file = new File(item.path);
                if (file.exists()) {
                    // Hitting an existing cached file publishes it and moves on to the next item.
                    publishProgress(item);
                    continue;
                }

                // A failed extraction or conversion stops the loop; that item and all later ones
                // keep loaded false, yet the task still frees its buffers and returns true.
                if (FrameExtractor.getKeyframe(thumbClip, qbmp, item.time, false) != 0) {
                    Logger.info(TAG, "getClipKeyFrameThumbnail failed: " + item.path);
                    break;
                }

                if (QAndroidBitmapFactory.transformQBitmapIntoBitmap(qbmp, tbmp) != 0) {
                    Logger.info(TAG, "transformQBitmapIntoBitmap failed: " + item.path);
                    break;
                }

                AspectRatioUtils.saveBitmap(item.path, tbmp);

                Logger.debug(TAG, "save: " + item.path);

                publishProgress(item);
            }

            qbmp.recycle();
            tbmp.recycle();

            // Releasing the thumbnail manager and the clip copy ends this task's use of the clip;
            // thumbClip is null afterwards.
            thumbClip.destroyThumbnailManager();
            thumbClip.unInit();
            thumbClip = null;

            return true;
        }
    }

}
