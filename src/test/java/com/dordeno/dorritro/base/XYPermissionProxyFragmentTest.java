/*
 * Exercises the camera permission proxy fragment with the rationale flag forced on, so the
 * rationale dialog shows before any system request. The shared request helper adds the proxy to a
 * themed FragmentActivity, drains the main looper and fetches the dialog by its tag. Each test
 * clicks one dialog button. It then checks either the permission request Robolectric recorded or
 * the permissions the callback reported as denied.
 */
package com.dordeno.dorritro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import common.shared.framework.core.PermissionRationaleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission request the gallery makes for the camera: when the user has refused the camera
 * before, the rationale dialog comes first; Allow asks the system again, Refuse reports the denial.
 */
@RunWith(RobolectricTestRunner.class)
public class XYPermissionProxyFragmentTest {

    /**
     * Filled by the callback's onPermissionsDenied; JUnit makes a new instance for each test
     * method, so the list starts empty in each test.
     */
    private final List<String> denied = new ArrayList<>();

    private XYPermissionRationaleDialog request(FragmentActivity activity) {
        // Forcing the rationale flag for CAMERA is what routes the proxy to the rationale dialog
        // instead of straight to the system request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The config's numbers 125 and 1003 are passed as given and are not asserted by either
        // test.
        XYPermissionProxyFragment proxy = XYPermissionProxyFragment.newInstance(
                new PermissionRationaleConfig(new String[]{Manifest.permission.CAMERA}, 125, "camera", 1003),
                new XYPermissionProxyFragment.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                        denied.addAll(perms);
                    }
                });
        // commitNow attaches the fragment synchronously, so its start has run before the looper is
        // drained on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(proxy, "proxy").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no dialog with this tag was added; allowAsksTheSystemAgain asserts
        // non-null, while refuseReportsTheDenial would instead fail with a NullPointerException on
        // the click.
        return (XYPermissionRationaleDialog) activity.getSupportFragmentManager().findFragmentByTag("XYPermissionRationaleDialog");
    }

    private FragmentActivity host() {
        // The theme is set before setup creates the activity, because the androidx.appcompat
        // AlertDialog needs an AppCompat theme and otherwise fails to build.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    @Test
    public void allowAsksTheSystemAgain() {
        FragmentActivity activity = host();
        XYPermissionRationaleDialog dialog = request(activity);
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the first permission of the last request Robolectric recorded for the activity, so
        // Allow must have caused a new system request for CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void refuseReportsTheDenial() {
        XYPermissionRationaleDialog dialog = request(host());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry means the denial is reported once, with CAMERA as its only permission.
        assertEquals(1, denied.size());
        assertEquals(Manifest.permission.CAMERA, denied.get(0));
    }
}
