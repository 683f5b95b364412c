/*
 * Drives the camera engine's sticker effects. setCurrentSticker and applyTemplateRoll parse a
 * sticker package with QStyle, look up each sub-template through the template service, turn it
 * into a QCamEffect and hand the batch to the engine. clearEffects first blanks whatever was set
 * before. The effects list, the starting z-orders, the trigger flags and the switch-group history
 * are shared by these paths, by prepareStickers (which swaps the visible group of an
 * expression-switch sticker), and by reset and the doodle methods, which send update items keyed
 * by z-order. Three listener sets receive expression events and trigger changes, the selected
 * sticker, and popup dismiss or value signals.
 */
package com.selterel.moblle.camera.api.sticker;

import android.graphics.Point;
import android.text.TextUtils;

import com.mediarecorder.engine.QBaseCamEngine;
import com.mediarecorder.engine.QCamAppInputExpValue;
import com.mediarecorder.engine.QCamEffect;
import com.mediarecorder.engine.QCamEffectUpdateItem;
import com.mediarecorder.engine.QCamTrajectory;
import com.mediarecorder.engine.QTimeInfo;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TemplateRoll;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.listener.ICameraFaceExpressionListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engine.Output;
import com.selterel.moblle.camera.api.ICameraMgr;
import app.camera.BaseStickerAPI;
import camera.sticker.StickerItem;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import jallarix.engine.base.QStyle;
import jallarix.utils.QRect;

public class StickerAPIImpl extends BaseStickerAPI implements StickerAPI {
    //region <CONSTS>
    private static final String TAG = "BeautyAPIImpl";
    /**
     * 涂鸦贴纸的 CategoryID
     */
    private static final int DOODLE_CATEGORY = 0x6D5;
    /**
     * 冻结贴纸的 CategoryID
     */
    private static final int FREEZE_CATEGORY = 0x6D6;
    /**
     * 表情触发贴纸的 CategoryID
     */
    private static final int SWITCH_CATEGORY = 0x6D7;
    /**
     * 表示循环模板
     */
    private static final int CYCLIC_FLAG = 0x80;
    //endregion

    //region <FIELDS>
    private CameraProvider request;

    /**
     * 打开人脸模式
     */
    private boolean faceModeOn = false;
    /**
     * 当前贴纸属性
     */
    private StickerType stickerType = StickerType.Default;
    /**
     * 当前支持的表情触发类型
     */
    private int[] switchExpTypes = new int[]{1, 2, 3, 4, 5};
    /**
     * 当前表情触发类型组
     */
    private QStyle.QPasteSwitchInfo.QPasteSwitchGroupInfo[] switchGroups;
    /**
     * 每次切换时的动效数量。
     */
    private int groupItemCount;
    /**
     * 开始时的 ZOrder
     */
    private int[] zOrders;
    /**
     * 默认表情触发索引
     */
    private int defaultSwitchIndex = 0;
    /**
     * 表情触发过程中使用过的 index
     */
    private HashSet<Integer> usedSwitchIndexes = new HashSet<>();
    /**
     * Listener sets: expression listeners get trigger changes and the engine's expression events,
     * panel listeners get dismiss calls and value codes, and load listeners get the sticker after
     * each apply or clear.
     */
    private Output<ExpressionListener> expressionListeners = new Output<>();
    private Output<PopupListener> panelListeners = new Output<>();
    private Output<StickerCallback> loadListeners = new Output<>();
    /**
     * 冻结帧贴纸的 zOrder.
     */
    private int freezeZOrder = 0;
    /**
     * 当前的动效 ( 含子贴纸 )
     */
    private List<QCamEffect> effects = new LinkedList<>();
    /**
     * 当前的贴纸触发类型
     */
    private int triggerFlags = 0;
    /**
     * 当前选中的贴纸
     */
    private StickerItem currentSticker;
    /**
     * 当前拖拽情况
     */
    private TouchEvent touchEvent = TouchEvent.None;
    /**
     * 涂鸦数据
     */
    private LinkedList<LinkedList<Point>> doodleLines = new LinkedList<>();
    //endregion

    private final ITemplateService2 templateService;

