/*
 * Static helpers that read and adjust a QStoryboard for the effect editor. One group walks every
 * clip to test whether any colour curve or effect property has left its default, or copies those
 * values into maps keyed by clip position. Another group stamps fresh ids onto clips and effects
 * that lack one. The rest convert values: splitting and building rotation angles, rounding to one
 * decimal, scaling a size by a speed, filtering ClipModel lists and wrapping clips in ClipModel.
 * The class has no fields, so calls share no state besides the storyboard passed in.
 */
package app.editor.effect2;

import android.text.TextUtils;

import app.clip.edit.EditEngine;
import app.clip.effects.ClipFilter;
import app.clip.effects.ClipUtils;
import app.clip.effects.IdGenerator;
import app.clip.effects.StoryboardUtils;
import app.clip.model2.ClipModel;
import app.editor.constants.AssetRegistry;
import app.effect.action.EffectPropertyUtils;
import app.effect.sub.SubEffectUtils;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QKeyFrameColorCurveData;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.LogUtils;
import jallarix.utils.QPoint;

public class StoryboardHelper {
    
    // Returns {full turns, remaining rotation, original rotation}.
    public static float[] splitRotation(float rotate) {
        // The cast truncates toward zero, so 450 gives 1 full turn and -450 gives -1.
        float quotient = (int) (rotate / 360);
        float realRotate = 0;
        // A positive remainder becomes its complement to 360: 450 leaves 90, so realRotate is 270
        // and the result is {1, 270, 450}.
        if (rotate % 360 > 0) {
            realRotate = 360 - (rotate % 360);
        }
        // A negative remainder is negated instead, so -90 yields 90; exact multiples of 360,
        // including 0, leave realRotate at 0.
        if (rotate % 360 < 0) {
            realRotate = -(rotate % 360);
        }
        float r[] = {quotient, realRotate, rotate};
        LogUtils.d("Ruomiz", "onRotationChange==rotate==" + rotate + "==realRotate=" + realRotate);
        return r;
    }

    // Assigns a new id to every clip that has none.
    private static void fillMissingIds(QStoryboard storyboard) {
        if (storyboard == null) {
            return;
        }
        // Counts with getItemCount, as getClipItems does, whereas the map builders and change
        // checks count with getClipCount.
        int clipCount = StoryboardUtils.getItemCount(storyboard);
        for (int i = 0; i < clipCount; i++) {
            QClip clip = StoryboardUtils.getClip(storyboard, i);
            if (clip != null) {
                // The id is read as a String; null and empty both count as missing, so an existing
                // id is never replaced.
                String clipId = (String) clip.getProperty(12348);
                if (TextUtils.isEmpty(clipId)) {
                    clip.setProperty(12348, IdGenerator.newClipId());
                }
            }
        }
    }
    
    // Assigns a new id to every effect of the given group that has none.
    private static void fillMissingEffectIds(QStoryboard storyboard, int effectGroupId) {
        if (storyboard == null) {
            return;
        }
        
        QClip dataClip = storyboard.getDataClip();
        if (dataClip == null) {
            return;
        }
        
        boolean isSubEffectGroup = SubEffectUtils.isSubEffectGroup(effectGroupId);
        // Sub-effect groups are counted and fetched under group type 2 and all others under 3; the
        // count and the fetch in the loop must use the same type.
        int groupType = isSubEffectGroup ? 2 : 3;
        int effectCount = isSubEffectGroup
                ? dataClip.getEffectCountByGroup(2, effectGroupId)
                : dataClip.getEffectCountByGroup(3, effectGroupId);
        
        for (int i = 0; i < effectCount; i++) {
            QEffect effect = dataClip.getEffectByGroup(groupType, effectGroupId, i);
            if (effect != null) {
                // Same rule as for clips: only a null or empty property 4302 gets a new id.
                String itemId = (String) effect.getProperty(4302);
                if (TextUtils.isEmpty(itemId)) {
                    effect.setProperty(4302, IdGenerator.newEffectId());
                }
            }
        }
    }
    
