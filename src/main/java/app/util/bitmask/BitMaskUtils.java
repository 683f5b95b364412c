/*
 * Packs an index into the low 25 bits of an int and a type into the upper 7 bits. Helpers read,
 * replace and test each part.
 */
package app.util.bitmask;

public class BitMaskUtils {

    public static final int TYPE_FLAG_A = 1 << 25;
    public static final int TYPE_FLAG_B = 2 << 25;
    /**
     * 3 << 25 equals TYPE_FLAG_A | TYPE_FLAG_B, so hasFlags(TYPE_FLAG_C, TYPE_FLAG_A) is true.
     */
    public static final int TYPE_FLAG_C = 3 << 25;
    public static final int FLAG_ONE = 1;
    private static final int INDEX_BITS = 25;
    /**
     * Bits 25 to 31, including the sign bit, so packed values with a type can be negative.
     */
    private static final int TYPE_MASK = ~((1 << INDEX_BITS) - 1);


    public static boolean hasFlags(int flag, int mask) {
        return (flag & mask) == mask;
    }

    public static int getIndex(int packed) {
        return packed & ((1 << INDEX_BITS) - 1);
    }

    public static int getType(int packed) {
        return packed & TYPE_MASK;
    }


    public static int withType(int packed, int type) {
        return (packed & ~TYPE_MASK) | (type & TYPE_MASK);
    }


    public static int withIndex(int packed, int index) {
        return packed | (index & ((1 << INDEX_BITS) - 1));
    }


    public static int clearBits(int target, int mask) {
        // Type bits are always kept: clearBits(TYPE_FLAG_A | 5, ~0) gives TYPE_FLAG_A.
        return target & (TYPE_MASK | ~mask);
    }
}
