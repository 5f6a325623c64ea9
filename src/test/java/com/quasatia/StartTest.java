/*
 * Launches the app from the splash activity against stubbed backends and checks what a start does.
 * The first test follows the splash to the home screen, checks that the category grid holds five
 * backend categories whose names are not logged, then advances time three seconds for the splash
 * to finish. The second runs the started services and checks that the device registers once and
 * sets the Register preference, after which a second splash starts no service.
 */
package com.quasatia;

import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.quasatia.bean.CategoryBean;
import com.quasatia.stubs.BackendStub;
import com.quasatia.ui.activity.SearchActivity;
import com.quasatia.ui.activity.SpalshAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeWithBackendCategoriesAndFinishes() {
        Host.prepare();
        ActivityController<SpalshAcitivity> splash = Robolectric.buildActivity(SpalshAcitivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SearchActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        // Robolectric does not launch started activities, so the splash's intent is built into the
        // home activity here.
        SearchActivity home = Host.home(shadowOf(app).getNextStartedActivity());

        GridView grid = (GridView) home.findViewById(R.id.gvCategory);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("Food & Beverage", ((CategoryBean) grid.getAdapter().getItem(0)).getName());
        // No log message may contain a category name.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("Food & Beverage")));
        // Advancing the main looper three seconds runs the delayed tasks posted until then, after
        // which the splash must be finishing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void firstStartRegistersTheDeviceAndTheNextDoesNotAgain() {
        Host.prepare();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SpalshAcitivity.class).setup();
        Host.runServices();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Register", false));
        assertEquals(1, BackendStub.recorded("devices").size());
        assertEquals(Host.ANDROID_ID, BackendStub.recorded("devices").get(0).getAsJsonObject().get("device_id").getAsString());

        Robolectric.buildActivity(SpalshAcitivity.class).setup();
        // With Register already true, the second launch starts no service and records no further
        // device.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(BackendStub.recorded("devices").size() > 1);
    }
}