    public static void fillAllMissingIds(QStoryboard storyboard) {
        // Clip ids come first, then the six listed effect groups; an effect in any group not
        // listed here keeps a missing id.
        fillMissingIds(storyboard);
        fillMissingEffectIds(storyboard, 20);
        fillMissingEffectIds(storyboard, 8);
        fillMissingEffectIds(storyboard, 3);
        fillMissingEffectIds(storyboard, 6);
        fillMissingEffectIds(storyboard, 1);
        fillMissingEffectIds(storyboard, 4);
    }
    
    public static float roundToOneDecimal(float value) {
        try {
            // new BigDecimal(float) keeps the exact binary value before rounding half up: 0.25f,
            // which is exact, becomes 0.3, and 1.04f becomes 1.0. NaN or infinite input makes the
            // constructor throw, and the catch then returns 1.
            BigDecimal bd = new BigDecimal(value);
            return bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            return 1f;
        }
    }
    
    /**
     * Returns null when the storyboard or the clip at that index is missing; otherwise returns the
     * clip's cropped video size.
     */
    public static VeMSize getClipSize(QStoryboard storyboard, int index) {
        if (storyboard == null) {
            return null;
        }
        QClip clip = StoryboardUtils.getClip(storyboard, index);
        if (clip == null) {
            return null;
        }
        return ClipUtils.getCroppedVideoSize(clip);
    }
    
    /**
     * Returns null, not an empty map, when the storyboard or engine is missing. Keys are clip
     * positions. A clip with no property data gets no entry, and each stored array is a new one
     * filled by copyEffectProperties.
     */
    public static Map<Integer, QStyle.QEffectPropertyData[]> buildEffectPropertyMap(EditEngine context) {
        QStoryboard storyboard = context.getStoryboard();
        if (storyboard == null) {
            return null;
        }
        if (context.getEngine() == null) {
            return null;
        }
        
        int clipCount = StoryboardUtils.getClipCount(storyboard);
        Map<Integer, QStyle.QEffectPropertyData[]> effectMap = new HashMap<>();
        
        for (int i = 0; i < clipCount; i++) {
            QClip clip = StoryboardUtils.getClip(storyboard, i);
            if (clip == null) {
                continue;
            }
            QStyle.QEffectPropertyData[] properties = ClipUtils.getTypeOneEffectPropertyData(
                    context.getEngine(), clip, 105, AssetRegistry.PROPERTY_ASSET_ID);
            if (properties != null) {
                QStyle.QEffectPropertyData[] propertyData = new QStyle.QEffectPropertyData[properties.length];
                ClipUtils.copyEffectProperties(properties, propertyData);
                effectMap.put(i, propertyData);
            }
        }
        return effectMap;
    }
    
    /**
     * Unlike buildEffectPropertyMap, every non-null clip gets an entry: a clip without curve data
     * maps to a fresh default curve from createDefaultCurve. A missing storyboard or engine still
     * returns null.
     */
    public static Map<Integer, QKeyFrameColorCurveData> buildCurveMap(EditEngine context) {
        QStoryboard storyboard = context.getStoryboard();
        if (storyboard == null) {
            return null;
        }
        if (context.getEngine() == null) {
            return null;
        }
        
        int clipCount = StoryboardUtils.getClipCount(storyboard);
        Map<Integer, QKeyFrameColorCurveData> curveMap = new HashMap<>();
        
        for (int i = 0; i < clipCount; i++) {
            QClip clip = StoryboardUtils.getClip(storyboard, i);
            if (clip == null) {
                continue;
            }
            QKeyFrameColorCurveData curveData = ClipUtils.getColorCurveData(
                    context.getEngine(), clip, 106, AssetRegistry.CURVE_ASSET_ID);
            if (curveData == null) {
                curveData = EffectPropertyUtils.createDefaultCurve();
            }
            curveMap.put(i, curveData);
        }
        return curveMap;
    }

