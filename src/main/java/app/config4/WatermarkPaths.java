/*
 * Four constant asset-scheme paths to watermark files in a single folder, differing only in file
 * name; nothing here loads or checks them.
 */
package app.config4;

public class WatermarkPaths {
    public static final String WATERMARK_PATH_1 = "assets_android://jallarix/watermark/0x4C800000000809BB.xyt";
    public static final String WATERMARK_PATH_2 = "assets_android://jallarix/watermark/0x01000000000809BB.xyt";
    public static final String WATERMARK_PATH_3 = "assets_android://jallarix/watermark/0x4C80000000080BE3.xyt";
    public static final String WATERMARK_PATH_4 = "assets_android://jallarix/watermark/0x0100000000080BE3.xyt";
}
