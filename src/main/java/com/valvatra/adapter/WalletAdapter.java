/*
 * Shows Wallet entries as colored wallet tiles, except that entries whose view type is
 * ITEM_TYPE_ONE appear as a donate card. getItemViewType reads each entry's type and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills a tile or wires the
 * donate button. Rows slide in from alternating sides the first time their position passes the
 * highest shown, and clicks on a donate card go to the listener set by setClickListener.
 */
package com.valvatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatra.pojo.Wallet;
import com.valvatra.services.DonateActivity;
import com.valvatra.services.R;

import java.util.ArrayList;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {

    /**
     * Type codes returned by getItemViewType: 0 for the donate card, 1 for a wallet tile.
     */
    public static final int ITEM_TYPE_ONE = 0;
    public static final int ITEM_TYPE_TWO = 1;
    Context context;
    ArrayList<Wallet> alWallet;
    /**
     * Highest position animated so far; -1 so that row 0 animates first.
     */
    int lastposition = -1;

    private ItemClickListener mClickListener;

    public WalletAdapter(ArrayList<Wallet> alWallet,Context context) {
        this.alWallet = alWallet;
        this.context = context;
    }

    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // DonateViewHolder extends WalletViewHolder, so both layouts fit the adapter's single
        // holder type.
        if(viewType==ITEM_TYPE_ONE){
            View view = LayoutInflater.from(context).inflate(R.layout.custom_card,parent,false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView
                    .LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new DonateViewHolder(view);
        } else if (viewType == ITEM_TYPE_TWO){
            View view = LayoutInflater.from(context).inflate(R.layout.custom_wallet,parent,false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new WalletViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final WalletViewHolder holder, int position) {
        final Wallet wallet = alWallet.get(position);

        // Recomputed from the entry, so it matches the type that chose the layout in
        // onCreateViewHolder, which keeps the DonateViewHolder cast valid.
        int type = getItemViewType(position);
        // A donate row only wires its button, which opens DonateActivity. It shows no wallet data.
        if(type == ITEM_TYPE_ONE){
           ((DonateViewHolder)holder).tvdonate.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent i = new Intent(context,DonateActivity.class);
                   context.startActivity(i);
               }
           });
        } else if (type == ITEM_TYPE_TWO){
            // w_color is used as a color resource id; it is resolved to a color here and reused
            // for tvText below.
            holder.cvColor.setCardBackgroundColor(context.getResources().getColor(wallet.getW_color()));
            holder.ivWallet.setImageResource(wallet.getW_gradient());
            holder.tvName.setText(wallet.getW_name());
            // With w_complete set, tvComplete shows a status taken from w_text: "0" is Incomplete,
            // "1" is Pending and anything else is Completed. Otherwise tvComplete is hidden and
            // tvText shows w_text itself in the wallet color.
            if(wallet.isW_complete()){
                holder.tvComplete.setVisibility(View.VISIBLE);
                if(wallet.getW_text().equals("0")){
                    holder.tvComplete.setBackgroundResource(R.drawable.inactiveredcurve);
                    holder.tvComplete.setText("Incomplete");
                } else if(wallet.getW_text().equals("1")){
                    holder.tvComplete.setBackgroundResource(R.drawable.orangecurve);
                    holder.tvComplete.setText("Pending");
                } else {

                    holder.tvComplete.setBackgroundResource(R.drawable.activegreencurve);
                    holder.tvComplete.setText("Completed");
                }
                // Each branch sets the visibility of both views, since a recycled holder may still
                // show the other branch's state.
                holder.tvText.setVisibility(View.GONE);
            } else {
                holder.tvComplete.setVisibility(View.GONE);
                holder.tvText.setVisibility(View.VISIBLE);
                holder.tvText.setTextColor(context.getResources().getColor(wallet.getW_color()));
                holder.tvText.setText(wallet.getW_text());
            }
        }
        // Even positions slide in with left_to_right and odd ones with right_to_left, so row 3
        // uses right_to_left. Only positions above lastposition animate.
        if(holder.getAdapterPosition()>lastposition) {
            if (holder.getAdapterPosition() % 2 == 0) {
                if (position == 0) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_to_right);
                    holder.itemView.startAnimation(animation);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_to_right);
                    holder.itemView.startAnimation(animation);
                }
            } else {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.right_to_left);
                holder.itemView.startAnimation(animation);
            }
                // Updated for both row types, so donate cards also count toward the highest
                // animated position.
                lastposition = holder.getAdapterPosition();
        }
    }

    @Override
    public int getItemCount() {
        return alWallet.size();
    }

    @Override
    public void onViewAttachedToWindow(WalletViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(WalletViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running slide-in so the recycled view does not carry it into its next row.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemViewType(int position) {
        // Only ITEM_TYPE_ONE maps to the donate card; every other value becomes a wallet tile.
        if (alWallet.get(position).getViewType() == ITEM_TYPE_ONE) {
            return ITEM_TYPE_ONE;
        } else {
            return ITEM_TYPE_TWO;
        }
    }

    public class WalletViewHolder extends RecyclerView.ViewHolder{

        TextView tvName, tvText, tvComplete;
        ImageView ivWallet;
        CardView cvColor;

        public WalletViewHolder(View itemView) {
            super(itemView);
            cvColor = (CardView)itemView.findViewById(R.id.cardViewWallet);
            tvName = (TextView)itemView.findViewById(R.id.textViewWalletname);
            tvText = (TextView)itemView.findViewById(R.id.textViewWalletText);
            tvComplete = (TextView)itemView.findViewById(R.id.textViewWalletComplete);
            ivWallet = (ImageView)itemView.findViewById(R.id.imageViewWalletback);
        }
    }

    /**
     * Private and built only by onCreateViewHolder for ITEM_TYPE_ONE rows.
     */
    private class DonateViewHolder extends WalletViewHolder implements View.OnClickListener{

        TextView tvdonate;

        public DonateViewHolder(View view){
            super(view);
            tvdonate = (TextView)view.findViewById(R.id.textViewdonatenow);
            // Clicks on the card itself go to mClickListener. The donate text has its own
            // listener, which opens DonateActivity.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing is reported until setClickListener supplies a listener; getAdapterPosition
            // gives the card's current place in the list.
            if(mClickListener!=null){
                mClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops card clicks from being reported.
     */
    public void setClickListener(ItemClickListener itemClickListener){
        this.mClickListener = itemClickListener;
    }

    /**
     * Callback for donate-card clicks, given the clicked view and its adapter position.
     */
    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }

}
