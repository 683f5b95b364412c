/*
 * Mutable holder whose getters return the live list and map, so callers edit them in place. obtain
 * makes a deep copy: new Attribute objects, a new list per key frame key and a copy of each key
 * frame. Edits to the copy's lists and values therefore don't reach the original. The key frames'
 * easingInfo objects are still shared, because AttributeKeyFrameModel.copy passes the reference.
 */
package com.dordeno.jallarix.sdk.editor.frame;

import com.dordeno.jallarix.sdk.editor.cache.keyframe.AttributeKeyFrameModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A plugin applied to an effect as a sub item: its template file, sub item type, parameter values,
 * attribute key frames and whether it is switched off.
 */
public class ThePluginModel {
    /** One parameter value: the template parameter id (-1: the effect's level, 0..100). */
    public static class Attribute {
        public int mParamId = -1;
        public int mValue;
    }

    private String xytPath;
    private int subType;
    private boolean disable;
    private List<Attribute> attributes = new ArrayList<>();
    private HashMap<String, List<AttributeKeyFrameModel>> keyFrame = new HashMap<>();

    public String getXytPath() {
        return xytPath;
    }

    public int getSubType() {
        return subType;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public HashMap<String, List<AttributeKeyFrameModel>> getKeyFrame() {
        return keyFrame;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    /** A copy: the same values and key frames in new lists. */
    public ThePluginModel obtain() {
        ThePluginModel copy = new ThePluginModel();
        copy.xytPath = xytPath;
        copy.subType = subType;
        copy.disable = disable;
        for (Attribute a : attributes) {
            Attribute c = new Attribute();
            c.mParamId = a.mParamId;
            c.mValue = a.mValue;
            copy.attributes.add(c);
        }
        for (String key : keyFrame.keySet()) {
            List<AttributeKeyFrameModel> frames = new ArrayList<>();
            // Every key must map to a list; a null value throws NullPointerException here.
            for (AttributeKeyFrameModel m : keyFrame.get(key)) {
                frames.add(m.copy());
            }
            copy.keyFrame.put(key, frames);
        }
        return copy;
    }
}
