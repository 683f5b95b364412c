/*
 * Controls the whitening effect, drawn at z-order 1, whose property list carries the five levels
 * BeautyApiImpl writes by index. configureLevel maps the device beauty level to a template id,
 * remembers the level so a repeat call does nothing, and falls back to the LEVEL_C id for unknown
 * levels. applyTemplate and updateLevel follow the same pattern as the other operators, except
 * that face detection is requested only on level A devices.
 */
package app.camera.beauty.operator;

import app.log.Logger;

import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QCamEffectUpdateItem;
import com.mediarecorder.engine.QFilterParam;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.HashMap;

import jallarix.engine.base.QStyle;

public class WhiteOperator extends BeautyOperator {

    /**
     * Static, so shared by all instances; LEVEL_NONE maps to id 0, which applyTemplate treats as
     * no template.
     */
    private static HashMap<String, Long> beautyIdByLevel = new HashMap<>();
    static {
        beautyIdByLevel.put(LEVEL_NONE, 0L);
        beautyIdByLevel.put(LEVEL_A, 4899916394581764865L);
        beautyIdByLevel.put(LEVEL_B, 4899916394580672513L);
        beautyIdByLevel.put(LEVEL_C, 4899916394580690273L);
    }


    public WhiteOperator() {
        super();
    }

    @Override
    public int updateLevel(int id, int level) {
        if (camEngine == null) {
            return -1;
        }
        if (propertyInfos == null) {
            return -1;
        }
        if (id > propertyInfos.length - 1) {
            return -1;
        }

        QFilterParam updateData = new QFilterParam();
        updateData.id = propertyInfos[id].id;
        float ratio = level / 100.0f;
        // Trace: index 3, level 25, range 0 to 80 gives 0.25 × 80 = 20.
        updateData.value = (int) (ratio * (propertyInfos[id].max_value - propertyInfos[id].min_value));
        QCamEffectUpdateItem updateItem = new QCamEffectUpdateItem();
        updateItem.data = updateData;
        updateItem.type = 1;
        updateItem.ZOrder = 1;
        QCamEffectUpdateItem[] updateItemList = new QCamEffectUpdateItem[] {updateItem};
        return camEngine.updateEffect(isLevelA(), updateItemList);
    }

    @Override
    public int applyTemplate() {
        if (camEngine == null) {
            return -1;
        }
        if (beautyId == 0) {
            return 0;
        }
        VidTemplate beautyTemplate = templateService.getVidTemplateByTtidLong(beautyId);
        if (beautyTemplate == null) {
            Logger.log("ICameraPro", "BeautyAPIImpl:lose beautyTemplate");
            return -1;
        }
        QCamEffect[] effectList = new QCamEffect[1];
        effectList[0] = new QCamEffect();
        effectList[0].type = 1;
        effectList[0].src = beautyTemplate.getFilePath();
        effectList[0].isExported2Video = true;
        effectList[0].ZOrder = 1;
        // Face detection follows the device level: on only when it is A.
        effectList[0].isNeedFD = isLevelA();
        if (camEngine.setEffect(isLevelA(), effectList) != 0) {
            return -1;
        }
        try {
            propertyInfos = QStyle.getIEPropertyInfo(engine, beautyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (propertyInfos == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public int removeTemplate() {
        if (camEngine == null) {
            return -1;
        }
        QCamEffect[] effectList = new QCamEffect[1];
        effectList[0] = new QCamEffect();
        effectList[0].type = 1;
        effectList[0].src = "";
        effectList[0].isExported2Video = false;
        effectList[0].ZOrder = 1;
        effectList[0].isNeedFD = false;
        return camEngine.setEffect(isLevelA(), effectList);
    }

    @Override
    public void configureLevel(String level) {
        // Skips the work when the level matches the cached one, keeping the id; level must not be
        // null, since equals is called on it.
        if (level.equals(beautyLevel)) {
            return;
        }
        setBeautyLevel(level);
        // An unknown level, e.g. "D", finds no entry and gets the same id as LEVEL_C.
        Long id = beautyIdByLevel.get(level);
        if (id != null) {
            setBeautyId(id);
        } else {
            setBeautyId(4899916394580690273L);
        }
    }
}
