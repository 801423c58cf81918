/*
 * Shows a JSON array of challan records as list rows, one row per array element. Each row view
 * stores its holder in its tag, so recycled rows skip the view lookups. getCount and getView both
 * read the same array. getItem returns only a row's challan number.
 */
package com.valrodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrodor.R;
import com.valrodor.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EchallanListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * The constructor replaces this initial array with the caller's array reference, so a null
     * argument makes getCount throw a NullPointerException.
     */
    private JSONArray JsonArray = new JSONArray();
    private LayoutInflater inflater;

    public EchallanListAdapter(Context context, JSONArray myList)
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
        // Stays empty when the element has no challan-number key, or when position is not an
        // object index, because org.json getters throw JSONException in both cases.
        String EchallanNo = "";
        try {
            EchallanNo = JsonArray.getJSONObject(position).getString(Constants.ChallanNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return EchallanNo;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must identify rows by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        // A null convertView means the row is new: inflate it and attach a holder. Otherwise the
        // holder cached in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_echallan_detail, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // A missing key shows as empty text, so no field keeps the recycled view's text.
        try
        {
            JSONObject jRowData = JsonArray.getJSONObject(position);
            mViewHolder.tvEchallanNo.setText(jRowData.optString(Constants.ChallanNumber));
            // The amount follows the currency string resource; for example, FineAmount "500" shows
            // as that resource text followed by "500".
            mViewHolder.tvAmount.setText(context.getString(R.string.rs) + jRowData.optString(Constants.FineAmount));

            String status = jRowData.optString(Constants.PaymentStatus);
            mViewHolder.tvStatus.setText(status);
            // Only the exact, case-sensitive values "Paid" and "Pending" set colours; any other
            // status keeps whatever colours the reused view already had.
            if (status.equals("Paid")) {
                mViewHolder.tvAmount.setTextColor(context.getResources().getColor(R.color.green));
                mViewHolder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
            } else if (status.equals("Pending")) {
                mViewHolder.tvAmount.setTextColor(context.getResources().getColor(R.color.red));
                mViewHolder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
            }
            mViewHolder.tvPlace.setText(jRowData.optString(Constants.OffensePlace));
            mViewHolder.tvDate.setText(jRowData.optString(Constants.Date));
            mViewHolder.tvReason.setText(jRowData.optString(Constants.OffenseType));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

    private class MyViewHolder {
        TextView tvEchallanNo,tvAmount,tvStatus,tvPlace,tvDate,tvReason;
        public MyViewHolder(View item) {

            tvEchallanNo = item.findViewById(R.id.tvEchallanNo);
            tvReason = item.findViewById(R.id.tvReason);
            tvAmount = item.findViewById(R.id.tvAmount);
            tvDate = item.findViewById(R.id.tvDate);
            tvPlace = item.findViewById(R.id.tvPlace);
            tvStatus = item.findViewById(R.id.tvStatus);

        }
    }
}
