// Stand-in for the native camera recorder's camera effect (filter, sticker, PIP frame ...).
package com.mediarecorder.engine;

public class QCamEffect {
    public int type, ZOrder, cfgIdx, startPos;
    public Object src;
    public boolean isExported2Video, isNeedFD, isCyclicMode;
    public long[] lSubTemplateID;
}
