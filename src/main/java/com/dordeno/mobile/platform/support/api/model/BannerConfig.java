package com.dordeno.mobile.platform.support.api.model;

import java.io.Serializable;

/**
 * The server's banner configuration for a page.
 */
public class BannerConfig implements Serializable {
}
