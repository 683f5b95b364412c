/*
 * Draws a selection frame around a subtitle or sticker, with handle bitmaps at its corners that
 * turn drags into move, scale, rotate and click events. The icon mode chooses which handles are
 * placed in plugsByLocation. Before each draw, those handles are moved onto the corners of the
 * rect plug, which is sized from the object's pixel size, screen position and angle. dispatchTouch
 * offers a down event to the handles first and then to the frame, and feeds the rest of the
 * gesture to whichever accepted it. Every plug reports through one shared PlugListener.
 */
package com.selterel.garvotia.module.tool.editor.misc.selectbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.selterel.garvotia.module.tool.editor.ModuleResource;
import editor.selectbox.plug.BitmapSelectPlug;
import editor.selectbox.plug.RectSelectPlug;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

/**
 * 选择框: 用于操作贴纸、字幕
 */
public class ObjectSelectBox {
    /**
     * While this is null, draw and dispatchTouch do nothing.
     */
    private FakeObject selectObject;

    /**
     * Handles touches on the box body and supplies the corner and centre points that the handles
     * are placed on.
     */
    private RectSelectPlug box;

    private TouchPlug.PlugListener plugListener;

    private IconMode iconMode;

    private BitmapSelectPlug rotatePlug;
    private BitmapSelectPlug rotateScalePlug;

    private BitmapSelectPlug deletePlug;

    private BitmapSelectPlug textPlug;

    private BitmapSelectPlug scalePlug;

    /**
     * Holds the plug that accepted the current ACTION_DOWN; it receives the MOVE and UP events and
     * is cleared on UP or CANCEL.
     */
    private TouchPlug activePlug;

    /**
     * Holds the handles currently shown and touchable, keyed by corner; a plug missing from this
     * map is neither drawn nor hit-tested.
     */
    private ArrayMap<TouchPlug.ShowLocation,BitmapSelectPlug> plugsByLocation = new ArrayMap<>();

    private SelectBoxListener listener;


    public ObjectSelectBox(Context context, SelectBoxListener listener) {
        this.listener = listener;
        box = new RectSelectPlug(context);
        // The frame and every handle share this listener, which adds the iconMode and selectObject
        // current at the moment of the click.
        plugListener = new TouchPlug.PlugListener() {
            @Override
            public void onMove(float x, float y, boolean end) {
                if (ObjectSelectBox.this.listener != null){
                    ObjectSelectBox.this.listener.onMove(x,y,end);
                }
            }

            @Override
            public void onScale(float x, boolean end) {
                if (ObjectSelectBox.this.listener != null){
                    ObjectSelectBox.this.listener.onScale(x,end);
                }
            }

            @Override
            public void onRotate(float x, boolean end) {
                if (ObjectSelectBox.this.listener != null){
                    ObjectSelectBox.this.listener.onRotate(x,end);
                }
            }

            @Override
            public void onClick(TouchPlug.ShowLocation location) {
                if (ObjectSelectBox.this.listener != null){
                    ObjectSelectBox.this.listener.onClick(location,iconMode,selectObject);
                }
            }
        };

        box.setActionListener(plugListener);

        // scaleBitmap is passed to both scalePlug and rotateScalePlug.
        Bitmap rotateBitmap = BitmapFactory.decodeResource(context.getResources(), ModuleResource.Drawable2.vid_edit_fake_layer_rotate);
        Bitmap textBitmap = BitmapFactory.decodeResource(context.getResources(), ModuleResource.Drawable2.vid_edit_fake_layer_text);
        Bitmap deleteBitmap = BitmapFactory.decodeResource(context.getResources(), ModuleResource.Drawable2.vid_edit_fake_layer_delete);
        Bitmap scaleBitmap = BitmapFactory.decodeResource(context.getResources(), ModuleResource.Drawable2.vid_edit_fake_layer_scale);

        textPlug = new BitmapSelectPlug(textBitmap, TouchPlug.ShowLocation.left_bottom, TouchPlug.TouchType.Click);
        rotatePlug = new BitmapSelectPlug(rotateBitmap, TouchPlug.ShowLocation.right_bottom, TouchPlug.TouchType.Rotation);
        deletePlug = new BitmapSelectPlug(deleteBitmap, TouchPlug.ShowLocation.right_top,TouchPlug.TouchType.Click);
        scalePlug = new BitmapSelectPlug(scaleBitmap, TouchPlug.ShowLocation.left_bottom,TouchPlug.TouchType.Scale);
        rotateScalePlug  = new BitmapSelectPlug(scaleBitmap, TouchPlug.ShowLocation.right_bottom,TouchPlug.TouchType.Rotation_Scale);

        textPlug.setActionListener(plugListener);
        rotatePlug.setActionListener(plugListener);
        deletePlug.setActionListener(plugListener);
        scalePlug.setActionListener(plugListener);
        rotateScalePlug.setActionListener(plugListener);
        // iconMode starts as null, so this call passes the equality check. Without it, the enum
        // switches in draw and updatePlugPositions would throw a NullPointerException.
        setIconMode(IconMode.NULL);
    }

