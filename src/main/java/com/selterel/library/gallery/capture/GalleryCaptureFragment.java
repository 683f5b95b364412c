/*
 * A fragment that shows a live camera preview with sticker, filter and beauty panels, takes a
 * photo and returns its result to whoever opened it. onCreate obtains the view model, then
 * onViewCreated runs initView, initCameraAPI and initData in that order, because the camera setup
 * needs the preview container found by initView. Panels are built lazily, one per button, and
 * cached in mMapPanel; showPanel closes any open panel before showing the new one. View model
 * LiveData observers push templates and beauty values into the cached panels and into cameraPro,
 * while the lifecycle callbacks forward resume, pause and destroy to the camera's basic API.
 */
package com.selterel.library.gallery.capture;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.log.Logger;
import app.camera.beauty2.BeautyParams;
import app.panel.BasePanel;
import app.panel.BeautyPanel;
import app.panel.PanelListener;
import camera.adapter.CameraApiAdapter;
import camera.adapter.EmptyCameraListener;
import camera.beauty.ShootListener;
import camera.focus.FocusController;
import camera.sticker.StickerItem;
import app.video.gallery.core.R;

import com.dordeno.dorritro.template.TemplatePackageList;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.library.gallery.panel.FilterPanel;
import com.selterel.library.gallery.panel.StickerPanel;
import com.selterel.library.gallery.view.CameraTouchView;
import com.selterel.library.gallery.viewmodel.ViewModelCamera;
import com.selterel.moblle.camera.api.CameraProImpl;
import com.selterel.moblle.camera.api.preview.CameraFrameSize;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A fragment containing the preview of camera.
 */
