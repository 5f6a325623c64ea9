/*
 * Tests the push-messaging receiver under Robolectric. A registration listener is installed on
 * GCMIntentService, and then the application sends two broadcasts: a received message and a
 * registration reply. Host.idle and Host.runServices are called before anything is checked, so the
 * delivered work has run. The test then expects exactly one posted notification, titled with the
 * app name and carrying the message text, and exactly one registration id reaching the listener.
 */
package com.quasatia;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    @Test
    public void pushMessagePostsItsNotificationAndRegistrationReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> ids = new ArrayList<>();
        // The listener is set through a static call before either broadcast is sent. The list
        // records every id it gets, so the size check below also catches a repeated delivery.
        GCMIntentService.setGCMRegListener(new GCMIntentService.GCMRegistrationResultListener() {
            @Override
            public void gotRegId(String regId) {
                ids.add(regId);
            }
        });

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New coupon nearby"));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
        Host.idle();
        Host.runServices();

        // Robolectric's notification-manager shadow keeps every posted notification. A size of one
        // therefore means the registration broadcast posted none of its own.
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("New coupon nearby"));
        assertEquals(1, ids.size());
        assertEquals("reg-42", ids.get(0));
    }
}
