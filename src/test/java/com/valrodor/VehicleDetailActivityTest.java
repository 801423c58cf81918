/*
 * Robolectric tests for the vehicle detail screen. Each test starts VehicleDetailActivity with a
 * GetChallanObj string extra and checks which views it fills, shows or hides. The first test also
 * clicks through to EchallanListActivity, checks the extras it received, and then presses Up.
 */
package com.valrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valrodor.activity.EchallanListActivity;
import com.valrodor.activity.VehicleDetailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VehicleDetailActivityTest extends AppTestCase {

    private VehicleDetailActivity open(String regno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailActivity.class)
                .putExtra("GetChallanObj", lookup(regno));
        // setup() takes the activity through create, start and resume, so its views are filled
        // before the asserts read them.
        return Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheVehicleAndOpensItsChallanListThenUpCloses() throws Exception {
        VehicleDetailActivity detail = open("GJ05AB1234");
        assertEquals("GJ05AB1234", text(detail, R.id.tvVehicleNo));
        assertEquals("Motor Car", text(detail, R.id.tvVehicleType));
        assertEquals("Maruti Swift", text(detail, R.id.tvVehicleName));
        assertEquals("White", text(detail, R.id.tvColor));
        assertEquals(View.GONE, detail.findViewById(R.id.tvNoEchallanIssue).getVisibility());

        detail.findViewById(R.id.btnViewAllChallan).performClick();
        EchallanListActivity list = app.follow(detail, EchallanListActivity.class);
        assertEquals("GJ05AB1234", list.getTitle().toString());
        // The list screen gets the charges as a JSON array string in GetChargeObj, and this
        // vehicle must hand over three of them.
        assertEquals(3, new JSONArray(list.getIntent().getStringExtra("GetChargeObj")).length());

        // Clicking android.R.id.home is the action-bar Up press, and the detail screen must finish
        // rather than open another screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aVehicleWithNoRecordShowsNoEchallanIssued() {
        VehicleDetailActivity detail = open("GJ05ZZ9999");
        assertEquals("GJ05ZZ9999", text(detail, R.id.tvVehicleNo));
        // For a number with no record, the type, name and colour rows and the list button must all
        // be GONE, not just left empty.
        for (int id : new int[]{R.id.llyVehicleType, R.id.llyVehicleName, R.id.llyColor, R.id.btnViewAllChallan}) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvNoEchallanIssue).getVisibility());
    }

    @Test
    public void anUnreadableVehicleOffersNoChallanList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailActivity.class)
                .putExtra("GetChallanObj", "Service Unavailable");
        VehicleDetailActivity detail = Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.btnViewAllChallan).getVisibility());
    }
}
