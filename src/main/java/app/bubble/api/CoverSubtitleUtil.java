/*
 * Saves cover subtitles next to an output file and replays them onto a storyboard without the
 * editor objects. toCoverSubtitle copies a SubtitleFObject into a CoverSubtitle. saveInfoList and
 * loadInfoList write and read an array of these with Java object serialization, at a path derived
 * from the destination file. applyCoverSubtitle rebuilds the group 35 effect for one entry using
 * the same steps as the editor path, and getNextLayerId chooses the layer for new effects in both
 * paths.
 */
package app.bubble.api;

import android.text.TextUtils;

import app.editor.common.ClipInfo;
import app.editor.media.EngineManager;
import audio.bgm.ExportSettings;
import app.editor.common.EffectUtils;
import app.asset.FileUtils;

import com.privatra.jallarix.common.MSize;
import com.selterel.mobile.engineapi.api.subtitle.object.CoverSubtitle;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

public class CoverSubtitleUtil {

    /**
     * Suffix appended to the destination file's base name to form the info file name.
     */
    public static final String INFO_FILE_NAME = "CoverBubbleInfoList.txt";

    /**
     * Joins the parent directory, a separator, the base name and INFO_FILE_NAME. If the helper
     * strips the extension, /a/b/cover.mp4 gives /a/b/coverCoverBubbleInfoList.txt. Any exception,
     * such as getParentFile returning null for a path with no parent, yields an empty string, and
     * save and delete then do nothing.
     */
    private static String getInfoFilePath(String destFilePath) {
        try {
            File file = new File(destFilePath);
            String parentPath = file.getParentFile().getPath();
            String fileName = FileUtils.getFileNameWithoutExtension(destFilePath);
            return parentPath + File.separator + fileName + INFO_FILE_NAME;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the single CoverSubtitle array written by saveInfoList and wraps it with
     * Arrays.asList, so the list has a fixed size. A missing file, an empty derived path, or an IO
     * or class error returns null. A list saved empty also loads as null, because saving it leaves
     * no file.
     */
    public static List<CoverSubtitle> loadInfoList(String destFilePath) {
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(new FileInputStream(new File(getInfoFilePath(destFilePath))));
            return Arrays.asList((CoverSubtitle[]) is.readObject());
        } catch (IOException e) {

        } catch (ClassNotFoundException e) {

        } finally {
            if (is != null) {
                try {
                    // Closing the object stream also closes the file stream beneath it; close
                    // errors are ignored.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Replaces the info file. Any existing file is deleted first, so a null or empty list leaves
     * no file. The list is written as one array, the shape loadInfoList casts back to, and write
     * errors are swallowed.
     */
    public static void saveInfoList(List<CoverSubtitle> textStateList, String destFilePath) {
        String InfoFilePath = getInfoFilePath(destFilePath);
        if (TextUtils.isEmpty(InfoFilePath)) {
            return;
        }

        if (FileUtils.isFilePath(InfoFilePath)) {
            FileUtils.deleteFile(InfoFilePath);
        }

        if (textStateList == null || textStateList.isEmpty()) {
            return;
        }

        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(new FileOutputStream(new File(InfoFilePath)));
            os.writeObject(textStateList.toArray(new CoverSubtitle[textStateList.size()]));
        } catch (IOException e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Deletes this destination's info file if it exists; a path that cannot be derived does
     * nothing.
     */
    public static void deleteInfoFile(String destFilePath) {
        String infoFilePath = getInfoFilePath(destFilePath);
        if (TextUtils.isEmpty(infoFilePath)) {
            return;
        }
        if (FileUtils.isFilePath(infoFilePath)) {
            FileUtils.deleteFile(infoFilePath);
        }
    }

    /**
     * Returns a layer just above the largest property-4100 value in group (2, liveType), and never
     * below baseLayerId. With base 2200 and existing layers near 2200.0005 and 2200.001, the
     * result is about 2200.0015; with no effects it is about 2200.0005. Floats near 2200 are
     * spaced 2^-12 (about 0.000244) apart, so each step actually moves by about 0.000488.
     */
    public static float getNextLayerId(QClip qClip, int liveType, float baseLayerId) {

        int subClipCount = qClip.getEffectCountByGroup(2, liveType);
        for (int i = 0; i < subClipCount; i++) {
            QEffect effect = qClip.getEffectByGroup(2, liveType, i);
            if (effect != null) {
                float tempId = (float) effect.getProperty(4100);
                // The comparison is strict, so an equal layer leaves the base unchanged and the
                // result still lands above it.
                if (tempId > baseLayerId) {
                    baseLayerId = tempId;
                }
            }

        }
        return baseLayerId + 0.0005F;
    }

    /**
     * Same effect build as applySubtitle, but fed from plain CoverSubtitle fields and without
     * logging. Each failing engine call returns silently and leaves the earlier properties set.
     */
    public static void applyCoverSubtitle(QStoryboard qStoryboard, EngineManager engineManager, CoverSubtitle subtitleFObject) {
        if (qStoryboard == null || engineManager == null) {
            return;
        }

        QClip clip = qStoryboard.getDataClip();
        if (clip == null) {
            return;
        }

        QEngine qEngine = engineManager.getEngine();
        QEffect qEffect = null;

        boolean needCreate = false;
        float nextLayerId =-1;

        qEffect = EffectUtils.getStoryboardEffect(qStoryboard, 35, subtitleFObject.effectIndex);
        if (qEffect != null) {
            // An existing effect keeps its layer and is replaced only when needReCreate was saved
            // as true.
            nextLayerId = (float) qEffect.getProperty(4100);

            //如果配置的需要重新创建QStyle，移除原有的Effect
            needCreate = subtitleFObject.needReCreate;
            if (needCreate) {
                int result = clip.removeEffect(qEffect);
                if (result == 0) {
                    qEffect.destory();
                }
            }
        } else {
            //获取下一层ID
            nextLayerId = CoverSubtitleUtil.getNextLayerId(clip, 35, 2200);
            needCreate = true;
        }

        //判断是否要重建Effect
        if (needCreate) {

            qEffect = new QEffect();

            int res = 0;
            if (subtitleFObject.isAnimXyt) {
                res = qEffect.create(qEngine, 1, 2, 35, nextLayerId);
            } else {
                res = qEffect.create(qEngine, 2, 2, 35, nextLayerId);
            }

            if (res != 0) {
                return;
            }

            res = clip.insertEffect(qEffect);
            if (res != 0) {
                return;
            }

            res = clip.moveEffect(qEffect, subtitleFObject.effectIndex);
            if (res != 0) {
                return;
            }
        }

        // The range is a start plus a length, so 500 to 2500 gives QRange(500, 2000).
        int res = qEffect.setProperty(4098, new QRange(subtitleFObject.startTime, subtitleFObject.endTime - subtitleFObject.startTime));
        if (res != 0) {
            return;
        }

        float xPosToEngine = subtitleFObject.x; //编辑的字幕的x,y表示中心点，引擎里面因为是左上右下，所以这里需要转换为引擎的rect
        float yPosToEngine = subtitleFObject.y;//编辑的字幕的x,y表示中心点，引擎里面因为是左上右下，所以这里需要转换为引擎的rect
        float widthForEngine = subtitleFObject.widthForEngine;//引擎的宽度
        float heightForEngine = subtitleFObject.heightForEngine;//引擎的高度

        // widthForEngine and heightForEngine hold the ratios copied by toCoverSubtitle, so this
        // rect matches the one applySubtitle builds for the same subtitle.
        QRect pos = new QRect((int) (xPosToEngine * 10000 - widthForEngine / 2), (int) (yPosToEngine * 10000 - heightForEngine / 2), (int) (xPosToEngine * 10000 + widthForEngine / 2), (int) (yPosToEngine * 10000 + heightForEngine / 2));
        qEffect.setProperty(4102, pos);


        // The frame point comes from the export settings' clip info: the MSize built from
        // trimStart and trimEnd supplies x and y. With no clip info, property 4110 is not written.
        ClipInfo mediaClip = ExportSettings.getInstance().getClipInfo();
        if(mediaClip!=null){
            MSize trim=new MSize(mediaClip.trimStart, mediaClip.trimEnd);
            QPoint qPoint = new QPoint();
            qPoint.x = trim.width;
            qPoint.y = trim.height;
            res = qEffect.setProperty(4110, qPoint);
            if (res != 0) {
                return;
            }
        }

        QPoint centerPos = new QPoint((pos.left + pos.right) / 2, (pos.top + pos.bottom) / 2); //这个矩形方框的中心点

        int color = subtitleFObject.color;
        String text = subtitleFObject.text;
        long templateId = subtitleFObject.templateId;

        QBubbleTextSource source = new QBubbleTextSource(color, subtitleFObject.isVerFlip, subtitleFObject.isHorFlip, subtitleFObject.showAngle, centerPos, pos, 100, color, text, templateId, "");

        source.textAlignment = subtitleFObject.mTextAlignment;

        QBubbleTextSource.QTextExtraEffect textExtraEffect = source.new QTextExtraEffect();
        textExtraEffect.enableEffect = true;
        // Shadow off is written as zero radius, color and offsets while the extra effect stays
        // enabled.
        if (subtitleFObject.isEnableShadow) {
            textExtraEffect.shadowBlurRadius = subtitleFObject.shadowBlurRadius;
            textExtraEffect.shadowColor = subtitleFObject.shadowColor;
            textExtraEffect.shadowXShift = subtitleFObject.shadowXShift;
            textExtraEffect.shadowYShift = subtitleFObject.shadowYShift;
        } else {
            textExtraEffect.shadowBlurRadius = 0;
            textExtraEffect.shadowColor = 0;
            textExtraEffect.shadowXShift = 0;
            textExtraEffect.shadowYShift = 0;
        }
        source.tee = textExtraEffect;

        res = qEffect.setProperty(4104, new QMediaSource(2, true, source));
        if (res != 0) {
            return;
        }

        // The result is ignored because this is the last step. The flag is true for group 35 or
        // when animation is off.
        qEffect.setProperty(4126, subtitleFObject.groupId == 35 || !subtitleFObject.isOpenAnim);
    }

    /**
     * Copies every field applyCoverSubtitle reads, plus effectPath and size, into a new
     * CoverSubtitle. The width and height ratios land in widthForEngine and heightForEngine.
     */
    public static CoverSubtitle toCoverSubtitle(SubtitleFObject subtitleFObject) {
        CoverSubtitle coverSubtitle =new CoverSubtitle();
        coverSubtitle.groupId = subtitleFObject.getGroupId();
        coverSubtitle.effectIndex = subtitleFObject.getEffectIndex();
        coverSubtitle.needReCreate = subtitleFObject.isNeedReCreate();
        coverSubtitle.isAnimXyt = subtitleFObject.isAnimXyt();
        coverSubtitle.startTime = subtitleFObject.getStartTime();
        coverSubtitle.endTime = subtitleFObject.getEndTime();
        coverSubtitle.x = subtitleFObject.getX();
        coverSubtitle.y = subtitleFObject.getY();
        coverSubtitle.widthForEngine = subtitleFObject.getWidthRatio();
        coverSubtitle.heightForEngine = subtitleFObject.getHeightRatio();
        coverSubtitle.color = subtitleFObject.getColor();
        coverSubtitle.isHorFlip = subtitleFObject.isHorFlip();
        coverSubtitle.isVerFlip = subtitleFObject.isVerFlip();
        coverSubtitle.showAngle = subtitleFObject.getShowAngle();
        coverSubtitle.text = subtitleFObject.getText();
        coverSubtitle.templateId = subtitleFObject.getTemplateId();
        coverSubtitle.mTextAlignment = subtitleFObject.getTextAlignment();
        coverSubtitle.isEnableShadow = subtitleFObject.isEnableShadow();
        coverSubtitle.shadowBlurRadius = subtitleFObject.getShadowBlurRadius();
        coverSubtitle.shadowColor = subtitleFObject.getShadowColor();
        coverSubtitle.shadowXShift = subtitleFObject.getShadowXShift();
        coverSubtitle.shadowYShift = subtitleFObject.getShadowYShift();
        coverSubtitle.effectPath = subtitleFObject.getEffectPath();
        coverSubtitle.isOpenAnim = subtitleFObject.isOpenAnim();
        coverSubtitle.size = subtitleFObject.getSize();
        return coverSubtitle;
    }
}
