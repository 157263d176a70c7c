/*
 * Lists the signed-in user's direct referrals, with a search box and pull-to-refresh, using rows
 * loaded from the server for the stored uuid. onCreateView wires the views and either calls
 * getDirectReferral or, without a uuid, opens LoginActivity and finishes the host activity.
 * getDirectReferral hides the list, shows the shimmer and queues a Volley GET. Its reply handler
 * fills arrayList with Referral rows and then reapplies the current search text through the
 * adapter's filter. Refresh and search both act on that single list and adapter.
 */
package com.valvatra.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.adapter.DirectReferralAdapter;
import com.valvatra.pojo.Referral;
import com.valvatra.services.LoginActivity;
import com.valvatra.services.R;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.SharedPreference;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectReferralFragment extends Fragment {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    DirectReferralAdapter directReferralAdapter;
    /**
     * Rows from the latest reply, passed to DirectReferralAdapter at construction. Every load
     * clears it first, so refreshes replace rows rather than append them.
     */
    ArrayList<Referral> arrayList = new ArrayList<>();
    ShimmerFrameLayout shimmerFrameLayout;
    EditText editText_search;
    /**
     * Shown only when status is false and the message is not the logout one. Hidden again at the
     * start of each load.
     */
    RelativeLayout rlNoData;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FirebaseAnalytics mAnalytics= FirebaseAnalytics.getInstance(getActivity());
        FirebaseCrashlytics crashlytics=FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);

        View view=inflater.inflate(R.layout.fragment_direct_referral, container, false);

        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayoutdirectreferral);

        recyclerView=view.findViewById(R.id.recyclerViewDirectReferral);
        LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(getActivity());

        shimmerFrameLayout=view.findViewById(R.id.shimmerLayoutdirectreferral);
        editText_search=view.findViewById(R.id.edittextAPsearch);

        rlNoData=view.findViewById(R.id.relativeLayoutNoData);

        recyclerView.setLayoutManager(linearLayoutManager1);
        // The list's own size does not change with its contents, so RecyclerView can skip some
        // relayouts when the adapter updates.
        recyclerView.setHasFixedSize(true);
        directReferralAdapter=new DirectReferralAdapter(arrayList,getActivity());
        recyclerView.setAdapter(directReferralAdapter);

        // Without a stored uuid nothing can be fetched, so the user is routed to login and the
        // host activity finishes.
        if(SharedPreference.contains("uuid")){
            getDirectReferral(SharedPreference.get("uuid"));
        }
        else
        {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {

                // Rechecked on every pull, since a logout reply from an earlier load may have
                // removed the uuid in the meantime.
                if (SharedPreference.contains("uuid")) {
                    Context context = getActivity();
                    // The right-to-left animation is set only on refresh, so the first load
                    // appears without it.
                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_right_to_left);
                    recyclerView.setLayoutAnimation(animation);
                    getDirectReferral(SharedPreference.get("uuid"));

                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                // The pull spinner is hidden at once. The shimmer started by getDirectReferral
                // shows the fetch is still running.
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit reruns the filter with the whole field text. For example, deleting the
                // last letter of "ab" filters again for "a".
                String searchValue =  editText_search.getText().toString();
                directReferralAdapter.getFilter().filter(searchValue);
            }
        });


        return view;
    }

    /**
     * Starts one fetch. It hides the list and the no-data view, starts the shimmer, and builds a
     * GET with the uuid in the query string; uuid abc gives DIRECT_REFERRAL + "?uuid=abc".
     */
    private void getDirectReferral(String uuid) {
        arrayList.clear();
        rlNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmer();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, Keys.URL.DIRECT_REFERRAL+"?uuid="+uuid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply may land after the user has left. isAdded() stops the getActivity()
                // and view calls below on a detached fragment.
                if (!isAdded()) return;
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                // A second pull can send another request before this reply lands, so each reply
                // starts from an empty list.
                arrayList.clear();
                Log.i("nik","Dashboard=>"+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // With status true, each element of data becomes one Referral. The fifth
                    // argument is always an empty string, and a missing key throws into the catch
                    // below.
                    if(jsonObject.getBoolean("status"))
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject object=jsonArray.getJSONObject(i);

                            arrayList.add(new Referral(
                                    object.getString("serial"),
                                    object.getString("user_id"),
                                    object.getString("user_name"),
                                    object.getString("joining_date"),
                                     "",
                                    object.getString("activation_status_code")
                            ));
                        }
                    }else if(jsonObject.getString("message").equals("uuid missmatch logout"))
                    {
                        // This exact message means the server rejected the stored uuid. Both
                        // stored keys are removed so other screens route to login too, and the
                        // user is sent there now.
                        SharedPreference.removeKey("uuid");
                        SharedPreference.removeKey("userid");
                        Intent intent=new Intent(getActivity(),LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }else {
                        rlNoData.setVisibility(View.VISIBLE);
                    }

                    // Reached from every branch. Filtering with the search text afterwards keeps
                    // the view in step with anything typed while the request was pending.
                    directReferralAdapter.notifyDataSetChanged();
                    directReferralAdapter.getFilter().filter(editText_search.getText().toString());
                    recyclerView.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures end here. The shimmer is already gone, but the list stays
                    // GONE because the visibility line above did not run.
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // On a network or HTTP error the shimmer is hidden and a toast tells why.
                error.printStackTrace();
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();

            }
        });

        // Hands the request to AppController. The listeners above fire only once Volley completes
        // it.
        AppController.getInstance().add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation that onPause stopped. Visibility is still governed by
        // getDirectReferral and its listeners.
        shimmerFrameLayout.startShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shimmer animation while the fragment is not in the foreground.
        shimmerFrameLayout.stopShimmer();

    }

}
