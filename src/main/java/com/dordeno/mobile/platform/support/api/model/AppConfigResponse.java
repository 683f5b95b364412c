/*
 * Serializable response model with its own success flag rather than BaseResponse; efficacyList is
 * left as untyped objects for callers to interpret.
 */
package com.dordeno.mobile.platform.support.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * The server's feature switches (efficacy) and A/B test tags for this user.
 */
public class AppConfigResponse implements Serializable {
    public boolean success;
    public Data data;

    public static class Data implements Serializable {
        public List<Object> efficacyList;
        public List<String> abTagList;
    }
}
