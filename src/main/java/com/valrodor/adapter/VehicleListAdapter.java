/*
 * Shows a JSON array of vehicle records as list rows, with the registration number, type, name and
 * colour. When type, name and colour are all JSON null, the last three are hidden. Rows reuse a
 * holder cached in each view's tag. getItem reads a challan-number key from the row, not a vehicle
 * field.
 */
package com.valrodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrodor.R;
import com.valrodor.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * The constructor overwrites this with the caller's array reference; getCount on a null
     * argument throws.
     */
    private JSONArray JsonArray = new JSONArray();
    private LayoutInflater inflater;

    public VehicleListAdapter(Context context, JSONArray myList)
    {
        this.JsonArray = myList;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return JsonArray.length();
    }

    @Override
    public Object getItem(int position)
    {
        String EchallanNo = "";
        try {
            // Yields an empty string when the row has no challan-number key or the position is not
            // an object.
            EchallanNo = JsonArray.getJSONObject(position).getString(Constants.ChallanNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return EchallanNo;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0; the position is the only row identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_vehicle_detail, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // getString throws when any of the four keys is absent, so such a row skips every setText
        // and visibility change below and keeps the reused view's content. A JSON null value is
        // returned by Android's org.json getString as the text "null".
        try {
            JSONObject jRowData = JsonArray.getJSONObject(position);
            String VehicleNo = jRowData.getString(Constants.Regno);
            String VehicleType = jRowData.getString(Constants.VehicleType);
            String Vehicle = jRowData.getString(Constants.Vehicle);
            String Color = jRowData.getString(Constants.Color);

            mViewHolder.tvVehicleNo.setText(VehicleNo);
            mViewHolder.tvVehicleType.setText(VehicleType);
            mViewHolder.tvVehicleName.setText(Vehicle);
            mViewHolder.tvColor.setText(Color);

            // All three must be "null" to hide the details; with type "Bike" and the other two
            // null, every view stays visible.
            if ((VehicleType.equals("null")) && (Vehicle.equals("null")) && (Color.equals("null"))) {
                mViewHolder.tvVehicleType.setVisibility(View.GONE);
                mViewHolder.llyColor.setVisibility(View.GONE);
                mViewHolder.llyVehicleName.setVisibility(View.GONE);
            } else {
                // Visibility is restored explicitly because a reused view may have been hidden by
                // an earlier row.
                mViewHolder.tvVehicleType.setVisibility(View.VISIBLE);
                mViewHolder.llyColor.setVisibility(View.VISIBLE);
                mViewHolder.llyVehicleName.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return convertView;
    }

    private class MyViewHolder {
        private TextView tvColor;
        private TextView tvVehicleName;
        private TextView tvVehicleType;
        private TextView tvVehicleNo;
        private LinearLayout llyColor;
        private LinearLayout llyVehicleName;

        public MyViewHolder(View item) {
            llyVehicleName = item.findViewById(R.id.llyVehicleName);
            llyColor = item.findViewById(R.id.llyColor);
            tvVehicleNo = item.findViewById(R.id.tvVehicleNo);
            tvVehicleType = item.findViewById(R.id.tvVehicleType);
            tvVehicleName = item.findViewById(R.id.tvVehicleName);
            tvColor = item.findViewById(R.id.tvColor);
        }
    }
}
