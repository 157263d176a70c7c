/*
 * Lists donation history rows, each as one styled sentence giving the amount received and the
 * donor's user id. A row slides in the first time its position is reached. The list is held by
 * reference and has no filter.
 */
package com.valvatra.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatra.pojo.DonatehistList;
import com.valvatra.services.R;

import java.util.ArrayList;

public class DonationAdapter extends RecyclerView.Adapter<DonationAdapter.DonationViewHolder> {
    ArrayList<DonatehistList> arrayList;
    Context context;
    int lastposition=-1;

    public DonationAdapter(ArrayList<DonatehistList> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public DonationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.custom_donate_hist,parent,false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new DonationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DonationViewHolder holder, int position) {
        final DonatehistList donatehistList = arrayList.get(position);
        // Html.fromHtml parses the built markup so the amount and user id render bold. For
        // example, amount 500 and user id 1024 produce "...Received Rs.500/- with thanks from
        // 1024" with both values in bold.
        holder.tvcontent.setText(Html.fromHtml("Bright Hope Relief Trust, Received <b>Rs."+donatehistList.d_amount+"/-</b> with thanks from <b>"+donatehistList.d_userid+"</b>"));
        // lastposition only rises, so each row slides in once as the list is scrolled down.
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

    /**
     * One text view carries the whole formatted sentence.
     */
    public class DonationViewHolder extends RecyclerView.ViewHolder {
        TextView tvcontent;
        public DonationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvcontent=itemView.findViewById(R.id.textViewPContent);
        }
    }
}
