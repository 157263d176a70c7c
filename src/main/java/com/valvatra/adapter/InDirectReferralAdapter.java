/*
 * Lists referrals as cards showing name, id, joining date, status and invested amount, and lets
 * the user search them by user id. onBindViewHolder colours each card by its status string and
 * wires two tap targets. One hands the user id to a listener registered through the static
 * bindListener; the other opens ViewPlanActivity for that user. The filter keeps the full list in
 * orig and swaps matching entries into alReferral, which binding and getItemCount read. Rows slide
 * in the first time they appear further down than any before, and their animation is cleared on
 * detach.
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

import com.valvatra.listener.IndirectReferalListener;
import com.valvatra.pojo.Referral;
import com.valvatra.services.R;
import com.valvatra.services.ViewPlanActivity;

import java.util.ArrayList;

public class InDirectReferralAdapter extends RecyclerView.Adapter<InDirectReferralAdapter.InDirectViewHolder> implements Filterable {


    /**
     * alReferral is the displayed list and is replaced by each filter result. orig holds the full
     * list once the first search has run.
     */
    ArrayList<Referral> alReferral, orig;
    Context context;
    /**
     * Highest adapter position already animated. -1 lets position 0 slide in on its first bind.
     */
    int lastposition = -1;
    /**
     * Static, so one listener is shared by every instance of this adapter and stays until
     * bindListener is called again.
     */
    private static IndirectReferalListener categoryclick;


    public InDirectReferralAdapter(ArrayList<Referral> alReferral, Context context) {
        this.alReferral = alReferral;
        this.context = context;
    }

    @NonNull
    @Override
    public InDirectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_indirect_referral, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new InDirectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InDirectViewHolder holder, int position) {

        Referral referral = alReferral.get(position);
        holder.tvUserName.setText(referral.getUsername());
        holder.tvUserId.setText("#" + referral.getUser_id());
        holder.tvJoiningDate.setText("Joined on " + referral.getJoining_date());

        // Only the exact status "0" gets the green invested styling. Every other value takes the
        // red inactive branch.
        if (referral.getStatus().equals("0")) {
            holder.tvStatus.setText("Invested");
            holder.tvUserId.setBackgroundResource(R.drawable.uppercurvegreen);
            holder.ivStatus.setImageResource(R.drawable.greenid);
            holder.cdback.setCardBackgroundColor(context.getResources().getColor(R.color.wallet3));
        } else {
            holder.tvStatus.setText("InActive");
            holder.tvUserId.setBackgroundResource(R.drawable.uppercurvered);
            holder.ivStatus.setImageResource(R.drawable.redid);
            holder.cdback.setCardBackgroundColor(context.getResources().getColor(R.color.wallet5));
        }

        // An empty investment amount shows "Not invested". Any other value is shown as given; for
        // example, "5000" becomes "Rs.5000 invested".
        if (referral.getInvestment_amount().equals("")) {
            holder.tvAmount.setText("Not invested");
        } else {
            holder.tvAmount.setText("Rs." + referral.getInvestment_amount() + " invested");

        }
        // Animates only positions past the highest one already animated, so rows scrolled back
        // into view appear without sliding.
        if (holder.getAdapterPosition() > lastposition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_row);
            holder.itemView.startAnimation(animation);
            lastposition = holder.getAdapterPosition();
        }


        // Both listeners are set again on every bind, replacing those from the view's previous
        // item. Each captures this bind's referral, so a recycled row reports the user it now
        // shows.
        holder.llReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener bound, the tap does nothing.
                if (categoryclick != null) {

                    categoryclick.click( referral.getUser_id());

                }
            }

        });
        holder.llplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opens the plan screen from the adapter's context. The extras carry the
                // referral's user id and its raw status string.
                Intent intent = new Intent(context, ViewPlanActivity.class);
                intent.putExtra("user_id",  referral.getUser_id());
                intent.putExtra("user_status",  referral.getStatus());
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
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence text) {
                Log.i("nik", text + "");
                FilterResults oReturn = new FilterResults();
                ArrayList<Referral> results = new ArrayList<>();
                // orig is assigned only while null, so later searches keep filtering the list held
                // at the first search and not the narrowed one.
                if (orig == null)
                    orig = alReferral;

                if (text != null) {

                    if (orig != null && orig.size() > 0) {
                        for (Referral referral : orig) {
                            // Only the user id is searched, as a case-insensitive substring. For
                            // example, the query "ab1" matches id "AB123". An empty query matches
                            // every entry.
                            if (referral.getUser_id().toLowerCase().contains(text.toString().toLowerCase())) {

                                results.add(referral);
                                Log.i("nik", referral + "");
                            }
                        }
                    }
                    // values is set only for a non-null query; a null query returns the
                    // FilterResults without values.
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering. It swaps in the matches and
                // rebinds the visible rows, and getItemCount follows the new list.
                alReferral = (ArrayList<Referral>) results.values;
                notifyDataSetChanged();
            }

        };
        return filter;


    }


    /**
     * Caches the status icon, text fields, the two tap areas and the card views for one row.
     */
    public class InDirectViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStatus;
        TextView tvStatus, tvJoiningDate, tvUserId, tvUserName, tvAmount;
        LinearLayout llReferral, llplan;
        CardView cdback, cdbackone;

        public InDirectViewHolder(@NonNull View itemView) {
            super(itemView);
            ivStatus = itemView.findViewById(R.id.imageViewDRStatus);
            tvStatus = itemView.findViewById(R.id.textViewDRStatus);
            llReferral = itemView.findViewById(R.id.textViewDRViewReferral);
            llplan = itemView.findViewById(R.id.textViewDRViewPlan);
            tvJoiningDate = itemView.findViewById(R.id.textViewDRdate);
            tvUserId = itemView.findViewById(R.id.textViewDRuserid);
            tvUserName = itemView.findViewById(R.id.textViewDRname);
            tvAmount = itemView.findViewById(R.id.textViewDrAmount);
            cdback = itemView.findViewById(R.id.cardViewDirectReferral);
            cdbackone = itemView.findViewById(R.id.cardViewinDirectReferral);

        }
    }

    /**
     * Sets the shared static listener used by every row's referral tap. Passing null makes those
     * taps do nothing.
     */
    public static void bindListener(IndirectReferalListener categoryclick2) {

        categoryclick = categoryclick2;
    }

    /**
     * Clears a running slide-in when the row leaves the window, so the recycled view starts its
     * next bind without it.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull InDirectViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }


}
