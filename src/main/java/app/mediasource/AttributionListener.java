/*
 * Callback interface that receives attribution results, link payloads, and a referer with its map
 * of deep-link parameters.
 */
package app.mediasource;

import app.link.params.LinkPayload;

import com.dordeno.mobile.platform.mediasource.model.AttributionResult;

import java.util.HashMap;

public interface AttributionListener {

    void onAttributionResult(AttributionResult result);

    /**
     * link上被回调
     */
    void onLinkData(LinkPayload linkData);

    void onDeepLinkData(String referer, HashMap<String, String> deepLinkMap);
}
