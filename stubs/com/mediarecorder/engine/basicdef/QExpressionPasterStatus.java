// Stand-in for the native camera recorder's expression sticker status event.
package com.mediarecorder.engine.basicdef;

public class QExpressionPasterStatus {
    public int status;
}
