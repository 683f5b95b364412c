/*
 * Defines the contract for a sticker feature that is also a camera callback. Nested enums describe
 * face triggers, touch modes and sticker kinds, and nested interfaces describe the listeners it
 * publishes through Output objects. The methods cover selecting, creating, clearing and undoing
 * stickers, plus doodle points. TriggerType converts between engine trigger numbers and a bit mask
 * that can hold several triggers.
 */
package com.selterel.moblle.camera.api.sticker;

import android.graphics.Point;

import app.camera.CameraCallback;
import app.camera.CameraMgr;
import camera.sticker.StickerItem;

import com.dordeno.wecycle.module.db.entity.TemplateRoll;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engine.Output;

import java.util.LinkedList;
import java.util.List;

public interface StickerAPI extends CameraCallback {
    /**
     * Each trigger except NONE owns one bit, spaced four bits apart: 1, 16, 256, 4096, 65536 and
     * 1048576.
     */
    public enum TriggerType {
        NONE(0, 0),
        MOUTH_OPEN(1, 1),
        EYEBROW_RAISE(2, 1 << 4),
        EYE_OPEN(3, 1 << 8),
        HEADSHAKE(4, 1 << 12),
        HEADNOD(5, 1 << 16),
        HEAD_SHAKENOD(6, 1 << 20);

        public int engineNumber;
        public int hex;

        TriggerType(int engineNumber, int hex) {
            this.engineNumber = engineNumber;
            this.hex = hex;
        }

        /**
         * Collects, in declaration order, every trigger whose bit is set in the mask, skipping
         * NONE. For example, 17 yields MOUTH_OPEN and EYEBROW_RAISE, and a mask with none of those
         * bits, such as 2, yields an empty list.
         */
        public static List<TriggerType> get(int multiNumber) {
            List<TriggerType> result = new LinkedList<>();
            for (TriggerType type: TriggerType.values()) {
                if (type.hex == 0) {
                    continue;
                }
                if ((type.hex & multiNumber) != 0) {
                    result.add(type);
                }
            }
            return result;
        }

        /**
         * Maps an engine number to its bit, so 3 gives 256; unknown numbers return 0, the same as
         * NONE.
         */
        public static int getHex(int engineNumber) {
            for (TriggerType type: TriggerType.values()) {
                if (type.engineNumber == engineNumber) {
                    return type.hex;
                }
            }
            return 0;
        }

    }

    public enum TouchEvent {
        None,
        Doodle,
        FreezeClick
    }

    public enum StickerType {
        Doodle,
        SwitchRandom,
        FreezeFrame,
        Default
    }

    interface ExpressionListener {
        void onTriggered(List<TriggerType> trigger);
        void onSwitchExpression();
        void onGetExpression();
        void onLostExpression();
    }

    interface CameraProvider extends CameraContext {
        CameraMgr getCameraManager();
    }

    Output<ExpressionListener> getExpressionListeners();
    interface StickerCallback {
        void onStickerSelected(StickerItem effectInfo);
    }
    StickerType getStickerType();
    interface PopupListener {
        void onValueChanged(int value);
        void dismiss();
    }

    Output<PopupListener> getPopupListeners();
    Output<StickerCallback> getStickerListeners();

    StickerItem getCurrentSticker();
    void setCurrentSticker(StickerItem info);

    TouchEvent getTouchEvent();

    StickerItem createSticker(VidTemplate vidTemplate);

    void prepareStickers();
    boolean hasSticker();
    void release();
    @Deprecated void applyTemplateRoll(TemplateRoll roll, int subID);

    void reset();
    void clearSticker();
    void stop();
    void undo();
    void setLocked(boolean locked);

    public static final int
        MODE_1 = 1,
        MODE_2 = 2,
        MODE_3 = 3;
    void setDoodlePoints(LinkedList<Point> points);
    void drawDoodle(LinkedList<Point> points);

}
