/*
 * Coordinates the camera recording screen. attachFragment reads the launch arguments and reports
 * the entry analytics. It then builds the preview, record, countdown, sticker, filter, music and
 * beauty helpers, which all share one camera facade and reach each other through anonymous
 * callbacks. attachView binds the preview view, starts the preview, filter and sticker helpers,
 * wires focus feedback and passes the music parameters on, so it must follow attachFragment.
 * getPanelListener hands out one PreviewEventHandler that routes UI events back into the public
 * helper fields. onPause, onResume and onDestroy forward lifecycle calls to those helpers and the
 * camera.
 */
package app.camera.present.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.camera.present.BeautyPresent;
import app.camera.present.CameraPreviewContract;
import app.camera.present.CameraPresent;
import app.camera.present.FilterPresent;
import app.camera.present.PreviewPresent;
import app.camera.present.RecordControl;
import app.camera.present.StickerPresent;
import camera.focus.FocusController;
import app.shooting.analytics.ShootingAnalytics;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.moblle.camera.api.CameraProImpl;
import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.moblle.camera.api.ICameraPro;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.present.impl.FilterPresentHelperImpl;
import com.selterel.garvotia.module.tool.camera.record2.present.impl.MusicPresentHelperImpl;
import com.selterel.garvotia.module.tool.camera.record2.present.impl.StickerPresentHelperImpl;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

/**
 * 相机模块呈现主要实现类
 * <p>
 * Location: app.camera.present.impl.CameraPresentImpl
 */
public class CameraPresentImpl implements CameraPresent {
    private static final String TAG = "CameraPresentImpl";

    /**
     * Arguments read from the fragment in attachFragment; they stay null when the fragment has no
     * arguments.
     */
    private MusicOutParams musicParams;
    private ToolActivitiesParams toolParams;
    /**
     * Never null once attachFragment has run, because a missing argument is replaced by a default
     * MaterialInfo; the helpers' getMaterialInfo callbacks rely on that.
     */
    private MaterialInfo materialInfo;
    /**
     * Taken from the fragment in attachFragment and passed to helpers through the static
     * getActivity(CameraPresentImpl) accessor.
     */
    private FragmentActivity activity;

    /**
     * The helper fields are public so PreviewEventHandler and CameraTouchListener can call into
     * them directly; they stay null until attachFragment, and previewView is set only by
     * attachView and is cleared again in onDestroy.
     */
    public PreviewPresent preview;
    public RecordControl recordControl;
    public StickerPresent sticker;
    public FilterPresent filter;
    public BeautyPresent beauty;
    public CameraPreviewContract countDown;
    public ICameraPreviewView previewView;
    public IMusicPresentHelper music;
    /**
     * The camera facade is created with the presenter, so every helper built in attachFragment
     * shares this one instance.
     */
    public ICameraPro camera = new CameraProImpl();
    /**
     * Created on the first getPanelListener call and reused after that, so every caller shares one
     * PreviewEventHandler and its swap timestamp.
     */
    private ICameraPreviewView.CameraPreviewListener previewCallbacks;
    /**
     * Time attachFragment ran; PreviewEventHandler ignores Back for 2000 ms after this while no
     * preview is running.
     */
    private long startTime;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the presenter.
     */
    private Handler handler = new Handler();
    /**
     * Refreshes the bottom buttons once, 1000 ms after attachView, when a template id was passed;
     * onDestroy removes it so it cannot run after teardown.
     */
    private Runnable delayedStart = new Runnable() {
        @Override
        public void run() {
            if (countDown != null) {
                countDown.updateBottomButtons();
            }
        }
    };

