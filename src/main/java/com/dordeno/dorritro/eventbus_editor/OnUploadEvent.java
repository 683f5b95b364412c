package com.dordeno.dorritro.eventbus_editor;

import java.io.Serializable;

/**
 * Posted when a video upload starts, so the camera releases its resources. Carries no fields.
 */
public class OnUploadEvent implements Serializable {
}
