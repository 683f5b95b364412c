/*
 * The app is started in its real order: each activity is built from the intent its predecessor
 * queued, then given about five seconds of looper idles so network answers can arrive. When
 * nothing more is queued, the last activity built is the one inspected. When the app.screenshot
 * property names a file, its decor view is also drawn into a bitmap under native graphics and
 * saved as PNG. Nothing is asserted, so only an exception makes the run fail.
 */
package com.privatra.status.video.edit.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import app.remoteconfig.RemoteConfigManager;
import server.StubServer;

/**
 * Not a unit test (name does not match Surefire's patterns): started by {@link RunApp}.
 * Starts the replacement server and points the app's template host at it, launches the
 * manifest's LAUNCHER activity, follows the activities it starts (the splash opens the home),
 * and prints the view tree of the last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {
  @Test
  public void launch() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    System.out.println("Application: " + app.getClass().getName());
    // Port 0 lets the server take any free port; baseUrl reports the one it took.
    StubServer server = StubServer.start(0);
    Map<String, Object> hosts = new HashMap<>();
    // Both the debug and release keys are set, so the template host resolves to the stub server in
    // either build type.
    hosts.put("debug_template_domain_v_4_2_2", server.baseUrl());
    hosts.put("RELEASE_TEMPLATE_DOMAIN_V_4_2_2", server.baseUrl());
    RemoteConfigManager.getInstance().updateConfig(hosts);
    System.out.println("Server: " + server.baseUrl());
    // setPackage limits the query to this app's own launcher entries.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
    if (found.isEmpty()) throw new IllegalStateException("no LAUNCHER activity in the manifest");
    // If several activities answer, the first one the package manager returns is used.
    String name = found.get(0).activityInfo.name;
    System.out.println("Launcher activity: " + name);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
    // The intent is aimed at that class explicitly, so the built activity receives the same
    // ACTION_MAIN launcher intent a real launch delivers.
    main.setClassName(app, name);
    Activity activity = Robolectric.buildActivity(cls, main).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    Intent next;
    // Stops when no intent is queued or the queued one has no component, such as an implicit
    // intent, because no class name can be loaded for it.
    while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
      System.out.println("Started: " + next.getComponent().getClassName());
      @SuppressWarnings("unchecked")
      Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
      activity = Robolectric.buildActivity(nextCls, next).setup().get();
      // 50 rounds of idle plus a 100 ms sleep, about five seconds per activity.
      for (int i = 0; i < 50; i++) { // lets the server's answers arrive and show
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
      }
    }

    // The decor view is used so the dump and the screenshot include the window-level views around
    // the content.
    View root = activity.getWindow().getDecorView();
    dump(root, 0);

    // RunApp sets this from its first argument; without it no screenshot is written.
    String shot = System.getProperty("app.screenshot");
    if (shot != null) {
      int w = root.getWidth(), h = root.getHeight();
      System.out.println("Root size: " + w + "x" + h);
      // Math.max keeps both sides at least 1, because createBitmap rejects a zero size when the
      // view has not been laid out.
      Bitmap bmp = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bmp));
      try (FileOutputStream out = new FileOutputStream(shot)) {
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: " + new File(shot).getAbsolutePath() + " (" + new File(shot).length() + " bytes)");
    }
    server.stop();
  }

  /**
   * Prints one line per visible view, indented two spaces per level, then recurses into children;
   * a view that isn't VISIBLE is skipped together with its whole subtree.
   */
  private static void dump(View v, int depth) {
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(v.getClass().getName());
    if (v.getId() != View.NO_ID) {
      try {
        sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException e) {
        sb.append(" id=0x").append(Integer.toHexString(v.getId()));
      }
    }
    // Text views add their text in quotes; the size is the laid-out width and height, 0x0 before
    // layout.
    if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
    sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    System.out.println(sb);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
    }
  }
}
