/*
 * Shows the charge list for one vehicle, handed in by the vehicle detail screen as a JSON array
 * string in the GetChargeObj extra. onCreate binds the views, loads a full-screen and a banner ad,
 * then parses the array, sums its fines into paid and unpaid totals and hands the whole array to
 * EchallanListAdapter for the list. While resumed it sets the shared Utils.checkFullscreen flag,
 * which it clears on destroy.
 */
package com.valrodor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrodor.R;
import com.valrodor.adapter.EchallanListAdapter;
import com.valrodor.utils.Constants;
import com.valrodor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EchallanListActivity extends AppCompatActivity {
    private ListView lvEchallan;
    private TextView tvPaidAmount, tvUnpaidAmount, tvNodataFound;
    private EchallanListAdapter adapter;
    private LinearLayout banner1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echallan_list);
        setTitle(getIntent().getStringExtra("VehicleNo"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViews();
        Utils.FullScreenAdLoad(1, this, 5l);
        Utils.BannerAdLoad(1, banner1, this);
        echallnList();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }


    private void findViews() {
        banner1 = findViewById(R.id.banner1);
        lvEchallan = findViewById(R.id.lvEchallan);
        tvPaidAmount = findViewById(R.id.tvPaidAmount);
        tvUnpaidAmount = findViewById(R.id.tvUnpaidAmount);
        tvNodataFound = findViewById(R.id.tvNodataFound);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Both totals start at zero and are built in one pass. A JSONException from any entry, such as
     * a fine that is not a number, stops the method before the totals, visibility or adapter are
     * set.
     */
    private void echallnList() {
        try {
            int total_paid = 0, total_unpaid = 0;

            JSONArray jEchallanArray = new JSONArray(getIntent().getStringExtra("GetChargeObj"));
            for (int i = 0; i < jEchallanArray.length(); i++) {
                JSONObject jChargeObj = jEchallanArray.getJSONObject(i);
                String status = jChargeObj.getString(Constants.PaymentStatus);
                // Only the exact statuses "Paid" and "Pending" are summed; an entry with any other
                // status counts in neither total but is still listed. For fines of 500 Paid, 300
                // Pending and 200 Paid, the totals come to 700 paid and 300 unpaid.
                if (status.equals("Paid")) {
                    total_paid += jChargeObj.getInt(Constants.FineAmount);
                } else if (status.equals("Pending")) {
                    total_unpaid += jChargeObj.getInt(Constants.FineAmount);

                }

            }
            tvPaidAmount.setText("Total Paid:- " + getString(R.string.rs) + total_paid);
            tvUnpaidAmount.setText("Total Unpaid:- " + getString(R.string.rs) + total_unpaid);
            if (jEchallanArray.length() > 0) {
                tvNodataFound.setVisibility(View.GONE);
                lvEchallan.setVisibility(View.VISIBLE);
            } else {
                // An empty array hides both totals and the list and leaves only the no-data text
                // visible.
                tvPaidAmount.setVisibility(View.GONE);
                tvUnpaidAmount.setVisibility(View.GONE);
                tvNodataFound.setVisibility(View.VISIBLE);
                lvEchallan.setVisibility(View.GONE);
            }
            adapter = new EchallanListAdapter(getApplicationContext(), jEchallanArray);
            lvEchallan.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
