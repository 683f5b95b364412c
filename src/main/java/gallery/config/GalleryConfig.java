/*
 * Compile-time build constants for the gallery library: release build type, debugging off, package
 * name.
 */
package gallery.config;

public final class GalleryConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String GALLERY_PACKAGE = "com.selterel.library.gallery";
}
