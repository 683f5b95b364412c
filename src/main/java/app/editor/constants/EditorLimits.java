/*
 * Holds shared numeric, timing, tolerance and file-extension constants, several built from others.
 * Every field is final except enabled.
 */
package app.editor.constants;

public class EditorLimits {

    public static final int ZERO_VALUE = 0x00;
    public static final int MAX_PERCENT = 0x64;
    /**
     * 0x64 is 100, so HALF_PERCENT is 50.
     */
    public static final int HALF_PERCENT = MAX_PERCENT / 2;
    public static final int DOUBLE_VALUE = 0x02;

    public static final int TIMEOUT_MS = 1000;
    /**
     * 1000 + 500 gives 1500 ms.
     */
    public static final int LONG_TIMEOUT_MS = TIMEOUT_MS + 500;

    public static final int RETRY_COUNT = 10;
    public static final int QUAD_VALUE = 0x04;
    /**
     * 4 * 50 gives 200 ms.
     */
    public static final int SHORT_DELAY_MS = QUAD_VALUE * 50;
    public static final int HALF_DELAY_MS = 50;

    /**
     * 0x28 is 40.
     */
    public static final int FORTY_VALUE = 0x28;
    public static final int CANVAS_WIDTH = 2200;
    public static final int CANVAS_HEIGHT = 2100;

    public static final float SMALL_EPSILON = 0.0005f;
    public static final float TINY_EPSILON = 0.0005f;

    public static final String DATA_EXT = ".dat";
    public static final String PKG_EXT = ".pkg";
    /**
     * Appending an int to a String yields ".dat1", and the next line yields ".dat2".
     */
    public static final String DATA1_EXT = DATA_EXT + 1;
    public static final String DATA2_EXT = DATA_EXT + 2;
    public static final String TEMP_PROJECT_EXT = ".tmpprj";

    /**
     * Boxed, non-final and static, so any caller can reassign it; it starts as Boolean.FALSE.
     */
    public static Boolean enabled = Boolean.FALSE;

    public static final boolean DEBUG_FLAG = false;

    public static final int TEN_THOUSAND = 10000;

    public static final int ONE_VALUE = 0x01;
    public static final int FOUR_VALUE = 0x04;
    public static final int TWO_VALUE = 0x02;
    public static final int THREE_VALUE = 0x03;
    public static final int FIVE_VALUE = 0x05;
    public static final int NEG_EIGHT = -8;
    public static final int SIX_VALUE = 0x06;
    public static final int EIGHT_VALUE = 0x08;
    /**
     * 0x64 is 100, the same value as MAX_PERCENT.
     */
    public static final int HUNDRED_VALUE = 0x64;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_108 = 108;
    public static final int NEG_TEN = -10;
    public static final int EIGHTY_VALUE = 80;
    public static final int NEG_THREE = -3;
    public static final int TWENTY_VALUE = 20;
    public static final int THIRTY_VALUE = 30;
    public static final int THIRTY_FIVE_VALUE = 35;
    public static final int FORTY_ONE_VALUE = 40;
    public static final int FIFTY_VALUE = 50;
    public static final int ONE_FLAG = 1;
    /**
     * These ratios are boxed Float objects, not primitive floats, so callers unbox them when doing
     * arithmetic.
     */
    public static final Float LOW_RATIO = 0.5f;
    public static final Float MID_RATIO = 0.6f;

    public static final Float HIGH_RATIO = 0.7f;


}
