/*
 * Keeps the subtitle and sticker objects of a timeline in one place and exposes facades over them:
 * a transform listener that edits the current selection, a bubble manager that adds and removes
 * objects, a selection controller that hit-tests touches and steps through objects, and two output
 * registries that carry change events to the UI. Playback progress from the TimelineProvider
 * drives the visible-subtitle list, while start-time edits and add or remove calls re-sort
 * sortedObjects and push index updates. The selected object is shared state, read by both
 * controllers' callbacks and by every transform. release unregisters from the player and drops the
 * facades.
 */
package app.engine.overlay;

import android.graphics.Rect;

import app.theme.api.ThemeListener;
import app.theme.data.TimelineProvider;
import app.bubble.api.SubtitleEngineCallback;
import app.subtitle.engine.BubbleManager;
import app.subtitle.engine.TransformListener;
import app.subtitle.engine.FakeObjectController;
import app.subtitle.SubtitleChangeListener;
import app.log.Logger;

import com.selterel.mobile.engine.Output;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jallarix.engine.QEngine;

/**
 * 贴纸字幕的中心管理器, 贴纸和字幕的编辑器来源于这里. 编辑器可以获取贴纸和字幕的对象, 也可以对他们进行编辑.
 */
public class StickerSubtitleManager {
    /**
     * Log tag used when removeObject reports a removed subtitle or sticker.
     */
    private final static String TAG = "IEP-StickerSubtitle";
    /**
     * Source of playback progress, frame size and window; release sets it to null only after the
     * playback listener has been unregistered from it.
     */
    private TimelineProvider player;
    private SubtitleController subtitleController;
    private StickerController stickerController;
    // 当前可见的物体
    private LinkedList<FakeObject> visibleObjects = new LinkedList<>();
    /**
     * 排序过的物体列表, 按照startTime和createTime升序
     */
    private LinkedList<FakeObject> sortedObjects = new LinkedList<>();

    // 通知编辑器更新的接口
    private final Output<BubbleDataOutput> bubbleOutputs = new Output<>();
    /**
     * Selection listeners; each receives the new and the previous selection whenever this class
     * changes the selection.
     */
    private Output<SubtitleChangeListener> selectionOutputs = new Output<>();

    /**
     * Engine callback set through setListener; while it is null the objectProvider methods fall
     * back to null, 0 or a {0, 0} size.
     */
    private SubtitleEngineCallback listener;
    /**
     * Handed to both controllers so they reach the engine, template ids, effect counts and
     * measured sizes without holding the listener itself.
     */
    private FakeObject.FakeRequest objectProvider;
    private ThemeListener playbackListener;
    private TransformListener objectTransformListener;
    private BubbleManager objectEditListener;
    private FakeObjectController selectionListener;
    // 当前选择的物体
    private FakeObject selectedObject;
    /**
     * Selection held just before the latest change, passed as the second argument of onChanged;
     * each notifying path sets it before replacing selectedObject.
     */
    private FakeObject lastSelectedObject;

