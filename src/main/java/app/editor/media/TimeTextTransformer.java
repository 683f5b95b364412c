/*
 * Turns template text into display text for the engine. A type-1 request carrying a file path is
 * answered with that file's last-modified date, in a format taken from the text itself. Every
 * other request, or any failure, goes through TextPrepareUtils.prepare.
 */
package app.editor.media;

import android.text.TextUtils;

import app.asset.FileUtils;
import app.text.symbol.LocaleDateFormatter;
import app.text.symbol.TextPrepareUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jallarix.engine.base.IQTextTransformer;
import jallarix.engine.base.QTextTransformerParam;

public class TimeTextTransformer implements IQTextTransformer {
    private TextPrepareUtils textPrepareUtils;

    public TimeTextTransformer(TextPrepareUtils textPrepareUtils) {
        this.textPrepareUtils = textPrepareUtils;
    }

    private static Date getFileModifiedDate(String fullFileName) {
        try {
            // Runs a Windows dir command and parses the first 17 characters of its sixth output
            // line; SimpleDateFormat.parse reads only the leading yyyy-MM-dd part. With fewer
            // lines or any error, 1970-01-01 00:00 local time is returned.
            String cmd = "cmd /C dir \"" + fullFileName + "\" /tc";
            Process p = Runtime.getRuntime().exec(cmd);
            InputStream inputStream = p.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            int lineNo = 0;
            while ((line = reader.readLine()) != null) {
                ++lineNo;
                if (lineNo == 6) {
                    String content = line.substring(0, 17);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    return sdf.parse(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(1970, 0, 1, 0, 0, 0);
        return calendar.getTime();
    }

    @Override
    public String TransformText(String originText, QTextTransformerParam param) {
        if (textPrepareUtils == null) {
            return null;
        }

        if (null != param && param.mType == 1 && null != param.mParam) {
            try {
                // A non-String mParam throws ClassCastException here, which the empty catch
                // absorbs, so the text falls through to prepare.
                String filePath = (String) param.mParam;
                if (!TextUtils.isEmpty(filePath)) {
                    Date modifiedDate;
                    long modifiedTime = FileUtils.getLastModified(filePath);
                    modifiedDate = new Date(modifiedTime);
                    // A timestamp of 0 or less is replaced by the current time.
                    if(modifiedTime<= 0L) {
                        modifiedDate = new Date();
                    }

                    // The pattern is the text stripped of % signs and the word phototime, e.g.
                    // "%phototime%yyyy/MM/dd" yields "yyyy/MM/dd".
                    String format = originText.replace("%", "").replace("phototime", "").trim();
                    LocaleDateFormatter dateFormatter = new LocaleDateFormatter(format, Locale.getDefault());
                    return dateFormatter.format3(modifiedDate);
                }
            } catch (Exception e) {
            }
        }

        return textPrepareUtils.prepare(originText);
    }
}
