package com.dordeno.dorritro.entity;

import java.io.Serializable;

/**
 * One hot template of a group, as the order server ranks them.
 */
public class HotTemplateBean implements Serializable {
    private String templateCode;

    public String getTemplateCode() {
        return templateCode;
    }
}
