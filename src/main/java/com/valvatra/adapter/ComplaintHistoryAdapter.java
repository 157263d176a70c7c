/*
 * Lists complaint history in a RecyclerView and supports text search over it. Each row shows
 * agent, date, complaint id, status, remark, title and who raised it. A row slides in the first
 * time its position is reached. getFilter() matches the query against the list held when filtering
 * first ran, and publishResults makes the matches the list that binds read.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatra.pojo.Complainthistory;
import com.valvatra.services.R;

import java.util.ArrayList;

public class ComplaintHistoryAdapter extends RecyclerView.Adapter<ComplaintHistoryAdapter.ComplaintViewHolder> implements Filterable {


    /**
     * arrayList is what getItemCount and onBindViewHolder read. orig stays null until the first
     * filter run, then keeps that full list so later queries search every item, not the last
     * result.
     */
    ArrayList<Complainthistory> arrayList,orig ;
    Context context;
    /**
     * Highest adapter position animated so far. Starting at -1 lets position 0 animate on its
     * first bind.
     */
    int lastposition=-1;

    public ComplaintHistoryAdapter(ArrayList<Complainthistory> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ComplaintViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.custom_layout_complaint_history,parent,false);
        // Replacing the params makes each row span the RecyclerView's width and take its own
        // content height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ComplaintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintViewHolder holder, int position) {

        Complainthistory complainthistory = arrayList.get(position);

        holder.tvagent.setText(complainthistory.getCq_agent());
        holder.tvdate.setText(complainthistory.getCq_date());
        holder.tvcomplaintid.setText(complainthistory.getCq_complaint_id());
        holder.tvstatus.setText(complainthistory.getCq_status());
        holder.tvremark.setText(complainthistory.getCq_remark());

        holder.tvtitle.setText(complainthistory.getCq_title());

        // An empty raised-by value shows as "Self", and any other value shows as is.
        if(complainthistory.getCq_raised_by().equals("")){
            holder.tvissueraisedby.setText("Self");
        }
        else {
            holder.tvissueraisedby.setText(complainthistory.getCq_raised_by());
        }

        // Only rows further down than any animated before slide in. For example, after positions 0
        // to 5 are bound, lastposition is 5, so rebinding 3 while scrolling up skips the
        // animation.
        if(holder.getAdapterPosition()>lastposition){
            Animation animation= AnimationUtils.loadAnimation(context,R.anim.slide_in_row);
            holder.itemView.startAnimation(animation);
            lastposition=holder.getAdapterPosition();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Log.i("kay", charSequence + "");
                final FilterResults results = new FilterResults();
                ArrayList<Complainthistory> filterlist = new ArrayList<>();

                // Captures the current list on the first call only, since the field then stays
                // set.
                if (orig == null) {
                    orig = arrayList;
                }

                if (charSequence != null)
                {
                    if (orig != null && orig.size() > 0) {

                        // Matching is a case-insensitive substring test. An empty query is
                        // contained in every string, so "" keeps all ten of ten complaints.
                        for (Complainthistory g : orig) {
                            // The else-if chain stops at the first matching field (id, status,
                            // title, then date), so an item that matches several fields is added
                            // once.
                            if (g.getCq_complaint_id().toLowerCase()
                                    .contains(charSequence.toString().toLowerCase())) {
                                filterlist.add(g);
                                Log.i("kay", g + "");
                            } else if (g.getCq_status().toLowerCase()
                                    .contains(charSequence.toString().toLowerCase())) {
                                filterlist.add(g);
                                Log.i("kay", g + "");
                            } else if (g.getCq_title().toLowerCase()
                                    .contains(charSequence.toString().toLowerCase())) {
                                filterlist.add(g);
                                Log.i("kay", g + "");
                            } else if (g.getCq_date().toLowerCase()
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
                // The result list replaces arrayList, and notifyDataSetChanged rebinds the visible
                // rows against it.
                arrayList = (ArrayList<Complainthistory>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ComplaintViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any running slide-in so a row leaving the window doesn't carry it into reuse.
        holder.itemView.clearAnimation();
    }

    public class ComplaintViewHolder extends RecyclerView.ViewHolder {
        TextView tvstatus,tvagent,tvdate,tvcomplaintid,tvremark,tvtitle,tvissueraisedby;
        public ComplaintViewHolder(@NonNull View itemView) {
            super(itemView);
            tvdate = itemView.findViewById(R.id.textViewdate);
            tvcomplaintid = itemView.findViewById(R.id.textViewcomplaintid);
            tvissueraisedby = itemView.findViewById(R.id.textViewissueraisedby);
            tvtitle=itemView.findViewById(R.id.textViewtitle);
            tvremark = itemView.findViewById(R.id.textViewremark);
            tvstatus = itemView.findViewById(R.id.textViewStatus);
            tvagent = itemView.findViewById(R.id.textViewcustomercare);
        }
    }
}
