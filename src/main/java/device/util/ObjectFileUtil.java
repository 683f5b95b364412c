/*
 * Saves a single String to a file with Java object serialization and reads it back; the file holds
 * the serialized form, not plain text.
 */
package device.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFileUtil {

    /**
     * Reads a string written by writeStringToFile; returns "" on failure.
     */
    public static String readStringFromFile(String filePath) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        // A missing file, an I/O error or an unknown class all leave this default, so an empty
        // result can also mean the read failed.
        String result = "";
        try {
            fis = new FileInputStream(new File(filePath));
            ois = new ObjectInputStream(fis);
            result = (String) ois.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return result;

    }

    public static void writeStringToFile(String filePath, String content) {
        // filePath needs a directory part: for a bare file name, getParent is null and the File
        // constructor throws before the try block.
        File parent = new File(new File(filePath).getParent());
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            if (!parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(new File(filePath));
            oos = new ObjectOutputStream(fos);
            // I/O errors are ignored, so a failed write gives the caller no signal.
            oos.writeObject(content);
        } catch (IOException e) {
        } finally {
            // Closing the object stream also closes the underlying file stream, so the second
            // close has no further effect.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

    }
}
