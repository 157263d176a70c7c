/*
 * Lists the plans of one user. onCreate wires a RecyclerView to a PlanAdapter built with
 * arrayList, then getPlans fetches plans using the user_id extra and the stored uuid. On success
 * each element of data becomes a Referral appended to arrayList, followed by notifyDataSetChanged.
 * A session mismatch sends the user to LoginActivity, and any other failure reveals the no-data
 * layout.
 */
package com.valvatra.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.adapter.PlanAdapter;
import com.valvatra.pojo.Referral;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.SharedPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPlanActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RelativeLayout rlNoData;
    ImageView ivBack;
    PlanAdapter planAdapter;
    /**
     * Initialized at declaration so the adapter can be created with this list in onCreate before
     * any data arrives.
     */
    ArrayList<Referral> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_plan);

        SharedPreference.initialize(getApplicationContext());
        AppController.initialize(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewViewPlan);
        rlNoData = (RelativeLayout) findViewById(R.id.relativeLayoutNoData);
        ivBack = (ImageView) findViewById(R.id.imageViewVPBack);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        planAdapter = new PlanAdapter(arrayList, this);
        recyclerView.setAdapter(planAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // user_status is not sent to the server; it is carried into every Referral built from the
        // reply.
        getPlans(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("user_status"));
    }

    private void getPlans(final String userid, final String status) {
        StringRequest requestr = new StringRequest(Request.Method.GET, Keys.URL.VIEW_PLAN + "?uuid=" + SharedPreference.get("uuid")
                + "&user_id=" + Uri.encode(userid), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element needs serial, date and amount or the loop throws, and rows
                        // already appended stay in the list; an empty data array adds nothing and
                        // leaves the no-data layout hidden.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Referral arguments are serial, the requested user id, an empty
                            // string, date, amount and the passed status, in that order; the third
                            // is always empty here.
                            arrayList.add(new Referral(object.getString("serial"), userid, "",
                                    object.getString("date"), object.getString("amount"), status));
                        }
                        // One notify after the loop refreshes the list once rather than per row.
                        planAdapter.notifyDataSetChanged();
                    } else if (jsonObject.getString("message").equals("uuid missmatch logout")) {
                        SharedPreference.removeKey("uuid");
                        SharedPreference.removeKey("userid");
                        startActivity(new Intent(ViewPlanActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ViewPlanActivity.this, "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
            }
        });
        AppController.getInstance().add(requestr);
    }
}
