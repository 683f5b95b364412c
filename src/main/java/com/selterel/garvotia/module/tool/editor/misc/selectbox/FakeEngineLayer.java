/*
 * Draws the selected subtitle or sticker together with its selection frame, and turns touches into
 * editing callbacks. setShowMode decides whether anything is drawn or handled, and setSelectObject
 * supplies the object that onDraw passes to the ObjectSelectBox on every frame. handleTouch gives
 * a gesture to the select box when the box claims its down event, and otherwise treats the gesture
 * as a possible tap on a screen position.
 */
package com.selterel.garvotia.module.tool.editor.misc.selectbox;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.selterel.mobile.engineapi.api.IFakeLayerApi;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;

public class FakeEngineLayer extends View implements IFakeLayerApi {

    private ObjectSelectBox selectBox;

    private FakeObject selectObject;

    private FakeLayerListener listener;

    /**
     * Set on each ACTION_DOWN and read by the MOVE and UP events of the same gesture; NULL makes
     * the rest of the gesture ignored.
     */
    private TouchMode touchMode = TouchMode.NULL;

    private ShowMode showMode = ShowMode.NULL;


    /**
     * View size from onSizeChanged, used only as the tap tolerance in handleTouch; both stay zero
     * until the first layout.
     */
    private int width;
    private int height;

    private float touchX = -1;
    private float touchY = -1;

    public FakeEngineLayer(Context context) {
        super(context);
        init(context);
    }

    public FakeEngineLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FakeEngineLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The select box callback forwards move, scale and rotate unchanged and translates clicks;
     * every event is dropped while no listener is set.
     */
    private void init(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        selectBox = new ObjectSelectBox(context, new ObjectSelectBox.SelectBoxListener() {
            @Override
            public void onMove(float x, float y, boolean end) {
                if (listener != null){
                    listener.onMove(x,y,end);
                }

            }

            @Override
            public void onScale(float scale, boolean end) {
                if (listener != null){
                    listener.onScale(scale,end);
                }
            }

            @Override
            public void onRotate(float rotate, boolean end) {
                if (listener != null){
                    listener.onRotate(rotate,
                            end);
                }
            }

            @Override
            public void onClick(TouchPlug.ShowLocation location, ObjectSelectBox.IconMode mode, FakeObject object) {
                // A click at right_top means delete in both modes. A click on the box body is a
                // tap only in Subtitle mode, and any other location or mode produces no callback.
                switch (mode){
                    case Subtitle:
                        switch (location){
                            case right_top:
                                if (listener != null){
                                    listener.onDelete(object);
                                }
                                break;
                            case box:
                                if (listener != null){
                                    listener.onTap(object);
                                }
                                break;
                        }
                        break;
                    case Sticker:
                        switch (location){
                            case right_top:
                                if (listener != null){
                                    listener.onDelete(object);
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }


    /**
     * When an object is selected and the select box accepts the down event, later events go to the
     * box; otherwise the down point is kept as a candidate tap.
     */
    private void handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (selectObject != null) {
                    if (selectBox.dispatchTouch(event)) {
                        touchMode = TouchMode.selectBox;
                    } else {
                        touchMode = TouchMode.locationClick;
                        touchX = x;
                        touchY = y;
                    }
                } else {
                    touchMode = TouchMode.locationClick;
                    touchX = x;
                    touchY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case selectBox:
                        selectBox.dispatchTouch(event);
                        break;
                    case locationClick:
                        // The tap is cancelled once the finger leaves a window of a tenth of the
                        // view size around the down point. With a width of 1080 the integer
                        // division gives 108 pixels, so a 100 pixel sideways move keeps the tap
                        // and a 120 pixel move cancels it.
                        if (x > touchX + width / 10
                                || x < touchX - width / 10
                                || y > touchY + height / 10
                                || y < touchY - height / 10) {
                            touchMode = TouchMode.NULL;
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (touchMode) {
                    case selectBox:
                        selectBox.dispatchTouch(event);
                        break;
                    // A tap that survived the move checks is reported at its down coordinates, not
                    // at the up position.
                    case locationClick:
                        if (listener != null) {
                            listener.onTouchDown(touchX, touchY);
                        }
                        break;
                }
                // touchMode is not reset here because the next ACTION_DOWN always assigns it
                // again.
                touchX = -1;
                touchY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchX = -1;
                touchY = -1;
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The object is pushed to the select box on every frame so that the handle positions
        // follow it.
        switch (showMode){
            case Subtitle:
            case Sticker:
                selectBox.setObject(selectObject);
                // The conversion goes by constant name, so the ShowMode names Subtitle and Sticker
                // must match IconMode. setIconMode returns at once when the mode is unchanged, so
                // the plugs are not rebuilt on every frame.
                selectBox.setIconMode(ObjectSelectBox.IconMode.valueOf(showMode.name()));
                selectBox.draw(canvas);
                // The object is painted after the frame, so it appears on top of it.
                if (selectObject != null){
                    selectObject.draw(canvas);
                }
                break;
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    public void setShowMode(ShowMode mode) {
       if (showMode == mode){
           return;
       }
       showMode = mode;
       invalidate();
    }

    public void setSelectObject(FakeObject object) {
        this.selectObject = object;
    }

    @Override
    public void setListener(FakeLayerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true in every mode keeps this view as the target of the whole gesture, but
        // events are only processed in Subtitle and Sticker modes.
        switch (showMode){
            case Subtitle:
            case Sticker:
                handleTouch(event);
                break;
            default:
                break;
        }
        return true;
    }



    public enum TouchMode {
        selectBox,
        locationClick,
        NULL
    }
}
