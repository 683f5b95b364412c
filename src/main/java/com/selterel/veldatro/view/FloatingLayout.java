/*
 * Draggable image used as a floating button. It reads raw touch coordinates, reports each new
 * position to an OnLayoutListener, and on release animates horizontally to the nearer screen edge.
 * A short, nearly still tap opens ToolBoxActivity in a new task. The view never moves itself, so
 * its owner must register a listener that moves the window. The touch state kept in the fields
 * carries from ACTION_DOWN through MOVE to UP.
 */
package com.selterel.veldatro.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.selterel.veldatro.page.ToolBoxActivity;

public class FloatingLayout extends ImageView {

    public boolean dragging = false;

    /**
     * 手指按下的位置
     */
    private float touchX;
    private float touchY;


    /**
     * Latest touch point in display-frame coordinates. During the edge snap, currX also holds the
     * animated x.
     */
    private float currX;
    private float currY;

    /**
     * Position at ACTION_DOWN, compared on release to tell a tap from a drag.
     */
    private float downX;
    private float downY;

    private long downTime;

    private Rect frame = new Rect();

    /**
     * Offset added to the frame's top and subtracted from raw x. At its initial 0, only the
     * visible frame's top shifts y.
     */
    private int statusBarOffset = 0;

    private OnLayoutListener layoutListener;

    private Context context;
    private View.OnClickListener clickListener;

    public FloatingLayout(Context context) {
        this(context, null);
    }

    public FloatingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FloatingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Sets the launcher icon as the image, so no drawable is needed in the layout XML.
        setImageResource(com.selterel.tools.R.mipmap.ic_launcher_round);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Rect rect2= new Rect();
        // The visible frame's top is removed from raw y, so coordinates start below whatever
        // covers the top of the screen.
        getWindowVisibleDisplayFrame(rect2);

        int topOffset = rect2.top + statusBarOffset;
        currX = event.getRawX() - statusBarOffset;
        currY = event.getRawY() - topOffset;
        String cuurXY = "currX" + currX + "====" + "currY" + currY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取相对View的坐标，即以此View左上角为原点
                touchX = event.getX();
                touchY = event.getY();
                downX = currX;
                downY = currY;
                downTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                String touchXY = "mTouchX" + touchX + "====" + "mTouchY" + touchY;
                String eventXY = "x" + currX + "====" + "y" + currY;
                // Each move reports both the finger position and the grab offset, and the listener
                // subtracts the offset to place the view.
                notifyLayoutListener(currX, currY, touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                // The snap starts before the tap check, so a tap also animates toward its nearer
                // edge.
                animateToEdge(rect2);
                // A tap needs under 5 px of movement on each axis and under 500 ms. Example: down
                // at (100,200) and up at (103,198) after 300 ms opens the toolbox. Moving 6 px or
                // holding for 600 ms does not.
                if(Math.abs(currX - downX) < 5 && Math.abs(currY - downY) < 5 && System.currentTimeMillis() - downTime < 500){
                    openToolBox();
                }
                break;
        }
        return true;
    }

    private void openToolBox() {
        // NEW_TASK is required when starting an activity from a context that is not an activity.
        context.startActivity(new Intent(context, ToolBoxActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 靠近屏幕边沿动画移动
     *
     * @param rect2
     */
    private void animateToEdge(Rect rect2) {
        float targetX;
        // Example: on a frame 1080 wide, a release at x 600 targets 1080 and a release at x 400
        // targets 0.
        if (currX > rect2.width() / 2) {
            targetX = rect2.width();
        } else {
            targetX = 0;
        }
        // Only x animates, and y stays at the release value while the bounce interpolator settles
        // over 500 ms.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(currX, targetX);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currX = (Float) animation.getAnimatedValue();
                notifyLayoutListener(currX, currY, touchX, touchY);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.start();
    }

    /**
     * With no listener set, position changes are dropped until setOnLayoutListener is called.
     */
    private void notifyLayoutListener(float currX, float currY, float mTouchX, float mTouchY) {
        if(layoutListener != null){
            layoutListener.onPositionChanged(currX, currY, mTouchX, mTouchY);
        }
    }

    /**
     * These static helpers give outside code the private touch state and a way to push a position
     * through the same listener path.
     */
    public static void dragTo(FloatingLayout view, float x, float y, float mTouchX, float mTouchY){
        view.notifyLayoutListener(x, y ,mTouchX, mTouchY);
    }

    public static float getCurrX(FloatingLayout view){
        return view.currX;
    }

    public static float getCurrY(FloatingLayout view){
        return view.currY;
    }

    public static float getTouchX(FloatingLayout view){
        return view.touchX;
    }

    public static float getTouchY(FloatingLayout view){
        return view.touchY;
    }

    public static float setCurrX(FloatingLayout view, float x){
        return view.currX = x;
    }

    public void setOnLayoutListener(OnLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public interface OnLayoutListener{
        void onPositionChanged(float x, float y, float mTouchX, float mTouchY);
    }
}
