/*
 * Shared numeric and string constants: cache byte limits, bit flags, template id values, template
 * file extensions, mode and type codes, and power-of-two byte sizes.
 */
package engine.constants;

public class EngineConstants {
    /**
     * Each size is computed as a long because the last operand is 1024L; 256 MiB here is 268435456
     * bytes, and the minimum below, 200 MiB, is 209715200.
     */
    public static final long MAX_CACHE_BYTES = 256 * 1024 * 1024L;
    public static final long MIN_CACHE_BYTES = 200 * 1024 * 1024L;

    public static final long FLAG_16 = 16L;
    public static final long FLAG_8 = 8L;
    public static final long FLAG_2 = 2L;
    public static final long FLAG_4 = 4L;
    public static final long FLAG_1 = 1L;
    /**
     * 31 equals 16 + 8 + 4 + 2 + 1, the five flags above combined.
     */
    public static final long FLAG_31 = 31L;

    // Template ID prefixes for different types
    public static final long TEMPLATE_ID_BASE = 5404319552844595201L;
    public static final long TEMPLATE_ID_BASE_2 = 5404319552844595202L;
    public static final long TEMPLATE_ID_BASE_3 = 5404319552844595210L;
    public static final long TEMPLATE_ID_BASE_4 = 5404319552844595211L;
    public static final long TEMPLATE_ID_BASE_5 = 5404319552844595204L;

    public static final String ZIP_EXT = ".zip";
    public static final String XYT_EXT = ".xyt";

    /**
     * Joined with a semicolon, giving ".xyt;.zip" with the xyt extension first.
     */
    public static final String TEMPLATE_EXTS = XYT_EXT + ";" + ZIP_EXT;

    public static final long DEFAULT_FLAGS = 263882790666240L;

    public static final int MODE_NONE = 0;
    public static final int LAYOUT_MODE_4 = 4;

    /**
     * getLcid in TemplateUtils returns these same numbers as literals, so a change here must be
     * mirrored there.
     */
    public static final int LCID_ENGLISH_US = 0x409;
    public static final int LCID_ARABIC_OR_OTHER = 0x401;
    public static final int LAYOUT_MODE_4_ALT = 4;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static final int CATEGORY_NONE = 0;
    public static final int CATEGORY_ONE = 1;

    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * Each size doubles the previous one, from 65536 bytes up to SIZE_128M at 134217728 bytes.
     */
    public static final long SIZE_64K = 64 * 1024L;
    public static final long SIZE_128K = 128 * 1024L;
    public static final long SIZE_256K = 256 * 1024L;
    public static final long SIZE_512K = 512 * 1024L;
    public static final long SIZE_1M = 1024 * 1024L;
    public static final long SIZE_2M = 2048 * 1024L;
    public static final long SIZE_4M = 4096 * 1024L;
    public static final long SIZE_8M = 8192 * 1024L;
    public static final long SIZE_16M = 16384 * 1024L;
    public static final long SIZE_32M = 32768 * 1024L;
    public static final long SIZE_64M = 65536 * 1024L;
    public static final long SIZE_128M = 131072 * 1024L;
}
