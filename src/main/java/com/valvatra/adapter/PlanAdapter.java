/*
 * Binds a list of Referral records into rows from custom_layout_plan, each showing the investment
 * amount, the r_id value and the joining date. The adapter keeps no state beyond the list and the
 * context, so rows appear in list order and the item count follows the list size.
 */
package com.valvatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatra.pojo.Referral;
import com.valvatra.services.R;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    ArrayList<Referral> alReferral;
    Context context;

    public PlanAdapter(ArrayList<Referral> alReferral, Context context) {
        this.alReferral = alReferral;
        this.context = context;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_layout_plan,parent,false);
        // Full-width, content-height params replace those set at inflation, so each row spans the
        // RecyclerView's width.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView
                .LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        return new PlanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        // The position from RecyclerView indexes alReferral directly, so the list must not shrink
        // without the adapter being notified.
        final Referral referral = alReferral.get(position);

        holder.tvAmount.setText(referral.getInvestment_amount());
        holder.tvSrno.setText(referral.getR_id());
        holder.tvDate.setText(referral.getJoining_date());
    }

    @Override
    public int getItemCount() {
        return alReferral.size();
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder{

        TextView tvSrno, tvAmount, tvDate;

        public PlanViewHolder(View itemView) {
            super(itemView);
            tvSrno = (TextView)itemView.findViewById(R.id.textViewVpSrno);
            tvAmount = (TextView)itemView.findViewById(R.id.textViewVpAmount);
            tvDate = (TextView)itemView.findViewById(R.id.textViewVpDate);
        }
    }
}
