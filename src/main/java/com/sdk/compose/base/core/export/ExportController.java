/*
 * Lets a caller cancel, pause or resume an export in progress, or move it to the background or
 * foreground.
 */
package com.sdk.compose.base.core.export;

/**
 * Controls a running export; each call returns 0 or an engine error code.
 */
public interface ExportController {
    int cancel();

    int pause();

    int resume();

    int change2Back();

    int change2Fore();
}
