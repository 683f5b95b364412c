/*
 * Keeps the camera beauty settings (whitening, smoothing, slimming) in step across the camera's
 * beauty API, the beauty panel and stored preferences. The constructor restores the saved level
 * and custom values, derives the active values from a preset table, and registers a preview
 * listener whose onRestart pushes them back to the camera. Click handling switches between six
 * presets and custom mode, the setters drive the custom sliders, and onDestroy or saveSettings
 * write level and custom values back. Two value sets coexist: the custom ones edited by sliders
 * and the active ones applied for the current level.
 */
package app.camera.present.impl;

import android.view.View;

import app.camera.presenter.CameraPresenter.CameraPreviewListener;
import app.camera.beauty.BeautyApi;
import app.camera.present.BeautyPresent;
import app.shooting.analytics.ShootingAnalytics;
import app.utils.SpUtils;

import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBeauty;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

public class BeautyPresentImpl implements BeautyPresent {
    /**
     * Preference keys; the constructor, onDestroy and saveSettings spell the same strings inline
     * rather than using these constants, so a key change must touch every place.
     */
    private static final String LEVEL_KEY = "sp_camera_beauty_custom_level";
    private static final String SLIM_KEY = "sp_camera_beauty_custom_slim";
    private static final String SMOOTH_KEY = "sp_camera_beauty_custom_smooth";
    private static final String WHITE_KEY = "sp_camera_beauty_custom_white";

    /**
     * Cleared by the first onShow, so the panel highlight and slider positions are synced from
     * state only once per instance.
     */
    private boolean initialApply = true;

    /**
     * Slider values for custom mode (level -1); these are the only values persisted, and onRestart
     * applies them whenever level is -1.
     */
    private int customSlim = 45;
    private int customSmooth = 60;
    private int customWhite = 45;

    /**
     * Registered on the preview output in the constructor; its callbacks read the fields at call
     * time, so later level or slider changes are picked up on the next restart.
     */
    private CameraPreviewListener beautyListener;

    /**
     * Values applied for the current level. If the stored level matches no case in the
     * constructor, these initializers stand: slim 0, smooth 60, white 45.
     */
    private int slim = 0;
    private int smooth = 60;
    private int white = 45;

    // -1 means custom values, 0..5 are the preset levels
    private int level = 3;

    /**
     * Supplies activity, camera and preview view; every call reaches them through it without null
     * checks.
     */
    private BeautyCallbacks host;

