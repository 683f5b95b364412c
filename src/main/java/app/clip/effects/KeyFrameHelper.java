/*
 * Converts keyframe data between the editor's cache models (position, scale, rotation, opacity,
 * mask and per-attribute uniform keyframes) and the engine's QEffect keyframe structures, and
 * moves keyframe times when a clip's range start changes. Mask keyframes exist in two shapes: a
 * list of MaskModel holding every mask field per time point, and a map from uniform attribute name
 * to that attribute's keyframe list. toAttributeKeyFrames and convertToMaskModels translate
 * between the two, pairing entries by both relative and absolute time. Read methods enumerate
 * attribute names from property 4227 of an effect or of its sub-item at (4, 0), and write methods
 * build fresh engine arrays and set each one as a whole property. Most entry points return early
 * when ENABLED is false.
 */
package app.clip.effects;

import android.text.TextUtils;

import app.clip.CollectionHelper;

import com.dordeno.jallarix.sdk.editor.cache.keyframe.AttributeKeyFrameModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.BaseKeyFrameModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.EffectKeyFrameCollection;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.MaskModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.OpacityModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.PositionModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.RotationModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.ScaleModel;
import com.dordeno.jallarix.sdk.model.VeRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameFloatData;
import jallarix.engine.clip.QKeyFrameMaskData;
import jallarix.engine.clip.QKeyFrameTransformPosData;
import jallarix.engine.clip.QKeyFrameTransformRotationData;
import jallarix.engine.clip.QKeyFrameTransformScaleData;
import jallarix.engine.clip.QKeyFrameUniformData;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Holds no instance state; every member is static, so callers pass the storyboard, group id and
 * effect index on each call.
 */
public final class KeyFrameHelper {

  /**
   * 打开画中画关键帧功能支持
   */
  public static final boolean ENABLED = true;

  //特效id定义
  public static final long SUB_ITEM_TYPE = 5404319552845578251L;
  /**
   * Used together with SUB_ITEM_TYPE above only in writeOpacityKeyFrames, as the media source of
   * the sub-item created when index 15 has none.
   */
  public static final String MASK_ASSET_PATH = "assets_android://jallarix/imageeffect/0x4B000000000F000B.xyt";

  /**
   * Makes sure the map has a list for attrName even when curMask is null, then adds a keyframe
   * only if no entry with the same relative and current time exists, so a duplicate time keeps the
   * first value and is not updated.
   */
  private static void addAttributeKeyFrame(Map<String, List<AttributeKeyFrameModel>> keyFrames, String attrName,
      BaseKeyFrameModel curMask, double value) {
    List<AttributeKeyFrameModel> list = keyFrames.get(attrName);
    if (list == null) {
      list = new ArrayList<>();
      keyFrames.put(attrName, list);
    }
    // A null mask only registers the attribute name with an empty list; toAttributeKeyFrames
    // relies on this to emit keys with no keyframes, and the passed value is then unused.
    if (curMask == null) {
      return;
    }
    // Both times must match: an existing entry at relative 100 and current 600 blocks a second one
    // at those times, but one at relative 100 and current 700 is added.
    AttributeKeyFrameModel maskModel = findAttributeKeyFrame(list, curMask.getRelativeTime(), curMask.getCurTime());
    if (maskModel == null) {
      maskModel = new AttributeKeyFrameModel(curMask.getCurTime(), curMask.getRelativeTime(), attrName, value);
      maskModel.setEasingInfo(curMask.getEasingInfo());
      list.add(maskModel);
    }

  }

  /**
   * Regroups per-attribute keyframes into one MaskModel per distinct (relative time, current time)
   * pair, each attribute filling one field. Example: u_center_x = 120 and u_center_y = 80, both at
   * relative 0 and current 500, yield a single MaskModel with centerX 120 and centerY 80. Null
   * input returns null and an empty map returns an empty list; entries with an empty key or empty
   * list are skipped. List order follows the map's iteration order and the first appearance of
   * each time pair.
   */
  public static List<MaskModel> convertToMaskModels(Map<String, List<AttributeKeyFrameModel>> attributeKeyFrames) {
    if (attributeKeyFrames == null) {
      return null;
    }
    if (CollectionHelper.isMapEmpty(attributeKeyFrames)) {
      return new ArrayList<>();
    }
    List<MaskModel> maskModels = new ArrayList<>();
    for (Entry<String, List<AttributeKeyFrameModel>> entry : attributeKeyFrames.entrySet()) {
      if (TextUtils.isEmpty(entry.getKey())) {
        continue;
      }
      List<AttributeKeyFrameModel> attributeKeyFrameModels = entry.getValue();
      if (CollectionHelper.isListEmpty(attributeKeyFrameModels)) {
        continue;
      }
      for (AttributeKeyFrameModel attributeKeyFrameModel : attributeKeyFrameModels) {
        MaskModel maskModel = findMaskModel(maskModels, attributeKeyFrameModel.getRelativeTime(),
            attributeKeyFrameModel.getCurTime());
        if (maskModel == null) {
          maskModel = new MaskModel(attributeKeyFrameModel.getCurTime(), attributeKeyFrameModel.getRelativeTime());
          // The easing info of the new MaskModel comes from the first attribute keyframe seen at
          // that time; later attributes at the same time do not change it.
          maskModel.setEasingInfo(attributeKeyFrameModel.getEasingInfo());
          maskModels.add(maskModel);
        }
        // Unknown attribute names create the MaskModel but set no field on it.
        setMaskAttribute(maskModel, attributeKeyFrameModel);
      }
    }
    return maskModels;
  }

