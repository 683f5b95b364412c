/*
 * Subtitle variant of FakeObject whose parameters add text, color, alignment and shadow settings,
 * saved and restored through the Bundle hooks under their own keys. Its default size comes from
 * the request for the current effect path and text, so setText and setEffectPath both refresh it.
 * setEffectPath also opens the effect as a QStyle to read its bubble template, taking the text
 * color and setting needReCreate whenever the animated-template flag changes.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;

import app.editor.common.EditorConstants;
import app.text.symbol.TitleUtils;

import java.io.Serializable;

import jallarix.engine.base.QBubbleTemplateInfo;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;

/**
 * 模拟真实字幕，该对象提供给模板编辑初始化
 */
public class SubtitleFObject extends FakeObject {
    public SubtitleParam subtitleParam;
    /**
     * Set true by setEffectPath when isAnimXyt flips; it is only cleared through setNeedReCreate
     * or a restored Bundle.
     */
    public boolean needReCreate;

    /**
     * 是否是专用于AnimTitle
     */
    public boolean isAnimXyt;

    public SubtitleFObject(FakeRequest request) {
        super(request);
        subtitleParam = new SubtitleParam();
        param = subtitleParam;
        subtitleParam.effectIndex = request.getSubtitleEffectIndex();
    }

    public SubtitleFObject(FakeRequest request, int effectIndex) {
        super(request);
        subtitleParam = new SubtitleParam();
        param = subtitleParam;
        subtitleParam.effectIndex = effectIndex;
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void readExtraFromBundle(Bundle savedState) {
        subtitleParam.color = savedState.getInt("color");
        subtitleParam.text = savedState.getString("text");
        subtitleParam.mTextAlignment = savedState.getInt("mTextAlignment");
        subtitleParam.isEnableShadow = savedState.getBoolean("isEnableShadow");
        subtitleParam.shadowXShift = savedState.getFloat("shadowXShift");
        subtitleParam.shadowYShift = savedState.getFloat("shadowYShift");
        subtitleParam.shadowColor = savedState.getInt("shadowColor");
        subtitleParam.shadowBlurRadius = savedState.getFloat("shadowBlurRadius");
        isAnimXyt = savedState.getBoolean("isAnimXyt");
        needReCreate = savedState.getBoolean("needReCreate");
    }

    @Override
    public void writeExtraToBundle(Bundle saveBundle) {
        saveBundle.putInt("color", subtitleParam.color);
        saveBundle.putString("text", subtitleParam.text);
        saveBundle.putInt("mTextAlignment", subtitleParam.mTextAlignment);
        saveBundle.putBoolean("isEnableShadow", subtitleParam.isEnableShadow);
        saveBundle.putFloat("shadowXShift", subtitleParam.shadowXShift);
        saveBundle.putFloat("shadowYShift", subtitleParam.shadowYShift);
        saveBundle.putInt("shadowColor", subtitleParam.shadowColor);
        saveBundle.putFloat("shadowBlurRadius", subtitleParam.shadowBlurRadius);
        saveBundle.putBoolean("isAnimXyt", isAnimXyt);
        saveBundle.putBoolean("needReCreate", needReCreate);
    }

    @Override
    public void updateSize() {
        // Keeps the previous default size when the path or the text is empty; setText never leaves
        // the text empty, but the path starts out null until setEffectPath runs.
        if (TextUtils.isEmpty(subtitleParam.effectPath) || TextUtils.isEmpty(subtitleParam.text)) {
            return;
        }
        int[] sizes = request.getSubtitleSize(subtitleParam.effectPath, subtitleParam.text);
        defaultWidth = sizes[0];
        defaultHeight = sizes[1];
    }

    @Override
    public void setEffectPath(String effectPath) {
        // The base call runs first, updating the template id and calling this class's updateSize
        // before the style is inspected.
        super.setEffectPath(effectPath);
        QStyle qStyle = new QStyle();
        int res = qStyle.create(effectPath, null, QUtils.getLayoutMode(100, 100));
        boolean animXyt = false;
        // Only a create result of 0 leads to reading the template; otherwise the flag is taken as
        // false and the color is left unchanged. A template version of at least 196608 marks the
        // effect as animated.
        if (res == 0) {
            QBubbleTemplateInfo qBubbleTemplateInfo = qStyle.getBubbleTemplateInfo(request.getEngine(), TitleUtils.getLanguageId(EditorConstants.DEFAULT_LOCALE),
                    100, 100);
            animXyt = qBubbleTemplateInfo.mVersion >= 196608;
            subtitleParam.color = qBubbleTemplateInfo.mTextColor;
        }
        qStyle.destroy();
        // Only a change in the flag raises needReCreate; setting the same kind of effect again
        // leaves it as it was.
        if (isAnimXyt != animXyt) {
            isAnimXyt = animXyt;
            needReCreate = true;
        }
    }

    public int getColor() {
        return subtitleParam.color;
    }

    public float getShadowBlurRadius() {
        return subtitleParam.shadowBlurRadius;
    }

    public int getShadowColor() {
        return subtitleParam.shadowColor;
    }

    public float getShadowXShift() {
        return subtitleParam.shadowXShift;
    }

    public float getShadowYShift() {
        return subtitleParam.shadowYShift;
    }

    /**
     * String.valueOf turns a null text into the four-character string null.
     */
    public String getText() {
        return String.valueOf(subtitleParam.text);
    }

    public int getTextAlignment() {
        return subtitleParam.mTextAlignment;
    }

    public boolean isAnimXyt() {
        return isAnimXyt;
    }

    @Override
    public BaseParam getParam() {
        return subtitleParam;
    }

    public boolean isEnableShadow() {
        return subtitleParam.isEnableShadow;
    }

    public boolean isNeedReCreate() {
        return needReCreate;
    }

    public void setColor(int color) {
        subtitleParam.color = color;
    }

    public void setNeedReCreate(boolean needReCreate) {
        this.needReCreate = needReCreate;
    }

    /**
     * Coarser than the sticker version: sizes 0.1 to 1.9 in 0.1 steps. Width ratio grows linearly
     * with size, so if size 1 gives 4000 and width is 6000, size 1.4 gives 5600, below 5940, and
     * the loop stops at 1.5.
     */
    public void fitToWidth(float width) {
        updateSize();
        for (float i = 0.1f; i < 2f; i += 0.1f) {
            setSize(i);
            if (this.getWidthRatio() >= 0.99f * width) {
                break;
            }
        }
    }

    /**
     * Null or empty text is replaced with a single space, so updateSize does not skip the
     * measurement.
     */
    public void setText(String text) {
        this.subtitleParam.text = text;
        if (TextUtils.isEmpty(text)) {
            this.subtitleParam.text = " ";
        }
        updateSize();
    }

    @Override
    public String toString() {
        return super.toString() + "|text" + subtitleParam.text;
    }

    /**
     * Defaults: color -1, text a single space, alignment 0, shadow off with offsets and blur of 3;
     * the shadow fields are private but readable from the enclosing class because this class is
     * nested there.
     */
    public static class SubtitleParam extends BaseParam implements Serializable {
        public int color = -1;
        public String text = " ";
        public int mTextAlignment = 0;
        private boolean isEnableShadow = false;
        private float shadowXShift = 3;
        private float shadowYShift = 3;
        private int shadowColor = 0xAA000000;
        private float shadowBlurRadius = 3;
    }
}
