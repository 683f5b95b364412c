/*
 * Mutable holder; a null aiPoint makes MastExporter pass no range.
 */
package com.module.cloud.build.export;

import com.dordeno.mobile.component.common.AIPoint;

/**
 * The face the user picked for a mast export, as a centre point.
 */
public class FacePointParams {
    public AIPoint aiPoint;
}