    /**
     * Looks up the template service once and registers a face-expression listener on the camera
     * manager. That listener forwards each engine event to every expression listener, and a lost
     * expression also sends value 3 to every popup listener.
     */
    public StickerAPIImpl(CameraProvider request) {
        super();
        this.request = request;
        this.templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        //region <CALLBACKS>
        request.getCameraManager().setFaceExpressionListener(new ICameraFaceExpressionListener() {
            @Override
            public void onGetExpression() {
                for (ExpressionListener expressionListener : expressionListeners)
                    expressionListener.onGetExpression();
            }

            @Override
            public void onLostExpression() {
                for (ExpressionListener expressionListener : expressionListeners)
                    expressionListener.onLostExpression();
                for (PopupListener listener : panelListeners)
                    listener.onValueChanged(3);
            }

            @Override
            public void onSwitchExpression() {
                for (ExpressionListener expressionListener : expressionListeners)
                    expressionListener.onSwitchExpression();
            }
        });
        //endregion
    }

    //region <PRIVATE>
    private static int getEffectType(long templateID) {
        // Maps the template type read from the ID to the effect type set on QCamEffect: type 4
        // gives 1, type 15 gives 5, and every other type gives 4.
        int type = QStyle.QTemplateIDUtils.getTemplateType(templateID);
        switch (type) {
            case 4:
                return 1;
            case 15:
                return 5;
            default:
                return 4;
        }
    }

    private boolean isCyclicTemplate(long templateID) {
        // Tests bit 0x80 of the template ID. For example, an ID whose low byte is 0xC1 counts as
        // cyclic, while one ending in 0x41 does not.
        return (templateID & CYCLIC_FLAG) != 0;
    }

    /**
     * 设置某组表情触发的贴纸
     */
    private void applySwitchGroup(int array_index) {
        // Flags are zeroed and listeners told first, so no stale trigger is reported while the
        // group changes; they are rebuilt from this group's switch type at the end. switchGroups
        // must already be set and array_index must be in range.
        triggerFlags = 0;
        notifyTriggerChanged();
        QStyle.QPasteSwitchInfo.QPasteSwitchGroupInfo groupInfo = switchGroups[array_index];
        if (groupInfo != null && groupInfo.itemList != null && groupInfo.itemList.length > 0) {
            int length = groupInfo.itemList.length;
            // Each itemList entry is an index into effects; an entry at or past effects.size()
            // leaves a null slot in types.
            QCamEffect[] types = new QCamEffect[groupInfo.itemList.length];
            for (int i = 0; i < length; i++) {
                if (effects.size() > groupInfo.itemList[i])
                    types[i] = effects.get(groupInfo.itemList[i]);
            }
            //若贴纸个数少于最大组的个数，则用空的 Effect 替换
            if (length >= groupItemCount) {
                // When the new group is at least as large as the previous one, its first
                // groupItemCount effects get the recorded starting z-order plus 20. For example,
                // zOrders[0] of 20 gives ZOrder 40.
                for (int i = 0; i < groupItemCount; i++) types[i].ZOrder = zOrders[i] + 20;
            } else {
                // When the new group is smaller, types is resized to the starting z-order count.
                // Slots past the group's length get blank effects with a null src at those
                // z-orders, the same way clearEffects empties a slot. Example: previous size 3,
                // new size 1 gives slot 0 as the group's effect and slots 1 and 2 blank.
                types = new QCamEffect[zOrders.length];
                for (int i = 0; i < groupItemCount; i++) {
                    if (i >= length || effects.size() > groupInfo.itemList[i]) {
                        types[i] = i < length ? effects.get(groupInfo.itemList[i]) : new QCamEffect();
                        types[i].ZOrder = zOrders[i] + 20;

                        if (i >= length) {
                            types[i].src = null;
                        }
                    }
                }
            }

            // Stored so the next swap compares against the number of slots this group now
            // occupies.
            groupItemCount = length;

            request.getCamEngine().setEffect(false, types);

            int changeExp = groupInfo.switchExpType;
            //若为随机模式
            if (changeExp == 255) {
                // Switch type 255 means random: one supported type is drawn and sent as an update
                // to every item of the group at its z-order, and that drawn type replaces 255 for
                // the trigger flags below.
                QCamEffectUpdateItem[] items = new QCamEffectUpdateItem[length];
                changeExp = pickRandomSwitchType();
                for (int i = 0; i < length; i++) {
                    QCamEffectUpdateItem item = new QCamEffectUpdateItem();
                    item.data = changeExp;
                    item.type = 14;
                    item.ZOrder = zOrders[i] + 20;
                    items[i] = item;
                }
                request.getCamEngine().updateEffect(false, items);
            }

            // The group's final switch type, fixed or drawn, becomes the only trigger flag, and
            // listeners are notified again.
            triggerFlags |= TriggerType.getHex(changeExp);
            notifyTriggerChanged();
        }
    }

