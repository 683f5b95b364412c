/*
 * Gathers the effects that a batch apply placed on track 20 so they can be released later. doWork
 * bounds trackIndex by the session's track-20 clip list and requires every clip to have a name. On
 * sub-effect tracks that name must also match property 4302 of some effect on the track. For each
 * clip it then adds the effect at trackIndex + i; releaseEffects releases and empties what was
 * gathered. Undo is a ClipBatchApplyAction for the same clips with startIndex -1 and copying
 * enabled.
 */
package app.effect.action;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.clip.edit.EditEngine;
import app.clip.model2.MaterialClip;
import app.clip.effects.QEffectOps;
import app.effect.sub.SubEffectUtils;
import app.engine.queue.EngineResult;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

/**
 * 文本特效集合操作
 * 收集并管理轨道上的文本特效效果
 */
public class TextEffectCollectAction extends BaseEffectOperation {
    private List<MaterialClip> clips;          // 片段列表
    private int startIndex;               // 起始索引
    private int trackIndex;               // 轨道索引
    private List<QEffect> collectedEffects = new ArrayList<>();

    public TextEffectCollectAction(EditEngine editEngine, int trackIndex, List<MaterialClip> clips, int startIndex) {
        super(editEngine);
        this.trackIndex = trackIndex;
        this.clips = clips;
        this.startIndex = startIndex;
    }

    /**
     * Scans every effect on the track and returns true at the first whose property 4302 equals
     * text. A missing storyboard or an empty track gives false, and a null property value never
     * matches.
     */
    private boolean hasTextNamed(String text) {


        QStoryboard storyboard = getEditEngine().getStoryboard();
        if (storyboard == null) {
            return false;
        }
        int effectCount = QEffectOps.getEffectCount(getEditEngine().getStoryboard(), getTrackId());
        if (effectCount <= 0) {
            return false;
        }

        for (int i = 0; i < effectCount; i++) {
            QEffect clipEffect = QEffectOps.getClipEffect(getEditEngine().getStoryboard(), getTrackId(), i);
            if (clipEffect == null) {
                continue;
            }
            if (text.equals((String) clipEffect.getProperty(4302))) {
                return true;
            }
        }
        return false;
    }

    
    public int getStartIndex() {
        return startIndex;
    }

    
    public List<MaterialClip> getClips() {
        return clips;
    }

    /**
     * Each gathered effect is released through QEffectOps before the list is emptied.
     */
    public void releaseEffects() {
        if (collectedEffects == null || collectedEffects.isEmpty()) return;
        for (QEffect qEffect : collectedEffects) {
            QEffectOps.releaseEffect(qEffect);
        }
        collectedEffects.clear();
    }
    
    /**
     * 创建撤销工作
     */
    @Override
    public EngineResult createUndoWork() {
        return new ClipBatchApplyAction(getEditEngine(), trackIndex, clips,-1, true);
    }

    @Override
    public boolean doWork() {
        TimelineTracks session = getEditEngine().getSession();

        if(session == null)return false;

        // This list only bounds trackIndex; with 4 clips the valid indices are 0 to 3.
        List<MaterialClip> textClips = session.getClipList(20);

        if(textClips == null)return false;

        if(clips == null || clips.isEmpty()){
            return  false;
        }

        int trackCount = textClips.size();
        if (trackIndex < 0 || trackIndex >= trackCount) {
            return false;
        }

        for (int i = 0; i < clips.size(); i++) {
            MaterialClip clip = clips.get(i);

            String text = clip.getName();

            // An empty name or a failed text check returns false partway through the loop, leaving
            // effects already added for earlier clips in collectedEffects.
            if(TextUtils.isEmpty(text))return  false;

            /* 验证是否包含文字 */
            if(SubEffectUtils.isSubEffectType(getTrackId())){
                boolean exist = hasTextNamed(text);
                if(!exist){
                    return  false;
                }
            }

            QEffect effect;
            // Clip i is looked up at trackIndex + i, where ClipBatchApplyAction put it. doWork never
            // clears collectedEffects; only releaseEffects does.
            effect = SubEffectUtils.getSubEffectAt(getEditEngine().getStoryboard(), clip.trackId, trackIndex + i);
            if (effect != null) {
                collectedEffects.add(effect);
            }
        }

        // True when anything is gathered, which can include effects kept from earlier runs.
        return !collectedEffects.isEmpty();
    }


    @Override
    public int getEngineIndex() {
        return trackIndex;
    }

    @Override
    @SuppressLint("WrongConstant")
    public int getEffectType() {
        return 40;
    }
    @Override
    public boolean needsRefresh() {
        return false;
    }

    @Override
    public boolean needsStoryboard() {
        return true;
    }

    @Override
    public MaterialClip getDataModel() {
        return null;
    }
    @LayerIdAnnotation
    @Override
    public int getTrackId() {
        return 20;
    }
}
