// Stand-in for the native video engine's bitmap factory.
package jallarix.utils;

public class QBitmapFactory {
    public static QBitmap createQBitmapBlank(int width, int height, int colorSpace) {
        return width > 0 && height > 0 ? new QBitmap(width, height, colorSpace) : null;
    }

    public static QBitmap createQBitmapBlank_noSkia(int width, int height, int colorSpace) {
        return createQBitmapBlank(width, height, colorSpace);
    }

    public static QBitmap createQBitmapShareWithAndroidBitmap(int width, int height, int colorSpace) {
        return createQBitmapBlank(width, height, colorSpace);
    }
}
