/*
 * Only inflates the activity_maintenance layout: no listeners, requests or intent extras are used.
 */
package com.valvatra.services;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MaintenanceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
    }
}
