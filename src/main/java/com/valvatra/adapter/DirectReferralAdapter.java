/*
 * Shows direct referrals as cards with name, user id, joining date and a status look. Tapping a
 * referral opens ViewPlanActivity for it. The status string picks the label, badge background,
 * icon and card colour together. The filter matches only user ids from the list captured on its
 * first run, and publishResults makes the matches the displayed list.
 */
package com.valvatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatra.pojo.Referral;
import com.valvatra.services.R;
import com.valvatra.services.ViewPlanActivity;

import java.util.ArrayList;

public class DirectReferralAdapter extends RecyclerView.Adapter<DirectReferralAdapter.DirectReferalViewHolder> implements Filterable {

    Context context;
    /**
     * alReferral feeds binds and the item count. orig is set from it on the first filter run and
     * serves every later query.
     */
    ArrayList<Referral> alReferral,orig;
    int lastposition=-1;

    public DirectReferralAdapter(ArrayList<Referral> alReferral, Context context) {
        this.alReferral = alReferral;
        this.context=context;
    }

    @NonNull
    @Override
    public DirectReferalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.custom_layout_direct_referral,parent,false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);


        return new DirectReferalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DirectReferalViewHolder holder, int position) {
        final Referral referral = alReferral.get(position);


        holder.tvUserName.setText(referral.getUsername());
        // User id 1024 shows as "#1024", and the joining date gets the "Joined on " prefix.
        holder.tvUserId.setText("#"+referral.getUser_id());
        holder.tvJoiningDate.setText("Joined on " +referral.getJoining_date());
        // Status "1" gives the yellow look labelled Yellow Id, "0" the green Invested look, and
        // any other string the red InActive look. Each branch sets all four views, because a
        // recycled holder would otherwise keep the previous item's badge, icon or colour.
        if(referral.getStatus().equals("1")){
            holder.tvStatus.setText("Yellow Id");
            holder.tvUserId.setBackgroundResource(R.drawable.uppercurveyellow);
            holder.ivStatus.setImageResource(R.drawable.yellowid);
            holder.cdback.setCardBackgroundColor(context.getResources().getColor(R.color.wallet4));
        }else if (referral.getStatus().equals("0")){
            holder.tvStatus.setText("Invested");
            holder.tvUserId.setBackgroundResource(R.drawable.uppercurvegreen);
            holder.ivStatus.setImageResource(R.drawable.greenid);
            holder.cdback.setCardBackgroundColor(context.getResources().getColor(R.color.wallet3));
        }else {
            holder.tvStatus.setText("InActive");
            holder.tvUserId.setBackgroundResource(R.drawable.uppercurvered);
            holder.ivStatus.setImageResource(R.drawable.redid);
            holder.cdback.setCardBackgroundColor(context.getResources().getColor(R.color.wallet5));
        }

        // Slides in only rows past the furthest position animated so far, so scrolling back up
        // doesn't replay it.
        if (holder.getAdapterPosition()>lastposition){
            Animation animation= AnimationUtils.loadAnimation(context,R.anim.slide_in_row);
            holder.itemView.startAnimation(animation);
            lastposition=holder.getAdapterPosition();
        }

        // The listener closes over this bind's referral and is replaced on every bind. Each tap
        // therefore sends the current row's user id and raw status string to ViewPlanActivity.
        holder.llplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewPlanActivity.class);
                intent.putExtra("user_id", referral.getUser_id());
                intent.putExtra("user_status", referral.getStatus());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return alReferral.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Log.i("kay", charSequence + "");
                final FilterResults results = new FilterResults();
                ArrayList<Referral> filterlist = new ArrayList<>();
                if (orig == null) {
                    orig = alReferral;
                }

                if (charSequence != null)
                {
                    if (orig != null && orig.size() > 0) {

                        // Only the user id is compared, case-insensitively. Query "24" keeps ids
                        // 1024 and 2450 but drops 1042, and an empty query keeps every item.
                        for (Referral g : orig) {
                            if (g.getUser_id().toLowerCase()
                                    .contains(charSequence.toString().toLowerCase())) {
                                filterlist.add(g);
                                Log.i("kay", g + "");
                            }
                        }
                    }

                    results.values = filterlist;

                }
                return results;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The matches replace alReferral, and notifyDataSetChanged rebinds visible rows
                // from them.
                alReferral = (ArrayList<Referral>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull DirectReferalViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears the slide-in when a row leaves the window so it isn't carried into reuse.
        holder.itemView.clearAnimation();
    }

    /**
     * llplan is the tappable area that opens the plan, and cdback is the card whose colour follows
     * status.
     */
    public class DirectReferalViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus,tvJoiningDate,tvUserId,tvUserName;

        LinearLayout llplan;
        ImageView ivStatus;
        CardView cdback;

        public DirectReferalViewHolder(@NonNull View itemView) {
            super(itemView);
            ivStatus=itemView.findViewById(R.id.imageViewDRStatus);
            tvStatus=itemView.findViewById(R.id.textViewDRStatus);
            llplan=itemView.findViewById(R.id.textViewDRViewPlan);
            tvJoiningDate=itemView.findViewById(R.id.textViewDRdate);
            tvUserId=itemView.findViewById(R.id.textViewDRuserid);
            tvUserName=itemView.findViewById(R.id.textViewDRname);
            cdback=itemView.findViewById(R.id.cardViewDirectReferral);
        }
    }
}
