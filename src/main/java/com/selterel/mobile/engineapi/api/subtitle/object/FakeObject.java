/*
 * Models an on-screen sticker or subtitle placement for template editing without a live engine
 * object, keeping its state in a serializable BaseParam that each subclass creates and assigns to
 * param. Position is stored as fractions of the screen rectangle and size as a multiplier of the
 * default size, and the FakeRequest host supplies what turns these into pixels and into shares of
 * the output size. The gesture methods rotate, scale and move change param in place, and rotate
 * also derives a normalized, snapped showAngle. saveToBundle and restoreFromBundle round-trip the
 * base fields through savedState under fixed keys, then hand the same Bundle to the subclass
 * hooks.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;

import java.io.Serializable;

import jallarix.engine.QEngine;

/**
 * 模拟真实对象，该对象提供给模板编辑初始化
 */
public abstract class FakeObject {

    /**
     * 角度吸附阈值及吸附角度
     */
    public static float snapThreshold = 5;
    /**
     * rotate first normalizes into [0, 360), then snaps to any entry closer than snapThreshold;
     * for example 357 becomes 360 and 3 becomes 0. Both fields are static, so changing them
     * affects every instance.
     */
    public static float[] snapAngles = {0, 90, 180, 270, 360};
    /**
     * 当前对象携带的所有参数,需要复制参数是只复制该对象，其他成员变量都使用默认值
     */
    public BaseParam param;
    /**
     * 该对象是否已被自动确认,默认为false，需要自行构造为true
     */
    public boolean autoConfirm = false;
    /**
     * 原图标宽/高，从资源中获取
     */
    public int defaultWidth, defaultHeight;

    /**
     * Host that supplies the screen rectangle, output size, effect sizes and template ids; the
     * geometry and sizing methods read through it.
     */
    public FakeRequest request;

    /**
     * 该对象的创建时间，刚开始创建时对象和创建时间相同，每次复制后创建时间都会不一样
     */
    public long createTime;

    /**
     * 该FObject的显示角度
     */
    public float showAngle;

    /**
     * 是否为新对象
     */
    public boolean isNew;
    /**
     * 该Bundle是用来保存对象的信息
     */
    public Bundle savedState;
    /**
     * 该对象的时间索引
     */
    public int timeIndex = -1;
    /**
     * Stamps createTime with the current wall-clock millis and marks the object new; param stays
     * null here, so a subclass constructor must assign it before any getter or gesture method
     * runs.
     */
    public FakeObject(FakeRequest request) {
        this.request = request;
        createTime = System.currentTimeMillis();
        isNew = true;
    }

    public static class BaseParam implements Serializable {
        /**
         * 该对象的模板Id
         */
        public long templateId;

        /**
         * 对象所属的Id
         */
        public int groupId;
        /**
         * 该对象在对应group的effectList里的index
         */

        public int effectIndex;

        /**
         * 特效文件路径
         */
        public String effectPath;
        /**
         * 对象在手机画面中真实占比的百分比
         */
        public float size = 1;

        /**
         * 开始时间
         */
        public int startTime;

        /**
         * 结束时间
         */
        public int endTime;

        /**
         * 对象中心点在画面中的相对位置及角度
         */
        public float x, y, angle;

        /**
         * 该对象是否开启了入场动画
         */
        public boolean isOpenAnim;

        /**
         * 是否被水平反转
         */
        public boolean isHorFlip;

        /**
         * 是否被垂直反转
         */
        public boolean isVerFlip;
    }

    // 射线法判断点是否在多边形内
    public static boolean containsPoint(PointF[] polyPoints, float x, float y) {
        // Toggles inside once per edge that straddles the horizontal line at y and crosses it left
        // of x, so an odd count means inside; the half-open test counts a shared vertex once and
        // keeps the divisor nonzero. For the square (0,0),(10,0),(10,10),(0,10) and point (5,5),
        // only the left edge crosses left of 5, giving true; an empty array gives false.
        boolean inside = false;
        int pointCount = polyPoints.length;
        for (int i = 0, j = pointCount - 1; i < pointCount; j = i++) {
            if (((polyPoints[i].y < y && polyPoints[j].y >= y) || (polyPoints[j].y < y && polyPoints[i].y >= y))
                    && (polyPoints[i].x + (y - polyPoints[i].y) / (polyPoints[j].y - polyPoints[i].y) * (polyPoints[j].x - polyPoints[i].x) < x)) {
                inside = !inside;
            }
        }
        return inside;
    }

    // 将点绕中心点旋转指定角度
    public static void rotatePoint(PointF pointF, PointF src, float angle) {
        // Converts the point to polar form around src, adds angle in degrees and converts back,
        // overwriting pointF in place. Rotating (10,0) about (0,0) by 90 gives roughly (0,10),
        // which appears clockwise on a screen whose y grows downward.
        double atan = Math.atan2(pointF.y - src.y, pointF.x - src.x);
        atan = Math.toDegrees(atan);
        double tan = Math.sqrt(Math.pow(pointF.y - src.y, 2) + Math.pow(pointF.x - src.x, 2));
        pointF.y = (float) (tan * Math.sin(Math.toRadians(atan + angle))) + src.y;
        pointF.x = (float) (tan * Math.cos(Math.toRadians(atan + angle))) + src.x;
    }

