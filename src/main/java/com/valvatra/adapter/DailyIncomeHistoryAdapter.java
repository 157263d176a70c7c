/*
 * Displays daily income entries and filters them by text. Each row shows the date, a fixed "Daily
 * Income" label, the package name, a tick icon and the amount received, and slides in the first
 * time its position is reached. The filter searches the list captured on its first run by date,
 * amount and package. publishResults then makes the matches the list the adapter reads.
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

import com.valvatra.pojo.Dailyincomehistory;
import com.valvatra.services.R;

import java.util.ArrayList;

public class DailyIncomeHistoryAdapter extends RecyclerView.Adapter<DailyIncomeHistoryAdapter.DailyIncomeViewHolder> implements Filterable {

    Context context;
    /**
     * alDailyIncome backs every bind and the item count. orig is filled from it on the first
     * filter run and stays the source for each later query.
     */
    ArrayList<Dailyincomehistory> alDailyIncome,orig;
    int lastposition=-1;

    public DailyIncomeHistoryAdapter(Context context, ArrayList<Dailyincomehistory> alDailyIncome) {
        this.context = context;
        this.alDailyIncome = alDailyIncome;
    }

    @NonNull
    @Override
    public DailyIncomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_daily_income_history,parent,false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        return new DailyIncomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyIncomeViewHolder holder, int position) {

        Dailyincomehistory dailyincomehistory = alDailyIncome.get(position);

        holder.tvDate.setText(dailyincomehistory.getDate());
        holder.tvStatus.setText("Daily Income");
        // Package "Gold" and amount "500" render as "Gold Package" and "Rs.500 Received".
        holder.tvTStatus.setText(dailyincomehistory.getD_package()+" Package");
        // Every row gets the same tick icon, whatever the item.
        holder.imgStatus.setImageResource(R.drawable.circletick);
        holder.tvAmount.setText("Rs."+dailyincomehistory.getAmount()+" Received");

        // lastposition only rises, so rows above the furthest one bound so far appear without
        // sliding.
        if(holder.getAdapterPosition()>lastposition){
            Animation animation= AnimationUtils.loadAnimation(context,R.anim.slide_in_row);
            holder.itemView.startAnimation(animation);
            lastposition=holder.getAdapterPosition();
        }
    }

    @Override
    public int getItemCount() {
        return alDailyIncome.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Log.i("kay", charSequence + "");
                final FilterResults results = new FilterResults();
                ArrayList<Dailyincomehistory> filterlist = new ArrayList<>();
                if (orig == null) {
                    orig = alDailyIncome;
                }

                if (charSequence != null)
                {
                    if (orig != null && orig.size() > 0) {

                        // Each item gets a case-insensitive substring test on date, then amount,
                        // then package. The first match adds the item and skips the rest, so no
                        // item is added twice.
                        for (Dailyincomehistory g : orig) {
                            if (g.getDate().toLowerCase()
                                    .contains(charSequence.toString().toLowerCase())) {
                                filterlist.add(g);
                                Log.i("kay", g + "");
                            } else if (g.getAmount().toLowerCase()
                                    .contains(charSequence.toString().toLowerCase())) {
                                filterlist.add(g);
                                Log.i("kay", g + "");
                            } else if (g.getD_package().toLowerCase()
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
                // The matches become the backing list, so getItemCount and binds see only them
                // until another result replaces it.
                alDailyIncome = (ArrayList<Dailyincomehistory>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull DailyIncomeViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops the slide-in on rows leaving the window so a recycled view starts still.
        holder.itemView.clearAnimation();
    }

    public class DailyIncomeViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate,tvStatus,tvAmount,tvTStatus;
        ImageView imgStatus;
        public DailyIncomeViewHolder(@NonNull View itemView) {
            super(itemView);


            tvDate = itemView.findViewById(R.id.textViewTDate);
            tvStatus=itemView.findViewById(R.id.textViewStatus);

            tvAmount=itemView.findViewById(R.id.textViewWWHAmount);
            tvTStatus=itemView.findViewById(R.id.textViewTstatus);
            imgStatus=itemView.findViewById(R.id.imageViewstatus);
        }
    }
}
