/*
 * Builds and edits subtitle overlay objects the same way as stickers, with added text, colour and
 * a bubble template. New subtitles start as a single space at the centre, at full size, with a
 * span clamped from the playhead to the timeline end. Existing subtitles are rebuilt from an
 * engine effect whose source is a bubble text source, and their template file is looked up through
 * a module service. The SubtitleListener from the constructor edits the callback's current object
 * and tags each change notice with what changed. Its batch methods save, restore or clear
 * snapshots of every subtitle, and release empties the list and drops the references, so it
 * belongs last.
 */
package app.engine.overlay;

import android.text.TextUtils;

import app.theme.data.TimelineProvider;
import app.subtitle.engine.SubtitleListener;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;
import com.selterel.mobile.engineapi.api.subtitle.output.BubbleDataOutput;

import java.util.LinkedList;
import java.util.List;

import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.utils.QRect;

/**
 *  字幕管理
 */

public class SubtitleController {
    /**
     * getCurrent may return a non-subtitle object; notifyChanged carries a tag so the host can
     * update only the changed part, and notifyListChanged reports a refresh of the whole list.
     */
    public interface SubtitleCallback{
        FakeObject getCurrent();
        void notifyChanged(SubtitleFObject subtitle, BubbleDataOutput.SubtitleChangedContent changedContent);
        void notifyListChanged(List<SubtitleFObject> subtitles);
    }

    private TimelineProvider timeline;

    private SubtitleListener listener;

    private SubtitleCallback callback;

    /**
     * Live list returned by both getSubtitles methods and walked by the batch listener methods.
     */
    private LinkedList<SubtitleFObject> subtitles;

    public static final int MIN_DURATION = 300;
    public static final int MAX_DURATION = 2000;

    private FakeObject.FakeRequest fakeRequest;

    public static final String TEST_TEXT="THIS IS TEST";

    public SubtitleController(TimelineProvider timeline, FakeObject.FakeRequest fakeRequest, SubtitleCallback req){
        this.timeline=timeline;
        this.callback=req;
        this.fakeRequest=fakeRequest;
        this.subtitles=new LinkedList<>();
        this.listener=new SubtitleListener() {
            @Override
            public void clearAll() {
                // Drops the snapshot of each subtitle, ending a batch edit begun with saveAll.
                for(SubtitleFObject object:subtitles){
                    object.clearSavedState();
                }
            }

            @Override
            public void saveAll() {
                // Snapshots every subtitle so that restoreAll can undo a batch edit.
                for(SubtitleFObject object:subtitles){
                    object.saveToBundle();
                }
            }

            @Override
            public void restoreAll() {
                // Restores each subtitle, then sends a single list notice rather than one notice
                // per item.
                for(SubtitleFObject object:subtitles){
                    object.restoreFromBundle();
                }
                callback.notifyListChanged(subtitles);
            }

            @Override
            public void updateText(String text) {
                FakeObject object=callback.getCurrent();
                if(object instanceof SubtitleFObject){
                    ((SubtitleFObject)object).setText(text);
                    // Unlike setOpenAnim, a text notice is sent even when the text is unchanged.
                    callback.notifyChanged((SubtitleFObject)object, BubbleDataOutput.SubtitleChangedContent.Text);
                }
            }

            @Override
            public void setColor(int value) {
                FakeObject current=callback.getCurrent();
                if(current!=null&&current instanceof SubtitleFObject){
                    ((SubtitleFObject) current).setColor(value);
                    callback.notifyChanged((SubtitleFObject)current, BubbleDataOutput.SubtitleChangedContent.Color);
                }
            }

            @Override
            public void setSize(float scale) {
                FakeObject object=callback.getCurrent();
                if(object!=null&&object instanceof SubtitleFObject){
                   // The scale is passed straight to the object; the Size tag lets the host redraw
                   // only the size.
                   object.setSize(scale);
                   callback.notifyChanged((SubtitleFObject) object, BubbleDataOutput.SubtitleChangedContent.Size);
                }
            }

            @Override
            public void changeTemplate(String file) {
                FakeObject object=callback.getCurrent();
                if(object instanceof SubtitleFObject){
                    object.setEffectPath(file);
                    callback.notifyChanged((SubtitleFObject)object, BubbleDataOutput.SubtitleChangedContent.Effect);
                }
            }

            @Override
            public void setOpenAnim(boolean openAnim) {
                FakeObject object=callback.getCurrent();
                if(object instanceof SubtitleFObject){
                    if(object.isOpenAnim()!=openAnim) {
                        object.setOpenAnim(openAnim);
                        callback.notifyChanged((SubtitleFObject) object, BubbleDataOutput.SubtitleChangedContent.OpenAnim);
                    }
                }
            }

            @Override
            public LinkedList<SubtitleFObject> getSubtitles() {
                return subtitles;
            }

            @Override
            public void startEdit(SubtitleFObject lastSelect) {
                if(lastSelect==null){
                    return;
                }
                // Same snapshot cycle as saveAll, but for one object: startEdit saves, cancelEdit
                // restores and notifies with All because any property may have reverted, and
                // finishEdit drops the snapshot.
                lastSelect.saveToBundle();
            }

            @Override
            public void cancelEdit(SubtitleFObject lastSelect) {
                if(lastSelect==null){
                    return;
                }
                lastSelect.restoreFromBundle();
                callback.notifyChanged(lastSelect,BubbleDataOutput.SubtitleChangedContent.All);
            }

            @Override
            public void finishEdit(SubtitleFObject lastSelect) {
                if(lastSelect==null){
                    return;
                }
                lastSelect.clearSavedState();
            }

            @Override
            public void refreshSubtitle(boolean openAnim,SubtitleFObject targetSubtitleFObject) {
                if(targetSubtitleFObject!=null){
                    if(targetSubtitleFObject.isOpenAnim()!=openAnim) {
                        targetSubtitleFObject.setOpenAnim(openAnim);
                        callback.notifyChanged(targetSubtitleFObject, BubbleDataOutput.SubtitleChangedContent.OpenAnim);
                    }
                }
            }
        };
    }

