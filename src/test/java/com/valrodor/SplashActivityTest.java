package com.valrodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.valrodor.activity.HomeActivity;
import com.valrodor.fragment.EchallanFragment;
import com.valrodor.utils.Preferences;
import com.valrodor.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;

public class SplashActivityTest extends AppTestCase {

    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    @Test
    public void registrationStoresUserAndAdKeysThenOpensHome() throws Exception {
        AppRunner.setDeviceId(AppRunner.DEVICE_WITH_VEHICLES);
        Activity splash = app.launch();
        AppRunner.awaitGcmId();
        app.runTasks();

        assertFalse(Preferences.getGCMID().isEmpty());
        assertTrue(Utils.screenWidth > 0 && Utils.screenHeight > 0);
        assertEquals("1", Preferences.getUserId());
        assertEquals(Arrays.asList("banner-key-vehicle-detail", "banner-key-echallan-list"), Preferences.getBannerKeyList());
        assertEquals(Arrays.asList("fullscreen-key-vehicle-detail", "fullscreen-key-echallan-list"), Preferences.getFullScreenKeyList());
        assertTrue(splash.isFinishing());
        HomeActivity home = app.follow(splash, HomeActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EchallanFragment);
    }

    @Test
    public void offlineStartSendsNothing() throws Exception {
        AppRunner.goOffline();
        AppRunner.setDeviceId(AppRunner.DEVICE_WITH_VEHICLES);
        Activity splash = app.launch();

        assertFalse(app.hasQueuedTasks());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void asksForPhoneStateUntilGrantedThenGoesOn() throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setReadPhoneStatePermission(false);
        AppRunner.setDeviceId(AppRunner.DEVICE_WITH_VEHICLES);
        Activity splash = app.launch();

        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PHONE_STATE, asked.requestedPermissions);
        assertEquals(100, asked.requestCode);
        assertFalse(app.hasQueuedTasks());

        answer(splash, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertFalse(app.hasQueuedTasks());

        shadowOf(tm).setReadPhoneStatePermission(true);
        answer(splash, PackageManager.PERMISSION_GRANTED);
        app.runTasks();
        assertEquals("1", Preferences.getUserId());
        app.follow(splash, HomeActivity.class);
    }

    /** The user's answer to the permission dialog, handed back as Android hands it. */
    private static void answer(Activity splash, int result) {
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PHONE_STATE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, answer);
    }
}
