/*
 * Drives the app under Robolectric for tests. AsyncTasks go to a paused executor, so a test
 * decides when they run, and the helpers set the device id, cut the network, launch the launcher
 * activity and follow each startActivity to the next screen. A screen is only built when a test
 * follows it, so a test chains launch, runTasks and follow in that order, as launchToHome does.
 */
package com.valrodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valrodor.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does the host's part for the tests and the start: runs the app's AsyncTasks and follows the
 * screens from the launcher on, against the server stand-in.
 */
public class AppRunner {

    /** The device id that owns two vehicles in stubs/echallan-data.json. */
    public static final String DEVICE_WITH_VEHICLES = "356938035643809";

    /**
     * Holds every AsyncTask the app starts until runTasks is called, which lets tests assert that
     * none was queued.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    public AppRunner() {
        // Applies to tasks started after this point, so a runner must exist before the activity
        // under test launches.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs the AsyncTasks the app has started, then their results on the main thread. */
    public void runTasks() {
        executor.runAll();
        // Idling the main looper delivers onPostExecute and whatever those results post, which
        // often starts the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public boolean hasQueuedTasks() {
        return executor.hasQueuedTasks();
    }

    public static void setDeviceId(String deviceId) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Sets both the plain id and the slot 0 id, so the app reads the same value whichever
        // getter it calls.
        shadowOf(tm).setDeviceId(deviceId);
        shadowOf(tm).setDeviceId(0, deviceId);
    }

    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks both mobile and wifi as disconnected, so a check of either network type reports
        // offline.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Launches the app's launcher activity as the launcher would. */
    public Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Takes the class name from the manifest's launcher entry rather than naming a class, so
        // the run starts where the launcher would.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    /** Opens the activity that the given one started last, as Android would. */
    public <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails and names what was started, or null when nothing was, instead of building the
        // wrong screen.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        // Runs the tasks the new screen started during create and resume, so the screen is loaded
        // when returned.
        runTasks();
        return activity;
    }

    /** From the launcher through the splash's registration to the home screen. */
    public HomeActivity launchToHome(String deviceId) throws Exception {
        setDeviceId(deviceId);
        Activity splash = launch();
        runTasks();
        return follow(splash, HomeActivity.class);
    }
}
