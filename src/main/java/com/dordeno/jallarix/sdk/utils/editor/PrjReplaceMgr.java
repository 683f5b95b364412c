/*
 * Holds one shared replace session. Callers set the project result, the media list and the project
 * folder, then ask for specs and run the replace. targets() walks the storyboard's clips first and
 * then its collage effects, so target i lines up with spec i and media item i as long as
 * getVideoSpecList and handleReplace get the same filters. The replace edits the loaded storyboard
 * in place. Only the save writes a new file, and replacePrj remembers that file until the folder
 * changes.
 */
package com.dordeno.jallarix.sdk.utils.editor;

import android.os.Handler;
import android.os.Looper;

import app.clip.effects.QEffectOps;
import app.editor.common.EditorConstants;
import app.editor.internal.data.model.clip.ClipInfo;
import app.editor.internal.data.model.clip.MaterialClip;
import app.editor.internal.data.util.engine.result.QeProjectResult;

import com.dordeno.jallarix.sdk.base.model.MediaMissionModel;
import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Replaces the media of a loaded shared project: its replaceable clips and collage materials, in
 * project order, take the user's media one each, and the result is saved as the project the
 * editor opens (getReplacePrj).
 */
public class PrjReplaceMgr {
    /**
     * Singleton: every setter overwrites the same shared fields for all callers.
     */
    public static final PrjReplaceMgr INSTANCE = new PrjReplaceMgr();
    /**
     * Effect group whose effects targets() treats as collage materials.
     */
    private static final int GROUP_COLLAGE = 20;
    private static final int PROP_CLIP_SOURCE = 12290, PROP_CLIP_INFO = 12291, PROP_CLIP_TRIM = 12292;
    private static final int PROP_EFFECT_RANGE = 4098, PROP_EFFECT_SOURCE = 4104;

    private ArrayList<MediaMissionModel> mediaList;
    private String prjDir;
    private QeProjectResult projectResult;
    private String replacePrj;

    public PrjReplaceMgr getInstance() {
        return this;
    }

    public void setMediaList(ArrayList<MediaMissionModel> mediaList) {
        this.mediaList = mediaList;
    }

    public void setPrjDir(String prjDir) {
        this.prjDir = prjDir;
        // Clearing the saved path makes getReplacePrj fall back to the loaded project until a save
        // into the new folder succeeds.
        replacePrj = null;
    }

    public void setProjectResult(QeProjectResult projectResult) {
        this.projectResult = projectResult;
    }

    /** The replaced project once saved, else the loaded project. */
    public String getReplacePrj() {
        if (replacePrj != null) {
            return replacePrj;
        }
        // Null when no save has succeeded and no project result is set.
        return projectResult == null ? null : projectResult.projectId;
    }

    /**
     * Gives the file name of a media source whose source is a String path, e.g. "/a/b/clip.mp4"
     * gives "clip.mp4". Any other source, including null, gives null.
     */
    private static String nameOf(Object source) {
        return source instanceof QMediaSource && ((QMediaSource) source).getSource() instanceof String
                ? new File((String) ((QMediaSource) source).getSource()).getName() : null;
    }

    /** The clips (ClipInfo) and materials (MaterialClip) that may take media, in project order. */
    private List<Object> targets(Function1<ClipInfo, Boolean> clipFilter, Function1<MaterialClip, Boolean> materialFilter) {
        List<Object> targets = new ArrayList<>();
        // With no project or storyboard the list is empty, so getVideoSpecList returns no specs
        // and handleReplace changes nothing.
        if (projectResult == null || projectResult.storyboard == null) {
            return targets;
        }
        for (int i = 0; i < projectResult.storyboard.getClipCount(); i++) {
            QClip clip = projectResult.storyboard.getClip(i);
            // Clips reach the filter even when their source has no file name (name null).
            ClipInfo info = new ClipInfo(i, clip, nameOf(clip.getProperty(PROP_CLIP_SOURCE)));
            if (clipFilter.invoke(info)) {
                targets.add(info);
            }
        }
        for (int i = 0; i < QEffectOps.getEffectCount(projectResult.storyboard, GROUP_COLLAGE); i++) {
            QEffect effect = QEffectOps.getEffectAt(projectResult.storyboard.getDataClip(), GROUP_COLLAGE, i);
            String name = nameOf(effect.getProperty(PROP_EFFECT_SOURCE));
            MaterialClip material = new MaterialClip(effect, name);
            // A material needs a file name as well as the filter's yes. The name check runs first,
            // so the filter never sees a nameless material.
            if (name != null && materialFilter.invoke(material)) {
                targets.add(material);
            }
        }
        return targets;
    }

