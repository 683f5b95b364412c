/*
 * Five lists are created once and never replaced. The getters return the live lists, so callers
 * add and remove key frames in place and never get null. The mask list is exposed as a List, the
 * others as ArrayLists.
 */
package com.dordeno.jallarix.sdk.editor.cache.keyframe;

import java.util.ArrayList;
import java.util.List;

/** The key frames of one effect, by kind. */
public class EffectKeyFrameCollection {
    private final ArrayList<PositionModel> positionList = new ArrayList<>();
    private final ArrayList<ScaleModel> scaleList = new ArrayList<>();
    private final ArrayList<RotationModel> rotationList = new ArrayList<>();
    private final ArrayList<OpacityModel> opacityList = new ArrayList<>();
    private final List<MaskModel> maskList = new ArrayList<>();

    public ArrayList<PositionModel> getPositionList() { return positionList; }
    public ArrayList<ScaleModel> getScaleList() { return scaleList; }
    public ArrayList<RotationModel> getRotationList() { return rotationList; }
    public ArrayList<OpacityModel> getOpacityList() { return opacityList; }
    public List<MaskModel> getMaskList() { return maskList; }
}