    /**
     * Reads the launch arguments, reports the shooting-enter event, then builds every helper. Each
     * helper reaches shared state through callbacks that read fields at call time, so the order of
     * construction here does not matter, but attachView must run before any callback that needs
     * previewView.
     */
    @Override
    public void attachFragment(Fragment fragment) {
        startTime = System.currentTimeMillis();
        activity = fragment.getActivity();
        Bundle bundle = fragment.getArguments();
        if (fragment.getArguments() != null) {
            musicParams = (MusicOutParams) fragment.getArguments().getParcelable(MusicOutParams.class.getName());
            toolParams = (ToolActivitiesParams) fragment.getArguments().getParcelable(ToolActivitiesParams.class.getName());
            materialInfo = fragment.getArguments().getParcelable(MaterialInfo.class.getName());

            // The defaults below are what analytics receives when no template or music is given;
            // the enter event is reported only when the fragment has arguments.
            String from = bundle.getString("from");
            String templateId = "none";
            String templateName = "none";
            String name = "none";
            String id = "unknown";
            // Template id and name come from the tool params only when non-empty; an empty ttidHex
            // keeps "none".
            if (toolParams != null) {
                if (!TextUtils.isEmpty(toolParams.ttidHex)) {
                    templateId = toolParams.ttidHex;
                }
                if (!TextUtils.isEmpty(toolParams.hashTag)) {
                    templateName = toolParams.hashTag;
                }
            }

            // With a music file path, the media item is looked up through the music selection
            // service, and its media id becomes the reported name.
            if (musicParams != null && !TextUtils.isEmpty(musicParams.mMusicFilePath)) {
                IMusicSelectService2 service = ModuleServiceMgr.getService(IMusicSelectService2.class);
                MediaItem item = service.getMediaItemByPath(activity, musicParams.mMusicFilePath);
                name = item.mediaId;
                // The item's source sets the reported music type: from 2 gives user_music, from 1
                // gives online_music, and any other value leaves unknown.
                switch (item.from) {
                    case 2:
                        id = "user_music";
                        break;
                    case 1:
                        id = "online_music";
                        break;
                }
            }
            // A missing or empty from is reported as the literal unknow.
            if (!TextUtils.isEmpty(from)) {
                ShootingAnalytics.getInstance().reportShootingEnter(from, templateId, name, templateName, id);
            } else {
                ShootingAnalytics.getInstance().reportShootingEnter("unknow", templateId, name, templateName, id);
            }
        }


        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }
        // The camera must be initialised before PreviewPresenter is built, because its constructor
        // registers on the camera's preview output.
        camera.init(activity);

        // Only getCameraPro is used during construction; getFilter returns null until the filter
        // helper below is created, and getPreviewView returns null until attachView runs.
        preview = new PreviewPresenter(new PreviewPresent.PreviewCallbacks() {

            @Override
            public FilterPresent getFilter() {
                return CameraPresentImpl.this.filter;
            }

            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public ICameraPro getCameraPro() {
                return camera;
            }
        });
        // The record helper's callbacks expose almost every collaborator, including the music
        // helper, which is still null here and is read only when the callback is called.
        recordControl = new RecordHelper(new RecordControl.RecordCallbacks() {
            @Override
            public Activity getActivity() {
                return CameraPresentImpl.getActivity(CameraPresentImpl.this);
            }

            @Override
            public ICameraPro getCameraPro() {
                return camera;
            }

            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public MaterialInfo getMaterialInfo() {
                return CameraPresentImpl.getMaterialInfo(CameraPresentImpl.this);
            }

            @Override
            public CameraPreviewContract getCountDown() {
                return countDown;
            }

            @Override
            public ToolActivitiesParams getToolParams() {
                return CameraPresentImpl.getToolParams(CameraPresentImpl.this);
            }

            @Override
            public IMusicPresentHelper getMusicHelper() {
                return music;
            }
        });

        // The countdown presenter reaches the beauty and music helpers, which are both assigned
        // further down.
        countDown = new CameraPreviewPresenter(new CameraPreviewContract.CountDownCallbacks() {

            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public BeautyPresent getBeauty() {
                return CameraPresentImpl.this.beauty;
            }

            @Override
            public ICameraPro getCameraPro() {
                return camera;
            }

            @Override
            public IMusicPresentHelper getMusicHelper() {
                return music;
            }
        });

