/*
 * Controls the face effect, drawn at z-order 3. BeautyManager passes the device deformation level
 * as a string; configureLevel turns "0" into id 0, which makes applyTemplate succeed without
 * loading anything, and any other value into one fixed template id. updateLevel writes a level
 * into the property at the requested index of the list read by applyTemplate.
 */
package app.camera.beauty.operator;

import app.log.Logger;

import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QCamEffectUpdateItem;
import com.mediarecorder.engine.QFilterParam;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import jallarix.engine.base.QStyle;

public class FaceOperator extends BeautyOperator {



    public FaceOperator() {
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
        // Trace: id 0, level 40, property range 0 to 50 gives ratio 0.4 and value 20.
        updateData.id = propertyInfos[id].id;
        float ratio = level / 100.0f;
        updateData.value = (int) (ratio * (propertyInfos[id].max_value - propertyInfos[id].min_value));
        QCamEffectUpdateItem updateItem = new QCamEffectUpdateItem();
        updateItem.data = updateData;
        updateItem.type = 1;
        updateItem.ZOrder = 3;
        QCamEffectUpdateItem[] updateItemList = new QCamEffectUpdateItem[] {updateItem};
        return camEngine.updateEffect(isLevelA(), updateItemList);
    }

    @Override
    public int applyTemplate() {
        if (camEngine == null) {
            return -1;
        }
        // No property list is read on this path, so on a fresh operator updateLevel keeps
        // returning -1.
        if (beautyId == 0) {
            return 0;
        }
        VidTemplate beautyTemplate = templateService.getVidTemplateByTtidLong(beautyId);
        if (beautyTemplate == null) {
            Logger.log("ICameraPro", "BeautyFaceOperator:lose beautyTemplate");
            return -1;
        }
        QCamEffect[] effectList = new QCamEffect[1];
        effectList[0] = new QCamEffect();
        effectList[0].type = 1;
        effectList[0].src = beautyTemplate.getFilePath();
        effectList[0].isExported2Video = true;
        effectList[0].ZOrder = 3;
        effectList[0].isNeedFD = true;
        if (camEngine.setEffect(isLevelA(), effectList) != 0) {
            return -1;
        }
        // A failed property read is printed, and without a list the apply reports -1 although
        // setEffect already succeeded.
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
        effectList[0].ZOrder = 3;
        // Unlike the other two operators, removal still asks for face detection.
        effectList[0].isNeedFD = true;
        return camEngine.setEffect(isLevelA(), effectList);
    }


    @Override
    public void configureLevel(String beautyLevel) {
        // Any string except "0", including other numbers, selects the same template.
        if ("0".equals(beautyLevel)) {
            setBeautyId(0L);
        } else {
            setBeautyId(288230376154333446L);
        }
    }
}