    private void updatePlugPositions(){
        if (selectObject != null){
            switch (iconMode){
                case Subtitle:
                    // Subtitles get a frame 20 percent larger than their pixel size, so a 200 by
                    // 50 text gets a 240 by 60 frame; stickers use their exact size.
                    box.setBounds(selectObject.getPixelWidth() * 1.2f,selectObject.getPixelHeight() * 1.2f,
                            selectObject.getScreenX(),selectObject.getScreenY(),
                            selectObject.getShowAngle());
                    break;
                case Sticker:
                    box.setBounds(selectObject.getPixelWidth(),selectObject.getPixelHeight(),
                            selectObject.getScreenX(),selectObject.getScreenY(),
                            selectObject.getShowAngle());
                    break;
            }

            BitmapSelectPlug selectPlug = plugsByLocation.get(TouchPlug.ShowLocation.left_top);
            if (selectPlug != null){
                selectPlug.center.x = box.topLeft.x;
                selectPlug.center.y = box.topLeft.y;
                // pivot receives the frame's own centre object rather than a copy, so every handle
                // shares it with the frame.
                selectPlug.pivot = box.center;
            }
            selectPlug = plugsByLocation.get(TouchPlug.ShowLocation.right_top);
            if (selectPlug != null){
                selectPlug.center.x = box.topRight.x;
                selectPlug.center.y = box.topRight.y;
                selectPlug.pivot = box.center;
            }
            selectPlug = plugsByLocation.get(TouchPlug.ShowLocation.left_bottom);
            if (selectPlug != null){
                selectPlug.center.x = box.bottomLeft.x;
                selectPlug.center.y = box.bottomLeft.y;
                selectPlug.pivot = box.center;
            }
            selectPlug = plugsByLocation.get(TouchPlug.ShowLocation.right_bottom);
            if (selectPlug != null){
                selectPlug.center.x = box.bottomRight.x;
                selectPlug.center.y = box.bottomRight.y;
                selectPlug.pivot = box.center;
            }
        }
    }

    public void setObject(FakeObject object){
        this.selectObject = object;
    }

    public void draw(@NonNull Canvas canvas) {
        if (selectObject == null){
            return;
        }
        // Positions are recomputed on every draw, so the handles track the object without separate
        // update calls.
        updatePlugPositions();
        switch (iconMode){
            case Subtitle:
                if (selectObject instanceof SubtitleFObject){
                    String text = ((SubtitleFObject) selectObject).getText();
                    // Empty text or a single space draws no frame, so a blank subtitle shows no
                    // handles.
                    if (!TextUtils.isEmpty(text) && !" ".equals(text)){
                        box.draw(canvas);
                        for (TouchPlug.ShowLocation location : TouchPlug.ShowLocation.values()){
                            BitmapSelectPlug selectPlug = plugsByLocation.get(location);
                            if (selectPlug != null){
                                selectPlug.draw(canvas);
                            }
                        }
                    }
                }

                break;
            case Sticker:
                break;
            default:
                return;
        }
        // This is reached in both Subtitle and Sticker modes, so any sticker object gets the frame
        // and its handles; NULL mode has already returned.
        if (selectObject instanceof StickerFObject){
            box.draw(canvas);
            for (TouchPlug.ShowLocation location : TouchPlug.ShowLocation.values()){
                BitmapSelectPlug selectPlug = plugsByLocation.get(location);
                if (selectPlug != null){
                    selectPlug.draw(canvas);
                }
            }

        }
    }

    /**
     * Returns true only for an ACTION_DOWN that a handle or the frame accepts; MOVE, UP and CANCEL
     * always return false and are only forwarded to the active plug.
     */
    public boolean dispatchTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float touchX = event.getX();
                float touchY = event.getY();
                if (selectObject == null) {
                    return false;
                }
                boolean b = false;
                // Every handle sees the down event, in ShowLocation order. If several accept it,
                // the last one becomes active, so right_bottom wins over right_top where they
                // overlap.
                for (TouchPlug.ShowLocation showLocation : TouchPlug.ShowLocation.values()) {
                    BitmapSelectPlug selectPlug = plugsByLocation.get(showLocation);
                    if (selectPlug != null) {
                        if (selectPlug.onTouch(event)) {
                            b = true;
                            activePlug = selectPlug;
                        }
                    }
                }
                // The frame is tried only when no handle accepted, so the handles take priority
                // over the box body beneath them.
                if (!b) {
                    if (box.onTouch(event)) {
                        activePlug = box;
                        return true;
                    }
                }else {
                    return true;
                }

                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePlug != null) {
                    activePlug.onTouch(event);
                }
                activePlug = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePlug != null){
                    activePlug.onTouch(event);
                }
                break;
        }
        return false;
    }

    // 设置状态
    public void setIconMode(IconMode mode) {
        if (iconMode == mode){
            return;
        }
        iconMode = mode;
        // The map is rebuilt from scratch on each change. Subtitle and Sticker both install only
        // the rotate-and-scale handle at right_bottom and the delete handle at right_top, while
        // NULL leaves the map empty.
        plugsByLocation.clear();
        box.setIconMode(iconMode);
        switch (iconMode) {
            case Subtitle:
            case Sticker:
                rotateScalePlug.setShowLocation(TouchPlug.ShowLocation.right_bottom);
                deletePlug.setShowLocation(TouchPlug.ShowLocation.right_top);
                // The key is read from the plug after setShowLocation, so each map entry matches
                // the corner its plug is drawn at.
                plugsByLocation.put(rotateScalePlug.location,rotateScalePlug);
                plugsByLocation.put(deletePlug.location,deletePlug);
                break;
            case NULL:
                break;
        }
    }

    /**
     * Chooses the frame sizing, the drawing rules and the handles installed; NULL turns drawing
     * off.
     */
    public enum IconMode {
        Subtitle,Sticker,NULL
    }

    /**
     * onClick carries the touched location together with the mode and object current at that
     * moment.
     */
    public interface SelectBoxListener{
        void onMove(float x, float y, boolean end);
        void onScale(float x, boolean end);
        void onRotate(float x, boolean end);
        void onClick(TouchPlug.ShowLocation location,IconMode mode,FakeObject object);
    }
}
