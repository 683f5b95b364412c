/*
 * Mutable holder for one source's attribution outcome plus its campaign, ad set and ad. Setters
 * store values as given, and toString prints only the attribution, from and origin fields.
 */
package com.dordeno.mobile.platform.mediasource.model;

import com.dordeno.mobile.platform.report.api.model.DeepLinkConfigVO;

/** One source's answer: the attribution, where it came from, the raw origin and any deep link. */
public class AttributionResult {
    /**
     * Defaults to ORGANIC, so a result whose source found nothing still reports an attribution
     * rather than null; every other field starts null.
     */
    private Attribution attribution = Attribution.ORGANIC;
    private From from;
    private String origin;
    private DeepLinkConfigVO deepLinkConfigVO;
    private String campaign;
    private String adset;
    private String ad;

    public Attribution getAttribution() { return attribution; }
    public void setAttribution(Attribution attribution) { this.attribution = attribution; }
    public From getFrom() { return from; }
    public void setFrom(From from) { this.from = from; }
    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public DeepLinkConfigVO getDeepLinkConfigVO() { return deepLinkConfigVO; }
    public void setDeepLinkConfigVO(DeepLinkConfigVO deepLinkConfigVO) { this.deepLinkConfigVO = deepLinkConfigVO; }
    public String getCampaign() { return campaign; }
    public void setCampaign(String campaign) { this.campaign = campaign; }
    public String getAdset() { return adset; }
    public void setAdset(String adset) { this.adset = adset; }
    public String getAd() { return ad; }
    public void setAd(String ad) { this.ad = ad; }

    @Override
    public String toString() {
        // Campaign, ad set, ad and deep link are left out of the string, so logs built from it do
        // not show them.
        return "AttributionResult{" + attribution + ", from=" + from + ", origin=" + origin + "}";
    }
}
