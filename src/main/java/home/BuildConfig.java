package home;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dordeno.dorritro.home";
  public static final String BUILD_TYPE = "release";
}
