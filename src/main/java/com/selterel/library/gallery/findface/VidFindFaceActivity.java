/*
 * Lets the user pick a face centre on one image and returns it to the caller. start launches this
 * screen for a result, passing the image path. onCreate decodes the bitmap and runs face detection
 * once, then shows the image fitted to the screen. A released touch is mapped from view
 * coordinates back to bitmap pixels and handed to pick. pick swaps the point for a detected face
 * centre chosen by squared distance, clamps it to the bitmap and returns an ImageFacePoint with
 * absolute and percent coordinates before finishing.
 */
package com.selterel.library.gallery.findface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlavia.mobile.tools.service.cloud.ImageFacePoint;

import app.face.detect.FaceDetector;
import jallarix.engine.base.QFaceDTUtils;

/**
 * Shows an image and hands back the face the user picks as a centre point, under
 * face_center_point. A tap picks the detected face nearest to it, or the tapped point itself
 * when no face was detected.
 */
public class VidFindFaceActivity extends AppCompatActivity {
    public static final String ARG_IMAGE_PATH = "ARG_IMAGE_PATH";
    public static final String FACE_CENTER_POINT = "face_center_point";
    /**
     * The caller's onActivityResult should match this code; on success the result intent carries
     * the point under FACE_CENTER_POINT.
     */
    public static final int REQUEST_CODE = 2;

    private String imagePath;
    private Bitmap bitmap;
    private QFaceDTUtils.QFaceDTResult faces;

    public static void start(Activity activity, String imagePath) {
        if (activity == null) return;
        Intent intent = new Intent(activity, VidFindFaceActivity.class);
        intent.putExtra(ARG_IMAGE_PATH, imagePath);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra(ARG_IMAGE_PATH);
        // A missing path leaves bitmap null, and the touch listener then ignores every tap, so
        // pick never runs without a bitmap to measure.
        bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        faces = new FaceDetector().detectFace(imagePath);
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && bitmap != null) {
                float[] point = {event.getX(), event.getY()};
                Matrix inverse = new Matrix();
                // The image matrix holds FIT_CENTER's scale and offset, so its inverse turns view
                // coordinates into bitmap pixels. For example, with a 2x scale and a 100px left
                // offset, a tap at x=300 maps to (300-100)/2 = 100.
                imageView.getImageMatrix().invert(inverse);
                inverse.mapPoints(point);
                pick((int) point[0], (int) point[1]);
            }
            // Returning true consumes the whole gesture, which is what makes the later ACTION_UP
            // reach this listener.
            return true;
        });
        setContentView(imageView);
    }

    private void pick(int x, int y) {
        if (faces != null && faces.faceCount > 0 && faces.faceinfo != null) {
            // Squared distances are compared, so no square root is needed, and they are built from
            // long products so large pixel offsets cannot overflow int.
            long best = Long.MAX_VALUE;
            for (QFaceDTUtils.QFaceInfo info : faces.faceinfo) {
                // The face centre is the midpoint of its rectangle; for example, left 100 and
                // right 300 give cx 200.
                int cx = (info.faceRect.left + info.faceRect.right) / 2;
                int cy = (info.faceRect.top + info.faceRect.bottom) / 2;
                long d = (long) (cx - x) * (cx - x) + (long) (cy - y) * (cy - y);
                if (d < best) {
                    best = d;
                    x = cx;
                    y = cy;
                }
            }
        }
        // Clamping keeps a tap in the letterbox margin inside 0..width and 0..height, so the
        // percentages below stay within 0..100.
        x = Math.max(0, Math.min(x, bitmap.getWidth()));
        y = Math.max(0, Math.min(y, bitmap.getHeight()));
        ImageFacePoint point = new ImageFacePoint();
        point.setImagePath(imagePath);
        point.setCenterX(x);
        point.setCenterY(y);
        // Integer percentages round down; for example, x=250 on a 1000px wide bitmap gives 25.
        point.setCenterXPercent(x * 100 / bitmap.getWidth());
        point.setCenterYPercent(y * 100 / bitmap.getHeight());
        // RESULT_OK is set before finish so the caller receives the point; leaving by back instead
        // returns no point.
        setResult(RESULT_OK, new Intent().putExtra(FACE_CENTER_POINT, point));
        finish();
    }
}
