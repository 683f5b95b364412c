/*
 * Guesses the device's vendor family from the Build manufacturer string. Each check upper-cases
 * Build.MANUFACTURER and tests whether it contains the matching public constant. Matching is
 * therefore case-insensitive and also succeeds on longer names that include the marker. One check
 * also compares Build.MODEL against a single model name.
 */
package app.apkinfo;

import android.os.Build;

public class RomUtils {

  private static final String ROM_TAG = "Rom";

  /**
   * 小米手机MIUI
   */
  public static final String MIUI = "MIUI";
  /**
   * 魅族手机FLYME
   */
  public static final String FLYME = "FLYME";
  /**
   * 华为手机EMUI
   */
  public static final String EMUI = "EMUI";
  /**
   * OPPO手机
   */
  public static final String OPPO = "OPPO";
  /**
   * 锤子手机
   */
  public static final String SMARTISAN = "SMARTISAN";

  /**
   * vivo手机
   */
  public static final String VIVO = "VIVO";

  public static final String QIKU = "QIKU";

  private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
  private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
  private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";

  private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";

  private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";

  public static boolean isQiku() {
    String manufacturer = Build.MANUFACTURER;
    // Two markers are accepted here, the constant and a numeric one, so either appearing in the
    // manufacturer name returns true.
    if (manufacturer.toUpperCase().contains(QIKU) || manufacturer.toUpperCase().contains("360")) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isEmui() {
    String manufacturer = Build.MANUFACTURER;
    // The test reads only the manufacturer name the device reports, not any system property.
    if (manufacturer.toUpperCase().contains(EMUI)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isFlyme() {
    String manufacturer = Build.MANUFACTURER;
    if (manufacturer.toUpperCase().contains(FLYME)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isMiui() {
    String manufacturer = Build.MANUFACTURER;
    if (manufacturer.toUpperCase().contains(MIUI)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isOppo() {
    String manufacturer = Build.MANUFACTURER;
    if (manufacturer.toUpperCase().contains(OPPO)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isSmartisan() {
    String manufacturer = Build.MANUFACTURER;
    if (manufacturer.toUpperCase().contains(SMARTISAN)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isVivo() {
    String manufacturer = Build.MANUFACTURER;
    return manufacturer.toUpperCase().contains(VIVO);
  }

  /**
   * True only when the manufacturer check passes and the model equals the fixed model name
   * exactly, ignoring case; containing that name is not enough.
   */
  public static boolean isVivo1601() {
    String model = Build.MODEL;
    return isVivo() && "vivo 1601".equalsIgnoreCase(model);
  }

}