    /**
     * Converts the combined flag bits to a TriggerType and passes it to every expression listener.
     */
    private void notifyTriggerChanged() {
        for (ExpressionListener listener : expressionListeners)
            listener.onTriggered(TriggerType.get(triggerFlags));
    }

    /**
     * Runs after a sticker is set or effects are cleared. Sticker listeners receive
     * currentSticker, which is null after a clear, and config 12318 is written as false. Popups
     * are dismissed when no trigger flag is set, and a freeze-frame sticker sends value 1 to every
     * popup listener.
     */
    private void notifyStickerApplied() {
        for (StickerCallback callback : loadListeners)
            callback.onStickerSelected(currentSticker);
        request.getCamEngine().setConfig(12318, false);
        if (triggerFlags == 0) {
            for (PopupListener listener : panelListeners) {
                listener.dismiss();
            }
        }
        if (stickerType == StickerType.FreezeFrame) {
            for (PopupListener listener : panelListeners) {
                listener.onValueChanged(1);
            }
        }
    }

    /**
     * A stroke is identified by its position in doodleLines, found with indexOf, which compares
     * lists by equal content. A new list is appended and starts a trajectory (update type 10)
     * around its first point. A known list sends type 11 around its last point: for example, last
     * point (300, 400) gives the rectangle (250, 350, 350, 450). points must be non-empty, since
     * getFirst and getLast throw on an empty list.
     */
    private void updateDoodle(LinkedList<Point> points, int zOrder) {
        int index = doodleLines.indexOf(points);
        if (index == -1) {
            doodleLines.add(points);
            index = doodleLines.indexOf(points);
            QCamTrajectory obj = new QCamTrajectory();
            obj.mData = new QCamTrajectory.QCamTrajectoryData();
            obj.mIndex = index;
            obj.mData.mIsUseTimePos = false;
            obj.mData.mUpdateMode = 1;
            obj.mData.mRectRegionList = new QRect[1];
            obj.mData.mRectRegionList[0] = new QRect(points.getFirst().x - 50, points.getFirst().y - 50, points.getFirst().x + 50,
                    points.getFirst().y + 50);
            obj.mData.mRotationList = new float[]{1.0f};
            QCamEffectUpdateItem item1 = new QCamEffectUpdateItem();
            item1.data = obj;
            item1.type = 10;
            item1.ZOrder = zOrder + 20;
            QCamEffectUpdateItem[] objs = new QCamEffectUpdateItem[1];
            objs[0] = item1;
            request.getCamEngine().updateEffect(true, objs);
        } else {
            QCamTrajectory obj = new QCamTrajectory();
            obj.mData = new QCamTrajectory.QCamTrajectoryData();
            obj.mIndex = index;
            obj.mData.mIsUseTimePos = false;
            obj.mData.mUpdateMode = 1;
            obj.mData.mRectRegionList = new QRect[1];
            obj.mData.mRectRegionList[0] = new QRect(points.getLast().x - 50, points.getLast().y - 50, points.getLast().x + 50,
                    points.getLast().y + 50);
            obj.mData.mRotationList = new float[]{1.0f};
            QCamEffectUpdateItem item1 = new QCamEffectUpdateItem();
            item1.data = obj;
            item1.type = 11;
            item1.ZOrder = zOrder + 20;
            QCamEffectUpdateItem[] objs = new QCamEffectUpdateItem[1];
            objs[0] = item1;
            request.getCamEngine().updateEffect(true, objs);
        }
    }
    //endregion

    //region <GETTERS-AND-SETTERS>
    @Override
    public Output<ExpressionListener> getExpressionListeners() {
        // Returns the same set the constructor's callback iterates, not a copy.
        return expressionListeners;
    }

    @Override
    public StickerItem getCurrentSticker() {
        return currentSticker;
    }

    @Override
    public TouchEvent getTouchEvent() {
        return touchEvent;
    }

    @Override
    public Output<StickerCallback> getStickerListeners() {
        return loadListeners;
    }

