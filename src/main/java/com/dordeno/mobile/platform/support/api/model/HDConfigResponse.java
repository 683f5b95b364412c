package com.dordeno.mobile.platform.support.api.model;

import java.io.Serializable;

/**
 * The server's HD export configuration for an engine version.
 */
public class HDConfigResponse implements Serializable {
}
