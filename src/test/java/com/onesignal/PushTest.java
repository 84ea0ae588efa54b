/*
 * Robolectric test that opening a push makes the app post a local notification. The notification's
 * title and text must come from the push, and its tap must open SplashActivity. The test builds an
 * OSNotificationOpenResult by hand with an Opened action and calls the handler held in
 * OneSignal.builder directly. It then reads the posted notification back through Robolectric
 * shadows.
 */
package com.onesignal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.syteto.tvguide.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void openedPushPostsANotificationThatOpensTheApp() throws Exception {
        // Only the title, body, additional data and action type are set; other fields keep their
        // defaults.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.title = "Yeni kanal";
        result.notification.payload.body = "Spor Arena şimdi yayında";
        // JSONObject.put returns the same object, so the chained call assigns the filled object.
        result.notification.payload.additionalData = new JSONObject().put("customkey", "arena");
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;

        // the handler that AppController gave the push SDK when the app started
        OneSignal.builder.openedHandler.notificationOpened(result);

        // getApplication is the app Robolectric started for this test, so this is the
        // NotificationManager the handler posted to.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) reads the notification posted with id 0, so the handler must post
        // with that id; any other id gives null here and the next line fails.
        Notification notification = Shadows.shadowOf(manager).getNotification(0);
        assertEquals("Yeni kanal", Shadows.shadowOf(notification).getContentTitle().toString());
        assertEquals("Spor Arena şimdi yayında", Shadows.shadowOf(notification).getContentText().toString());
        // getSavedIntent recovers the Intent the PendingIntent was built from, so its target
        // component can be compared.
        Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // from a target of 26 on, Android drops a notification that names no channel
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 26
                || notification.getChannelId() != null);
    }
}
