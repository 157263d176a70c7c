/*
 * Inflates activity_donation_setting as its content view and adds no further behaviour.
 */
package com.valvatra.services;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DonationSettingActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_donation_setting);
    }
}
