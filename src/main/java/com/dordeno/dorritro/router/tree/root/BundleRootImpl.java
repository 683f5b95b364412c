/*
 * Resolves route keys against a fixed table of class names. The first lookup that finds the
 * application context set turns the LEAVES rows into TreeLeaf objects, then creates and starts the
 * MAPS classes. Every lookup goes through findLeaf, which triggers that load and then scans the
 * leaves in table order. Services match on their api class name; fragments and activities match on
 * their scheme. findService adds a per-api cache of created implementations, and removeService
 * empties it one entry at a time. Until the context is set, every lookup answers null and nothing
 * is cached, so a later lookup still performs the load.
 */
package com.dordeno.dorritro.router.tree.root;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.log.Logger;
import app.route.tree.TreeBranch;
import app.route.tree.TreeLeaf;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;
import com.dordeno.dorritro.router.tree.root.api.BundleRoot;
import com.lorlavia.lib.annotation.LeafType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The route tree of this build. @RouteNode is kept in class files only, so the tree is the table
 * below: MAPS names the router maps (AdvanceRouterMapXML subclasses) and LEAVES the @RouteNode
 * classes. A part that comes into the build adds its lines here. A line whose classes are not in
 * the build is skipped, so its lookups answer null.
 * <p>
 * The maps are created and their onCreate() called once, in table order, on the first lookup after
 * ModuleServiceV2.init (AdvanceRouterMapXML.initBundleTree) has given the application context.
 */
public class BundleRootImpl implements BundleRoot {
    private static final String TAG = "BundleRootImpl";

    /** Router maps, started in this order; the not-lazy framework map comes first. */
    private static final String[] MAPS = {
            "com.selterel.module.app.fragment.RouterAppNoLazyFramework",
            "com.privatra.status.video.edit.RouterMapApp",
            "com.dordeno.dorritro.setting.RouterMapSetting",
            "com.dordeno.dorritro.video.RouterMapVideo",
            "com.dordeno.dorritro.personal.RouterMapPersonal",
            "com.selterel.garvotia.tool.download.DownloadRouterMap",
            "com.selterel.hybrid.biz.HybridBizRouterMap",
            "com.lorlavia.module.evrovia.RouterMetaInfo",
            "com.selterel.garvotia.module.tool.fileexplorer.ModuleToolFileexplorerRouterMap",
    };

