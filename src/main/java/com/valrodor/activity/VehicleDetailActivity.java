/*
 * Shows a vehicle's registration number, type, name and colour parsed from the JSON string in the
 * GetChallanObj extra, and opens EchallanListActivity with the vehicle's charge array when the
 * view-all button is pressed. onCreate binds the views and the click listener before parsing,
 * because vehicleDetail writes into those views and may hide them. The parsed object is kept in a
 * field so onClick can take the charge array from it later. Like the list screen, it sets
 * Utils.checkFullscreen while resumed and clears it on destroy.
 */
package com.valrodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrodor.R;
import com.valrodor.utils.Constants;
import com.valrodor.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnViewAllChallan;
    private LinearLayout banner1, llyVehicleName, llyColor, llyVehicleType;
    private TextView tvVehicleType, tvVehicleName, tvColor, tvVehicleNo, tvNoEchallanIssue;
    /**
     * Defaults to "" and is passed to the list screen, which uses it as its title.
     */
    private String VehicleNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        setTitle(getString(R.string.YourVehicleDetail));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViews();
        vehicleDetail();
        Utils.FullScreenAdLoad(0, getApplicationContext(), 5l);
        Utils.BannerAdLoad(0, banner1, getApplicationContext());
    }

    private void findViews() {
        btnViewAllChallan = findViewById(R.id.btnViewAllChallan);
        banner1 = findViewById(R.id.banner1);

        llyVehicleType = findViewById(R.id.llyVehicleType);
        llyVehicleName = findViewById(R.id.llyVehicleName);
        llyColor = findViewById(R.id.llyColor);

        tvVehicleNo = findViewById(R.id.tvVehicleNo);
        tvVehicleType = findViewById(R.id.tvVehicleType);
        tvVehicleName = findViewById(R.id.tvVehicleName);
        tvColor = findViewById(R.id.tvColor);
        tvNoEchallanIssue = findViewById(R.id.tvNoEchallanIssue);

        btnViewAllChallan.setOnClickListener(this);
    }
    /**
     * Kept so onClick can pass the charge array on. It stays null if parsing fails, and the
     * view-all button is then hidden.
     */
    JSONObject jVehicleDetail = null;

    private void vehicleDetail() {
        try {
             jVehicleDetail = new JSONObject(getIntent().getStringExtra("GetChallanObj"));
            // All four values are read before any text is set, so a missing key throws
            // JSONException and leaves every text view unfilled. jVehicleDetail is already set by
            // then, so the button stays visible.
            VehicleNo = jVehicleDetail.getJSONObject(Constants.data).getString(Constants.Regno);
            String VehicleType = jVehicleDetail.getJSONObject(Constants.data).getString(Constants.VehicleType);
            String Vehicle = jVehicleDetail.getJSONObject(Constants.data).getString(Constants.Vehicle);
            String Color = jVehicleDetail.getJSONObject(Constants.data).getString(Constants.Color);
            tvVehicleNo.setText(VehicleNo);
            tvVehicleType.setText(VehicleType);
            tvVehicleName.setText(Vehicle);
            tvColor.setText(Color);
            // org.json returns the text "null" for a JSON null, so a vehicle whose type, name and
            // colour are all null or "null" shows only its number and the no-challan message, with
            // the detail rows and the button hidden.
            if (VehicleType.equals("null") && Vehicle.equals("null") && Color.equals("null")) {
                llyVehicleType.setVisibility(View.GONE);
                llyColor.setVisibility(View.GONE);
                llyVehicleName.setVisibility(View.GONE);
                btnViewAllChallan.setVisibility(View.GONE);
                tvNoEchallanIssue.setVisibility(View.VISIBLE);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Without the vehicle there is no charge list to open.
            if (jVehicleDetail == null) {
                btnViewAllChallan.setVisibility(View.GONE);
            }
        }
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

    @Override
    public void onClick(View view) {
        // The button is hidden whenever parsing left jVehicleDetail null, so it is set here. If
        // the data object has no charge array, the JSONException is caught and the list screen
        // still starts, just without GetChargeObj.
        if (view == btnViewAllChallan) {
            Intent i = new Intent(getApplicationContext(), EchallanListActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("VehicleNo", VehicleNo);
            try {
                i.putExtra("GetChargeObj", jVehicleDetail.getJSONObject(Constants.data).getJSONArray(Constants.charge).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startActivity(i);
        }
    }
}
