/*
 * Declares app-wide framework operations: image library setup, handling incoming app link data,
 * install-referrer queries and push tag changes.
 */
package com.selterel.garvotia.module.service;

import android.content.Context;
import android.net.Uri;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.common.service.installreferrer.GoogleInstallReferrerDetail;

import java.util.Set;

import org.json.JSONObject;

public interface IAppFrameworkService extends IBaseService {
    //初始化业务框架
    public void initFresco(Context context);

    public void onReceiveAppLinkData(Uri data);

    boolean isReferrerInvited();

    /**
     * Receives the details produced by the first-launch request made through
     * firstLaunchNeedRequestGpInstallReferrer.
     */
    interface GoogleInstallReferrerListener {
        public void onReferrerResponse(GoogleInstallReferrerDetail googleInstallReferrerDetail);
    }

    public void firstLaunchNeedRequestGpInstallReferrer(GoogleInstallReferrerListener googleInstallReferrerListener);

    public void removeGoogleReferTodoCode(int todoCode);

    public void removeGoogleReferUserType(String userType);

    public JSONObject getInstallReferrerJSONObject();

    public JSONObject getInstallReferrerJSONObjectBackUp();

    public void setPushTags(Set<String> tags);

    public void removePushTags(Set<String> tags);
}
