/*
 * Only public, non-final fields with no constructor or logic of their own, so every value the
 * builder does not assign stays at Java's default of null, 0 or false. The inherited ExportParams
 * fields travel in the same object. The lists atUserId, atUsername and atVideoId are separate
 * fields that are neither created nor checked here.
 */
package app.editor.engine.core.export;

import audio.bgm.ExportParams;

import com.privatra.jallarix.common.MSize;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;

import java.util.List;

/**
 * The export settings EditorExportServiceImpl builds from the service's ExportParams and hands to
 * the export managers: the engine's ExportParams plus the publish details (description, topic,
 * watermarks, mentioned users) that come back in the export result.
 */
public class ExportConfig extends ExportParams {
    public EditorExportListener editorExportListener;
    public String desc;
    public String hashTag;
    public int editType;
    public long lWaterMarkId;
    public String firstWaterMarkPath;
    public String endWaterMarkPath;
    public String exportPath;
    public MSize exportSize;
    public String digitalWMDeviceId;
    public String digitalWMProductId;
    public String digitalWMUserId;
    public int encodeMaxSize;
    public boolean isVideoUseTheme;
    public List<Integer> atUserId;
    public List<String> atUsername;
    public List<Long> atVideoId;
    public int privateState;
    public String exportUrl;
    public boolean isSaveDraft;
}
