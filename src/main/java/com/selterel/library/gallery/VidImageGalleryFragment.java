/*
 * Photo picker that loads the device's image directories and shows them in a two-page pager that
 * can't be swiped: page 0 lists a chosen directory and page 1 lists photos with faces. The user's
 * ordered picks live in mergeMediaList, and every change is copied to the current page, the
 * preview strip and the counter. Each pick runs face detection, may write an upright copy to the
 * temp directory, records face points for Cloud templates and may open the crop or find-face
 * screens; the host sends results back through updateCropImg and addFaceImagePoint. The face page
 * polls the face cache on a Handler with growing delays. Confirming passes the picks to
 * ImageSelectListener and saves the recently used paths.
 */
package com.selterel.library.gallery;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.context.AppContext;
import app.remoteconfig.RemoteConfigManager;
import lib.module.gallery.core.R;
import lib.module.gallery.core.adapter.GalleryPagerAdapter;
import gallery.adapter.PreviewAdapter;
import app.face.detect.FaceDetector;
import lib.module.gallery.core.listener.CaptureListener;
import lib.module.gallery.core.listener.DirectoryLoadCallback;
import lib.module.gallery.core.loader.MediaDirectoryLoader;
import face.ItemPage;
import face.CachedFaceItem;
import face.FaceCacheFacade;
import storage.PreferenceStore;
import app.ads.config.GalleryAdConfig;
import app.ads.config.AdConfigHolder;
import app.apkinfo.Analytics;
import app.utils.AspectRatioUtils;
import app.utils.BuildConfig;
import app.utils.DensityUtils;
import app.utils.FileUtils;
import lib.util.common.base.tools.ImageUtils;
import app.utils.SpUtils;
import c.q.d.a.a.store.AppStoragePaths;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.wiget.ControllableScrollViewPager;
import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.crop.ImageCropActivity;
import com.selterel.library.gallery.findface.VidFindFaceActivity;
import com.selterel.library.gallery.param.MediaType;
import com.selterel.library.gallery.view.GalleryListLayout;
import com.selterel.library.widget.component.dialog.CloudExportStateDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jallarix.engine.base.QFaceDTUtils;

/**
 * scanTimeMap is the only field guarded by a lock: the directory-scan callback updates it and
 * scanFaceDirCount inside one synchronized block, then checks whether every directory has
 * reported.
 */
public class VidImageGalleryFragment extends Fragment {

    public static final String TEXT_CAMERA = "Camera";
    /**
     * Index 0 is the all-photos page and index 1 is the face page; every update picks its target
     * with galleryViewPager.getCurrentItem(), so only the visible page is refreshed.
     */
    private List<GalleryListLayout> pageList;
    private TabLayout switchTab;
    /**
     * Scrolling is turned off in initView, so the page changes only through the tab listener,
     * which also runs the per-page reload logic.
     */
    private ControllableScrollViewPager galleryViewPager;
    /**
     * Shows "(selected/max)", for example "(2/5)", through setNumText.
     */
    private TextView curSelectNum;
    private String selectMaxPhotoTip;
    private RecyclerView previewList;
    private LinearLayout nextLayout;
    private String ttid;
    private IGalleryService.TemplateType templateType;

    /**
     * Delay in milliseconds before the next face-cache poll. resetSelectFaceImageState sets it
     * back to 1000, and each poll adds 300 when it found items or 500 when it found none, so two
     * empty polls in a row wait 1000 and then 1500.
     */
    private int QUERY_FACE_INIT_TIME = 1000;
    /**
     * One dialog instance is reused for the no-face warning; its button callbacks are wired once
     * in initView.
     */
    private final CloudExportStateDialogFragment stateDialogFragment = new CloudExportStateDialogFragment();

    /**
     * Ordered selection, matched by path rather than by object. initMediaDataFromEditor swaps in a
     * new list, so the pages and the preview adapter are handed the new reference right after.
     */
    private LinkedList<Media> mergeMediaList = new LinkedList<>();
    private PreviewAdapter previewListAdapter;
    private CaptureListener captureListener;
    private PhotoDirectory curDic;
    /**
     * Upper bound on the selection. Cloud and CloudText templates copy it from maxImageNum in
     * onCreate; other templates read the "selectMax" argument.
     */
    private int selectMax;
    private ImageSelectListener imageSelectListener;
    /**
     * Paths from the "defaultImageList" argument, shown under their own caption at the top of page
     * 0.
     */
    private ArrayList<String> defaultImageList;
    /**
     * Newest first, capped at RECENT_PHOTO_MAX_SIZE by updateRecentPhoto, and stored as a string
     * set under SP_USER_RECENT_PHOTO.
     */
    private final LinkedList<String> recentPhotoList = new LinkedList<>();
    private static final int RECENT_PHOTO_MAX_SIZE = 9;
    private static final String SP_USER_RECENT_PHOTO = "sp_user_recent_photo";
    /**
     * Index into mergeMediaList of the image last sent to cropping; -1 until gotoCropPage runs.
     * updateCropImg uses it to patch that entry.
     */
    private int curCropImgPos = -1;
    /**
     * Adapter position of the cropped tile on the current page, used by updateCropImg to replace
     * its path in the grid.
     */
    private int curMediaPos = -1;

    private static final String SELECT_TIP_TEXT = "Select up to %d photos";
    private static final String SELECT_NUM_TEXT = "(%d/%d)";
    private static final String TAG = "VidImageGalleryFragment";
    private boolean isAutoCrop = false;
    /**
     * Aspect ratio passed to the crop screen.
     */
    private float radio = 0;
    /**
     * Both bounds are clamped to at least 1 by their setters, and the Next button refuses to
     * confirm fewer than minImageNum picks.
     */
    private int minImageNum = 1;
    private int maxImageNum = 1;
    public static final int CROP_IMAGE_RESULT_CODE = 1;
    public static final int FACE_POINT_RESULT_CODE = 2;
    /**
     * Set once an image is picked while the face page is showing. It is cleared when faceImagePos
     * empties, and it makes confirmation log the face-pick event.
     */
    private boolean isSelectFaceImage = false;
    /**
     * Indices in mergeMediaList of images picked from the face page; the preview delete callback
     * removes entries by value.
     */
    private final List<Integer> faceImagePos = new ArrayList<>();
    /**
     * Directory paths from the last load; their count decides when the face-scan report fires.
     */
    private String[] photoAllPath;
    private int photoSize;
    /**
     * Number of directory-scan callbacks received. When it equals photoAllPath.length,
     * needReportFaceScanResult logs the result.
     */
    private int scanFaceDirCount = 0;
    private final Map<String, Long> scanTimeMap = new HashMap<>();
    /**
     * A value of 1 means the template needs faces: picks with no face are marked haveFace false,
     * and the face tab opens by itself if a scan has run before.
     */
    private int isTemplateNeedFace = 0;
    /**
     * 0 for the first face-cache query after a reset, 1 for later ones; passed as the first query
     * argument.
     */
    private int pageIndex = 0;
    /**
     * Counts polls since the last reset. An empty poll stops the polling once this is above 5.
     */
    private int scanTimes = 0;

