package com.quasatia;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    @Test
    public void gcmBroadcastsReachOnMessageAndTheRegistrationListener() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> ids = new ArrayList<>();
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

        assertTrue(ShadowLog.getLogsForTag("GCMIntentService").stream()
                .anyMatch(log -> log.msg.startsWith("Messsage from GCM") && log.msg.contains("New coupon nearby")));
        assertEquals(1, ids.size());
        assertEquals("reg-42", ids.get(0));
    }
}