    public StickerSubtitleManager(TimelineProvider timelineProvider) {
        this.player = timelineProvider;
        // Each method reads listener at call time, so a callback set later by setListener is
        // picked up without rebuilding the controllers.
        this.objectProvider = new FakeObject.FakeRequest() {
            @Override
            public QEngine getEngine() {
                return listener != null ? listener.getEngine() : null;
            }

            @Override
            public long getTemplateId(String type) {
                return listener != null ? listener.getTemplateTtid(type) : 0;
            }

            @Override
            public int getSubtitleEffectIndex() {
                return listener != null ? listener.getEffectCount() : 0;
            }

            @Override
            public int getStickerEffectIndex() {
                return listener != null ? listener.getDefaultEffectCount() : 0;
            }

            @Override
            public int getHeight() {
                return player.getSourceHeight();
            }

            @Override
            public int getWidth() {
                return player.getSourceWidth();
            }

            @Override
            public Rect getScreenRect() {
                return player.getWindow();
            }

            @Override
            public int[] getStickerSize(String style) {
                return listener != null ? listener.getAnimatedFrameSize(style) : new int[]{0, 0};
            }

            @Override
            public int[] getSubtitleSize(String style, String text) {
                return listener != null ? listener.measureBubble(style, text) : new int[]{0, 0};
            }
        };
        // Only onPlayProgress reacts: every progress tick rebuilds the visible-subtitle list, and
        // the other playback events are ignored here.
        playbackListener = new ThemeListener() {
            @Override
            public void onTotalProgress(int totalProgress) {

            }

            @Override
            public void onPlayProgress(int progress) {
                updateVisibleObjects(progress);
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onWindowChanged(Rect videoWindow) {

            }

            @Override
            public void onCoverProgress(int coverProgress) {

            }

            @Override
            public void onFrameSizeChanged(int frameWidth, int frameHeight) {

            }
        };
        // Registered here and unregistered in release, which has to run while player is still set.
        player.getListeners().register(playbackListener);
        // Both controllers read the current selection through currentObject and route their change
        // events into the shared bubbleOutputs notifiers below.
        subtitleController = new SubtitleController(player, objectProvider, new SubtitleController.SubtitleCallback() {
            @Override
            public FakeObject getCurrent() {
                return currentObject();
            }

            @Override
            public void notifyChanged(SubtitleFObject subtitle, BubbleDataOutput.SubtitleChangedContent content) {
                notifySubtitleChanged(subtitle, content);
            }

            @Override
            public void notifyListChanged(List<SubtitleFObject> subtitles) {
                notifySubtitleListChanged(subtitles);
            }
        });
        stickerController = new StickerController(player, objectProvider, new StickerController.StickerCallback() {
            @Override
            public FakeObject getCurrent() {
                return currentObject();
            }

            @Override
            public void notifyChanged(StickerFObject sticker) {
                notifyStickerChanged(sticker);
            }

            @Override
            public void notifyListChanged(LinkedList<StickerFObject> stickers) {
                notifyStickerListChanged(stickers);
            }
        });

        // Every transform acts on the current selection only. When nothing is selected the call
        // does nothing, apart from setStartTime, which still re-sorts.
        objectTransformListener = new TransformListener() {

            @Override
            public void scale(float dSize) {

                FakeObject currentSticker = currentObject();
                if (currentSticker == null) {
                    return;
                }
                currentSticker.scale(dSize);
                // The subtitle branch reports Size so listeners can tell a resize from a move or
                // rotation; stickers only get a generic changed event.
                if (currentSticker instanceof SubtitleFObject) {
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onSubtitleChanged((SubtitleFObject) currentSticker, BubbleDataOutput.SubtitleChangedContent.Size);
                        }
                    }
                }
                if (currentSticker instanceof StickerFObject) {
                    // This sticker loop iterates bubbleOutputs without synchronizing on it, unlike
                    // the subtitle loop above.
                    for (BubbleDataOutput o : bubbleOutputs) {
                        o.onStickerChanged((StickerFObject) currentSticker);
                    }
                }
            }

            @Override
            public void setEndTime(int endTime) {
                FakeObject currentObject = currentObject();
                if (currentObject == null) {
                    return;
                }
                // Only the end time changes, and the sort keys are start time then creation time,
                // so no re-sort follows.
                currentObject.setEndTime(endTime);
                if (currentObject instanceof SubtitleFObject) {
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onSubtitleChanged((SubtitleFObject) currentObject, BubbleDataOutput.SubtitleChangedContent.Time);
                        }
                    }
                }
                if (currentObject instanceof StickerFObject) {
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onStickerChanged((StickerFObject) currentObject);
                        }
                    }
                }
            }

            @Override
            public void setStartTime(int startTime) {
                FakeObject currentObject = currentObject();
                if (currentObject == null) {
                    sortAndNotify(false);
                    return;
                }
                currentObject.setStartTime(startTime);
                if (currentObject instanceof SubtitleFObject) {
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onSubtitleChanged((SubtitleFObject) currentObject, BubbleDataOutput.SubtitleChangedContent.Time);
                        }
                    }
                }
                if (currentObject instanceof StickerFObject) {
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onStickerChanged((StickerFObject) currentObject);
                        }
                    }
                }
                // Start time is the primary sort key, so the change can move the object;
                // sortAndNotify(false) re-sorts and notifies only if some time index moved.
                sortAndNotify(false);
            }

            @Override
            public void rotate(float rotation) {
                FakeObject currentSticker = currentObject();
                if (currentSticker == null) {
                    return;
                }
                currentSticker.rotate(rotation);
                if (currentSticker instanceof SubtitleFObject) {
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            // Rotation as content tells listeners only the angle changed.
                            o.onSubtitleChanged((SubtitleFObject) currentSticker, BubbleDataOutput.SubtitleChangedContent.Rotation);
                        }
                    }
                }
                if (currentSticker instanceof StickerFObject) {
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onStickerChanged((StickerFObject) currentSticker);
                        }
                    }
                }
            }

            @Override
            public void translate(float x, float y) {

                FakeObject currentSticker = currentObject();
                if (currentSticker == null) {
                    return;
                }
                currentSticker.move(x, y);
                if (currentSticker instanceof SubtitleFObject) {
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            // Location as content tells listeners only the position changed.
                            o.onSubtitleChanged((SubtitleFObject) currentSticker, BubbleDataOutput.SubtitleChangedContent.Location);
                        }
                    }
                }
                if (currentSticker instanceof StickerFObject) {
                    for (BubbleDataOutput o : bubbleOutputs) {
                        o.onStickerChanged((StickerFObject) currentSticker);
                    }
                }
            }
        };

        objectEditListener = new BubbleManager() {

            @Override
            public List<FakeObject> getObjects() {
                // Returns the live visibleObjects list, not a copy; updateVisibleObjects clears
                // and refills it in place, so callers holding it see later changes.
                return visibleObjects;
            }

            @Override
            public void addObject(FakeObject object) {
                // Null is ignored; an object that is neither a subtitle nor a sticker passes
                // through both branches with no effect.
                if (object == null) {
                    return;
                }
                // Subtitles go to the controller list and to sortedObjects; the contains check
                // keeps a subtitle from entering the sorted list twice, and force=true makes
                // outputs hear the new order even if no index moved.
                if (object instanceof SubtitleFObject) {
                    subtitleController.getSubtitles().add((SubtitleFObject) object);
                    if (!sortedObjects.contains(object)) {
                        sortedObjects.add(object);
                        sortAndNotify(true);
                    }
                    // addObject does not recompute visibleObjects, so a subtitle added inside the
                    // current time range joins the visible list on the next progress update.
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onSubtitleAdded((SubtitleFObject) object);
                        }
                    }
                }
                // Stickers go only to the sticker controller list; addObject does not put them
                // into sortedObjects, so stepping with getNextObject and getPreviousObject skips
                // stickers added this way.
                if (object instanceof StickerFObject) {
                    stickerController.getStickers().add((StickerFObject) object);
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onStickerAdded((StickerFObject) object);
                        }
                    }
                }
            }

            @Override
            public void removeObject(FakeObject object) {
                if (object == null) {
                    return;
                }
                // Selection is dropped and announced before the object leaves any list, so
                // selection listeners still find it in the lists when onChanged names it as the
                // previous selection.
                if (selectedObject == object) {
                    lastSelectedObject = selectedObject;
                    selectedObject = null;
                    notifySelectionChanged();
                }
                // force=true because a removal can leave every remaining index unchanged, for
                // example removing the last entry, yet outputs still need the shorter list.
                if (sortedObjects.contains(object)) {
                    sortedObjects.remove(object);
                    sortAndNotify(true);
                }
                if (object instanceof SubtitleFObject) {
                    subtitleController.getSubtitles().remove(object);
                    // Recomputes visibility at the player's current position so a removed visible
                    // subtitle disappears without waiting for the next progress tick.
                    updateVisibleObjects(player.getPlayerProgress());
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onSubtitleRemoved((SubtitleFObject) object);
                        }
                    }
                    Logger.info(TAG, "移除字幕:" + ((SubtitleFObject) object).getText());
                    // 上移该字幕之后的层级
                    for (SubtitleFObject s : subtitleController.getSubtitles()) {
                        // Closes the gap in effect indices: with subtitles at 0, 1, 2, 3 and the
                        // one at 1 removed, 2 becomes 1 and 3 becomes 2, leaving 0, 1, 2. The
                        // removed object still reports its old index, which this comparison relies
                        // on.
                        if (s.getEffectIndex() > object.getEffectIndex()) {
                            s.setEffectIndex(s.getEffectIndex() - 1);
                        }
                    }
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            // The list-changed event follows the renumbering so outputs see the
                            // final indices.
                            o.onSubtitleListChanged(subtitleController.getSubtitles());
                        }
                    }
                }
                if (object instanceof StickerFObject) {
                    stickerController.getStickers().remove(object);
                    // Only subtitles feed visibleObjects; this refreshes that list against the
                    // current progress.
                    updateVisibleObjects(player.getPlayerProgress());
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onStickerRemoved((StickerFObject) object);
                        }
                    }
                    Logger.info(TAG, "移除贴纸:" + object.getEffectPath());
                    // 上移该贴纸之后的层级
                    for (StickerFObject ss : stickerController.getStickers()) {
                        // Same gap closing as for subtitles, applied to sticker effect indices.
                        if (ss.getEffectIndex() > object.getEffectIndex()) {
                            ss.setEffectIndex(ss.getEffectIndex() - 1);
                        }
                    }
                    synchronized (bubbleOutputs) {
                        for (BubbleDataOutput o : bubbleOutputs) {
                            o.onStickerListChanged(stickerController.getStickers());
                        }
                    }
                }
            }

            @Override
            public void refreshOutputs() {

                // Pushes both full lists to every output, stickers first, for example to an output
                // that registered after the objects were added.
                synchronized (bubbleOutputs) {
                    for (BubbleDataOutput o : bubbleOutputs) {
                        o.onStickerListChanged(getStickerController().getStickers());
                        o.onSubtitleListChanged(getSubtitleController().getSubtitles());
                    }
                }
            }

            @Override
            public List<FakeObject> getSortedObjects() {
                // Returns the live sorted list; changes made through it bypass sortAndNotify.
                return sortedObjects;
            }

            @Override
            public Output<BubbleDataOutput> getOutput() {
                return bubbleOutputs;
            }
        };

        selectionListener = new FakeObjectController() {
            @Override
            public boolean selectStickerAt(float touchX, float touchY) {

                // 贴纸: 选中时间范围内, 触摸区域内最后创建的贴纸
                FakeObject needSelected = null;
                // Hit test at the player's current progress: among stickers both in time and under
                // the touch, the greatest createTime wins, and on equal createTime the earlier one
                // in list order stays because the comparison is strict.
                List<StickerFObject> stickers = stickerController.getStickers();
                for (StickerFObject s : stickers) {
                    if (s.isInTimeRange(player.getPlayerProgress())) {
                        if (s.containsTouch(touchX, touchY)) {
                            if (needSelected == null || s.getCreateTime() > needSelected.getCreateTime()) {
                                needSelected = s;
                            }
                        }
                    }
                }
                // A miss leaves the current selection as it is rather than clearing it; the return
                // value tells the caller whether anything was hit.
                if (needSelected != null) {
                    lastSelectedObject = selectedObject;
                    selectedObject = needSelected;
                    notifySelectionChanged();
                }

                return needSelected != null;
            }

            @Override
            public boolean selectSubtitleAt(float touchX, float touchY) {

                // 字幕: 选中时间范围内, 触摸区域内最后创建的字幕
                FakeObject needSelected = null;
                // Same rule as selectStickerAt, applied to the subtitle list.
                List<SubtitleFObject> subtitles = subtitleController.getSubtitles();
                for (SubtitleFObject s : subtitles) {
                    if (s.isInTimeRange(player.getPlayerProgress())) {
                        if (s.containsTouch(touchX, touchY)) {
                            if (needSelected == null || s.getCreateTime() > needSelected.getCreateTime()) {
                                needSelected = s;
                            }
                        }
                    }
                }
                if (needSelected != null) {
                    lastSelectedObject = selectedObject;
                    selectedObject = needSelected;
                    notifySelectionChanged();
                }

                return needSelected != null;
            }

            @Override
            public FakeObject getSelected() {

                return selectedObject;
            }

            // Only returns a neighbour in sortedObjects order; the selection itself is left
            // unchanged.
            @Override
            public FakeObject getNextObject() {

                // An empty list yields null whether or not something is selected.
                if (sortedObjects.size() == 0) {
                    return null;
                }

                if (selectedObject != null) {
                    // indexOf is -1 when the selection is not in sortedObjects, such as a sticker
                    // added through addObject, so the step lands on index 0.
                    int index = sortedObjects.indexOf(selectedObject);
                    index += 1;
                    // Wraps from the last entry to the first. With a single entry that is
                    // selected, index 1 wraps to 0, which is the selection itself, so null is
                    // returned.
                    FakeObject needSelectedObj = (index < sortedObjects.size() ? sortedObjects.get(index) : sortedObjects.get(0));
                    if (needSelectedObj != selectedObject) {
                        return needSelectedObj;
                    } else {
                        return null;
                    }
                } else {
                    // No selection: picks the first object starting at or after the playhead. With
                    // starts 100, 500, 900 and progress 600 this is 900; at progress 1000 none
                    // qualifies and the first, 100, is returned.
                    int time = player.getPlayerProgress();
                    for (int i = 0; i < sortedObjects.size(); i++) {
                        FakeObject obj = sortedObjects.get(i);
                        if (obj.getStartTime() >= time) {
                            return obj;
                        }
                    }

                    return sortedObjects.get(0);
                }
            }

            @Override
            public FakeObject getPreviousObject() {

                if (sortedObjects.size() == 0) {
                    return null;
                }

                if (selectedObject != null) {
                    // When the selection is missing from sortedObjects, indexOf gives -1 and index
                    // -2 falls to the last entry.
                    int index = sortedObjects.indexOf(selectedObject);
                    index -= 1;
                    // Wraps from the first entry to the last; a lone selected entry yields null as
                    // in getNextObject.
                    FakeObject needSelectedObj = (index >= 0 ? sortedObjects.get(index) : sortedObjects.get(sortedObjects.size() - 1));
                    if (needSelectedObj != selectedObject) {
                        return needSelectedObj;
                    } else {
                        return null;
                    }
                } else {
                    // No selection: scans backwards for the last object starting at or before the
                    // playhead. With starts 100, 500, 900 and progress 600 this is 500; at
                    // progress 50 none qualifies and the last, 900, is returned.
                    int time = player.getPlayerProgress();
                    for (int i = sortedObjects.size() - 1; i >= 0; i--) {
                        FakeObject obj = sortedObjects.get(i);
                        if (obj.getStartTime() <= time) {
                            return obj;
                        }
                    }

                    return sortedObjects.get(sortedObjects.size() - 1);
                }
            }

            @Override
            public void clearSelection() {

                // Listeners are notified only when a selection existed, so repeated calls send
                // nothing.
                if (selectedObject != null) {
                    lastSelectedObject = selectedObject;
                    selectedObject = null;
                    notifySelectionChanged();
                }
            }

            @Override
            public Output<SubtitleChangeListener> getOutput() {

                return selectionOutputs;
            }

            @Override
            public void select(FakeObject sticker) {

                // Matches by identity, subtitles first; an object in neither list leaves the
                // selection unchanged and sends no event. Reselecting the current object still
                // notifies, with the same object as new and previous selection.
                for (SubtitleFObject obj : subtitleController.getSubtitles()) {
                    if (obj == sticker) {
                        lastSelectedObject = selectedObject;
                        selectedObject = obj;
                        notifySelectionChanged();
                        return;
                    }
                }

                for (StickerFObject obj : stickerController.getStickers()) {
                    if (obj == sticker) {
                        lastSelectedObject = selectedObject;
                        selectedObject = obj;
                        notifySelectionChanged();
                        break;
                    }
                }
            }
        };
    }

    /**
     * Runs after selectedObject and lastSelectedObject are both set; listeners receive (new,
     * previous), and either may be null.
     */
    private void notifySelectionChanged() {

        synchronized (selectionOutputs) {
            Iterator<SubtitleChangeListener> it = selectionOutputs.iterator();
            while (it.hasNext()) {
                it.next().onChanged(selectedObject, lastSelectedObject);
            }
        }
    }

    /**
     * Target for StickerController change events; holds the bubbleOutputs lock while iterating, as
     * the other notifiers here do.
     */
    private void notifyStickerChanged(StickerFObject sticker) {

        synchronized (bubbleOutputs) {
            Iterator<BubbleDataOutput> it = bubbleOutputs.iterator();
            while (it.hasNext()) {
                it.next().onStickerChanged(sticker);
            }
        }
    }

    private void notifyStickerListChanged(List<StickerFObject> list) {

        synchronized (bubbleOutputs) {
            Iterator<BubbleDataOutput> it = bubbleOutputs.iterator();
            while (it.hasNext()) {
                it.next().onStickerListChanged(list);
            }
        }
    }

    /**
     * Relays the controller's change kind unchanged to every output.
     */
    private void notifySubtitleChanged(SubtitleFObject subtitle, BubbleDataOutput.SubtitleChangedContent content) {

        synchronized (bubbleOutputs) {
            Iterator<BubbleDataOutput> it = bubbleOutputs.iterator();

            while (it.hasNext()) {
                it.next().onSubtitleChanged(subtitle, content);
            }
        }
    }

    private void notifySubtitleListChanged(List<SubtitleFObject> list) {

        synchronized (bubbleOutputs) {
            Iterator<BubbleDataOutput> it = bubbleOutputs.iterator();

            while (it.hasNext()) {
                it.next().onSubtitleListChanged(list);
            }
        }
    }

    /**
     * Z值排序方法. sortedObjects会调用该方法进行排序.
     */
    public class ZOrderComparator implements Comparator<FakeObject> {
        @Override
        public int compare(FakeObject lhs, FakeObject rhs) {

            // Orders by startTime, then by createTime. Example: A starts at 100 created at 5, B
            // starts at 100 created at 3, C starts at 50; the order is C, B, A.
            if (lhs.getStartTime() < rhs.getStartTime()) {
                return -1;
            } else if (lhs.getStartTime() > rhs.getStartTime()) {
                return 1;
            } else {
                if (lhs.getCreateTime() < rhs.getCreateTime()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * force makes outputs hear the order even when no index changed, which addObject and
     * removeObject rely on.
     */
    private void sortAndNotify(boolean force) {

        boolean updated = false;
        synchronized (sortedObjects) {
            Collections.sort(sortedObjects, new ZOrderComparator());
            for (int i = 0; i < sortedObjects.size(); i++) {
                // updateTimeIndex is called on every entry, not stopped at the first true, so each
                // object gets its new position; any true return marks the order as changed.
                if (sortedObjects.get(i).updateTimeIndex(i)) {
                    updated = true;
                }
            }
        }
        // 刷新索引的行为使得Z轴改变
        if (updated || force) {
            // 通知所有BubbleDataOutput更新
            synchronized (bubbleOutputs) {
                Iterator<BubbleDataOutput> it = bubbleOutputs.iterator();

                while (it.hasNext()) {
                    // Outputs receive the live sortedObjects list, after the lock on it has been
                    // released.
                    it.next().onSortedObjectsChanged(sortedObjects);
                }
            }
        }
    }

    /**
     * Clears the selection when time falls outside its start to end range, both ends inclusive:
     * with start 100 and end 300, time 300 keeps it and 301 clears it.
     */
    private void deselectIfOutOfRange(int time) {
        if (selectedObject != null) {
            if (selectedObject.getStartTime() > time || selectedObject.getEndTime() < time) {
                lastSelectedObject = selectedObject;
                selectedObject = null;
                notifySelectionChanged();
            }
        }
    }

    /**
     * visible更新的时候, 一定会回调到BubbleOutput的onVisibleChanged
     */
    private void updateVisibleObjects(int time) {
        // old objects
        LinkedList<FakeObject> oldObjects = new LinkedList<>(visibleObjects);
        // updateVisibleObjects
        visibleObjects.clear();
        // This rebuild adds only subtitles; stickers are not considered.
        for (SubtitleFObject s : subtitleController.getSubtitles()) {
            if (s.isInTimeRange(time)) {
                visibleObjects.add(s);
            }
        }

        boolean changed = false;
        // Compares as sets: reordering alone counts as no change, so {A, B} to {B, A} sends
        // nothing, while {A} to {A, B} sends onVisibleChanged.
        if (oldObjects.containsAll(visibleObjects) && visibleObjects.containsAll(oldObjects)) {
            changed = false;
        } else {
            changed = true;
        }

        if (changed) {
            // refresh bubble view
            synchronized (bubbleOutputs) {
                Iterator<BubbleDataOutput> it = bubbleOutputs.iterator();

                while (it.hasNext()) {
                    // Outputs get the live visibleObjects list, which the next call clears and
                    // refills.
                    it.next().onVisibleChanged(visibleObjects);
                }
            }
        }
    }

    /**
     * Transforms and both controller callbacks read the selection through here.
     */
    private FakeObject currentObject() {
        return selectedObject;
    }

    public StickerController getStickerController() {
        return stickerController;
    }

    public SubtitleController getSubtitleController() {
        return subtitleController;
    }

    /**
     * Can be called at any time; objectProvider reads this field on each request.
     */
    public void setListener(SubtitleEngineCallback listener) {
        this.listener = listener;
    }

    public void release() {
        subtitleController.release();
        bubbleOutputs.clear();
        selectionOutputs.clear();
        // Unregistering needs player still set, and it stops progress ticks from rebuilding
        // visibleObjects after the lists below are cleared.
        this.player.getListeners().unRegister(playbackListener);

        player = null;
        visibleObjects.clear();
        sortedObjects.clear();
        selectedObject = null;
        lastSelectedObject = null;

        // After this, getTransformListener, getBubbleManager and getFakeObjectController return
        // null.
        selectionListener = null;
        objectEditListener = null;
        objectTransformListener = null;
    }

    @Override
    public String toString() {
        // One line per controller, subtitles first.
        StringBuffer buffer = new StringBuffer();
        buffer.append(subtitleController.toString()).append("\n")
                .append(stickerController.toString()).append("\n");
        return buffer.toString();
    }

    // 返回对当前物体进行移动、旋转、缩放和修改时间的对象
    public TransformListener getTransformListener() {

        return objectTransformListener;
    }

    // 返回添加、删除物体的对象
    public BubbleManager getBubbleManager() {

        return objectEditListener;
    }

    // 返回控制Bubble等UI刷新的output
    public Output<BubbleDataOutput> getBubbleOutputs() {

        // Same registry the bubble manager returns from getOutput; outputs registered through
        // either receive all object, list, order and visibility events.
        return bubbleOutputs;
    }

    // 返回控制选择的Listener
    public FakeObjectController getFakeObjectController() {

        return selectionListener;
    }

    // 返回选择Output, 用于通知选中场景的UI
    public Output<SubtitleChangeListener> getSubtitleChangeListeners() {

        // Same registry FakeObjectController.getOutput returns.
        return selectionOutputs;
    }
}
