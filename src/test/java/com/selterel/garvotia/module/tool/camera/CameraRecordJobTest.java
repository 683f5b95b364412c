/*
 * Opens the camera recording fragment through the router inside a SimpleFragmentActivity, with
 * camera, audio and storage permissions granted and one back and one front camera registered on
 * the shadow. Each test then drives it through the presenter's panel listener or through touch
 * events on the record button. The idle helper runs the main looper in 20 ms steps for a span of
 * real time, because recording state changes arrive from work outside the looper. Each test opens
 * its own screen: one checks that Complete opens the editor, one that a countdown delays
 * recording, and one that a long-held stopping tap stays a tap.
 */
package com.selterel.garvotia.module.tool.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.apkinfo.CreatorRouter;
import app.camera.present.impl.CameraPresentImpl;
import app.video.module.tool.camera.record.CameraResources;

import com.dordeno.dorritro.base.SimpleFragmentActivity;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.RecordButton;
import com.selterel.moblle.camera.api.ICameraMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/**
 * The camera recording screen, opened through its fragment route: record a clip with the
 * recorder stand-in, then Complete opens the normal editor for the camera clip.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordJobTest {

    /**
     * Idles for ms milliseconds of wall-clock time, sleeping 20 ms between passes so other threads
     * can post results; zero or a negative value returns at once.
     */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the recording screen through its fragment route, as CreatorRouter.openFragment does. */
    private static SimpleFragmentActivity openScreen() throws Exception {
        // Granted before the screen is built, since the fragment is created during setup below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera ids 0 and 1 are registered as the back and front cameras.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreatorRouter.openFragment(host, "http://tool/CameraRecordFragment", new Bundle());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);

        // visible() attaches and lays out the window, so the record button gets the size the touch
        // test reads.
        SimpleFragmentActivity screen = Robolectric.buildActivity(SimpleFragmentActivity.class, intent)
                .setup().visible().get();
        // Half a second of idling lets the screen finish opening before any test acts.
        idle(500);
        return screen;
    }

    @Test
    public void recordThenCompleteOpensTheEditor() throws Exception {
        SimpleFragmentActivity screen = openScreen();
        // screen.fragment is cast to CameraRecordFragment; the route decides which fragment the
        // activity holds.
        CameraRecordFragment camera = (CameraRecordFragment) screen.fragment;
        // The panel listener takes the same callbacks the on-screen panel sends, so the presenter
        // is driven without touching views.
        ICameraPreviewView.CameraPreviewListener panel = camera.present.getPanelListener();
        // The record button's press: recording starts (no countdown set).
        panel.onComplete();
        // 1.5 seconds of recording gives the clip manager a current clip for the sticker to be
        // added to.
        idle(1500);
        // A sticker used in the clip whose template is no longer in the template store (removed or
        // not downloaded) does not keep the clips from the editor.
        ((CameraPresentImpl) camera.present).camera.getRecordApi().getClipManager().getCurrentClip().faceStickers
                .add(new CameraStickerObject("/sdcard/gone.xyt", 0x0500000000001234L, null, false));
        // Next, as the Complete button does: recording stops and the clips go to the editor.
        panel.onTargetSelected(ICameraPreviewView.ClickTarget.Complete);
        // Half a second lets recording stop and the editor start be queued on the screen.
        idle(500);

        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertNotNull(editor);
        // The editor type travels as a string extra keyed by the EditorType class name, holding
        // the enum constant's name.
        assertEquals(EditorType.NormalCamera.name(), editor.getStringExtra(EditorType.class.getName()));
    }

    @Test
    public void countdownDelaysTheRecordingStart() throws Exception {
        SimpleFragmentActivity screen = openScreen();
        CameraPresentImpl present = (CameraPresentImpl) ((CameraRecordFragment) screen.fragment).present;
        ICameraPreviewView.CameraPreviewListener panel = present.getPanelListener();
        // The countdown is selected before the record press; with no countdown set, the press
        // starts recording at once, as the first test relies on.
        panel.onTargetSelected(ICameraPreviewView.ClickTarget.CountDown3);
        panel.onComplete();
        // The countdown runs first: nothing is recorded until it ends.
        assertTrue(present.recordControl.isCountingDown());
        // Right after the press the state is still None, so nothing was recorded before the
        // countdown.
        assertEquals(ICameraMgr.RecordState.None, present.camera.getRecordApi().getRecordState());
        // idleFor advances the looper clock 3.5 seconds without waiting in real time, enough for
        // the selected countdown; the short idle after lets recording start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        idle(300);
        assertFalse(present.recordControl.isCountingDown());
        assertEquals(ICameraMgr.RecordState.Ing, present.camera.getRecordApi().getRecordState());
    }

    /**
     * Sends one touch event at the button's horizontal middle, 82 dp above its bottom edge
     * converted to pixels with the display density; down time and event time are the same instant.
     */
    private static void touch(RecordButton button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, button.getWidth() / 2f,
                button.getHeight() - 82 * button.getResources().getDisplayMetrics().density, 0));
    }

    @Test
    public void holdingTheStoppingTapStopsOnce() throws Exception {
        SimpleFragmentActivity screen = openScreen();
        CameraPresentImpl present = (CameraPresentImpl) ((CameraRecordFragment) screen.fragment).present;
        RecordButton button = screen.findViewById(CameraResources.ResIds.rb);
        // The button is drawn once into a throwaway bitmap of its own size before the touches;
        // createBitmap needs a non-zero size, which the layout from openScreen provides.
        button.draw(new Canvas(Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888)));
        // A tap starts recording.
        touch(button, MotionEvent.ACTION_DOWN);
        // Down then up with no wait between them makes a tap.
        touch(button, MotionEvent.ACTION_UP);
        idle(1500);
        assertEquals(ICameraMgr.RecordState.Ing, present.camera.getRecordApi().getRecordState());
        // A tap stops it, and the finger stays down for over a second: the clip stays a tapped one.
        touch(button, MotionEvent.ACTION_DOWN);
        // The finger stays down 1.1 seconds of real time before the up, longer than a plain tap.
        Thread.sleep(1100);
        touch(button, MotionEvent.ACTION_UP);
        idle(300);
        // isPress on the current clip stays false: the long hold does not turn the clip into a
        // press recording.
        assertFalse(present.camera.getRecordApi().getClipManager().getCurrentClip().isPress);
    }
}