    /**
     * Null clips are skipped, so a list position can differ from the storyboard index; each model
     * keeps its index as the track id set in createClipItem.
     */
    public static CopyOnWriteArrayList<ClipModel> getClipItems(QStoryboard storyboard) {
        CopyOnWriteArrayList<ClipModel> items = new CopyOnWriteArrayList<>();
        int clipCount = StoryboardUtils.getItemCount(storyboard);
        for (int i = 0; i < clipCount; i++) {
            ClipModel item = createClipItem(storyboard, i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
    
    /**
     * A scene value of zero or below is treated as speed 1, which leaves the size unchanged.
     */
    public static int scaleByRatio(int sizeInScene, float scene) {
        float sceneRealSpeed = 1f;
        if (scene > 0) {
            sceneRealSpeed = scene;
        }
        
        // The ratio is 1/speed rounded to one decimal, and the product is then truncated. Size 100
        // at speed 2 gives 0.5 and 50; at speed 3, 0.333 rounds to 0.3 and gives 30.
        float ratio = StoryboardHelper.roundToOneDecimal(100f / (100f * sceneRealSpeed));
        return (int) (sizeInScene * ratio);
    }
    
    public static List<ClipModel> filterClips(ClipFilter condition, QStoryboard storyboard,
                                    List<ClipModel> clips, int boundary) {
        List<ClipModel> result = new ArrayList<>();
        if (clips == null || condition == null || storyboard == null) {
            return result;
        }
        // index starts at boundary, and the decrement and increment below make it advance only for
        // kept clips. With boundary 5, the first clip is tested at 5; the next is tested at 6 if
        // the first was kept, or at 5 again if not. Null entries are skipped before the counter
        // moves.
        int index = boundary;
        for (ClipModel item : clips) {
            if (item == null) {
                continue;
            }
            // A result of 0 from matches means keep; any other value drops the clip.
            if (condition.matches(item, index) == 0) {
                result.add(item);
            } else {
                index--;
            }
            index++;
        }
        return result;
    }

    public static boolean hasCurveChange(QEngine engine, QClip qClip) {
        if (qClip == null) {
            return false;
        }
        // Only the first entry of values is inspected; later key frames do not affect the result.
        QKeyFrameColorCurveData data = ClipUtils.getColorCurveData(engine, qClip,
                106, AssetRegistry.CURVE_ASSET_ID);
        if (data == null || data.values == null || data.values[0] == null) {
            return false;
        }
        // If all four channels are absent, the clip counts as unchanged; otherwise any one channel
        // off the default line makes it count as changed.
        if (data.values[0].rgb == null && data.values[0].red == null && data.values[0].green == null
                && data.values[0].blue == null) {
            return false;
        }
        if (isCurveNonDefault(data.values[0].rgb) || isCurveNonDefault(data.values[0].red) ||
                isCurveNonDefault(data.values[0].green) || isCurveNonDefault(data.values[0].blue)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first property on any clip that differs from its default. Clips without
     * property data count as unchanged.
     */
    public static boolean hasEffectChange(QEngine engine, QStoryboard storyboard) {
        if (storyboard == null) {
            return false;
        }
        int clipCount = StoryboardUtils.getClipCount(storyboard);
        for (int i = 0; i < clipCount; i++) {
            QClip clip = StoryboardUtils.getClip(storyboard, i);
            if (clip == null) {
                continue;
            }
            QStyle.QEffectPropertyData[] properties = ClipUtils.getTypeOneEffectPropertyData(
                    engine, clip, 105, AssetRegistry.PROPERTY_ASSET_ID);
            if (properties != null) {
                for (QStyle.QEffectPropertyData data : properties) {
                    // Properties 8 and 11 default to 0, all others to 50.
                    if (data.mID == 8 || data.mID == 11) {
                        if (data.mValue != 0) {
                            return true;
                        }
                    } else {
                        if (data.mValue != 50) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies the same first-key-frame test as hasCurveChange to each clip and returns true at the
     * first changed one.
     */
    public static boolean hasCurveChangeInStoryboard(QEngine engine, QStoryboard storyboard) {
        if (storyboard == null) {
            return false;
        }
        int clipCount = StoryboardUtils.getClipCount(storyboard);
        for (int i = 0; i < clipCount; i++) {
            QClip clip = StoryboardUtils.getClip(storyboard, i);
            if (clip == null) {
                continue;
            }
            QKeyFrameColorCurveData data = ClipUtils.getColorCurveData(engine, clip,
                    106, AssetRegistry.CURVE_ASSET_ID);
            if (data == null || data.values == null || data.values[0] == null) {
                continue;
            }
            if (data.values[0].rgb == null && data.values[0].red == null && data.values[0].green == null
                    && data.values[0].blue == null) {
                continue;
            }
            if (isCurveNonDefault(data.values[0].rgb) || isCurveNonDefault(data.values[0].red) ||
                    isCurveNonDefault(data.values[0].green) || isCurveNonDefault(data.values[0].blue)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEndFilmPic(String path) {
        // Matches the whole path exactly; no prefix or case-insensitive comparison is made.
        return path.contentEquals("assets_android://jallarix/ini/editor_clip_end_film_pic.png");
    }

    // A curve is default when it is the straight line from (0,0) to (255,255).
    public static boolean isCurveNonDefault(QPoint[] points) {
        // A missing channel counts as default, any point count other than two as changed, and a
        // null point in a pair as default. With (0,0) and (255,255) the result is false; with
        // (0,10) as the first point, x differs from y and the result is true.
        if (points == null) {
            return false;
        }
        if (points.length != 2) {
            return true;
        }
        if (points[0] == null || points[1] == null) {
            return false;
        }
        return points[0].x != points[0].y || points[0].x != 0 ||
                points[1].x != points[1].y || points[1].x != 255;
    }
    
    public static ClipModel createClipItem(QStoryboard storyboard, int trackIndex) {
        if (storyboard == null) {
            return null;
        }
        // trackIndex is used both as the storyboard clip index and as the track id stored on the
        // model.
        QClip clip = StoryboardUtils.getClip(storyboard, trackIndex);
        if (clip == null) {
            return null;
        }
        ClipModel model = new ClipModel(clip);
        model.setTrackId(trackIndex);
        return model;
    }
    
    /**
     * Returns null for a null condition or storyboard or a negative index; otherwise the clip is
     * fetched by index alone through getClipByIndex.
     */
    public static QClip getClipAt(ClipFilter condition, QStoryboard storyboard, int index) {
        if (condition == null || storyboard == null) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        return StoryboardUtils.getClipByIndex(storyboard, index);
    }
    
    public static float computeRotation(float baseAngle, int rotationCount, boolean clockwise, boolean adjustStart) {
        float totalRotation;
        // Clockwise rotation is measured as 360 minus baseAngle, so base 90 with count 0 reaches
        // the last branch and gives 270.
        if (clockwise) {
            // A base that truncates to 0 with no turns gives 0, or 360 minus the base when
            // adjustStart is set, so base 0 then gives 360.
            if ((int) baseAngle == 0 && rotationCount == 0) {
                totalRotation = adjustStart ? 360 - baseAngle : 0f;
            } else if (rotationCount > 0) {
                // Without adjustStart one turn is dropped: base 90 with count 2 gives 270 + 360 =
                // 630, and with adjustStart it gives 270 + 720 = 990.
                totalRotation = 360 - baseAngle + (rotationCount - (adjustStart ? 0 : 1)) * 360;
            } else {
                totalRotation = 360 - baseAngle;
            }
        } else {
            // Counter-clockwise rotation negates the base and adds whole turns: base 90 with count
            // 1 gives 270.
            totalRotation = -baseAngle + rotationCount * 360;
        }
        return totalRotation;
    }
}
