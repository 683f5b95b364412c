/*
 * Serializable response model; each listed item pairs a configTitle with its content text, both
 * plain strings.
 */
package com.dordeno.mobile.platform.support.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * The in-app pop-up windows the server asks the app to show.
 */
public class AppDialogResponse implements Serializable {
    public List<Item> data;

    public static class Item implements Serializable {
        public String configTitle;
        public String content;
    }
}
