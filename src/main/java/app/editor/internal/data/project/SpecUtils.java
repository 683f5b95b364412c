/*
 * A single stateless bit test.
 */
package app.editor.internal.data.project;

/**
 * Reads the operation flags of a shared project's editor specs (SharePrjInfo.editorSpecs).
 */
public class SpecUtils {

    /** True when the spec locks the operation (its flag bits are set). */
    public static boolean check(int spec, int operate) {
        // Every bit of operate must be set: spec 6 with operate 4 gives true, with operate 12
        // gives false.
        return (spec & operate) == operate;
    }
}
