/*
 * Exercises the home screen's fragment through its two tabs: the My Vehicle list filled from the
 * device's registration, the tab switch, and the View Echallan search with its local checks, its
 * server call and its offline path. Each test launches to home through the splash, so registration
 * with the local server has already run. A search queues an AsyncTask, which the test runs with
 * app.runTasks before following any screen it opens.
 */
package com.valrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrodor.activity.EchallanListActivity;
import com.valrodor.activity.HomeActivity;
import com.valrodor.activity.VehicleDetailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EchallanFragmentTest extends AppTestCase {

    @Test
    public void myVehicleListsTheDevicesVehiclesAndATapOpensItsChallans() throws Exception {
        HomeActivity home = app.launchToHome(AppRunner.DEVICE_WITH_VEHICLES);
        ListView list = home.findViewById(R.id.lvEchallan);
        // The device has two vehicles, so the list shows and the no-data text stays hidden.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.tvNodataFound).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("GJ05CD5678", ((TextView) row.findViewById(R.id.tvVehicleNo)).getText().toString());
        assertEquals("Honda Shine", ((TextView) row.findViewById(R.id.tvVehicleName)).getText().toString());

        // Tapping row 0 passes that vehicle's number and its charges, as a JSON string, to the
        // challan list; this vehicle has three charges.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        EchallanListActivity challans = app.follow(home, EchallanListActivity.class);
        assertEquals("GJ05AB1234", challans.getIntent().getStringExtra("VehicleNo"));
        assertEquals(3, new JSONArray(challans.getIntent().getStringExtra("GetChargeObj")).length());
    }

    @Test
    public void aDeviceWithNoVehiclesShowsNoDataFound() throws Exception {
        // An id with no vehicles gives an empty list, which swaps the list for the no-data text.
        HomeActivity home = app.launchToHome("111111111111111");
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvNodataFound).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lvEchallan).getVisibility());
    }

    @Test
    public void tabsSwapThePanelsAndTheirColours() throws Exception {
        HomeActivity home = app.launchToHome(AppRunner.DEVICE_WITH_VEHICLES);
        Button myVehicle = home.findViewById(R.id.btnMyVehicle);
        Button viewEchallan = home.findViewById(R.id.btnViewEchallan);
        int white = home.getResources().getColor(R.color.colorWhite);
        int accent = home.getResources().getColor(R.color.colorAccent);

        // The selected tab turns white with accent text and the other tab takes the accent
        // background; the second click checks the same rule the other way round.
        viewEchallan.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llytViewEchallan).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llytMyVehicle).getVisibility());
        assertEquals(white, ((ColorDrawable) viewEchallan.getBackground()).getColor());
        assertEquals(accent, ((ColorDrawable) myVehicle.getBackground()).getColor());
        assertEquals(accent, viewEchallan.getCurrentTextColor());

        myVehicle.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llytMyVehicle).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llytViewEchallan).getVisibility());
        assertEquals(white, ((ColorDrawable) myVehicle.getBackground()).getColor());
        assertEquals(white, viewEchallan.getCurrentTextColor());
    }

    @Test
    public void anEmptyOrShortNumberIsRefusedWithoutARequest() throws Exception {
        HomeActivity home = viewEchallanTab();

        // Both refusals happen before any request: an empty field gives EnterVehicleNo, and a
        // five-character entry such as AB123 gives EnterValidVehicleNo.
        search(home, "");
        assertEquals(home.getString(R.string.EnterVehicleNo), ShadowToast.getTextOfLatestToast());
        assertFalse(app.hasQueuedTasks());

        search(home, "AB123");
        assertEquals(home.getString(R.string.EnterValidVehicleNo), ShadowToast.getTextOfLatestToast());
        assertFalse(app.hasQueuedTasks());
    }

    @Test
    public void aFoundNumberOpensItsVehicleDetail() throws Exception {
        HomeActivity home = viewEchallanTab();
        // The typed EF9012 comes back on the detail screen as GJ05EF9012, so the fragment adds the
        // GJ05 prefix before asking; the field is cleared after a success.
        search(home, "EF9012");
        app.runTasks();

        VehicleDetailActivity detail = app.follow(home, VehicleDetailActivity.class);
        assertEquals("GJ05EF9012", text(detail, R.id.tvVehicleNo));
        assertEquals("", text(home, R.id.edEchallan));
    }

    @Test
    public void aRefusedNumberShowsTheServersMessage() throws Exception {
        HomeActivity home = viewEchallanTab();
        // For a number the server refuses, its message, which names the prefixed number
        // GJ051234AB, shows in tvError and no screen opens.
        search(home, "1234AB");
        app.runTasks();

        TextView error = home.findViewById(R.id.tvError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Invalid vehicle number GJ051234AB", error.getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheAlertAndSendsNothing() throws Exception {
        HomeActivity home = viewEchallanTab();
        // Going offline only after the home screen has loaded isolates the search's own connection
        // check.
        AppRunner.goOffline();
        search(home, "AB1234");

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.intertnet_not_connected),
                ((TextView) alert.findViewById(R.id.txtErrorDesc)).getText().toString());
        assertFalse(app.hasQueuedTasks());
        // OK only closes the alert; the home screen stays open.
        alert.findViewById(R.id.btnOkAlert).performClick();
        assertFalse(alert.isShowing());
    }

    private HomeActivity viewEchallanTab() throws Exception {
        HomeActivity home = app.launchToHome(AppRunner.DEVICE_WITH_VEHICLES);
        home.findViewById(R.id.btnViewEchallan).performClick();
        return home;
    }

    private static void search(HomeActivity home, String number) {
        ((EditText) home.findViewById(R.id.edEchallan)).setText(number);
        home.findViewById(R.id.btnEchallan).performClick();
    }
}
