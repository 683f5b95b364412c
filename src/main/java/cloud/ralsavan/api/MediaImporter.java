/*
 * Imports media from a Uri asynchronously and reports either the destination path or an error
 * message with a code to the listener.
 */
package cloud.ralsavan.api;

import android.net.Uri;

import com.dordeno.mobile.component.valmevik.protocal.MediaType;

public interface MediaImporter {

    interface ImportListener {
        void onImported(Uri originUri, String destPath);

        void onError(String error, int code);
    }

    void importMedia(Uri originUri, MediaType mediaType, ImportListener listener);

}
