package c.s.c.a.template;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dordeno.mobile.cloud.template";
  public static final String BUILD_TYPE = "release";
}
