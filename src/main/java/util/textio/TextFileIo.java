/*
 * Stores text on disk with each charset-encoded byte XORed with XOR_KEY, and reads such files back
 * into strings. writeText encodes the string, then XORs every byte. readText undoes the XOR chunk
 * by chunk before buffering, then decodes, so the writer and the reader must use the same charset.
 * Failures show up as null or false, and reading stops past 2 MiB.
 */
package util.textio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TextFileIo {
  private static final int BUFFER_SIZE = 4096;
  private static final byte XOR_KEY = 9; // ('\t' 制表符)

  /**
   * XOR with a fixed key undoes itself: 0x41 ^ 0x09 gives 0x48, and 0x48 ^ 0x09 gives 0x41 again.
   * The array is changed in place, and the same array is returned.
   */
  private static byte[] xorBytes(byte[] buf, byte key) throws Exception
  {
    for (int i=0; i<buf.length; i++)
    {
      buf[i] = (byte)(buf[i] ^ key);
    }
    return buf;
  }

  /**
   * This applies the same per-byte transform to the newly encoded bytes, so readText can reverse
   * it.
   */
  private static byte[] xorEncode(String s, byte key, String charSet) throws Exception
  {
    byte[] buf = s.getBytes(charSet);
    for (int i=0; i<buf.length; i++)
    {
      buf[i] = (byte)(buf[i] ^ key);
    }
    return buf;
  }

  public static String readText(File inputFile, String charSet) {
    if ( inputFile == null ) return null;

    FileInputStream fin = null;
    byte[] readBuf = new byte[BUFFER_SIZE];  // A buffer for storing readed data
    ByteArrayOutputStream bytesBuf= new ByteArrayOutputStream(BUFFER_SIZE);

    String outputString = null;
    try {
      fin = new FileInputStream(inputFile);
      for (;;) {
        int readedBytes = fin.read(readBuf);
        if (readedBytes == -1) {  // -1 stands end of the stream
          outputString = bytesBuf.toString(charSet);
          break;
        }

        // The whole buffer is XORed in place, but only the first readedBytes are copied. Leftover
        // bytes from an earlier, longer chunk are changed but never used.
        bytesBuf.write(xorBytes(readBuf, XOR_KEY), 0, readedBytes);

        // The limit counts decoded bytes and must be strictly exceeded; content over 2,097,152
        // bytes returns null.
        if (bytesBuf.size() > (2 * 1024 * 1024)) {

          outputString = null;

          String msg = "File too large, maybe not a string. " + inputFile.getAbsolutePath();

          break;
        }
      }

    } catch (IOException e) {
      outputString = null;

      e.printStackTrace();
    } catch (Exception e) {
      outputString = null;

      e.printStackTrace();
    } finally {
      if (fin != null) {
        try {
          fin.close();
        } catch (IOException e) {}
      }
      try {
        bytesBuf.close();
      } catch (IOException e) {}
    }
    return outputString;
  }

  public static boolean writeText(String s, File fname, String charSet) {
    if ( fname == null || s == null ) return false;
    boolean isSucceed = true;

    FileOutputStream fout = null;
    try {
      fout = new FileOutputStream(fname);
      // The whole encoded payload is written in a single call. An unsupported or null charset is
      // caught below, and the method returns false.
      fout.write(xorEncode(s, XOR_KEY, charSet));

      isSucceed = true;

    } catch (IOException e) {
      isSucceed = false;

      e.printStackTrace();
    } catch (Exception e) {
      isSucceed = false;

      e.printStackTrace();
    } finally {
      if ( fout != null ) {
        try {
          fout.close();
        } catch (IOException e) {}
      }
    }
    return isSucceed;
  }
}
