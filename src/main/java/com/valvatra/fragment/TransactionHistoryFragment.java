/*
 * Lists the signed-in user's wallet transactions with search and pull-to-refresh. onCreateView
 * wires the views and adapter, then loads with the stored uuid or opens LoginActivity.
 * getTransactionHistory empties the list, shows a shimmer placeholder and queues a GET on the
 * shared Volley queue. The response callback refills arrayList, reapplies the search text and
 * makes the list visible. The search watcher and refresh listener share the adapter and list,
 * while onResume and onPause drive the shimmer animation.
 */
package com.valvatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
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
import com.valvatra.adapter.TransactionHistoryAdapter;
import com.valvatra.pojo.Transactionhistory;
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

public class TransactionHistoryFragment extends Fragment {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TransactionHistoryAdapter adapter;
    /**
     * Given to the adapter at construction and afterwards only cleared and refilled in place. The
     * field is never reassigned, so one adapter serves every reload.
     */
    ArrayList<Transactionhistory> arrayList = new ArrayList<>();
    ShimmerFrameLayout shimmerFrameLayout;
    EditText editText_search;
    RelativeLayout rlNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The analytics instance is fetched but not stored. Crashlytics collection is enabled
        // afresh each time the view is made.
        FirebaseAnalytics.getInstance(getActivity());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshTransactionHistory);
        recyclerView = view.findViewById(R.id.recyclerViewTransactionHistory);
        shimmerFrameLayout = view.findViewById(R.id.shimmerLayoutTransactionHistory);
        editText_search = view.findViewById(R.id.edittextAPsearch);
        rlNoData = view.findViewById(R.id.relativeLayoutNoData);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new TransactionHistoryAdapter(getActivity(), arrayList);
        recyclerView.setAdapter(adapter);

        // This load runs before the refresh and search listeners exist. With no uuid, login opens
        // and the host finishes, but setup continues and the view is returned.
        if (SharedPreference.contains("uuid")) {
            getTransactionHistory(SharedPreference.get("uuid"));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (SharedPreference.contains("uuid")) {
                    // The layout animation is loaded before the reload, so the refilled rows
                    // animate when next laid out.
                    recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_right_to_left));
                    getTransactionHistory(SharedPreference.get("uuid"));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
                // The refresh spinner ends right away. getTransactionHistory's shimmer shows
                // loading until the reply arrives.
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
                // Filters with the entire current text after each change.
                adapter.getFilter().filter(editText_search.getText().toString());
            }
        });

        return view;
    }

    /**
     * Switches the screen to loading and queues one GET to the transaction endpoint with the uuid
     * as its query parameter. arrayList is cleared now but the adapter is only notified in the
     * response callback; the recycler is hidden in between.
     */
    private void getTransactionHistory(String uuid) {
        arrayList.clear();
        rlNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmer();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Keys.URL.TRANSACTION_HISTORY + "?uuid=" + uuid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply can arrive after the fragment has left its activity. This check avoids
                // using a null getActivity() for intents and toasts.
                if (!isAdded()) return;
                shimmerFrameLayout.setVisibility(View.GONE);
                // Cleared a second time so overlapping requests from repeated refreshes do not
                // stack rows. The most recent reply decides the contents.
                arrayList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Example: four objects in data give four rows, each built from date, remark,
                    // amount and amount_status. A missing key throws JSONException part-way,
                    // leaving the earlier rows unnotified behind a hidden recycler.
                    if (jsonObject.getBoolean("status")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            arrayList.add(new Transactionhistory(
                                    object.getString("date"),
                                    object.getString("remark"),
                                    object.getString("amount"),
                                    object.getString("amount_status")));
                        }
                    } else if (jsonObject.getString("message").equals("uuid missmatch logout")) {
                        // Entered only when status is false and the message matches this string
                        // exactly. Clearing both keys sends later uuid checks here to login, then
                        // the host finishes.
                        SharedPreference.removeKey("uuid");
                        SharedPreference.removeKey("userid");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                    } else {
                        // Any other status-false reply shows the no-data panel. A missing message
                        // key throws JSONException instead.
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                    // Follows all three branches, so the recycler is shown alongside the no-data
                    // panel too. Notify first, then refilter, so an existing search term survives
                    // the reload.
                    adapter.notifyDataSetChanged();
                    adapter.getFilter().filter(editText_search.getText().toString());
                    recyclerView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The placeholder is already gone and the recycler remains GONE, so only this
                    // toast signals the problem.
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request hides the shimmer but shows neither the list nor the no-data
                // panel; the toast is the only message.
                if (!isAdded()) return;
                error.printStackTrace();
                shimmerFrameLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation restarts on each resume regardless of whether the placeholder is visible.
        // onPause halts it.
        shimmerFrameLayout.startShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerFrameLayout.stopShimmer();
    }
}
