/*
 * Runs AppLaunch through JUnitCore from a main method, prints any failures, and turns the result
 * into the process exit code.
 */
package com.privatra.status.video.edit.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric: mvn -q test-compile exec:java -Dexec.mainClass=com.privatra.status.video.edit.launch.RunApp -Dexec.classpathScope=test */
public final class RunApp {
  public static void main(String[] args) {
    // Preinstrumented jars are turned off unless the caller already set the property on the
    // command line.
    if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
      System.setProperty("robolectric.usePreinstrumentedJars", "false");
    }
    // The first argument, if given, becomes the screenshot path AppLaunch reads.
    if (args.length > 0) System.setProperty("app.screenshot", args[0]);
    Result r = new JUnitCore().run(AppLaunch.class);
    for (Failure f : r.getFailures()) {
      System.err.println(f.getTestHeader());
      System.err.println(f.getTrace());
    }
    System.out.println(r.wasSuccessful() ? "APP STARTED OK" : "APP FAILED");
    // Exit code 0 on success and 1 on any failure; System.exit also ends any non-daemon threads
    // the app left running.
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
