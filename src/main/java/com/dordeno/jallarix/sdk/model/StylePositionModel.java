/*
 * A mutable value holder for an overlay's centre point and size. With the no-argument constructor
 * all four values start at 0, and the accessors keep the m prefix in their names.
 */
package com.dordeno.jallarix.sdk.model;

/**
 * Where an overlay sits: its centre and its width and height, in view pixels.
 */
public class StylePositionModel {

    private float mCenterPosX;
    private float mCenterPosY;
    private float mWidth;
    private float mHeight;

    public StylePositionModel() {
    }

    /**
     * The values are stored as given; nothing checks that width or height is positive.
     */
    public StylePositionModel(float centerPosX, float centerPosY, float width, float height) {
        mCenterPosX = centerPosX;
        mCenterPosY = centerPosY;
        mWidth = width;
        mHeight = height;
    }

    public float getmCenterPosX() {
        return mCenterPosX;
    }

    public void setmCenterPosX(float centerPosX) {
        mCenterPosX = centerPosX;
    }

    public float getmCenterPosY() {
        return mCenterPosY;
    }

    public void setmCenterPosY(float centerPosY) {
        mCenterPosY = centerPosY;
    }

    public float getmWidth() {
        return mWidth;
    }

    public void setmWidth(float width) {
        mWidth = width;
    }

    public float getmHeight() {
        return mHeight;
    }

    public void setmHeight(float height) {
        mHeight = height;
    }
}
