package com.dordeno.mobile.platform.support.api.model;

import java.io.Serializable;

/**
 * The server's information about an app package.
 */
public class AppInfoResponse implements Serializable {
}
