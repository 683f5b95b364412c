package app.subtitle.engine;

import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import jallarix.engine.clip.QEffect;

/**
 * Holds the subtitle half of FObjectFactory with the same signatures. It does not extend that
 * interface, so the two types cannot be used in place of each other.
 */
public interface SubtitleObjectFactory {

    /**
     * get the SubtitleFObject on the timeline at the time of effectPos
     *
     * @param effect    QEffect
     * @param effectPos the time of QEffect
     * @return SubtitleFObject
     */
    SubtitleFObject createSubtitleFromEffect(QEffect effect, int effectPos);

    /**
     * get the SubtitleFObject by effectNativeRef
     * @param effectNativeRef string of effect native(long)
     * @return SubtitleFObject
     */
    SubtitleFObject createSubtitleById(String effectNativeRef);

}
