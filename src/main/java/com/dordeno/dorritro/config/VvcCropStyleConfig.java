package com.dordeno.dorritro.config;

import java.io.Serializable;
import java.util.List;

/**
 * Remote setting: the crop level of the vvc templates listed by ttid.
 */
public class VvcCropStyleConfig implements Serializable {

    private List<CropItem> cropItems;

    public List<CropItem> getCropItems() {
        return cropItems;
    }

    public static class CropItem implements Serializable {
        public String ttid;
        public int cropLevel;
    }
}