  /**
   * Splits each MaskModel into one keyframe per mask attribute, the inverse of
   * convertToMaskModels. Note the crossed radius names: u_radius_1 carries radiusY and u_radius_2
   * carries radiusX, the same pairing setMaskAttribute and setMaskValue use. A null or empty list
   * yields the seven attribute keys, each with an empty list.
   */
  public static Map<String, List<AttributeKeyFrameModel>> toAttributeKeyFrames(List<MaskModel> mask) {
    Map<String, List<AttributeKeyFrameModel>> maskMap = new HashMap<>();
    if (CollectionHelper.isListEmpty(mask)) {
      // Null masks here make addAttributeKeyFrame only create the keys; the -1 values never reach
      // a keyframe.
      addAttributeKeyFrame(maskMap, "u_center_x", null, -1);
      addAttributeKeyFrame(maskMap, "u_center_y", null, -1);
      addAttributeKeyFrame(maskMap, "u_radius_1", null, -1);
      addAttributeKeyFrame(maskMap, "u_radius_2", null, -1);
      addAttributeKeyFrame(maskMap, "u_rotation", null, -1);
      addAttributeKeyFrame(maskMap, "u_softness", null, -1);
    } else {
      // Iterates a snapshot of the caller's list; a null element only ensures the keys exist and
      // adds no keyframe.
      for (MaskModel maskModel : new ArrayList<>(mask)) {
        addAttributeKeyFrame(maskMap, "u_center_x", maskModel,
            maskModel != null ? maskModel.getCenterX() : -1);
        addAttributeKeyFrame(maskMap, "u_center_y", maskModel,
            maskModel != null ? maskModel.getCenterY() : -1);
        addAttributeKeyFrame(maskMap, "u_radius_1", maskModel,
            maskModel != null ? maskModel.getRadiusY() : -1);
        addAttributeKeyFrame(maskMap, "u_radius_2", maskModel,
            maskModel != null ? maskModel.getRadiusX() : -1);
        addAttributeKeyFrame(maskMap, "u_rotation", maskModel,
            maskModel != null ? maskModel.getRotation() : -1);
        addAttributeKeyFrame(maskMap, "u_softness", maskModel,
            maskModel != null ? maskModel.getSoftness() : -1);
      }
    }
    // u_reversed is always added with a null mask, so it is present as a key but its list stays
    // empty; the reversed flag is not carried through this map.
    addAttributeKeyFrame(maskMap, "u_reversed", null, -1);
    return maskMap;
  }

  //按范围起点调整各关键帧时间，再写入特效
  public static void applyKeyFrameCollection(VeRange veRange, EffectKeyFrameCollection keyFrame, boolean useNewTime,
      QStoryboard storyboard, int groupId, int effectIndex) {
    // Shifts all five keyframe lists of the collection in place against the range start, then
    // writes them to the effect. The write always passes useNewTime as false, so the first-model
    // base overrides in the position, rotation and scale writers are not applied from this path
    // whatever the argument.
    if (!KeyFrameHelper.ENABLED) {
      return;
    }
    if (keyFrame == null) {
      return;
    }
    ArrayList<PositionModel> positionList = keyFrame.getPositionList();
    ArrayList<ScaleModel> scaleList = keyFrame.getScaleList();
    ArrayList<RotationModel> rotationList = keyFrame.getRotationList();
    ArrayList<OpacityModel> opacityList = keyFrame.getOpacityList();
    List<MaskModel> maskList = keyFrame.getMaskList();

    shiftKeyFrames(veRange, useNewTime, positionList);
    shiftKeyFrames(veRange, useNewTime, scaleList);
    shiftKeyFrames(veRange, useNewTime, rotationList);
    shiftKeyFrames(veRange, useNewTime, opacityList);
    shiftKeyFrames(veRange, useNewTime, maskList);
    writeKeyFrameCollection(storyboard, groupId, effectIndex, keyFrame, false);
  }

  /**
   * Realigns keyframe times to a range start, mutating the models in place; veRange must be
   * non-null because its position is read before the loop. With useNewTime false, relative time is
   * recomputed from current time; with true, current time is recomputed from relative time.
   */
  public static void shiftKeyFrames(VeRange veRange, boolean useNewTime, List<? extends BaseKeyFrameModel> keyFrames) {
    if (!KeyFrameHelper.ENABLED) {
      return;
    }
    if (keyFrames == null) {
      return;
    }
    // Example: range start 1000. Without useNewTime a model at current 1500 gets relative 500;
    // with useNewTime a model at relative 200 gets current 1200.
    int leftTime = veRange.getmPosition();

    if (!useNewTime) {
      for (BaseKeyFrameModel model : keyFrames) {
        // The loop stops at the first model whose relative time already equals current minus range
        // start, so that model and every model after it are left unchanged.
        boolean isSuccess =
            leftTime == (model.getCurTime() - model.getRelativeTime());
        if (isSuccess) {
          break;
        }
        model.setRelativeTime(model.getCurTime() - leftTime);
      }
    } else {
      for (BaseKeyFrameModel model : keyFrames) {
        int relativeTime = model.getRelativeTime();
        model.setCurTime(relativeTime + leftTime);
      }
    }
  }

