/*
 * Shows a list of image banners. onCreateViewHolder inflates one custom_donate row per view
 * holder, and onBindViewHolder sets that row's image from the resource id held by the DonationList
 * at the same position. The constructor keeps a reference to the caller's list rather than a copy,
 * so getItemCount and binding read whatever that list holds when the RecyclerView asks.
 */
package com.valvatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatra.pojo.DonationList;
import com.valvatra.services.R;

import java.util.ArrayList;

public class DonationBannerRecyclerAdapter extends RecyclerView.Adapter<DonationBannerRecyclerAdapter.DonationViewHolder> {

    /**
     * Backing list. Positions handed to onBindViewHolder index straight into it, so they stay
     * below its size as reported by getItemCount.
     */
    ArrayList<DonationList> arrayList;
    Context context;

    public DonationBannerRecyclerAdapter(Context context, ArrayList<DonationList> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public DonationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_donate,parent,false);
        return new DonationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DonationViewHolder holder, int position) {
        DonationList donationList = arrayList.get(position);
        // getImage is used directly as a drawable resource id, not as a URL or a bitmap.
        holder.imageView.setImageResource(donationList.getImage());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the image and card views once per inflated row, so binding only sets the image and
     * does not search the view tree again.
     */
    public class DonationViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        CardView cdbanner;
        public DonationViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            cdbanner = itemView.findViewById(R.id.cardviewbanner);
        }
    }
}
