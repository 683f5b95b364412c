// Stand-in for the native video engine's storyboard: the ordered clips of a project, its data
// clip (storyboard-wide effects) and its properties; answers clip count, order, time ranges and
// duration. Projects are saved as a small text file of clip sources and ranges (and, for this
// process, a full in-memory copy); themes are recorded by id, their content is not applied.
package jallarix.engine.storyboard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import jallarix.engine.QEngine;
import jallarix.engine.audioanalyze.QAudioAnalyzeParam;
import jallarix.engine.base.EngineThread;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;

public class QStoryboard extends QSession {
    static final int PROP_THEME_ID = 16394;
    private static final Map<String, QStoryboard> SAVED = new ConcurrentHashMap<>();

    private QEngine engine;
    private final List<QClip> clips = new ArrayList<>();
    private QClip dataClip;
    private IQThemeOperationListener themeListener;

    /**
     * The storyboard's data clip: holds storyboard-wide effects; 16396 answers the storyboard's duration,
     * 12291 its video info (the first clip's stream, the storyboard's duration).
     */
    private final class DataClip extends QClip {
        @Override
        public Object getProperty(int id) {
            if (id == PROP_DATA_INFO) {
                QClip first = getClip(0);
                return new QVideoInfo(first == null ? null : (QVideoInfo) first.getProperty(PROP_DATA_INFO), getDuration());
            }
            return id == PROP_DATA_DURATION ? getDuration() : super.getProperty(id);
        }
    }

    static final int PROP_DATA_DURATION = 16396, PROP_DATA_INFO = 12291;

    public int init(QEngine engine, IQSessionStateListener listener) {
        this.engine = engine;
        if (dataClip == null) dataClip = new DataClip();
        return 0;
    }

    public int unInit() {
        synchronized (clips) { clips.clear(); }
        if (dataClip != null) { dataClip.unInit(); dataClip = null; }
        return 0;
    }

    public QEngine getEngine() { return engine; }

    public QClip getDataClip() { return dataClip; }

    public int getClipCount() { synchronized (clips) { return clips.size(); } }

    public QClip getClip(int index) {
        synchronized (clips) { return index >= 0 && index < clips.size() ? clips.get(index) : null; }
    }

    /** Inserts at index (past the end or negative = append). */
    public int insertClip(QClip clip, int index) {
        if (clip == null) return 2;
        synchronized (clips) {
            if (index < 0 || index > clips.size()) index = clips.size();
            clips.add(index, clip);
        }
        return 0;
    }

    public int removeAllClip() { synchronized (clips) { clips.clear(); } return 0; }

    public int getDuration() { return sessionDuration(); }

    @Override
    protected int sessionDuration() {
        int d = 0;
        synchronized (clips) { for (QClip c : clips) d += clipDuration(c); }
        return d;
    }

    private static int clipDuration(QClip c) {
        Object r = c.getProperty(12292);
        if (r instanceof QRange && ((QRange) r).get(1) >= 0) return ((QRange) r).get(1);
        return Math.max(0, c.getRealVideoDuration() - (r instanceof QRange ? ((QRange) r).get(0) : 0));
    }

    /** Where clip index sits on the storyboard's time line. */
    public QRange getClipTimeRange(int index) {
        synchronized (clips) {
            if (index < 0 || index >= clips.size()) return null;
            int start = 0;
            for (int i = 0; i < index; i++) start += clipDuration(clips.get(i));
            return new QRange(start, clipDuration(clips.get(index)));
        }
    }

    public QClipPosition GetClipPositionByTime(int time) {
        synchronized (clips) {
            int start = 0;
            for (int i = 0; i < clips.size(); i++) {
                int d = clipDuration(clips.get(i));
                if (time < start + d || i == clips.size() - 1) return new QClipPosition(i, Math.max(0, time - start));
                start += d;
            }
        }
        return null;
    }

    public int GetIndexByClipPosition(QClipPosition position) {
        return position == null ? -1 : position.index;
    }

    /** Copies this storyboard (properties, clip copies, data clip copy) into target. */
    public int duplicate(QStoryboard target) {
        if (target == null) return 2;
        if (target == this) return 0;
        target.engine = engine;
        target.copyPropsFrom(this);
        List<QClip> copies = new ArrayList<>();
        synchronized (clips) {
            for (QClip c : clips) copies.add(copyOf(c));
        }
        synchronized (target.clips) { target.clips.clear(); target.clips.addAll(copies); }
        if (dataClip == null) {
            target.dataClip = null;
        } else {
            if (target.dataClip == null) target.dataClip = target.new DataClip();
            dataClip.duplicate(target.dataClip);
        }
        return 0;
    }

