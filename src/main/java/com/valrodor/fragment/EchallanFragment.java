/*
 * Fragment with two tabs: the user's vehicles, and a lookup of challans by vehicle number. The
 * vehicle list is fetched with a GET that includes the stored user id. A lookup posts a
 * six-character entry with a fixed prefix. Each request runs in an AsyncTask behind a
 * non-cancelable progress dialog, and results reach the next activity as JSON strings in intent
 * extras. Two static flags in Utils are shared: checkFullscreen spans resume to destroy, and
 * isMyVehicleApiCall asks for a reload on the next resume.
 */
package com.valrodor.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrodor.R;
import com.valrodor.activity.EchallanListActivity;
import com.valrodor.activity.VehicleDetailActivity;
import com.valrodor.adapter.VehicleListAdapter;
import com.valrodor.utils.Constants;
import com.valrodor.utils.Preferences;
import com.valrodor.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EchallanFragment extends Fragment implements View.OnClickListener
{
    private LinearLayout llytViewEchallan, llytMyVehicle;
    private EditText edEchallan;
    private Button btnEchallan;
    private ListView lvEchallan;
    private VehicleListAdapter adapter;
    private Button btnMyVehicle,btnViewEchallan;
    /**
     * Set in onClick just before GetEChallanOperation starts; the background task reads this
     * field, so it holds the last entry that passed validation.
     */
    private String bikeNo = "";
    private TextView tvError,tvNodataFound;

    public EchallanFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_e_challan, container, false);
        // findViews must run first because myVehicle uses edEchallan; the vehicle list is fetched
        // each time the view is created.
        findViews(view);
        myVehicle();
        return view;
    }

    private void findViews(View rootView)
    {
        llytViewEchallan = rootView.findViewById(R.id.llytViewEchallan);
        llytMyVehicle = rootView.findViewById(R.id.llytMyVehicle);
        edEchallan = rootView.findViewById(R.id.edEchallan);
        btnEchallan = rootView.findViewById(R.id.btnEchallan);
        tvError = rootView.findViewById(R.id.tvError);
        lvEchallan = rootView.findViewById(R.id.lvEchallan);
        tvNodataFound = rootView.findViewById(R.id.tvNodataFound);
        btnMyVehicle = rootView.findViewById(R.id.btnMyVehicle);
        btnViewEchallan= rootView.findViewById(R.id.btnViewEchallan);

        // The fragment handles all three buttons; onClick tells them apart by reference identity.
        btnMyVehicle.setOnClickListener(this);
        btnViewEchallan.setOnClickListener(this);
        btnEchallan.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume but cleared only in onDestroy, so it stays true while the fragment
        // is paused.
        Utils.checkFullscreen = true;
        if (Utils.isMyVehicleApiCall){
            // The flag is cleared before reloading, so each time it is set produces a single
            // fetch.
            Utils.isMyVehicleApiCall = false;
            myVehicle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    @Override
    public void onClick(View v)
    {
        // Runs for every click, before the button is identified.
        Utils.keyBoardHide(btnEchallan, getActivity());
        if (v == btnEchallan)
        {
            tvError.setVisibility(View.GONE);
            bikeNo = edEchallan.getText().toString();
            // Only the length is checked, not the characters: "AB1234" passes, "1234" gets the
            // invalid-number message, and an empty field gets the enter-number message.
            if (bikeNo.isEmpty()) {
                Utils.ShowToast(getString(R.string.EnterVehicleNo));
            } else if (bikeNo.length() != 6){
                Utils.ShowToast(getString(R.string.EnterValidVehicleNo));
            } else {
                Utils.hideKeyBoard(edEchallan, getActivity());
                // The task starts only when the check reports a connection.
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new GetEChallanOperation().execute();
                }
            }
        } else if (v == btnMyVehicle) {
            // Switching tabs swaps the panel visibility and inverts the button colours, so the
            // selected tab has a white background with accent-coloured text.
            llytMyVehicle.setVisibility(View.VISIBLE);
            llytViewEchallan.setVisibility(View.GONE);
            btnMyVehicle.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            btnViewEchallan.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            btnMyVehicle.setTextColor(getResources().getColor(R.color.colorAccent));
            btnViewEchallan.setTextColor(getResources().getColor(R.color.colorWhite));
            Utils.hideKeyBoard(edEchallan, getActivity());
            // The vehicle list is fetched again each time this tab is chosen.
            myVehicle();
        } else if (v == btnViewEchallan) {
            llytMyVehicle.setVisibility(View.GONE);
            llytViewEchallan.setVisibility(View.VISIBLE);
            btnMyVehicle.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            btnViewEchallan.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            btnMyVehicle.setTextColor(getResources().getColor(R.color.colorWhite));
            btnViewEchallan.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    private void myVehicle()
    {
        Utils.hideKeyBoard(edEchallan, getActivity());
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GetMyVehicleOperation().execute();
        }
    }

    /**
     * Loads the user's vehicles and binds them to lvEchallan, with a click handler on each row.
     */
    private class GetMyVehicleOperation extends AsyncTask<Void, Void, String> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // For example, a user id of 42 requests MainUrl + echallan + "/42".
            return Utils.HttpUrlGetRequest(Constants.MainUrl + Constants.echallan + "/" + Preferences.getUserId());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed before parsing, so it closes even when the response
                // cannot be parsed.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // The inner catch takes JSON errors; the outer catch takes any other runtime
                // exception thrown while the views are updated.
                try {
                    JSONObject Response = new JSONObject(result);
                    // getJSONArray throws when "data" is absent, leaving the previous adapter and
                    // visibility unchanged.
                    final JSONArray jEchallanArray = Response.getJSONArray(Constants.data);
                    // An empty array still gets an adapter; only the no-data text and list
                    // visibility differ.
                    if (jEchallanArray.length() > 0) {
                        tvNodataFound.setVisibility(View.GONE);
                        lvEchallan.setVisibility(View.VISIBLE);
                    } else {
                        tvNodataFound.setVisibility(View.VISIBLE);
                        lvEchallan.setVisibility(View.GONE);
                    }

                    adapter = new VehicleListAdapter(getActivity(), jEchallanArray);
                    lvEchallan.setAdapter(adapter);
                    // The listener captures the same final array the adapter shows, so a click
                    // position maps to the displayed row.
                    lvEchallan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            Intent i = new Intent(getActivity(), EchallanListActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                // Passes the registration number and the row's charge array
                                // serialized as a string; if either key is missing, the exception
                                // is logged and the activity still starts without that extra.
                                i.putExtra("VehicleNo", jEchallanArray.getJSONObject(position).getString(Constants.Regno));
                                i.putExtra("GetChargeObj", jEchallanArray.getJSONObject(position).getJSONArray(Constants.charge).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(i);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the entered vehicle number and opens the detail screen when the response flag is true.
     */
    private class GetEChallanOperation extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<>();
            // The fixed prefix is joined to the six characters, so "AB1234" is sent as
            // "GJ05AB1234".
            KeyParams.put(Constants.regno, "GJ05" + bikeNo);
            return Utils.ResponsePostMethod(Constants.MainUrl + Constants.getchallan, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                try {
                    JSONObject Response = new JSONObject(result);
                    // getString turns a boolean into text, so both a JSON true and the string
                    // "true" match here.
                    if (Response.getString(Constants.flag).equals("true")) {
                        // The input is cleared on success, and the whole response object is
                        // forwarded as a string.
                        edEchallan.setText("");
                        Intent i = new Intent(getActivity(), VehicleDetailActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("GetChallanObj", Response.toString());
                        startActivity(i);
                    } else {
                        // tvError was hidden at the start of the click, so it shows only this
                        // response's message.
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(Response.getString(Constants.message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