        // The sticker helper gets the same collaborators as the record helper; attachView later
        // calls its init.
        sticker = new StickerPresentHelperImpl(new StickerPresent.PresentRequest() {
            @Override
            public FragmentActivity getActivity() {
                return CameraPresentImpl.getActivity(CameraPresentImpl.this);
            }

            @Override
            public ICameraPro getCameraPro() {
                return camera;
            }

            @Override
            public ICameraPreviewView getPreviewView() {
                return CameraPresentImpl.this.previewView;
            }

            @Override
            public MaterialInfo getMaterialInfo() {
                return CameraPresentImpl.getMaterialInfo(CameraPresentImpl.this);
            }

            @Override
            public CameraPreviewContract getCountDown() {
                return countDown;
            }

            @Override
            public ToolActivitiesParams getToolParams() {
                return CameraPresentImpl.getToolParams(CameraPresentImpl.this);
            }

            @Override
            public IMusicPresentHelper getMusicHelper() {
                return music;
            }
        });

        // The filter helper is initialised in attachView after the preview container is set, and
        // PreviewPresenter reaches it through getFilter after a camera swap.
        filter = new FilterPresentHelperImpl(new FilterPresent.FilterCallbacks() {
            @Override
            public FragmentActivity getActivity() {
                return CameraPresentImpl.getActivity(CameraPresentImpl.this);
            }

            @Override
            public ICameraPro getCameraPro() {
                return camera;
            }

            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public MaterialInfo getMaterialInfo() {
                return CameraPresentImpl.getMaterialInfo(CameraPresentImpl.this);
            }

            @Override
            public CameraPreviewContract getCountDown() {
                return countDown;
            }

            @Override
            public ToolActivitiesParams getToolParams() {
                return CameraPresentImpl.getToolParams(CameraPresentImpl.this);
            }
        });

        // The music helper is the only one given recordControl; onPause, onDestroy and
        // PreviewEventHandler drive it through the music field.
        music = new MusicPresentHelperImpl(new IMusicPresentHelper.PresentRequest() {
            @Override
            public FragmentActivity getActivity() {
                return CameraPresentImpl.getActivity(CameraPresentImpl.this);
            }

            @Override
            public ICameraPro getCameraPro() {
                return camera;
            }

            @Override
            public ICameraPreviewView getPreviewView() {
                return previewView;
            }

            @Override
            public RecordControl getRecordControl() {
                return recordControl;
            }

            @Override
            public CameraPreviewContract getCountDown() {
                return countDown;
            }
        });

