/*
 * A custom View that draws a translucent red placement rectangle with a two-line prompt, overlays
 * a selection box managed by ScaleRotateTouchHelper, and turns touches into either box gestures or
 * a location tap. setRect converts a rectangle given in ten-thousandths of the view size into
 * pixels and seeds the box. updateTransform then repositions the box relative to that rectangle's
 * centre and size, so setRect must run first, after layout. Box gestures forwarded from the
 * helper, and tap positions, go to the single OnTransformListener set through setListener.
 */
package com.selterel.garvotia.module.tool.editor.misc.widget.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.utils.DensityUtils;
import common.widget.nested.control.core.draw.component.select.box.ScaleRotateTouchHelper;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.TouchPlug;

/**
 * 缩放和旋转view
 *
 */
public class ScaleAndRotateLayout extends View {

    private Paint borderPaint = new Paint();
    private Paint fillPaint = new Paint();
    private TextPaint textPaint = new TextPaint();

    /**
     * Current view size from onSizeChanged, used only to size the tap tolerance in handleTouch.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Pixel size and centre of the rectangle computed in setRect; they stay 0 until it runs, and
     * updateTransform scales and offsets from them.
     */
    private int scaledWidth;
    private int scaledHeight;
    private int centerX;
    private int centerY;

    private ScaleRotateTouchHelper touchHelper;

    private OnTransformListener listener;

    public ScaleAndRotateLayout(Context context) {
        super(context);
        init(context);
    }

    public ScaleAndRotateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleAndRotateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int strokeWidth = DensityUtils.dpToPx(getContext(), 2);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(0xffFF0000);
        borderPaint.setStyle(Paint.Style.STROKE);

        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(Color.parseColor("#33EB5757"));
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFakeBoldText(true);
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Helper gestures reach the listener only when one is set; location changes from the
        // helper are ignored.
        touchHelper = new ScaleRotateTouchHelper(context, new ScaleRotateTouchHelper.OnTouchActionListener() {
            @Override
            public void onMove(float dx, float dy, boolean end) {
                if (listener != null) {
                    listener.onMove(dx, dy, end);
                }
            }

            @Override
            public void onScale(float itemWidth, boolean end) {
                if (listener != null) {
                    listener.onScale(itemWidth, end);
                }
            }

            @Override
            public void onRotate(float rotateAngle, boolean end) {
                if (listener != null) {
                    listener.onRotate(rotateAngle, end);
                }
            }

            @Override
            public void onLocationChanged(TouchPlug.ShowLocation location) {
            }
        });
    }

    //位移点击或者选择box弹出的标识
    public enum TouchMode {
        selectBox,
        locationClick,
        NULL
    }

    /**
     * Chosen on ACTION_DOWN, this decides how the rest of the gesture is handled; NULL means later
     * MOVE and UP events do nothing until the next down.
     */
    private TouchMode touchMode = TouchMode.NULL;
    private float downX = -1;
    private float downY = -1;

    private void handleTouch(MotionEvent event) {
        float currX = event.getX();
        float currY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // If the helper claims the down event, the whole gesture is routed to it;
                // otherwise the point is kept as a candidate tap.
                if (touchHelper.handleTouchEvent(event)) {
                    touchMode = TouchMode.selectBox;
                } else {
                    downX = currX;
                    downY = currY;
                    touchMode = TouchMode.locationClick;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case selectBox:
                        touchHelper.handleTouchEvent(event);
                        break;

                    case locationClick:
                        // 点击效果判断，move需要超过可视化激活的视图一定范围才能取消点击事件
                        if (currX > downX + viewWidth / 10
                                || currX < downX - viewWidth / 10
                                || currY > downY + viewHeight / 10
                                || currY < downY - viewHeight / 10) {
                            touchMode = TouchMode.NULL;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (touchMode) {
                    case selectBox:
                        touchHelper.handleTouchEvent(event);
                        break;

                    case locationClick:
                        if (listener != null) {
                            // The tap is reported at the down position, not the up position.
                            listener.onLocationClick(downX, downY);
                        }
                        break;
                    default:
                        break;
                }
                // 不break，继续执行下面的重置
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                downY = -1;
            default:
                break;
        }
    }

    /**
     * trans_x and trans_y are fractions of the view size added to the rectangle centre, and scale
     * multiplies the rectangle size. For example, centerX 540, trans_x 0.1 and a width of 1080
     * give 648; scale 1.5 on a 400 px width gives 600. The rotation is negated before it is passed
     * to the helper.
     */
    public void updateTransform(float scale, float trans_x, float trans_y, int rotation) {

        int currTrans_x = (int) (centerX + trans_x * getWidth());
        int currTrans_y = (int) (centerY + trans_y * getHeight());
        int currScaleW = (int) (scaledWidth * scale);
        int currScaleH = (int) (scaledHeight * scale);

        touchHelper.updateBox(currScaleW, currScaleH, currTrans_x, currTrans_y, -rotation);

        invalidate();
    }

    private Rect rect;

    /**
     * Input coordinates are in ten-thousandths of the view: left 2500 on a 1080 px view becomes
     * 270. Because getWidth is used, calling this before layout yields an empty rectangle at 0,0.
     * The box is reset to rotation 0.
     */
    public void setRect(Rect rect) {
        int layoutWidth = getWidth();
        int layoutHeight = getHeight();
        int lefet = rect.left * layoutWidth / 10000;
        int top = rect.top * layoutHeight / 10000;
        int right = rect.right * layoutWidth / 10000;
        int bottom = rect.bottom * layoutHeight / 10000;

        this.rect = new Rect(lefet, top, right, bottom);

        scaledWidth = right - lefet;
        scaledHeight = bottom - top;

        // Integer halving: a width of 401 places the centre 200 px from the left.
        centerX = lefet + scaledWidth / 2;
        centerY = top + scaledHeight / 2;

        touchHelper.updateBox(scaledWidth, scaledHeight, centerX, centerY, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The fill is drawn before the border so the outline stays on top; with centred text
        // alignment, the two lines sit 10 dp above and below the rectangle centre.
        if (rect != null) {
            canvas.drawRect(rect, fillPaint);
            canvas.drawRect(rect, borderPaint);


            int x = rect.right - rect.width() / 2;
            int y = rect.bottom - rect.height() / 2;

            canvas.drawText("Put your", x, y - DensityUtils.dpToPx(getContext(), 10), textPaint);
            canvas.drawText("picture here", x, y + DensityUtils.dpToPx(getContext(), 10), textPaint);

        }

        // The helper's box is drawn last, over the rectangle, and is drawn even when no rectangle
        // has been set.
        touchHelper.draw(canvas);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Returning true keeps this view receiving the later MOVE and UP events of every gesture.
        return true;
    }

    public interface OnTransformListener {
        void onMove(float dx, float dy, boolean end);

        void onScale(float itemWidth, boolean end);

        void onRotate(float rotateAngle, boolean end);

        void onSelect(FakeObject currentObject);

        void onLocationClick(float x, float y);
    }

    public void setListener(OnTransformListener listener) {
        this.listener = listener;
    }
}
