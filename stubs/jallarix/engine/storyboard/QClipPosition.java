// Stand-in for the native video engine's position in a storyboard: clip index and offset in that clip (ms).
package jallarix.engine.storyboard;

public class QClipPosition {
    final int index, offset;

    QClipPosition(int index, int offset) { this.index = index; this.offset = offset; }
}
