/*
 * Opens content URIs through a process-wide ContentResolver and hands back raw file descriptor
 * numbers. contentInit must run first.
 */
package com.dordeno.mobile.component.common;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AIStreamContent {
    public static final String CONTENT_THEME = "content://";
    /**
     * This is volatile, so a resolver set on one thread is seen by calls on other threads.
     */
    public static volatile ContentResolver resolver;

    public static void contentInit(ContentResolver contentResolver) {
        resolver = contentResolver;
    }

    /**
     * Returns -1 when no resolver is set or an IOException occurs, and 0 when the resolver returns
     * no descriptor. Otherwise it returns the detached descriptor number, which the caller then
     * owns and must close. Other exceptions propagate.
     */
    public static int openFileFd(String path, String mode) {
        if (resolver == null) {
            return -1;
        }

        Uri uri = Uri.parse(path);
        ParcelFileDescriptor fd;
        try {
            fd = resolver.openFileDescriptor(uri, mode);
        } catch (IOException e) {
            return -1;
        }

        return (fd == null) ? 0 : fd.detachFd();
    }


}
