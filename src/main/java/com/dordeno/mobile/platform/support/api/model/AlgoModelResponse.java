package com.dordeno.mobile.platform.support.api.model;

import java.io.Serializable;

/**
 * The server's list of downloadable AI models.
 */
public class AlgoModelResponse implements Serializable {
}
