/*
 * Shows a list of Myplan records as investment rows with a date, an amount, the validity text and
 * a progress bar. Clicking a row's status text opens InvoiceActivity for that plan.
 * onBindViewHolder fills each row, sets the bar from validity days out of 500, and slides a row in
 * only the first time its position passes the highest one shown so far. getFilter narrows alMyPlan
 * with a case-insensitive substring and swaps the matches in. It keeps the first list it saw in
 * orig, so later queries still search the full set.
 */
package com.valvatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatra.pojo.Myplan;
import com.valvatra.services.InvoiceActivity;
import com.valvatra.services.R;

import java.util.ArrayList;

public class MyPlanAdapter extends RecyclerView.Adapter<MyPlanAdapter.MyPlanViewHolder> implements Filterable {
    Context context;
    ArrayList<Myplan> alMyPlan;
    /**
     * Highest adapter position that has played the slide-in animation. It starts at -1 so row 0
     * animates on its first bind.
     */
    int lastposition = -1;
    /**
     * Full list, captured on the first filter run and reused as the search source, so a wider
     * query after a narrow one still finds every plan.
     */
    ArrayList<Myplan>orig;

    public MyPlanAdapter(Context context,ArrayList<Myplan> alMyPlan) {
        this.context = context;
        this.alMyPlan = alMyPlan;
    }

    @Override
    public MyPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_my_plan,parent,false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new MyPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyPlanViewHolder holder, int position) {

        final Myplan myplan = alMyPlan.get(position);
        // Created during binding on the UI thread, so runnables posted to it run on that thread,
        // where the ProgressBar may be touched.
        final Handler handler = new Handler();

        holder.tvDate.setText(myplan.getDate());
        holder.tvStatus.setText("Investment");
        holder.tvAmount.setText("Rs."+myplan.getPackage_amount());
        holder.tvProgress.setText(myplan.getValidity_days());

        // Validity days as a share of 500. For example, "250" gives 250 / 500 * 100 = 50.0, which
        // the posted runnable turns into progress 50. A validity string that is not a number makes
        // parseDouble throw here.
        final Double percent = (Double.parseDouble(myplan.getValidity_days()) / 500) * 100.0;
        Log.i("vic", "percent=>" + String.format("%.0f", percent));
        // The holder may be bound to another plan before the post runs; the tag tells.
        holder.progressStatus.setTag(myplan);

        // The background thread only posts the progress update back through handler and then
        // sleeps 16 ms; the bar itself is set on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.progressStatus.getTag() == myplan) {
                            // "%.0f" rounds half up before parsing, so a percent of 37.5 becomes
                            // progress 38.
                            holder.progressStatus.setProgress(Integer.parseInt(String.format("%.0f", percent)));
                        }
                    }
                });
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Rows animate only at positions beyond lastposition. Once rows 0 to 5 have been shown,
        // rebinding row 3 on a scroll back plays nothing.
        if (holder.getAdapterPosition() > lastposition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_row);
            holder.itemView.startAnimation(animation);
            lastposition = holder.getAdapterPosition();
        }

        // The listener captures this bind's myplan, so each rebind replaces it with the current
        // plan's user id and invoice.
        holder.tvTStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, InvoiceActivity.class);
                i.putExtra("userid", myplan.getUser_id());
                i.putExtra("pid", myplan.getInvoice());
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return alMyPlan.size();
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the list swap and notifyDataSetChanged happen on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.i("nik",""+constraint);
                FilterResults filterResults = new FilterResults();
                ArrayList<Myplan> filteredList = new ArrayList<>();
                // Only the first call stores the list; from then on orig stays the source while
                // alMyPlan holds the filtered results.
                if (orig == null) {
                    orig = alMyPlan;
                }
                if (constraint != null) {
                    if (orig != null && orig.size() > 0) {
                        // The else-if chain tests date, then package amount, then validity days,
                        // so a plan matching several fields is added once. An empty constraint
                        // keeps every plan, since every string contains "".
                        for (final Myplan g : orig) {
                            if (g.getDate().toLowerCase().contains(constraint.toString().toLowerCase())){
                                filteredList.add(g);
                                Log.i("nik",""+g);
                            }
                            else if(g.getPackage_amount().toLowerCase().contains(constraint.toString().toLowerCase())){
                                filteredList.add(g);
                                Log.i("nik",""+g);
                            }
                            else if(g.getValidity_days().toLowerCase().contains(constraint.toString().toLowerCase())){
                                filteredList.add(g);
                                Log.i("nik",""+g);
                            }
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the bound list; getItemCount and onBindViewHolder read the new list
                // after notifyDataSetChanged.
                alMyPlan = (ArrayList<Myplan>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public void onViewDetachedFromWindow(MyPlanViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops a slide-in still running on a view that leaves the screen, so the view does not
        // carry it into its next bind.
        holder.itemView.clearAnimation();
    }

    public class MyPlanViewHolder extends RecyclerView.ViewHolder{

        TextView tvDate, tvStatus, tvAmount, tvTStatus, tvProgress;
        ProgressBar progressStatus;

        public MyPlanViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView)itemView.findViewById(R.id.textViewTDate);
            tvStatus = (TextView)itemView.findViewById(R.id.textViewStatus);
            tvAmount = (TextView)itemView.findViewById(R.id.textViewWWHAmount);
            tvTStatus = (TextView)itemView.findViewById(R.id.textViewTstatus);
            tvProgress = (TextView)itemView.findViewById(R.id.text_view_progress);
            progressStatus =  (ProgressBar)itemView.findViewById(R.id.progress_bar);
        }
    }
}
