package app.subtitle.engine;

import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import jallarix.engine.clip.QEffect;

/**
 * Builds subtitle and sticker FObjects either from a QEffect at a timeline position or from a
 * native reference passed as a string. SubtitleObjectFactory declares the same two subtitle
 * methods, so one class can implement both interfaces.
 */
public interface FObjectFactory {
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

    /**
     * get the StickerFObject on the timeline at the time of effectPos
     *
     * @param effect    QEffect
     * @param effectPos the time of QEffect
     * @return StickerFObject
     */
    StickerFObject createStickerFromEffect(QEffect effect, int effectPos);

    /**
     * get the StickerFObject by effectNativeRef
     * @param effectNativeRef string of effect native(long)
     * @return StickerFObject
     */
    StickerFObject createStickerById(String effectNativeRef);
}
