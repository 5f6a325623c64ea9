package com.quasatia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.quasatia.stubs.BackendStub;
import com.quasatia.stubs.TwitterStub;
import com.quasatia.ui.activity.SearchActivity;
import com.quasatia.ui.activity.SpalshAcitivity;
import com.quasatia.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the start command and the tests: starts the stand-ins and points the
 * app at them, grants what the user grants on the device, hands out the device's location, runs
 * what the app starts, and waits for the answers that arrive on the main thread.
 */
public final class Host {

    /** The device's position: lower Manhattan, where the backend stand-in's businesses are. */
    public static final double LATITUDE = 40.7128, LONGITUDE = -74.0060;
    /** The device's Android ID. */
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";

    /**
     * Not instantiable; all members are static.
     */
    private Host() {
    }

    /** Starts the stand-ins; grants the permissions the splash asks for; turns location on. */
    public static void prepare() {
        // Retrofit and OkHttp hand their callbacks to the main thread only on the device's VM.
        System.setProperty("java.vm.name", "Dalvik");
        BackendStub.start();
        TwitterStub.start();
        BackendStub.reset();
        // Each run is a new process: no progress dialog is left over from the last one.
        try {
            // The name must match Utils' field; renaming that field makes this lookup fail with an
            // AssertionError.
            Field progress = Utils.class.getDeclaredField("progressDialog");
            progress.setAccessible(true);
            progress.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, as the user would grant them on the device. Any permission not listed
        // here stays denied.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // getDeviceId reads this value, and the tests compare the device_id they send against
        // ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // An installed app is signed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c0d")};
        // Only the network provider is enabled, and it is the one giveLocation reports through.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The device reports its position to whoever asked for updates. */
    public static void giveLocation() {
        giveLocation(LATITUDE, LONGITUDE);
    }

    /** The device, moved, reports the given position to whoever asked for updates. */
    public static void giveLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time, as a fresh fix would be.
        location.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the listener callbacks that the location posts to the main thread.
        idle();
    }

    /** Launches the app from its icon: the splash, then the home screen it hands over to. */
    public static SearchActivity launch() {
        // Called on every launch, so each launch starts from freshly prepared state.
        prepare();
        Robolectric.buildActivity(SpalshAcitivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // The splash's services run before waiting for the activity it hands over to.
        runServices();
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept as soon as it is seen.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return home(next[0]);
    }

    /** Opens the home screen from the given intent, gives it the location, and waits for its categories. */
    public static SearchActivity home(Intent intent) {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Given after setup, by which point the home screen has asked for location updates.
        giveLocation();
        waitFor(() -> ((android.widget.GridView) home.findViewById(R.id.gvCategory)).getAdapter() != null);
        return home;
    }

    /** Runs the services that the app started, as the system would. */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        // Loops until none remain, so services started while another one runs are run too.
        // Services of any other class are taken off the list without running.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(DeviceIdService.class.getName())) {
                Robolectric.buildIntentService(DeviceIdService.class, service).create().handleIntent();
            } else if (service.getComponent().getClassName().equals(GCMIntentService.class.getName())) {
                Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
            }
        }
    }

    /** Opens the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        // Runs only tasks already due; delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Uses wall-clock time, since backend answers come from other threads in real time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep lets those threads make progress before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
