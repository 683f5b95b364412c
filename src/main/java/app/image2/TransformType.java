package app.image2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TransformType {
    int DEFAULT = -1;
    int CIRCLE = 2;
    int CENTER_CROP = 3;
    int FIT_CENTER = 5;
    /**
     * ROUNDED has no case of its own in createTransformation, so it gets the default transform.
     */
    int ROUNDED = 6;
    int CUSTOM = 999;         // use the transformation passed in by the caller
}
