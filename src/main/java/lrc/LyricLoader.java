/*
 * Reads an LRC file line by line, drops blank lines, rejoins the rest with CRLF and hands the text
 * to LrcParser.parse.
 */
package lrc;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LyricLoader {


    /**
     * Returns an empty list when opening or reading the file fails, but null when the file has no
     * non-blank lines, since parse rejects empty text. Bytes are decoded with the platform default
     * charset.
     */
    public static List<LrcRow> read(String fileName) {
        StringBuilder sb = new StringBuilder();
        List<LrcRow> lineData = new ArrayList<>();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(fileName);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                if (line.trim().equals("")) {
                    continue;
                } else {
                    sb.append(line + "\r\n");
                }
            }
            LrcParser parser = new LrcParser();
            lineData = parser.parse(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The readers are closed outermost first; closing br already closes the streams it
            // wraps.
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lineData;
    }

}
