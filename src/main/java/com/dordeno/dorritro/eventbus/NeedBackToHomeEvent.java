/*
 * Serializable event carrying a single tag string, created through the static factory; the tag is
 * public and is also exposed by getTag.
 */
package com.dordeno.dorritro.eventbus;

import java.io.Serializable;

public class NeedBackToHomeEvent implements Serializable {
    public String tag;

    private NeedBackToHomeEvent(String tag) {
        this.tag = tag;
    }

    public static NeedBackToHomeEvent newInstance(String tag) {
        return new NeedBackToHomeEvent(tag);
    }

    public String getTag() {
        return tag;
    }
}
