/*
 * Converts between Android Bitmaps and a flat frame record holding pixel bytes, stride, size and a
 * numeric format code. Both converters catch any Throwable, print it and return null instead of
 * throwing.
 */
package com.dordeno.mobile.component.common;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AIFrameInfo {
    public byte[] mData;
    public int    mStride;
    public int    mFormat;
    public int    mWidth;
    public int    mHeight;


    /**
     * The pixels are copied into a heap buffer sized by getByteCount, and that buffer's array
     * becomes mData. convertRGBA only changes the format code to 11; the bytes are copied as
     * stored. Otherwise, ALPHA_8 bitmaps get 9 and every other config gets 2. Stride is the
     * bitmap's row byte count.
     */
    public static AIFrameInfo bitmap2FrameInfo(Bitmap frameIn, boolean convertRGBA) {
        try {
            AIFrameInfo frameInfo = new AIFrameInfo();
            ByteBuffer byteBuffer = ByteBuffer.allocate(frameIn.getByteCount());
            frameIn.copyPixelsToBuffer(byteBuffer);
            frameInfo.mData = byteBuffer.array();
            frameInfo.mWidth = frameIn.getWidth();
            frameInfo.mHeight = frameIn.getHeight();
            if (convertRGBA) {
                frameInfo.mFormat = 11; //RGBA
            } else {
                frameInfo.mFormat = (frameIn.getConfig() == Bitmap.Config.ALPHA_8) ? 9 : 2;
            }
            frameInfo.mStride = frameIn.getRowBytes();

            return frameInfo;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    public static Bitmap frameInfo2Bitmap(AIFrameInfo frameIn) {
        if (frameIn != null && frameIn.mData != null) {
            try {
                // Format 9 gives an ALPHA_8 bitmap and every other code gives ARGB_8888. If mData
                // holds fewer bytes than the bitmap needs, copyPixelsFromBuffer throws, and null
                // is returned.
                Bitmap bitmap = Bitmap.createBitmap(frameIn.mWidth, frameIn.mHeight, frameIn.mFormat == 9 ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888);

                ByteBuffer buffer = ByteBuffer.wrap(frameIn.mData);
                bitmap.copyPixelsFromBuffer(buffer);
                ((Buffer) buffer).position(0);
                return bitmap;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        return null;
    }
}
