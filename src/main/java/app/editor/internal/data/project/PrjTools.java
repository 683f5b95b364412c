/*
 * A stateless singleton whose getProjectDir scans the files listFiles2 returns for a folder and
 * answers the parent of the first project file found, while the nested PrjInfo is an unrelated
 * immutable pair of folder and file name.
 */
package app.editor.internal.data.project;

import app.asset.FileUtils;
import app.editor.common.EditorConstants;

import java.io.File;

/**
 * Finds the project inside an unpacked shared project.
 */
public class PrjTools {
    public static final PrjTools INSTANCE = new PrjTools();

    private PrjTools() {
    }

    /** The folder that holds the project file (old archives nest it); dir itself when none does. */
    public String getProjectDir(String dir) {
        // When several project files exist, the first match in listing order wins.
        for (File file : FileUtils.listFiles2(dir, true)) {
            if (file.getName().endsWith(EditorConstants.EXT_PROJECT)) {
                return file.getParent();
            }
        }
        // A folder with no project file, or an empty one, gives back the path passed in.
        return dir;
    }

    /** A project file: its folder and its file name. */
    public static class PrjInfo {
        private final String dir;
        private final String name;

        public PrjInfo(String dir, String name) {
            this.dir = dir;
            this.name = name;
        }

        public String getDir() {
            return dir;
        }

        public String getName() {
            return name;
        }
    }
}