  /**
   * Applies shiftKeyFrames to every non-empty list in the map, with the same range start and mode
   * for each attribute.
   */
  public static void shiftAttributeKeyFrames(VeRange veRange, boolean useNewTime, Map<String,
      List<AttributeKeyFrameModel>> keysMap) {
    if (!KeyFrameHelper.ENABLED) {
      return;
    }
    if (CollectionHelper.isMapEmpty(keysMap)) {
      return;
    }
    for (List<AttributeKeyFrameModel> attributeKeyFrameModels : keysMap.values()) {
      if (!CollectionHelper.isListEmpty(attributeKeyFrameModels)) {
        shiftKeyFrames(veRange, useNewTime, attributeKeyFrameModels);
      }
    }
  }

  /**
   * Deep-copies the map through each model's copy(), so shifting the copy does not move the source
   * keyframes. Null input, or ENABLED false, returns null; an empty map returns an empty map;
   * entries with an empty key are dropped, and null or empty lists become empty lists under their
   * key.
   */
  public static Map<String, List<AttributeKeyFrameModel>> copyAttributeKeyFrames(Map<String, List<AttributeKeyFrameModel>> keyFrames) {
    if (!KeyFrameHelper.ENABLED) {
      return null;
    }
    if (keyFrames == null) {
      return null;
    } else if (CollectionHelper.isMapEmpty(keyFrames)) {
      return new HashMap<>(1);
    } else {
      Map<String, List<AttributeKeyFrameModel>> keyframeMasks = new HashMap<>();
      for (Entry<String, List<AttributeKeyFrameModel>> entry : keyFrames.entrySet()) {
        if (TextUtils.isEmpty(entry.getKey())) {
          continue;
        }
        List<AttributeKeyFrameModel> maskList = new ArrayList<>();
        keyframeMasks.put(entry.getKey(), maskList);
        List<AttributeKeyFrameModel> masks = entry.getValue();
        if (CollectionHelper.isListEmpty(masks)) {
          continue;
        }
        for (AttributeKeyFrameModel mask : masks) {
          maskList.add(mask.copy());
        }
      }
      return keyframeMasks;
    }
  }


  /**
   * 设置蒙版参数
   *
   * @param maskModel ：蒙版数据
   * @param itemKeyFrameModel ：蒙版关键帧图标数据
   */
  private static void setMaskAttribute(MaskModel maskModel, AttributeKeyFrameModel itemKeyFrameModel) {
    // Maps one attribute keyframe onto the matching MaskModel field. The double value is cast to
    // int, truncating toward zero, so 12.9 becomes 12 and -0.5 becomes 0; names outside the seven
    // known ones are ignored.
    if ("u_center_x".equals(itemKeyFrameModel.getAttrName())) {
      maskModel.setCenterX((int) itemKeyFrameModel.getValue());
    } else if ("u_center_y".equals(itemKeyFrameModel.getAttrName())) {
      maskModel.setCenterY((int) itemKeyFrameModel.getValue());
    } else if ("u_radius_1".equals(itemKeyFrameModel.getAttrName())) {
      maskModel.setRadiusY((int) itemKeyFrameModel.getValue());
    } else if ("u_radius_2".equals(itemKeyFrameModel.getAttrName())) {
      maskModel.setRadiusX((int) itemKeyFrameModel.getValue());
    } else if ("u_rotation".equals(itemKeyFrameModel.getAttrName())) {
      maskModel.setRotation((int) itemKeyFrameModel.getValue());
    } else if ("u_softness".equals(itemKeyFrameModel.getAttrName())) {
      maskModel.setSoftness((int) itemKeyFrameModel.getValue());
    } else if ("u_reversed".equals(itemKeyFrameModel.getAttrName())) {
      maskModel.setReversed((int) itemKeyFrameModel.getValue());
    }
  }

  /**
   * 设置蒙版参数
   *
   * @param value ：蒙版数据
   * @param attrName ：蒙版属性
   * @param maskValue ：蒙版关键帧图标数据
   */
  private static void setMaskValue(QKeyFrameMaskData.Value value, String attrName, QKeyFrameUniformData.Value maskValue) {
    // Same name-to-field mapping as setMaskAttribute, but fills an engine mask value from an
    // engine uniform value; the float is truncated to int the same way.
    if ("u_center_x".equals(attrName)) {
      value.centerX = (int) maskValue.floatValue;
    } else if ("u_center_y".equals(attrName)) {
      value.centerY = (int) maskValue.floatValue;
    } else if ("u_radius_1".equals(attrName)) {
      value.radiusY = (int) maskValue.floatValue;
    } else if ("u_radius_2".equals(attrName)) {
      value.radiusX = (int) maskValue.floatValue;
    } else if ("u_rotation".equals(attrName)) {
      value.rotation = (int) maskValue.floatValue;
    } else if ("u_softness".equals(attrName)) {
      value.softness = (int) maskValue.floatValue;
    } else if ("u_reversed".equals(attrName)) {
      value.reversed = (int) maskValue.floatValue;
    }
  }

  /**
   * 查询指定属性在指定时间系的关键帧信息
   *
   * @param maskList ：关键帧列表
   * @param rTime 相对时间
   * @return 查询到的关键帧
   */
  private static AttributeKeyFrameModel findAttributeKeyFrame(List<AttributeKeyFrameModel> maskList,
      int rTime, int curTime) {
    // Linear scan returning the first entry whose relative and current times both match, or null
    // for an empty list.
    if (CollectionHelper.isListEmpty(maskList)) {
      return null;
    }
    for (AttributeKeyFrameModel model : maskList) {
      if (model.getRelativeTime() == rTime && model.getCurTime() == curTime) {
        return model;
      }
    }
    return null;
  }

