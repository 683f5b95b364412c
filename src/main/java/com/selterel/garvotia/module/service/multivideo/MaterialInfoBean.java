package com.selterel.garvotia.module.service.multivideo;

import java.io.Serializable;

/**
 * Server information about one template used in a video.
 */
public class MaterialInfoBean implements Serializable {
}
