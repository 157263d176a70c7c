/*
 * Displays an offer built entirely from intent extras: title, terms, start and end dates and an
 * image location. Picasso loads the image asynchronously and shows the progress_animation drawable
 * until it arrives.
 */
package com.valvatra.services;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class ViewOfferActivity extends AppCompatActivity {
    TextView tvTitle, tvTerms, tvPeriod;
    ImageView ivOffer, ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_offer);

        tvTitle = (TextView) findViewById(R.id.textViewVOTitle);
        tvTerms = (TextView) findViewById(R.id.textViewVOTerms);
        tvPeriod = (TextView) findViewById(R.id.textViewVOPeriod);
        ivOffer = (ImageView) findViewById(R.id.imageViewVOImage);
        ivBack = (ImageView) findViewById(R.id.imageViewVPBack);

        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTerms.setText(getIntent().getStringExtra("terms"));
        // Missing start or end extras appear as the text null, because string concatenation turns
        // a null reference into "null".
        tvPeriod.setText("Valid from " + getIntent().getStringExtra("start") + " to " + getIntent().getStringExtra("end"));
        // fit() waits for the ImageView to be measured and resizes to it, and centerCrop fills it
        // without distortion.
        Picasso.with(this).load(getIntent().getStringExtra("image")).fit().centerCrop()
                .noFade().placeholder(R.drawable.progress_animation).into(ivOffer);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