    /** @RouteNode leaves: leaf type, api (SERVICE only), implementation, scheme, branch. */
    private static final String[][] LEAVES = {
            {"ACTIVITY", null, "com.dordeno.dorritro.home.page.MainActivity", "home/MainActivity", "com.dordeno.dorritro.home.RouterMapHome"},
            {"ACTIVITY", null, "com.dordeno.dorritro.base.SimpleFragmentActivity", "base/SimpleFragmentActivity", "com.dordeno.dorritro.base.RouterMapBase"},
            {"FRAGMENT", null, "com.dordeno.dorritro.home.page.FragmentFeedback", "home/FragmentFeedback", "com.dordeno.dorritro.home.RouterMapHome"},
            {"FRAGMENT", null, "com.selterel.garvotia.module.tool.editor.misc.ucenter.UCenterFragment", "tool/UCenterFragment", "com.selterel.garvotia.module.tool.editor.misc.ModuleToolEditorRouterMap"},
            {"FRAGMENT", null, "com.selterel.garvotia.module.tool.camera.CameraRecordFragment", "tool/CameraRecordFragment", "com.selterel.garvotia.module.tool.camera.CameraRouterMap"},
            {"SERVICE", "com.dordeno.share.api.ShareService", "com.dordeno.jallarix.sns.ShareServiceImpl", "", "com.elnerex.mobile.snscore.MetaInfo"},
            {"SERVICE", "com.dordeno.dorritro.multivideos.datacenter.MultiDataCenterService", "com.dordeno.dorritro.video.output.MultiDataCenterServiceImpl", "", "com.dordeno.dorritro.video.RouterMapVideo"},
            {"SERVICE", "com.lorlavia.mobile.common.service.download.IDownloadService", "com.selterel.garvotia.tool.download.DownloadServiceImpl", "", "com.selterel.garvotia.tool.download.DownloadRouterMap"},
            {"SERVICE", "com.lorlavia.mobile.common.service.language.ILanguageService", "com.dordeno.dorritro.setting.LanguageServiceImpl", "", "com.dordeno.dorritro.setting.RouterMapSetting"},
            {"SERVICE", "com.lorlavia.mobile.common.service.logupload.ILogUploadService", "com.lorlavia.module.logupload.LogUploadServiceImpl", "", "com.lorlavia.module.logupload.RouterMetaInfo"},
            {"SERVICE", "com.lorlavia.mobile.common.service.evrovia.INetDiagnoseService", "com.lorlavia.module.evrovia.NetDiagnoseServiceImpl", "", "com.lorlavia.module.evrovia.RouterMetaInfo"},
            {"SERVICE", "com.lorlavia.mobile.common.service.shortlink.IBuildShortLinkService", "com.selterel.mobile.shortlink.service.BuildShortLinkServiceImpl", "", "com.selterel.mobile.shortlink.RouterMetaInfo"},
            {"SERVICE", "com.lorlavia.mobile.common.service.veldatro.IVeldaTroService", "com.selterel.veldatro.VeldaTroService", "", "com.selterel.veldatro.RouterVeldaTro"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.IEditorExportService", "com.selterel.mobile.engineapi.export.EditorExportServiceImpl", "", "com.selterel.mobile.engineapi.RouterMetaInfo"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.IModuleToolsService", "com.selterel.module_tools.impl.VivaToolsServiceImpl", "", "com.selterel.module_tools.MapRouterTools"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.engine.EditPlayerService", "com.selterel.mobile.engineapi.impl.EditPlayerServiceImpl", "", "com.selterel.mobile.engineapi.RouterMetaInfo"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.engine.IVvcEditorService", "com.selterel.mobile.engineapi.vvc.IVvcEditorServiceImpl", "", "com.selterel.mobile.engineapi.RouterMetaInfo"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.gallery.IGalleryService", "com.selterel.GalleryServiceImpl", "", "com.selterel.tool.picker.PickerRouterMap"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.mast.ImAstService", "com.garvotia.mast.MastServiceImpl", "", "com.garvotia.mast.MastRouterMap"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.music.IMusicPlayerServiceProvider", "com.selterel.garvotia.module.music.MusicPlayerServiceProviderImpl", "", "com.selterel.garvotia.module.music.MusicRouterMap"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.music.IMusicSelectService2", "com.selterel.garvotia.module.tool.music.IMusicSelectServiceImp", "", "com.selterel.garvotia.module.tool.music.RouterMusicMap"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.template.ITemplateService2", "com.selterel.garvotia.template.TemplateService2Impl", "", "com.selterel.garvotia.template.RouterTemplateMap"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.IEditorService", "com.selterel.garvotia.module.tool.editor.misc.EditorServiceImpl", "", "com.selterel.garvotia.module.tool.editor.misc.ModuleToolEditorRouterMap"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView", "com.selterel.garvotia.module.widget.ui.SubtitleInputDialogFragment", "", "com.selterel.garvotia.module.tool.sticker.StickerRouterMap"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.tabservice.IFilterEditorTab", "com.selterel.garvotia.tool.theme.FilterEditorTabImpl", "", "com.selterel.garvotia.tool.theme.ThemeEditorRouter"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.tabservice.ILyricsThemeEditorTab", "com.selterel.garvotia.tool.theme.LyricsThemeEditorTabImpl", "", "com.selterel.garvotia.tool.theme.ThemeEditorRouter"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.tabservice.IMusicEditorTab", "com.selterel.garvotia.music.fragment.MusicEditorTabImpl", "", "com.selterel.garvotia.music.fragment.MusicFragmentRouterMap"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.tabservice.IStickerEditorTab", "com.selterel.garvotia.module.tool.sticker.ui.StickerEditorTabImpl", "", "com.selterel.garvotia.module.tool.sticker.StickerRouterMap"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.tabservice.ISubtitleControlEditorTab", "com.selterel.garvotia.module.tool.sticker.ui.SubtitleControlEditorTabImpl", "", "com.selterel.garvotia.module.tool.sticker.StickerRouterMap"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.tabservice.ITemplateThemeEditorTab", "com.selterel.garvotia.tool.theme.TemplateThemeEditorTab", "", "com.selterel.garvotia.tool.theme.ThemeEditorRouter"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.tabservice.IThemeEditorTab", "com.selterel.garvotia.tool.theme.ThemeEditorTabImpl", "", "com.selterel.garvotia.tool.theme.ThemeEditorRouter"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.tabservice.ITrimEditorTab", "editor.toolbar.TrimEditorTabImpl", "", "editor.toolbar.EditorToolbarRouter"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tool.editor.tabservice.ICoverEditorTab", "editor.toolbar.CoverEditorTabImpl", "", "editor.toolbar.EditorToolbarRouter"},
            {"SERVICE", "com.lorlavia.mobile.tools.service.tools.IToolsFrameworkService", "com.selterel.tool.framework.ToolsFrameworkServiceImpl", "", "com.selterel.tool.framework.ToolsFrameworkMetaInfo"},
            {"SERVICE", "com.selterel.garvotia.module.service.ISearchModuleService", "com.dordeno.dorritro.search.SearchModuleService", "", "com.dordeno.dorritro.search.SearchMetaInfo"},
            {"SERVICE", "com.selterel.garvotia.module.service.dialog.IDialogService", "com.dordeno.dorritro.home.dialog.DialogManager", "", "com.dordeno.dorritro.home.RouterMapHome"},
            {"SERVICE", "com.selterel.garvotia.module.service.h5.IVidHybirdService", "com.selterel.hybrid.biz.VidHybirdServiceImpl", "", "com.selterel.hybrid.biz.HybridBizRouterMap"},
            {"SERVICE", "com.selterel.garvotia.module.service.notification.INotificationService", "com.dordeno.dorritro.home.manager.NotificationServiceImpl", "", "com.dordeno.dorritro.home.RouterMapHome"},
            {"SERVICE", "com.selterel.garvotia.module.service.app.IAppLifeCycleService", "com.dordeno.dorritro.home.manager.AppLifeCycleServiceImpl", "", "com.dordeno.dorritro.home.RouterMapHome"},
            {"SERVICE", "com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService", "lib.support.feature.user.behavior.UserBehaviorService", "", "com.selterel.module.app.fragment.RouterAppNoLazyFramework"},
            {"SERVICE", "com.selterel.garvotia.module.service.IAppPageRecorderService", "com.selterel.module.app.fragment.DorriTroPageRecorder", "", "com.selterel.module.app.fragment.RouterAppNoLazyFramework"},
            {"SERVICE", "com.selterel.garvotia.module.service.IBaseDeviceClassService", "com.selterel.module.app.fragment.BaseDeviceClassServiceImpl", "", "com.selterel.module.app.fragment.RouterAppNoLazyFramework"},
            {"SERVICE", "com.selterel.garvotia.module.service.IAppNotLazyFrameworkService", "com.selterel.module.app.fragment.AppNotLazyFrameworkServiceImpl", "", "com.selterel.module.app.fragment.RouterAppNoLazyFramework"},
            {"SERVICE", "com.selterel.garvotia.module.service.IRemoteConfigURLService", "com.selterel.module.app.fragment.RemoteConfigURLServiceImpl", "", "com.selterel.module.app.fragment.RouterAppNoLazyFramework"},
            {"SERVICE", "com.selterel.garvotia.module.service.IAppFrameworkService", "com.selterel.module.app.fragment.AppFrameworkServiceImpl", "", "com.selterel.module.app.fragment.RouterAppNoLazyFramework"},
            {"SERVICE", "com.selterel.garvotia.module.service.pay.IModulePayService", "com.lorlavia.gppay.impl.ModulePayServiceImpl", "", "com.lorlavia.gppay.impl.PayRouterMap"},
            {"SERVICE", "com.selterel.garvotia.module.service.personal.IModulePersonalService", "com.dordeno.dorritro.personal.ModulePersonalServiceImpl", "", "com.dordeno.dorritro.personal.RouterMapPersonal"},
            {"SERVICE", "com.selterel.garvotia.module.service.setting.IModuleSettingService", "com.dordeno.dorritro.setting.ModuleSettingServiceImpl", "", "com.dordeno.dorritro.setting.RouterMapSetting"},
            {"SERVICE", "com.selterel.garvotia.module.service.update.IUpdateService", "com.selterel.update.service.UpdateServiceImpl", "", "com.selterel.update.RouterMapUpdate"},
            {"SERVICE", "com.selterel.garvotia.module.service.video.IModuleVideoService", "com.dordeno.dorritro.video.ModuleVideoServiceImpl", "", "com.dordeno.dorritro.video.RouterMapVideo"},
            {"SERVICE", "com.selterel.mobile.engineapi.api.IEnginePro", "com.selterel.mobile.engineapi.api.EngineProImpl", "", "com.selterel.mobile.engineapi.RouterMetaInfo"},
            {"SERVICE", "com.selterel.mobile.engineapi.api.IEngineService", "com.selterel.mobile.engineapi.impl.EngineServiceImpl", "", "com.selterel.mobile.engineapi.RouterMetaInfo"},
            {"SERVICE", "com.selterel.mobile.engineapi.api.project.IProjectService", "com.selterel.mobile.engineapi.project.ProjectServiceImpl", "", "com.selterel.mobile.engineapi.RouterMetaInfo"},
            {"SERVICE", "com.selterel.mobile.engineapi.tool.IEngineUtilPro", "com.selterel.mobile.engineapi.tool.EngineUtilProImpl", "", "com.selterel.mobile.engineapi.RouterMetaInfo"},
    };

