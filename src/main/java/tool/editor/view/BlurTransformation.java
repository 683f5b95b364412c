package tool.editor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import c.f.a.p.k.x.e_2;
import c.f.a.p.m.d.l_2;

import java.security.MessageDigest;

public class BlurTransformation extends l_2 {
    private Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap c(@NonNull e_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.c(pool, toTransform, outWidth, outHeight);
        return blur(this.context, bitmap, 10.0f, (int) (outWidth * 0.5d), (int) (outHeight * 0.5d));
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {
    }

    @TargetApi(17)
    public Bitmap blur(Context context, Bitmap image, float blurRadius, int outWidth, int outHeight) {
        Bitmap scaledOutBitmap = Bitmap.createScaledBitmap(image, outWidth, outHeight, false);
        Bitmap outBitmap = Bitmap.createBitmap(scaledOutBitmap);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation allocation = Allocation.createFromBitmap(renderScript, scaledOutBitmap);
        Allocation allocOut = Allocation.createFromBitmap(renderScript, outBitmap);
        if (Build.VERSION.SDK_INT >= 17) {
            intrinsicBlur.setRadius(blurRadius);
        }
        intrinsicBlur.setInput(allocation);
        intrinsicBlur.forEach(allocOut);
        allocOut.copyTo(outBitmap);
        return outBitmap;
    }
}