    @Override
    public StickerType getStickerType() {
        return stickerType;
    }

    @Override
    public Output<PopupListener> getPopupListeners() {
        return panelListeners;
    }
    //endregion

    //region <INTERNAL-EVENTS>
    private void clearEffects(boolean isSetEffect) {
        // Returns without change when there are no effects or no engine. Otherwise it re-sends
        // every current effect with a null src. effects is emptied only when setEffect returns 0,
        // so after a failed call the list still holds them.
        QBaseCamEngine ENGINE = request.getCamEngine();
        if (effects == null || effects.size() == 0 || ENGINE == null) return;
        currentSticker = null;
        QCamEffect[] types = new QCamEffect[effects.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = effects.get(i);
            types[i].src = null;
        }
        int code = ENGINE.setEffect(false, types);
        if (code == 0) {
            effects.clear();
        }
        // Trigger flags and doodle strokes are reset whatever setEffect returned, so the next
        // stroke gets index 0 again.
        triggerFlags = 0;
        doodleLines.clear();

        // setCurrentSticker passes true and notifies at its own end, so listeners do not see a
        // null sticker between the clear and the new sticker; undo passes false to notify at once.
        if (!isSetEffect) {
            notifyStickerApplied();
        }
    }

    /**
     * 更换表情触发或者随机类型的表情触发时，选取随机类型
     */
    private int pickRandomSwitchType() {
        // Builds a new clock-seeded Random on each call and returns one entry of switchExpTypes,
        // which holds 1 to 5 unless changed.
        int index = new Random(System.currentTimeMillis()).nextInt(switchExpTypes.length);
        return switchExpTypes[index];
    }
    //endregion

    //region <IMPLS>
    @Override
    public void clearSticker() {
        // The camera view clears stickers before the camera has connected; there is no engine yet.
        if (request.getCamEngine() == null) return;
        // Sends a one-item update (type 15 at z-order 20) carrying expression type 12 with state
        // 3. It then toggles faceModeOn together with config 12318: turning on reports 2 to popup
        // listeners, turning off reports 1.
        QCamAppInputExpValue value = new QCamAppInputExpValue();
        value.mExpType = 12;
        value.mState = 3;

        QCamEffectUpdateItem objs = new QCamEffectUpdateItem();
        objs.data = value;
        objs.type = 15;
        objs.ZOrder = 20;

        QCamEffectUpdateItem[] tempItems = new QCamEffectUpdateItem[1];
        tempItems[0] = objs;
        request.getCamEngine().updateEffect(true, tempItems);

        int type = 1;
        if (!faceModeOn) {
            request.getCamEngine().setConfig(12318, true);
            faceModeOn = true;
            type = 2;
        } else {
            request.getCamEngine().setConfig(12318, false);
            faceModeOn = false;
        }
        for (PopupListener listener : panelListeners) {
            listener.onValueChanged(type);
        }

    }

