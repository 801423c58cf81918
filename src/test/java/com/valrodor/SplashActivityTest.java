/*
 * Covers the splash, the launcher screen. It needs the phone-state permission, checks the network,
 * registers the device in a background task and then opens home. Registration stores a GCM id, the
 * screen size, the user id and the banner and interstitial key lists. If the flow stops anywhere,
 * an alert says why and its OK closes the splash. Each test sets the device id before launching,
 * because the registration task reads it, and runs the queued task with app.runTasks before
 * checking the outcome.
 */
package com.valrodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.valrodor.activity.HomeActivity;
import com.valrodor.fragment.EchallanFragment;
import com.valrodor.utils.Preferences;
import com.valrodor.utils.Utils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class SplashActivityTest extends AppTestCase {

    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    @Test
    public void registrationStoresUserAndAdKeysThenOpensHome() throws Exception {
        AppRunner.setDeviceId(AppRunner.DEVICE_WITH_VEHICLES);
        Activity splash = app.launch();
        app.runTasks();

        assertFalse(Preferences.getGCMID().isEmpty());
        assertTrue(Utils.screenWidth > 0 && Utils.screenHeight > 0);
        // The local server answers this device's registration with user id 1 and two key lists,
        // ordered vehicle detail first and echallan list second.
        assertEquals("1", Preferences.getUserId());
        assertEquals(Arrays.asList("banner-key-vehicle-detail", "banner-key-echallan-list"), Preferences.getBannerKeyList());
        assertEquals(Arrays.asList("fullscreen-key-vehicle-detail", "fullscreen-key-echallan-list"), Preferences.getFullScreenKeyList());
        // The splash finishes itself once home is started, so back does not return to it.
        assertTrue(splash.isFinishing());
        HomeActivity home = app.follow(splash, HomeActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EchallanFragment);
    }

    @Test
    public void aSlowFirstRegistrationIsWaitedForBeforeTheTokenIsSent() throws Exception {
        AppRunner.setDeviceId(AppRunner.DEVICE_WITH_VEHICLES);
        // held makes sure the thread owns the GoogleCloudMessaging class lock before launch;
        // taskStarts starts the 300 ms hold only after the splash has queued its task.
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch taskStarts = new CountDownLatch(1);
        // Keeps the registration thread out of GoogleCloudMessaging until 300 ms after the
        // server call starts, as a slow network would.
        new Thread(() -> {
            synchronized (GoogleCloudMessaging.class) {
                held.countDown();
                try {
                    taskStarts.await();
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        held.await();
        Activity splash = app.launch();
        taskStarts.countDown();
        // Code that locks on the GoogleCloudMessaging class waits here until the hold ends.
        app.runTasks();

        assertFalse(Preferences.getGCMID().isEmpty());
        // The token the server stored for the user must equal the id kept on the device, which
        // shows the token was sent only after registration finished.
        assertEquals(Preferences.getGCMID(), server.tokenOf(Preferences.getUserId()));
        app.follow(splash, HomeActivity.class);
    }

    @Test
    public void offlineStartSendsNothingAndSaysSo() throws Exception {
        AppRunner.goOffline();
        AppRunner.setDeviceId(AppRunner.DEVICE_WITH_VEHICLES);
        Activity splash = app.launch();

        // Offline, the splash queues no task and shows intertnet_not_connected instead.
        assertFalse(app.hasQueuedTasks());
        closesWithAlert(splash, R.string.intertnet_not_connected);
    }

    @Test
    public void aFailedRegistrationIsShownInsteadOfHome() throws Exception {
        // With the server stopped, registration fails, so ServerError shows and home never starts.
        server.stop();
        AppRunner.setDeviceId(AppRunner.DEVICE_WITH_VEHICLES);
        Activity splash = app.launch();
        app.runTasks();

        closesWithAlert(splash, R.string.ServerError);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void asksForPhoneStateUntilGrantedThenGoesOn() throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Without the permission, the splash asks with request code 100 and queues nothing until
        // the permission is granted.
        shadowOf(tm).setReadPhoneStatePermission(false);
        AppRunner.setDeviceId(AppRunner.DEVICE_WITH_VEHICLES);
        Activity splash = app.launch();

        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PHONE_STATE, asked.requestedPermissions);
        assertEquals(100, asked.requestCode);
        assertFalse(app.hasQueuedTasks());

        // A denial while a rationale is due makes the splash ask again, so a new request replaces
        // the first.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertFalse(app.hasQueuedTasks());

        shadowOf(tm).setReadPhoneStatePermission(true);
        // Once the permission is granted, registration runs and home opens.
        answer(splash, PackageManager.PERMISSION_GRANTED);
        app.runTasks();
        assertEquals("1", Preferences.getUserId());
        app.follow(splash, HomeActivity.class);
    }

    @Test
    public void aPermanentDenialIsNotAskedAgain() throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setReadPhoneStatePermission(false);
        Activity splash = app.launch();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();

        answer(splash, PackageManager.PERMISSION_DENIED);
        // When no rationale is due, a denial counts as permanent: no new request, no task, and
        // PhoneStateDenied is shown.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertFalse(app.hasQueuedTasks());
        closesWithAlert(splash, R.string.PhoneStateDenied);
    }

    /** Checks the alert's message, then taps OK, which closes the splash. */
    private static void closesWithAlert(Activity splash, int message) {
        // The splash must still be open before OK, which proves the alert closes it and not an
        // earlier finish.
        assertFalse(splash.isFinishing());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(message), ((TextView) alert.findViewById(R.id.txtErrorDesc)).getText().toString());
        alert.findViewById(R.id.btnOkAlert).performClick();
        assertTrue(splash.isFinishing());
    }

    /** The user's answer to the permission dialog, handed back as Android hands it. */
    private static void answer(Activity splash, int result) {
        // Robolectric carries a permission request as an activity started for result; the answer
        // goes back through that same request, with the names and results extras Android uses.
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PHONE_STATE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, answer);
    }
}
