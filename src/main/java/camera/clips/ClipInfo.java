/*
 * Tracks recorded clip segments in two lists. clips is the current, undoable sequence, while
 * clipHistory keeps every clip ever added until clear is called. The history sets each new clip's
 * start point, and the totals are summed over clips only.
 */
package camera.clips;

import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;

import java.util.LinkedList;

public class ClipInfo {

    private LinkedList<RecordClip> clips = new LinkedList<>();
    private LinkedList<RecordClip> clipHistory = new LinkedList<>();

    /**
     * 添加片段，起始点为历史中相同路径片段的真实时长之和
     *
     * @param path      片段路径
     * @param cameraId  摄像头 id
     * @param speed     录制速度
     */
    public void addClip(String path, int cameraId, float speed) {
        // Example: if the history holds clips on path p with real durations 1000 and 500, a new
        // clip on p starts at 1500, and a clip already removed from clips still counts.
        int start = 0;
        for (RecordClip clip : clipHistory) {
            if (clip.path.equals(path)) {
                start += clip.getRealDuration();
            }
        }
        RecordClip clip = new RecordClip(path, start, cameraId, speed);
        clips.add(clip);
        clipHistory.add(clip);
    }

    public LinkedList<RecordClip> getClips() {
        return clips;
    }

    public RecordClip getCurrentClip() {
        if (clips.size() > 0) {
            return clips.getLast();
        }
        return null;
    }

    public int getTotalRealDuration() {
        int total = 0;
        for (RecordClip clip : clips) {
            total += clip.getRealDuration();
        }
        return total;
    }

    public int getDuration() {
        int total = 0;
        for (RecordClip clip : clips) {
            total += clip.getDuration();
        }
        return total;
    }

    public boolean isEmpty() {
        return clips.size() == 0;
    }

    public void clear() {
        clips.clear();
        clipHistory.clear();
    }

    /**
     * Leaves clipHistory untouched, so later clips on the same path start after the removed one;
     * does nothing on an empty list.
     */
    public void removeLastClip() {
        if (clips.size() > 0) {
            clips.removeLast();
        }
    }

}
