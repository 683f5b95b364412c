package app.bitmap;

import android.graphics.Bitmap;

/**
 * 位图处理基类
 */
public abstract class BitmapProcessor {
    /**
     * 处理位图返回
     * @param bmp 位图
     * @param key 唯一id
     * @return
     */
    public abstract Bitmap process(Bitmap bmp, String key);
}
