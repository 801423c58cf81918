/*
 * Launches the app end to end against a local EchallanServer and prints the vehicles the home
 * screen lists; it is a runnable start rather than an assertion. The server's address reaches the
 * app through the echallan.url system property. The phone-state permission is granted up front so
 * the splash does not stop to ask. AppRunner then walks from launch through registration to home.
 */
package com.valrodor;

import android.Manifest;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valrodor.activity.HomeActivity;
import com.valrodor.server.EchallanServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: `mvn -q test -Dtest=AppStart` starts the server stand-in, points the app
 * at it (system property echallan.url), launches the app as the launcher would, lets the splash
 * register the device and prints what the home screen lists. -Ddevice.id=... picks the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port; url() reports the one it got.
        EchallanServer server = EchallanServer.start(0);
        try {
            System.setProperty("echallan.url", server.url());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            String deviceId = System.getProperty("device.id", AppRunner.DEVICE_WITH_VEHICLES);
            HomeActivity home = new AppRunner().launchToHome(deviceId);
            ListView list = home.findViewById(R.id.lvEchallan);
            ListAdapter vehicles = list.getAdapter();
            System.out.println("Server " + server.url() + ", device " + deviceId + ": My Vehicle lists "
                    + vehicles.getCount() + " vehicle(s)");
            for (int i = 0; i < vehicles.getCount(); i++) {
                // A null convertView makes the adapter build a fresh row for each position.
                View row = vehicles.getView(i, null, list);
                System.out.println("  " + text(row, R.id.tvVehicleNo) + " | " + text(row, R.id.tvVehicleType)
                        + " | " + text(row, R.id.tvVehicleName) + " | " + text(row, R.id.tvColor));
            }
        } finally {
            // Stops the server even when the launch or the printing throws.
            server.stop();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
