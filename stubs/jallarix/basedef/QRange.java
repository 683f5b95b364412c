// Stand-in for the native video engine's plain range (start, length).
package jallarix.basedef;

public class QRange {
    public int start;
    public int length;
}