    /**
     * Captured photos, newest first; page 0 lists them right after the capture tile.
     */
    private final LinkedList<Media> captureImageList = new LinkedList<>();
    /**
     * Name of the directory whose face list is loaded. A different curDic name makes the face page
     * reset and reload.
     */
    private String lastPhotoDirName = "";
    /**
     * Ensures the "entering face page" event is sent only once per face-list reset.
     */
    private boolean isReportFaceResult = false;
    /**
     * True once the cache reports no more items or polling gives up; it decides between resuming
     * the poll and only logging when the face tab is reselected.
     */
    private boolean isFetchFaceFinish = false;
    /**
     * Face items collected over all polls, kept only when hasFace is 1. Entries whose file is gone
     * are removed during each poll.
     */
    private final LinkedList<CachedFaceItem> faceCachedItemSet = new LinkedList<>();
    /**
     * Maps a crop output path to the original source path. Repeated crops keep pointing at the
     * first original, and saveRecentPhoto stores that original.
     */
    private final HashMap<String, String> cropImagePathMap = new HashMap<>();
    /**
     * Set in onDestroy; selectFaceImage checks it so that a callback already posted stops the
     * polling instead of querying again.
     */
    private boolean isDestroy = false;
    /**
     * Face settings supplied by the host; if any entry has detection on, Cloud picks get face
     * points.
     */
    private List<FaceConfig> faceConfigList;

    /**
     * Bound to the looper of the thread that builds the fragment; it only posts fetchFaceImage,
     * and that callback is removed on reset, on directory change and in onDestroy.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    /**
     * Re-queries the face cache for the current directory each time the poll delay runs out.
     */
    private final Runnable fetchFaceImage = new Runnable() {
        @Override
        public void run() {
            selectFaceImage(curDic.getDirPath());
        }
    };
    /**
     * Maps a source path to its rotated copy in the temp directory. filterEmptyPathImage swaps the
     * copy in on confirm, and gotoCropPage drops the entry so the crop result wins over the
     * rotation.
     */
    private HashMap<String, String> autoCorrectAngelMap = new HashMap<>();
    /**
     * Face centers for picked images. handleImageFacePoint appends to it, and addFaceImagePoint
     * replaces entries that match both path and position.
     */
    private final ArrayList<ImageFacePoint> imageFacePointList = new ArrayList<>();
    private FaceDetector faceRecognition;
    /**
     * Last detected face count for each picked path, exposed to the host.
     */
    private HashMap<String, Integer> faceCountMap = new HashMap<>();
    /**
     * Filled lazily by getAdConfig and read twice in initView: once to show the banner and once to
     * set the pager margin.
     */
    public GalleryAdConfig adConfig;
    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Builds the config on first use, so callers never deal with an empty field.
     */
    public GalleryAdConfig getAdConfig() {
        if (adConfig == null) {
            initAdConfig();
        }
        return adConfig;
    }

    /**
     * Converts the screen width to dp for an adaptive anchored banner; for example, 1080 px at
     * density 3.0 gives 360 dp. It needs an attached activity.
     */
    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates, so a fractional dp width is rounded down.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    /**
     * Reads the ad config from remote config under a debug or release key chosen by build flags.
     * When that key or its gallery section is missing, it falls back to GalleryAdConfig.create().
     */
    public void initAdConfig() {
        AdConfigHolder adConfigHolder =
                RemoteConfigManager.getInstance().getObject((BuildConfig.DEBUG || BuildConfig.DEBUG_TOOL) ? "debug_ad_config_v1_0_8" : "RELEASE_AD_CONFIG_V_1_0_8", AdConfigHolder.class);
        if (adConfigHolder != null) {
            adConfig = adConfigHolder.getGalleryAdConfig();
        }
        if (adConfig == null) {
            adConfig = GalleryAdConfig.create();
        }
    }

