/*
 * Caller-side segmentation settings, copied field by field into AISegCfg by the engines.
 */
package ai.segment;

public class SegConfig {
    public int fuzzyRadius;
    public long funcPtr;
    public boolean singleChannel = false;
    public int segPrecision = 0;
    public long userPtr;
}
