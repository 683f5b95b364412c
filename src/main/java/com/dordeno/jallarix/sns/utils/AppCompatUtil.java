/*
 * Turns a file path into a URI that can be handed to another app: on API 24 (N) and later a
 * FileProvider URI under the authority packageName + ".provider", and earlier a plain file URI.
 */
package com.dordeno.jallarix.sns.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppCompatUtil {
    public static Uri getUriForFileOnNougat(Context context, String filePath) {
        Uri videoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String name = context.getPackageName() + ".provider";
            videoUri = FileProvider.getUriForFile(context, name, new File(filePath));
        } else {
            videoUri = Uri.fromFile(new File(filePath));
        }
        return videoUri;
    }
}
