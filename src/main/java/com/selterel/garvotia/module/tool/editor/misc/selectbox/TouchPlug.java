/*
 * Base type for the touchable parts of the selection frame: each plug paints itself, consumes
 * motion events and reports the results through its PlugListener.
 */
package com.selterel.garvotia.module.tool.editor.misc.selectbox;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class TouchPlug {

    public TouchType touchType;

    public ShowLocation location;

    public interface PlugListener {
        void onMove(float x, float y, boolean end);
        void onScale(float scale, boolean end);
        void onRotate(float rotate, boolean end);
        void onClick(ShowLocation location);
    }
    
    public PlugListener actionListener;

    public void setActionListener(PlugListener actionListener) {
        this.actionListener = actionListener;
    }

    public abstract void draw(Canvas canvas);

    public abstract boolean onTouch(MotionEvent event);

    public enum TouchType{
        Click,
        DRAG,
        Scale,
        Rotation,
        Rotation_Scale
    }

    /**
     * ObjectSelectBox walks values() in this order when drawing and hit-testing the handles.
     */
    public enum ShowLocation{
        left_top,
        right_top,
        left_bottom,
        right_bottom,
        box
    }
}
