/*
 * Plain row holder; the two link ids are primitives and default to 0.
 */
package com.dordeno.jallarix.sdk.database.model;

/**
 * Links a project (prj_id) to a clip (clip_id) it uses.
 */
public class DBClipRef {
    public Long _id;
    public long prj_id;
    public long clip_id;
}
