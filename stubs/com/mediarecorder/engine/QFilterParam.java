// Stand-in for the native camera recorder's filter parameter update.
package com.mediarecorder.engine;

public class QFilterParam {
    public int id, value;
}
