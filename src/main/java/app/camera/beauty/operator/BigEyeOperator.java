/*
 * Controls the big eye effect, drawn at z-order 2. configureLevel always picks one fixed template
 * id, applyTemplate loads that template into the camera engine and reads its property list, and
 * updateLevel turns a level out of 100 into a property value.
 */
package app.camera.beauty.operator;

import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QCamEffectUpdateItem;
import com.mediarecorder.engine.QFilterParam;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import jallarix.engine.base.QStyle;

public class BigEyeOperator extends BeautyOperator {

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
        updateData.id = propertyInfos[0].id;
        float ratio = level / 100.0f;
        // Value is the level's share of max minus min, truncated: level 50 with min 20 and max 120
        // gives 0.5 × 100 = 50.
        updateData.value = (int) (ratio * (propertyInfos[0].max_value - propertyInfos[0].min_value));
        QCamEffectUpdateItem updateItem = new QCamEffectUpdateItem();
        updateItem.data = updateData;
        updateItem.type = 1;
        updateItem.ZOrder = 2;
        QCamEffectUpdateItem[] updateItemList = new QCamEffectUpdateItem[] {updateItem};
        return camEngine.updateEffect(isLevelA(), updateItemList);
    }

    @Override
    public int applyTemplate() {
        if (camEngine == null) {
            return -1;
        }
        // A zero id means no template; this counts as success without touching the engine.
        if (beautyId == 0) {
            return 0;
        }
        VidTemplate beautyTemplate = templateService.getVidTemplateByTtidLong(beautyId);
        if (beautyTemplate == null) {
            return -1;
        }
        QCamEffect[] effectList = new QCamEffect[1];
        effectList[0] = new QCamEffect();
        effectList[0].type = 1;
        effectList[0].src = beautyTemplate.getFilePath();
        effectList[0].isCyclicMode = true;
        effectList[0].isExported2Video = true;
        effectList[0].cfgIdx = 0;
        effectList[0].isNeedFD = true;
        effectList[0].ZOrder = 2;
        // Property info is read only after the engine accepts the template, so a failed setEffect
        // leaves the old list in place.
        if (camEngine.setEffect(isLevelA(), effectList) != 0) {
            return -1;
        }
        // An exception here is printed and skips the assignment; if the list is still null the
        // apply reports -1.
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
        // Removal sets an effect with an empty source at the same z-order used when applying.
        effectList[0].src = "";
        effectList[0].isExported2Video = false;
        effectList[0].isNeedFD = false;
        effectList[0].ZOrder = 2;
        return camEngine.setEffect(isLevelA(), effectList);
    }

    @Override
    public void configureLevel(String level) {
        // Ignores the level string: big eye uses the same template id on every device.
        setBeautyId(288230376154335233L);
    }
}