public class GalleryCaptureFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "GalleryCaptureFragment";
    private ViewGroup previewLayout;
    private TextView cameraSwapBtn;
    /**
     * Built with the fragment, but unusable until initCameraAPI calls init; every camera action
     * goes through one of its sub-APIs.
     */
    private CameraProImpl cameraPro = new CameraProImpl();
    private ImageView backBtn;
    private CaptureBackListener backListener;
    /**
     * Keyed by the button view that opened the panel, so each button maps to exactly one panel
     * instance; the observers in initData only push data into a panel once it has been created
     * here.
     */
    private Map<View, BasePanel> mMapPanel = new HashMap<>();
    private LinearLayout stickerBtn;
    private LinearLayout filterBtn;
    private ViewGroup panelLayout;
    private ImageView shootBtn;
    private CameraTouchView cameraTouchView;
    private TextView beautyBtn;
    private BeautyPanel.BeautyChangeListener beautyUpdateListener;
    private BeautyPanel.PanelVisibleListener panelVisibleListener;
    private TextView tipText;
    private FrameLayout operatorLayout;

    private ViewModelCamera viewModelCamera;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * is used to move the photo-saved callback back onto that thread.
     */
    private Handler handler = new Handler();

    /**
     * Focus events from the camera draw the exposure indicator at the focused point of the touch
     * view.
     */
    private final FocusController.FocusCallback mFocusListener = new EmptyCameraListener() {

        @Override
        public void onFocus(float x, float y) {
            cameraTouchView.showExposure(x, y);
        }
    };

    /**
     * Returns true if at least one panel was open, so callers can tell whether the gesture closed
     * a panel or should act on the camera.
     */
    private boolean dismissPanels() {
        boolean dismissed = false;
        for (BasePanel panel : mMapPanel.values()) {
            if (panel.isShowing()) {
                panel.dismiss();
                dismissed = true;
            }
        }
        return dismissed;
    }

    /**
     * Returns the cached panel for the button, or creates one through the class's accessible
     * no-argument constructor. The class must be a BasePanel subtype, because of the cast on
     * insert. If construction fails, the error is logged and null is returned without caching, so
     * the next click tries again.
     */
    @SuppressWarnings("unchecked")
    private <T> T getPanel(View btnView, Class<T> clazz) {
        if (mMapPanel.containsKey(btnView)) {
            return (T) mMapPanel.get(btnView);
        } else {
            T panel = null;
            try {
                panel = clazz.newInstance();
                mMapPanel.put(btnView, (BasePanel) panel);
            } catch (java.lang.InstantiationException e) {
                Logger.error(TAG, "[getPanel] unable to init panel", e);
            } catch (IllegalAccessException e) {
                Logger.error(TAG, "[getPanel] class is inaccessible", e);
            }

            return panel;
        }
    }

    /**
     * Uses previewLayout, so it must run after initView; the preview is set to the full-screen
     * 9:16 frame size and focus events are routed to mFocusListener.
     */
    private void initCameraAPI() {
        cameraPro.init(getActivity());
        cameraPro.getBasicApi().setPreviewContainer(previewLayout);
        cameraPro.getPreviewApi().setFrameSize(CameraFrameSize.p9_16_Full);
        cameraPro.getFocusApi().setFocusListener(mFocusListener);
        cameraPro.getBasicApi().getPreviewOutput().register(new CameraApiAdapter() {
            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Starts the filter template fetch and registers observers tied to the fragment's lifecycle,
     * so they stop on destroy. The sticker is cleared at the end so the preview starts without
     * one.
     */
    private void initData() {
        viewModelCamera.fetchFilterTemplates();

        viewModelCamera.getVidTemplates().observe(this, new Observer<List<VidTemplate>>() {
            @Override
            public void onChanged(List<VidTemplate> vidTemplates) {
                if (mMapPanel.containsKey(filterBtn)) {
                    FilterPanel panel = (FilterPanel) mMapPanel.get(filterBtn);
                    if (panel != null) {
                        panel.setTemplates(vidTemplates);
                    }
                }

                // Each emission re-applies the first template of the list to the camera; for a
                // list of three templates, element 0 becomes the active filter even if another was
                // chosen before. An empty or null list leaves the current filter unchanged.
                if (viewModelCamera.getVidTemplates().getValue() != null && viewModelCamera.getVidTemplates().getValue().size() > 0) {
                    cameraPro.getFilterApi().setTemplate(viewModelCamera.getVidTemplates().getValue().get(0));
                }
            }
        });

        viewModelCamera.getGroupTemplates().observe(this, new Observer<Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>>>() {
            @Override
            public void onChanged(Map<TemplatePackageList.TemplateGroupListBean, List<VidTemplate>> templateGroupListBeanListMap) {
                // Only a sticker panel that has already been opened receives the grouped
                // templates; later openings get data through refreshCameraTemplates.
                if (mMapPanel.containsKey(stickerBtn)) {
                    StickerPanel panel = (StickerPanel) mMapPanel.get(stickerBtn);
                    if (panel != null) {
                        panel.setTemplates(templateGroupListBeanListMap);
                    }
                }
            }
        });

        viewModelCamera.getGroupList().observe(this, new Observer<List<TemplatePackageList.TemplateGroupListBean>>() {
            @Override
            public void onChanged(@Nullable List<TemplatePackageList.TemplateGroupListBean> templateGroupListBeans) {
                if (mMapPanel.containsKey(stickerBtn)) {
                    StickerPanel panel = (StickerPanel) mMapPanel.get(stickerBtn);
                    panel.setGroups(templateGroupListBeans);
                }
            }
        });

        viewModelCamera.getBeautyBeanLiveData().observe(this, new Observer<BeautyParams>() {
            @Override
            public void onChanged(@Nullable BeautyParams beautyBean) {
                Logger.debug(TAG, "[onChanged] bean: " + beautyBean);
                // Smooth 20, sharpen 5 and rosy 40 are applied as a base on every change. With a
                // non-null bean, smooth is then overridden: a bean with smooth 60 ends at 60,
                // while a null bean leaves 20 and does not touch face or bright levels.
                cameraPro.getBeautyApi().setSmoothLevel(20);
                cameraPro.getBeautyApi().setSharpenLevel(5);
                cameraPro.getBeautyApi().setRosyLevel(40);
                if (beautyBean != null) {
                    cameraPro.getBeautyApi().setFaceLevel(beautyBean.getSlim());
                    cameraPro.getBeautyApi().setSmoothLevel(beautyBean.getSmooth());
                    cameraPro.getBeautyApi().setBrightLevel(beautyBean.getWhite());
                }
            }
        });

        cameraPro.getStickerApi().clearSticker();
    }

    private void initView(View view) {
        previewLayout = view.findViewById(R.id.fl_camera_preview);

        panelLayout = view.findViewById(R.id.tab_panel_layout);

        cameraTouchView = view.findViewById(R.id.camera_touch_view);
        // Maps the touch gestures onto the camera: pinch zooms, a vertical drag changes exposure,
        // a tap flips the camera, a swipe changes the filter, and doodle strokes pass their point
        // list straight to the sticker API.
        cameraTouchView.setListener(new CameraTouchView.GestureListener() {
            @Override
            public void onSlideChanged(float positionOffset, int currentIndex, int index) {

            }

            @Override
            public void onZoomChanged(int range, boolean isZooming) {
                cameraPro.getFocusApi().setZoom(range);
            }

            @Override
            public void onLongPress(float x, float y) {
                // A long press first closes any open panel and restores the operator buttons. Only
                // when nothing was open does it reset the exposure slider to 50 and refocus at the
                // pressed point.
                if (dismissPanels()) {
                    onViewPanelDismiss();
                } else {
                    cameraTouchView.setExposure(50);
                    cameraPro.getFocusApi().resetExposure();
                    cameraPro.getFocusApi().focusAt(x, y);
                }
            }

            @Override
            public void onExposureChanged(float range, boolean isExposing) {
                cameraPro.getFocusApi().setExposure((int) range);
            }

            @Override
            public void onTap(float x, float y) {
                swapCamera();
            }

            @Override
            public void onIndexChanged(int currentIndex) {
                // A swipe index is turned into a template by the view model, then goes through the
                // same listener as a pick in the filter panel, so both paths store and apply it
                // identically.
                final VidTemplate vidTemplate = viewModelCamera.selectTemplate(currentIndex);
                filterSelectListener.onTemplateSelected(vidTemplate);
            }

            @Override
            public void onDoodleStart(LinkedList<Point> points) {
                cameraPro.getStickerApi().setDoodlePoints(points);
            }

            @Override
            public void onDoodleMove(LinkedList<Point> points) {
                cameraPro.getStickerApi().setDoodlePoints(points);
            }

            @Override
            public void onDoodleEnd(LinkedList<Point> points) {
                cameraPro.getStickerApi().setDoodlePoints(points);
            }
        });

        backBtn = view.findViewById(R.id.iv_camera_back);
        backBtn.setOnClickListener(this);
        cameraSwapBtn = view.findViewById(R.id.text_flip);
        cameraSwapBtn.setOnClickListener(this);

        beautyBtn = view.findViewById(R.id.text_beauty);
        beautyBtn.setOnClickListener(this);
        // Slider changes are written to the view model only; the beauty LiveData observer in
        // initData then applies them to the camera.
        beautyUpdateListener = new BeautyPanel.BeautyChangeListener() {
            @Override
            public void onBeautyChanged(BeautyParams bean) {
                Logger.debug(TAG, "[onBeautyUpdated] bean: " + bean);
                viewModelCamera.setBeautyBean(bean);
            }
        };

        // The shoot button follows the beauty panel's reported visibility value directly.
        panelVisibleListener = new BeautyPanel.PanelVisibleListener() {
            @Override
            public void onPanelVisibilityChanged(int visibility) {
                shootBtn.setVisibility(visibility);
            }
        };

        operatorLayout = view.findViewById(R.id.fl_operator_container);

        shootBtn = view.findViewById(R.id.iv_camera_shoot_btn);
        shootBtn.setOnClickListener(this);
        stickerBtn = view.findViewById(R.id.ll_sticker_btn_layout);
        stickerBtn.setOnClickListener(this);
        filterBtn = view.findViewById(R.id.ll_filter_btn_layout);
        filterBtn.setOnClickListener(this);

        tipText = view.findViewById(R.id.tv_text_tips);
    }

    /**
     * A null selection is ignored. Otherwise the template is recorded in the view model before a
     * sticker is built from it and made current on the camera.
     */
    private final PanelListener stickerSelectListener = new PanelListener() {

        @Override
        public void onTemplateSelected(VidTemplate vidTemplate) {
            if (vidTemplate != null) {
                viewModelCamera.setSelectedTemplate(vidTemplate);
                StickerItem item = cameraPro.getStickerApi().createSticker(vidTemplate);
                cameraPro.getStickerApi().setCurrentSticker(item);
            }
        }

        @Override
        public void onTemplateCleared() {
            // Clears the camera sticker and unmarks the template the view model currently holds as
            // selected.
            cameraPro.getStickerApi().clearSticker();
            viewModelCamera.getSelectedTemplate().setSelected(false);
        }
    };
    /**
     * The template is stored as pending in the view model and applied to the camera at once;
     * clearing a filter does nothing.
     */
    private final PanelListener filterSelectListener = new PanelListener() {
        @Override
        public void onTemplateSelected(VidTemplate vidTemplate) {
            viewModelCamera.setPendingTemplate(vidTemplate);
            cameraPro.getFilterApi().setTemplate(vidTemplate);
        }

        @Override
        public void onTemplateCleared() {

        }
    };

    /**
     * Shared by all panels, so any dismissal brings back the operator buttons.
     */
    private final BasePanel.DismissListener panelListener = new BasePanel.DismissListener() {
        @Override
        public void onDismiss() {
            onViewPanelDismiss();
        }
    };

    /**
     * Only the operator buttons are restored; the panel container stays visible and is left for
     * the panel itself to handle.
     */
    private void onViewPanelDismiss() {
        operatorLayout.setVisibility(View.VISIBLE);
    }

    private void onViewPanelShow() {
        operatorLayout.setVisibility(View.GONE);
        panelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if the panel is already open. Other panels are dismissed first, and their
     * dismiss listener shows the operator layout, so onViewPanelShow must come last to leave it
     * hidden.
     */
    private void showPanel(BasePanel panel) {
        if (panel.isShowing()) {
            return;
        }
        dismissPanels();
        panel.setDismissListener(panelListener);
        panel.show(panelLayout);
        onViewPanelShow();
    }

    private void swapCamera() {
        cameraPro.getPreviewApi().togglePreviewMode();
    }

    /**
     * Runs only while the fragment is attached to a manager. The listener gets the result before
     * the fragment pops itself: an empty string from the back button, or the string reported by
     * the shoot API after a photo.
     */
    public void onCaptureBack(String input) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (backListener != null) {
                backListener.onCaptured(input);
            }
            fragmentManager.popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view.
        return inflater.inflate(R.layout.vid_gallery_capture_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: views first, then the camera that needs previewLayout, then the
        // observers that touch both.
        initView(view);
        initCameraAPI();

        initData();
    }

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            onCaptureBack("");
        } else if (view == cameraSwapBtn) {
            swapCamera();
        } else if (view == shootBtn) {
            cameraPro.getShootApi().takePhoto(new ShootListener() {
                @Override
                public void onPictureSaved(final String input) {
                    // onPictureSaved may arrive on a camera thread, so the fragment transaction in
                    // onCaptureBack is posted to the handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCaptureBack(input);
                        }
                    });
                }
            });
        } else if (view == stickerBtn) {
            StickerPanel stickerPanel = getPanel(stickerBtn, StickerPanel.class);
            if (stickerPanel != null) {
                stickerPanel.setListener(stickerSelectListener);
                stickerPanel.setDismissListener(panelListener);
                showPanel(stickerPanel);
                // The refresh is requested after the panel is cached, so the group observers find
                // it in mMapPanel and fill it.
                viewModelCamera.refreshCameraTemplates();
            }
        } else if (view == filterBtn) {
            FilterPanel filterPanel = getPanel(filterBtn, FilterPanel.class);
            if (filterPanel != null) {
                filterPanel.setListener(filterSelectListener);
                filterPanel.setDismissListener(panelListener);
                showPanel(filterPanel);
                // Fills the panel with whatever templates are already loaded, which may be null
                // before the first fetch completes.
                filterPanel.setTemplates(viewModelCamera.getVidTemplates().getValue());
            }
        } else if (view == beautyBtn) {
            BeautyPanel panel = getPanel(beautyBtn, BeautyPanel.class);
            if (panel != null) {
                panel.setChangeListener(beautyUpdateListener);
                panel.setVisibleListener(panelVisibleListener);

                showPanel(panel);

                // The panel starts from the beauty values last stored in the view model, which is
                // null until a change has been made.
                panel.setBeautyBean(viewModelCamera.getBeautyBeanLiveData().getValue());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment and created here so it exists before onViewCreated registers
        // observers on it.
        viewModelCamera = ViewModelProviders.of(this).get(ViewModelCamera.class);
    }

    @Override
    public void onDestroy() {
        // Releases the camera through the basic API when one is present, before the fragment
        // finishes its own teardown.
        if (cameraPro != null) {
            if (cameraPro.getBasicApi() != null) {
                cameraPro.getBasicApi().onDestroy();
            }
        }
        super.onDestroy();
    }

    public void setBackListener(CaptureBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera preview follows the fragment lifecycle: it resumes after the fragment does
        // and pauses after the fragment's own pause.
        cameraPro.getBasicApi().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraPro.getBasicApi().onPause();
    }

    /**
     * Receives the capture result string just before the fragment removes itself from the back
     * stack.
     */
    public interface CaptureBackListener {
        void onCaptured(String input);
    }
}
