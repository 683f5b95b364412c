/*
 * Computes MD5 digests of a file's contents or of a string and renders them as lowercase
 * hexadecimal. Both public methods feed bytes into a MessageDigest and pass the 16-byte result to
 * toHexString, which gives a 32-character string.
 */
package app.hash;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算MD5值的工具类
 */
public class Md5Util {

    /**
     * 计算文件的md5值
     */
    public static String md5OfFile(File file){
        // Any failure lands in the outer catch, so the method returns null rather than throwing.
        // That includes a missing file, a read error and the RuntimeException rethrown below.
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                byte[] bfiles = new byte[1024];
                int length;
                // Reads in 1024-byte chunks until read returns -1, and only the bytes actually
                // read are added to the digest.
                do {
                    length = fileInputStream.read(bfiles);
                    if (length > 0) {
                        messageDigest.update(bfiles, 0, length);
                    }
                } while (length != -1);
                fileInputStream.skip(0);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            } finally {
                fileInputStream.close();
            }
            return toHexString(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算字符串的md5值
     */
    public static String md5OfString(String msg) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
        // Hashes the string's bytes in the platform default charset. A null msg throws
        // NullPointerException here.
        messageDigest.update(msg.getBytes());
        return toHexString(messageDigest.digest());
    }

    private static final char[] HEX_DIGITS = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
    private static String toHexString(byte[] data) {
        if(data == null){
            return "";
        }
        final int length = data.length;
        char[] out = new char[length * 2];
        int i, j;
        for (i = 0, j = 0; i < length; i++) {
            // Masking with 0xF0 before shifting keeps the index in 0..15 even for negative bytes.
            // For example, 0xAB (-85) gives 0xA0 >> 4 = 10, which is 'a', and its low nibble 11
            // gives 'b'.
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }
        return new String(out);
    }

}
