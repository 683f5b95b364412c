/*
 * Four lowercase constants with no fields; normal comes first.
 */
package com.lorlavia.mobile.tools.service.engine;

/**
 * What an export produces: a video, a picture, a GIF or audio.
 */
public enum ExportType {
    normal, jpeg, gif, audio
}