    /**
     * Clears the shared list and nulls callback, timeline and listener; after this, createSubtitle
     * and any listener method that calls the callback cannot be used.
     */
    public void release(){
        subtitles.clear();
        callback=null;
        timeline=null;
        listener=null;
    }

    public LinkedList<SubtitleFObject> getSubtitles() {
        return subtitles;
    }

    public SubtitleListener getListener() {
        return listener;
    }

    public SubtitleFObject createSubtitle(String file,int groupId){
        SubtitleFObject object=new SubtitleFObject(fakeRequest);
        // The text starts as a single space rather than empty.
        object.setText(" ");
        object.setEffectPath(file);
        object.setX(0.5f);
        object.setY(0.5f);
        object.setAngle(0.0f);
        object.setSize(1.0f);
        object.setGroupId(groupId);

        // Same clamp as for stickers: playhead 500 with total 600 leaves a 100 gap, so start
        // becomes 300; playhead 500 with total 5000 gives end 2500.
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

    public SubtitleFObject createSubtitleFromEffect(QEffect effect, int effectIndex, int groupId){
        if(effect==null){
            return null;
        }
        SubtitleFObject object=new SubtitleFObject(fakeRequest,effectIndex);
        // effect property ids: 4104 source, 4102 region, 4098 time range
        QBubbleTextSource source=(QBubbleTextSource)((QMediaSource)effect.getProperty(4104)).getSource();
        object.setGroupId(groupId);
        object.setNew(false);
        object.setAngle(source.getRotateAngle());
        object.setColor(source.getTextColor());
        object.setText(source.getText());

        QRect rect=(QRect)effect.getProperty(4102);
        if(rect!=null) {
            // X and Y are the rect centre divided by 10000: top 1000 and bottom 3000 give Y 0.2.
            object.setX((float) (rect.left + rect.right) / 2f / 10000f);
            object.setY((float) (rect.bottom + rect.top) / 2f / 10000f);
        }

        QRange range=(QRange)effect.getProperty(4098);
        // The range is start and length, so (2000, 800) spans 2000 to 2800.
        object.setStartTime(range.get(0));
        object.setEndTime(range.get(0)+range.get(1));

        // The template service resolves the bubble template id to a file path; an empty path falls
        // back to a fixed built-in asset, so the object always ends up with an effect path.
        String file= ModuleServiceMgr.getService(ITemplateService2.class).getVidTemplateByTtidLong(source.getBubbleTemplateID()).getFilePath();
        if(!TextUtils.isEmpty(file)) {
            object.setEffectPath(file);
        }else{
            object.setEffectPath("assets_android://jallarix/bubbleframe/0x0900500000080001.xyt");
        }

        // The rect is read here with the same null check used above, so an effect with no region
        // property keeps its default width.
        if(rect!=null) {
            object.fitToWidth(rect.right-rect.left);
        }
        return object;
    }

    @Override
    public String toString() {
        // Same format as the sticker version: a Subtitle(n) header, then one line per subtitle, or
        // Subtitle(0) if the list is null.
        StringBuffer value=new StringBuffer();
        if(subtitles!=null){
            value.append("Subtitle(");
            value.append(subtitles.size());
            value.append(")\n");
            for(SubtitleFObject object:subtitles){
                value.append(object.toString());
                value.append("\n");
            }
        }else{
            value.append("Subtitle(");
            value.append(0);
            value.append(")\n");
        }
        return value.toString();
    }
}