    public abstract BaseParam getParam();

    /**
     * param.y is a fraction of the screen rectangle's height; with top 100, height 800 and y 0.5
     * this gives 500.
     */
    public float getScreenY() {
        Rect rect = request.getScreenRect();
        return rect.height() * param.y + rect.top;
    }

    public boolean isAutoConfirm() {
        return autoConfirm;
    }

    public boolean isHorFlip() {
        return param.isHorFlip;
    }

    /**
     * Builds an axis-aligned rectangle of getPixelWidth by getPixelHeight centred on the screen
     * position and tests the touch against it; the clip region is the path's bounds, and all
     * coordinates are truncated to int.
     */
    public boolean containsTouch(float x, float y){
        Region rgn = new Region();

        RectF rectF = new RectF();
        Path path = new Path();
        float centerX = getScreenX(), centerY = getScreenY();
        float width = getPixelWidth(), height = getPixelHeight();
        path.moveTo(centerX - width / 2, centerY - height / 2);

        path.lineTo(centerX + width / 2, centerY - height / 2);

        path.lineTo(centerX + width / 2, centerY + height / 2);

        path.lineTo(centerX - width / 2, centerY + height / 2);

        path.close();

        path.computeBounds(rectF, true);

        rgn.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        return rgn.contains((int) x, (int) y);
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOpenAnim() {
        return param.isOpenAnim;
    }

    /**
     * Both bounds are inclusive, so a progress equal to startTime or endTime counts as inside.
     */
    public boolean isInTimeRange(long progress) {
        return progress <= param.endTime && progress >= param.startTime;
    }

    public boolean isVerFlip() {
        return param.isVerFlip;
    }

    public abstract void draw(Canvas canvas);

    /**
     * param.angle accumulates the raw delta without bound, while showAngle gets the normalized,
     * snapped value.
     */
    public void rotate(float delta) {
        param.angle += delta;
        float angle = param.angle;
        angle = angle % 360f;
        // Java's % keeps the dividend's sign, so negatives are shifted up: a raw angle of -362
        // gives -2, then 358, which then snaps to 360.
        if (angle < 0) {
            angle += 360;
        }
        // 接近吸附角度时吸附到该角度
        for (float snap : snapAngles) {
            if (Math.abs(angle - snap) < snapThreshold) {
                angle = snap;
            }
        }
        showAngle = angle;
    }

    public abstract void updateSize();

    /**
     * Multiplies the size rather than adding, and unlike setSize does not round.
     */
    public void scale(float delta) {
        param.size *= delta;
    }

    /**
     * Converts a pixel drag into fractions of the screen rectangle; a 54-pixel dx on a 1080-wide
     * rectangle adds 0.05 to x.
     */
    public void move(float dx, float dy) {
        Rect rect = request.getScreenRect();
        param.x += dx / (rect.right - rect.left);
        param.y += dy / (rect.bottom - rect.top);
    }

    public abstract void readExtraFromBundle(Bundle savedState);

    /**
     * Does nothing when savedState is null; keys must match saveToBundle exactly, and the subclass
     * hook runs last so its extra fields are read after the base ones.
     */
    public void restoreFromBundle() {
        if (savedState != null) {
            param.groupId = savedState.getInt("groupId");
            param.effectIndex = savedState.getInt("effectIndex");
            param.effectPath = savedState.getString("effectPath");
            param.templateId = savedState.getLong("templateId");
            param.startTime = savedState.getInt("startTime");
            param.endTime = savedState.getInt("endTime");
            param.x = savedState.getFloat("x");
            param.y = savedState.getFloat("y");
            param.angle = savedState.getFloat("angle");
            param.size = savedState.getFloat("size");
            param.isHorFlip = savedState.getBoolean("isHorFlip");
            param.isVerFlip = savedState.getBoolean("isVerFlip");
            param.isOpenAnim = savedState.getBoolean("isOpenAnim");
            timeIndex = savedState.getInt("timeIndex");
            defaultWidth = savedState.getInt("defaultWidth");
            defaultHeight = savedState.getInt("defaultHeight");
            createTime = savedState.getLong("createTime");
            showAngle = savedState.getFloat("showAngle");
            isNew = savedState.getBoolean("isNew");
            readExtraFromBundle(savedState);
        }
    }

    public abstract void writeExtraToBundle(Bundle saveBundle);

    public void saveToBundle() {
        // Replaces any earlier savedState with a fresh Bundle on every call; the subclass writes
        // into the same Bundle afterwards, so its keys must not reuse the base keys.
        savedState = new Bundle();
        savedState.putInt("groupId", param.groupId);
        savedState.putInt("effectIndex", param.effectIndex);
        savedState.putString("effectPath", param.effectPath);
        savedState.putLong("templateId", param.templateId);
        savedState.putInt("startTime", param.startTime);
        savedState.putInt("endTime", param.endTime);
        savedState.putFloat("x", param.x);
        savedState.putFloat("y", param.y);
        savedState.putFloat("angle", param.angle);
        savedState.putFloat("size", param.size);
        savedState.putBoolean("isHorFlip", param.isHorFlip);
        savedState.putBoolean("isVerFlip", param.isVerFlip);
        savedState.putBoolean("isOpenAnim", param.isOpenAnim);
        savedState.putInt("timeIndex", timeIndex);
        savedState.putInt("defaultWidth", defaultWidth);
        savedState.putInt("defaultHeight", defaultHeight);
        savedState.putLong("createTime", createTime);
        savedState.putFloat("showAngle", showAngle);
        savedState.putBoolean("isNew", isNew);
        writeExtraToBundle(savedState);
    }

    /**
     * Sets the raw and shown angle together without normalizing or snapping.
     */
    public void setAngle(float angle) {
        showAngle = angle;
        param.angle = angle;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    public void setEffectIndex(int effectIndex) {
        param.effectIndex = effectIndex;
    }

    /**
     * effectPath must be non-null because endsWith is called on it. Paths ending in xyt get their
     * template id from the request, any other path gets the fixed id 666, and updateSize then
     * recomputes the default dimensions for the new effect.
     */
    public void setEffectPath(String effectPath) {
        this.param.effectPath = effectPath;
        if (effectPath.endsWith("xyt")) {
            param.templateId = this.request.getTemplateId(param.effectPath);
        } else {
            param.templateId = 666;
        }
        updateSize();
    }

    public void setEndTime(int endTime) {
        this.param.endTime = endTime;
    }

    public void setGroupId(int groupId) {
        param.groupId = groupId;
    }

    /**
     * Returns true only when the index actually changed, letting callers skip work on a repeated
     * value.
     */
    public boolean updateTimeIndex(int index) {
        boolean isUpdate = timeIndex!=index;
        timeIndex = index;
        return isUpdate;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOpenAnim(boolean openAnim) {
        param.isOpenAnim = openAnim;
    }

    public void shiftCreateTime(long offset) {
        createTime += offset;
    }

    /**
     * Rounds to two decimals before storing: 0.456 becomes round(45.6) = 46, then 0.46.
     */
    public void setSize(float size) {
        size = Math.round(100 * size) / 100f;
        param.size = size;
    }

    public void clearSavedState() {
        savedState = null;
    }

    public void setStartTime(int startTime) {
        param.startTime = startTime;
    }

    public void setTemplateId(long templateId) {
        param.templateId = templateId;
    }

    public void setX(float x) {
        param.x = x;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setY(float y) {
        param.y = y;
    }

    public int getEffectIndex() {
        return param.effectIndex;
    }

    public String getEffectPath() {
        return param.effectPath;
    }

    public int getEndTime() {
        return param.endTime;
    }

    public int getGroupId() {
        return param.groupId;
    }

    public float getScaledHeight() {
        return defaultHeight * param.size;
    }

    /**
     * Scaled height as a share of the output height in ten-thousandths: default height 200 at size
     * 1.5 against a height of 1000 gives 3000.
     */
    public float getHeightRatio() {
        return getScaledHeight() / request.getHeight() * 10000;
    }

    /**
     * Maps the scaled height onto the screen rectangle by the same share, so it stays proportional
     * to the output frame.
     */
    public float getPixelHeight() {
        Rect rect = request.getScreenRect();
        return getScaledHeight() / request.getHeight() * rect.height();
    }

    public int getDuration() {
        return param.endTime - param.startTime;
    }

    public float getShowAngle() {
        return showAngle;
    }

    public float getSize() {
        return param.size;
    }

    public int getStartTime() {
        return param.startTime;
    }

    public long getTemplateId() {
        return param.templateId;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public Rect getScreenRect() {
        return request.getScreenRect();
    }

    @Override
    public String toString() {
        return "timeI:" + timeIndex + "|effectI:" + param.effectIndex;
    }

    public float getScaledWidth() {
        return defaultWidth * param.size;
    }

    /**
     * Same ten-thousandths share as getHeightRatio, taken against the output width; fitToWidth in
     * the subclasses compares against this value.
     */
    public float getWidthRatio() {
        return getScaledWidth() / request.getWidth() * 10000;
    }

    public float getPixelWidth() {
        Rect rect = request.getScreenRect();
        return getScaledWidth() / request.getWidth() * rect.width();
    }

    public float getX() {
        return param.x;
    }

    public float getScreenX() {
        Rect rect = request.getScreenRect();
        return rect.width() * param.x + rect.left;
    }

    public float getY() {
        return param.y;
    }

    /**
     * Callbacks into the host editor; sizes come back as width then height in an int array.
     */
    public interface FakeRequest {
        int getStickerEffectIndex();

        int getSubtitleEffectIndex();

        int[] getSubtitleSize(String effectPath, String text);

        long getTemplateId(String path);

        int getWidth();

        int getHeight();

        QEngine getEngine();

        Rect getScreenRect();

        int[] getStickerSize(String filePath);
    }

}
