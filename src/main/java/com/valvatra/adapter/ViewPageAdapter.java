/*
 * Supplies ViewPager pages built from startquote items, each page showing an image, a title and a
 * description. instantiateItem inflates and fills a page, adds it to the pager, and returns the
 * view itself as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes the view.
 */
package com.valvatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvatra.pojo.startquote;
import com.valvatra.services.R;

import java.util.ArrayList;

public class ViewPageAdapter extends PagerAdapter {


    private Context context;
    private LayoutInflater layoutInflater;
    ArrayList<startquote> list;

    public ViewPageAdapter(Context context,ArrayList<startquote> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity test works because instantiateItem returns the page view as its key
        // object.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; the page is attached to the pager by addView below.
        View v = layoutInflater.inflate(R.layout.custom_start_quote,null);

        TextView tvTitle = v.findViewById(R.id.starttitle);
        TextView tvDesc = v.findViewById(R.id.startdesc);
        ImageView mimgview = v.findViewById(R.id.imageViewbanner);
        startquote startquote = list.get(position);

        mimgview.setImageResource(startquote.getImage());
        tvTitle.setText(startquote.getTitle());
        tvDesc.setText(startquote.getDesc());

        ViewPager vp = (ViewPager)container;
        // The pager must hold the view before it is returned, since destroyItem later removes this
        // same view from it.
        vp.addView(v,0);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ViewPager vp = (ViewPager)container;
        View v = (View)object;
        // object is the view that instantiateItem returned for this position.
        vp.removeView(v);

    }

}
