/*
 * Lets the user pick images from device albums, or take a photo, for a video template, then hands
 * the picks back to the caller or on to the template editor. initViews reads the launch extras,
 * wires the title bar tabs, and builds a VidImageGalleryFragment configured from the template's
 * crop info before attaching it. The fragment's callbacks feed the album list into the directory
 * popup and the chosen media into deliverResult. The photo tab, camera tab and popup share
 * cameraSelected, popupVisible and currentDirectory to keep tab styling and the shown album in
 * step, while the capture fragment hides the title bar while it is visible.
 */
package com.selterel.dorritro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.main.R;
import app.gallery.directory.DirectoryListAdapter;
import app.gallery.directory.DirectoryPopupWindow;

import app.system.util.ScreenUtils;
import app.core.base.context.AppContext;
import app.apkinfo.Analytics;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import com.module.framework.event.SuggestEvents;
import com.module.framework.permission.PermissionConstants;
import common.shared.framework.core.PermissionRationaleConfig;
import app.asset.MediaTypeUtils;
import lib.module.gallery.core.listener.CaptureListener;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.base.XYPermissionHelper;
import com.dordeno.dorritro.base.XYPermissionProxyFragment;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.jallarix.sdk.base.model.MediaMissionModel;
import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.lorlavia.mobile.tools.service.engine.IVvcEditorService;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.selterel.library.gallery.param.MediaType;
import com.lorlavia.mobile.tools.service.template.FaceConfig;
import com.lorlavia.mobile.tools.service.template.TemplateCropInfo;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.library.gallery.VidImageGalleryFragment;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.capture.GalleryCaptureFragment;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryForVvcActivity extends BaseActivity {


    private VidImageGalleryFragment galleryFragment;
    private List<PhotoDirectory> photoDirectories;
    public DirectoryPopupWindow directoryPopup;
    private ImageView backButton;
    private RelativeLayout titleBar;
    private TextView photoTab;
    private TextView cameraTab;
    private PhotoDirectory currentDirectory;
    /**
     * Set when the popup is opened from the photo tab or an album is picked in it; the popup's
     * dismiss listener reads it to restore photo tab styling and then clears it.
     */
    private boolean popupVisible = false;
    /**
     * Set by the camera tab once albums are loaded; a photo tab tap checks it to switch back to
     * currentDirectory instead of toggling the popup.
     */
    private boolean cameraSelected = false;
    private GalleryCaptureFragment captureFragment;
    private GalleryOutParams galleryOutParams;
    private ArrayList<VideoSpec> videoSpecs;
    /**
     * Filled in onImagesSelected and sent in the result intent under
     * "intent_result_key_media_list".
     */
    private ArrayList<MediaMissionModel> missionModels = new ArrayList<>();
    private VidTemplate template;
    private String categoryId;
    private String categoryName;
    private String albumFrom;
    /**
     * Caller-supplied image paths; they are passed to the fragment separately and left out of the
     * preselected list built from galleryOutParams.
     */
    private ArrayList<String> defaultImages;
    /**
     * 1001 makes deliverResult return the result to the caller; any other value routes the picks
     * through IVvcEditorService.
     */
    private int requestCode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.vid_activity_gallery_template;
    }


    /**
     * Keeps the template's order and yields one gallery FaceConfig per template entry, or an empty
     * list when the template defines none.
     */
    @org.jetbrains.annotations.NotNull
    public static List<VidImageGalleryFragment.FaceConfig> buildFaceConfigs(TemplateCropInfo cropInfo) {
        List<VidImageGalleryFragment.FaceConfig> configList = new ArrayList<>();
        for (FaceConfig config : cropInfo.getFaceConfigs()) {
            configList.add(new VidImageGalleryFragment.FaceConfig(config.getNeedFaceDetection(), config.getNeedFaceNumber()));
        }
        return configList;
    }

    /**
     * Width over height, with 9:16 (0.5625) when either side is 0, which also avoids dividing by
     * zero; for example 1080 by 1920 gives 0.5625 and 1920 by 1080 gives about 1.78.
     */
    private float computeCropRatio(TemplateCropInfo cropInfo) {
        if (cropInfo.getCropWidth() != 0 && cropInfo.getCropHeight() != 0) {
            return (float) cropInfo.getCropWidth() / cropInfo.getCropHeight();
        } else {
            return 9.0f / 16;
        }
    }

    /**
     * On 1001 the activity ends with RESULT_OK and the intent. Otherwise the service gets the
     * intent and runs the replace step, with startTemplateEditor as the continuation. If the
     * service or the intent is null, nothing happens and the activity stays open.
     */
    private void deliverResult(Intent resultData, ArrayList<String> selectedPaths) {
        if (requestCode == 1001) {
            setResult(Activity.RESULT_OK, resultData);
            finish();
        } else {
            IVvcEditorService service = ModuleServiceMgr.getService(IVvcEditorService.class);
            if (resultData != null && service != null) {
                service.setModelList(resultData);
                //替换图片
                service.handleReplace(() -> startTemplateEditor(selectedPaths));
            }
        }
    }

    /**
     * Opens the template editor with the template, its category and the chosen paths, then closes
     * this screen.
     */
    private Unit openTemplateEditor(ArrayList selectedPaths) {
        IEditorService service = ModuleServiceMgr.getService(IEditorService.class);
        service.openVvcTemplateEditor(this, template, categoryId, categoryName, selectedPaths);
        finish();
        return null;
    }

    /**
     * Needs both template and galleryFragment to be set, so initViews calls it only after
     * newInstance; it pushes the min and max counts, face needs, ttid and crop ratio into the
     * fragment.
     */
    private void setupGalleryConfig() {
        TemplateCropInfo cropInfo = template.parseTemplateCropInfo();
        galleryFragment.setFaceConfigList(buildFaceConfigs(cropInfo));
        galleryFragment.setMinImageNum(cropInfo.getMaterialMin());
        galleryFragment.setMaxImageNum(cropInfo.getMaterialMax());
        galleryFragment.setTtid(template.getTtid());
        float ratio = computeCropRatio(cropInfo);
        galleryFragment.setRadio(ratio);
        galleryFragment.setIsTemplateNeedFace(cropInfo.isNeedFaceRecg());

    }

    /**
     * Template fields are added only when a template is present, and a null traceId is sent as an
     * empty string; the category and source values go in as read from the extras, null included.
     */
    private void reportAlbumEnter() {
        HashMap<String, String> params = new HashMap<>();
        if (template != null) {
            params.put("template_type", template.getTypeName());
            params.put("template_subtype", template.getSubtype());
            params.put("template_name", template.getTitle());
            params.put("template_id", template.getTtid());
            params.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        }
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        params.put("from", albumFrom);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Templates_Album_Selection_Enter", params);
    }

    /**
     * Closes at once, before reading any extras, if the editor engine has not loaded. Otherwise
     * the fragment is built, configured and given its listeners before the transaction at the end
     * adds it.
     */
    @Override
    public void initViews() {
        IEditorService service = ModuleServiceMgr.getService(IEditorService.class);
        if (!service.getEngineLoadState()) {
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        galleryOutParams = bundle.getParcelable(GalleryOutParams.class.getName());
        defaultImages = bundle.getStringArrayList("ARG_DEFAULT_IMAGE_LIST");
        template = bundle.getParcelable(VidTemplate.class.getName());
        // The video spec list is read from the intent directly; the other values come from the
        // extras bundle.
        videoSpecs = getIntent().getParcelableArrayListExtra("intent_key_video_spec_list");
        requestCode = bundle.getInt("request_code_value");
        categoryId = bundle.getString("template_category_id");
        categoryName = bundle.getString("template_category_name");
        albumFrom = bundle.getString("template_album_from");
        // Caps the selection in the fragment and fills the max-selection toast text.
        int mediaMaxNum = bundle.getInt("max_select_number");
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        photoTab = findViewById(R.id.tv_photo);
        photoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the camera album shown, a tap goes back to currentDirectory and restores
                // photo styling; otherwise it toggles the album popup.
                if (cameraSelected) {
                    cameraTab.setTextColor(Color.parseColor("#9497A1"));
                    photoTab.setTextColor(Color.WHITE);
                    photoTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lorlavia_photo_arrow_down_flod), null);
                    galleryFragment.setData(currentDirectory);
                    cameraSelected = false;
                } else {
                    photoTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lorlavia_photo_arrow_down_unflod), null);
                    if (directoryPopup != null && directoryPopup.isShowing()) {
                        directoryPopup.dismiss();
                    } else {
                        showDirectoryPopup();
                        popupVisible = true;
                    }
                }
            }
        });

        cameraTab = findViewById(R.id.tv_camera);
        cameraTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until albums have loaded. When the camera album is not already
                // selected, it shows the first album named "Camera", and it marks the camera tab
                // selected even if none matches.
                if (photoDirectories != null && !photoDirectories.isEmpty()) {
                    for (PhotoDirectory directory : photoDirectories) {
                        cameraTab.setTextColor(Color.WHITE);
                        photoTab.setTextColor(Color.parseColor("#9497a1"));
                        photoTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lorlavia_photo_arrow_down_flod_disable), null);
                        if (!cameraSelected) {
                            if ("Camera".equals(directory.getName())) {
                                galleryFragment.setData(directory);
                                break;
                            }
                        }
                    }
                    cameraSelected = true;
                }
            }
        });


        // Folder under the external storage root, handed to newInstance together with the
        // preselected paths.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";

        ArrayList<String> mediaData = new ArrayList<>();
        // Preselects the caller's files minus any default images; for example, files [a, b, c]
        // with defaults [b] give [a, c], and null files give an empty list.
        if (null != galleryOutParams && null != galleryOutParams.files) {
            if (defaultImages != null) {
                for (int i = 0; i < galleryOutParams.files.size(); i++) {
                    if (!defaultImages.contains(galleryOutParams.files.get(i))) {
                        mediaData.add(galleryOutParams.files.get(i));
                    }
                }
            } else {
                mediaData.addAll(galleryOutParams.files);
            }
        }
        galleryFragment = VidImageGalleryFragment.newInstance(mediaMaxNum, MediaType.Image, path,
                mediaData, defaultImages, IGalleryService.TemplateType.Mast, new VidImageGalleryFragment.ImageSelectListener() {
                    @Override
                    public void onImagesSelected(List<Media> medialist) {

                        //创建列表
                        ArrayList<String> fileList = new ArrayList<>();

                        // Builds one mission model per video spec and reuses the picked media in a
                        // cycle via i % size; three specs with two picks map to media 0, 1, 0.
                        if (null != videoSpecs) {
                            for (int i = 0; i < videoSpecs.size(); i++) {
                                int index = i % medialist.size();
                                Media media = medialist.get(index);
                                MediaMissionModel model = new MediaMissionModel.Builder()
                                        .isVideo(MediaTypeUtils.isVideoType(301))
                                        .filePath(media.getPath())
                                        .duration(0l)
                                        .groupIndex(0)
                                        .subIndex(0)
                                        .category(0)
                                        .build();

                                missionModels.add(model);
                            }
                        }


                        for (Media file : medialist) {
                            fileList.add(file.getPath());
                        }
                        // The result carries the plain paths under "medias" and the mission models
                        // alongside them.
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("medias", fileList);
                        intent.putParcelableArrayListExtra("intent_result_key_media_list", missionModels);
                        deliverResult(intent, fileList);
                    }


                    @Override
                    public void onDirectoriesLoaded(List<PhotoDirectory> directories) {
                        // The first album becomes both the shown album and currentDirectory, so
                        // the list is expected to hold at least one entry.
                        photoDirectories = directories;
                        galleryFragment.setData(directories.get(0));
                        currentDirectory = directories.get(0);
                        boolean cameraTabVisible = false;
                        for (PhotoDirectory photoDirectory : directories) {
                            if (!"Camera".equals(photoDirectory.getName())) {
                                cameraTabVisible = true;
                            }
                        }
                        // The loop above sets the flag for any album not named "Camera", so the
                        // tab is hidden only when every album has that name.
                        if (!cameraTabVisible) {
                            cameraTab.setVisibility(View.GONE);
                        }
                    }
                });
        setupGalleryConfig();
        galleryFragment.setCaptureListener(new CaptureListener() {
            @Override
            public void onCapture() {
                // At the selection cap only a toast is shown. With camera permission the capture
                // fragment opens. Otherwise a permission proxy fragment is added synchronously,
                // which opens capture once permission is granted and does nothing on denial.
                if (galleryFragment.isSelectMax()) {
                    String message = String.format(getResources().getString(R.string.str_gallery_max_select_tip), String.valueOf(mediaMaxNum));
                    ToastUtils.showTypedToast(GalleryForVvcActivity.this, message, Toast.LENGTH_SHORT, ToastUtils.ToastType.NOTIFICATION);
                } else if (XYPermissionHelper.hasPermissions(getApplicationContext(), PermissionConstants.CAMERA_PERMISSIONS)) {
                    showCaptureFragment();
                } else {
                    XYPermissionProxyFragment permissionProxyFragment = XYPermissionProxyFragment.newInstance(new PermissionRationaleConfig(
                                    PermissionConstants.CAMERA_PERMISSIONS, 125, "camera", 1003),
                            new XYPermissionProxyFragment.PermissionCallback() {
                                @Override
                                public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                                    showCaptureFragment();
                                }

                                @Override
                                public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

                                }
                            });
                    getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, permissionProxyFragment)
                            .commitNowAllowingStateLoss();
                }
            }
        });

        // Created once and reused by showCaptureFragment; its back listener brings the title bar
        // back and inserts any non-empty captured path into the gallery.
        captureFragment = new GalleryCaptureFragment();
        captureFragment.setBackListener(new GalleryCaptureFragment.CaptureBackListener() {
            @Override
            public void onCaptured(String path) {
                titleBar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(path)) {
                    galleryFragment.insertCaptureImage(path);
                }
            }
        });
        if (template.isSuggest()) {
            EventBusHelper.getInstance().post(SuggestEvents.createEvent());
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added last so the fragment already has its listeners and template config when it starts.
        transaction.add(R.id.fl_gallery_container, galleryFragment, "");
        transaction.commit();
        reportAlbumEnter();
    }

    /**
     * Does nothing until albums have loaded. The popup is built once from the album list at that
     * time, starts with the first album selected, and later calls reuse it.
     */
    private void showDirectoryPopup() {
        if (photoDirectories == null) {
            return;
        }
        if (directoryPopup == null) {
            directoryPopup = new DirectoryPopupWindow(titleBar.getContext(), photoDirectories, new DirectoryListAdapter.OnSelectListener() {
                @Override
                public void onDirectorySelected(PhotoDirectory directory) {
                    galleryFragment.setData(directory);
                    currentDirectory = directory;
                    directoryPopup.selectDirectory(directory);
                    photoTab.setText(directory.getName());
                    // Marks the pick so the dismiss listener restores photo tab styling rather
                    // than camera styling.
                    popupVisible = true;
                }
            }, getString(R.string.photos));
            directoryPopup.setTouchable(true);
            directoryPopup.setOutsideTouchable(true);
            // The transparent background together with the touchable, outside-touchable and
            // focusable settings lets a tap outside close the popup.
            directoryPopup.setBackgroundDrawable(new ColorDrawable(0));
            directoryPopup.setFocusable(true);
            directoryPopup.selectDirectory(photoDirectories.get(0));
            directoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // After a pick or photo-tab open, photo styling wins; otherwise camera styling
                    // is kept if the camera album is showing. Both paths leave popupVisible false.
                    if (popupVisible) {
                        cameraTab.setTextColor(Color.parseColor("#9497A1"));
                        photoTab.setTextColor(Color.WHITE);
                        photoTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lorlavia_photo_arrow_down_flod), null);
                        cameraSelected = false;
                    } else if (cameraSelected) {
                        cameraTab.setTextColor(Color.WHITE);
                        photoTab.setTextColor(Color.parseColor("#9497A1"));
                        photoTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lorlavia_photo_arrow_down_flod_disable), null);
                    }
                    popupVisible = false;
                }
            });
        }
        // Posting defers the show until the title bar is attached and laid out, since
        // showAtLocation needs its window.
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                int top = titleBar.getHeight();
                int screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());
                directoryPopup.showAtLocation(titleBar, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a non-empty "ARG_IMAGE_PATH" updates the cropped image in the
        // gallery.
        if (requestCode == 1 && galleryFragment != null && data != null) {
            String path = data.getStringExtra("ARG_IMAGE_PATH");
            if (!TextUtils.isEmpty(path)) {
                galleryFragment.updateCropImg(path);
            }
        }
    }

    /**
     * Hides the title bar. The fragment is added under its class name on first use and only shown
     * afterwards, and each opening is recorded on the back stack.
     */
    private void showCaptureFragment() {
        titleBar.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment f = fragmentManager.findFragmentByTag(captureFragment.getClass().getSimpleName());
        if (!captureFragment.isAdded() && f == null) {
            transaction.add(R.id.fl_gallery_container, captureFragment, captureFragment.getClass().getSimpleName());
        } else {
            transaction.show(captureFragment);
        }
        transaction.addToBackStack("PhotoFragment");
        transaction.commit();
    }

    /**
     * Back is always consumed: it goes to the capture fragment with an empty path while that
     * fragment is visible, and closes the activity otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (captureFragment.isVisible()) {
                captureFragment.onCaptureBack("");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the title bar again on return, unless the capture fragment is on screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!captureFragment.isVisible()) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passed to handleReplace as the step that opens the editor with the chosen paths.
     */
    public Unit startTemplateEditor(ArrayList selectedPaths) {
        openTemplateEditor(selectedPaths);
        return null;
    }
}
