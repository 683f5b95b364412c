/*
 * Base class for overlay windows placed through WindowViewManager. The constructor inflates the
 * subclass layout from getResId and then calls initViews, where subclasses find their views.
 * attach builds overlay layout params, lets the subclass adjust them and adds contentView, while
 * detach removes it. The attached flag makes a repeated attach or detach do nothing.
 * updatePosition reuses the params built in attach, so attach must run first.
 */
package com.selterel.veldatro.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.window.WindowViewManager;

public abstract class BaseFloatingWindow extends FrameLayout {

    private WindowViewManager windowManager;



    private WindowManager.LayoutParams layoutParams;

    /**
     * Guards attach and detach so the view is added or removed at most once per change of state.
     */
    private  boolean attached = false;

    private AnimatorSet animatorSet;


    /**
     * Application context used to obtain WindowViewManager.
     */
    private Context appContext;

    public View contentView;
    private FloatingLayout floatingLayout;

    public BaseFloatingWindow(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        // getResId and initViews run from this constructor, before subclass field initializers, so
        // subclasses must not depend on their own initialized fields there.
        contentView = LayoutInflater.from(context).inflate(getResId(), null);

        windowManager = WindowViewManager.getInstance(appContext);
        initViews();
    }

    public abstract int getResId();

    public void detach(){
        if(!attached){
            return;
        }
        attached = false;
        windowManager.removeView(contentView);
    }

    public boolean isAttached() {
        return attached;
    }

    public void attach(){
        if(attached){
            return;
        }
        attached = true;
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 600;
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays, and older versions
        // use TYPE_PHONE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;

        // The window is not focusable and not touch-modal, so key events and touches outside the
        // view still reach the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Called last so that subclass changes override the defaults above, such as the y of 600.
        onConfigureLayoutParams(layoutParams);





        windowManager.addView(contentView, layoutParams);
    }

    public void onConfigureLayoutParams(WindowManager.LayoutParams layoutParams) {
    }

    public abstract void initViews();

    public void updatePosition(float x, float y, float mTouchX, float mTouchY) {
        // Subtracting the finger's offset inside the view keeps the grabbed point under the
        // finger. Example: a touch at x 300 with offset 40 puts the left edge at 260.
        layoutParams.x = (int) (x - mTouchX);
        layoutParams.y = (int) (y - mTouchY);
        windowManager.updateView(contentView, layoutParams);
    }

}
