/*
 * Declares the calls an editing timeline offers to effect actions: clip placement, timing,
 * thumbnails, key frames, plugin models and effect settings for MaterialClip objects on tracks.
 * Most members locate their target by an int index plus a MaterialClip. Many take two arguments of
 * one type, such as two EffectKey, VeRange or ThePluginModel values, so a single call carries a
 * pair that can be told apart only by argument order. Being an interface, it fixes no state and no
 * call order.
 */
package app.effect.action;

import android.graphics.Bitmap;

import com.dordeno.jallarix.sdk.editor.MotionTileDataModel;
import com.dordeno.jallarix.sdk.editor.cache.keyframe.EffectKeyFrameCollection;
import com.dordeno.jallarix.sdk.editor.effect.EffectOperateUpdateChromaColor;
import com.dordeno.jallarix.sdk.editor.frame.ThePluginModel;
import com.dordeno.jallarix.sdk.editor.qrcode.AnimatorQRcodeModel;
import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.utils.QBitmap;

import app.clip.edit.EffectRangeOperation;
import app.clip.model.EffectMaskModel;
import app.clip.model.EffectRef;
import app.clip.model2.MaterialClip;
import app.engine.listener.StartListener;

public interface TimelineTracks {
    /**
     * Keyed by track id rather than by index and clip; getClipList, moveClip, reorderClips,
     * insertClip and splitClip also take a track id.
     */
    void resetClip(int trackId, MaterialClip clip);

    /**
     * Marking the listener final binds no implementation, since Java lets an implementing method
     * drop or add final on a parameter; onEngineNotify has the same signature.
     */
    void onEngineEvent(final StartListener listener);

    void setClipPosition(int index, MaterialClip clip, float x, float y);

    int queryEffectId(String resolverId, int type);

    void updateRange(int index, MaterialClip clip, SubItemSourceAction.SourceRef source, SubItemSourceAction.SourceRef params);

    List<MaterialClip> getClipList(int trackId);

    /**
     * Unlike most clip members it has no leading index: the two clips and a position locate the
     * change, and the boolean log also appears in setClipThumbnail, updateEffectTrack and
     * updateEffectSource.
     */
    void swapClips(MaterialClip clip1, MaterialClip clip2, int position, boolean log);

    void setClipSpeed(int index, MaterialClip clip, float speed);

    void replaceClip(int index, MaterialClip oldClip, MaterialClip newClip);

    void setClipThumbnail(int index, MaterialClip clip, final Bitmap bitmap, boolean log);

    /**
     * The clip comes first and the track id second, the reverse of the index-first order used
     * elsewhere, so calls must follow this order.
     */
    void updateKeyFrames(MaterialClip clip, int trackId, AttributeEffectAction.AttributeSpec src, AttributeEffectAction.AttributeSpec dst);

    void moveClip(int trackId, int position, MaterialClip clip, MaterialClip clip2, int pos);

    void setClipCover(int index, MaterialClip clip, Bitmap bitmap);

    /**
     * Takes ArrayList rather than List, so a caller holding another List type must copy it into an
     * ArrayList first.
     */
    void setClipTimestamps(MaterialClip clip, ArrayList<Long> stamps1, ArrayList<Long> stamps2);

    void insertClip(int trackId, MaterialClip clip1, MaterialClip clip2, int startTime, int duration,
                    boolean isLast, boolean removeFirst);

    void setClipTrim(int index, MaterialClip clip, int start, int end);

    void applyEffectProperties(int index, MaterialClip clip, List<QEffect> effects, Map<String, Float> oldParams, Map<String, Float> newParams);

    /**
     * Looks up a clip by a string and an int type instead of by index, the same string-plus-type
     * shape as queryEffectId.
     */
    MaterialClip findClip(String value, int type);

    /**
     * Two clips, two key-frame collections and two flags arrive as pairs, plus int start and end
     * times; nothing but position separates each pair.
     */
    void updateKeyFrameCollections(int index, MaterialClip clip, MaterialClip clip2,
                                   EffectKeyFrameCollection kfc1, EffectKeyFrameCollection kfc2,
                                   boolean flag1, boolean flag2, int startTime, int endTime);

    void updateClipThumbnails(int index, MaterialClip clip, MaterialClip clip2,
                              VeMSize size, Bitmap bitmap1, Bitmap bitmap2);

    /**
     * The lockCenter and updateTimeline flags recur in setEffectRange, where they come before a
     * VeRange instead of after two int bounds.
     */
    void setClipRange(int index, MaterialClip clip, int start, int end, boolean lockCenter, boolean updateTimeline);

    void setClipDuration(int index, MaterialClip clip, int duration, VeRange range, VeRange originRange);

    /**
     * Both time lengths are long, unlike the int times taken by insertClip, setClipTrim and
     * setClipRange.
     */
    void updatePluginModels(int index, MaterialClip clip, List<ThePluginModel> oldModels, List<ThePluginModel> newModels,
                            long timeLength, long timeLength2);

    void updateMotionTile(int index, MaterialClip clip, MotionTileDataModel oldTile, MotionTileDataModel newTile);

    void clearAll();

