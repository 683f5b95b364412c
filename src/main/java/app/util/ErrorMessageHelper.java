/*
 * Turns a throwable's full printed stack trace, causes included, into a String.
 */
package app.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorMessageHelper {


    public static String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            t.printStackTrace(pw);
            return sw.toString() ; // stack trace as a string
        } finally {
            // Runs after the string is taken, so the writer is closed on every path.
            pw.close();
        }
    }
}
