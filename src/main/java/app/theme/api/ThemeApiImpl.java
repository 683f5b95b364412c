/*
 * Keeps a TimelineProvider and a ClipInfo for the theme screen and ties cover progress to the
 * global export settings. The constructor registers a listener on the provider whose cover
 * callback writes each new value into the project config and InfoHelper; its other callbacks do
 * nothing. load reads the same export settings back, seeding source size and cover progress in the
 * provider.
 */
package app.theme.api;

import android.graphics.Rect;

import app.theme.data.ClipInfo;
import app.theme.data.TimelineProvider;

import app.video.editor.model.ProjectConfig;
import audio.bgm.ExportSettings;
import audio.bgm.ProjectData;

import com.selterel.mobile.engineapi.moudle.InfoHelper;

public class ThemeApiImpl implements ThemeApi {
    private static final String TAG = "ThemeAPIImpl";

    private ThemeApiListener listener;

    private TimelineProvider basicData;

    @Override
    public TimelineProvider getBasicData() {
        return basicData;
    }

    private ClipInfo clipInfo;

    @Override
    public ClipInfo getClipInfo() {
        return clipInfo;
    }

    public ThemeApiImpl(EngineContext request) {
        this.request = request;
        this.basicData = new TimelineProvider();
        this.clipInfo = new ClipInfo();
        basicData.getListeners().register(new ThemeListener() {
            @Override
            public void onCoverProgress(int progress) {
                // Reads, changes and writes back the project config, so the stored layerIndex
                // follows the cover progress.
                ExportSettings config = ExportSettings.getInstance();
                ProjectConfig info = config.getProjectConfig();
                info.layerIndex = progress;
                config.setProjectConfig(info);
                InfoHelper.getInstance().setInfo2(InfoHelper.Key.Cover, progress);
            }

            @Override
            public void onFrameSizeChanged(int width, int height) {
            }

            @Override
            public void onPlayProgress(int progress) {

            }

            @Override
            public void onPlayingChanged(boolean playing) {

            }

            @Override
            public void onTotalProgress(int progress) {

            }

            @Override
            public void onWindowChanged(Rect rect) {

            }
        });

    }

    private EngineContext request;

    @Override
    public void load() {
        ProjectData projectData = ExportSettings.getInstance().getProjectData();
        ProjectConfig exportSettings = ExportSettings.getInstance().getProjectConfig();

        // Each setting is applied only when present; a missing one leaves the provider's default
        // in place.
        if (projectData != null)
            basicData.setSourceSize(projectData.clipInfo.trimStart, projectData.clipInfo.trimEnd);
        // Notify is false so the cover listener above does not run and write the just-loaded value
        // back into the export settings.
        if (exportSettings != null)
            basicData.updateCoverProgress(exportSettings.layerIndex, false);
    }
}