    void reorderClips(int trackId, int position, MaterialClip clip, MaterialClip clip2, int pos);

    /**
     * The only boolean-returning member; it takes just three ints, with no clip or track id.
     */
    boolean isValidIndex(int index, int size, int bound);

    void setPluginModel(int index, MaterialClip clip, ThePluginModel model, boolean unloadOnly);

    void removeEffect(int index);

    /**
     * Takes two SubEffectOperation.EffectKey values, the same type that SubEffectOperation holds
     * as its primary and secondary key.
     */
    void updateEffectTags(int index, MaterialClip clip, SubEffectOperation.EffectKey key, SubEffectOperation.EffectKey key2);

    void addPluginModel(int index, MaterialClip clip, ThePluginModel model, boolean unloadOnly);

    void updateEffectTrack(int index, MaterialClip clip, ComboEffectOperation.ComboItemInfo oldInfo, ComboEffectOperation.ComboItemInfo newInfo,
                           int position, boolean log, String tag);

    void setEffectOrder(int index, MaterialClip clip, int oldOrder, int newOrder);

    void updateEffectKeyFrames(int index, MaterialClip clip, EffectRangeOperation.StyleData styleData, EffectRangeOperation.StyleData styleData2, boolean remove);

    void setEffectTimeline(int index, MaterialClip clip, EffectMaskModel oldModel, EffectMaskModel newModel, int order);

    void setEffectEnabled(int index, MaterialClip clip, boolean flag);

    void updateEffectSource(int index, MaterialClip clip, MaterialClip clip2, int effectIndex, int position, boolean log, String source,
                            EffectRef ref1, EffectRef ref2);

    void replacePluginModel(int index, MaterialClip clip, ThePluginModel model, ThePluginModel model2);

    void setEffectLayer(int index, MaterialClip clip, int layer, boolean lock);

    /**
     * One of two int-returning members, with queryEffectId; all three of its arguments are ints,
     * one of them a track id.
     */
    int computeEffectValue(int index, int effectIndex, int trackId);

    void setEffectClip(int index, int effectIndex, MaterialClip clip);

    void addEffectPlugin(int index, MaterialClip clip, ThePluginModel model);

    void setEffectRange(int index, MaterialClip clip, boolean lockCenter, boolean updateTimeline, VeRange range);

    /**
     * Property arrays and colour curves come in pairs, with long start and end times, unlike the
     * int times in updateKeyFrameCollections.
     */
    void updateEffectProperties(int index, MaterialClip clip, QStyle.QEffectPropertyData[] oldProps, QStyle.QEffectPropertyData[] newProps,
                                QKeyFrameColorCurveData oldCurve, QKeyFrameColorCurveData newCurve, long startTime, long endTime);

    void setEffectIndex(int index, MaterialClip clip, int effectIndex);

    void updateColorCurve(int index, MaterialClip clip, QKeyFrameColorCurveData oldCurve, QKeyFrameColorCurveData newCurve, boolean enabled);

    /**
     * Mixes a long time value with an int track id, position and order.
     */
    void addCaption(int index, MaterialClip clip, long timeValue, String caption, int trackId, int position, int order);

    void updateEffectRange(int index, MaterialClip clip, VeRange range, VeRange range2);

    /**
     * Both colour sets are int arrays, and the first and last flags follow the ChromaState
     * argument.
     */
    void updateChromaKey(int index, MaterialClip clip, int[] oldColors, int[] newColors, EffectOperateUpdateChromaColor.ChromaState state,
                         boolean first, boolean last);

    void updateQrCode(int index, MaterialClip clip, AnimatorQRcodeModel qrModel, AnimatorQRcodeModel newModel);

    void onDestroy();

    /**
     * The boolean comes before the index and clip, the reverse of setEffectEnabled and
     * setClipLocked, where the flag is last.
     */
    void setEffectMuted(boolean mute, int index, MaterialClip clip);

    void updateScaleRotate(int index, MaterialClip clip, ScaleRotateViewState state1, ScaleRotateViewState state2, VeMSize size);

    void swapPluginModel(int index, MaterialClip clip, ThePluginModel model, ThePluginModel model2);

    void removePluginModel(int index, MaterialClip clip, ThePluginModel model);

    void onEngineNotify(final StartListener listener);

    void setClipSize(int index, MaterialClip clip, MaterialClip clip2, VeMSize size);

    /**
     * Takes a QBitmap plus int show flags, unlike setClipCover and setClipThumbnail, which take an
     * Android Bitmap.
     */
    void setClipBitmap(int index, MaterialClip clip, QBitmap qBitmap, int showFlags);

    /**
     * The split point is a long time value, next to int track id, position and order.
     */
    void splitClip(MaterialClip clip, MaterialClip clip2, int trackId, long timeValue, int position, int order);

    void setClipLocked(int index, MaterialClip clip, boolean lock);

    /**
     * Acts on a list of clips at once, with an int id and a lock flag, instead of on a single
     * clip.
     */
    void updateClipGroup(int index, List<MaterialClip> clipList, int id, boolean lock);

    void refreshClip(int index, MaterialClip clip);
}
