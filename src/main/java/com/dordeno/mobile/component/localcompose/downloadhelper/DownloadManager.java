/*
 * Resolves a material path: a local path passes through if the file exists, and a URL is
 * downloaded once into a cache folder under a name built from the URL's hash and its last segment.
 * The body is written to a .tmp file and then renamed, so an existing target file is taken as a
 * finished download and returned without a request.
 */
package com.dordeno.mobile.component.localcompose.downloadhelper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a compose material into the app cache and returns its local path. A path that is not a
 * URL is returned as it is when the file exists.
 */
public class DownloadManager {
    private static final OkHttpClient client = new OkHttpClient();

    public static String download(Context context, String relPath) throws IOException {
        if (relPath == null || !(relPath.startsWith("http://") || relPath.startsWith("https://"))) {
            if (relPath != null && new File(relPath).exists()) {
                return relPath;
            }
            throw new IOException("material not found: " + relPath);
        }
        // For a URL ending in a slash the name part is empty, so the file name is just the hex
        // hash and an underscore.
        String name = relPath.substring(relPath.lastIndexOf('/') + 1);
        File dir = new File(context.getCacheDir(), "compose_download");
        // The hash prefix keeps same-named files from different URLs apart; two URLs both ending
        // in /a.png get different prefixes unless their hash codes collide.
        File target = new File(dir, Integer.toHexString(relPath.hashCode()) + "_" + name);
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        dir.mkdirs();
        File temp = new File(dir, target.getName() + ".tmp");
        try (Response response = client.newCall(new Request.Builder().url(relPath).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: " + response.code());
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
        // A failed rename leaves the .tmp file behind; the next attempt truncates it through
        // FileOutputStream and writes it again.
        if (!temp.renameTo(target)) {
            throw new IOException("cannot move " + temp);
        }
        return target.getAbsolutePath();
    }
}
