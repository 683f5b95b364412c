/*
 * Plain mutable holder with public fields and no checks. A GIF export is marked only by a non-null
 * gifParam, whatever the other fields hold.
 */
package c.s.i.d.q.f;

import com.dordeno.jallarix.sdk.utils.VeMSize;

/**
 * Settings of one project export: output path, quality, encoder, size policy (expType) and, for a
 * GIF, its frame rate and size.
 */
public class ExportParams {
    public String assignedPath;
    public int quality;
    public int encodeType;
    public int encoderMode;
    public int expType;
    public VeMSize streamSize;
    public boolean dummyTrack;
    public GifParam gifParam;

    /** A GIF export is one that carries GIF parameters. */
    public boolean isGif() {
        return gifParam != null;
    }

    public static class GifParam {
        public int expFps;
        public VeMSize expSize;
    }
}
