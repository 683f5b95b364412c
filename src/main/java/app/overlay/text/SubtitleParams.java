/*
 * Carries everything needed to build or update one text overlay effect: content, style and font
 * paths, time range, color, angle, flips, template id, alignment, shadow and placement rects.
 * EditorUtils reads these fields to fill engine effect properties. Some members are paired
 * accessors over the same field, such as the clip index and group id setters and the two rect
 * getters.
 */
package app.overlay.text;

import android.graphics.Rect;
import android.graphics.RectF;

public class SubtitleParams {
    private String txtContent;
    private String effectStylePath;
    /**
     * Defaults to empty rather than null and is passed as the font name of the bubble text source
     * in updateClipTextEffect.
     */
    private String fontPath = "";
    /**
     * Start of the text's time range; setTextRangeProperty sends it with textRangeLen as
     * QRange(start, len), so start 1000 and len 2000 give QRange(1000, 2000). Ignored when
     * applyInWholeClip is true.
     */
    private int textRangeStart;
    private int textRangeLen;
    /**
     * Passed twice, in both color slots, to the QBubbleTextSource constructor.
     */
    private int txtColor;
    private float angle;
    /**
     * When true, the time range becomes QRange(0, -1) and the first user-data byte written by
     * setTextUserData is 1 instead of 0.
     */
    private boolean applyInWholeClip = false;
    /**
     * Sent inverted to the engine: updateClipTextEffect sets property 4126 to !animOn, so the
     * default false sends true.
     */
    private boolean animOn = false;
    /**
     * Its template sub type picks the effect type in insertTextEffect: sub type 1 selects type 1,
     * any other sub type selects type 2.
     */
    private long templateId;
    private int textAlignment = 0;
    /**
     * May be null, and then no extra text effect is attached; a non-null ShadowInfo with the flag
     * off instead sends zeroed shadow values.
     */
    private ShadowInfo shadowInfo;
    private int clipIndex = 0;

    /**
     * The two flip flags become the text source's reversal flags in updateClipTextEffect and
     * properties 4122 and 4123 in applyTextEffectProps.
     */
    private boolean verFlip = false;
    private boolean horFlip = false;
    private int styleDuration = 0;
    private Rect realRect;
    private RectF textRect;
    private Object tagValue;
    private int groupId = 0;
    private boolean edited = false;
    public void setHorFlip(boolean horFlip) {
        this.horFlip = horFlip;
    }

    public void setTagValue(Object tagValue) {
        this.tagValue = tagValue;
    }

    public void setVerFlip(boolean verFlip) {
        this.verFlip = verFlip;
    }

    public void setAngle(float mAngle) {
        this.angle = mAngle;
    }

    public void setEffectStylePath(String mEffectStylePath) {
        this.effectStylePath = mEffectStylePath;
    }

    public void setFontPath(String mFontPath) {
        this.fontPath = mFontPath;
    }

    public void setGroupId(int mGroupId) {
        this.groupId = mGroupId;
    }

    public void setRealRect(Rect mRealRect) {
        this.realRect = mRealRect;
    }

    public void setShadowInfo(ShadowInfo mShadowInfo) {
        this.shadowInfo = mShadowInfo;
    }

    public void setStyleDuration(int mStyleDuration) {
        this.styleDuration = mStyleDuration;
    }

    public void setTemplateId(long mTemplateId) {
        this.templateId = mTemplateId;
    }

    public void setTextAlignment(int mTextAlignment) {
        this.textAlignment = mTextAlignment;
    }

    public void setTextRangeLen(int mTextRangeLen) {
        this.textRangeLen = mTextRangeLen;
    }

    public void setTextRangeStart(int mTextRangeStart) {
        this.textRangeStart = mTextRangeStart;
    }

    public void setTextRect(RectF mTextRect) {
        this.textRect = mTextRect;
    }

    public void setTxtColor(int mTxtColor) {
        this.txtColor = mTxtColor;
    }

    public void setTxtContent(String mTxtContent) {

        this.txtContent = mTxtContent;
    }

    public void setClipIndex(int nClipIndex) {
        this.clipIndex = nClipIndex;
    }

    public int getClipIndex() {
        return this.clipIndex;
    }

    public Rect getRealRect() {
        return realRect;
    }

    public Object getTagValue() {
        return tagValue;
    }

    public float getAngle() {
        return this.angle;
    }

    public String getEffectStylePath() {
        return this.effectStylePath;
    }

    public String getFontPath() {
        return this.fontPath;
    }

    public int getGroupId() {
        return this.groupId;
    }

    /**
     * Returns the same realRect reference as getRealRect.
     */
    public Rect getRect() {
        return this.realRect;
    }

    public ShadowInfo getShadowInfo() {
        return this.shadowInfo;
    }

    public int getStyleDuration() {
        return this.styleDuration;
    }

    public long getTemplateId() {
        return this.templateId;
    }

    public int getTextAlignment() {
        return this.textAlignment;
    }

    public int getTextRangeLen() {
        return this.textRangeLen;
    }

    public int getTextRangeStart() {
        return this.textRangeStart;
    }

    public RectF getTextRect() {
        return this.textRect;
    }

    public int getTxtColor() {
        return this.txtColor;
    }

    public String getTxtContent() {
        return txtContent;
    }

    /**
     * Reads the same clipIndex as getClipIndex, and setClipIndex and setClipIndexValue both write
     * it.
     */
    public int getClipIndexValue() {
        return clipIndex;
    }

    public boolean isAnimOn() {
        return animOn;
    }

    public boolean isApplyInWholeClip() {
        return applyInWholeClip;
    }

    public boolean isHorFlip() {
        return this.horFlip;
    }

    public boolean isVerFlip() {
        return this.verFlip;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public void setAnimOn(boolean animOn) {
        this.animOn = animOn;
    }

    public void setApplyInWholeClip(boolean applyInWholeClip) {
        this.applyInWholeClip = applyInWholeClip;
    }

    public void setClipIndexValue(int index) {
        this.clipIndex = index;
    }

    /**
     * Writes the same groupId as setGroupId.
     */
    public void setGroupIdValue(int groupId) {
        this.groupId = groupId;
    }
}