    public BeautyPresentImpl(final BeautyCallbacks host) {
        this.host = host;
        // Stored level defaults to preset 3, and the custom values default to the same numbers as
        // preset 3 (white 45, smooth 60, slim 45).
        level = SpUtils.getInt(host.getActivity(), "sp_camera_beauty_custom_level", 3);

        customWhite = SpUtils.getInt(host.getActivity(), "sp_camera_beauty_custom_white", 45);
        customSmooth = SpUtils.getInt(host.getActivity(), "sp_camera_beauty_custom_smooth", 60);
        customSlim = SpUtils.getInt(host.getActivity(), "sp_camera_beauty_custom_slim", 45);

        // Presets follow white = slim = 15 × level and smooth = 20 × level, e.g. level 4 gives
        // white 60, smooth 80, slim 60; level -1 copies the custom values.
        switch (level) {
            case -1: {
                white = customWhite;
                smooth = customSmooth;
                slim = customSlim;
                break;
            }
            case 0: {
                white = 0;
                smooth = 0;
                slim = 0;
                break;
            }
            case 1: {
                white = 15;
                smooth = 20;
                slim = 15;
                break;
            }
            case 2: {
                white = 30;
                smooth = 40;
                slim = 30;
                break;
            }
            case 3: {
                white = 45;
                smooth = 60;
                slim = 45;
                break;
            }
            case 4: {
                white = 60;
                smooth = 80;
                slim = 60;
                break;
            }
            case 5: {
                white = 75;
                smooth = 100;
                slim = 75;
                break;
            }
            default:
                break;
        }
        beautyListener = new CameraPreviewListener() {

            @Override
            public void onPreviewSizeUpdate() {
            }

            @Override
            public void onRelease() {
            }

            // Re-applies the current beauty values to the camera
            @Override
            public void onRestart() {
                // Sharpen, rosy and contour are fixed at 5, 20 and 40 and set only here; the three
                // user values come from the custom set in custom mode and otherwise from the
                // active set.
                final BeautyApi beautyApi = host.getCamera().getBeautyApi();
                beautyApi.setSharpenLevel(5);
                beautyApi.setRosyLevel(20);
                beautyApi.setContourLevel(40);
                if (level == -1) {
                    beautyApi.setBrightLevel(customWhite);
                    beautyApi.setSmoothLevel(customSmooth);
                    beautyApi.setFaceLevel(customSlim);
                } else {
                    beautyApi.setBrightLevel(white);
                    beautyApi.setSmoothLevel(smooth);
                    beautyApi.setFaceLevel(slim);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }
        };
        // Registering here means onRestart runs against this instance's state from the first
        // preview restart onward.
        host.getCamera().getBasicApi().getPreviewOutput().register(beautyListener);
    }

    /**
     * Passes the View visibility constant (VISIBLE or GONE) to the music tool's page setter;
     * custom mode hides it, and going back or saving shows it again.
     */
    private void setPanelVisible(int isShow) {
        host.getPreview().getMusicTool().setPage(isShow);
    }

    @Override
    public void onClick(ICameraPreviewView.ClickTarget clickTarget, Object data, Object extra) {
        switch (clickTarget) {
            case BeautyIcon: {
                host.getRecordControl().showBeauty();
                break;
            }
            // Data carries the preset index; non-Integer data or a value outside 0..5 changes
            // nothing. Each branch sets level, loads that preset's three values, applies them to
            // the camera and highlights the matching entry, leaving the custom values as they
            // were.
            case BeautyLevel: {
                if (!(data instanceof Integer)) {
                    break;
                }
                if (data == Integer.valueOf(0)) {
                    level = 0;
                    white = 0;
                    smooth = 0;
                    slim = 0;
                    host.getCamera().getBeautyApi().setBrightLevel(white);
                    host.getCamera().getBeautyApi().setSmoothLevel(smooth);
                    host.getCamera().getBeautyApi().setFaceLevel(slim);
                    host.getPreview().getBeauty().setHighLight(ICameraPreviewBeauty.HighLight.None);
                } else if (data == Integer.valueOf(1)) {
                    level = 1;
                    white = 15;
                    smooth = 20;
                    slim = 15;
                    host.getCamera().getBeautyApi().setBrightLevel(white);
                    host.getCamera().getBeautyApi().setSmoothLevel(smooth);
                    host.getCamera().getBeautyApi().setFaceLevel(slim);
                    host.getPreview().getBeauty().setHighLight(ICameraPreviewBeauty.HighLight.One);
                } else if (data == Integer.valueOf(2)) {
                    level = 2;
                    white = 30;
                    smooth = 40;
                    slim = 30;
                    host.getCamera().getBeautyApi().setBrightLevel(white);
                    host.getCamera().getBeautyApi().setSmoothLevel(smooth);
                    host.getCamera().getBeautyApi().setFaceLevel(slim);
                    host.getPreview().getBeauty().setHighLight(ICameraPreviewBeauty.HighLight.Two);
                } else if (data == Integer.valueOf(3)) {
                    level = 3;
                    white = 45;
                    smooth = 60;
                    slim = 45;
                    host.getCamera().getBeautyApi().setBrightLevel(white);
                    host.getCamera().getBeautyApi().setSmoothLevel(smooth);
                    host.getCamera().getBeautyApi().setFaceLevel(slim);
                    host.getPreview().getBeauty().setHighLight(ICameraPreviewBeauty.HighLight.Three);
                } else if (data == Integer.valueOf(4)) {
                    level = 4;
                    white = 60;
                    smooth = 80;
                    slim = 60;
                    host.getCamera().getBeautyApi().setBrightLevel(white);
                    host.getCamera().getBeautyApi().setSmoothLevel(smooth);
                    host.getCamera().getBeautyApi().setFaceLevel(slim);
                    host.getPreview().getBeauty().setHighLight(ICameraPreviewBeauty.HighLight.Four);
                } else if (data == Integer.valueOf(5)) {
                    level = 5;
                    white = 75;
                    smooth = 100;
                    slim = 75;
                    host.getCamera().getBeautyApi().setBrightLevel(white);
                    host.getCamera().getBeautyApi().setSmoothLevel(smooth);
                    host.getCamera().getBeautyApi().setFaceLevel(slim);
                    host.getPreview().getBeauty().setHighLight(ICameraPreviewBeauty.HighLight.Five);
                }
                break;
            }
            // Switches to custom mode: the camera gets the stored custom values, the panel moves
            // to its custom view, and the music tool stays hidden until BeautyCustomBack.
            case BeautyCustom: {
                level = -1;
                host.getCamera().getBeautyApi().setBrightLevel(customWhite);
                host.getCamera().getBeautyApi().setSmoothLevel(customSmooth);
                host.getCamera().getBeautyApi().setFaceLevel(customSlim);
                host.getPreview().getBeauty().setHighLight(ICameraPreviewBeauty.HighLight.Custom);
                host.getPreview().getBeauty().setViewState(ICameraPreviewBeauty.ViewState.Custom, null);
                setPanelVisible(View.GONE);
                break;
            }
            case BeautyCustomBack: {
                host.getPreview().getBeauty().setViewState(ICameraPreviewBeauty.ViewState.Main, null);
                setPanelVisible(View.VISIBLE);
                break;
            }
            // Closing is routed through the record control's back handling; its boolean result is
            // ignored.
            case BeautyClose: {
                host.getRecordControl().onBackPressed();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Persists level and custom values only; the active preset values are rebuilt from level
        // by the constructor next time.
        SpUtils.putInt(host.getActivity(), "sp_camera_beauty_custom_level", level);
        SpUtils.putInt(host.getActivity(), "sp_camera_beauty_custom_white", customWhite);
        SpUtils.putInt(host.getActivity(), "sp_camera_beauty_custom_smooth", customSmooth);
        SpUtils.putInt(host.getActivity(), "sp_camera_beauty_custom_slim", customSlim);
    }

    @Override
    public void onShow() {
        setPanelVisible(View.VISIBLE);

        // Highlight follows the restored level; a level outside -1..5 leaves no highlight set.
        if (initialApply) {
            initialApply = false;
            final ICameraPreviewBeauty beauty = host.getPreview().getBeauty();
            switch (level) {
                case 0: {
                    beauty.setHighLight(ICameraPreviewBeauty.HighLight.None);
                    break;
                }
                case 1: {
                    beauty.setHighLight(ICameraPreviewBeauty.HighLight.One);
                    break;
                }
                case 2: {
                    beauty.setHighLight(ICameraPreviewBeauty.HighLight.Two);
                    break;
                }
                case 3: {
                    beauty.setHighLight(ICameraPreviewBeauty.HighLight.Three);
                    break;
                }
                case 4: {
                    beauty.setHighLight(ICameraPreviewBeauty.HighLight.Four);
                    break;
                }
                case 5: {
                    beauty.setHighLight(ICameraPreviewBeauty.HighLight.Five);
                    break;
                }
                case -1: {
                    beauty.setHighLight(ICameraPreviewBeauty.HighLight.Custom);
                    break;
                }
                default:
                    break;
            }
            // Sliders always start from the custom values, even when a preset is active.
            beauty.setSmoothValue(customSmooth);
            beauty.setSmoothProgress(customSmooth);
            beauty.setWhiteningValue(customWhite);
            beauty.setWhiteningProgress(customWhite);
            beauty.setSlimValue(customSlim);
            beauty.setSlimProgress(customSlim);
            // The beauty-enter event is reported only on this first show.
            ShootingAnalytics.getInstance().reportBeautyEnter();
        }
    }

    /**
     * Persists the same four keys as onDestroy, reports the chosen level and shows the music tool
     * again.
     */
    @Override
    public void saveSettings() {
        SpUtils.putInt(host.getActivity(), "sp_camera_beauty_custom_level", level);
        SpUtils.putInt(host.getActivity(), "sp_camera_beauty_custom_white", customWhite);
        SpUtils.putInt(host.getActivity(), "sp_camera_beauty_custom_smooth", customSmooth);
        SpUtils.putInt(host.getActivity(), "sp_camera_beauty_custom_slim", customSlim);
        String level_value = null;
        // Level becomes the reported label: "custom" for -1, the digit for 0..5, "unknow" for
        // anything else.
        switch (level) {
            case -1:
                level_value = "custom";
                break;
            case 0:
                level_value = String.valueOf(0);
                break;
            case 1:
                level_value = String.valueOf(1);
                break;
            case 2:
                level_value = String.valueOf(2);
                break;
            case 3:
                level_value = String.valueOf(3);
                break;
            case 4:
                level_value = String.valueOf(4);
                break;
            case 5:
                level_value = String.valueOf(5);
                break;
            default:
                level_value = "unknow";
                break;
        }
        // Reports the active white and smooth values; slim is not part of the report.
        ShootingAnalytics.getInstance().reportBeautyResult(level_value, white, smooth);
        setPanelVisible(View.VISIBLE);
    }

    /**
     * Each setter writes both the custom and the active value, applies it to the camera and
     * updates the panel label, but leaves level unchanged, so a slider moved while a preset is
     * selected keeps that preset as level; isEnd is not read.
     */
    @Override
    public void setSlim(int slim, boolean isEnd) {
        customSlim = slim;
        this.slim = slim;
        host.getCamera().getBeautyApi().setFaceLevel(customSlim);
        host.getPreview().getBeauty().setSlimValue(customSlim);
    }

    /**
     * Same pattern as setSlim, for smoothing.
     */
    @Override
    public void setSmooth(int smooth, boolean isEnd) {
        customSmooth = smooth;
        this.smooth = smooth;
        host.getCamera().getBeautyApi().setSmoothLevel(customSmooth);
        host.getPreview().getBeauty().setSmoothValue(customSmooth);
    }

    /**
     * Same pattern for whitening, which the camera takes through setBrightLevel.
     */
    @Override
    public void setWhite(int white, boolean isEnd) {
        customWhite = white;
        this.white = white;
        host.getCamera().getBeautyApi().setBrightLevel(customWhite);
        host.getPreview().getBeauty().setWhiteningValue(customWhite);
    }
}
