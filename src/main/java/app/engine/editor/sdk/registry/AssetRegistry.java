/*
 * Scans the template folder under AudioConfig.ASSET_ROOT once, while the class initialises, and
 * exposes the absolute paths of its plain files as an unmodifiable list.
 */
package app.engine.editor.sdk.registry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.asset.AudioConfig;

/**
 * The template files the app keeps in its data folder (AudioConfig.ASSET_ROOT/template), listed
 * when this class is first used.
 */
public class AssetRegistry {

    /**
     * Fixed at the first use of the class. Files added later are not seen, and neither is a root
     * that is set only after that moment.
     */
    public static final List<String> ALL = Collections.unmodifiableList(list());

    private static List<String> list() {
        List<String> paths = new ArrayList<>();
        // With no root the list is empty rather than an error.
        if (AudioConfig.ASSET_ROOT == null) {
            return paths;
        }
        File[] files = new File(AudioConfig.ASSET_ROOT, "template").listFiles();
        // listFiles returns null when the folder does not exist or cannot be read. Subfolders are
        // skipped below.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
