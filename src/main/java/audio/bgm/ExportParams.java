/*
 * Mutable settings holder for one export job: trim range, crop rectangle, output size, bitrate,
 * paths, text fields, export type and per-frame lists. Callers set the public fields directly. The
 * three lists start empty rather than null, so callers can append to them without a null check.
 */
package audio.bgm;

import android.graphics.Rect;

import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.model.Range;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.engine.ExportType;

import java.util.ArrayList;
import java.util.List;

import app.editor.media.HwCodecUtil;

public class ExportParams {
    public EditorExportListener exportListener;
    public Range trimRange;
    public Rect clipRect = null;
    public MSize outputSize;
    public int bitrate;
    @Deprecated
    public long durationMs = 0L;
    public String musicPath;
    public String fileName;
    public String destination;
    public String watermarkText;
    public String coverPath;
    public boolean keepSource;
    public boolean enableAudio;
    public boolean useHdr;
    public int quality;
    public ExportType exportType = ExportType.normal;
    public List<Integer> frameIndexes = new ArrayList<>();
    public List<String> filePaths = new ArrayList<>();
    public List<Long> timestamps = new ArrayList<>();
    public String formatVersion = "54";
    public int encoderId;
    public String subtitle;
    public String title;
    public String tag;
    public String codec;

    public ExportParams() {
        // encoderId starts as whatever HwCodecUtil.getEncodeMaxSize returns, so an export that
        // never sets it still carries that value.
        this.encoderId = HwCodecUtil.getEncodeMaxSize();
    }
}
