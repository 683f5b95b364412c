// Stand-in for the native camera recorder's camera effect update.
package com.mediarecorder.engine;

public class QCamEffectUpdateItem {
    public int type, ZOrder;
    public Object data;
}
