/*
 * Shows the image named in the intent with an OK button. Tapping OK crops the image around its
 * centre to the requested ratio, writes a JPEG into the cache directory and finishes with that
 * file's path. start3 launches the activity for a result, passing the path and ratio as extras. On
 * any failure the activity still finishes but sets no result, so the caller gets the default
 * canceled result.
 */
package com.selterel.library.gallery.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops an image to a width/height ratio, centred, and hands the cropped file back under
 * ARG_IMAGE_PATH.
 */
public class ImageCropActivity extends AppCompatActivity {
    public static final String ARG_IMAGE_PATH = "ARG_IMAGE_PATH";
    public static final String ARG_RATIO = "ARG_RATIO";

    private String imagePath;
    /**
     * Width divided by height; 0, the default when the extra is absent, keeps the full image.
     */
    private float ratio;

    public static void start3(Activity activity, String imagePath, int requestCode, float ratio) {
        // A null activity makes the call do nothing.
        if (activity == null) return;
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(ARG_IMAGE_PATH, imagePath);
        intent.putExtra(ARG_RATIO, ratio);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra(ARG_IMAGE_PATH);
        ratio = getIntent().getFloatExtra(ARG_RATIO, 0f);
        FrameLayout root = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (!TextUtils.isEmpty(imagePath)) {
            // Decoded here only for display; crop decodes the file again from its path.
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        TextView done = new TextView(this);
        done.setText(android.R.string.ok);
        done.setPadding(40, 40, 40, 40);
        done.setOnClickListener(v -> finishWithCrop());
        root.addView(done, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
    }

    private void finishWithCrop() {
        // The millisecond timestamp in the name gives each crop its own cache file.
        String cropped = crop(imagePath, ratio, new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        if (cropped != null) {
            setResult(RESULT_OK, new Intent().putExtra(ARG_IMAGE_PATH, cropped));
        }
        finish();
    }

    /**
     * The largest centred rectangle of the given ratio (width / height); ratio 0 keeps the whole
     * image. Returns the written path, or null when the image can't be read or written.
     */
    static String crop(String srcPath, float ratio, File out) {
        // A null path or a file that can't be decoded gives null, so finishWithCrop ends without a
        // result.
        Bitmap source = srcPath == null ? null : BitmapFactory.decodeFile(srcPath);
        if (source == null) return null;
        int w = source.getWidth();
        int h = source.getHeight();
        int cw = w;
        int ch = h;
        if (ratio > 0) {
            // An image wider than the ratio keeps its full height and loses width. For example,
            // 1920x1080 at ratio 1 gives cw = 1080, a square that starts at x = 420.
            if ((float) w / h > ratio) {
                cw = Math.round(h * ratio);
            } else {
                // For example, 1080x1920 at ratio 1.5: 0.5625 is not above 1.5, so ch = round(1080
                // / 1.5) = 720 and the crop starts at y = 600.
                ch = Math.round(w / ratio);
            }
        }
        // Integer halving floors the offset, so an odd leftover pixel is cut from the right or
        // bottom edge.
        Bitmap cropped = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 95; try-with-resources closes the stream before either the path or
            // null is returned.
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