  /**
   * Same pairing rule as findAttributeKeyFrame for MaskModel lists; null entries are skipped
   * rather than dereferenced.
   */
  private static MaskModel findMaskModel(List<MaskModel> maskList, int rTime, int curTime) {
    if (CollectionHelper.isListEmpty(maskList)) {
      return null;
    }
    for (int i = 0; i < maskList.size(); i++) {
      MaskModel m = maskList.get(i);
      if (m != null && m.getRelativeTime() == rTime && m.getCurTime() == curTime) {
        return m;
      }
    }
    return null;
  }

  /**
   * 获取指定属性的参数信息，如果不存在，返回空
   *
   * @param streamElement ：指定元素
   * @param attrName ：属性名称
   * @return 关键帧列表
   */
  public static List<AttributeKeyFrameModel> getAttributeKeyFrames(QEffect streamElement,
      String attrName, int orgRTime) {
    // Reads every stored uniform keyframe of one attribute. The engine timestamp is relative, and
    // the absolute time is formed as orgRTime plus that timestamp: orgRTime 2000 and ts 300 give
    // current 2300 and relative 300. Returns null when disabled or when the effect or name is
    // missing, and an empty list when the engine has no keyframes for the attribute.
    if (!KeyFrameHelper.ENABLED) {
      return null;
    }
    if (streamElement == null) {
      return null;
    }
    if (TextUtils.isEmpty(attrName)) {
      return null;
    }
    QKeyFrameUniformData.Value[] keyFrameUniformData = null;
    QKeyFrameUniformData values = streamElement.getKeyframeUnifromData(attrName);
    if (values != null) {
      keyFrameUniformData = values.values;
    }
    int count = keyFrameUniformData == null ? 0 : keyFrameUniformData.length;
    if (CollectionHelper.isArrayEmpty(keyFrameUniformData)) {
      return new ArrayList<>(count);
    }
    List<AttributeKeyFrameModel> res = null;
    res = new ArrayList<>();
    for (int i = 0; i < keyFrameUniformData.length; i++) {
      QKeyFrameUniformData.Value value = keyFrameUniformData[i];
      AttributeKeyFrameModel model = new AttributeKeyFrameModel(orgRTime + value.ts, value.ts, attrName,
          value.floatValue);
      model.setEasingInfo(value.easingInfo);
      res.add(model);
    }
    return res;
  }

  /**
   * 查询指定属性在指定关键帧时间点的属性信息
   *
   * @param streamElement ：指定元素
   * @param attrName ：属性名称
   * @param rTime : 相对时间
   * @return 蒙版关键帧
   */
  public static AttributeKeyFrameModel getAttributeKeyFrame(QEffect streamElement, String attrName, int rTime,
      int orgRTime) {
    // Asks the engine for the attribute at rTime and builds the model from the returned timestamp,
    // not from rTime, so the model's times are those of the keyframe the engine hands back.
    // Returns null when the engine returns nothing.
    if (!KeyFrameHelper.ENABLED) {
      return null;
    }
    if (streamElement == null) {
      return null;
    }
    if (TextUtils.isEmpty(attrName)) {
      return null;
    }
    QKeyFrameUniformData.Value uniformValue = streamElement.getKeyframeUnifrom(attrName, rTime);
    if (uniformValue != null) {
      AttributeKeyFrameModel model = new AttributeKeyFrameModel(orgRTime + uniformValue.ts, uniformValue.ts, attrName,
          uniformValue.floatValue);
      model.setEasingInfo(uniformValue.easingInfo);
      return model;
    }
    return null;
  }

  /**
   * 获取关键帧mask的属性信息
   *
   * @param streamElement ：支持蒙版关键帧的元素
   * @param rTime ：关键帧相对时间
   * @return 蒙版属性信息，属性不存在返回null，streamElement为空返回null
   */
  public static QKeyFrameMaskData.Value getMaskValue(QEffect streamElement, int rTime) {
    // Adds the ENABLED and null checks in front of getMaskValueAt, which has no ENABLED check of
    // its own.
    if (!KeyFrameHelper.ENABLED) {
      return null;
    }
    if (streamElement == null) {
      return null;
    }
    return getMaskValueAt(streamElement, rTime);
  }

  /**
   * 获取指定时间系的属性值
   *
   * @param streamElement :当前对象
   * @param rTime : 关键帧相对时间
   * @param orgRTime ：原始时间
   * @return 查询到的属性值的map ：key : 属性名称，value ： 属性信息
   */
  public static Map<String, AttributeKeyFrameModel> getAttributeKeyFramesAt(QEffect streamElement,
      int rTime, int orgRTime) {
    // Collects, per attribute name listed in property 4227, the keyframe the engine returns at
    // rTime. A negative orgRTime returns null; attributes with no value at rTime are left out of
    // the map, and an effect without attribute names yields an empty map.
    if (!KeyFrameHelper.ENABLED) {
      return null;
    }
    if (streamElement == null || orgRTime < 0) {
      return null;
    }
    Map<String, AttributeKeyFrameModel> attributeTimeMap = new HashMap<>();
    // The property value is cast to String[], so a value of another type would throw
    // ClassCastException here.
    String[] uniformArray = (String[]) streamElement.getProperty(4227);
    if (CollectionHelper.isArrayEmpty(uniformArray)) {
      return attributeTimeMap;
    }
    for (String attr : uniformArray) {
      AttributeKeyFrameModel model = getAttributeKeyFrame(streamElement, attr, rTime, orgRTime);
      if (model != null) {
        attributeTimeMap.put(attr, model);
      }
    }
    return attributeTimeMap;
  }