    /**
     * Filled once inside loadIfNeed and only read afterwards, in LEAVES order, so when two rows
     * share a key the earlier row wins. The MainActivity row becomes an ACTIVITY leaf with no api,
     * MainActivity as its implementation, "home/MainActivity" as its scheme and the home map name
     * as its branch.
     */
    private final List<TreeLeaf> leaves = new ArrayList<>();
    /**
     * Maps an api class name to the one implementation instance findService made for it. An entry
     * stays until removeService drops it, and the next findService for that name then creates a
     * fresh instance.
     */
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    /**
     * Read and written only inside the synchronized loadIfNeed, so at most one thread ever
     * performs the load.
     */
    private boolean loaded = false;

    /**
     * Builds the leaves whose classes are in the build and starts the router maps. Waits for the
     * application context, which the maps need.
     */
    private synchronized void loadIfNeed() {
        // Without a context the method returns before setting loaded. The load is postponed, not
        // skipped: a lookup made too early answers null, and the first lookup after the context
        // appears builds the tree.
        if (loaded || AdvanceRouterMapXML.applicationContext == null) {
            return;
        }
        // Set before any work is done. Java locks are reentrant, so if a map's onCreate makes a
        // lookup on the same thread, that call re-enters here and must see true to avoid starting
        // a second load.
        loaded = true;
        // Leaves are built before any map's onCreate runs, so a lookup made from inside onCreate
        // already finds every leaf the loader could load.
        for (String[] row : LEAVES) {
            // row[2] is the implementation class and row[1] the api class, which is null on
            // ACTIVITY and FRAGMENT rows.
            Class impl = load(row[2]);
            Class api = row[1] == null ? null : load(row[1]);
            // A row is kept only when its implementation loads and, if it names an api, that api
            // loads too. A SERVICE row with either class unloadable is dropped, so findService for
            // it answers null. row[0] must be a LeafType constant name, because valueOf throws for
            // anything else.
            if (impl != null && (row[1] == null || api != null)) {
                leaves.add(new TreeLeaf(LeafType.valueOf(row[0]), api, impl, row[3], new TreeBranch(row[4])));
            }
        }
        // A map class the loader cannot find is skipped and the next one still starts. The cast
        // below assumes every class that does load extends AdvanceRouterMapXML.
        for (String name : MAPS) {
            Class map = load(name);
            if (map == null) {
                continue;
            }
            // newInstance needs an accessible no-argument constructor. A map that is abstract or
            // lacks one is logged and skipped, and the loop goes on to the next map.
            try {
                ((AdvanceRouterMapXML) map.newInstance()).onCreate();
            } catch (InstantiationException | IllegalAccessException e) {
                Logger.error(TAG, "can not create " + name, e);
            }
        }
    }

