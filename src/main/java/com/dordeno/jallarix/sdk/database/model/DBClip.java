/*
 * Plain row holder; _id is a boxed Long, so it can be null.
 */
package com.dordeno.jallarix.sdk.database.model;

/**
 * A clip source known to the editor's database: its row id and file url.
 */
public class DBClip {
    public Long _id;
    public String url;
}
