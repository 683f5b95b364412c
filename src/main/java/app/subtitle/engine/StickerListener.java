package app.subtitle.engine;

import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;

import java.util.LinkedList;

/**
 * The sticker counterpart of SubtitleListener, with the same template, animation and edit
 * methods but no colour, size, text or kept state of all. getStickers returns the concrete
 * LinkedList type.
 */
public interface StickerListener {
    /**
     * Set the file of the current sticker.
     *
     * @param path the file
     */
    void setEffectPath(String path);

    /**
     * Switch the current sticker's animation on or off
     */
    void setOpenAnim(boolean openAnim);

    /**
     * get the stickers
     *
     * @return LinkedList<StickerFObject>
     */
    LinkedList<StickerFObject> getStickers();

    /**
     * start editing the sticker: its state is kept.
     *
     * @param sticker this sticker
     */
    void enterEdit(StickerFObject sticker);

    /**
     * finish editing the sticker: its kept state is dropped.
     *
     * @param sticker this sticker
     */
    void exitEdit(StickerFObject sticker);

    /**
     * discard the edit of the sticker: its kept state is put back.
     *
     * @param sticker this sticker
     */
    void discardSticker(StickerFObject sticker);

    /**
     * switch the sticker's animation on or off.
     *
     * @param openAnim whether it is animated.
     * @param sticker the sticker
     */
    void setStickerEnabled(boolean openAnim, StickerFObject sticker);
}