    /** Loads without initialising; a class is initialised when first created. */
    private static Class load(String name) {
        try {
            // Only classes reachable through this class's own loader count. Passing false keeps
            // the static initialisers of rows that are never looked up from running during the
            // table scan.
            return Class.forName(name, false, BundleRootImpl.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // A class the loader cannot find is an expected case here, so it is logged at debug
            // level, and the null result tells callers to skip the row.
            Logger.debug(TAG, "not in the build: " + name);
            return null;
        }
    }

    /**
     * Shared by all three lookups. It runs loadIfNeed on every call, so whichever lookup comes
     * first after init performs the load, and findLazyFragment and findActivity get that
     * serialisation without being synchronized themselves.
     */
    private TreeLeaf findLeaf(LeafType type, String key) {
        loadIfNeed();
        // Checked after loadIfNeed, so even a null key can trigger the load; a null key itself
        // matches nothing.
        if (key == null) {
            return null;
        }
        for (TreeLeaf leaf : leaves) {
            // The type filter stops service rows, whose scheme is "", from ever matching an empty
            // fragment or activity scheme.
            if (leaf.getLeafType() != type) {
                continue;
            }
            // Services match on getName(), the fully qualified interface name. getApi() has a
            // value for every SERVICE leaf, because every SERVICE row names an api and loadIfNeed
            // keeps such a row only after that class loaded.
            String name = type == LeafType.SERVICE ? leaf.getApi().getName() : leaf.getScheme();
            // For example, findActivity("home/MainActivity") stops at the MainActivity leaf and
            // returns its class.
            if (key.equals(name)) {
                return leaf;
            }
        }
        return null;
    }

    /**
     * One implementation instance per service, made with its no-argument constructor.
     */
    @Override
    public synchronized Object findService(String apiName) {
        // The cache is checked first, so repeated calls return the same object. The null check is
        // needed because ConcurrentHashMap.get(null) throws.
        Object service = apiName == null ? null : services.get(apiName);
        if (service != null) {
            return service;
        }
        // A null here covers three cases alike: an unknown name, a class the loader could not
        // find, or a tree not yet loaded because the context is unset. In none of them is anything
        // cached.
        TreeLeaf leaf = findLeaf(LeafType.SERVICE, apiName);
        if (leaf == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; an abstract implementation, or one
            // without such a constructor, ends in the catch.
            service = leaf.getImpl().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Logger.error(TAG, "can not create " + leaf, e);
            // The failure is not cached, so every later call for this name tries to create the
            // instance again.
            return null;
        }
        // Stored under the caller's string, which findLeaf matched exactly against the api class
        // name, so the cache and the table use the same key.
        services.put(apiName, service);
        return service;
    }

    /**
     * Takes the same lock as findService, so a removal never interleaves with the creation of an
     * instance for the same name.
     */
    @Override
    public synchronized void removeService(String apiName) {
        // The null guard is needed because ConcurrentHashMap.remove(null) throws. Only the cached
        // reference is dropped; nothing is called on the removed instance.
        if (apiName != null) {
            services.remove(apiName);
        }
    }

    @Override
    public Class<? extends Fragment> findLazyFragment(String scheme) {
        // Returns the class only; unlike findService, it neither makes nor caches an instance.
        TreeLeaf leaf = findLeaf(LeafType.FRAGMENT, scheme);
        return leaf == null ? null : leaf.getImpl();
    }

    @Override
    public Class<? extends Activity> findActivity(String scheme) {
        // Same lookup as for fragments, restricted to ACTIVITY leaves; an unknown scheme, or a
        // tree not yet loaded, gives null.
        TreeLeaf leaf = findLeaf(LeafType.ACTIVITY, scheme);
        return leaf == null ? null : leaf.getImpl();
    }
}