        beauty = new BeautyPresentImpl(new BeautyPresent.BeautyCallbacks() {
            @Override
            public FragmentActivity getActivity() {
                return CameraPresentImpl.getActivity(CameraPresentImpl.this);
            }

            @Override
            public ICameraPro getCamera() {
                return camera;
            }

            @Override
            public ICameraPreviewView getPreview() {
                return previewView;
            }

            @Override
            public MaterialInfo getMaterialInfo() {
                return CameraPresentImpl.getMaterialInfo(CameraPresentImpl.this);
            }

            // This callback hands the beauty helper the countdown presenter, typed as
            // CameraPreviewContract.
            @Override
            public CameraPreviewContract getRecordControl() {
                return countDown;
            }

            @Override
            public ToolActivitiesParams getToolParams() {
                return CameraPresentImpl.getToolParams(CameraPresentImpl.this);
            }
        });
    }

    /**
     * Activity results are not handled by this presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Reports the collected materials through the record helper; the null check lets this run even
     * before attachFragment.
     */
    @Override
    public void release() {
        if (recordControl != null) {
            recordControl.reportMaterials();
        }
    }

    /**
     * Delegates to the sticker helper, so attachFragment must have run first.
     */
    @Override
    public StickerPresent.PresentRequest getRequest() {
        return sticker.getRequest();
    }

    @Override
    public ICameraPreviewView.CameraPreviewListener getPanelListener() {
        if (previewCallbacks == null) {
            previewCallbacks = new PreviewEventHandler(this);
        }
        return previewCallbacks;
    }

    /**
     * Binds the view and starts the helpers that need it; preview, filter, sticker and music must
     * already exist from attachFragment.
     */
    @Override
    public void attachView(final ICameraPreviewView previewView) {
        this.previewView = previewView;

        // The preview container is handed to the camera before the preview starts and the filter
        // is initialised.
        camera.getBasicApi().setPreviewContainer(this.previewView.getPreviewContainer());

        preview.start();

        filter.init();

        // Focus callbacks read the previewView field when they fire: a focus point moves the
        // indicator, and both success and failure reset the view.
        camera.getFocusApi().setFocusListener(new FocusController.FocusCallback() {
            @Override
            public void onFocus(float x, float y) {
                CameraPresentImpl.this.previewView.setFocusPoint(x, y);
            }

            @Override
            public void onFailed(String reason) {
                CameraPresentImpl.this.previewView.reset();
            }

            @Override
            public void onSuccess(Object res) {
                CameraPresentImpl.this.previewView.reset();
            }

            @Override
            public void onStart() {

            }
        });

        sticker.init();

        // musicParams is null when the launch arguments carried none.
        music.setMusicParams(musicParams);

        // The delayed bottom-button refresh is scheduled only when the launch carried a non-empty
        // template id.
        if (toolParams != null && !TextUtils.isEmpty(toolParams.ttidHex)) {
            handler.postDelayed(delayedStart, 1000L);
        }
    }

    /**
     * These static accessors let PreviewEventHandler, CameraTouchListener, FinishRunnable and the
     * helper callbacks read private fields; activity and toolParams can be null, while
     * materialInfo is non-null after attachFragment.
     */
    public static FragmentActivity getActivity(CameraPresentImpl p) {
        return p.activity;
    }

    public static long getStartTime(CameraPresentImpl p) {
        return p.startTime;
    }

    public static ToolActivitiesParams getToolParams(CameraPresentImpl p) {
        return p.toolParams;
    }

    public static MaterialInfo getMaterialInfo(CameraPresentImpl p) {
        return p.materialInfo;
    }

    /**
     * Preview, sticker and beauty are destroyed while previewView is still set; once it is nulled,
     * music and countdown callbacks that ask for the view get null. The delayed refresh is
     * cancelled, a back event is reported, and then the camera and countdown are released.
     */
    @Override
    public void onDestroy() {
        preview.onDestroy();
        sticker.onDestroy();
        beauty.onDestroy();
        handler.removeCallbacks(delayedStart);
        previewView = null;
        music.onDestroy();

        ShootingAnalytics.getInstance().reportShootingOperation("back");
        camera.getBasicApi().onDestroy();
        countDown.onDestroy();
    }

    @Override
    public void onPause() {
        // If a recording is under way when the screen pauses, the clip is marked as pressed and
        // the clip buttons are shown.
        if (camera.getRecordApi().getRecordState() == ICameraMgr.RecordState.Ing) {
            recordControl.setClipPressed(true);
            countDown.showClipButtons();
        }
        // Playback pauses first; a Preview play state then triggers startRecord and an AutoPause
        // state triggers stopRecord, while other states do nothing more. The camera is paused
        // last.
        music.pausePlayback();
        IMusicPresentHelper.PlayState playState = music.getPlayState();
        if (playState == IMusicPresentHelper.PlayState.Preview) {
            music.startRecord();
        } else if (playState == IMusicPresentHelper.PlayState.AutoPause) {
            music.stopRecord();
        }

        camera.getBasicApi().onPause();
    }

    /**
     * Only the camera resumes; music and recording are not restarted here.
     */
    @Override
    public void onResume() {
        camera.getBasicApi().onResume();
    }
}
