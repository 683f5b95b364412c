// Stand-in for the native video engine's hardware codec query callback.
package jallarix.engine.base;

public interface IQHWCodecQuery {
    int getMAXHWDecCount(int gpuType);
    boolean queryHWEncCap(int hwType);
    int queryVideoImportFormat(int formatType);
    boolean getBetaTestedFlag();
}
