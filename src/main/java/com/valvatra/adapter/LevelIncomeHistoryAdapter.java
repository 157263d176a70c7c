/*
 * Shows level income history entries as animated rows, each with date, level, amount, referral id
 * and referral name, and filters them by a text query. Binding formats the Levelincomehistory at a
 * position into labelled strings. getFilter matches the query against five fields of each entry in
 * the full list, which is saved in orig on the first search. publishResults then swaps the matches
 * into alLevelIncome and redraws. Rows slide in the first time they reach a position further down
 * than any before, and they stop animating when detached.
 */
package com.valvatra.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatra.pojo.Levelincomehistory;
import com.valvatra.services.R;

import java.util.ArrayList;

public class LevelIncomeHistoryAdapter extends RecyclerView.Adapter<LevelIncomeHistoryAdapter.LevelIncomeViewHolder> implements Filterable {

    Context context;
    /**
     * Displayed list, replaced by each filter result; binding and getItemCount read it.
     */
    ArrayList<Levelincomehistory> alLevelIncome;
    /**
     * Full list, taken from alLevelIncome on the first search so later queries are not run only
     * against earlier matches.
     */
    ArrayList<Levelincomehistory> orig;
    /**
     * Highest adapter position already animated. -1 lets the first row animate.
     */
    int lastposition=-1;
    public LevelIncomeHistoryAdapter(Context context, ArrayList<Levelincomehistory> alLevelIncome) {
        this.context = context;
        this.alLevelIncome = alLevelIncome;
    }

    @NonNull
    @Override
    public LevelIncomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_level_income_history,parent,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LevelIncomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelIncomeViewHolder holder, int position) {

        Levelincomehistory levelincomehistory = alLevelIncome.get(position);
        holder.tvDate.setText(levelincomehistory.getDate());
        // The level text is shown with " Income" appended, and the amount is wrapped in a label;
        // for example, amount "150" becomes "Rs.150 Received".
        holder.tvStatus.setText(levelincomehistory.getLevel()+" Income");
        holder.tvAmount.setText("Rs."+levelincomehistory.getAmount()+ " Received");
        holder.tvReferId.setText("Ref.id : "+levelincomehistory.getRef_id());
        holder.tvRefName.setText("Ref.name :"+levelincomehistory.getRef_name());
        // Plays the slide-in only past the furthest position already animated, so scrolling back
        // up shows rows without motion.
        if (holder.getAdapterPosition() > lastposition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_row);
            holder.itemView.startAnimation(animation);
            lastposition = holder.getAdapterPosition();
        }
    }

    @Override
    public int getItemCount() {
        return alLevelIncome.size();
    }

    @Override
    public Filter getFilter() {
        Filter filter=new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                Log.i("nik",text+"");
                FilterResults oReturn=new FilterResults();
                ArrayList<Levelincomehistory> results=new ArrayList<>();
                // Assigned only while null, so orig stays the list held at the first search.
                if (orig == null)
                    orig = alLevelIncome;

                if (text!= null) {

                    if (orig != null && orig.size() > 0) {
                        for (Levelincomehistory levelincomehistory : orig) {
                            // Each entry is tested as a case-insensitive substring on date,
                            // amount, level, ref id and ref name in that order. The first matching
                            // field adds it, so an entry is added at most once. For example, the
                            // query "50" matches an amount of "1500". An empty query matches every
                            // entry.
                            if (levelincomehistory.getDate().toLowerCase().contains(text.toString().toLowerCase())) {

                                results.add(levelincomehistory);
                                Log.i("nik",levelincomehistory+"");
                            }
                            else if (levelincomehistory.getAmount().toLowerCase().contains(text.toString().toLowerCase())) {

                                results.add(levelincomehistory);
                                Log.i("nik",levelincomehistory+"");
                            }
                            else if (levelincomehistory.getLevel().toLowerCase().contains(text.toString().toLowerCase())) {

                                results.add(levelincomehistory);
                                Log.i("nik",levelincomehistory+"");
                            }
                            else if (levelincomehistory.getRef_id().toLowerCase().contains(text.toString().toLowerCase())) {

                                results.add(levelincomehistory);
                                Log.i("nik",levelincomehistory+"");
                            }
                            else if (levelincomehistory.getRef_name().toLowerCase().contains(text.toString().toLowerCase())) {

                                results.add(levelincomehistory);
                                Log.i("nik",levelincomehistory+"");
                            }
                        }
                    }
                    // Only a non-null query fills values; with a null query the FilterResults
                    // carries no values.
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering. It replaces the displayed list
                // and rebinds every visible row from it.
                alLevelIncome = (ArrayList<Levelincomehistory>)results.values;
                notifyDataSetChanged();
            }

        };
        return filter;
    }

    /**
     * Holds the row's text views and status image, looked up once per inflated view.
     */
    public class LevelIncomeViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus,tvAmount,tvDate,tvReferId,tvRefName;
        ImageView imgStatus;
        public LevelIncomeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.textViewTDate);
            tvStatus = itemView.findViewById(R.id.textViewStatus);
            tvAmount = itemView.findViewById(R.id.textViewWWHAmount);
            tvReferId = itemView.findViewById(R.id.textViewRefranceId);
            tvRefName = itemView.findViewById(R.id.textViewReferanceName);
            imgStatus = itemView.findViewById(R.id.imageViewstatus);


        }
    }
    /**
     * Cancels any slide-in still running when the row scrolls away, so a recycled view does not
     * carry it into its next bind.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull LevelIncomeViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

}
