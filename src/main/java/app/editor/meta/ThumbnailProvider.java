package app.editor.meta;

import android.graphics.Bitmap;

import com.dordeno.jallarix.sdk.utils.VeMSize;

/**
 * The abstract modifier is redundant, because every interface is abstract.
 */
public abstract interface ThumbnailProvider {
    //加载对应 Path 的缩略图
    Bitmap loadThumbnail(String path, VeMSize veMSize);

    //通过 Path 判断对应的缩略图是否存在
    boolean isAvailable(String path);

    //获取当前可用的总个数
    int getCount();
}
