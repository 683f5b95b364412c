/*
 * Wraps one CameraStickerObject built from a template path, a group id, a music path and a hint
 * flag.
 */
package camera.sticker;

import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;

public class StickerItem {
    public CameraStickerObject sticker;

    public StickerItem(String templatePath, long groupId, String musicPath, boolean hint) {
        sticker = new CameraStickerObject(templatePath, groupId, musicPath, hint);
    }

    public CameraStickerObject getSticker() {
        return sticker;
    }
}
