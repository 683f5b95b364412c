/*
 * Helpers for recorded clips. formatSeconds turns milliseconds into whole seconds by integer
 * division, so 1999 gives "1s". getClipDurations copies each clip's duration into a float array in
 * list order, and returns null when the info or its clip list is null.
 */
package app.camera.clip;

import camera.clips.ClipInfo;

import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;

public class ClipUtils {
    public static String formatSeconds(long millis){
        return millis /1000 + "s";
    }
    public static float[] getClipDurations(ClipInfo clipInfo){
        if(clipInfo != null && clipInfo.getClips() != null){
            float[] result = new float[clipInfo.getClips().size()];
            for (int i = 0; i < clipInfo.getClips().size(); i++) {
                result[i]=clipInfo.getClips().get(i).getDuration();
            }
            return result;
        }
        return null;
    }
}
