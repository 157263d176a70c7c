/*
 * Shows withdrawal records as expandable rows in a RecyclerView and lets them be filtered by text.
 * onBindViewHolder fills each row from the current list and picks a status text, icon and
 * background from the record's status code. It shows the detail panel only for the row at
 * selectedpos. Tapping the status text or the arrow flips the adapter-wide isopen flag and
 * selectedpos, then rebinds every row. The filter searches the full list kept in orig, and
 * publishResults swaps in the shown list and closes any open row.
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

import com.valvatra.pojo.Withdrawhistory;
import com.valvatra.services.R;

import java.util.ArrayList;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.WithrawalViewHolder> implements Filterable {

    /**
     * The list on screen: the constructor's list until a filter runs, then whatever publishResults
     * last set, which getItemCount and onBindViewHolder both read.
     */
    ArrayList<Withdrawhistory> alWithdrawal;
    Context context;
    /**
     * Highest adapter position that has played the slide-in animation; starting at -1 lets the
     * first bound row, position 0, animate.
     */
    int lastposition=-1;
    /**
     * One flag for the whole adapter, not one per row: while it is true, a tap on any row closes
     * the open row instead of opening the tapped one.
     */
    boolean isopen=false;
    /**
     * Position of the row whose detail panel is shown, or -1 when no row is open.
     */
    int selectedpos=-1;
    /**
     * Full unfiltered list, taken from alWithdrawal on the first filter run and searched by every
     * later query.
     */
    ArrayList<Withdrawhistory> orig;

    public WithdrawHistoryAdapter(ArrayList<Withdrawhistory> alWithdrawal,Context context) {
        this.alWithdrawal=alWithdrawal;
        this.context=context;
    }

    @Override
    public WithrawalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the layout params then
        // make the row fill the width and wrap its height.
        View view= LayoutInflater.from(context).inflate(R.layout.custom_layout_withdraw_history,parent,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return new WithrawalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WithrawalViewHolder holder, final int position) {


        Withdrawhistory obj=alWithdrawal.get(position);

        holder.tvDate.setText(obj.getDate());
        holder.tvWithStatus.setText(obj.getDate());
        holder.tvDate.setText(obj.getDate());
        holder.tvAccName.setText(obj.getAcc_name());
        holder.tvBankUName.setText(obj.getBank_name());
        holder.tvAccNo.setText(obj.getAcc_no());
        holder.tvIfsc.setText(obj.getIfsc_code());
        holder.tvTransId.setText(obj.getTransaction_id());
        holder.tvBankUTR.setText(obj.getBank_utr());
        holder.tvTDSCharge.setText(obj.getTds_charge());
        holder.tvMessage.setText(obj.getMessage());
        holder.tvBankUTR.setText(obj.getBank_utr());
        holder.tvAdmincharge.setText(obj.getAdmin_charge());
        holder.tvpayamount.setText(obj.getPay_amount());
        holder.tvdonation.setText(obj.getDonation_charge());

        // Status "3" is shown as success and "1" as failure; any other value falls through to
        // pending.
        if (obj.getStatus().equals("3")) {
            holder.tvWithStatus.setText("Withdrawal Success");
            holder.imgStatus.setImageResource(R.drawable.circletick);
            holder.tvWithAmount.setText("Your Withdrawal of Rs." +obj.getWh_amount()+" Successfully completed");
            holder.llstatus.setBackgroundResource(R.drawable.accept);
        }
        else if (obj.getStatus().equals("1")){
            holder.tvWithStatus.setText("Withdrawal failed");
            holder.imgStatus.setImageResource(R.drawable.circlecancel);
            holder.tvWithAmount.setText("Your Withdrawal of Rs." +obj.getWh_amount()+" failed");
            holder.llstatus.setBackgroundResource(R.drawable.reject);
        }

        else {
            holder.tvWithStatus.setText("Withdrawal Pending");
            holder.imgStatus.setImageResource(R.drawable.circleclock);
            holder.tvWithAmount.setText("Your Withdrawal of Rs." +obj.getWh_amount()+" pending");
            holder.llstatus.setBackgroundResource(R.drawable.pending);
        }

        // Both branches set every view because a recycled holder still carries the previous row's
        // state; a rotation of 360 draws the arrow as at 0 degrees, while 180 flips it.
        if (position==selectedpos)
        {
            holder.tvTStatus.setText("Click to close details");
            holder.imgMoreArrow.setRotation(180);
            holder.lnrTransDetails.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tvTStatus.setText("Click to know more details");
            holder.imgMoreArrow.setRotation(360);
            holder.lnrTransDetails.setVisibility(View.GONE);
        }

        // position is the index captured at bind time; the holder's views are set directly for
        // immediate feedback, then notifyDataSetChanged rebinds every row from selectedpos.
        holder.tvTStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isopen)
                {
                    selectedpos=-1;
                    holder.tvTStatus.setText("Click to know more details");
                    holder.imgMoreArrow.setRotation(360);
                    holder.lnrTransDetails.setVisibility(View.GONE);
                    isopen=false;
                    // The open row may be another one, so every row is rebound to close it.
                    notifyDataSetChanged();
                }
                else
                {
                    selectedpos=position;
                    holder.tvTStatus.setText("Click to close details");
                    holder.imgMoreArrow.setRotation(180);
                    holder.lnrTransDetails.setVisibility(View.VISIBLE);
                    isopen=true;
                    notifyDataSetChanged();

                }
            }
        });

        // Runs the same toggle as the status text, so either view opens or closes the panel.
        holder.imgMoreArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isopen)
                {
                    selectedpos=-1;
                    holder.tvTStatus.setText("Click to know more details");
                    holder.imgMoreArrow.setRotation(360);
                    holder.lnrTransDetails.setVisibility(View.GONE);
                    isopen=false;
                    notifyDataSetChanged();
                }
                else
                {
                    selectedpos=position;
                    holder.tvTStatus.setText("Click to close details");
                    holder.imgMoreArrow.setRotation(180);
                    holder.lnrTransDetails.setVisibility(View.VISIBLE);
                    isopen=true;
                    notifyDataSetChanged();

                }
            }
        });

        // A row animates only when bound at a position beyond every one animated before: after
        // rows 0 to 5 have appeared, scrolling back to row 3 shows no slide, but row 6 slides in.
        if (holder.getAdapterPosition() > lastposition) {
            Animation anim= AnimationUtils.loadAnimation(context, R.anim.slide_in_row);
            holder.itemView.startAnimation(anim);
            lastposition=holder.getAdapterPosition();
        }
    }

    @Override
    public int getItemCount() {
        return alWithdrawal.size();
    }

    @Override
    public Filter getFilter() {
        return(new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                Log.i("nik",""+constraint);
                FilterResults results=new FilterResults();
                ArrayList<Withdrawhistory> filteredArrList = new ArrayList<>();

                // Captured once, so later queries search this full list rather than the last
                // filtered result.
                if (orig == null) {
                    orig = alWithdrawal;

                }

                if (constraint != null) {
                    if (orig != null && orig.size() > 0) {
                        for (final Withdrawhistory g : orig) {

                            // Case-insensitive substring match, first on the date and then on the
                            // amount; for example "500" matches an amount of "1500". An empty
                            // query matches every record, which restores the full list.
                            if (g.getDate().toLowerCase().contains(constraint.toString().toLowerCase())){
                                filteredArrList.add(g);
                                Log.i("nik",""+g);
                            }
                            else if (g.getWh_amount().toLowerCase().contains(constraint.toString().toLowerCase())){
                                filteredArrList.add(g);
                                Log.i("nik",""+g);
                            }

                        }
                    }
                    results.values=filteredArrList;

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Swaps the shown list; orig still holds the full set for the next query. The
                // open row's index means another row in the new list, so all rows close.
                alWithdrawal=(ArrayList<Withdrawhistory>) results.values;
                selectedpos=-1;
                isopen=false;
                notifyDataSetChanged();

            }
        });
    }

    public class WithrawalViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate,tvWithStatus,tvWithAmount,tvAccName,tvBankUName,tvAccNo,
                     tvIfsc,tvTransId,tvBankUTR,tvTDSCharge,tvAdmincharge,tvpayamount,tvMessage,tvTStatus,tvdonation;
        ImageView imgMoreArrow,imgStatus;
        LinearLayout llstatus;
            LinearLayout lnrTransDetails;


        /**
         * Looks up each child view once per inflated row, so binding only has to set values.
         */
        public WithrawalViewHolder(View itemView) {
            super(itemView);

            tvDate=itemView.findViewById(R.id.textViewTDate);
            tvWithStatus=itemView.findViewById(R.id.textViewStatus);
            tvWithAmount=itemView.findViewById(R.id.textViewWWHAmount);
            tvAccName=itemView.findViewById(R.id.textViewaccname);
            tvBankUName=itemView.findViewById(R.id.textViewUserbankname);
            tvAccNo=itemView.findViewById(R.id.textViewaccno);
            tvIfsc=itemView.findViewById(R.id.textViewifsc);
            tvTransId=itemView.findViewById(R.id.textViewtransactionid);
            tvBankUTR=itemView.findViewById(R.id.textViewutr);
            tvTDSCharge=itemView.findViewById(R.id.textViewtdscharge);
            tvAdmincharge=itemView.findViewById(R.id.textViewadmincharge);
            tvpayamount=itemView.findViewById(R.id.textViewpayamount);
            tvMessage=itemView.findViewById(R.id.textViewWHMessage);
            tvTStatus=itemView.findViewById(R.id.textViewTstatus);
            imgMoreArrow=itemView.findViewById(R.id.imageViewArrow);
            imgStatus=itemView.findViewById(R.id.imageViewstatus);
            llstatus=itemView.findViewById(R.id.linearLayoutStatus);
            lnrTransDetails=itemView.findViewById(R.id.linearLayoutTransactionDetail);
            tvdonation=itemView.findViewById(R.id.textViewdonationcharge);
        }
    }

    @Override
    public void onViewDetachedFromWindow(WithrawalViewHolder holder) {
        // Stops any slide-in still running on a row leaving the screen, so the view does not carry
        // it into its next use.
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }
}