    /**
     * Linear search by path equality. It returns the first match or -1, so duplicate paths always
     * map to the earlier index.
     */
    private int getMediaPosition(Media media) {
        for (int i = 0; i < mergeMediaList.size(); i++) {
            if (media.getPath().equals(mergeMediaList.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shared by both pages, so page-specific behaviour is chosen from the pager's current item at
     * call time.
     */
    private GalleryListLayout.OperatorListener imageOperatorListener =
            new GalleryListLayout.OperatorListener() {
                // A tap on a new tile while the selection is full is ignored. Otherwise the tile
                // opens cropping only when auto-crop is off; with auto-crop on, cropping starts
                // from onSelectChange instead.
                @Override
                public void onItemClick(Media media, int position) {
                    if (mergeMediaList.size() >= selectMax && !isContainMedia(media, mergeMediaList)) {
                        return;
                    }
                    if (!isAutoCrop) {
                        gotoCropPage(media, position);
                    }
                }

                // Order of work for a pick: reject bad files, detect faces, make an upright copy
                // when needed, record face data, then enforce the limit, then add the pick and
                // refresh the page, preview, counter and button.
                @Override
                public void onSelectChange(Media media, int position) {
                    if (media.isBadFile()) {
                        ToastUtils.show(AppContext.getContext(), R.string.str_ve_clip_add_msg_invalid_file, 0);
                        return;
                    }

                    String path = media.getPath();
                    // Detection runs inline before the limit check, so the face count, the rotated
                    // copy and startFindFace all take effect even when the pick is then refused
                    // because the selection is full.
                    QFaceDTUtils.QFaceDTResult dtResult = faceRecognition.detectFace(path);
                    int faceCount = dtResult.faceCount;
                    // A zero count only marks the media when the template needs faces; with one or
                    // more faces, nothing here sets haveFace to true.
                    if (faceCount <= 0 && isTemplateNeedFace == 1) {
                        media.setHaveFace(false);
                    } else if (faceCount >= 1) {
                        // A rotated copy is cached in the temp directory under a name built from the
                        // source path and file name; an existing copy is reused instead of rotating again.
                        String finalPath = AppStoragePaths.getAppTempPath() + "/" + Integer.toHexString(path.hashCode()) + "_" + FileUtils.getFileName(path);
                        if (FileUtils.exists(finalPath)) {
                            autoCorrectAngelMap.put(path, finalPath);
                        } else {
                            float rotate = faceRecognition.getRollAngle(dtResult);
                            // Maps the roll angle to a correcting rotation; for example, a roll of
                            // 80 gives 270.
                            int degree = calcAdjustDegree(rotate);
                            // A result of 0 means the face is close enough to upright, so no copy
                            // is made and no map entry is added.
                            if (degree > 0) {
                                if (!new File(AppStoragePaths.getAppTempPath()).exists()) {
                                    FileUtils.makeDirs(AppStoragePaths.getAppTempPath());
                                }
                                ImageUtils.rotate(path, finalPath, degree);
                                autoCorrectAngelMap.put(path, finalPath);
                            }
                        }
                    }
                    faceCountMap.put(path, faceCount);
                    startFindFace(media, dtResult);

                    // When the selection is full, multi-select shows the limit tip and returns
                    // without adding. Single-select swaps the pick instead: with selectMax 1 and
                    // [A] selected, picking B leaves [B].
                    if (mergeMediaList.size() == selectMax) {
                        if (selectMax > 1) {
                            ToastUtils.showTypedToast(getContext(), selectMaxPhotoTip, 5000, ToastUtils.ToastType.NOTIFICATION);
                            return;
                        }
                        int lastPosition = mergeMediaList.size() - 1;
                        if (lastPosition >= 0) {
                            mergeMediaList.remove(lastPosition);
                        }
                    }
                    mergeMediaList.add(media);
                    int position1 = galleryViewPager.getCurrentItem();
                    pageList.get(position1).setSelectMax(mergeMediaList.size() == selectMax);
                    // Page 1 is the face page; picks made there are logged and their indices kept
                    // in faceImagePos.
                    if (position1 == 1) {
                        reportFaceImageClick();
                        isSelectFaceImage = true;
                        faceImagePos.add(getMediaPosition(media));
                    }
                    // With auto-crop on, every accepted pick goes straight to cropping and keeps
                    // its page position for updateCropImg.
                    if (isAutoCrop) {
                        gotoCropPage(media, position);
                    }

                    setNumText(mergeMediaList.size());
                    pageList.get(position1).setSelectImage(mergeMediaList);
                    previewListAdapter.setImageList(mergeMediaList);

                    // Once more than three thumbnails are shown, the strip scrolls to the end so
                    // the newest pick is visible.
                    if (mergeMediaList.size() > 3) {
                        previewList.scrollToPosition(mergeMediaList.size());
                    }
                    if (mergeMediaList.size() > 0) {
                        setNumText(mergeMediaList.size());
                        nextLayout.setBackgroundResource(R.drawable.mast_gradient_btn_bg);
                    } else {
                        nextLayout.setBackgroundResource(R.drawable.mast_gradient_btn_disable_bg);
                    }
                }
            };

    /**
     * Saves both positions for updateCropImg and drops any rotated copy, because the crop output
     * replaces the source path and would otherwise be overridden on confirm.
     */
    private void gotoCropPage(Media media, int position) {
        curCropImgPos = getMediaPosition(media);
        curMediaPos = position;
        autoCorrectAngelMap.remove(media.getPath());
        ImageCropActivity.start3(getActivity(), media.getPath(), 1, radio);
    }

    /**
     * Packs the arguments into the Bundle; the enums are stored by name() and read back with
     * valueOf in onCreate, so templateType must not be null. The listener is kept in a field, not
     * in the bundle.
     */
    public static VidImageGalleryFragment newInstance(int selectNum, Enum mediaType,
                                                      String extString,
                                                      ArrayList<String> pathList,
                                                      ArrayList<String> defaultList,
                                                      IGalleryService.TemplateType templateType,
                                                      ImageSelectListener imageSelectListener) {
        Bundle bundle = new Bundle();
        bundle.putString(MediaType.class.getName(), mediaType.name());
        bundle.putString("ExtraPath", extString);
        bundle.putInt("selectMax", selectNum);
        bundle.putStringArrayList("pathList", pathList);
        bundle.putStringArrayList("defaultImageList", defaultList);
        bundle.putString(IGalleryService.TemplateType.class.getName(), templateType.name());
        VidImageGalleryFragment vidImageGalleryFragment = new VidImageGalleryFragment();
        vidImageGalleryFragment.setArguments(bundle);
        vidImageGalleryFragment.setImageSelectListener(imageSelectListener);
        return vidImageGalleryFragment;
    }

    /**
     * Finishes the host activity and returns early when the editor engine isn't loaded. Otherwise
     * it starts the face cache with its own detector and creates a second detector for per-pick
     * detection.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
        if (!editorService.getEngineLoadState()) {
            getActivity().finish();
            return;
        }
        FaceCacheFacade.init(getContext(), new FaceDetector());
        defaultImageList = getArguments().getStringArrayList("defaultImageList");
        recentPhotoList.addAll(SpUtils.getStringSet(getContext(), SP_USER_RECENT_PHOTO, new LinkedHashSet<>()));
        templateType = IGalleryService.TemplateType.valueOf(getArguments().getString(IGalleryService.TemplateType.class.getName()));
        // Cloud templates ignore the selectMax argument and use maxImageNum, so setMaxImageNum has
        // to be called before onCreate; without it the limit stays 1.
        if (templateType == IGalleryService.TemplateType.Cloud || templateType == IGalleryService.TemplateType.CloudText) {
            selectMax = maxImageNum;
        } else {
            selectMax = getArguments().getInt("selectMax");
        }
        selectMaxPhotoTip = getContext().getResources().getString(R.string.str_select_max_photo_tip);
        faceRecognition = new FaceDetector();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vid_gallery_image_fragment, container, false);
    }

    /**
     * Order matters: initView creates the pager, the pages and the preview adapter that
     * initListener and initMediaDataFromEditor use, and refreshData runs last because its callback
     * hides the tab bar.
     */
    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        initMediaDataFromEditor();
        refreshData();
    }

    /**
     * Loads the image directories asynchronously, builds an "All" directory holding every image,
     * starts the face scan, sorts everything and hands the list to the host. Load errors are
     * ignored.
     */
    private void refreshData() {
        MediaDirectoryLoader.load(getActivity(), "", MediaType.Image,
                new DirectoryLoadCallback<PhotoDirectory>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onLoaded(final List<PhotoDirectory> directories) {
                        PhotoDirectory all = new PhotoDirectory();
                        all.setName("All");
                        List<String> pathStrList = new ArrayList<>();
                        for (int i = 0; i < directories.size(); i++) {
                            for (Media media : directories.get(i).getMedias()) {
                                all.addPhoto(media);
                            }
                            // Collects each directory path so the face scan and the face-scan
                            // report cover every directory.
                            pathStrList.add(directories.get(i).getDirPath());
                        }
                        photoAllPath = new String[pathStrList.size()];
                        photoAllPath = pathStrList.toArray(photoAllPath);
                        // On the first run, while some directories are still pending in the face
                        // cache, the tab bar is hidden so the face page can't be opened.
                        if (SpUtils.getInt(getContext(), "sp_key_first_scan_face_image", 0) == 0
                                && !FaceCacheFacade.noPendingDirectories(photoAllPath)) {
                            switchTab.setVisibility(View.GONE);
                        }

                        // The total is counted before sorting; it is the picture count sent with
                        // the face-scan report.
                        photoSize = all.getMedias().size();
                        initFaceImage(null);
                        // sort the directories and the media inside them
                        for (PhotoDirectory directory : directories) {
                            List<Media> medias = directory.getMedias();
                            Collections.sort(medias);
                        }
                        // Sorting uses the natural ordering of PhotoDirectory and Media; "All" is
                        // inserted after sorting so it always stays first.
                        Collections.sort(directories);
                        Collections.sort(all.getMedias());
                        directories.add(0, all);

                        // The host chooses a directory from this list and calls setData to fill
                        // page 0.
                        if (imageSelectListener != null) {
                            imageSelectListener.onDirectoriesLoaded(directories);
                        }
                    }
                }, true, "");
    }

    /**
     * A null or empty path scans every directory in photoAllPath; otherwise only the given one.
     * Each callback records that directory's duration and bumps a counter that is never reset
     * here, so repeated calls add to the same count.
     */
    public void initFaceImage(String imagePath) {
        FaceCacheFacade.scan(TextUtils.isEmpty(imagePath) ? photoAllPath : new String[]{imagePath}, true, (s, result) -> {
            synchronized (scanTimeMap) {
                scanTimeMap.put(s, result);
                scanFaceDirCount++;
                needReportFaceScanResult();
            }
        });
        // The first-scan flag is set right after the scan starts, not when it finishes; initView
        // and refreshData read it on later visits.
        SpUtils.putInt(getContext(), "sp_key_first_scan_face_image", 1);
    }

    /**
     * Fires only when the callback count exactly equals the number of directories. It sums the
     * durations (for example 120 + 80 + 200 = 400 for three directories) and reports "yes" if the
     * first query page of up to 10 items has any entry.
     */
    private void needReportFaceScanResult() {
        if (scanFaceDirCount == photoAllPath.length) {
            long allTime = 0;
            int picNum = photoSize;
            for (Long time : scanTimeMap.values()) {
                allTime += time;
            }
            ItemPage queryResult = FaceCacheFacade.queryItems(0, 10, photoAllPath);

            if (queryResult.count() > 0) {
                reportFaceIdentifyResult(allTime, picNum, "yes");
            } else {
                reportFaceIdentifyResult(allTime, picNum, "no");
            }
        }
    }

    /**
     * Restores the preselection from the "pathList" argument, using the path hash as the media id
     * and skipping paths with an empty name. The new list replaces mergeMediaList, so the current
     * page, the preview and the counter are pointed at it.
     */
    private void initMediaDataFromEditor() {
        Bundle bundle = getArguments();
        ArrayList<String> imagePathList = new ArrayList<>(bundle.getStringArrayList("pathList"));
        LinkedList<Media> medias = new LinkedList<>();
        for (String path : imagePathList) {
            if (!TextUtils.isEmpty(getImageName(path))) {
                Media media = new Media(path.hashCode(), getImageName(path), path, 1);
                medias.add(media);
            }
        }
        mergeMediaList = medias;
        int position = galleryViewPager.getCurrentItem();
        pageList.get(position).setSelectMax(mergeMediaList.size() == selectMax);
        pageList.get(position).setLastSize(mergeMediaList.size());
        pageList.get(position).setSelectImage(mergeMediaList);
        previewListAdapter.setImageList(mergeMediaList);
        updateSelectState();
    }

    /**
     * Returns the text between the last '/' and the last '.', so "/sdcard/DCIM/a.jpg" gives "a".
     * An empty path gives "", which the caller treats as "skip".
     */
    private String getImageName(String path) {
        if (!TextUtils.isEmpty(path)) {
            return path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        }
        return "";
    }

    /**
     * The tip has three cases. With selectMax above 1 it shows the exact count when min equals
     * max, or a range such as "2-5" for min 2 and selectMax 5. With selectMax 1 it shows "1". The
     * SELECT_TIP_TEXT default only remains when selectMax is 0 or less.
     */
    private void initView(View view) {
        TextView tipText = view.findViewById(R.id.tv_tip);
        String tipString = String.format(Locale.US, SELECT_TIP_TEXT, selectMax);
        if (selectMax > 1) {
            if (maxImageNum == minImageNum) {
                tipString = String.format(getResources().getString(R.string.str_select_1_phont), minImageNum + "");
            } else {
                tipString = String.format(Locale.US, getResources().getString(R.string.str_select_1_N_photo), minImageNum + "-" + selectMax);
            }
        } else if (selectMax == 1) {
            tipString = String.format(Locale.US, getResources().getString(R.string.str_select_1_N_photo), "1");
        }
        tipText.setText(tipString);

        // Both pages get the same listeners; captureListener must be set before onViewCreated, or
        // the pages receive null.
        GalleryListLayout AllPage = new GalleryListLayout(getContext());
        AllPage.setOperatorListener(imageOperatorListener);
        AllPage.setCaptureListener(captureListener);
        GalleryListLayout FacePage = new GalleryListLayout(getContext());
        FacePage.setOperatorListener(imageOperatorListener);
        FacePage.setCaptureListener(captureListener);
        switchTab = view.findViewById(R.id.tl_switch_tab);
        // Selecting tab 1 clears the poll state, then either resets the face list for a new
        // directory, resumes polling the same directory if it hasn't finished, or only logs the
        // entry. Tab 0 rebuilds the directory list and the selection marks.
        switchTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                galleryViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 1) {
                    resetSelectFaceImageState();
                    if (curDic != null) {
                        // lastPhotoDirName can be null only if setData received a directory with a
                        // null name, which resetFaceImageData then copied.
                        if (lastPhotoDirName == null) {
                            lastPhotoDirName = "";
                        }
                        if (!lastPhotoDirName.equals(curDic.getName())) {
                            resetFaceImageData();
                        } else {
                            if (!isFetchFaceFinish) {
                                selectFaceImage(curDic.getDirPath());
                            } else if (faceCachedItemSet.size() > 0) {
                                reportEnterFacePage("yes", "face");
                            } else {
                                reportEnterFacePage("no", "no_face");
                            }
                        }
                    }

                } else if (tab.getPosition() == 0) {
                    setData(curDic);
                    pageList.get(galleryViewPager.getCurrentItem()).setSelectImage(mergeMediaList);
                    pageList.get(galleryViewPager.getCurrentItem()).setSelectMax(mergeMediaList.size() == selectMax);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        galleryViewPager = view.findViewById(R.id.vp_gallery_container);
        galleryViewPager.setCanScroll(false);
        pageList = new ArrayList<>();
        pageList.add(AllPage);
        pageList.add(FacePage);
        GalleryPagerAdapter adapter = new GalleryPagerAdapter();
        adapter.setPages(pageList);
        galleryViewPager.setAdapter(adapter);
        // Opens the face tab automatically only for templates that need faces and only after a
        // previous scan set the flag; post defers this until the pager has been laid out.
        if (isTemplateNeedFace == 1 && SpUtils.getInt(getContext(), "sp_key_first_scan_face_image", 0) == 1) {
            galleryViewPager.post(new Runnable() {
                @Override
                public void run() {
                    switchTab.getTabAt(1).select();
                    galleryViewPager.setCurrentItem(1);
                }
            });
        }

        nextLayout = view.findViewById(R.id.ll_next);
        // Confirms the selection: repeated fast clicks are ignored, a count below minImageNum
        // shows a notice (for example, min 2 with one pick), and any pick without a face opens the
        // warning dialog instead of confirming.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (AspectRatioUtils.isFastClick()) {
                    return;
                }
                if (minImageNum > 0 && maxImageNum > 0 && mergeMediaList.size() < minImageNum) {
                    String noticeStr = String.format(getResources().getString(R.string.str_select_1_phont), minImageNum + "");
                    ToastUtils.showTypedToast(getContext(), noticeStr, 1500, ToastUtils.ToastType.NOTIFICATION);
                    return;
                }
                boolean hasNoFaceImage = false;
                for (Media media : mergeMediaList) {
                    if (!media.isHaveFace()) {
                        hasNoFaceImage = true;
                        break;
                    }
                }
                if (hasNoFaceImage) {
                    stateDialogFragment.setDialogMessage(CloudExportStateDialogFragment.DIALOG_TYPE_SELECT_PICTURE_NO_FACE, "");
                    stateDialogFragment.show(getFragmentManager(), "cloudStateDialog");
                } else {
                    filterEmptyPathImage();
                }
            }
        });

        curSelectNum = view.findViewById(R.id.tv_number);
        setNumText(0);
        previewList = view.findViewById(R.id.rv_preview_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        previewList.setLayoutManager(manager);
        previewListAdapter = new PreviewAdapter(getContext());
        previewListAdapter.setMaxSelectNum(selectMax);
        previewList.setAdapter(previewListAdapter);
        // onStillMake confirms with the faceless picks kept. onReselect removes every pick whose
        // haveFace is false and refreshes the page and the preview; retry and quit do nothing
        // here.
        stateDialogFragment.setCloudOperatorListener(new CloudExportStateDialogFragment.CloudOperatorListener() {
            @Override
            public void onRetry() {

            }

            @Override
            public void onStillMake() {
                filterEmptyPathImage();
            }

            @Override
            public void onQuit() {

            }

            @Override
            public void onReselect() {
                Iterator<Media> ite = mergeMediaList.iterator();
                while (ite.hasNext()) {
                    Media media = ite.next();
                    if (!media.isHaveFace()) {
                        ite.remove();
                    }
                }
                pageList.get(galleryViewPager.getCurrentItem()).setSelectImage(mergeMediaList);
                pageList.get(galleryViewPager.getCurrentItem()).setSelectMax(selectMax == mergeMediaList.size());
                previewListAdapter.setImageList(mergeMediaList);
            }
        });
        // With ads enabled, builds a banner whose unit id depends on the build type and loads it;
        // otherwise the container is hidden.
        adContainer = view.findViewById(R.id.fl_ad_container);
        if (getAdConfig().isOpen()) {
            adContainer.setVisibility(View.VISIBLE);
            adView = new AdView(getContext());
            if (BuildConfig.DEBUG) {
                adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            } else {
                adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            }
            adContainer.addView(adView);
            loadAdmobBannerAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // The 60 dp top margin keeps the pager below the banner. The cast requires the pager's
        // parent to be a RelativeLayout.
        RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) galleryViewPager.getLayoutParams();
        if (getAdConfig().isOpen()) {
            viewPagerParams.setMargins(0, DensityUtils.dp2px(getContext(), 60), 0, 0);
        } else {
            viewPagerParams.setMargins(0, DensityUtils.dp2px(getContext(), 0), 0, 0);
        }
        galleryViewPager.setLayoutParams(viewPagerParams);
        // The trigger event is logged on every view creation, whether or not ads are enabled.
        reportAdTrigger();
    }

    /**
     * Matches by path, the same identity getMediaPosition uses.
     */
    private boolean isContainMedia(Media media, List<Media> list) {
        for (Media item : list) {
            if (item.getPath().equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs a request start, sets the adaptive size (it must be set before loadAd), and logs
     * success, failure with the error code, and opens as analytics events.
     */
    private void loadAdmobBannerAd() {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("ad_source", "admob");
        map.put("ad_format", "banner");
        map.put("from", "gallery_banner");
        map.put("action", "start");
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Request", map);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", "admob");
                map.put("ad_format", "banner");
                map.put("from", "gallery_banner");
                map.put("action", "success");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Request", map);
                HashMap<String, String> playMap = new HashMap<>(4);
                playMap.put("ad_source", "admob");
                playMap.put("from", "gallery_banner");
                playMap.put("ad_format", "banner");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Play", playMap);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", "admob");
                map.put("ad_format", "banner");
                map.put("from", "gallery_banner");
                map.put("action", "failed");
                map.put("errorCode", String.valueOf(loadAdError.getCode()));
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Request", map);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", "admob");
                map.put("from", "gallery_banner");
                map.put("ad_format", "banner");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Click", map);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
        adView.loadAd(adRequest);
    }

    private void reportAdTrigger() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ad_format", "banner");
        hashMap.put("from", "gallery_banner");
        Analytics.getInstance().onKVEvent(getContext(), "Ad_Trigger", hashMap);
    }

    /**
     * Always formats with Locale.US so the digits stay ASCII whatever the device locale.
     */
    private void setNumText(int selectCount) {
        String numText = String.format(Locale.US, SELECT_NUM_TEXT, selectCount, selectMax);
        curSelectNum.setText(numText);
    }

    /**
     * Only updates the counter when the selection is not empty; at zero, callers such as the
     * delete listener set the counter themselves.
     */
    private void updateSelectState() {
        if (mergeMediaList.size() > 0) {
            setNumText(mergeMediaList.size());
            nextLayout.setBackgroundResource(R.drawable.mast_gradient_btn_bg);
        } else {
            nextLayout.setBackgroundResource(R.drawable.mast_gradient_btn_disable_bg);
        }
    }

    /**
     * Wires preview deletions back into the selection, the face-pick tracking and the current
     * page.
     */
    private void initListener() {
        PreviewAdapter.PreviewDeleteListener itemRemoveListener = new PreviewAdapter.PreviewDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // remove(Integer) removes by value, not by index; once no face-page pick is left,
                // the face-confirm event is no longer logged.
                if (faceImagePos.contains(position)) {
                    faceImagePos.remove(Integer.valueOf(position));
                    if (faceImagePos.size() == 0) {
                        isSelectFaceImage = false;
                    }
                }
                // Guards against a stale adapter position that is past the end of the list.
                if (mergeMediaList.size() > position) {
                    mergeMediaList.remove(position);
                }
                int position1 = galleryViewPager.getCurrentItem();
                pageList.get(position1).setSelectMax(mergeMediaList.size() == selectMax);
                pageList.get(position1).setSelectImage(mergeMediaList);
                setNumText(mergeMediaList.size());
                updateSelectState();
            }
        };
        previewListAdapter.setDeleteListener(itemRemoveListener);
    }

    /**
     * Adds a captured photo at the front of the capture list, rebuilds the current page from
     * curDic so it appears, and appends it to the selection; curDic must already be set. With
     * auto-crop on, cropping starts at page position 0.
     */
    public void insertCaptureImage(String path) {
        Media media = new Media(-1, "", path, 1, 0L, 0, 0);
        captureImageList.addFirst(media);
        ArrayList<Media> medias = new ArrayList<>(curDic.getMedias());
        setMediaData(medias);
        mergeMediaList.add(media);
        previewListAdapter.setImageList(mergeMediaList);
        updateSelectState();
        pageList.get(galleryViewPager.getCurrentItem()).setSelectImage(mergeMediaList);
        pageList.get(galleryViewPager.getCurrentItem()).setSelectMax(isSelectMax());
        if (isAutoCrop) {
            gotoCropPage(media, 0);
        }
    }

    public boolean isSelectMax() {
        return mergeMediaList.size() == selectMax;
    }

    /**
     * Called by the host when a directory is chosen. Page 0 shows its media at once; the face page
     * reloads its face list only when the directory name differs from the one last loaded.
     */
    public void setData(PhotoDirectory directory) {
        this.curDic = directory;
        resetSelectFaceImageState();

        if (galleryViewPager.getCurrentItem() != 1 && directory != null) {
            setMediaData(directory.getMedias());
        }
        if (curDic != null && lastPhotoDirName != null && !lastPhotoDirName.equals(curDic.getName())) {
            if (galleryViewPager.getCurrentItem() == 1) {
                resetFaceImageData();
            }
        }
    }

    /**
     * Clears the face list and the poll flags, shows an empty page, starts a new poll right away
     * and records the directory name so reselecting the tab doesn't reset again.
     */
    private void resetFaceImageData() {
        isFetchFaceFinish = false;
        isReportFaceResult = false;
        faceCachedItemSet.clear();
        offset = 0;
        setMediaData(new ArrayList<>());
        selectFaceImage(curDic.getDirPath());
        lastPhotoDirName = curDic.getName();
    }

    /**
     * Stops any pending poll and resets its counters, page index, window and delay, then resyncs
     * the selection marks on the visible page.
     */
    private void resetSelectFaceImageState() {
        scanTimes = 0;
        pageIndex = 0;
        offset = 0;
        QUERY_FACE_INIT_TIME = 1000;
        handler.removeCallbacks(fetchFaceImage);
        pageList.get(galleryViewPager.getCurrentItem()).setSelectImage(mergeMediaList);
        pageList.get(galleryViewPager.getCurrentItem()).setSelectMax(mergeMediaList.size() == selectMax);
    }

    /**
     * Builds the list for the current page. Page 0 gets, in order: the defaults with a caption,
     * the recent files that still exist with a caption, a gallery caption, a type 2 entry with an
     * empty path, the captures and the given media. Page 1 gets a gallery caption only when the
     * list isn't empty.
     */
    private void setMediaData(List<Media> mediaList) {
        // Async callbacks can arrive after the fragment detaches; getResources would fail then.
        if (!isAdded() || getContext() == null) {
            return;
        }
        List<Media> medias = new ArrayList<>();
        if (galleryViewPager.getCurrentItem() == 0) {
            if (defaultImageList != null && defaultImageList.size() > 0) {
                medias.add(new Media(-1, getResources().getString(R.string.str_default_pictures), "", -1, 0L, 0, 0));
                for (String s : defaultImageList) {
                    medias.add(new Media(-1, "", s, 1, 0L, 0, 0));
                }
            }
            if (recentPhotoList.size() > 0) {
                Media recentPhotoCaption = new Media(99, getResources().getString(R.string.str_recently_used_photos), "", -1, 0L, 0, 0);
                medias.add(recentPhotoCaption);
                boolean hadMedia = false;
                Iterator<String> iterator = recentPhotoList.iterator();
                while (iterator.hasNext()) {
                    String filePath = iterator.next();
                    if (new File(filePath).exists()) {
                        hadMedia = true;
                        medias.add(new Media(-1, "", filePath, 1, 0L, 0, 0));
                    } else {
                        // Recent entries whose files are gone are pruned from memory here; the
                        // stored set only changes at the next saveRecentPhoto.
                        iterator.remove();
                    }
                }
                // The recent caption is added first and removed again if none of the recent files
                // exist.
                if (!hadMedia) {
                    medias.remove(recentPhotoCaption);
                }
            }
            medias.add(new Media(-1, getContext().getResources().getString(R.string.str_gallery), "", -1, 0L, 0, 0));
            medias.add(new Media(-1, "", "", 2, 0L, 0, 0));
            medias.addAll(captureImageList);
        } else {
            if (mediaList.size() > 0) {
                medias.add(new Media(-1, getContext().getResources().getString(R.string.str_gallery), "", -1, 0L, 0, 0));
            }
        }
        medias.addAll(mediaList);
        pageList.get(galleryViewPager.getCurrentItem()).setVideos(medias);
    }


    public void setCaptureListener(final CaptureListener captureListener) {
        this.captureListener = captureListener;
    }


    public void setImageSelectListener(final ImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    public interface ImageSelectListener {
        void onImagesSelected(final List<Media> medias);

        void onDirectoriesLoaded(List<PhotoDirectory> directories);
    }

    /**
     * Moves the path to the front and trims the oldest entry; adding a tenth distinct path to nine
     * drops the last one.
     */
    private void updateRecentPhoto(String path) {
        recentPhotoList.remove(path);
        recentPhotoList.addFirst(path);
        if (recentPhotoList.size() > RECENT_PHOTO_MAX_SIZE) {
            recentPhotoList.removeLast();
        }
    }

    /**
     * Reads the preview adapter's list, skips entries with an empty path and substitutes the
     * rotated copy where one exists. With nothing left, or no listener, it shows the "select 1"
     * notice instead of confirming.
     */
    private void filterEmptyPathImage() {
        List<Media> imageList = previewListAdapter.getMediaList();
        List<Media> saveImageList = new ArrayList<>();
        for (Media media : imageList) {
            if (!TextUtils.isEmpty(media.getPath())) {
                if (autoCorrectAngelMap.containsKey(media.getPath())) {
                    Media correctMedia = new Media(media, autoCorrectAngelMap.get(media.getPath()));
                    saveImageList.add(correctMedia);
                } else {
                    saveImageList.add(media);
                }
            }
        }
        if (saveImageList.size() > 0 && imageSelectListener != null) {
            imageSelectListener.onImagesSelected(saveImageList);
            saveRecentPhoto();
            if (isSelectFaceImage) {
                reportFaceImageConfirm();
            }
        } else {
            String noticeStr = String.format(getResources().getString(R.string.str_select_1_phont), 1 + "");
            ToastUtils.showTypedToast(getContext(), noticeStr, 1500, ToastUtils.ToastType.NOTIFICATION);
        }
    }

    /**
     * Cropped picks are stored by their original path through cropImagePathMap. Each pick moves to
     * the front, so the last pick in the list ends up first.
     */
    private void saveRecentPhoto() {
        List<Media> medias = previewListAdapter.getMediaList();
        for (Media media : medias) {
            if (!TextUtils.isEmpty(media.getPath())) {
                if (cropImagePathMap.containsKey(media.getPath())) {
                    updateRecentPhoto(cropImagePathMap.get(media.getPath()));
                } else {
                    updateRecentPhoto(media.getPath());
                }
            }
        }
        SpUtils.putStringSet(getContext(), SP_USER_RECENT_PHOTO, new LinkedHashSet<>(recentPhotoList));
    }

    /**
     * Counts only picks with a non-empty path, matching what filterEmptyPathImage would pass on.
     */
    public int getSelectImageNum() {
        int count = 0;
        for (int i = 0; i < mergeMediaList.size(); i++) {
            if (!TextUtils.isEmpty(mergeMediaList.get(i).getPath())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Called with the crop output path. Ignored when the path is empty or curCropImgPos is unset
     * or out of range. It keeps the chain pointing at the first original: cropping A into B stores
     * B→A, and cropping B into C stores C→A.
     */
    public void updateCropImg(String newPath) {
        if (!TextUtils.isEmpty(newPath) && curCropImgPos != -1 && curCropImgPos < mergeMediaList.size()) {
            if (cropImagePathMap.containsKey(mergeMediaList.get(curCropImgPos).getPath())) {
                cropImagePathMap.put(newPath, cropImagePathMap.get(mergeMediaList.get(curCropImgPos).getPath()));
            } else {
                cropImagePathMap.put(newPath, mergeMediaList.get(curCropImgPos).getPath());
            }
            mergeMediaList.get(curCropImgPos).setPath(newPath);
            previewListAdapter.setImageList(mergeMediaList);
            // Updates the grid tile saved by gotoCropPage and then remarks the selection on the
            // same page.
            pageList.get(galleryViewPager.getCurrentItem()).setPositionMedia(curMediaPos, newPath);
            pageList.get(galleryViewPager.getCurrentItem()).setSelectImage(mergeMediaList);
        }
    }

    public void setMaxImageNum(int maxImageNum) {
        this.maxImageNum = maxImageNum < 1 ? 1 : maxImageNum;
    }

    public void setMinImageNum(int minImageNum) {
        this.minImageNum = minImageNum < 1 ? 1 : minImageNum;
    }

    public void setRadio(float radio) {
        this.radio = radio;
    }

    public void setAutoCrop(boolean autoCrop) {
        isAutoCrop = autoCrop;
    }

    public boolean isSelectFaceImage() {
        return isSelectFaceImage;
    }

    /**
     * Settings supplied by the host; only faceDetection is read here, to decide whether Cloud
     * picks need face points.
     */
    public static class FaceConfig {
        private boolean faceDetection;
        private int faceNumber;


        public FaceConfig(boolean faceDetection, int faceNumber) {
            this.faceDetection = faceDetection;
            this.faceNumber = faceNumber;
        }

        public int getFaceNumber() {
            return faceNumber;
        }

        public boolean getFaceDetection() {
            return faceDetection;
        }

        public void setFaceDetection(boolean faceDetection) {
            this.faceDetection = faceDetection;
        }

        public void setFaceNumber(int faceNumber) {
            this.faceNumber = faceNumber;
        }
    }

    private void reportFaceIdentifyResult(long time, int numOfPic, String result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("duration", String.valueOf(time));
        map.put("pics_num", String.valueOf(numOfPic));
        map.put("result", result);

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Album_Face_Identify", map);
    }

    private void reportEnterFacePage(String result, String reason) {
        HashMap<String, String> map = new HashMap<>();
        map.put("face_pic", result);
        map.put("reason", reason);

        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Album_Face_List_Enter", map);
    }

    private void reportFaceImageClick() {
        HashMap<String, String> map = new HashMap<>();
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Album_Face_Pic_Click", map);
    }

    private void reportFaceImageConfirm() {
        HashMap<String, String> map = new HashMap<>();
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Template_Album_Face_Pic_Confirm", map);
    }

    public ArrayList<ImageFacePoint> getImageFacePointList() {
        return imageFacePointList;
    }

    public HashMap<String, Integer> getFaceCountMap() {
        return faceCountMap;
    }

    /**
     * Replaces every entry that matches both image path and position, and appends only when none
     * matched.
     */
    public void addFaceImagePoint(ImageFacePoint imageFacePoint) {
        if (imageFacePointList.size() > 0) {
            boolean replaced = false;
            for (int i = 0; i < imageFacePointList.size(); i++) {
                ImageFacePoint fp = imageFacePointList.get(i);
                if (fp.getImagePath().equals(imageFacePoint.getImagePath()) && fp.getPosition() == imageFacePoint.getPosition()) {
                    imageFacePointList.set(i, imageFacePoint);
                    replaced = true;
                }
            }
            if (!replaced) {
                imageFacePointList.add(imageFacePoint);
            }
        } else {
            imageFacePointList.add(imageFacePoint);
        }
    }

    public void setIsTemplateNeedFace(int isTemplateNeedFace) {
        this.isTemplateNeedFace = isTemplateNeedFace;
    }

    /**
     * Normalizes a negative roll into 0–360 and returns the correcting rotation for the nearest
     * quarter turn within ±35°. The windows (55,125), (145,215) and (235,305) give 270, 180 and
     * 90; anything else gives 0. For example, -80 becomes 280 and gives 90, and 140 gives 0.
     */
    private static int calcAdjustDegree(float rotate) {
        if (rotate < 0.0f) {
            rotate += 360.0f;
        }
        float angleMargin = 35.0f;

        int degree = 0;
        if (rotate > 90.0f - angleMargin && rotate < 90.0f + angleMargin) {
            degree = 270;
        } else if (rotate > 180.0f - angleMargin && rotate < 180.0f + angleMargin) {
            degree = 180;
        } else if (rotate > 270.0f - angleMargin && rotate < 270.0f + angleMargin) {
            degree = 90;
        } else {
            degree = 0;
        }

        return degree;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    /**
     * Size of the face-cache query window. It starts at 10 for directories not yet listed as
     * cached and at 30 otherwise, then grows by each poll's item count: an uncached directory asks
     * (0, 10), and if ten items come back the next poll asks (1, 21).
     */
    public int offset = 0;

    private void selectFaceImage(final String dirPath) {
        if (isDestroy) {
            handler.removeCallbacks(fetchFaceImage);
            faceCachedItemSet.clear();
            return;
        }
        // Directories already recorded as cached in preferences get the larger first window.
        final Set<String> cacheDirs = new PreferenceStore(AppContext.getContext(), "QvFaceCacheDirectory").getStringSet("qv_cache_directory");
        if (offset == 0) {
            // A null dirPath also takes the 30 branch, and the query then runs without a directory
            // filter.
            if (!cacheDirs.contains(dirPath) && dirPath != null) {
                offset = 10;
            } else {
                offset = 30;
            }
            pageIndex = 0;
        } else {
            pageIndex = 1;
        }
        // The query runs on the IO scheduler, and its result is handled on the main thread, where
        // all the view and list state is updated.
        Observable.create(new ObservableOnSubscribe<ItemPage>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<ItemPage> emitter) throws Exception {
                ItemPage faceCacheResult;
                if (TextUtils.isEmpty(dirPath)) {
                    faceCacheResult = FaceCacheFacade.queryItems(pageIndex, offset + pageIndex, null);
                } else {
                    faceCacheResult = FaceCacheFacade.queryItems(pageIndex, offset + pageIndex, new String[]{dirPath});
                }

                // A null page completes the stream without calling the consumer, so no further
                // poll is scheduled and polling stops until the next reset.
                if (faceCacheResult == null) {
                    emitter.onComplete();
                    return;
                }
                emitter.onNext(faceCacheResult);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ItemPage>() {
            @Override
            public void accept(ItemPage faceCached) throws Exception {
                isFetchFaceFinish = !faceCached.isHasMore();
                offset += faceCached.count();
                if (faceCached.count() > 0) {
                    int lastFaceCount = faceCachedItemSet.size();
                    List<Media> fcList = new ArrayList<>();
                    for (CachedFaceItem faceCachedItem : faceCached.getItems()) {
                        if (faceCachedItem.getHasFace() == 1) {
                            faceCachedItemSet.add(faceCachedItem);
                        }
                    }
                    // A LinkedHashSet copy removes duplicates for display; items whose file no
                    // longer exists are removed from both the cache and the collected list.
                    Set<CachedFaceItem> faceCacheds = new LinkedHashSet<>(faceCachedItemSet);
                    for (CachedFaceItem item : faceCacheds) {
                        String imgPath = item.getPath();
                        if (new File(imgPath).exists()) {
                            fcList.add(new Media(-1, "", imgPath, 1, 0, 0, 0));
                        } else {
                            FaceCacheFacade.removeItem(item);
                            faceCachedItemSet.remove(item);
                        }
                    }
                    // The grid is redrawn only while the face page is showing and the collected
                    // count changed, starting after the rows already shown.
                    if (galleryViewPager.getCurrentItem() == 1) {
                        if (lastFaceCount != faceCachedItemSet.size()) {
                            updateRangeMedia(fcList, lastFaceCount + 1); // the first position holds the gallery header
                        }
                    }
                    // A poll that found items always schedules another poll with a longer delay.
                    // An empty poll schedules again until scanTimes is above 5, so with only empty
                    // results the re-polls wait 1000, 1500, 2000, 2500, 3000 and 3500 ms before
                    // stopping.
                    scanTimes++;
                    handler.postDelayed(fetchFaceImage, QUERY_FACE_INIT_TIME);
                    QUERY_FACE_INIT_TIME += 300;
                } else if (scanTimes > 5) {
                    handler.removeCallbacks(fetchFaceImage);
                    isFetchFaceFinish = true;
                } else {
                    handler.postDelayed(fetchFaceImage, QUERY_FACE_INIT_TIME);
                    QUERY_FACE_INIT_TIME += 500;
                    scanTimes++;
                }
                // The entry event is logged once per reset, as "yes" or "no" depending on whether
                // any face items have been collected so far.
                if (faceCachedItemSet.size() > 0) {
                    if (!isReportFaceResult) {
                        reportEnterFacePage("yes", "recognizing");
                        isReportFaceResult = true;
                    }
                } else {
                    if (!isReportFaceResult) {
                        reportEnterFacePage("no", "recognizing");
                        isReportFaceResult = true;
                    }
                }
            }
        });
    }

    /**
     * Puts the gallery caption in front of the face list, which is why the caller's start position
     * adds one for the caption.
     */
    private void updateRangeMedia(List<Media> uiMediaList, int position) {
        if (!isAdded()) {
            return;
        }
        List<Media> medias = new ArrayList<>();
        medias.add(new Media(-1, getResources().getString(R.string.str_gallery), "", -1, 0L, 0, 0));
        medias.addAll(uiMediaList);
        pageList.get(galleryViewPager.getCurrentItem()).showMediaList(medias, position);
    }


    /**
     * Marks the fragment destroyed so a poll already posted stops itself, releases the face cache,
     * removes the pending poll and destroys the banner.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        FaceCacheFacade.release();
        handler.removeCallbacks(fetchFaceImage);
        if (adView != null) {
            adView.destroy();
        }
    }

    public List<FaceConfig> getFaceConfigList() {
        return faceConfigList;
    }

    public void setFaceConfigList(List<FaceConfig> faceConfigList) {
        this.faceConfigList = faceConfigList;
    }

    /**
     * Only Cloud templates use this. Single-image templates clear earlier points so only the
     * newest pick remains. When any config enables detection, one face gets its center computed
     * here, and more than one face opens the face chooser. A null result counts as one face.
     */
    private boolean startFindFace(Media media, QFaceDTUtils.QFaceDTResult dtResult) {
        boolean needFindFace = false;
        if (templateType == IGalleryService.TemplateType.Cloud) {
            if (maxImageNum == 1) {
                imageFacePointList.clear();
            }
            int faceCount = 1;
            if (dtResult != null) {
                faceCount = dtResult.faceCount;
            }
            if (getFaceConfigList() != null) {
                for (FaceConfig config : getFaceConfigList()) {
                    if (config.getFaceDetection()) {
                        needFindFace = true;
                        break;
                    }
                }
            }
            if (needFindFace && faceCount == 1) {
                handleImageFacePoint(media.getPath(), dtResult);
            }
            if (getActivity() != null && needFindFace && faceCount > 1) {
                VidFindFaceActivity.start(getActivity(), media.getPath());
            }
        }
        return needFindFace;
    }

    /**
     * Reads only the image bounds and swaps them for EXIF 90° or 270° orientation. The face
     * rectangle is treated as coordinates scaled to 10000 across each side; an EXIF read error
     * keeps the bounds unswapped.
     */
    private void handleImageFacePoint(String url, QFaceDTUtils.QFaceDTResult dtResult) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        int width = options.outWidth;
        int height = options.outHeight;
        try {
            ExifInterface exifInterface = new ExifInterface(url);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                    orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                int temp = width;
                width = height;
                height = temp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the first detected face is used; callers reach this only when the count is exactly
        // one.
        QFaceDTUtils.QFaceInfo faceInfo = dtResult.faceinfo[0];
        float reverseScale = 10000.0f;
        float widthScale = width / reverseScale;
        float heightScale = height / reverseScale;
        float top = faceInfo.faceRect.top * heightScale;
        float right = faceInfo.faceRect.right * widthScale;
        float bottom = faceInfo.faceRect.bottom * heightScale;
        float left = faceInfo.faceRect.left * widthScale;


        ImageFacePoint imageFacePoint = new ImageFacePoint();
        // Worked example: a 4000×3000 image with the rectangle from 2500 to 3500 across and from
        // 2000 to 4000 down gives x from 1000 to 1400 and y from 600 to 1200. That puts the center
        // at (1200, 900), which is 3000 and 3000 in 10000ths.
        int centerX = (int) ((right + left) / 2);
        imageFacePoint.setCenterX(centerX);
        int centerY = (int) ((bottom + top) / 2);
        imageFacePoint.setCenterY(centerY);
        imageFacePoint.setCenterXPercent(centerX * 10000 / width);
        imageFacePoint.setCenterYPercent(centerY * 10000 / height);
        // Points computed here always use position 0, so addFaceImagePoint with the same path and
        // position 0 replaces this entry.
        imageFacePoint.setPosition(0);
        imageFacePoint.setImagePath(url);
        imageFacePointList.add(imageFacePoint);
    }
}
