/*
 * Carries one probe's output from ClipImportHelper; a null clip means the probe failed. release()
 * uninitialises the owned clip and drops the format and watermark references, leaving size, media
 * info and the numeric fields as they are.
 */
package app.editor.clipload;

import app.watermark.WaterMark;
import app.clip.model2.ClipInfo;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;

public class ClipLoadResult {
    public QClip clip = null;
    public ClipInfo mediaInfo = null;
    public volatile boolean needTranscode = false;
    public QUtils.QVideoImportFormat importFormat = null;
    public WaterMark.WaterMarkInfo watermark = null;
    public VeMSize size = null;
    public int duration = 0;
    public int transcodeReason = 0;
    public int gopTime = 0;

    public void release() {
        if (null != clip) {
            clip.unInit();
            clip = null;
        }
        if (null != importFormat) {
            importFormat = null;
        }
        if (null != watermark) {
            watermark = null;
        }
    }
}
