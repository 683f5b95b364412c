/*
 * Static bridge between a project item and its stored preset row, through the database manager's
 * presetting repository. insertOrReplace writes the project's values and returns the row id, or -1
 * on failure. applyPresetting copies a stored row back into the project and resizes its stream
 * size for the stored resolution.
 */
package app.presetting;

import app.editor.db.DatabaseManager;
import com.dordeno.jallarix.common.LogUtilsV2;
import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.utils.VeMSize;

public class PresettingDbUtil {

    /**
     * Exceptions are swallowed, so a failed delete leaves no trace.
     */
    public static void deleteById(long id){
        try {
            DatabaseManager.getInstance().getPresettingRepository().deleteById(id);
        }catch (Exception e){
        }
    }

    public static long insertOrReplace(DataItemProject project) {
        long id = -1;
        try {
            PresetSetting presetSetting = new PresetSetting();
            // Width and height are stored only when both are positive; otherwise they stay 0.
            if (project.originalStreamtWidth>0 && project.originalStreamtHeight>0){
                presetSetting.setWidth(project.originalStreamtWidth);
                presetSetting.setHeight(project.originalStreamtHeight);
            }
            // A presetting_id of -1 means there is no row yet, so the id is left null.
            if (project.presetting_id != -1){
                presetSetting.setPresettingId(project.presetting_id);
            }
            presetSetting.setProjectId(project._id);
            presetSetting.setResolution(project.resolution);
            presetSetting.setFps(project.fps);
            id = DatabaseManager.getInstance().getPresettingRepository().insertOrReplace(presetSetting);
        } catch (Exception e) {
            LogUtilsV2.e("PreSettingDBUtil:insertOrReplace failed");
        }
        return id;
    }

    public static void applyPresetting(DataItemProject projectItem) {
        if (projectItem == null){
            return;
        }
        try {
            // Looks the row up by project id; a missing row leaves the project unchanged.
            PresetSetting settingObjectForPrjIndex = DatabaseManager.getInstance().getPresettingRepository().queryByProjectId(projectItem._id);
            if (settingObjectForPrjIndex == null){
                return;
            }
            int resolution = settingObjectForPrjIndex.getResolution();
            projectItem.presetting_id = settingObjectForPrjIndex.getPresettingId();
            projectItem.fps = settingObjectForPrjIndex.getFps();
            projectItem.resolution = resolution;
            projectItem.originalStreamtWidth = settingObjectForPrjIndex.getWidth();
            projectItem.originalStreamtHeight = settingObjectForPrjIndex.getHeight();
            // Resizes from the project's current stream size; resolution 0 reads the original size
            // from ProjectManager's current project, not from projectItem.
            VeMSize veMSize = VideoSizeUtil.adjustSize(new VeMSize(projectItem.streamWidth, projectItem.streamHeight), resolution);
            projectItem.streamWidth = veMSize.width;
            projectItem.streamHeight = veMSize.height;
        } catch (Exception e) {
            LogUtilsV2.e("PreSettingDBUtil:queryPresetting failed");
        }

    }
}
