/*
 * Carries a raw image as width, height, row stride, format code and pixel bytes, and converts
 * between it and an Android Bitmap. Both converters catch any Throwable, print it and return null
 * instead of throwing.
 */
package com.dordeno.mobile.component.segment.base;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SegFrameInfo {
    /**
     * 图片宽度
     */
    public  int mWidth;
    /**
     * 图片高度
     */
    public  int mHeight;
    /**
     * pitch
     */
    public  int mStride;

    /**
     * 图片格式 AiFormat
     */
    public int mFormat;

    /**
     * 图片具体数据
     */
    public byte[] mData;

    public static Bitmap frameInfo2Bitmap(SegFrameInfo frameInfo) {
        if (frameInfo == null || frameInfo.mData == null) {
            return null;
        }
        try {
            // Format 9 maps to ALPHA_8; every other code, including 11, is read as ARGB_8888.
            Bitmap.Config config = frameInfo.mFormat == 9 ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Bitmap.createBitmap(frameInfo.mWidth, frameInfo.mHeight, config);
            ByteBuffer buffer = ByteBuffer.wrap(frameInfo.mData);
            // Throws if mData holds fewer bytes than the bitmap needs, e.g. a 4x2 ARGB_8888 bitmap
            // needs 32; the catch then yields null.
            bitmap.copyPixelsFromBuffer(buffer);
            ((Buffer) buffer).position(0);
            return bitmap;
        }catch (Throwable t){
            t.printStackTrace();
            return null;
        }
    }
    public static SegFrameInfo bitmap2FrameInfo(Bitmap bitmap, boolean isYuv) {
        try {
            SegFrameInfo frameInfo = new SegFrameInfo();

            // Sized by getByteCount, which is rowBytes times height, so a 4x2 ARGB_8888 bitmap
            // gives 32 bytes and a stride of 16; a null bitmap fails here and returns null.
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount()); // Create a new buffer
            bitmap.copyPixelsToBuffer(byteBuffer);
            frameInfo.mData = byteBuffer.array();

            frameInfo.mWidth = bitmap.getWidth();
            frameInfo.mHeight = bitmap.getHeight();

            // isYuv only changes the format tag; mData still holds the bitmap's own pixel bytes.
            if (isYuv) {
                frameInfo.mFormat = 11; /*AiFormatNV12*/
            } else {
                boolean isAlpha = bitmap.getConfig() == Bitmap.Config.ALPHA_8;
                frameInfo.mFormat = isAlpha ? 9 : 2;
            }
            frameInfo.mStride = bitmap.getRowBytes();

            return frameInfo;
        }catch (Throwable t){
            t.printStackTrace();
            return null;
        }
    }
}
