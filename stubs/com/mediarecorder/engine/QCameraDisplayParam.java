// Stand-in for the native camera recorder's preview display parameters.
package com.mediarecorder.engine;

import jallarix.utils.QRect;

public class QCameraDisplayParam {
    public int iDeviceOrientation, iDeviceVFrameW, iDeviceVFrameH, exportFrameW, exportFrameH, iDVFRotationToView;
    public QRect rtDspDstRender, rtWork, rtDspSrcPick, viewPort;
    public Object sh_only_for_preview;
}