    @Override
    public void setCurrentSticker(StickerItem sticker) {
        // Returns without change when the engine is not ready or sticker is null, so start is
        // harmless when nothing was selected.
        QBaseCamEngine ENGINE = request.getCamEngine();
        if (ENGINE == null) return;
        if (sticker == null) return;

        //先清除，再设置
        clearEffects(true);
        // Assigned after clearEffects because that call sets currentSticker to null.
        currentSticker = sticker;

        // The package is parsed once here; its category decides both touch handling and sticker
        // type before any effect is built.
        QStyle style = new QStyle();
        style.create(sticker.getSticker().getPath(), null, 0);
        final int CAT_ID = style.getCategroyID();

        //根据贴纸的 CategoryID，设置当前可触摸操作的类型
        if (CAT_ID == DOODLE_CATEGORY) {
            touchEvent = TouchEvent.Doodle;
            stickerType = StickerType.Doodle;
        } else if (CAT_ID == FREEZE_CATEGORY) {
            touchEvent = TouchEvent.FreezeClick;
            stickerType = StickerType.FreezeFrame;
        } else if (CAT_ID == SWITCH_CATEGORY) {
            touchEvent = TouchEvent.None;
            stickerType = StickerType.SwitchRandom;
        } else {
            touchEvent = TouchEvent.None;
            stickerType = StickerType.Default;
        }
        // Switch-group history belongs to the previous sticker, so it is emptied.
        usedSwitchIndexes.clear();

        //执行设置
        long[] subTemplates = style.getSubPasterID();
        QCamEffect[] types = null;
        // A package listing sub-pasters yields one effect per ID with cfgIdx i and ZOrder i + 20.
        // For example, three IDs give z-orders 20, 21 and 22, recorded in zOrders for later group
        // swaps.
        if (subTemplates != null) {
            zOrders = new int[subTemplates.length];
            types = new QCamEffect[subTemplates.length];
            //为每个子动效设置 Effect
            for (int i = 0; i < types.length; i++) {
                types[i] = new QCamEffect();
                long templateID = subTemplates[i];
                types[i].type = getEffectType(templateID);
                VidTemplate template = templateService.getVidTemplateByTtidLong(templateID);
                // An ID with no template record leaves its slot without src or z-order set and is
                // not added to effects, so effects can be shorter than subTemplates.
                if (template != null) {
                    types[i].src = template.getFilePath();
                    //表情触发
                    if (!TextUtils.isEmpty(template.getFilePath())) {
                        QStyle style_ = new QStyle();
                        style_.create(template.getFilePath(), null, 0);
                        // Each sub-template's expression type is OR-ed into triggerFlags, so a
                        // sticker with several triggers reports their union, and listeners are
                        // told after each one.
                        triggerFlags |= TriggerType.getHex(style_.getPasterExpressionType());
                        notifyTriggerChanged();
                        style_.destroy();
                    }
                    types[i].isExported2Video = true;
                    types[i].isCyclicMode = true;
                    types[i].isNeedFD = true;//每个贴纸所需的人脸处理结果，默认全部开启。
                    types[i].cfgIdx = i;
                    types[i].ZOrder = i + 20;

                    effects.add(types[i]);//添加到当前的所有贴纸 ( 子模板 ) 中

                    this.zOrders[i] = types[i].ZOrder;

                    //更改冻结贴纸的 zOrder，若存在的话
                    if (isCyclicTemplate(templateID)) {
                        // freezeZOrder keeps the index i of the last cyclic sub-template;
                        // drawDoodle later passes it to updateDoodle, which adds 20.
                        freezeZOrder = i;
                    }
                }
            }
        } else {
            // Without sub-pasters, the package's own ID becomes the single effect at z-order 20. A
            // missing template returns before anything reaches the engine, leaving effects empty
            // and no listener notified.
            zOrders = new int[1];
            types = new QCamEffect[1];
            types[0] = new QCamEffect();
            long templateID = style.getID();
            types[0].type = getEffectType(templateID);
            VidTemplate template = templateService.getVidTemplateByTtidLong(templateID);
            if (template == null) {
                return;
            }
            types[0].src = template.getFilePath();
            //加入新的表情触发回调
            if (!TextUtils.isEmpty(template.getFilePath())) {
                QStyle style_ = new QStyle();
                style_.create(template.getFilePath(), null, 0);
                triggerFlags |= TriggerType.getHex(style_.getPasterExpressionType());
                notifyTriggerChanged();
                style_.destroy();
            }
            types[0].isExported2Video = true;
            types[0].isCyclicMode = true;
            types[0].isNeedFD = true;
            types[0].cfgIdx = 0;
            types[0].ZOrder = 20;
            effects.add(types[0]);
            this.zOrders[0] = types[0].ZOrder;
        }
        //表情触发贴纸
        if (stickerType == StickerType.SwitchRandom) {
            QStyle.QPasteSwitchInfo info = style.getPasteSwitchInfo();
            if (info != null && info.groupList != null) {
                this.switchGroups = info.groupList;
                // The first group whose type is 255 becomes the default. If no group has that
                // type, the first group is used.
                defaultSwitchIndex = 0;
                // groupItemCount starts at the first group's size and is replaced by the chosen
                // default's size, giving applySwitchGroup the baseline for its first swap.
                this.groupItemCount = this.switchGroups[0].itemList.length;
                for (int i = 0; i < this.switchGroups.length; i++) {
                    if (this.switchGroups[i].switchExpType == 255) {
                        defaultSwitchIndex = i;
                        this.groupItemCount = this.switchGroups[i].itemList.length;
                        break;
                    }
                }
                // For a switch sticker with group info, only the chosen group is sent to the
                // engine, not the whole types array.
                applySwitchGroup(defaultSwitchIndex);
                //默认的组合也应该记录下
                usedSwitchIndexes.add(defaultSwitchIndex);
            } else {
                ENGINE.setEffect(false, types);
            }
        } else {
            ENGINE.setEffect(false, types);
        }
        style.destroy();

        // 记录视频特效描述
        if (request.getCameraManager().getRecordState() == ICameraMgr.RecordState.Ing) {
            // While recording, the sticker is also appended to the current clip's face sticker
            // list, if a clip exists.
            RecordClip mRecordClip = request.getCameraManager().getClipManager().getCurrentClip();
            if (mRecordClip != null)
                mRecordClip.faceStickers.add(sticker.getSticker());
        }

        notifyStickerApplied();
    }

