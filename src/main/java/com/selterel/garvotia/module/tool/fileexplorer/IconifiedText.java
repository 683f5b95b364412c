/*
 * Row model for the file lists. It holds a path relative to the listed directory (normally
 * starting with a slash), an icon, a selection flag toggled by the screens, and a row type.
 * getPath returns the text as stored so callers can rebuild absolute paths, while getName drops
 * one leading slash for name sorting.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import android.graphics.drawable.Drawable;

/**
 * 这个类用来确定图标文字的格式
 */
public class IconifiedText implements Comparable<IconifiedText> {

    /**
     * Click handlers treat LAST_DIR rows as go-up entries. Listed children use DIREC_OR_FILE.
     */
    public enum ITEM_TYPE {
        LAST_DIR,
        DIREC_OR_FILE,
    }

    private String mText = "";
    private Drawable mIcon = null;
    private boolean mSelected = false;
    private ITEM_TYPE mType = ITEM_TYPE.LAST_DIR;

    public IconifiedText(String text, Drawable bullet, ITEM_TYPE type) {
        mIcon = bullet;
        mText = text;
        mType = type;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * Only one slash is removed: /Music gives Music, and //x gives /x.
     */
    public String getName() {
        String text = mText;
        if (text.startsWith("/")) {
            text = text.substring(1);
        }
        return text;
    }

    public String getPath() {
        return mText;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setText(String text) {
        mText = text;
    }

    public int compareTo(IconifiedText other) {
        if (this.mText != null) {
            return this.mText.compareTo(other.getName());
        } else {
            throw new IllegalArgumentException();
        }
    }

    public ITEM_TYPE getType() {
        return mType;
    }

}
