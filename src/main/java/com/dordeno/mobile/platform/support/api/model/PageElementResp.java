package com.dordeno.mobile.platform.support.api.model;

import java.io.Serializable;

/**
 * The server's page elements for the requested page keys.
 */
public class PageElementResp implements Serializable {
}
