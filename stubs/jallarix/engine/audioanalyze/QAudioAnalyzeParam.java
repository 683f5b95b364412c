// Stand-in for the native video engine's audio analysis parameters (lyric themes).
package jallarix.engine.audioanalyze;

public class QAudioAnalyzeParam {
    public boolean bNewBuild, bRepeatAudio;
    public int nDstAudioLen, nLen, nPos;
    public String strAudioFilePath, strOutDataFilePath, strInnerParamFilePath;
}
