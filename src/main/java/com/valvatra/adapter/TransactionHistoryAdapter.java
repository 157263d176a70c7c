/*
 * Lists Transactionhistory entries as credit or debit rows that can be narrowed by a text query.
 * onBindViewHolder picks the text, icon and background from the amount status, and slides a row in
 * the first time its position passes the highest shown. getFilter searches date, amount and remark
 * case-insensitively over the first list it saw, kept in orig. It then publishes the matches into
 * altransaction for redisplay.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatra.pojo.Transactionhistory;
import com.valvatra.services.R;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder> implements Filterable {

    Context context;
    ArrayList<Transactionhistory> altransaction;
    /**
     * Highest position that has run the slide-in; it starts at -1 so the first row animates.
     */
    int lastposition=-1;
    /**
     * Full list, saved by the first filter run and searched by every later one.
     */
    ArrayList<Transactionhistory>orig;

    public TransactionHistoryAdapter(Context context,ArrayList<Transactionhistory> altransaction) {
        this.context = context;
        this.altransaction = altransaction;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_transaction_history,parent,false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        Transactionhistory trans = altransaction.get(position);

        holder.tvDate.setText(trans.getDate());
        // The remark goes into tvTStatus behind a fixed "Remark - " prefix.
        holder.tvTStatus.setText("Remark - "+trans.getRemark());


        // Only the exact string "2" marks a credit; any other status renders as a debit. For
        // example, amount "500" with status "2" shows "Rs.500 Credited" with the circletick icon
        // and the accept background. Any other status shows "Rs.500 Debited" with circletickred
        // and reject.
        if(trans.getAmount_status().equals("2")){
            holder.tvStatus.setText("Amount Credited");
            holder.imgStatus.setImageResource(R.drawable.circletick);
            holder.tvAmount.setText("Rs."+trans.getAmount()+" Credited");
            holder.llstatus.setBackgroundResource(R.drawable.accept);
        } else {
            holder.tvStatus.setText("Amount Debited");
            holder.imgStatus.setImageResource(R.drawable.circletickred);
            holder.tvAmount.setText("Rs."+trans.getAmount()+" Debited");
            holder.llstatus.setBackgroundResource(R.drawable.reject);
        }

        // Once rows 0 to 4 have been shown, lastposition is 4, so scrolling back to row 2 plays no
        // animation.
        if (holder.getAdapterPosition() > lastposition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_row);
            holder.itemView.startAnimation(animation);
            lastposition = holder.getAdapterPosition();
        }
    }

    @Override
    public int getItemCount() {
        return altransaction.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.i("nik",""+constraint);
                FilterResults filterResults = new FilterResults();
                ArrayList<Transactionhistory> filteredList = new ArrayList<>();
                // The first call pins the full list; later calls keep filtering from it even
                // though altransaction now holds a subset.
                if (orig == null) {
                    orig = altransaction;
                }
                if (constraint != null) {
                    if (orig != null && orig.size() > 0) {
                        // Tests date, then amount, then remark, and the else-if chain keeps a row
                        // from being added twice. An empty constraint keeps every row.
                        for (final Transactionhistory g : orig) {
                            if (g.getDate().toLowerCase().contains(constraint.toString().toLowerCase())){
                                filteredList.add(g);
                                Log.i("nik",""+g);
                            }
                            else if(g.getAmount().toLowerCase().contains(constraint.toString().toLowerCase())){
                                filteredList.add(g);
                                Log.i("nik",""+g);
                            }
                            else if(g.getRemark().toLowerCase().contains(constraint.toString().toLowerCase())){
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
                // Filter calls this on the UI thread; the swapped list is then redrawn in full.
                altransaction = (ArrayList<Transactionhistory>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public void onViewDetachedFromWindow(TransactionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears a running slide-in so a recycled view does not resume it in its next row.
        holder.itemView.clearAnimation();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvStatus, tvAmount, tvTStatus;
        ImageView imgStatus;
        LinearLayout llstatus;
        public TransactionViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView)itemView.findViewById(R.id.textViewTDate);
            tvStatus = (TextView)itemView.findViewById(R.id.textViewStatus);
            tvAmount = (TextView)itemView.findViewById(R.id.textViewWWHAmount);
            tvTStatus = (TextView)itemView.findViewById(R.id.textViewTstatus);
            imgStatus = (ImageView) itemView.findViewById(R.id.imageViewstatus);
            llstatus = (LinearLayout) itemView.findViewById(R.id.linearLayoutStatus);
        }
    }
}
