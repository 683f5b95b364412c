/*
 * Encrypts and decrypts strings with one AES key pair shared by the whole process. getInstance
 * reads the app key from the manifest meta-data once, and the constructor derives the key and IV
 * from it. After construction the instance holds no mutable state, because encrypt and decrypt
 * each build their own Cipher.
 */
package com.elnerex.mobile.component.sharedpref.encrypt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) of texts the app and its server exchange. The key is the MD5 of the
 * app key (the JallaRix_AppKey meta-data, also sent with every request), the IV the MD5 of the
 * key; the cipher text is Base64 without line breaks.
 */
public final class AESUtil {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AESUtil instance;

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    private AESUtil(String appKey) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // An MD5 digest is 16 bytes, so the key is AES-128.
        byte[] k = md5.digest(appKey.getBytes(StandardCharsets.UTF_8));
        key = new SecretKeySpec(k, "AES");
        // The IV is derived from the key bytes alone. It stays the same for the life of the
        // instance, so decrypt rebuilds it without the IV being sent.
        iv = new IvParameterSpec(MessageDigest.getInstance("MD5").digest(k));
    }

    /**
     * Only the first successful call reads the context; later calls return the cached instance,
     * even for another context. If that first call throws (for example on a failed package
     * lookup), instance stays null and the next call tries again.
     */
    public static AESUtil getInstance(Context context) throws Exception {
        if (instance == null) {
            synchronized (AESUtil.class) {
                if (instance == null) {
                    instance = new AESUtil(appKey(context));
                }
            }
        }
        return instance;
    }

    private static String appKey(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle meta = info.metaData;
        Object value = meta == null ? null : meta.get("JallaRix_AppKey");
        // A non-string meta-data value, such as a number, is turned into its text form.
        return value == null ? "" : String.valueOf(value);
    }

    public String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // NO_WRAP keeps the Base64 on one line and matches the flag that decrypt uses.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // Throws when the text is not valid Base64, when its length is not a multiple of 16 bytes,
        // or when the padding does not match, as with a text encrypted under another key.
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
