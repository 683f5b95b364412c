/*
 * Builds and edits sticker overlay objects for a timeline editor. New stickers are centred at a
 * small default size, with a time span clamped from the playhead to the timeline end. Existing
 * stickers are rebuilt from an engine effect's source, rotation, region and time range. The
 * StickerListener made in the constructor edits either the object the callback reports as current
 * or a sticker passed to it, and reports each change back through that callback. The listener and
 * getStickers share one live list.
 */
package app.engine.overlay;

import android.text.TextUtils;

import app.theme.data.TimelineProvider;
import app.subtitle.engine.StickerListener;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;

import java.util.LinkedList;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.utils.QRect;

/**
 *  贴纸管理
 */

public class StickerController {
    /**
     * Supplied by the host: getCurrent returns the selected object, which may be of another kind,
     * so listener methods check for StickerFObject before acting on it.
     */
    public interface StickerCallback{
        FakeObject getCurrent();
        void notifyChanged(StickerFObject sticker);
        void notifyListChanged(LinkedList<StickerFObject> stickers);
    }

    private TimelineProvider timeline;

    private StickerListener listener;

    private StickerCallback callback;

    /**
     * Live list handed out by both getStickers methods; neither returns a copy, so callers see and
     * make the same changes.
     */
    private LinkedList<StickerFObject> stickers;


    private FakeObject.FakeRequest fakeRequest;

    /**
     * Initial size for stickers made by createSticker; subtitles start at 1.0 instead.
     */
    private float defaultScale=0.05f;


    /**
     * Bounds on a new sticker's span, in the same units as the timeline progress values.
     */
    public static final int MIN_DURATION = 300;
    public static final int MAX_DURATION = 2000;

    public StickerController(TimelineProvider timeline, FakeObject.FakeRequest fakeRequest, StickerCallback req){
        this.timeline=timeline;
        this.fakeRequest=fakeRequest;
        this.callback=req;
        this.stickers=new LinkedList<>();

        this.listener=new StickerListener() {
            @Override
            public void setEffectPath(String file) {
                FakeObject object=callback.getCurrent();
                if(object instanceof StickerFObject){
                    object.setEffectPath(file);
                    callback.notifyChanged((StickerFObject)object);
                }
            }

            @Override
            public void setOpenAnim(boolean openAnim) {
                FakeObject object=callback.getCurrent();
                if(object instanceof StickerFObject){
                    // Notifies only on an actual change, so setting the same value twice raises a
                    // single notice.
                    if(object.isOpenAnim()!=openAnim) {
                        object.setOpenAnim(openAnim);
                        callback.notifyChanged((StickerFObject) object);
                    }
                }
            }

            @Override
            public LinkedList<StickerFObject> getStickers() {
                return stickers;
            }

            @Override
            public void enterEdit(StickerFObject lastSelect) {
                if(lastSelect==null){
                    return;
                }
                // The snapshot taken here is what discardSticker restores and exitEdit drops, so
                // enterEdit must come first for a discard to undo anything.
                lastSelect.saveToBundle();
            }

            @Override
            public void discardSticker(StickerFObject lastSelect) {
                if(lastSelect==null){
                    return;
                }
                lastSelect.restoreFromBundle();
                // Notifies after restoring so the host redraws the pre-edit state.
                callback.notifyChanged(lastSelect);
            }

            @Override
            public void exitEdit(StickerFObject lastSelect) {
                if(lastSelect==null){
                    return;
                }
                lastSelect.clearSavedState();
            }

            @Override
            public void setStickerEnabled(boolean openAnim,  StickerFObject targetStickerFObject) {
                if(targetStickerFObject!=null){
                    if(targetStickerFObject.isOpenAnim()!=openAnim) {
                        targetStickerFObject.setOpenAnim(openAnim);
                        callback.notifyChanged(targetStickerFObject);
                    }
                }
            }
        };
    }

    public LinkedList<StickerFObject> getStickers() {
        return stickers;
    }

    public StickerListener getListener() {
        return listener;
    }

    public StickerFObject createSticker(String file,int groupId){
        StickerFObject object=new StickerFObject(fakeRequest);
        object.setEffectPath(file);
        object.setX(0.5f);
        object.setY(0.5f);
        object.setAngle(0.0f);
        object.setSize(defaultScale);
        object.setGroupId(groupId);

        // The span runs from the playhead to the timeline end, then is clamped: with playhead 9900
        // and total 10000 the 100 gap is under MIN_DURATION, so start moves back to 9700; with
        // playhead 1000 the 9000 gap reaches MAX_DURATION, so end becomes 3000.
        int start=timeline.getPlayerProgress();
        int end=timeline.getTotalProgress();

        int duration=end-start;
        if(duration<MIN_DURATION){
            start=end-MIN_DURATION;
        }else{
            if(duration>=MAX_DURATION){
                end=start+MAX_DURATION;
            }
        }
        object.setStartTime(start);
        object.setEndTime(end);
        return object;
    }

    public StickerFObject createStickerFromEffect(QEffect effect,int effectIndex,int groupId){
        // A null effect yields null, so callers must check the result.
        if(effect==null){
            return null;
        }
        // Built with the effect index and marked not new, tying the object to an effect that
        // already exists in the engine.
        StickerFObject object=new StickerFObject(fakeRequest,effectIndex);
        // effect property ids: 4104 source, 4121 rotation, 4102 region, 4098 time range
        String file=(String)((QMediaSource)effect.getProperty(4104)).getSource();
        object.setGroupId(groupId);
        object.setNew(false);
        object.setAngle((Float)effect.getProperty(4121));
        QRect rect=(QRect)effect.getProperty(4102);
        if(rect!=null) {
            // The centre is the rect midpoint divided by 10000: left 2000 and right 6000 give X
            // 0.4.
            object.setX((float) (rect.left + rect.right) / 2f / 10000f);
            object.setY((float) (rect.bottom + rect.top) / 2f / 10000f);
        }
        QRange range=(QRange)effect.getProperty(4098);
        object.setStartTime(range.get(0));
        // The range holds start and length, so (1000, 500) gives a span from 1000 to 1500.
        object.setEndTime(range.get(0)+range.get(1));

        // An empty source path leaves whatever effect path the constructor set.
        if(!TextUtils.isEmpty(file)) {
            object.setEffectPath(file);
        }

        // The width comes from the rect, so it is fitted only when the region property is present.
        if(rect!=null) {
            object.fitToWidth(rect.right-rect.left);
        }

        return object;
    }

    @Override
    public String toString() {
        // Prints a header with the count, such as Sticker(2), then one line per sticker; a null
        // list prints Sticker(0).
        StringBuffer value=new StringBuffer();
        if(stickers!=null){
            value.append("Sticker(");
            value.append(stickers.size());
            value.append(")\n");
            for(StickerFObject object:stickers){
                value.append(object.toString());
                value.append("\n");
            }
        }else{
            value.append("Sticker(");
            value.append(0);
            value.append(")\n");
        }
        return value.toString();
    }
}
