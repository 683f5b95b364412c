// Stand-in for the native video engine's PCM extraction progress (status 2 running, 4 finished).
package jallarix.engine.base.pcm;

public class QPCMECallbackData {
    public int status, totalDuration, processedlen, errCode, dataType;
    public QPCMEDataFloat floatData;
}
