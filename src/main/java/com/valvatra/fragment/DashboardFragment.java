/*
 * Shows a dashboard of wallet and income cards built from one server reply. The user can pull to
 * refresh, and tapping any card opens BuyActivity. onCreateView sets up the list and registers
 * this fragment as the adapter's click listener. It then either loads with the stored uuid or
 * sends the user to LoginActivity. getDashboard empties alWallet, shows the shimmer and queues a
 * Volley GET. Its reply handler turns fixed keys of one JSON object into eleven Wallet cards in a
 * set order and then refreshes the adapter. A pull waits one second before calling getDashboard
 * again.
 */
package com.valvatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.adapter.WalletAdapter;
import com.valvatra.pojo.Wallet;
import com.valvatra.services.BuyActivity;
import com.valvatra.services.LoginActivity;
import com.valvatra.services.R;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.SharedPreference;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing WalletAdapter.ItemClickListener lets the setClickListener(this) call in
 * onCreateView route every card tap to onItemClick.
 */
public class DashboardFragment extends Fragment implements WalletAdapter.ItemClickListener  {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    WalletAdapter walletAdapter;
    /**
     * Card list handed to WalletAdapter at construction. Each reply clears and rebuilds it, so the
     * on-screen order is exactly the order of the add calls in getDashboard.
     */
    ArrayList<Wallet> alWallet = new ArrayList<>();
    ShimmerFrameLayout shimmerFrameLayout;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FirebaseAnalytics mAnalytics= FirebaseAnalytics.getInstance(getActivity());
        FirebaseCrashlytics crashlytics=FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);

        View view=inflater.inflate(R.layout.fragment_dashboard, container, false);

        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayoutWallet);

        recyclerView=view.findViewById(R.id.recyclerViewWallet);
        LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(getActivity());

        shimmerFrameLayout=view.findViewById(R.id.shimmerLayout);

        recyclerView.setLayoutManager(linearLayoutManager1);
        // The RecyclerView's size does not depend on how many cards the adapter holds, so it can
        // skip relayouts on changes.
        recyclerView.setHasFixedSize(true);
        walletAdapter=new WalletAdapter(alWallet,getActivity());
        walletAdapter.setClickListener(this);
        recyclerView.setAdapter(walletAdapter);



        // With no uuid stored there is nothing to request, so the user is sent to LoginActivity
        // and the host activity is closed.
        if(SharedPreference.contains("uuid")){
            getDashboard(SharedPreference.get("uuid"));
        }
        else
        {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // onRefresh runs on the UI thread, so this Handler posts to the main looper. The
                // fetch starts 1000 ms after the pull, unless the user has left the screen by then.
                final Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        if (SharedPreference.contains("uuid")){
                            getDashboard(SharedPreference.get("uuid"));
                        }
                        else
                        {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }

                    }
                },1000);
                // Runs straight away, before the delayed fetch, so the pull spinner is gone during
                // the one-second wait and the shimmer only appears once the fetch starts.
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        return view;
    }

    /**
     * Starts one fetch. It hides the cards, starts the shimmer, and builds a GET with the uuid in
     * the query string; uuid abc gives DASHBOARD + "?uuid=abc".
     */
    private void getDashboard(String uuid) {
        // Emptied before the request is sent. A failed request therefore leaves no old cards
        // behind, and the list stays hidden until a later load succeeds.
        alWallet.clear();
        recyclerView.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmer();
        shimmerFrameLayout.setVisibility(View.VISIBLE);

        StringRequest stringRequest=new StringRequest(Request.Method.GET, Keys.URL.DASHBOARD+"?uuid="+uuid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley calls this on the main thread, possibly after the user has left.
                // isAdded() keeps the view and getActivity() calls below from running on a
                // detached fragment.
                if (!isAdded()) return;
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                // A second pull can send another request before this reply lands, so each reply
                // starts from an empty list.
                alWallet.clear();
                Log.i("nik","Dashboard=>"+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // The presence of earnwallet is the only success test. Without that key no
                    // cards are added, and the list is shown again with nothing in it.
                    if (jsonObject.has("earnwallet"))
                    {

                        // earnwallet feeds two cards, ids 0 and 1, which differ only in item type:
                        // ITEM_TYPE_ONE here and ITEM_TYPE_TWO for this and every later card. For
                        // an earnwallet of 250, both show "Rs.250".
                        alWallet.add(new Wallet("0","Earn Wallet",
                                "Rs."+jsonObject.getString("earnwallet"),R.color.wallet1, R.drawable.graddashone,false,WalletAdapter.ITEM_TYPE_ONE));

                        alWallet.add(new Wallet("1","Earn Wallet",
                                "Rs."+jsonObject.getString("earnwallet"),R.color.wallet1, R.drawable.graddashone,false,WalletAdapter.ITEM_TYPE_TWO));

                        alWallet.add(new Wallet("2","Daily Income wallet",
                                "Rs."+jsonObject.getString("daily_income_wallet"),R.color.wallet2, R.drawable.graddashtwo,false,WalletAdapter.ITEM_TYPE_TWO));

                        // Example: total_directs 5, free_directs 2 and paid_directs 3 give the
                        // title "Total Directs (5)" and the value "Free : 2 , Paid : 3", with no
                        // "Rs." prefix.
                        alWallet.add(new Wallet("3","Total Directs ("+jsonObject.getString("total_directs")+")",
                                "Free : "+jsonObject.getString("free_directs")+" , Paid : "+jsonObject.getString("paid_directs"), R.color.wallet3, R.drawable.graddashthree,false,WalletAdapter.ITEM_TYPE_TWO));

                        alWallet.add(new Wallet("4","Direct Income",
                                "Rs."+jsonObject.getString("direct_income"),R.color.wallet4, R.drawable.graddashfour,false,WalletAdapter.ITEM_TYPE_TWO));

                        alWallet.add(new Wallet("5","Level Income",
                                "Rs."+jsonObject.getString("level_income"),R.color.wallet1, R.drawable.graddashone,false,WalletAdapter.ITEM_TYPE_TWO));

                        alWallet.add(new Wallet("6","Total Income",
                                "Rs."+jsonObject.getString("total_income"),R.color.wallet2, R.drawable.graddashtwo,false,WalletAdapter.ITEM_TYPE_TWO));

                        // org.json's getString returns the text "null" for a JSON null, so that
                        // case shows "0". Any other value is shown as sent, without the "Rs."
                        // prefix.
                        if(jsonObject.getString("successfull_withdrawls").equals("null")){
                            alWallet.add(new Wallet("7","Success Withdraw",
                                    "0", R.color.wallet3, R.drawable.graddashthree,false,WalletAdapter.ITEM_TYPE_TWO));
                        }else {
                            alWallet.add(new Wallet("7","Success Withdraw",
                                    jsonObject.getString("successfull_withdrawls"), R.color.wallet3, R.drawable.graddashthree,false,WalletAdapter.ITEM_TYPE_TWO));
                        }

                        // Only this card passes true for the boolean argument. Its value is the
                        // raw kyc_status_code string.
                        alWallet.add(new Wallet("8","Kyc Status",
                                jsonObject.getString("kyc_status_code"),R.color.wallet4, R.drawable.graddashfour,true,WalletAdapter.ITEM_TYPE_TWO));

                        alWallet.add(new Wallet("9","Cashback",
                                "Rs."+jsonObject.getString("cashback_wallet"),R.color.wallet1, R.drawable.graddashone,false,WalletAdapter.ITEM_TYPE_TWO));

                        alWallet.add(new Wallet("10","ID's Activated",
                                "Rs."+jsonObject.getString("ids_activated_amount"),R.color.wallet2, R.drawable.graddashtwo,false,WalletAdapter.ITEM_TYPE_TWO));

                    }

                    // Any getString above throws if its key is absent. That skips these two lines,
                    // so a partial reply leaves the list hidden even though some cards were
                    // already added.
                    walletAdapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached on a malformed body or a missing key. The shimmer is already hidden
                    // but the cards are not shown.
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // On a network or HTTP error the shimmer is stopped and hidden, the list stays
                // GONE, and a toast asks the user to check the connection.
                error.printStackTrace();
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please check your Internet connection", Toast.LENGTH_SHORT).show();

            }
        });

        // Passes the built request to AppController. The listeners above run only once Volley
        // finishes it.
        AppController.getInstance().add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation stopped in onPause. Whether the shimmer is visible is still set
        // by getDashboard and its listeners.
        shimmerFrameLayout.startShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerFrameLayout.stopShimmer();

    }

    @Override
    public void onItemClick(View view, int position) {
        // position and view are ignored, so every card, whatever its type, opens the same
        // BuyActivity screen.
        startActivity(new Intent(getActivity(), BuyActivity.class));
    }
}
