package c.s.f.util;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dordeno.dorritro.video";
  public static final String BUILD_TYPE = "release";
}
