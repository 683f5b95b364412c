/*
 * Runs a camera recording screen. On attach, the fragment builds a CameraPresentImpl presenter; in
 * onCreateView it gives the presenter a CameraPreviewViewImpl; it forwards activity results,
 * pause, resume and destroy to the presenter. The nested view class inflates the camera layout and
 * wires its buttons, filter strip and touch view. It turns each user action into a ClickTarget or
 * a callback on the presenter's CameraPreviewListener. Presenter code drives the screen back
 * through the view's getters, most of which build one small controller over shared widgets on
 * first use and then reuse it. onAttach must run before onCreateView, and the editor event bus
 * stays registered from onAttach until onDetach.
 */
package com.selterel.garvotia.module.tool.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.show.framework.dialog.VidDialog;
import app.model.EventBusHelper;
import c.s.f.ui.VisibleItemScrollListener;
import app.core.base.context.AppContext;
import camera.clips.ClipInfo;
import app.log.Logger;
import app.video.module.tool.camera.record.CameraResources;
import app.shooting.analytics.ShootingAnalytics;
import app.camera.present.CameraPresent;
import app.camera.present.impl.CameraPresentImpl;
import camera.filter.adapter.CameraEffectController;
import camera.filter.adapter.CameraPanel;
import camera.filter.adapter.CameraRecordController;
import camera.filter.adapter.CameraRecordView;
import camera.filter.adapter.FilterAdapter;
import app.camera.beautypanel.BeautyPanel;
import app.camera.beautypanel.CameraCountdownView;
import app.camera.beautypanel.CameraPreviewBottomButtons;
import app.camera.beautypanel.MusicPanelView;
import app.camera.beautypanel.StickerPanel;

