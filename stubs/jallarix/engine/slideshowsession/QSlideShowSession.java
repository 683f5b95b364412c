// Stand-in for the native video engine's slide show session: the sources inserted for a
// template make one clip each (in order) on the session's storyboard; the theme is recorded by
// id, its scenes are not read, its text slots come from its template file (QStyle). Music is kept as set.
package jallarix.engine.slideshowsession;

import java.util.ArrayList;
import java.util.List;
import jallarix.engine.QEngine;
import jallarix.engine.base.EngineThread;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.IQThemeOperationListener;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class QSlideShowSession extends QSession {
    public static class QSourceHeadInfo {
        public String mHeadPath;
        public QSize mHeadSize;
        public QPoint mAnchroInHead, mAnchroInSource;
    }

    public static class QImageSourceInfo {
        public boolean mbFaceDetected;
        public int mFaceCenterX, mFaceCenterY, mAppFaceCenterX, mAppFaceCenterY;
        public QSourceHeadInfo[] mHeadInfo;
    }

    public static class QVideoSourceInfo {
        public QRange mSrcRange;
    }

    public static class QSourceInfoNode {
        public String mstrSourceFile;
        public int mSourceType, mRotation;
        public Object mSourceInfoObj;
    }

    public static class QVirtualSourceInfoNode {
        public String mstrSourceFile;
        public int mSourceType, mPreviewPos;
        public QRect mRegion;
    }

    private QEngine engine;
    private final List<QSourceInfoNode> sources = new ArrayList<>();
    private QStoryboard storyboard;
    private long theme;
    private String music;
    private QRange musicRange;

    public int init(QEngine engine, IQSessionStateListener listener) {
        this.engine = engine;
        storyboard = new QStoryboard();
        return storyboard.init(engine, null);
    }

    public int unInit() {
        sources.clear();
        if (storyboard != null) { storyboard.unInit(); storyboard = null; }
        return 0;
    }

    public int InsertSource(QSourceInfoNode node) {
        if (node == null || node.mstrSourceFile == null) return 2;
        sources.add(node);
        return 0;
    }

    /** Records the theme and takes its template file's text slots, each reading "Text N" until set. */
    public int SetTheme(long themeId) {
        theme = themeId;
        jallarix.engine.base.QStyle style = new jallarix.engine.base.QStyle();
        int count = engine != null && style.create(engine.GetTemplateFile(themeId), null, 0) == 0 ? style.getTextCount() : 0;
        style.destroy();
        textInfos = new jallarix.engine.base.QTextAnimationInfo[count];
        for (int i = 0; i < count; i++) {
            textInfos[i] = new jallarix.engine.base.QTextAnimationInfo();
            textInfos[i].setText("Text " + (i + 1));
        }
        return 0;
    }

    /** Builds the storyboard from the inserted sources, then reports status 8 (storyboard made) on the engine thread. */
    public int MakeStoryboard(QSize size, IQSessionStateListener listener, IQThemeOperationListener themeListener) {
        if (storyboard == null) return 1;
        storyboard.removeAllClip();
        for (QSourceInfoNode n : sources) {
            QClip clip = new QClip();
            if (clip.init(engine, new QMediaSource(0, false, n.mstrSourceFile)) != 0) continue;
            if (n.mSourceInfoObj instanceof QVideoSourceInfo && ((QVideoSourceInfo) n.mSourceInfoObj).mSrcRange != null)
                clip.setProperty(12292, new QRange(((QVideoSourceInfo) n.mSourceInfoObj).mSrcRange));
            storyboard.insertClip(clip, storyboard.getClipCount());
        }
        storyboard.setProperty(16394, theme);
        final int duration = storyboard.getDuration();
        EngineThread.post(() -> {
            EngineThread.report(listener, 2, 0, 0, duration);
            EngineThread.report(listener, 8, 0, duration, duration);
        }, 20);
        return 0;
    }

    /** The theme's text slots (from SetTheme) and any set since. */
    private jallarix.engine.base.QTextAnimationInfo[] textInfos = new jallarix.engine.base.QTextAnimationInfo[0];

    public jallarix.engine.base.QTextAnimationInfo[] getTextAnimationInfoArray() { return textInfos; }

    /** Keeps the slot: an info already held is updated in place, a new one is added. */
    public int setTextAnimationInfo(jallarix.engine.base.QTextAnimationInfo info) {
        for (jallarix.engine.base.QTextAnimationInfo held : textInfos) {
            if (held == info) return 0;
        }
        textInfos = java.util.Arrays.copyOf(textInfos, textInfos.length + 1);
        textInfos[textInfos.length - 1] = info;
        return 0;
    }

    public QStoryboard GetStoryboard() { return storyboard; }

    public QStoryboard DuplicateStoryboard() {
        if (storyboard == null) return null;
        QStoryboard copy = new QStoryboard();
        storyboard.duplicate(copy);
        return copy;
    }

    public int SaveStoryboard(String path, IQSessionStateListener listener) {
        return storyboard == null ? 1 : storyboard.saveProject(path, listener);
    }

    /** One node per inserted source, at its clip's start on the time line. */
    public QVirtualSourceInfoNode[] getVirtualSourceInfoNodeList() {
        QVirtualSourceInfoNode[] out = new QVirtualSourceInfoNode[sources.size()];
        for (int i = 0; i < out.length; i++) {
            QVirtualSourceInfoNode v = new QVirtualSourceInfoNode();
            v.mstrSourceFile = sources.get(i).mstrSourceFile;
            v.mSourceType = sources.get(i).mSourceType;
            QRange r = storyboard == null ? null : storyboard.getClipTimeRange(i);
            v.mPreviewPos = r == null ? 0 : r.get(0);
            v.mRegion = new QRect(0, 0, 10000, 10000);
            out[i] = v;
        }
        return out;
    }

    public int SetMusic(String file, QRange range) { music = file; musicRange = range; return 0; }
    public String GetMusic() { return music; }
    public QRange GetMusicRange() { return musicRange; }

    /** The theme's own music comes from the theme file, which is not read: none. */
    public String GetDefaultMusic() { return null; }
}