    @Override
    public void setDoodlePoints(LinkedList<Point> doodlePoints) {
        // Strokes from this method use z-order 0 + 20 = 20, while drawDoodle uses the stored
        // freezeZOrder.
        updateDoodle(doodlePoints, 0);
    }

    @Override
    public void drawDoodle(LinkedList<Point> doodlePoints) {
        updateDoodle(doodlePoints, freezeZOrder);
    }

    @Override
    public boolean hasSticker() {
        return faceModeOn;
    }

    @Override
    public void start() {
        // Re-applies the remembered sticker after the base start; with none stored,
        // setCurrentSticker returns at its null check.
        super.start();
        setCurrentSticker(currentSticker);
    }

    @Override
    public StickerItem createSticker(VidTemplate temp) {
        // Scans the template's extra info as a JSON array. Entries with fileID 1000 or 1003 set
        // the path to the template directory plus fileName, and 1003 also marks it cyclic. Later
        // matches overwrite earlier ones: entries 1003 then 1000 leave a non-cyclic path.
        // Malformed JSON is printed, and the values found before the error are kept.
        String fdTemplateId = null;
        boolean isCyclicTemplate = false;
        if (!TextUtils.isEmpty(temp.getExtraInfo())) {
            try {
                JSONArray jarray = new JSONArray(temp.getExtraInfo());
                // 遍历全部子文件，最后一个匹配的 fileID 生效
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject elem = jarray.getJSONObject(i);
                    elem.optInt("subTemplateID");
                    int fileID = elem.optInt("fileID");
                    if (fileID == 1000) {
                        fdTemplateId = temp.getDirPath() + File.separator + elem.optString("fileName");
                        isCyclicTemplate = false;
                    } else if (fileID == 1003) {
                        fdTemplateId = temp.getDirPath() + File.separator + elem.optString("fileName");
                        isCyclicTemplate = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new StickerItem(temp.getFilePath(), temp.getTtidLong(), fdTemplateId, isCyclicTemplate);
    }

    @Override
    public void prepareStickers() {
        // Needs switchGroups from a switch sticker. With an empty history, or once every group is
        // used, the default group is shown and recorded. Otherwise indexes are drawn at random
        // until an unused one appears.
        Random random = new Random(System.currentTimeMillis());
        int index = random.nextInt(switchGroups.length);

        if (usedSwitchIndexes.size() == 0 || usedSwitchIndexes.size() >= switchGroups.length) {
            index = defaultSwitchIndex;
            usedSwitchIndexes.add(defaultSwitchIndex);
        } else {
            while (usedSwitchIndexes.contains(index)) {
                index = random.nextInt(switchGroups.length);
            }
            usedSwitchIndexes.add(index);
            //若所有表情组合都已完毕，则更改
            if (usedSwitchIndexes.size() == switchGroups.length) {
                // When this pick completes the set, history is cleared, so the next call returns
                // to the default. Example with 3 groups and default 0: setCurrentSticker shows 0,
                // then calls might show 2, then 1 (clearing), then 0 again.
                usedSwitchIndexes.clear();
            }
        }

        applySwitchGroup(index);
    }

    @Override
    public void applyTemplateRoll(TemplateRoll TR, int index) {
        // Builds effects as setCurrentSticker does, for the package at TR's save path at position
        // index, which must be in range. It does not set currentSticker, sticker type, zOrders or
        // the clip record, does not notify sticker listeners, and passes true to setEffect.
        QBaseCamEngine ENGINE = request.getCamEngine();
        if (ENGINE == null) return;
        if (TR == null) return;

        //先清除，再设置
        clearEffects(true);

        QStyle style = new QStyle();
        style.create(TR.getSavePath().get(index), null, 0);

        //执行设置
        long[] subTemplates = style.getSubPasterID();
        QCamEffect[] types = null;
        if (subTemplates != null) {
            types = new QCamEffect[subTemplates.length];
            //为每个子动效设置 Effect
            for (int i = 0; i < types.length; i++) {
                types[i] = new QCamEffect();
                long templateID = subTemplates[i];
                types[i].type = getEffectType(templateID);
                VidTemplate template = templateService.getVidTemplateByTtidLong(templateID);
                if (template != null) {
                    types[i].src = template.getFilePath();
                    //表情触发
                    if (!TextUtils.isEmpty(template.getFilePath())) {
                        QStyle style_ = new QStyle();
                        style_.create(template.getFilePath(), null, 0);
                        triggerFlags |= TriggerType.getHex(style_.getPasterExpressionType());
                        notifyTriggerChanged();
                        style_.destroy();
                    }
                    types[i].isExported2Video = true;
                    types[i].isCyclicMode = true;
                    types[i].isNeedFD = true;//每个贴纸所需的人脸处理结果，默认全部开启。
                    types[i].cfgIdx = i;
                    types[i].ZOrder = i + 20;

                    effects.add(types[i]);//添加到当前的所有贴纸 ( 子模板 ) 中
                }
            }
        } else {
            types = new QCamEffect[1];
            types[0] = new QCamEffect();
            long templateID = style.getID();
            types[0].type = getEffectType(templateID);
            VidTemplate template = templateService.getVidTemplateByTtidLong(templateID);
            // A missing template returns after the clear, leaving no effect set.
            if (template == null) {
                return;
            }
            types[0].src = template.getFilePath();
            //加入新的表情触发回调
            if (!TextUtils.isEmpty(template.getFilePath())) {
                QStyle style_ = new QStyle();
                style_.create(template.getFilePath(), null, 0);
                triggerFlags |= TriggerType.getHex(style_.getPasterExpressionType());
                notifyTriggerChanged();
                style_.destroy();
            }
            types[0].isExported2Video = true;
            types[0].isCyclicMode = true;
            types[0].isNeedFD = true;
            types[0].cfgIdx = 0;
            types[0].ZOrder = 20;
            effects.add(types[0]);
        }

        style.destroy();

        ENGINE.setEffect(true, types);
    }

    @Override
    public void undo() {
        // Clears every effect and, because false is passed, notifies listeners with a null
        // sticker.
        clearEffects(false);
    }

    @Override
    public void reset() {
        // Sends one time update with uniformTimePos 0 per effect, at z-orders counted from 20 by
        // position in effects. For example, two effects reset z-orders 20 and 21.
        QBaseCamEngine ENGINE = request.getCamEngine();
        if (effects == null || effects.size() == 0 || ENGINE == null) return;
        QCamEffectUpdateItem[] items = new QCamEffectUpdateItem[this.effects.size()];
        for (int i = 0; i < this.effects.size(); i++) {
            QTimeInfo obj = new QTimeInfo();
            obj.uniformTimePos = 0;
            QCamEffectUpdateItem item1 = new QCamEffectUpdateItem();
            item1.data = obj;
            item1.type = 4;
            item1.ZOrder = i + 20;
            items[i] = item1;
        }
        request.getCamEngine().updateEffect(false, items);
    }
    //endregion

    @Override
    public void setLocked(boolean isAlignRecord) {

    }

    @Override
    public void stop() {
        // Sends one trajectory update of type 13 at index 0 and z-order 20, with empty rectangle
        // and rotation lists.
        QCamTrajectory obj = new QCamTrajectory();
        obj.mData = new QCamTrajectory.QCamTrajectoryData();
        obj.mIndex = 0;
        obj.mData.mIsUseTimePos = false;
        obj.mData.mUpdateMode = 1;
        obj.mData.mRectRegionList = new QRect[0];
        obj.mData.mRotationList = new float[0];
        QCamEffectUpdateItem item1 = new QCamEffectUpdateItem();
        item1.data = obj;
        item1.type = 13;
        item1.ZOrder = 20;
        QCamEffectUpdateItem[] objs = new QCamEffectUpdateItem[1];
        objs[0] = item1;
        request.getCamEngine().updateEffect(true, objs);
    }

    @Override
    public void release() {

    }
}
