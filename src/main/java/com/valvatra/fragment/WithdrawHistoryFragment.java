/*
 * Shows the signed-in user's withdrawal history in a searchable, pull-to-refresh list.
 * onCreateView wires the views and then either loads history for the uuid stored in
 * SharedPreference or opens LoginActivity. getWithdrawHistory fetches JSON with a Volley GET and
 * refills arrayList, the same list the WithdrawHistoryAdapter was built over, then notifies the
 * adapter. The search box and each reply both pass the current search text through the adapter's
 * filter. A shimmer placeholder covers the list while a request is in flight.
 */
package com.valvatra.fragment;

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
import com.valvatra.adapter.WithdrawHistoryAdapter;
import com.valvatra.pojo.Withdrawhistory;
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

public class WithdrawHistoryFragment extends Fragment {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Created once and handed to the adapter, and getWithdrawHistory clears and refills this same
     * instance; assigning a new list here would leave the adapter holding the old one.
     */
    ArrayList<Withdrawhistory> arrayList = new ArrayList<>();
    WithdrawHistoryAdapter withdrawHistoryAdapter;
    ShimmerFrameLayout shimmerFrameLayout;
    EditText editText_search;
    /**
     * Shown only when the server answers with a false status and a message other than the logout
     * one.
     */
    RelativeLayout rlNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FirebaseAnalytics.getInstance(getActivity());
        // Turns crash report collection on each time the view is created.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        View view = inflater.inflate(R.layout.fragment_withdraw_history,container,false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutWithdrawaHistory);
        recyclerView = view.findViewById(R.id.recyclerViewWithdrawHistory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        shimmerFrameLayout = view.findViewById(R.id.shimmerLayoutWithdrawalHistory);
        editText_search = view.findViewById(R.id.edittextAPsearch);
        rlNoData = view.findViewById(R.id.relativeLayoutNoData);

        recyclerView.setLayoutManager(linearLayoutManager);
        // Lets RecyclerView skip re-measuring the list itself when its items change.
        recyclerView.setHasFixedSize(true);
        withdrawHistoryAdapter = new WithdrawHistoryAdapter(arrayList,getActivity());
        recyclerView.setAdapter(withdrawHistoryAdapter);
        // With no stored uuid there is no session, so no request is made: login opens and the host
        // activity finishes.
        if (SharedPreference.contains("uuid")) {
            getWithdrawHistory(SharedPreference.get("uuid"));
        }
        else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
        // A pull reloads the whole list. The spinner is switched off right away because
        // getWithdrawHistory shows progress with the shimmer instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (SharedPreference.contains("uuid")) {
                    // Set before the reload so the rows laid out after it use the right-to-left
                    // animation.
                    LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_right_to_left);
                    recyclerView.setLayoutAnimation(animationController);
                    getWithdrawHistory(SharedPreference.get("uuid"));
                }
                else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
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
                // Runs after every edit, deletions included, so the visible rows always follow the
                // full current text.
                withdrawHistoryAdapter.getFilter().filter(editText_search.getText().toString());
            }
        });

        return view;

    }

    /**
     * Puts the screen into its loading state and queues the request; the uuid is appended as a
     * query parameter, e.g. abc123 gives WITHDRAW_HISTORY + "?uuid=abc123". The list and the views
     * change again only in the callbacks below.
     */
    private void getWithdrawHistory(String uuid) {

        arrayList.clear();
        // Both the no-data view and the list stay hidden until a reply decides which one to show.
        rlNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmer();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Keys.URL.WITHDRAW_HISTORY +"?uuid="+uuid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply can arrive after the fragment has left its activity, when getActivity()
                // returns null, so the handler returns before touching views or starting
                // activities.
                if (!isAdded()) return;
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                // A second pull can send another request before this reply lands, so each reply
                // starts from an empty list.
                arrayList.clear();
                Log.i("nik","Dashboard=>"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // When status is true, data must be an array. Every row needs all sixteen keys
                    // below, because getString throws JSONException on a missing key and control
                    // drops to the catch.
                    if (jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0 ; i < jsonArray.length() ; i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Values are passed by position, so this order must stay in step with
                            // the sixteen parameters of the Withdrawhistory constructor.
                            arrayList.add(new Withdrawhistory(jsonObject1.getString("serial")
                                    ,jsonObject1.getString("user_id")
                                    ,jsonObject1.getString("withdraw_amt")
                                    ,jsonObject1.getString("holder_name")
                                    ,jsonObject1.getString("bank_name")
                                    ,jsonObject1.getString("account_no")
                                    ,jsonObject1.getString("ifsc")
                                    ,jsonObject1.getString("transaction_id")
                                    ,jsonObject1.getString("bank_utr")
                                    ,jsonObject1.getString("errormessage")
                                    ,jsonObject1.getString("pay_date")
                                    ,jsonObject1.getString("transaction_status_code")
                                    ,jsonObject1.getString("tds")
                                    ,jsonObject1.getString("pay_amount")
                                    ,jsonObject1.getString("admin_charge")
                                    ,jsonObject1.getString("donation_charge")));
                        }
                    }
                    else {
                        // Only this exact message ends the session. Both stored ids are removed
                        // before login opens, so the uuid checks in onCreateView and onRefresh
                        // will find no session.
                        if (jsonObject.getString("message").equals("uuid missmatch logout")) {
                            SharedPreference.removeKey("uuid");
                            SharedPreference.removeKey("userid");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                        else
                            rlNoData.setVisibility(View.VISIBLE);
                    }
                    // The filter is run again after the notify so that a search already typed
                    // still narrows the fresh rows; this also runs on the false-status paths.
                    withdrawHistoryAdapter.notifyDataSetChanged();
                    withdrawHistoryAdapter.getFilter().filter(editText_search.getText().toString());
                    // Made visible even when the list is empty or the no-data view is showing.
                    recyclerView.setVisibility(View.VISIBLE);
                }
                catch (JSONException e) {
                    // On malformed JSON the shimmer is already hidden but the list stays hidden,
                    // so only the toast appears.
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Technical problem arises",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // On a network error the shimmer is hidden, and the list and no-data view stay
                // hidden behind a toast.
                error.printStackTrace();
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Queued on the shared Volley queue from AppController; the fragment keeps no handle to
        // the request, and both callbacks check isAdded before using it.
        AppController.getInstance().add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the stop in onPause so that the shimmer does not animate while the fragment
        // is paused.
        shimmerFrameLayout.startShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerFrameLayout.stopShimmer();
    }
}
