/*
 * Serializable response model; data is a list of items, each holding one content string that
 * callers parse as JSON themselves.
 */
package com.dordeno.mobile.platform.support.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * App content the server hands out; each item carries its content as a JSON string.
 */
public class AppContentResponse implements Serializable {
    public List<Item> data;

    public static class Item implements Serializable {
        public String content;
    }
}
