/*
 * Reads and writes whole text files in a charset the caller chooses, and reports failure as null
 * or false instead of throwing checked I/O errors. Reading gathers bytes in 4096-byte chunks and
 * gives up on content larger than 2 MiB.
 */
package util.textio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TextFileHelper {
  private static final int BUFFER_SIZE = 4096;

  /**
   * Returns null for a null file, a read or decode failure, or content over the cap. An empty file
   * decodes to an empty string.
   */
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

        bytesBuf.write(readBuf, 0, readedBytes);

        // The check runs after each chunk is appended, and the size must be strictly above
        // 2,097,152 bytes. A file of exactly 2 MiB therefore still decodes, while a larger one
        // buffers up to one extra chunk before giving up.
        if (bytesBuf.size() > (2 * 1024 * 1024)) {

          outputString = null;

          String msg = "File too large, maybe not a string. " + inputFile.getAbsolutePath();

          break;
        }
      }

    } catch (IOException e) {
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

  /**
   * FileOutputStream opens without append, so any existing content is replaced. Returns false for
   * null arguments, an unsupported charset or a write failure.
   */
  public static boolean writeText(String s, File fname, String charSet) {
    if ( fname == null || s == null ) return false;
    boolean isSucceed = true;

    OutputStream fout = null;
    try {
      fout = new FileOutputStream(fname);
      fout.write(s.getBytes(charSet));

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
