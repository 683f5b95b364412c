/*
 * Holds the heads found by one multi-head segmentation call, with their count.
 */
package ai.sytedex;

public class HeadSegResult {
    public HeadSegInfo[] heads;
    public int headCount;

    public HeadSegResult() {
    }
}
