/*
 * Holds mutable editor state for one project: the playback position, the clip list, the project
 * item, and a bit set of busy, rendering, seeking and closing flags.
 */
package app.editor.session;

import app.clip.model2.ClipListModel;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;

import jallarix.engine.storyboard.QStoryboard;

public class EditorState {
    /**
     * Each flag is a distinct power of two, so flags combine in state; for example, busy plus
     * seeking is 1 | 4 = 5.
     */
    public static final int        FLAG_BUSY = 1;
    public static final int        FLAG_RENDERING = 2;
    public static final int        FLAG_SEEKING = 4;
    public static final int        FLAG_CLOSING = 8;

    public long                    position = 0;
    public ClipListModel params = new ClipListModel();
    public DataItemProject         project;
    public int state = 0;
    public boolean                 released = false;
    public boolean                 loaded = false;

    public EditorState(DataItemProject item, QStoryboard storyboard) {
        configure(item, storyboard);
    }

    public void configure(DataItemProject item, QStoryboard storyboard) {

    }


    public void onStoryboardChanged(QStoryboard storyboard) {

    }

    public synchronized int getState() {
        return state;
    }

    public QStoryboard getStoryboard() {
        return null;
    }

    /**
     * True when the rendering or busy bit is set; seeking or closing alone does not count.
     */
    public boolean isBusy() {
        return (state & FLAG_RENDERING) != 0 || (state & FLAG_BUSY) != 0;
    }

    /**
     * Sets or clears only the given bits; for example, state 5 with updateFlag(FLAG_SEEKING,
     * false) becomes 1.
     */
    public synchronized void updateFlag(int flag, boolean on) {
        if (on) {
            state |= flag;
        } else {
            state &= ~flag;
        }
    }
}
