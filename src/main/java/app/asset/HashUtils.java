/*
 * MD5 digests of a string or of a file's bytes, passed to AppVersionUtils.toHex for formatting;
 * any exception, including a missing file or null text, gives null.
 */
package app.asset;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class HashUtils {

	/**
     * テキスト_MD5
     * 〔引数：strPlainText（原文文字列）〕
     * 〔戻値：MD5文字列〕
     */
	public static String md5Text(String strPlainText) {
		try {
			java.security.MessageDigest d = java.security.MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text hashes according to
			// that charset.
			byte[] from = strPlainText.getBytes();
			d.update(from, 0, from.length);
			return AppVersionUtils.toHex(d.digest(), null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
     * ファイル_MD5
     * 〔引数：filename（原文ファイル）〕
     * 〔戻値：MD5文字列〕
     */
	public static String md5File(String filename) {
		byte[] buffer = new byte[1024];
		try {
			InputStream fis = new FileInputStream(filename);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			while (true) {
				// The file is read in 1024-byte blocks until read returns 0 or less.
				int length = fis.read(buffer);
				if (length > 0) {
					md5.update(buffer, 0, length);
				} else {
					break;
				}
			}
			fis.close();
			return AppVersionUtils.toHex(md5.digest(), null);
		} catch (Exception e) {
			return null;
		}
	}
}
