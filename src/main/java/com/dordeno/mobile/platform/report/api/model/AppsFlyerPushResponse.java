/*
 * Response model adding one data object to BaseResponse; afAdset and afAd hold the ad set and ad,
 * and deepLinkConfigVO reuses the shared deep-link model.
 */
package com.dordeno.mobile.platform.report.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The install attribution the server received from AppsFlyer for this device: media source,
 * campaign, ad set and ad, and the deep link it leads to.
 */
public class AppsFlyerPushResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String mediaSource;
        public DeepLinkConfigVO deepLinkConfigVO;
        public String campaign;
        public String afAdset;
        public String afAd;
    }
}
