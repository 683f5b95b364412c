/*
 * All four static methods have empty bodies, so they load nothing and never call the given
 * listeners; none of them reads the two public instance fields.
 */
package app.apkinfo;

import android.content.Context;
import android.widget.ImageView;

import com.selterel.garvotia.module.service.update.IImageLoadSuccess;
import com.selterel.garvotia.module.service.update.OnImageLoadSuccess;

public class ImageLoadHelper {

    public OnImageLoadSuccess onLoadSuccessListener;
    public IImageLoadSuccess loadSuccessCallback;

    public static void initImageLoader(Context context) {
    }

    public static void loadImage(String imageUrl, final IImageLoadSuccess imageLoadSuccess) {
    }

    public static void loadImageWithListener(String url, final OnImageLoadSuccess
            onLoadSuccessListener) {
    }

    public static void displayImage(ImageView iv, String url, final OnImageLoadSuccess
            onLoadSuccessListener) {
    }
}
