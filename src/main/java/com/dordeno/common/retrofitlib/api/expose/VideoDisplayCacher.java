/*
 * A process-wide buffer of display log entries waiting to be uploaded. Entries are appended in
 * order to a linked list, read out in pages of at most maxPageSize, and dropped with removeAll
 * once handled. The single-entry putLog also records the time of the latest add.
 */
package com.dordeno.common.retrofitlib.api.expose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public enum VideoDisplayCacher {
    INSTANCE; // 单例

    private int maxPageSize = 60;
    private long lastAddLogTime = 0L;

    public class LogEntry {
        public LogEntry(String id, String grade) {
            this.id = id;
            this.grade = grade;
        }
        public String id;
        public String grade;
    }

    private List<LogEntry> setToUpload = new LinkedList<>();

    public Collection<LogEntry> getAllLog() {
        // Returns the live list, so changes made through it show up in the buffer.
        return setToUpload;
    }

    public long getLastAddLogTime() {
        return lastAddLogTime;
    }

    public Collection<LogEntry> getOnePage() {
        if (setToUpload == null) {
            return new HashSet<>();
        }
        if (setToUpload.size() > maxPageSize) {
            // With 75 entries this copies the first 60; with 40 it returns the live list itself.
            // The copy keeps the page apart from later changes to the list.
            return new ArrayList<>(setToUpload.subList(0, maxPageSize));
        }

        return setToUpload;
    }

    public int getSize() {
        if (setToUpload == null) {
            return 0;
        }
        return setToUpload.size();
    }

    public boolean isEmpty() {
        return setToUpload == null || setToUpload.isEmpty();
    }

    public void putAllLog(Collection<LogEntry> log) {
        if (setToUpload == null) {
            setToUpload = new LinkedList<>();
        }
        // Unlike putLog, this does not update lastAddLogTime.
        setToUpload.addAll(log);
    }

    public void putLog(LogEntry uploadBean) {
        if (setToUpload == null) {
            setToUpload = new LinkedList<>();
        }
        setToUpload.add(uploadBean);
        lastAddLogTime = System.currentTimeMillis();
    }

    public boolean removeAll(Collection<? extends LogEntry> c) {
        if (setToUpload == null) {
            return false;
        }

        // LogEntry does not override equals, so only the very same instances, such as those
        // returned by getOnePage, are removed.
        return setToUpload.removeAll(c);
    }

    public void setLastAddLogTime(long lastAddLogTime) {
        this.lastAddLogTime = lastAddLogTime;
    }

    public void setMaxPageSize(int maxPageSize) {
        this.maxPageSize = maxPageSize;
    }

    /*
     The entry id is "videoID|traceId|uid" and the grade is stored as {"videoID":grade}; from is not used.
     */
    public void putLog(String videoID, String traceId, String from, String uid, String grade) {
        // grade is inserted unquoted into the JSON text.
        putLog(new LogEntry(videoID + '|' + traceId + '|' + uid, "{\"" + videoID + "\":" + grade + '}'));
    }

}
