/*
 * Runs multi-target detection on an image through a multi-crop engine handle and reports whether
 * any detected target is a person. The constructor's three flags configure the handle once.
 * MultiCropFromBuffer and MultiCropFromPath return the engine's AutoCropMulti result, and the two
 * checkIsHadPerson overloads scan its mObjectBox array. MultiCropRelease should be called after
 * the last of these calls.
 */
package com.dordeno.mobile.component.smarttrim;

import android.graphics.Bitmap;

import pelterex.api.PelteRexEngine;

import com.dordeno.mobile.component.common.AIFrameInfo;

public class PelteRexMulti {

    private long handle;
    public PelteRexMulti(boolean use_slenderness_enable,
                          boolean useNegativeSample,
                          boolean usePostProcess){
        // These flags are given once, when the handle is set up, and each detection call passes
        // its own flags again.
        handle = PelteRexEngine.getInstance().initMultiCrop( use_slenderness_enable, useNegativeSample, usePostProcess);
    }


    /**
     * 返回检测到的多目标结果
     * @param InBitmap
     * @param useNegativeSample
     * @param use_slenderness
     * @return
     */
    public AutoCropMulti MultiCropFromBuffer(Bitmap InBitmap,
                                             boolean use_slenderness,
                                             boolean useNegativeSample,
                                             boolean usePostProcess) {

        AIFrameInfo pInAIFrameInfo = AIFrameInfo.bitmap2FrameInfo(InBitmap, false);

        AutoCropMulti returnAIFrameInfo = PelteRexEngine.getInstance().multiCropFromBuffer(handle, pInAIFrameInfo, use_slenderness, useNegativeSample, usePostProcess);

        return returnAIFrameInfo;
    }

    public void MultiCropRelease(){
        PelteRexEngine.getInstance().releaseMultiCrop(handle);
    }


    // 每个目标占 5 个值, 第 5 个值为 0 表示行人
    public boolean checkIsHadPerson( Bitmap bmp ){
        AutoCropMulti multiRet =MultiCropFromBuffer(bmp, true,  false,  false);

        if (multiRet!=null && multiRet.mObjectNum>0 && multiRet.mObjectBox!= null) {
            int len = multiRet.mObjectBox.length;
            for ( int i =0; i< multiRet.mObjectNum;i++){
                // Reads the fifth value of the i-th entry. With an mObjectNum of 2 and a 10-value
                // array, it checks indices 4 and 9, and the bound test skips any entry the array
                // is too short to hold.
                if (((i* 5) + 4) < len &&  multiRet.mObjectBox[(i* 5) + 4] ==0){
                    return true;
                }
            }
        }
        // Also reached when the result is null, reports no objects, or has no box array.
        return false;
    }



    /**
     * Here the flags run usePostProcess, useNegativeSample, use_slenderness, the reverse of the
     * MultiCropFromBuffer order, and they are forwarded in that order.
     */
    public AutoCropMulti MultiCropFromPath(String inputPaht,
                                            boolean usePostProcess,
                                            boolean useNegativeSample,
                                            boolean use_slenderness
    ){
        return PelteRexEngine.getInstance().multiCropFromPath(handle, inputPaht, usePostProcess, useNegativeSample, use_slenderness);
    }



    public boolean checkIsHadPerson( String path ){
        // Here the true lands in usePostProcess, whereas the Bitmap overload sets use_slenderness;
        // the scan below is the same as in the Bitmap overload.
        AutoCropMulti multiRet =MultiCropFromPath(path, true,  false,  false);

        if (multiRet!=null && multiRet.mObjectNum>0 && multiRet.mObjectBox!= null) {
            int len = multiRet.mObjectBox.length;
            for ( int i =0; i< multiRet.mObjectNum;i++){
                if (((i* 5) + 4) < len &&  multiRet.mObjectBox[(i* 5) + 4] ==0){
                    return true;
                }
            }
        }
        return false;
    }


}
