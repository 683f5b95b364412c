/*
 * Three argument-free notifications; the listener must track which expression is current itself.
 */
package com.lorlavia.mobile.tools.service.camera.listener;

/**
 * Face expression events of an expression sticker.
 */
public interface ICameraFaceExpressionListener {
    void onGetExpression();

    void onLostExpression();

    void onSwitchExpression();
}
