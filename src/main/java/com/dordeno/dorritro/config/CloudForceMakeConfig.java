package com.dordeno.dorritro.config;

import java.io.Serializable;
import java.util.List;

/**
 * Remote setting: cloud templates (by ttid) that are made without the local engine parse up to a
 * given app key.
 */
public class CloudForceMakeConfig implements Serializable {

    private List<TemplateItem> templateItems;

    public List<TemplateItem> getTemplateItems() {
        return templateItems;
    }

    public static class TemplateItem implements Serializable {
        public String ttid;
        /** The highest six-digit app key prefix the entry applies to, as text. */
        public String appkey;
    }
}
