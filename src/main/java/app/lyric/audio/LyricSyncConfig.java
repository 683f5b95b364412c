/*
 * Collects file paths and an audio window for a lyric sync run and turns them into a
 * QAudioAnalyzeParam. The constructor sets the caller's values, and toAnalyzeParam copies the
 * audio path, start position and length into the engine parameter. It adds private fixed values
 * for the inner parameter file, the output data file and the rebuild and repeat flags.
 */
package app.lyric.audio;

import jallarix.engine.audioanalyze.QAudioAnalyzeParam;

public class LyricSyncConfig {

    /**
     * lyric file path
     */
    public String lrcFilePath;

    /**
     * xyt file path
     */
    public String lyricXytPath;

    /**
     * audio file path
     */
    public String audioFilePath;

    /**
     * audio start position
     */
    public int startPos = 0;

    /**
     * audio length
     */
    public int length = 0;

    public boolean enabled = true;

    public boolean syncEnabled;

    public int syncType = 1;

    public int selectedIndex = -1;

    private String paramFilePath = "/storage/emulated/0/LorlaVia/Templates/music/avconfig_300.xml";

    private String outDataFilePath = "/storage/emulated/0/LorlaVia/Engine/temp.data";

    private boolean newBuild = true;

    private boolean repeatAudio = false;

    public LyricSyncConfig(String lrcFilePath, String lyricXytPath, String audioFilePath, int syncType, int pos, int len) {
        this.lrcFilePath = lrcFilePath;
        this.lyricXytPath = lyricXytPath;
        this.audioFilePath = audioFilePath;
        this.syncType = syncType;
        this.startPos = pos;
        this.length = len;
    }

    /**
     * Builds a new parameter on each call. Length fills both nDstAudioLen and nLen, so the two are
     * always equal. The lyric paths, syncType and selectedIndex are not copied.
     */
    public QAudioAnalyzeParam toAnalyzeParam() {
        QAudioAnalyzeParam param = new QAudioAnalyzeParam();
        param.bNewBuild = newBuild;
        param.bRepeatAudio = repeatAudio;
        param.nDstAudioLen = length;
        param.nLen = length;
        param.nPos = startPos;
        param.strAudioFilePath = audioFilePath;
        param.strOutDataFilePath = outDataFilePath;
        param.strInnerParamFilePath = paramFilePath;
        return param;
    }
}
