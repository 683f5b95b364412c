// Stand-in for the native video engine's project data: templates and media a project uses.
package jallarix.engine.storyboard;

public class QProjectData {
    public static class QProjectMediaInfo {
        public String strFilePath;
        public int nFatherType;
    }

    public long[] templates;
    public QProjectMediaInfo[] mediaInfos;
}
