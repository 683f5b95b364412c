/*
 * Controls for a camera effect page: page index, touch input, reset, and the mute, flash, beauty,
 * front-camera and grid toggles.
 */
package camera.filter.adapter;

public interface CameraEffectController {
    void setPage(int pageIndex);

    void setTouchEnabled(boolean enabled);

    void reset();

    void setMuted(boolean isMute);

    void setFlashEnabled(boolean isFlashOn);

    void setBeautyEnabled(boolean beautyOn);

    void setFrontCamera(boolean front);

    void setGridVisible(boolean visible);
}
