/*
 * Shows each banner as an image card in a RecyclerView and opens ViewOfferActivity when a card is
 * tapped. Each bind loads the banner's image URL into the card with Picasso and sets a click
 * listener. The listener passes that banner's title, terms, start date, end date and image as
 * intent extras.
 */
package com.valvatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatra.pojo.BannerList;
import com.valvatra.services.R;
import com.valvatra.services.ViewOfferActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerRecyclerAdapter extends RecyclerView.Adapter<BannerRecyclerAdapter.BannerVieHolder> {
    ArrayList<BannerList> arrayList;
    Context context;

    public BannerRecyclerAdapter(Context context, ArrayList<BannerList> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public BannerVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false sizes the card against the RecyclerView but
        // leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout,parent,false);
        return new BannerVieHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerVieHolder holder, int position) {
        final BannerList bannerList = arrayList.get(position);
        Log.i("zed",bannerList.getB_image());
        // fit() and centerCrop() scale the image to the ImageView's measured size and crop the
        // overflow. The placeholder shows until the load finishes, and noFade() swaps the image in
        // at once.
        Picasso.with(context).load(bannerList.getB_image()).fit().centerCrop()
                .noFade().placeholder(R.drawable.progress_animation).into(holder.imageView);


        // The listener captures this bind's bannerList, and each bind sets a new one, so a
        // recycled card opens its current banner.
        holder.cdbanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewOfferActivity.class);
                intent.putExtra("title", bannerList.getB_title());
                intent.putExtra("terms", bannerList.getB_terms());
                intent.putExtra("start", bannerList.getB_start_date());
                intent.putExtra("end", bannerList.getB_end_date());
                intent.putExtra("image", bannerList.getB_image());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Looks up the image and the clickable card once per inflated row, so binds reuse them.
     */
    public class BannerVieHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CardView cdbanner;

        public BannerVieHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            cdbanner = itemView.findViewById(R.id.cardviewbanner);
        }

    }
}