import com.dordeno.dorritro.dialog.VidAlertDialog;
import com.dordeno.dorritro.eventbus_editor.OnUploadEvent;
import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tools.BackInterceptFragment;
import com.selterel.garvotia.module.tool.camera.record2.other.CustomGridLayoutManager;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBeauty;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBottomOtherButtons;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewCountdown;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewFilterTool;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewStickerTool;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewTopThree;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;
import com.selterel.garvotia.module.tool.camera.record2.view.RecordButton;
import com.selterel.garvotia.module.tool.camera.record2.view.RecordProgressView;
import com.selterel.garvotia.module.tool.camera.record2.view.RecordTimeTextView;
import com.selterel.garvotia.module.tool.camera.record2.view.RollingTextView;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CameraRecordBaseFragment extends Fragment implements BackInterceptFragment {

    /**
     * Declared for subclasses to implement, with the same parameters as onCreateView.
     */
    public abstract View cameraView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState);

    /**
     * Set from getActivity in onAttach and cleared to null in onDestroy.
     */
    public FragmentActivity activity;
    private Context mContext;
    /**
     * Created in onAttach, so it is null before attach; onCreateView, onResume, onPause, onDestroy
     * and onActivityResult all call it directly and rely on attach having run first.
     */
    public CameraPresent present;
    /**
     * Assigned in onCreateView and handed to the presenter there.
     */
    public ICameraPreviewView iCameraPreviewView;

    /**
     * Passes every result on to the presenter after the base class has handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        present.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The presenter must exist and hold this fragment before onCreateView builds the view with it.
     * The bus registration here pairs with the unregister in onDetach, so upload events arrive for
     * the whole attached life.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        present = new CameraPresentImpl();
        present.attachFragment(this);
        mContext = context;
        EventBusHelper.getEditorBus().register(this);
    }

    /**
     * Delivered on the main thread; any upload event releases the presenter, and the null check
     * skips the release when no presenter has been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusUpload(OnUploadEvent event) {
        if (present != null) {
            present.release();
        }
    }

    /**
     * Returns true when a panel listener exists and sends it the Back target, so the host counts
     * the back press as handled; otherwise returns false and leaves the press to the host.
     */
    @Override
    public boolean onClickBack() {
        if (present != null && present.getPanelListener() != null) {
            present.getPanelListener().onTargetSelected(ICameraPreviewView.ClickTarget.Back);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The presenter's panel listener is fetched once here and stored in the view, which sends all
     * of its clicks through that reference.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        iCameraPreviewView = new CameraPreviewViewImpl(this,
                mContext, inflater, present, present.getPanelListener());
        present.attachView(iCameraPreviewView);
        return iCameraPreviewView.getContentView();
    }

    /**
     * The presenter is destroyed after the base class call and the activity reference is dropped,
     * while the present field itself stays assigned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        present.onDestroy();
        activity = null;
    }

    /**
     * Unregisters before the base detach, ending the registration made in onAttach.
     */
    @Override
    public void onDetach() {
        EventBusHelper.getEditorBus().unregister(this);
        super.onDetach();
    }

    /**
     * Forwarded after the base class call, as onResume is, so the presenter follows the fragment's
     * own pause and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        present.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        present.onResume();
    }

    /**
     * Owns every widget of the camera layout and hands the presenter controller objects over them;
     * each controller reads and writes the same widget fields and the state fields declared
     * further down.
     */
    public static class CameraPreviewViewImpl implements ICameraPreviewView,
            View.OnClickListener {

        /**
         * Inflates with a null parent and keeps the result as contentView, which the fragment
         * returns from onCreateView; all lookups below search inside that one view.
         */
        @SuppressLint("ClickableViewAccessibility")
        public CameraPreviewViewImpl(CameraRecordBaseFragment fragment,
                                     Context context,
                                     LayoutInflater inflater,
                                     CameraPresent present,
                                     final CameraPreviewListener listener) {
            this.clickListener = listener;
            this.context = context;
            this.fragment = fragment;
            this.presenter = present;
            contentView = inflater.inflate(CameraResources.LayoutIds.dorritro_camera_view, null);
            rootLayout = (RelativeLayout) contentView.findViewById(CameraResources.ResIds.cameraview);
            backLayout = contentView.findViewById(CameraResources.ResIds.ll_back);
            swapCameraLayout = contentView.findViewById(CameraResources.ResIds.ll_swap_camera);
            countdownLayout = contentView.findViewById(CameraResources.ResIds.ll_countdown);
            countdownLayout.setOnClickListener(this);
            testLayout = contentView.findViewById(CameraResources.ResIds.ll_test);
            testLayout.setOnClickListener(this);
            beautyLayout = contentView.findViewById(CameraResources.ResIds.ll_beauty);
            beautyLayout.setOnClickListener(this);
            bottomLayout = contentView.findViewById(CameraResources.ResIds.rl_camera_bottom);
            recordButton = contentView.findViewById(CameraResources.ResIds.rb);
            recordProgressView = contentView.findViewById(CameraResources.ResIds.rpv);
            // getRecordLimit is read as a pair here: index 1 becomes the full length of the
            // progress bar and index 0 its minimum, with one service lookup per value.
            recordProgressView.setTotalMs(ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[1]);
            recordProgressView.setMinMs(ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[0]);
            recordTimeText = contentView.findViewById(CameraResources.ResIds.rttv);
            filterLayout = contentView.findViewById(CameraResources.ResIds.ll_filter);
            filterContainer = contentView.findViewById(CameraResources.ResIds.rl_filter);
            filterRecycler = contentView.findViewById(CameraResources.ResIds.rv_filter);
            filterCloseIcon = contentView.findViewById(CameraResources.ResIds.iv_filter_close);
            rollingText = contentView.findViewById(CameraResources.ResIds.rtv);
            // A single row laid out horizontally makes the filters one sideways-scrolling strip;
            // the same manager goes to the visibility listener and the recycler so both use the
            // same positions.
            gridLayoutManager = new CustomGridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
            // Tapping a filter sends it to the listener as a FilterTemplate click with a null
            // third argument; with a null listener the tap is dropped.
            filterAdapter = new FilterAdapter(context, new FilterAdapter.OnTemplateSelectListener() {
                @Override
                public void onTemplateSelected(VidTemplate template) {
                    if (listener != null) {
                        listener.onTargetClick(ICameraPreviewView.ClickTarget.FilterTemplate, template, null);
                    }
                }
            });

            // Each position reported as visible is checked against the adapter's current list, so
            // a position outside 0 to size-1 (for example 5 in a 5-item list) is ignored. Each
            // in-range template is reported once to ShootingAnalytics and once to
            // MaterialStatisticsManager, with the listener's material pid, name and step.
            filterRecycler.addOnScrollListener(new VisibleItemScrollListener(gridLayoutManager, new VisibleItemScrollListener.OnItemVisibleListener() {
                @Override
                public void onItemVisible(int position) {
                    List<VidTemplate> templates = filterAdapter.getTemplates();
                    if (position >= 0 && position < templates.size()) {
                        VidTemplate template = templates.get(position);
                        ShootingAnalytics.getInstance().reportFilterShow(template);
                        MaterialStatisticsManager.getInstance().
                                reportExposure(template.getTtidLong(), MaterialStatisticsManager.Type.camera_filter,
                                        MaterialStatisticsManager.MusicSubtype.none,
                                        MaterialStatisticsManager.From.camera, listener.getMaterialInfo().getVideoPid(), listener.getMaterialName(), listener.getMaterialInfo().getMaterialStep());
                    }
                }
            }));
            filterRecycler.setLayoutManager(gridLayoutManager);
            filterRecycler.setAdapter(filterAdapter);
            cameraTouchView = contentView.findViewById(CameraResources.ResIds.ctv);
            speedLayout = contentView.findViewById(CameraResources.ResIds.ll_speed);
            // Consume all touches on the preview container
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Must come after every findViewById above, since it attaches listeners to those
            // fields, and after clickListener is set at the top of the constructor.
            initClickListeners();
            // Every sub-panel binds to views inside the same inflated content view and reports
            // through the same listener; only the sticker panel also receives the presenter.
            recordTool = new MusicPanelView();
            recordTool.bindViews(contentView, CameraPreviewViewImpl.this.context, listener);
            stickerTool = new StickerPanel();
            stickerTool.bindViews(contentView, CameraPreviewViewImpl.this.context, present, listener);
            countdownTool = new CameraCountdownView();
            countdownTool.initViews(contentView, CameraPreviewViewImpl.this.context, listener);
            bottomOtherTool = new CameraPreviewBottomButtons();
            bottomOtherTool.bindViews(contentView, CameraPreviewViewImpl.this.context, listener);
            beautyTool = new BeautyPanel();
            beautyTool.bindViews(contentView, CameraPreviewViewImpl.this.context, listener);
        }

        private Context context;
        private CameraPresent presenter;
        private CameraRecordBaseFragment fragment;
        /**
         * Returned by getPreviewContainer; it is also the view whose touches the constructor
         * consumes.
         */
        public ViewGroup rootLayout;
        public View contentView;
        private LinearLayout backLayout;
        private LinearLayout swapCameraLayout;
        private LinearLayout countdownLayout;
        private LinearLayout testLayout;
        private LinearLayout beautyLayout;
        private RelativeLayout bottomLayout;
        private RecordButton recordButton;
        private RecordProgressView recordProgressView;
        private RecordTimeTextView recordTimeText;
        private LinearLayout filterLayout;
        private RelativeLayout filterContainer;
        private RecyclerView filterRecycler;
        private ImageView filterCloseIcon;
        private RollingTextView rollingText;
        private CustomGridLayoutManager gridLayoutManager;
        private FilterAdapter filterAdapter;
        private CameraTouchView cameraTouchView;
        private LinearLayout speedLayout;
        private MusicPanelView recordTool;
        private StickerPanel stickerTool;
        private CameraCountdownView countdownTool;
        private CameraPreviewBottomButtons bottomOtherTool;
        private BeautyPanel beautyTool;
        /**
         * The listener given at construction; every click, record event and dialog button of this
         * view is sent through it.
         */
        private ICameraPreviewView.CameraPreviewListener clickListener;

        private void initClickListeners() {
            swapCameraLayout.setOnClickListener(this);
            filterLayout.setOnClickListener(this);
            filterCloseIcon.setOnClickListener(this);
            backLayout.setOnClickListener(this);
            // A stop becomes onRecordStateChanged carrying whether it came from a click, and a
            // start becomes onComplete.
            recordButton.setListener(new RecordButton.RecordListener() {
                @Override
                public void onStop(boolean isClick) {
                    clickListener.onRecordStateChanged(isClick);
                }

                @Override
                public void onStart() {
                    clickListener.onComplete();
                }
            });
            // The constructor's listener must be non-null, because getTouchView is called on it
            // directly here.
            cameraTouchView.setListener(clickListener.getTouchView());
            // The speed button has its own listener rather than going through onClick, and sends
            // SpeedIcon.
            speedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.SpeedIcon);
                }
            });
        }

        /**
         * Returns the music panel built in the constructor, as the CameraRecordView type the
         * interface asks for.
         */
        @Override
        public CameraRecordView getSpeedTool() {
            return recordTool;
        }

        @Override
        public ICameraPreviewBottomOtherButtons getBottomButtons() {
            return bottomOtherTool;
        }

        @Override
        public ICameraPreviewCountdown getCountdown() {
            return countdownTool;
        }

        @Override
        public ViewGroup getPreviewContainer() {
            return rootLayout;
        }

        /**
         * Built on the first getTopBar call and then reused, so every caller shares one instance
         * and one pair of state fields.
         */
        private ICameraPreviewTopThree topThreeControl;

        // Holds the previous state; topThreeLastState holds the current one
        private ICameraPreviewTopThree.ViewState topThreeState = ICameraPreviewTopThree.ViewState.Show;
        private ICameraPreviewTopThree.ViewState topThreeLastState = topThreeState;

        @Override
        public ICameraPreviewTopThree getTopBar() {
            if (topThreeControl == null) {
                topThreeControl = new ICameraPreviewTopThree() {
                    @Override
                    public void setViewState(@NonNull ViewState topThreeVS) {
                        // Shifts the pair so topThreeState holds the old state and
                        // topThreeLastState the requested one. Views change only on a Show-to-Gone
                        // or Gone-to-Show step. Repeating the current state leaves every button
                        // untouched.
                        topThreeState = topThreeLastState;
                        topThreeLastState = topThreeVS;
                        // Example: from Show/Show, setViewState(Gone) gives topThreeState Show and
                        // topThreeLastState Gone, so the Show branch hides the six buttons; a
                        // second Gone call gives Gone/Gone and changes nothing. testLayout is not
                        // among the views toggled.
                        switch (topThreeState) {
                            case Show:
                                switch (topThreeLastState) {
                                    case Gone:
                                        swapCameraLayout.setVisibility(View.GONE);
                                        filterLayout.setVisibility(View.GONE);
                                        backLayout.setVisibility(View.GONE);
                                        countdownLayout.setVisibility(View.GONE);
                                        speedLayout.setVisibility(View.GONE);
                                        beautyLayout.setVisibility(View.GONE);
                                        break;
                                }
                                break;
                            case Gone:
                                switch (topThreeLastState) {
                                    case Show:
                                        filterLayout.setVisibility(View.VISIBLE);
                                        swapCameraLayout.setVisibility(View.VISIBLE);
                                        backLayout.setVisibility(View.VISIBLE);
                                        countdownLayout.setVisibility(View.VISIBLE);
                                        speedLayout.setVisibility(View.VISIBLE);
                                        beautyLayout.setVisibility(View.VISIBLE);
                                        break;
                                }
                                break;
                        }
                    }

                    // Reports the most recently requested state, not the one before it.
                    @Override
                    public ViewState getState() {
                        return topThreeLastState;
                    }
                };
            }
            return topThreeControl;
        }


        /**
         * Copies each clip's duration, in list order, into the progress view's segment array, so
         * an empty clip list gives an empty array. It then shows the total duration as text, or
         * clears the text when that total is exactly 0.
         */
        @Override
        public void setListener(ClipInfo clipInfo) {
            LinkedList<RecordClip> clips = clipInfo.getClips();
            float[] times = new float[clips.size()];
            for (int i = 0; i < clips.size(); i++) {
                RecordClip clip = clips.get(i);
                times[i] = clip.getDuration();
            }
            recordProgressView.setTimes(times);
            int duration = clipInfo.getDuration();
            if (duration == 0) {
                recordTimeText.setText("");
            } else {
                // Whole tenths of a second, shown in seconds
                float second = duration / 100 / 10.0F;
                // Worked example: integer division drops the last two digits first, so 12345
                // becomes 123 and then 12.3; any value from 1 to 99 shows as 0.0.
                recordTimeText.setText(String.valueOf(second));
            }
        }


        @Override
        public ICameraPreviewStickerTool getStickerTool() {
            return stickerTool;
        }

        @Override
        public View getContentView() {
            return contentView;
        }

        /**
         * Built on the first getMusicTool call and reused; each of its methods drives one widget
         * of the record area.
         */
        private CameraEffectController deleteController;

        @Override
        public CameraEffectController getMusicTool() {
            if (deleteController == null) {
                deleteController = new CameraEffectController() {

                    @Override
                    public void setPage(int isVis) {
                        // The int goes straight to setVisibility, so callers must pass
                        // View.VISIBLE, INVISIBLE or GONE.
                        recordButton.setVisibility(isVis);
                    }

                    @Override
                    public void setTouchEnabled(boolean enabled) {
                        // Passes the flag to the progress view's delete check.
                        recordProgressView.setDeleteCheck(enabled);
                    }

                    @Override
                    public void reset() {
                        // Stops recording through the button with isQuick false, exactly as
                        // setFrontCamera(false) does.
                        setFrontCamera(false);
                    }

                    @Override
                    public void setMuted(boolean toSmall) {
                        // True shrinks the record button and false restores it; nothing else
                        // changes.
                        recordButton.setSmall(toSmall);
                    }

                    @Override
                    public void setFlashEnabled(boolean enabled) {
                        // Hides with INVISIBLE rather than GONE, so the time text keeps its layout
                        // space.
                        if (enabled) {
                            recordTimeText.setVisibility(View.VISIBLE);
                        } else {
                            recordTimeText.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void setBeautyEnabled(boolean showing) {
                        // Starts or stops the time text blinking; the text's visibility is left as
                        // it is.
                        if (showing) {
                            recordTimeText.startBlink();
                        } else {
                            recordTimeText.stopBlink();
                        }
                    }

                    @Override
                    public void setFrontCamera(boolean isQuick) {
                        // Forwards the flag to recordButton.stopRecording.
                        recordButton.stopRecording(isQuick);
                    }

                    @Override
                    public void setGridVisible(boolean execute) {
                        // Toggles the segmented progress bar between VISIBLE and INVISIBLE, again
                        // keeping its space.
                        if (execute) {
                            recordProgressView.setVisibility(View.VISIBLE);
                        } else {
                            recordProgressView.setVisibility(View.INVISIBLE);
                        }
                    }
                };
            }
            return deleteController;
        }


        @Override
        public ICameraPreviewBeauty getBeauty() {
            return beautyTool;
        }


        @Override
        public void setRecordProgress(int exposure) {
            // The value goes to the touch view's zoom setting, not to the progress bar.
            cameraTouchView.setZoomValue(exposure);
        }

        /**
         * Built on the first getSpeedControl call; it fades the bottom layout in and out.
         */
        private CameraPanel animationController;
        /**
         * Starts true, so the first request to hide animates and a first request to show does
         * nothing but run its callback.
         */
        private boolean animationShowing = true;

        @Override
        public CameraPanel getSpeedControl() {
            if (animationController == null) {
                animationController = new CameraPanel() {
                    @Override
                    public void setVisibleAnimated(boolean executed, @Nullable final Runnable onFinish) {
                        // Requesting the state already recorded skips the animation and runs
                        // onFinish at once, on the calling thread.
                        if (executed == animationShowing) {
                            if (onFinish != null) {
                                onFinish.run();
                            }
                            return;
                        }
                        // Showing sets VISIBLE when the 300 ms fade starts, so the fade can be
                        // seen, and runs onFinish when it ends.
                        if (executed) {
                            // Gone to Visible
                            AlphaAnimation show = new AlphaAnimation(0, 1);
                            show.setDuration(300);
                            show.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    bottomLayout.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (onFinish != null) {
                                        onFinish.run();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            bottomLayout.startAnimation(show);
                        } else {
                            // Visible to Gone
                            AlphaAnimation hide = new AlphaAnimation(1, 0);
                            // The layout stays visible during the 300 ms fade and becomes GONE
                            // only in onAnimationEnd, just before onFinish.
                            hide.setDuration(300);
                            hide.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    bottomLayout.setVisibility(View.GONE);
                                    if (onFinish != null) {
                                        onFinish.run();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            bottomLayout.startAnimation(hide);
                        }
                        // Set just after the animation starts, so isVisible already reports the
                        // target while the fade runs; a reverse request mid-fade passes the
                        // equality check and starts a new animation on the same layout.
                        animationShowing = executed;
                    }

                    @Override
                    public boolean isVisible() {
                        return animationShowing;
                    }

                    @Override
                    public void setVisible(boolean visible) {
                        // Same as setVisibleAnimated with no completion callback.
                        setVisibleAnimated(visible, null);
                    }
                };
            }
            return animationController;
        }


        @Override
        public void reset() {
        }

        /**
         * Built on the first getFilterTool call; its own filters and localFilters lists stay null
         * until setTemplateList runs.
         */
        private ICameraPreviewFilterTool filterTool;
        // Holds the previous state; filterPrevState holds the current one
        private ICameraPreviewFilterTool.ViewState filterViewState = ICameraPreviewFilterTool.ViewState.Gone;
        private ICameraPreviewFilterTool.ViewState filterPrevState = filterViewState;

        @Override
        public ICameraPreviewFilterTool getFilterTool() {
            if (filterTool == null) {
                filterTool = new ICameraPreviewFilterTool() {
                    private List<VidTemplate> filters;
                    private List<VidTemplate> localFilters;

                    @Override
                    public void setProgress(float value) {
                        // Passes the value straight to the rolling title text.
                        rollingText.setProgress(value);
                    }

                    @Override
                    public void updateTemplates(@NonNull List<VidTemplate> filter, @NonNull List<VidTemplate> localFilter) {
                        // An empty local list sets the max index to -1. Titles come from the full
                        // list while the index range comes from the local list, so the two can
                        // differ in size. Unlike setTemplateList, this updates neither the adapter nor
                        // the stored lists.
                        cameraTouchView.setMaxIndex(localFilter.size() - 1);
                        List<String> filterTText = new LinkedList<>();
                        for (int i = 0; i < filter.size(); i++) {
                            filterTText.add(filter.get(i).getTitle());
                        }
                        rollingText.setData(filterTText);
                    }

                    @Override
                    public void setSlideProgress(float value, int filterIndex, int lookupValue) {
                        // Forwards the slide amount, the filter index and the lookup value to the
                        // rolling text together.
                        rollingText.setProgress2(value, filterIndex, lookupValue);
                    }

                    @Override
                    public void previewTemplate(@NonNull VidTemplate filter) {
                        // localFilters is assigned only in setTemplateList, so setTemplateList must run
                        // before this. A filter not in that list gives indexOf -1.
                        cameraTouchView.setIndex(localFilters.indexOf(filter));
                    }

                    @Override
                    public void selectTemplate(@Nullable VidTemplate filter) {
                        // A null template is passed on to the adapter as is.
                        filterAdapter.setSelectedTemplate(filter);
                    }

                    @Override
                    public void refreshTemplate(@NonNull VidTemplate filter) {
                        // Asks the adapter to refresh only this template's entry.
                        filterAdapter.notifyTemplateChanged(filter);
                    }

                    @Override
                    public void setTemplateList(@NonNull List<VidTemplate> filter, @NonNull List<VidTemplate> localFilter) {
                        this.filters = filter;
                        this.localFilters = localFilter;
                        filterAdapter.setTemplates(filters);
                        cameraTouchView.setMaxIndex(localFilter.size() - 1);
                        List<String> filterTText = new LinkedList<>();
                        for (int i = 0; i < filter.size(); i++) {
                            filterTText.add(filter.get(i).getTitle());
                        }
                        rollingText.setData(filterTText);
                    }

                    @Override
                    public ViewState getViewState() {
                        // Returns the most recently requested panel state.
                        return filterPrevState;
                    }


                    @Override
                    public void setTouchMode(@NonNull CameraTouchView.Mode slider) {
                        // Switches the touch view to the given mode.
                        cameraTouchView.setMode(slider);
                    }

                    @Override
                    public void setViewState(@NonNull ViewState filterPanelState) {
                        // Example: from the initial Gone/Gone, Show gives Gone then Show and
                        // slides the panel in. A second Show gives Show/Show and does nothing, and
                        // a following Gone slides the panel out.
                        filterViewState = filterPrevState;
                        filterPrevState = filterPanelState;
                        switch (filterViewState) {
                            case Gone:
                                switch (filterPrevState) {
                                    case Show:
                                        showFilterPanel();
                                        break;
                                }
                                break;
                            case Show:
                                switch (filterPrevState) {
                                    case Gone:
                                        hideFilterPanel();
                                        break;
                                }
                                break;
                        }
                    }

                    // The container is made VISIBLE before the animation so it is drawn while
                    // sliding up, over 300 ms, from one full height of its own below its place to
                    // its final position.
                    private void showFilterPanel() {
                        filterContainer.setVisibility(View.VISIBLE);
                        TranslateAnimation show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
                        show.setDuration(300);
                        filterContainer.startAnimation(show);
                    }

                    // Slides down by its own height over 300 ms and sets GONE only when the
                    // animation ends, so the panel stays drawn while it moves.
                    private void hideFilterPanel() {
                        TranslateAnimation hide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
                        hide.setDuration(300);
                        hide.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                filterContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        filterContainer.startAnimation(hide);
                    }
                };
            }
            return filterTool;
        }

        @Override
        public void setFocusPoint(float x, float y) {
            // Shows the exposure indicator at the given point on the touch view.
            cameraTouchView.showExposureAt(x, y);
        }

        @Override
        public void setCurrentProgress(int progress) {
            // Sets the touch view's exposure value.
            cameraTouchView.setExposure(progress);
        }

        /**
         * Matches the clicked view by identity against the buttons registered with this listener.
         * speedLayout uses its own listener, and a click on a view with no branch, or any click
         * while clickListener is null, does nothing.
         */
        @Override
        public void onClick(View v) {
            if (clickListener == null) {
                return;
            } else if (v == swapCameraLayout) {
                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.SwapCamera);
            } else if (v == filterLayout) {
                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.Filter);
            } else if (v == backLayout) {
                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.BackIcon);
            } else if (v == filterCloseIcon) {
                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.FilterClose);
            } else if (v == testLayout) {
                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.Test);
            } else if (v == countdownLayout) {
                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.CountDownIcon);
            } else if (v == beautyLayout) {
                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.BeautyIcon);
            }
        }

        /**
         * Built on the first getProgressBar call; it owns two confirmation dialogs, each built
         * once on first use and then kept and shown again on later calls.
         */
        private CameraRecordController dialogHelper;

        @Override
        public CameraRecordController getProgressBar() {
            if (dialogHelper == null) {
                dialogHelper = new CameraRecordController() {
                    public VidDialog removeVideoDialog;
                    public VidDialog removeMusicDialog;

                    @Override
                    public void startWithCallback(Runnable callback) {
                        if (removeVideoDialog != null) {
                            removeVideoDialog.dismiss(callback);
                        } else if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void stop() {
                        // Goes through finishWithCallback, so it acts on the remove-music dialog,
                        // not the remove-video one.
                        finishWithCallback(null);
                    }

                    @Override
                    public void pause() {
                        if (removeVideoDialog == null) {
                            removeVideoDialog = new VidAlertDialog.Builder()
                                    .setHasTitle(true)
                                    .setTitle(AppContext.getContext().getString(CameraResources.StringResources.str_tools_edit))
                                    .setMessage(AppContext.getContext().getString(CameraResources.StringResources.str_tools_back_remove_video))
                                    .setHasLeftButton(true)
                                    .setLeftButton(AppContext.getContext().
                                            getString(CameraResources.StringResources.str_tools_back_remove_cancel), new VidDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(VidDialog dialog) {
                                            if (clickListener != null) {
                                                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.BackCheckCancel);
                                            }
                                        }
                                    })
                                    .setRightButton(AppContext.getContext().getString(CameraResources.StringResources.str_tools_back_remove_enter), new VidDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(VidDialog dialog) {
                                            if (clickListener != null) {
                                                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.BackCheckSure);
                                            }
                                        }
                                    })
                                    .build();
                        }
                        // Any exception from show is caught and only logged, so the dialog does
                        // not appear and the caller carries on.
                        try {
                            removeVideoDialog.show(fragment.getFragmentManager());
                        } catch (Exception e) {
                            Logger.log("CameraRecordBaseFragment", e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void resume() {
                        // Dismisses the remove-video dialog with no callback.
                        startWithCallback(null);
                    }

                    @Override
                    public void reset() {
                        if (removeMusicDialog == null) {
                            removeMusicDialog = new VidAlertDialog.Builder()
                                    .setHasTitle(false)
                                    .setTitle("")
                                    .setMessage(AppContext.getContext().getString(CameraResources.StringResources.str_tools_back_remove_music))
                                    .setHasLeftButton(true)
                                    .setLeftButton(AppContext.getContext()
                                            .getString(CameraResources.StringResources.str_tools_back_remove_cancel), new VidDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(VidDialog dialog) {
                                            if (clickListener != null) {
                                                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.MusicDeleteCheckCancel);
                                            }
                                        }
                                    })
                                    .setRightButton(AppContext.getContext().getString(CameraResources.StringResources.str_tools_back_remove_enter), new VidDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(VidDialog dialog) {
                                            if (clickListener != null) {
                                                clickListener.onTargetSelected(ICameraPreviewView.ClickTarget.MusicDeleteCheckSure);
                                            }
                                        }
                                    })
                                    .build();
                        }
                        removeMusicDialog.show(fragment.getFragmentManager());
                    }

                    @Override
                    public void finishWithCallback(Runnable callback) {
                        if (removeMusicDialog != null) {
                            removeMusicDialog.dismiss(callback);
                        } else if (callback != null) {
                            callback.run();
                        }
                    }
                };
            }
            return dialogHelper;
        }


        @Override
        public void setTotalProgress(int speed) {
            recordProgressView.setTotalMs(speed);
        }
    }

}