  /**
   * Returns the opacity property as a percentage, falling back to 100 when the effect or its
   * property data is missing; writeOpacityKeyFrames divides it by 100, so 80 becomes a base of
   * 0.8.
   */
  private static int getOpacityPercent(QEffect effect) {
    if (effect == null) {
      return 100;
    }
    QStyle.QEffectPropertyData value = effect.getEffectPropData(1);
    if (value == null) {
      return 100;
    }
    return value.mValue;
  }

  /**
   * 获取指定元素的所有属性关键帧信息，元素为空返回null，没有关键帧的属性不放入结果
   *
   * @return key ：属性名称, value : 属性信息
   */
  public static Map<String, List<AttributeKeyFrameModel>> getAttributeKeyFrameLists(QEffect streamElement,
      int orgRTime) {
    // Gathers all keyframes of every attribute named in property 4227; attributes whose list comes
    // back empty are not put into the map, so an empty map means no attribute has keyframes.
    if (!KeyFrameHelper.ENABLED) {
      return null;
    }
    if (streamElement == null) {
      return null;
    }
    Map<String, List<AttributeKeyFrameModel>> attributeTimeMap = new HashMap<>();
    String[] uniformArray = (String[]) streamElement.getProperty(4227);
    if (CollectionHelper.isArrayEmpty(uniformArray)) {
      return attributeTimeMap;
    }
    for (String attr : uniformArray) {
      List<AttributeKeyFrameModel> models = getAttributeKeyFrames(streamElement, attr, orgRTime);
      if (!CollectionHelper.isListEmpty(models)) {
        attributeTimeMap.put(attr, models);
      }
    }
    return attributeTimeMap;
  }

  /**
   * 获取指定元素的所有属性关键帧信息
   *
   * @return key ：属性名称, value : 属性信息 参数为空或者不合法，返回空
   */
  public static Map<String, List<AttributeKeyFrameModel>> getSubItemAttributeKeyFrames(
      QEffect streamElement, int orgRTime) {
    // Reads from the sub-item effect at (4, 0), the same sub-item that writeAttributeKeyFrames and
    // writeMaskKeyFrames write to; null is returned when that sub-item is absent.
    if (!KeyFrameHelper.ENABLED) {
      return null;
    }
    if (streamElement == null) {
      return null;
    }
    QEffect subEffect = streamElement.getSubItemEffect(4, 0);
    if (subEffect == null) {
      return null;
    }
    return getAttributeKeyFrameLists(subEffect, orgRTime);
  }

  /**
   * 获取mask元素在指定相对时间时刻的所有属性信息
   *
   * @param streamElement ：支持关键帧管理的mask元素信息
   * @param rTime ：待查询的属性相对时间
   * @return 返回关键帧属性信息，对应的是某一帧的参数信息
   */
  public static QKeyFrameMaskData.Value getMaskValueAt(QEffect streamElement, int rTime) {
    // Merges the per-attribute values found at rTime into one mask value. The method comes from
    // the first attribute that has a value, and reversed is then taken from effect property 7 when
    // present, replacing any u_reversed uniform. Stays null when no attribute has a value at
    // rTime.
    if (streamElement == null) {
      return null;
    }
    // 如果返回空，表示当前元素不存在属性值，或者属性值不在当前时间系
    QKeyFrameMaskData.Value maskValue = null;

    String[] uniformArray = (String[]) streamElement.getProperty(4227);
    if (CollectionHelper.isArrayEmpty(uniformArray)) {
      return maskValue;
    }
    for (String uniform : uniformArray) {
      QKeyFrameUniformData.Value value = streamElement.getKeyframeUnifrom(uniform, rTime);
      if (value != null) {
        if (maskValue == null) {
          maskValue = new QKeyFrameMaskData.Value();
          maskValue.method = value.method;
        }
        setMaskValue(maskValue, uniform, value);
      }
    }
    // The reversed override runs only after at least one attribute was found, so property 7 alone
    // never produces a mask value.
    if (maskValue != null) {
      QStyle.QEffectPropertyData value = streamElement.getEffectPropData(7);
      if (value != null) {
        maskValue.reversed = value.mValue;
      }
    }

    return maskValue;
  }

  /**
   * For each sub-item source that EffectHelper returns for the bounds 2001 and 3000, reads its
   * attribute keyframes inside qRange, shifts each list against veRange and writes it back
   * attribute by attribute. The status code of each write is not checked here, so one failing
   * attribute does not stop the others.
   */
  public static void shiftSubItemKeyFrames(QRange qRange, VeRange veRange, boolean useNewTime, QStoryboard storyboard,
      int groupId, int effectIndex) {
    if (!KeyFrameHelper.ENABLED) {
      return;
    }
    List<QEffect.QEffectSubItemSource> subItems = EffectHelper.getSubItemSources(storyboard,
        groupId, effectIndex, 2001, 3000);
    if (CollectionHelper.isListEmpty(subItems)) {
      return;
    }
    for (QEffect.QEffectSubItemSource subItem : subItems) {
      QEffect effect = EffectHelper.getSubItemEffect(storyboard, groupId, effectIndex,
          subItem.m_nEffctSubType);
      Map<String, List<AttributeKeyFrameModel>> stringListMap = EffectHelper.getAttributeKeyFramesInRange(effect, qRange);
      if (CollectionHelper.isMapEmpty(stringListMap)) {
        continue;
      }
      for (Entry<String, List<AttributeKeyFrameModel>> entry : stringListMap.entrySet()) {
        shiftKeyFrames(veRange, useNewTime, entry.getValue());
        EffectHelper.setAttributeKeyFrames(effect, entry.getKey(), entry.getValue());
      }

    }
  }


