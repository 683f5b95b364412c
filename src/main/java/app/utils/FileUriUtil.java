/*
 * Turns a file or path into a shareable Uri: on Android 7.0 (N) and later through the FileProvider
 * whose authority is the package name plus ".provider", earlier as a plain file Uri. setIntentData
 * puts that Uri and a MIME type on an intent together with read and write grant flags.
 */
package app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtil {

    public static Uri getUriWithGrant(Context context, File file) {
        if (context == null || file == null) {
            // A null context or file yields null rather than a Uri.
            return null;
        }
        Uri mUri = getUriForPath(context, file.getPath());
        // Both grants go to the app's own package, one flag per call.
        context.grantUriPermission(context.getPackageName(), mUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.grantUriPermission(context.getPackageName(), mUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return mUri;
    }

    public static Uri getUriForPath(Context context, String path) {
        Uri fileUrl;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Needs a FileProvider declared with exactly this authority; getUriForFile throws if
            // the path lies outside that provider's configured roots.
            fileUrl = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        } else {
            fileUrl = Uri.fromFile(new File(path));
        }
        return fileUrl;
    }

    public static void setIntentData(Context context, @NonNull Intent intent, @NonNull String type, @NonNull File mFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri file = FileUriUtil.getUriWithGrant(context, mFile);
            intent.setDataAndType(file, type);
            // These flags pass read and write access to whichever component handles the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.grantUriPermission(context.getPackageName(), file, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(mFile), type);
        }
    }

}
