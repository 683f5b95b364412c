// Stand-in for the native AI component's multi-object crop result (5 values per object: box and class).
package com.dordeno.mobile.component.smarttrim;

public class AutoCropMulti {
    public int mObjectNum;
    public float[] mObjectBox;
}
