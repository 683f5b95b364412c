/*
 * Drives tap-to-focus, zoom and exposure through the android.hardware.Camera API. onCameraReady
 * keeps the camera and its Parameters object, resets zoom, and initialises a FocusManager with a
 * step callback that writes focus and metering areas and triggers autofocus. The autofocus result
 * is posted to the request's handler and reported to the listener. start and preview-size updates
 * recompute the preview-to-OpenGL rects FocusManager uses to map touches. Zoom and exposure
 * methods mutate the one cached Parameters object and write it back, so they rely on onCameraReady
 * having run first.
 */
package camera.focus;

import android.hardware.Camera;
import android.view.SurfaceView;

import app.asset.CodecConfig;
import app.camera.BaseStickerAPI;

import com.mediarecorder.engine.QCameraDisplayParam;
import com.selterel.moblle.camera.api.MediaRecorderEngine;

import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class FocusImpl extends BaseStickerAPI implements FocusController {


    private static final String TAG = "FocusAPI";

    private FocusManager focusManager;
    private FocusRequest request;
    private FocusCallback listener;

    private Camera camera;
    /**
     * Single cached Parameters instance shared by zoom, exposure and the focus callback; each
     * change mutates it and then calls setParameters.
     */
    private Camera.Parameters cameraParams;

    public FocusImpl(FocusRequest request) {
        this.request = request;
        focusManager = new FocusManager();
    }

    /**
     * These static accessors read instance fields; the callbacks built in onCameraReady reach the
     * fields through them.
     */
    public static FocusManager getFocusManager(FocusImpl focusImpl) {
        return focusImpl.focusManager;
    }

    private void updateFocusArea() {
        QCameraDisplayParam displayParam = request.getManager().getDisplayParam();
        SurfaceView previewSurface = request.getManager().getPreviewSurface();
        // Converts the display viewport into an OpenGL-space rect, using the preview surface's
        // current pixel width and height.
        QRect transRect = MediaRecorderEngine.transSurfaceRectToOpenGLRect2(displayParam.viewPort, new QSize(previewSurface.getWidth(), previewSurface.getHeight()));
        QRect rtWork = displayParam.rtWork;
        // Copies rtWork into a new QRect, passing its edges in top, left, bottom, right order.
        QRect qRect = new QRect(rtWork.top, rtWork.left, rtWork.bottom, rtWork.right);
        focusManager.updateRects(qRect, transRect);
    }

    public static Camera getCamera(FocusImpl focusImpl) {
        return focusImpl.camera;
    }

    public static FocusCallback getListener(FocusImpl focusImpl) {
        return focusImpl.listener;
    }

    public static FocusRequest getRequest(FocusImpl focusImpl) {
        return focusImpl.request;
    }

    public static Camera.Parameters getCameraParameters(FocusImpl focusImpl) {
        return focusImpl.cameraParams;
    }

    @Override
    public void onCameraReady(final Camera camera) {
        this.camera = camera;
        cameraParams = camera.getParameters();
        try {
            // Every camera open resets zoom to index 1; a failure is only printed, and
            // FocusManager still receives these parameters.
            cameraParams.setZoom(1);
            this.camera.setParameters(cameraParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        focusManager.setParameters(cameraParams);
        // FocusManager calls back into these steps while running a focus sequence.
        focusManager.init(request.getContext(), new FocusManager.FocusStepCallback() {
            @Override
            public void setFocusParameters() {
                // Skipped before Ice Cream Sandwich, where focus and metering areas are
                // unavailable, and whenever the camera or its parameters are not yet set.
                if (CodecConfig.isIceCreamSandwichOrLater
                        && getCameraParameters(FocusImpl.this) != null
                        && getCamera(FocusImpl.this) != null) {
                    // A maximum of zero areas means the device does not support that kind of area,
                    // so it is left untouched.
                    boolean isFocusSupported = getCameraParameters(FocusImpl.this).getMaxNumFocusAreas() > 0;
                    boolean isMeteringSupported = getCameraParameters(FocusImpl.this).getMaxNumMeteringAreas() > 0;

                    if (isFocusSupported) {
                        try {
                            getCameraParameters(FocusImpl.this).setFocusAreas(getFocusManager(FocusImpl.this).getFocusAreas());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (isMeteringSupported) {
                        try {
                            getCameraParameters(FocusImpl.this).setMeteringAreas(getFocusManager(FocusImpl.this).getMeteringAreas());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Autofocus is cancelled and the parameters written only if at least one
                        // area kind was set; any exception here is ignored.
                        if (isFocusSupported || isMeteringSupported) {
                            getCamera(FocusImpl.this).cancelAutoFocus();
                            getCamera(FocusImpl.this).setParameters(getCameraParameters(FocusImpl.this));
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void autoFocus() {
                if (getCamera(FocusImpl.this) != null) {
                    try {
                        getCamera(FocusImpl.this).autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(final boolean success, Camera camera) {
                                // The result is handed to the request's handler rather than
                                // delivered directly from the camera callback.
                                getRequest(FocusImpl.this).getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getListener(FocusImpl.this) != null) {
                                            if (success) {
                                                // Success reports onSuccess with null and failure
                                                // reports onFailed with a fixed message; nothing
                                                // happens without a listener.
                                                getListener(FocusImpl.this).onSuccess(null);
                                            } else {
                                                getListener(FocusImpl.this).onFailed("执行失败");
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void cancelAutoFocus() {
            }
        }, false, 0);
    }

    @Override
    public void start() {
        super.start();
        updateFocusArea();
    }

    @Override
    public void setZoom(int zoom) {
        try {
            // Maps a 0 to 100 percentage onto the zoom range with integer math, multiplying before
            // dividing; maxZoom 60 and zoom 50 gives 30, while zoom 1 gives 0 and is raised to the
            // floor of 1.
            int keyProgress = cameraParams.getMaxZoom() * zoom / 100;
            if (keyProgress < 1)
                keyProgress = 1;
            cameraParams.setZoom(keyProgress);

            camera.setParameters(cameraParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetExposure() {
        try {
            int expoMax = cameraParams.getMaxExposureCompensation();
            int expoMin = cameraParams.getMinExposureCompensation();
            // Picks the midpoint of the range; min -12 and max 12 gives -12 + 24 * 0.5 = 0. Auto
            // exposure is also unlocked where supported.
            int exposureValue = (int) (expoMin + (expoMax - expoMin) * 0.5F);
            cameraParams.setExposureCompensation(exposureValue);
            if (cameraParams.isAutoExposureLockSupported())
                cameraParams.setAutoExposureLock(false);

            camera.setParameters(cameraParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void focusAt(float x, float y) {
        if (listener != null)
            listener.onStart();
        // Coordinates are truncated to ints; onStart fires first, then the touch result picks
        // onFocus or onFailed.
        boolean bRet = focusManager.onTouch((int) x, (int) y);
        if (bRet) {
            if (listener != null)
                listener.onFocus(x, y);
        } else {
            if (listener != null)
                listener.onFailed("请求失败");
        }
    }

    @Override
    public void onPreviewSizeUpdate() {
        // The focus rects depend on the surface size, so they are rebuilt on each size change.
        updateFocusArea();
    }

    @Override
    public void setFocusListener(FocusCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setExposure(int keyProgress) {
        int expoMax = cameraParams.getMaxExposureCompensation();
        int expoMin = cameraParams.getMinExposureCompensation();

        // Maps 0 to 100 linearly onto the compensation range; min -12, max 12 and keyProgress 75
        // gives -12 + 24 * 0.75 = 6.
        float currentVal = keyProgress / 100.0F;
        int exposureValue = (int) (expoMin + (expoMax - expoMin) * currentVal);
        // Locks auto exposure where supported, whereas resetExposure unlocks it.
        if (cameraParams.isAutoExposureLockSupported())
            cameraParams.setAutoExposureLock(true);

        cameraParams.setExposureCompensation(exposureValue);
        try {
            // A failed write-back is silently ignored, leaving the cached parameters changed.
            camera.setParameters(cameraParams);
        } catch (Exception e) {
        }
    }


}