    /** One spec a replaceable item: its frame fitted into the preview area, and its length. */
    public ArrayList<VideoSpec> getVideoSpecList(VeMSize screenSize, Function1<ClipInfo, Boolean> clipFilter, Function1<MaterialClip, Boolean> materialFilter) {
        ArrayList<VideoSpec> specs = new ArrayList<>();
        for (Object target : targets(clipFilter, materialFilter)) {
            // Zeros stay when a property is missing or of another type: no size gives the
            // full-screen box, and no range gives a length of 0.
            int width = 0, height = 0, length = 0;
            if (target instanceof ClipInfo) {
                QClip clip = ((ClipInfo) target).clip;
                Object info = clip.getProperty(PROP_CLIP_INFO);
                if (info instanceof QVideoInfo) {
                    width = ((QVideoInfo) info).get(3);
                    height = ((QVideoInfo) info).get(4);
                }
                Object trim = clip.getProperty(PROP_CLIP_TRIM);
                length = trim instanceof QRange ? ((QRange) trim).get(1) : 0;
            } else {
                Object range = ((MaterialClip) target).effect.getProperty(PROP_EFFECT_RANGE);
                length = range instanceof QRange ? ((QRange) range).get(1) : 0;
            }
            // The default box is the whole preview area, used for materials and for clips without
            // a usable size.
            int left = 0, top = 0, right = screenSize.width, bottom = screenSize.height;
            if (width > 0 && height > 0) {
                // Fits the frame inside the screen, keeping its aspect and centring it. For a
                // 1080x1920 screen and a 1920x1080 clip, scale = min(0.5625, 1.78) = 0.5625 and
                // the scaled height is 607.5. That gives top = (1920-607.5)/2 = 656 after
                // truncation, left = 0, right = 1080 and bottom = 1264.
                float scale = Math.min((float) screenSize.width / width, (float) screenSize.height / height);
                left = (int) ((screenSize.width - width * scale) / 2);
                top = (int) ((screenSize.height - height * scale) / 2);
                right = screenSize.width - left;
                bottom = screenSize.height - top;
            }
            specs.add(new VideoSpec(left, top, right, bottom, length));
        }
        return specs;
    }

    /**
     * Puts the media list into the replaceable items (clips keep their length), then, with save,
     * writes the project beside the loaded one; onDone runs on the main thread afterwards.
     */
    public void handleReplace(VeMSize screenSize, Function1<ClipInfo, Boolean> clipFilter, Function1<MaterialClip, Boolean> materialFilter, boolean save, Function0<Unit> onDone) {
        // onDone is posted through this handler, so it runs on the main thread whichever thread
        // calls handleReplace or runs the save callback.
        Handler main = new Handler(Looper.getMainLooper());
        List<Object> targets = targets(clipFilter, materialFilter);
        // Pairs target i with media i and stops at the shorter list. Extra media or extra targets
        // stay unchanged, and a null media list changes nothing.
        for (int i = 0; mediaList != null && i < targets.size() && i < mediaList.size(); i++) {
            QMediaSource source = new QMediaSource(0, false, mediaList.get(i).getFilePath());
            if (targets.get(i) instanceof ClipInfo) {
                QClip clip = ((ClipInfo) targets.get(i)).clip;
                Object trim = clip.getProperty(PROP_CLIP_TRIM);
                // The new media gets a trim starting at 0 with the old trim's get(1) value, so the
                // clip keeps the length getVideoSpecList reports. With no old trim, null is
                // passed.
                clip.replaceWithSrc(source, null, trim instanceof QRange ? new QRange(0, ((QRange) trim).get(1)) : null);
            } else {
                ((MaterialClip) targets.get(i)).effect.setProperty(PROP_EFFECT_SOURCE, source);
            }
        }
        // Without save, or without a project, the edits stay in memory and replacePrj is not
        // touched.
        if (!save || projectResult == null) {
            main.post(onDone::invoke);
            return;
        }
        // The file is named "replace" plus the project extension inside prjDir, so each save there
        // writes to the same path.
        String path = new File(prjDir, "replace" + EditorConstants.EXT_PROJECT).getAbsolutePath();
        // replacePrj is set only when the callback reports status 4 with error code 0. Status 4
        // posts onDone whether or not the save failed, and other statuses only return 0.
        int ret = projectResult.storyboard.saveProject(path, state -> {
            if (state.getStatus() == 4) {
                if (state.getErrorCode() == 0) {
                    replacePrj = path;
                }
                main.post(onDone::invoke);
            }
            return 0;
        });
        // A nonzero return also posts onDone so the caller is told, and replacePrj keeps its old
        // value.
        if (ret != 0) {
            main.post(onDone::invoke);
        }
    }
}
