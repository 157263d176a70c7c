/*
 * Shows ID activation history records as animated rows and narrows them with a text filter.
 * onBindViewHolder copies ten fields of the record at a position into the ActivationViewHolder's
 * text views, and it slides in rows further down than any shown before. getFilter searches the
 * full list, which is saved in orig the first time filtering runs. publishResults swaps the
 * matches into altransaction and redraws, so binding and getItemCount read the current filtered
 * list. A row's animation is cleared when its view leaves the window.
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

import com.valvatra.pojo.Idactivationhistory;
import com.valvatra.services.R;

import java.util.ArrayList;

public class IdActivationHistoryAdapter extends RecyclerView.Adapter<IdActivationHistoryAdapter.ActivationViewHolder> implements Filterable {


    Context context;
    /**
     * List currently displayed. It starts as the constructor's list and is replaced by each filter
     * result.
     */
    ArrayList<Idactivationhistory> altransaction;
    /**
     * Highest adapter position that has played the slide-in animation. Starting at -1 lets
     * position 0 animate on its first bind. Filtering does not reset it.
     */
    int lastposition = -1;
    /**
     * Full unfiltered list, taken from altransaction on the first performFiltering call. Later
     * searches therefore start from every record rather than from the previous result.
     */
    ArrayList<Idactivationhistory> orig;


    public IdActivationHistoryAdapter(Context context, ArrayList<Idactivationhistory> altransaction) {

        this.context = context;
        this.altransaction = altransaction;
    }

    @NonNull
    @Override
    public ActivationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_id_activation_history, parent, false);
        // The explicit params make each row match the RecyclerView's width while its height
        // follows its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ActivationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivationViewHolder holder, int position) {

        Idactivationhistory idactivationhistory = altransaction.get(position);
        // Only the cashback id gets a label prefix. The other fields are shown exactly as their
        // getters return them.
        holder.tvCashbackid.setText("Cashback Id : " + idactivationhistory.getCashback_id());
        holder.tvUserid.setText(idactivationhistory.getUser_id());
        holder.tvstatus.setText(idactivationhistory.getStatus());
        holder.tverrormessage.setText(idactivationhistory.getErrormessage());
        holder.tvbankutr.setText(idactivationhistory.getBank_utr());
        holder.tvtotalamount.setText(idactivationhistory.getT_amount());
        holder.tvamount.setText(idactivationhistory.getAmount());
        holder.tvremark.setText(idactivationhistory.getRemark());
        holder.tvpdate.setText(idactivationhistory.getPay_date());
        holder.tvtdate.setText(idactivationhistory.getTrans_date());


        // Rows animate only at a position past any animated before, so scrolling back up does not
        // replay the slide. For example, after rows 0 to 5 have shown, rebinding row 3 leaves
        // lastposition at 5 and skips the animation.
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
        Filter filter=new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                Log.i("nik",text+"");
                FilterResults oReturn=new FilterResults();
                ArrayList<Idactivationhistory> results=new ArrayList<>();
                // orig is assigned only while it is null, so it keeps pointing at the list the
                // adapter held when the first search ran.
                if (orig == null)
                    orig = altransaction;

                if (text!= null) {

                    if (orig != null && orig.size() > 0) {
                        for (Idactivationhistory idactivationhistory : orig) {
                            // Each test is a case-insensitive substring check, tried on cashback
                            // id, amount, status and transaction date in turn. The else-if chain
                            // adds a record at most once even when several fields match; for
                            // example, "pen" matches a status of "Pending". An empty query is
                            // contained in every string, so it returns the whole list.
                            if (idactivationhistory.getCashback_id().toLowerCase().contains(text.toString().toLowerCase())) {

                                results.add(idactivationhistory);
                                Log.i("nik",idactivationhistory+"");
                            }
                            else if (idactivationhistory.getAmount().toLowerCase().contains(text.toString().toLowerCase())) {

                                results.add(idactivationhistory);
                                Log.i("nik",idactivationhistory+"");
                            }
                            else if (idactivationhistory.getStatus().toLowerCase().contains(text.toString().toLowerCase())) {

                                results.add(idactivationhistory);
                                Log.i("nik",idactivationhistory+"");
                            }
                            else if (idactivationhistory.getTrans_date().toLowerCase().contains(text.toString().toLowerCase())) {

                                results.add(idactivationhistory);
                                Log.i("nik",idactivationhistory+"");
                            }
                        }
                    }
                    // values is filled only when text is non-null; for null text the FilterResults
                    // is returned without values.
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering. Replacing the list and calling
                // notifyDataSetChanged makes the RecyclerView rebind every visible row from the
                // filtered records.
                altransaction = (ArrayList<Idactivationhistory>)results.values;
                notifyDataSetChanged();
            }

        };
        return filter;
    }

    /**
     * Holds the ten text views found once per inflated row, so binding only sets text.
     */
    public class ActivationViewHolder extends RecyclerView.ViewHolder {
        TextView tvCashbackid, tvUserid, tvamount, tvtotalamount, tvstatus,tvremark
                , tvtdate, tvpdate, tvbankutr, tverrormessage;

        public ActivationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCashbackid = itemView.findViewById(R.id.textViewcashbackid);
            tvUserid = itemView.findViewById(R.id.textViewUserid);
            tvamount = itemView.findViewById(R.id.textViewamount);
            tvtotalamount = itemView.findViewById(R.id.textViewtAmount);
            tvstatus = itemView.findViewById(R.id.textViewidstatus);
            tvremark = itemView.findViewById(R.id.textViewremark);
            tvtdate = itemView.findViewById(R.id.textViewtransdate);
            tvpdate = itemView.findViewById(R.id.textpaydate);
            tvbankutr = itemView.findViewById(R.id.textViewbankutr);
            tverrormessage = itemView.findViewById(R.id.textViewerrormessage);


        }
    }
    /**
     * Stops any slide-in still running when the row scrolls off, so a recycled view does not carry
     * a half-finished animation into its next bind.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull ActivationViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

}
