/*
 * Copies a clip's engine properties into a caller-owned ClipInfo. fillModel reads each property by
 * its numeric key, and gets effect counts through StoryboardUtils and ClipUtils, then writes them
 * onto the ClipInfo in place. joinSourcePaths supplies the path for scene clips whose media source
 * is not type 0.
 */
package app.clip.effects;

import com.dordeno.jallarix.sdk.editor.cache.TrimedClipItemDataModel;

import java.util.ArrayList;

import app.clip.model2.ClipInfo;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.clip.QTransition;

public class ClipModelMapper {

    public static void fillModel(QClip qClip, ClipInfo clipInfo) {
        QRange range = (QRange)qClip.getProperty(12292);
        QRange sourceRange = (QRange)qClip.getProperty(12318);
        QTransition transition = (QTransition)qClip.getProperty(12294);
        Integer visibleRatioMode = (Integer) qClip.getProperty(12289);
        String langPkgPath = (String) qClip.getProperty(12327);
        Boolean hiddenState = (Boolean) qClip.getProperty(12325);
        boolean isInfiniteClip = (Boolean) qClip.getProperty(12326);

        QEffect titleEffect = StoryboardUtils.getEffect(qClip, 1, 0);
        int clipRealDuration = qClip.getRealVideoDuration();
        int compoundEffectCount = ClipUtils.getTypeOneEffectCount(qClip, 2);
        int bgMusicEffectCount = ClipUtils.getMusicEffectCount(qClip, 3);
        int backgroundGroupCount = StoryboardUtils.getEffectCount(qClip, 4);
        int countOfTitle = StoryboardUtils.getEffectCount(qClip, 1);
        int mosaicEffectCount = (Integer) qClip.getProperty(12315);
        boolean sourceRangeUsed = (Boolean) qClip.getProperty(12339);

        // Read as Object and checked for null so an absent value becomes false instead of failing
        // to unbox.
        Object propLockedTrack = qClip.getProperty(12320);
        clipInfo.setLockedTrack(propLockedTrack != null ? (Boolean) propLockedTrack : false);

        clipInfo.setVisibleRatioMode(visibleRatioMode);
        clipInfo.setRealDuration(clipRealDuration);
        clipInfo.setCompoundEffectCount(compoundEffectCount);
        clipInfo.setBgMusicEffectCount(bgMusicEffectCount);
        clipInfo.setBackgroundGroupCount(backgroundGroupCount);
        clipInfo.setMosaicEffectCount(mosaicEffectCount);
        clipInfo.setLanguagePackagePath(langPkgPath);
        clipInfo.setHidden(hiddenState);
        clipInfo.setInfinite(isInfiniteClip);
        clipInfo.setSourceRangeUsed(sourceRangeUsed);
        clipInfo.label = (String) qClip.getProperty(12348);

        boolean isSceneClip = qClip instanceof QSceneClip;
        clipInfo.setSceneClip(isSceneClip);

        Integer clipType = (Integer) qClip.getProperty(12313);
        // Clip types 1 and 2 map to model type 3 and skip the source lookup, leaving the source
        // path unset; every other value maps to type 1.
        if(1 == clipType || 2 == clipType){
            clipInfo.setClipType(3);
        }else{
            clipInfo.setClipType(1);
            QMediaSource source = (QMediaSource) qClip.getProperty(12290);
            if(source != null){
                // A type 0 source holds the path string itself; other source types get a path only
                // for scene clips.
                if(source.getSourceType() == 0){
                    Object obj = source.getSource();
                    if(obj != null){
                        clipInfo.setSourcePath((String) obj);
                    }
                }else if(isSceneClip){
                    clipInfo.setSourcePath(joinSourcePaths((QSceneClip)qClip));
                }
            }
        }

        // The effect index receives the transition's duration, or 0 when there is no transition.
        clipInfo.setEffectIndex(transition == null ? 0 : transition.getDuration());
        // Trim range is the clip range unless the source range is in use, while fullRange is the
        // source range either way.
        if(!sourceRangeUsed){
            clipInfo.setTrimRange(range);
        }else{
          clipInfo.setTrimRange(sourceRange);
        }
        clipInfo.fullRange = sourceRange;
        clipInfo.setThemeAudioRange((QRange) qClip.getProperty(12340));
        // Without a title effect or its range, the title range is left untouched; hasTitle depends
        // only on the title count.
        if(titleEffect != null){
            QRange titleTrimRange = (QRange)titleEffect.getProperty(4098);
            if (titleTrimRange != null)
                clipInfo.setTitleRange(titleTrimRange);
        }
        clipInfo.setHasTitle(countOfTitle > 0);
    }

    /**
     * Joins the raw path of each non-null trimmed item, each followed by a semicolon: items a.mp4
     * and b.mp4 give a.mp4;b.mp4;. A null clip or a null or empty list gives an empty string.
     */
    private static String joinSourcePaths(QSceneClip sceneClip) {
        if(sceneClip != null ){
            ArrayList<TrimedClipItemDataModel> list = ClipUtils.getTrimmedClipModels(sceneClip);
            if(list != null && list.size() > 0){
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    TrimedClipItemDataModel model = list.get(i);
                    if(model != null){
                        sb.append(model.mRawFilePath);
                        sb.append(';');
                    }
                }
                return sb.toString();
            }
        }
        return "";
    }
}
