/*
 * Covers the challan list screen. It reads the vehicle number and a JSON array of charges from its
 * Intent, sums the paid and pending amounts, colours each row by status and shows ads from the
 * keys stored at registration. open builds the screen through setup, so it is created and resumed
 * before the checks. The interstitial tests read what the ad code logs under the InterstitialAd
 * tag.
 */
package com.valrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.valrodor.activity.EchallanListActivity;
import com.valrodor.utils.Preferences;
import com.valrodor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

public class EchallanListActivityTest extends AppTestCase {

    /**
     * Charges travel as JSON text in the GetChargeObj extra, the way the home screen sends them.
     */
    private static EchallanListActivity open(String vehicleNo, String charges) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EchallanListActivity.class)
                .putExtra("VehicleNo", vehicleNo)
                .putExtra("GetChargeObj", charges);
        return Robolectric.buildActivity(EchallanListActivity.class, intent).setup().get();
    }

    @Test
    public void totalsCountPaidAndPendingOnlyAndRowsAreColouredByStatus() throws Exception {
        JSONArray charges = new JSONObject(lookup("GJ05AB1234")).getJSONObject("data").getJSONArray("charge");
        // Appends a copy of the paid first charge, marked Waived. The three real rows give 500
        // paid and 1300 pending, and the totals stay 500 and 1300, so a status other than paid or
        // pending counts toward neither total.
        charges.put(new JSONObject(charges.getJSONObject(0).toString()).put("Payment Status", "Waived"));
        EchallanListActivity list = open("GJ05AB1234", charges.toString());

        String rs = list.getString(R.string.rs);
        assertEquals("Total Paid:- " + rs + "500", text(list, R.id.tvPaidAmount));
        assertEquals("Total Unpaid:- " + rs + "1300", text(list, R.id.tvUnpaidAmount));
        ListView rows = list.findViewById(R.id.lvEchallan);
        // Four rows: the three returned by the server plus the waived copy.
        assertEquals(4, rows.getAdapter().getCount());
        int green = list.getResources().getColor(R.color.green);
        int red = list.getResources().getColor(R.color.red);
        // Row 0 is paid and shown green in both its amount text and its status background; row 1
        // is pending and shown red.
        View paid = rows.getAdapter().getView(0, null, rows);
        assertEquals(rs + "500", ((TextView) paid.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals(green, ((TextView) paid.findViewById(R.id.tvAmount)).getCurrentTextColor());
        assertEquals(green, ((ColorDrawable) paid.findViewById(R.id.tvStatus).getBackground()).getColor());
        View pending = rows.getAdapter().getView(1, null, rows);
        assertEquals(red, ((TextView) pending.findViewById(R.id.tvAmount)).getCurrentTextColor());
        assertEquals(red, ((ColorDrawable) pending.findViewById(R.id.tvStatus).getBackground()).getColor());
    }

    @Test
    public void anEmptyListHidesTheTotalsAndUpCloses() {
        // An empty array hides both totals and the list and shows the no-data text.
        EchallanListActivity list = open("GJ05CD5678", "[]");
        assertEquals(View.GONE, list.findViewById(R.id.tvPaidAmount).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tvUnpaidAmount).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNodataFound).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lvEchallan).getVisibility());

        // The action bar's up item finishes the screen.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void storedKeysFillTheBannerAndShowTheInterstitialWhileTheScreenIsUp() throws Exception {
        Preferences.setBannerKeyList(new ArrayList<>(Arrays.asList("banner-0", "banner-1")));
        Preferences.setFullScreenKeyList(new ArrayList<>(Arrays.asList("fullscreen-0", "fullscreen-1")));
        EchallanListActivity list = open("GJ05CD5678", "[]");

        LinearLayout banner = list.findViewById(R.id.banner1);
        assertEquals(1, banner.getChildCount());
        // This screen takes the entry at index 1 of each key list; registration fills those lists
        // in the order vehicle detail, then echallan list.
        assertEquals("banner-1", ((AdView) banner.getChildAt(0)).getAdUnitId());
        assertEquals(Arrays.asList("Interstitial shown: fullscreen-1"), interstitialLogs());
    }

    @Test
    public void anInterstitialThatLoadsWhenNoScreenIsUpIsNotShown() throws Exception {
        Preferences.setFullScreenKeyList(new ArrayList<>(Arrays.asList("fullscreen-0", "fullscreen-1")));
        // With checkFullscreen false, and the screen only created and never resumed, a loaded
        // interstitial must not be shown; idling the looper delivers the load.
        Utils.checkFullscreen = false;
        Robolectric.buildActivity(EchallanListActivity.class, new Intent()
                .putExtra("GetChargeObj", "[]")).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitialLogs().isEmpty());
    }

    @Test
    public void withNoStoredKeysNoAdIsShown() {
        // No key lists were stored, so no banner view is added and no interstitial is logged.
        EchallanListActivity list = open("GJ05CD5678", "[]");
        assertEquals(0, ((LinearLayout) list.findViewById(R.id.banner1)).getChildCount());
        assertTrue(interstitialLogs().isEmpty());
    }

    private static ArrayList<String> interstitialLogs() {
        ArrayList<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            // Only info-level entries count as shows.
            if (item.type == Log.INFO) {
                shown.add(item.msg);
            }
        }
        return shown;
    }
}