  /**
   * 写入mask关键帧
   *
   * @param keyFrameMaskData ： mask关键帧数据
   * @param streamElement ：当前对象
   */
  private static void writeMaskKeyFrames(List<MaskModel> keyFrameMaskData, QEffect streamElement) {
    // Builds one engine mask value per list element, keeping indexes aligned: a null model leaves
    // a default-constructed value in its slot. An empty list still writes a QKeyFrameMaskData with
    // no values array assigned. Nothing is written when the sub-item at (4, 0) is missing.
    if (!KeyFrameHelper.ENABLED) {
      return;
    }
    if (keyFrameMaskData == null) {
      return;
    }
    List<MaskModel> nonNullMaskData = new ArrayList<>(keyFrameMaskData);
    QKeyFrameMaskData maskData = new QKeyFrameMaskData();
    int count = nonNullMaskData == null ? 0 : nonNullMaskData.size();
    if (count > 0) {
      maskData.values = new QKeyFrameMaskData.Value[count];
      for (int i = 0; i < count; i++) {
        MaskModel model = nonNullMaskData.get(i);
        maskData.values[i] = new QKeyFrameMaskData.Value();
        if (model == null) {
          continue;
        }
        maskData.values[i].ts = model.getRelativeTime();
        maskData.values[i].centerX = model.getCenterX();
        maskData.values[i].centerY = model.getCenterY();
        maskData.values[i].radiusX = model.getRadiusX();
        maskData.values[i].radiusY = model.getRadiusY();
        maskData.values[i].reversed = model.getReversed();
        maskData.values[i].rotation = model.getRotation();
        maskData.values[i].softness = model.getSoftness();
        maskData.values[i].method = model.getMethod();
      }
    }

    QEffect subEffect = streamElement.getSubItemEffect(4, 0);
    if (subEffect != null) {
      subEffect.setProperty(4215, maskData);
    }
  }

  /**
   * 写入透明度关键帧
   *
   * @param keyFrameOpacityData ：参数数据
   * @param streamElement 当前元素
   */
  private static void writeOpacityKeyFrames(
      ArrayList<OpacityModel> keyFrameOpacityData,
      QEffect streamElement) {
    // Builds the opacity keyframe array, creates the sub-item at index 15 when it is missing,
    // picks a base opacity and sets the result as property 4204 of that sub-item. A null model
    // leaves its array slot null.
    if (!KeyFrameHelper.ENABLED) {
      return;
    }
    if (keyFrameOpacityData == null) {
      return;
    }
    QKeyFrameFloatData opacityVaule = new QKeyFrameFloatData();
    int count = keyFrameOpacityData == null ? 0 : keyFrameOpacityData.size();
    if (count > 0) {
      opacityVaule.values = new QKeyFrameFloatData.Value[count];
      for (int i = 0; i < count; i++) {
        try {
          OpacityModel opacity = keyFrameOpacityData.get(i);
          if (opacity == null) {
            continue;
          }
          opacityVaule.values[i] = new QKeyFrameFloatData.Value();
          opacityVaule.values[i].ts = opacity.getRelativeTime();
          opacityVaule.values[i].floatValue = opacity.getDegree();
          opacityVaule.values[i].method = opacity.getMethod();
          if (opacity.getEasingInfo() != null) {
            opacityVaule.values[i].easingInfo = opacity.getEasingInfo();
          }

        } catch (IndexOutOfBoundsException ignore) {
          //do nothing
        }
      }
    }

    // The sub-item is created only when absent, so an existing one keeps its source; the
    // sub-effect fetched right after depends on this step.
    if (streamElement.getSubItemEffect(15, 0) == null) {
      QEffect.QEffectSubItemSource subItem = new QEffect.QEffectSubItemSource();
      subItem.m_fLayerID = 0;
      subItem.m_nEffctSubType = QEffect.getSubItemType(SUB_ITEM_TYPE);
      subItem.m_nFrameType = 1;
      subItem.m_mediaSource = new QMediaSource(0, false,
          MASK_ASSET_PATH);
      streamElement.setSubItemSource(subItem);
    }

    QEffect subEffect = streamElement
        .getSubItemEffect(15, 0);
    // The base value is chosen only when the sub-effect already has opacity data; otherwise the
    // new data keeps whatever base its constructor gives.
    if (subEffect.getProperty(4204) != null) {
      QKeyFrameFloatData prevOpacityValue = (QKeyFrameFloatData) subEffect
          .getProperty(4204);
      float baseVaule = 1.0f;
      try {
        // Priority order: first model's offset when strictly between 0 and 1 (0.4 is used, while
        // 1.0 or 0 falls through), then the previous data's base if its values array is non-null,
        // then the stored opacity percent divided by 100.
        if (keyFrameOpacityData.size() > 0
            && keyFrameOpacityData.get(0).getOffsetOpacity() > 0
            && keyFrameOpacityData.get(0).getOffsetOpacity() < 1) {
          baseVaule = keyFrameOpacityData.get(0).getOffsetOpacity();
        } else if (prevOpacityValue != null
            && prevOpacityValue.values != null) {
          baseVaule = prevOpacityValue.baseValue;
        } else {
          baseVaule = (float) getOpacityPercent(subEffect) / 100;
        }
      } catch (Exception e) {
        baseVaule = 1.0f;
      }
      opacityVaule.baseValue = baseVaule;
    }
    subEffect
        .setProperty(4204,
            opacityVaule);
  }

