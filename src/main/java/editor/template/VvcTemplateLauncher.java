/*
 * Installs a template's .vvc project package in the background, then on the main thread opens
 * either the VVC template editor or the gallery. Callers set the template and category data
 * through chained setters, then call installAndOpen. A text-only template (text entries but no
 * image slots) is given a single bundled default image before the install starts. That choice
 * decides which screen opens once the install returns a project path.
 */
package editor.template;

import android.app.Activity;

import app.asset.AssetCopier;
import app.asset.AudioConfig;
import app.asset.FileUtils;
import c.q.d.a.a.store.AppStoragePaths;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.engine.IVvcEditorService;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class VvcTemplateLauncher {

    /**
     * Drives the default-image check, the project file name and the editor or gallery call; it
     * must be set before installAndOpen.
     */
    private VidTemplate template;
    /**
     * There is no setter for this field; only the default-image step in installAndOpen fills it,
     * and only that branch reads it.
     */
    private GalleryOutParams galleryParams;
    private HashSet<String> operationSet;

    private String categoryId;
    private String categoryName;
    private ArrayList<String> defaultImageList;

    public VvcTemplateLauncher setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public VvcTemplateLauncher setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public VvcTemplateLauncher setDefaultImageList(ArrayList<String> defaultImageList) {
        this.defaultImageList = defaultImageList;
        return this;
    }

    public VvcTemplateLauncher setOperationSet(HashSet<String> operationSet) {
        this.operationSet = operationSet;
        return this;
    }

    public VvcTemplateLauncher setTemplate(VidTemplate vidTemplate) {
        this.template = vidTemplate;
        return this;
    }
    /**
     * These static accessors take the launcher explicitly. The callbacks pass
     * VvcTemplateLauncher.this, so they read the field values current when the install result
     * arrives.
     */
    private static VidTemplate getTemplate(VvcTemplateLauncher vvcTemplateLauncher) {
        return vvcTemplateLauncher.template;
    }

    private static String getCategoryId(VvcTemplateLauncher vvcTemplateLauncher) {
        return vvcTemplateLauncher.categoryId;
    }

    private int getTextContentCount() {
        return template.getTxtContentList().size();
    }

    private static String getCategoryName(VvcTemplateLauncher vvcTemplateLauncher) {
        return vvcTemplateLauncher.categoryName;
    }

    public interface InstallResultListener {
        void onInstallResult(int installStatus);
    }

    public void installAndOpen(final Activity activity, final InstallResultListener listener) {
        boolean isDefaultImage = false;
        // Same rule as the Mast launch: at least one text entry and fewer than one image slot, for
        // example 2 texts and 0 slots, selects the default image.
        if (getTextContentCount() > 0 && template.getTemplateImgLength() < 1) {
            isDefaultImage = true;
            String defaultImage = AppStoragePaths.getDownloadImagesPath() + File.separator + "default_image.png";
            if (!new File(AppStoragePaths.getDownloadImagesPath()).exists()) {
                FileUtils.ensureDirectory(AppStoragePaths.getDownloadImagesPath());
            }
            if (new File(defaultImage).exists()) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(defaultImage);
                galleryParams = new GalleryOutParams(paths, true, false);
            } else {
                // A failed asset copy deletes whatever partial file exists at the target path.
                if (!AssetCopier.copyAsset("default_image.png",
                        defaultImage, activity.getAssets())) {
                    new File(defaultImage).delete();
                }
                ArrayList<String> paths = new ArrayList<>();
                paths.add(defaultImage);
                galleryParams = new GalleryOutParams(paths, true, false);
            }
        }
        // The project file is named after the template id with a .vvc suffix, under AudioConfig's
        // cache root and project subfolder.
        String newPrjPath = AudioConfig.cacheRootDir + AudioConfig.prjSubDir
                + template.getTtid().concat(".vvc");
        IVvcEditorService vvcService = ModuleServiceMgr.getService(IVvcEditorService.class);
        // Without the VVC service nothing is installed and the listener is never called.
        if (vvcService != null) {
            // Copied into an effectively final local so the anonymous callback can read it.
            boolean finalIsDefaultImage = isDefaultImage;
            // The install runs on the io scheduler and its result arrives on the Android main
            // thread, so the editor and gallery calls below run there.
            vvcService.installSharePrjZip(activity,
                    newPrjPath,
                    false, "", false)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String prjPath) throws Exception {
                            // A null path counts as failure; only a non-null path reports status 0
                            // to the listener.
                            if (prjPath != null) {
                                if (listener != null) {
                                    listener.onInstallResult(0);
                                }
                                if (finalIsDefaultImage) {
                                    ModuleServiceMgr.getService(IEditorService.class)
                                            .openVvcTemplateEditor(activity,
                                                getTemplate(VvcTemplateLauncher.this),
                                                getCategoryId(VvcTemplateLauncher.this),
                                                getCategoryName(VvcTemplateLauncher.this), new ArrayList<>(galleryParams.files));
                                } else {
                                    // The gallery slot count is the size of the video spec list in
                                    // the service's data bundle, or 0 when there is no bundle.
                                    int splitCount = 0;
                                    if (vvcService.getDataBundle() != null) {
                                        splitCount = vvcService
                                                .getDataBundle()
                                                .getParcelableArrayList("intent_key_video_spec_list")
                                                .size();
                                    }
                                    ModuleServiceMgr.getService(IGalleryService.class)
                                            .openVvcGalleryForResult(activity,
                                                    vvcService.getDataBundle(),
                                                    null,
                                                    new ArrayList<String>(),
                                                    splitCount,
                                                    getTemplate(VvcTemplateLauncher.this),
                                                    getCategoryId(VvcTemplateLauncher.this),
                                                    getCategoryName(VvcTemplateLauncher.this), 0);
                                }
                            } else {
                                ToastUtils.i(activity, "install failed");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.i(activity, "install error");
                        }
                    });
        }
    }
}
