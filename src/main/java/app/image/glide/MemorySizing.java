/*
 * Builds Glide's MemorySizeCalculator from the device: the memory cache size in screens depends on
 * the API level, and when memory info is usable both size limits and the bitmap pool screens scale
 * with how much memory lies above the low-memory threshold. If that information is missing or not
 * positive, the builder keeps its defaults for those three values.
 */
package app.image.glide;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

public class MemorySizing {
  private static int getBitmapPoolMultiplier(Context context) {
    // Android O and later get 1 screen; before O, low-memory devices get 2 and others 4.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return 1;
    } else if (GlideUtils.isLowMemoryDevice(context)) {
      return 2;
    } else {
      return 4;
    }
  }

  private static int getArrayPoolMultiplier() {
    // Gives 1 below API 23 and 2 otherwise; buildCalculator uses it as the memory cache screen
    // count.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return 1;
    } else {
      return 2;
    }
  }

  public static MemorySizeCalculator buildCalculator(Context context) {
    if (context == null) {
      // Returns null for a null context; initGlide never passes one.
      return null;
    }
    MemorySizeCalculator.Builder builder = new MemorySizeCalculator.Builder(context);
    builder.setMemoryCacheScreens(getArrayPoolMultiplier());
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (activityManager != null) {
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      // Skips scaling when totalMem is 0 or does not exceed the threshold, which would make the
      // share zero or negative.
      if (memoryInfo.totalMem > 0 && memoryInfo.totalMem - memoryInfo.threshold > 0) {
        // Scale the cache sizes by the share of memory above the low-memory threshold.
        float availableRam = (memoryInfo.totalMem - memoryInfo.threshold) * 1f / memoryInfo.totalMem;
        builder.setLowMemoryMaxSizeMultiplier(0.33f * availableRam);
        builder.setMaxSizeMultiplier(0.4f * availableRam);
        builder.setBitmapPoolScreens(getBitmapPoolMultiplier(context));
      }
    }

    return builder.build();
  }
}
