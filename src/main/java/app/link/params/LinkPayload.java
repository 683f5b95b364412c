/*
 * Holds the inputs of one incoming link as a plain mutable object. Each constructor fills
 * sourceType plus one group of fields (params, link, uri, or the action name and value) and leaves
 * the rest null. The params-only constructor fixes sourceType to the Linkedme media source type.
 */
package app.link.params;

import android.net.Uri;

import com.dordeno.mobile.platform.mediasource.model.Attribution;

import java.util.HashMap;

/**
 * 封装不同链接平台的参数
 */
public class LinkPayload {
    public int sourceType;
    public String link;
    public HashMap<String, String> params;
    public Uri uri;
    public String actionName;
    public String actionValue;
    public LinkPayload(HashMap<String, String> params) {
        this.sourceType = Attribution.Linkedme.getMediaSourceType();
        this.params = params;
    }

    public LinkPayload(int sourceType, String link) {
        this.sourceType = sourceType;
        this.link = link;
    }

    public LinkPayload(int sourceType, Uri uri) {
        this.sourceType = sourceType;
        this.uri = uri;
    }

    public LinkPayload(int sourceType, String actionName, String actionValue) {
        this.sourceType = sourceType;
        this.actionName = actionName;
        this.actionValue = actionValue;
    }

}
