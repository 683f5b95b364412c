// Stand-in for the native video engine's colour space ids.
package jallarix.utils;

public class QColorSpace {
    public static final int QPAF_RGB32_A8R8G8B8 = 0x37000777;
}