    private static QClip copyOf(QClip c) {
        QClip copy;
        try { copy = c.getClass().newInstance(); } catch (Exception e) { copy = new QClip(); }
        c.duplicate(copy);
        return copy;
    }

    public void setThemeOperationListener(IQThemeOperationListener listener) { themeListener = listener; }

    /** Records the theme's id; the theme template is not read, so it adds no cover, text or music. */
    public int applyTheme(String themePath, IQSessionStateListener listener) {
        if (themePath == null || !(themePath.startsWith("assets_android://") || new File(themePath).isFile())) return 2;
        long id = engine == null ? 0 : engine.GetTemplateID(themePath);
        setProperty(PROP_THEME_ID, id);
        final int duration = getDuration();
        EngineThread.post(() -> {
            EngineThread.report(listener, 2, 0, 0, duration);
            EngineThread.report(listener, 4, 0, duration, duration);
        }, 20);
        return 0;
    }

    public int SetLyricThemeAVParam(String themePath, QAudioAnalyzeParam param, boolean rebuild, int mode) {
        return themePath == null ? 2 : 0;
    }

    public QProjectData fetchProjectData() {
        QProjectData data = new QProjectData();
        Set<String> files = new LinkedHashSet<>();
        synchronized (clips) {
            for (QClip c : clips) {
                Object s = c.getProperty(12290);
                if (s instanceof QMediaSource && ((QMediaSource) s).getSource() instanceof String)
                    files.add((String) ((QMediaSource) s).getSource());
            }
        }
        data.mediaInfos = new QProjectData.QProjectMediaInfo[files.size()];
        int i = 0;
        for (String f : files) {
            QProjectData.QProjectMediaInfo m = new QProjectData.QProjectMediaInfo();
            m.strFilePath = f;
            data.mediaInfos[i++] = m;
        }
        Object theme = getProperty(PROP_THEME_ID);
        data.templates = theme instanceof Long && (Long) theme != 0 ? new long[]{(Long) theme} : new long[0];
        return data;
    }

    /** Writes the project file (one line per clip: source, trim start, trim length). */
    public int saveProject(String path, IQSessionStateListener listener) {
        if (path == null) return 2;
        StringBuilder sb = new StringBuilder("QStoryboard-project 1\n");
        synchronized (clips) {
            for (QClip c : clips) {
                Object s = c.getProperty(12290);
                Object r = c.getProperty(12292);
                if (!(s instanceof QMediaSource) || !(((QMediaSource) s).getSource() instanceof String)) continue;
                QRange range = r instanceof QRange ? (QRange) r : new QRange(0, -1);
                sb.append(range.get(0)).append('\t').append(range.get(1)).append('\t')
                        .append(((QMediaSource) s).getSource()).append('\n');
            }
        }
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (Writer w = new FileWriter(f)) {
            w.write(sb.toString());
        } catch (IOException e) {
            return 1;
        }
        QStoryboard copy = new QStoryboard();
        duplicate(copy);
        SAVED.put(f.getAbsolutePath(), copy);
        final int duration = getDuration();
        EngineThread.post(() -> EngineThread.report(listener, 4, 0, duration, duration), 20);
        return 0;
    }

    public int loadProject(String path, IQSessionStateListener listener) {
        if (path == null || !new File(path).isFile()) return 2;
        QStoryboard saved = SAVED.get(new File(path).getAbsolutePath());
        int error = 0;
        if (saved != null) {
            saved.duplicate(this);
        } else {
            error = readProjectFile(path);
        }
        final int code = error, duration = getDuration();
        EngineThread.post(() -> EngineThread.report(listener, 4, code, duration, duration), 20);
        return 0;
    }

    public int loadProjectData(String path, IQSessionStateListener listener) {
        return loadProject(path, listener);
    }

    private int readProjectFile(String path) {
        List<QClip> loaded = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            String line = r.readLine();
            if (line == null || !line.startsWith("QStoryboard-project")) return 1;
            while ((line = r.readLine()) != null) {
                String[] p = line.split("\t", 3);
                if (p.length < 3) continue;
                // A source named relative to the project (a shared project's media) lies beside it.
                String src = new File(p[2]).isAbsolute() ? p[2] : new File(new File(path).getParentFile(), p[2]).getPath();
                QClip c = new QClip();
                if (c.init(engine, new QMediaSource(0, false, src)) != 0) continue;
                c.setProperty(12292, new QRange(Integer.parseInt(p[0]), Integer.parseInt(p[1])));
                loaded.add(c);
            }
        } catch (IOException | NumberFormatException e) {
            return 1;
        }
        synchronized (clips) { clips.clear(); clips.addAll(loaded); }
        if (dataClip == null) dataClip = new DataClip();
        return 0;
    }
}
