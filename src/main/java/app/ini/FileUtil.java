/*
 * Reads a whole text file into one string with every line ended by CRLF, and overwrites a file
 * with a string; both print exceptions and swallow them.
 */
package app.ini;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;

public class FileUtil {

    public static String readFile(String filePath) {
        String strResult = null;

        try {

            StringBuffer sb = new StringBuffer();
            // A missing file makes FileReader throw before the exists check, which is caught, so
            // the result is null in that case too.
            BufferedReader br = new BufferedReader(new FileReader(filePath));
            File f = new File(filePath);
            if (!f.exists()) {
                return null;
            }
            // Lines are read while the reader reports data is ready, and each gets "\r\n",
            // including the last line.
            while (br.ready()) {
                sb.append(br.readLine());
                sb.append("\r\n");
            }
            br.close();

            strResult = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strResult;
    }

    public static void writeFile(String filePath, String content) {
        try {
            File file = new File(filePath);

            file.createNewFile();

            FileOutputStream fOut = new FileOutputStream(filePath);
            // The text is written only through pWriter, which truncates the file; fOut is opened
            // and closed without writing.
            PrintWriter pWriter = new PrintWriter(new File(filePath));

            pWriter.write(content);

            fOut.close();
            pWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
