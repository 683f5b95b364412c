/*
 * Integer constants for the trim, split and merge edit modes, with a marker annotation for fields,
 * parameters and methods that hold them.
 */
package app.engine.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class EditMode {

    /**
     * Kept only in source, so it is gone from class files and adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
    public @interface EditModeFlag {}

    public static final int MODE_TRIM = 1;

    public static final int MODE_SPLIT = 2;

    public static final int MODE_MERGE = 3;

}
