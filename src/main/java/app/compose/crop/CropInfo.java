/*
 * Holds a named crop's size and its top-left and bottom-right corners.
 */
package app.compose.crop;

import jallarix.utils.QPoint;
import jallarix.utils.QSize;

public class CropInfo {
    public String name = null;
    public QSize size = null;
    public QPoint topLeft = null;
    public QPoint bottomRight = null;
}
