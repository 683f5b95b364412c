// Stand-in for the native camera recorder's connect parameters.
package com.mediarecorder.engine;

import android.content.Context;
import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;

public class QCameraConnectParam {
    public int iCameraID, FDMode, FDInterval;
    public Object sh_only_for_connect;
    public IQTemplateAdapter templateAdapter;
    public IQFontFinder fontFindingAdapter;
    public String FDDataFile;
    public Context appCtx;
}
