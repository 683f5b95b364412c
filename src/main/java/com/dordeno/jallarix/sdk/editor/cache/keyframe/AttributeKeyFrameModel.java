/*
 * Adds an immutable name and value to the base key frame; copy is the only way this class offers
 * to duplicate one.
 */
package com.dordeno.jallarix.sdk.editor.cache.keyframe;

/** A key frame of one named effect attribute (a shader uniform such as u_center_x). */
public class AttributeKeyFrameModel extends BaseKeyFrameModel {
    private final String attrName;
    private final double value;

    public AttributeKeyFrameModel(int curTime, int relativeTime, String attrName, double value) {
        super(curTime, relativeTime);
        this.attrName = attrName;
        this.value = value;
    }

    public String getAttrName() {
        return attrName;
    }

    public double getValue() {
        return value;
    }

    public AttributeKeyFrameModel copy() {
        AttributeKeyFrameModel model = new AttributeKeyFrameModel(curTime, relativeTime, attrName, value);
        // method and easingInfo are set after construction because the constructor doesn't take
        // them. The copy shares the same easingInfo object.
        model.method = method;
        model.easingInfo = easingInfo;
        return model;
    }
}
