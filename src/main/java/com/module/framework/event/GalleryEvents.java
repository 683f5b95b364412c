/*
 * Marker event with no fields; createEvent returns a new instance each call.
 */
package com.module.framework.event;

/**
 * Posted when the gallery hands its selection on to a template project.
 */
public class GalleryEvents {

    public static GalleryEvents createEvent() {
        return new GalleryEvents();
    }
}
