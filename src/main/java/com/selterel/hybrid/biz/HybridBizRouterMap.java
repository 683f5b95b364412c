/*
 * Registers the hybrid module's web plugins and two providers with the extension service when the
 * router map is created. Each plugin gets its own H5PluginConfig, holding either a ready plugin
 * instance in h5Plugin or just a class name in className. All twenty configs are then added one by
 * one. After that, a view provider supplies BackTitleView as the page title bar, and a log
 * provider forwards events to the user behaviour service. BackTitleView only restyles the fields
 * it inherits from H5Title.
 */
package com.selterel.hybrid.biz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.core.base.context.AppContext;
import app.log.Logger;
import app.hybrid.web.core.R;
import app.hybrid.plugin.AesPlugin;
import app.hybrid.plugin.AppInfoPlugin;
import com.elnerex.mobile.h5core.plugin.H5ClipboardPlugin;
import app.hybrid.plugin.CreateApkPlugin;
import app.hybrid.web.core.plugin.DeviceInfoPlugin;
import app.hybrid.plugin.ImageConversionPlugin;
import app.hybrid.plugin.LanguagePlugin;
import app.hybrid.plugin.LoadingViewPlugin;
import app.hybrid.plugin.LoginPlugin;
import app.hybrid.web.core.plugin.NavigationPlugin;
import app.hybrid.plugin.PermissionPlugin;
import app.hybrid.plugin.RemoteConfigPlugin;
import app.hybrid.plugin.StartBizPlugin;
import app.hybrid.plugin.UserBehaviorPlugin;
import app.hybrid.plugin.UserInfoPlugin;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.selterel.hybrid.biz.plugin.H5ContactPlugin;
import com.selterel.hybrid.biz.plugin.H5DownloadPlugin;
import app.network.hybrid.HybridRpcPlugin;
import com.selterel.hybrid.biz.plugin.H5SharePlugin;
import com.selterel.hybrid.biz.plugin.H5ShortLinkPlugin;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5Title;
import com.elnerex.mobile.h5api.provided.H5LogProvider;
import com.elnerex.mobile.h5api.provided.H5ViewProvider;
import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5api.view.H5TitleView;
import com.elnerex.mobile.h5core.core.HybridExtServiceImpl;

import java.util.HashMap;

