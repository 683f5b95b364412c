package app.subtitle.engine;

import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;

import java.util.LinkedList;

/**
 * The sticker counterpart of SubtitleListener, with the same source, editable and visibility
 * methods but no clearSelection, time offset or reset. getStickers returns the concrete LinkedList
 * type.
 */
public interface StickerListener {

    /**
     * Set the data source for the sticker listener.
     *
     * @param source the source
     */
    void setSource(String source);

    /**
     * Set editable
     */
    void setEditable(boolean isEditable);

    /**
     * get the stickers
     *
     * @return LinkedList<StickerFObject>
     */
    LinkedList<StickerFObject> getStickers();

    /**
     * add the sticker on the timeline.
     *
     * @param sticker this sticker
     */
    void addSticker(StickerFObject sticker);

    /**
     * delete the sticker.
     *
     * @param sticker this sticker
     */
    void removeSticker(StickerFObject sticker);

    /**
     * select the specified sticker
     *
     * @param objectToSelect this sticker
     */
    void selectSticker(StickerFObject objectToSelect);

    /**
     * show or hide all the stickers.
     *
     * @param visible whether to display.
     * @param selected the selected sticker
     */
    void setStickerVisible(boolean visible, StickerFObject selected);
}
