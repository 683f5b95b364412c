/*
 * Lists the files in the APK's template asset folder and prefixes each name with the engine's
 * assets_android scheme, so the engine can open them by path.
 */
package app.engine.editor.sdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.base.context.AppContext;

/**
 * The templates packed in the app's assets ("template" folder), as engine asset paths.
 */
public class AssetProvider {

    /**
     * Returns an empty list when the folder is absent or listing fails, and the IOException is
     * only printed. Names are not filtered, so subfolder names are included too.
     */
    public static List<String> getAssetList() {
        List<String> paths = new ArrayList<>();
        try {
            String[] names = AppContext.getContext().getAssets().list("template");
            if (names != null) {
                for (String name : names) {
                    paths.add("assets_android://template/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }
}