public class HybridBizRouterMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
        // The service comes from the static getInstance accessor, and every config and provider
        // below is registered on that same object.
        HybridExtService extService = HybridExtServiceImpl.getInstance();
        H5PluginConfig config = new H5PluginConfig();
        // The RPC plugin and most of the others are passed as ready instances; login, navigation,
        // language, device info and app info are passed only by class name, as are the bridge handlers
        // startBiz, userBehavior and getUserInfo/openUserHome.
        config.h5Plugin = new HybridRpcPlugin();

        // Each config here sets exactly one of className or h5Plugin and leaves the other field
        // unset.
        H5PluginConfig login = new H5PluginConfig();
        login.className = LoginPlugin.class.getName();

        H5PluginConfig navigation = new H5PluginConfig();
        navigation.className = NavigationPlugin.class.getName();

        H5PluginConfig language = new H5PluginConfig();
        language.className = LanguagePlugin.class.getName();

        H5PluginConfig deviceInfo = new H5PluginConfig();
        deviceInfo.className = DeviceInfoPlugin.class.getName();

        H5PluginConfig appInfo = new H5PluginConfig();
        appInfo.className = AppInfoPlugin.class.getName();

        H5PluginConfig clipboard = new H5PluginConfig();
        clipboard.h5Plugin =new H5ClipboardPlugin();

        H5PluginConfig loadingView = new H5PluginConfig();
        loadingView.h5Plugin = new LoadingViewPlugin();

        H5PluginConfig remoteConfig = new H5PluginConfig();
        remoteConfig.h5Plugin = new RemoteConfigPlugin();

        H5PluginConfig downloadPlugin = new H5PluginConfig();
        downloadPlugin.h5Plugin = new H5DownloadPlugin();

        H5PluginConfig sharePlugin = new H5PluginConfig();
        sharePlugin.h5Plugin = new H5SharePlugin();

        H5PluginConfig permissionPlugin = new H5PluginConfig();
        permissionPlugin.h5Plugin = new PermissionPlugin();

        H5PluginConfig aesPlugin = new H5PluginConfig();
        aesPlugin.h5Plugin = new AesPlugin();

        H5PluginConfig contactPlugin = new H5PluginConfig();
        contactPlugin.h5Plugin = new H5ContactPlugin();

        H5PluginConfig convertPlugin = new H5PluginConfig();
        convertPlugin.h5Plugin = new ImageConversionPlugin();

        H5PluginConfig shortLinkPlugin = new H5PluginConfig();
        shortLinkPlugin.h5Plugin = new H5ShortLinkPlugin();

        H5PluginConfig createPlugin = new H5PluginConfig();
        createPlugin.h5Plugin = new CreateApkPlugin();

        H5PluginConfig startBiz = new H5PluginConfig();
        startBiz.className = StartBizPlugin.class.getName();

        H5PluginConfig userBehavior = new H5PluginConfig();
        userBehavior.className = UserBehaviorPlugin.class.getName();

        H5PluginConfig userInfo = new H5PluginConfig();
        userInfo.className = UserInfoPlugin.class.getName();
        //添加支持插件
        extService.addPluginConfig(language);
        extService.addPluginConfig(navigation);
        extService.addPluginConfig(login);
        // config is the one holding the HybridRpcPlugin instance.
        extService.addPluginConfig(config);
        extService.addPluginConfig(deviceInfo);
        extService.addPluginConfig(appInfo);
        extService.addPluginConfig(clipboard);
        extService.addPluginConfig(loadingView);
        extService.addPluginConfig(remoteConfig);
        extService.addPluginConfig(downloadPlugin);
        extService.addPluginConfig(sharePlugin);
        extService.addPluginConfig(permissionPlugin);
        extService.addPluginConfig(aesPlugin);
        extService.addPluginConfig(contactPlugin);
        extService.addPluginConfig(convertPlugin);
        extService.addPluginConfig(shortLinkPlugin);
        extService.addPluginConfig(createPlugin);
        extService.addPluginConfig(startBiz);
        extService.addPluginConfig(userBehavior);
        extService.addPluginConfig(userInfo);

        // The provider is keyed by the interface's fully qualified name. A new BackTitleView is
        // created on every call, using the application context rather than the page's own context.
        extService.getProviderManager().setProvider(H5ViewProvider.class.getName(), new H5ViewProvider() {
            @Override
            public H5TitleView createTitleView() {
                return new BackTitleView(AppContext.getContext());
            }
        });
        // Each event is written to the log first, showing only the seedId and not the map
        // contents.
        extService.getProviderManager().setProvider(H5LogProvider.class.getName(), new H5LogProvider() {
            @Override
            public void log(String seedId, HashMap<String, String> map) {
                Logger.log("AdvanceRouterMapXMLV2"," seedId:"+seedId);
                // The behaviour service is looked up again on every event. When the lookup returns
                // null the event stops at the log line above and is not sent on.
                XYUserBehaviorService serviceImpl = ModuleServiceMgr.getService(XYUserBehaviorService.class);
                if(serviceImpl != null){
                    serviceImpl.onKVEvent(AppContext.getContext()
                            , seedId, map);
                }
            }
        });
    }

    /**
     * Restyles the inherited title bar to a white background, black title text, a visible divider
     * and a custom back icon. isScrollBack is switched on as well.
     */
    public static class BackTitleView extends H5Title {
        public BackTitleView(Context context) {
            // These fields are assigned after super(context), so they override whatever the
            // H5Title constructor set up.
            super(context);
            isScrollBack = true;
            contentView.setBackgroundColor(Color.WHITE);
            // The back icon is loaded through the application context's resources, not through the
            // context passed to the constructor.
            tvBack.setImageDrawable(AppContext.getContext().getResources().getDrawable(R.drawable.mast_general_back));
            tvTitle.setTextColor(Color.BLACK);
            titleDivide.setVisibility(View.VISIBLE);
        }
    }
}