  /**
   * 写入位移关键帧信息
   *
   * @param keyFrameOpacityData ：数据
   * @param streamElement ：当前元素
   */
  private static void writePositionKeyFrames(
      ArrayList<PositionModel> keyFrameOpacityData,
      QEffect streamElement, boolean useNewTime) {
    // Fills position keyframes from the models, then sets the base position: first copied from the
    // existing property 4232 so a rewrite keeps the prior offset, then replaced by the first
    // model's offset when useNewTime is true and the list is non-empty. An exception for one entry
    // is printed and the loop moves on, leaving that slot null or partly filled.
    if (!KeyFrameHelper.ENABLED) {
      return;
    }
    if (keyFrameOpacityData == null) {
      return;
    }
    QKeyFrameTransformPosData opacityVaule = new QKeyFrameTransformPosData();
    int count = keyFrameOpacityData == null ? 0 : keyFrameOpacityData.size();
    if (count > 0) {
      opacityVaule.values = new QKeyFrameTransformPosData.Value[count];
      for (int i = 0; i < count; i++) {
        try {
          PositionModel position = keyFrameOpacityData.get(i);
          opacityVaule.values[i] = new QKeyFrameTransformPosData.Value();
          opacityVaule.values[i].ts = position.getRelativeTime();
          opacityVaule.values[i].x = position.getCenterX();
          opacityVaule.values[i].y = position.getCenterY();
          opacityVaule.values[i].method = position.getMethod();
          if (position.getEasingInfo() != null) {
            opacityVaule.values[i].easingInfo = position.getEasingInfo();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    if (streamElement.getProperty(4232) != null) {
      QKeyFrameTransformPosData position = (QKeyFrameTransformPosData) streamElement
          .getProperty(4232);
      opacityVaule.baseX = position.baseX;
      opacityVaule.baseY = position.baseY;
    }
    if (keyFrameOpacityData.size() > 0 && useNewTime) {
      PositionModel position = keyFrameOpacityData.get(0);
      opacityVaule.baseX = position.getOffsetX();
      opacityVaule.baseY = position.getOffsetY();
    }
    streamElement.setProperty(4232,
        opacityVaule);
  }

  /**
   * 写入旋转关键帧信息
   *
   * @param keyFrameOpacityData ：数据
   * @param streamElement ：当前元素
   */
  private static void writeRotationKeyFrames(
      ArrayList<RotationModel> keyFrameOpacityData,
      QEffect streamElement, boolean useNewTime) {
    // Same flow as the position writer for rotation, keyed on property 4234; there is no per-entry
    // exception handling, so a null model throws out of the method before the property is set.
    if (!KeyFrameHelper.ENABLED) {
      return;
    }
    if (keyFrameOpacityData == null) {
      return;
    }
    QKeyFrameTransformRotationData opacityVaule = new QKeyFrameTransformRotationData();
    int count = keyFrameOpacityData == null ? 0 : keyFrameOpacityData
        .size();
    if (count > 0) {
      opacityVaule.values = new QKeyFrameTransformRotationData.Value[count];
      for (int i = 0; i < count; i++) {
        RotationModel rotaion = keyFrameOpacityData.get(i);
        opacityVaule.values[i] = new QKeyFrameTransformRotationData.Value();
        opacityVaule.values[i].ts = rotaion.getRelativeTime();
        opacityVaule.values[i].rotation = rotaion.getRotation();
        opacityVaule.values[i].method = rotaion.getMethod();
        if (rotaion.getEasingInfo() != null) {
          opacityVaule.values[i].easingInfo = rotaion.getEasingInfo();
        }
      }
    }
    if (streamElement.getProperty(4234) != null) {
      QKeyFrameTransformRotationData position = (QKeyFrameTransformRotationData) streamElement
          .getProperty(4234);
      opacityVaule.baseRotation = position.baseRotation;
    }
    if (keyFrameOpacityData.size() > 0 && useNewTime) {
      RotationModel rotationModel = keyFrameOpacityData.get(0);
      opacityVaule.baseRotation = rotationModel.getOffsetRotate();
    }
    streamElement.setProperty(4234,
        opacityVaule);
  }

  /**
   * 写入缩放关键帧信息
   *
   * @param keyFrameScaleData ：关键帧缩放数据
   * @param streamElement ：所属元素
   */
  private static void writeScaleKeyFrames(
      ArrayList<ScaleModel> keyFrameScaleData,
      QEffect streamElement, boolean useNewTime) {
    // Same flow for scale, keyed on property 4236, with base width and height ratios taken from
    // the existing property and then from the first model's offsets when useNewTime is true.
    if (!KeyFrameHelper.ENABLED) {
      return;
    }
    if (keyFrameScaleData == null) {
      return;
    }
    QKeyFrameTransformScaleData scaleVaule = new QKeyFrameTransformScaleData();
    int count = keyFrameScaleData == null ? 0 : keyFrameScaleData.size();
    if (count > 0) {
      scaleVaule.values = new QKeyFrameTransformScaleData.Value[count];
      for (int i = 0; i < count; i++) {
        ScaleModel scaleModel = keyFrameScaleData.get(i);
        scaleVaule.values[i] = new QKeyFrameTransformScaleData.Value();
        scaleVaule.values[i].ts = scaleModel.getRelativeTime();
        scaleVaule.values[i].method = scaleModel.getMethod();
        scaleVaule.values[i].widthRatio = scaleModel.getWidthRatio();
        scaleVaule.values[i].heightRatio = scaleModel.getHeightRatio();
        if (scaleModel.getEasingInfo() != null) {
          scaleVaule.values[i].easingInfo = scaleModel.getEasingInfo();
        }
      }
    }
    if (streamElement.getProperty(4236) != null) {
      QKeyFrameTransformScaleData position = (QKeyFrameTransformScaleData) streamElement
          .getProperty(4236);
      scaleVaule.baseWidthRatio = position.baseWidthRatio;
      scaleVaule.baseHeightRatio = position.baseHeightRatio;
    }
    if (keyFrameScaleData.size() > 0 && useNewTime) {
      ScaleModel scaleModel = keyFrameScaleData.get(0);
      scaleVaule.baseWidthRatio = scaleModel.getOffsetWidthRatio();
      scaleVaule.baseHeightRatio = scaleModel.getOffsetHeightRatio();
    }
    streamElement.setProperty(4236,
        scaleVaule);
  }

  /**
   * 给特定对象写入属性信息
   *
   * @param attributeModels ：属性数据map， key ：属性名称，value ： 属性信息
   * @return TRUE ：成功
   */
  public static boolean writeAttributeKeyFrames(QStoryboard storyboard, int groupId, int effectIndex,
      Map<String, List<AttributeKeyFrameModel>> attributeModels) {
    // Writes each attribute list to the sub-item at (4, 0). An empty or null map returns true
    // without touching the effect; a missing effect or sub-item returns false. Writing stops at
    // the first nonzero code, and attributes written before it keep their new keyframes.
    if (!KeyFrameHelper.ENABLED) {
      return false;
    }
    if (CollectionHelper.isMapEmpty(attributeModels)) {
      return true;
    }
    QEffect effect = QEffectOps.getEffect(storyboard, groupId, effectIndex);
    if (effect == null) {
      return false;
    }
    QEffect subEffect = effect.getSubItemEffect(4, 0);
    if (subEffect == null) {
      return false;
    }
    int code = 0;
    for (Entry<String, List<AttributeKeyFrameModel>> entry : attributeModels
        .entrySet()) {
      code = EffectHelper.setAttributeKeyFrames(subEffect, entry.getKey(), entry.getValue());
      if (code != 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * 写入关键帧数据
   *
   * @param keyFrameData ：关键帧数据
   */
  public static boolean writeKeyFrameCollection(QStoryboard storyboard, int groupId, int effectIndex, EffectKeyFrameCollection keyFrameData, boolean useNewTime) {

    // Writes position, scale, rotation and opacity onto the effect, then the mask through
    // toAttributeKeyFrames and writeAttributeKeyFrames. A null or empty mask list therefore passes
    // empty lists for all seven mask attribute names. True is returned on every shown path,
    // including a missing effect, and the mask write's result is discarded.
    QEffect effect = QEffectOps.getEffect(storyboard, groupId, effectIndex);
    if (effect == null) {
      return true;
    }

    if (!KeyFrameHelper.ENABLED) {
      return true;
    }
    if (keyFrameData == null) {
      return true;
    }

    writePositionKeyFrames(keyFrameData.getPositionList(), effect, useNewTime);
    writeScaleKeyFrames(keyFrameData.getScaleList(),
        effect, useNewTime);
    writeRotationKeyFrames(keyFrameData.getRotationList(),
        effect, useNewTime);
    writeOpacityKeyFrames(keyFrameData.getOpacityList(),
        effect);
    writeAttributeKeyFrames(storyboard,groupId, effectIndex, toAttributeKeyFrames(keyFrameData.getMaskList()));
    return true;
  }

  /**
   * 返回元素是否存在关键帧的数据
   *
   * @return TRUE : 存在数据，FALSE : 不存在数据
   */
  public static boolean hasKeyFrames(EffectKeyFrameCollection keyFrameData, Map<String, List<AttributeKeyFrameModel>>
      attributeData) {
    // True when any of the five model lists is non-empty or the attribute map holds at least one
    // non-empty list.
    if (!KeyFrameHelper.ENABLED) {
      return false;
    }
    if (keyFrameData == null) {
      return false;
    }
    if (keyFrameData.getPositionList() != null && !keyFrameData.getPositionList().isEmpty()) {
      return true;
    }
    if (keyFrameData.getScaleList() != null && !keyFrameData.getScaleList().isEmpty()) {
      return true;
    }
    if (keyFrameData.getRotationList() != null && !keyFrameData.getRotationList().isEmpty()) {
      return true;
    }
    if (keyFrameData.getOpacityList() != null && !keyFrameData.getOpacityList().isEmpty()) {
      return true;
    }
    if (keyFrameData.getMaskList() != null && !keyFrameData.getMaskList().isEmpty()) {
      return true;
    }
    if (hasAttributeKeyFrames(attributeData)) {
      return true;
    }
    return false;
  }

  /**
   * No ENABLED check here. A map whose lists are all empty, such as the result of
   * toAttributeKeyFrames with a null list, counts as having no keyframes.
   */
  public static boolean hasAttributeKeyFrames(Map<String, List<AttributeKeyFrameModel>> attributeData) {

    if (CollectionHelper.isMapEmpty(attributeData)) {
      return false;
    }
    for (List<AttributeKeyFrameModel> attributeKeyFrameModels : attributeData.values()) {
      if (!CollectionHelper.isListEmpty(attributeKeyFrameModels)) {
        return true;
      }
    }
    return false;
  }
}
