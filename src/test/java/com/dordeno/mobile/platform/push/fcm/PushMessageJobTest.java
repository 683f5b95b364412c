/*
 * Waits for app start-up to set a listener on PushManager, then creates XYFirebaseMessagingService
 * and hands it the same RemoteMessage twice. The message's extras value is a JSON string holding
 * the title, the content, a unique message id and an event string. The notification manager's
 * shadow is polled until something is posted, and exactly one notification is expected.
 */
package com.dordeno.mobile.platform.push.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import sdk.common.core.push.client.PushManager;

/**
 * Push: once the app has started (its start-up sets up the push client), an FCM data message that
 * reaches the messaging service is shown as a notification with its title and text; the same
 * message delivered again is dropped as a duplicate.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {

    @Test
    public void receivedMessageIsShownOnce() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // Polls up to 200 rounds, each a 20 ms sleep plus a looper idle, until the push client has
        // its listener.
        for (int i = 0; i < 200 && PushManager.getInstance().getListener() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        XYFirebaseMessagingService service = Robolectric.buildService(XYFirebaseMessagingService.class).create().get();
        // The event field is itself a JSON string inside the extras JSON, hence the doubled
        // escapes.
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m-1")
                .addData("extras", "{\"title\":\"New templates\",\"content\":\"Ten new birthday templates\","
                        + "\"unique_messageid\":\"u-1\",\"event\":\"{\\\"a\\\":0}\"}")
                .build();
        service.onMessageReceived(message);
        // The second delivery is the very same object, with identical ids.
        service.onMessageReceived(message);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Posting may be done by background work, so each round uses both a real sleep and 100 ms
        // of looper time before the list is read again.
        for (int i = 0; i < 200 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = shadowOf(nm).getAllNotifications();
        }
        // Exactly one notification: the repeated delivery adds none.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertNotNull(n);
        // String.valueOf turns a missing extra into the text null, so a failed assert still shows
        // a readable value.
        assertEquals("New templates", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Ten new birthday templates", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
