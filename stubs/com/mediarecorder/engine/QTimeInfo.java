// Stand-in for the native camera recorder's effect time position update.
package com.mediarecorder.engine;

public class QTimeInfo {
    public int uniformTimePos;
}
