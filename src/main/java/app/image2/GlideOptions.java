package app.image2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import c.f.a.o.a.e.k_2;
import c.f.a.o.a.e.n_2;
import c.f.a.p.i_2;
import c.f.a.p.k.h_2;
import c.f.a.p.m.d.l_2;
import c.f.a.p.m.d.m_2;
import c.f.a.p.m.d.s;
import c.f.a.t.g_2;

public class GlideOptions {

    public static g_2 buildOptions(g_2 options, int transformType, i_2<Bitmap> customTransform) {
        if (options == null) {
            options = new g_2();
        }
        i_2<Bitmap> transform = createTransformation(transformType);
        // customTransform is used only with CUSTOM and is ignored for other types. CUSTOM with a
        // null customTransform keeps the default branch's transform.
        if (customTransform != null && transformType == TransformType.CUSTOM) {
            transform = customTransform;
        }
        // Every branch of createTransformation returns a new object, so this runs for all types.
        if (transform != null) {
            options = options.optionalTransform(transform)
                    .optionalTransform(k_2.class, new n_2(transform));
        }
        // The disk cache strategy is set on every call, whatever the transform.
        options = options.diskCacheStrategy(h_2.d);
        return options;
    }

    public static boolean isActivityDestroyed(Context context) {
        // Non-Activity contexts, such as the application, never count as destroyed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            return activity.isDestroyed();
        }
        return false;
    }

    @SuppressWarnings("all")
    private static i_2<Bitmap> createTransformation(@TransformType int transformType) {
        switch (transformType) {
            case TransformType.CIRCLE:
                return new s();
            case TransformType.CENTER_CROP:
                return new c.f.a.p.m.d.n_2();
            case TransformType.FIT_CENTER:
                return new m_2();
            // DEFAULT, ROUNDED, CUSTOM and any unknown value all land here.
            default:
                return new l_2();
        }
    }
}
