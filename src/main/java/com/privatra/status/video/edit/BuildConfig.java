package com.privatra.status.video.edit;

public final class BuildConfig
{
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.privatra.ta.status.video.edit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleplay";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.1.2";

  public static final String XY_APPKEY = "YOUR_XY_APP_KEY";

  public static final boolean IS_QA = false;
  public static final boolean ENABLE_LOG = false;
}
