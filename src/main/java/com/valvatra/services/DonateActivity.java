/*
 * Runs a two-tab donation screen: a form with an auto-scrolling banner carousel, and a history
 * list loaded from the server. onCreate binds the views and listeners, and loads the banners only
 * when a network connection is present; otherwise it shows a blocking Retry dialog that calls
 * getBanner once connected. The donate button checks the amount and posts it through donate, while
 * the history tab and pull-to-refresh call getDonations. Both requests take the stored uuid, and a
 * "uuid missmatch logout" reply clears uuid and userid and opens LoginActivity. A connectivity
 * receiver is registered in onResume and removed in onPause/onDestroy, and a Timer moves the
 * carousel forward.
 */
package com.valvatra.services;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.adapter.DonationAdapter;
import com.valvatra.adapter.DonationBannerRecyclerAdapter;
import com.valvatra.pojo.DonatehistList;
import com.valvatra.pojo.DonationList;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.MyApplication;
import com.valvatra.util.SharedPreference;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonateActivity extends AppCompatActivity
{
    RecyclerView rvhist;

    /**
     * Index of the last banner that is fully visible, updated by onScrolled; the timer scrolls to
     * (position + 1) modulo the banner count.
     */
    int position = 0;
    /**
     * Number of banners, set in getBanner; it bounds the loop that resets the dots in the scroll
     * listener.
     */
    private int dotcount;
    /**
     * Drives carousel auto-scroll; startViewPagerTimer replaces it and onDestroy cancels it.
     */
    Timer timer;
    RecyclerView recyclerView;
    /**
     * One indicator per banner, with array index matching adapter position, so dots[pos] can be
     * looked up straight from a layout position.
     */
    ImageView[] dots;
    LinearLayout sliderdot;
    EditText edtamount,edtfeedback;
    AppCompatButton appCompatButton;
    RelativeLayout rlProgress;
    RelativeLayout rldonationhistory;
    CardView cddonation;
    TextView tvDonation,tvDonationHistory;

    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayout llNoData;
    DonationAdapter donationAdapter;

    ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Banner items for the carousel, rebuilt from scratch by getBanner.
     */
    ArrayList<DonationList> list = new ArrayList<>();

    /**
     * History rows shared with DonationAdapter; getDonations clears and refills this same instance
     * and then calls notifyDataSetChanged, so reassigning the field would detach it from the
     * adapter.
     */
    ArrayList<DonatehistList> arrayList = new ArrayList<>();

    ImageView ivBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);

        // Obtains the analytics instance for this context; crash reporting collection is switched
        // on just after.
        FirebaseAnalytics.getInstance(getApplicationContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Both helpers are initialized here, before any listener or request method calls
        // SharedPreference.contains/get or AppController.getInstance().
        SharedPreference.initialize(getApplicationContext());
        AppController.initialize(getApplicationContext());

        recyclerView = findViewById(R.id.viewPager);
        sliderdot = findViewById(R.id.slider_dots);
        edtamount = findViewById(R.id.editTextDAmount);
        edtfeedback = findViewById(R.id.editTextDFeedback);
        appCompatButton = findViewById(R.id.buttondonate);
        rlProgress = findViewById(R.id.progress_login);
        rldonationhistory = findViewById(R.id.donationhistory);

        cddonation = findViewById(R.id.cardViewdonate);
        tvDonation = findViewById(R.id.textViewDonate);
        tvDonationHistory = findViewById(R.id.textViewDonatehistory);

        //swiperefresh
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayoutDonationHistory);
        rvhist = findViewById(R.id.recyclerViewDonationistory);
        llNoData = findViewById(R.id.llnodata);
        ivBack = findViewById(R.id.imageViewVPBack);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        shimmerFrameLayout = findViewById(R.id.shimmerLayoutDonationHistory);

        // Vertical history list; its adapter is created once over arrayList and only notified
        // afterwards.
        rvhist.setLayoutManager(linearLayoutManager);
        rvhist.setHasFixedSize(true);
        donationAdapter = new DonationAdapter(
                arrayList,
                getApplicationContext());
        rvhist.setAdapter(donationAdapter);


        // Horizontal carousel; nested scrolling is off so it doesn't interfere with the
        // surrounding scroll.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(DonateActivity.this,RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // PagerSnapHelper settles on one banner per swipe, which lets findSnapView below return
        // the single centred banner.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // Allows the feedback field to wrap onto several lines while keeping plain text input.
        edtfeedback.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll-state change resets every dot to inactive and then lights the one
                // for the snapped banner; for example, settling on the second banner gives pos =
                // 1, so dots[1] becomes active.
                View centerView = snapHelper.findSnapView(layoutManager);
                int pos = layoutManager.getPosition(centerView);
                for (int i = 0; i < dotcount; i++)
                {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(DonateActivity.this, R.drawable.nonactive_dot));
                }
                dots[pos].setImageDrawable(ContextCompat.getDrawable(DonateActivity.this, R.drawable.active_dot));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Holds RecyclerView.NO_POSITION (-1) while no banner is fully visible; the timer
                // then computes (-1 + 1) % 3 = 0 and scrolls to the first banner.
                position = layoutManager.findLastCompletelyVisibleItemPosition();
            }
        });

        // Connectivity is checked only once here; without a connection the banners stay unloaded
        // until the Retry button in showDialog finds a network.
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
        {
            getBanner();
        }
        else
        {
            showDialog("Please check your Internet connection",false);
        }


        ///button to donatelogin
        appCompatButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both fields are trimmed, so an amount surrounded by spaces still parses.
                String amount = edtamount.getText().toString().trim();
                String feedback = edtfeedback.getText().toString().trim();

                int number;
                try
                {
                    // Values beyond int range, such as "9999999999", also throw here and fall to
                    // 0.
                    number = Integer.parseInt(amount);
                }
                catch (NumberFormatException e)
                {
                    // empty or non-numeric input counts as below the minimum
                    number = 0;
                }
                // Requires a whole number of at least 1 with no leading zero: "100" passes, "05"
                // parses to 5 but is refused by startsWith, and "-5" and "" fail the >= 1 test.
                if (number >= 1 && !amount.startsWith("0"))
                {
                    // A stored uuid is taken to mean a signed-in user; without one the screen
                    // opens login and closes itself.
                    if (SharedPreference.contains("uuid"))
                    {
                        donate(amount,feedback,SharedPreference.get("userid"),SharedPreference.get("uuid"));
                    }
                    else {

                        Intent intent = new Intent(DonateActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                else  {

                    showDialog("Please enter a minimum amount of Rs 1");
                }
            }
        });

        // Donate tab: restyles both labels and shows the form card and carousel while hiding the
        // history panel.
        tvDonation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvDonation.setBackgroundResource(R.drawable.graddonate);
                tvDonationHistory.setBackgroundResource(0);
                tvDonation.setTextColor(Color.WHITE);
                tvDonationHistory.setTextColor(Color.BLACK);
                cddonation.setVisibility(View.VISIBLE);
                rldonationhistory.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        // History tab: swaps the styling and visibility, then fetches the history again on every
        // tap, or goes to login when no uuid is stored.
        tvDonationHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvDonation.setTextColor(Color.BLACK);
                tvDonationHistory.setTextColor(Color.WHITE);
                tvDonation.setBackgroundResource(0);
                tvDonationHistory.setBackgroundResource(R.drawable.gradhistory);
                cddonation.setVisibility(View.GONE);
                rldonationhistory.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                if (SharedPreference.contains("uuid"))
                {
                    getDonations(SharedPreference.get("uuid"));
                }
                else
                {
                    Intent intent = new Intent(DonateActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        //SWIPE REFRESH
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (SharedPreference.contains("uuid"))
                {
                    Context context = getApplicationContext();
                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_right_to_left);
                    rvhist.setLayoutAnimation(animation);
                    getDonations(SharedPreference.get("uuid"));
                }
                else
                {
                    Intent intent = new Intent(DonateActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    ///get donation list
    private void getDonations(final String uuid)
    {
        // The list is emptied and hidden, and the shimmer placeholder is shown, until the reply
        // arrives.
        arrayList.clear();
        llNoData.setVisibility(View.GONE);
        rvhist.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmer();
        shimmerFrameLayout.setVisibility(View.VISIBLE);

        // The uuid travels as a query parameter on a GET request.
        final String url = Keys.URL.DONATION_HISTORY + "?uuid=" + uuid;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String responses) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                // A second pull can send another request before this reply lands, so each reply
                // starts from an empty list.
                arrayList.clear();

                Log.i("nik", "Dashboard=>" + responses);

                try
                {
                    // Expects {"status": true, "data": [{"serial", "amount", "user_id",
                    // "donate_date"}, ...]}; any missing key throws JSONException and goes to the
                    // toast below.
                    JSONObject object = new JSONObject(responses);
                    boolean status = object.getBoolean("status");
                    if (status)
                    {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject objectjson = jsonArray.getJSONObject(i);
                            String serial = objectjson.getString("serial");
                            String amount = objectjson.getString("amount");
                            // Feedback is not read from the reply; every history row gets an empty
                            // string.
                            String feedback = "";
                            String userid = objectjson.getString("user_id");
                            String donate_date = objectjson.getString("donate_date");

                            arrayList.add(new DonatehistList(serial,amount,feedback,userid,donate_date));
                        }
                    }
                    else
                    {
                        // When status is false, only the exact message "uuid missmatch logout"
                        // signs the user out; any other message shows the no-data view.
                        String message = object.getString("message");
                        if (message.equals("uuid missmatch logout"))
                        {
                            SharedPreference.removeKey("uuid");
                            SharedPreference.removeKey("userid");
                            Intent intent = new Intent(DonateActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs after both the success and the plain-failure branches, so the list is
                    // redrawn with whatever rows the reply produced, possibly none.
                    donationAdapter.notifyDataSetChanged();
                    rvhist.setVisibility(View.VISIBLE);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // A network or HTTP failure stops the shimmer and shows the dismissible OK dialog
                // rather than the Retry one.
                volleyError.printStackTrace();
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                showDialog("Please check your Internet connection");

            }
        });
        // Queued on AppController's shared queue; Volley calls the listeners on the main thread,
        // so they can update views directly.
        AppController.getInstance().add(request);
    }


    /**
     * Posts one donation. The uuid goes in the query string, and amount, feedback and userid go in
     * the form body built by getParams.
     */
    private void donate(final String amount,final String feedback,final String user_id,final String uuid) {

        // The progress overlay stays visible until either listener hides it.
        rlProgress.setVisibility(View.VISIBLE);

        String url = Keys.URL.ADD_DONATION + "?uuid=" + uuid;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String responses)
            {
                Log.i("nik", responses);
                rlProgress.setVisibility(View.GONE);
                try
                {
                    JSONObject object = new JSONObject(responses);
                    boolean status = object.getBoolean("status");
                    // Clears both fields after a success and shows the success dialog with its
                    // icon.
                    if (status)
                    {
                        showsuccessDialog("Successfully Donated");
                        edtamount.setText("");
                        edtfeedback.setText("");
                    }
                    else
                    {
                        // Failed donations clear the fields too, before the message is checked.
                        edtamount.setText("");
                        edtfeedback.setText("");
                        String message = object.getString("message");
                        // Same sign-out rule as getDonations: drop the stored ids and send the
                        // user to login.
                        if (message.equals("uuid missmatch logout"))
                        {
                            SharedPreference.removeKey("uuid");
                            SharedPreference.removeKey("userid");
                            Intent intent = new Intent(DonateActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            showDialog(message);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(DonateActivity.this, "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // Network or HTTP errors hide the overlay and show the OK dialog; the typed values
                // stay in the fields.
                rlProgress.setVisibility(View.GONE);
                volleyError.printStackTrace();
                showDialog("Please check your Internet connection");
            }

        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Volley calls getParams when it builds the POST body, so the final amount,
                // feedback and user_id values captured here are what get sent.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("amount", amount);
                params.put("feedback", feedback);
                params.put("userid", user_id);
                return params;
            }
        };
        AppController.getInstance().add(strReq);
    }

    private void getBanner()
    {
        // Cleared first because Retry can call getBanner again, which would otherwise duplicate
        // the banners.
        list.clear();
        list.add(new DonationList("0",R.drawable.donateone));
        list.add(new DonationList("0",R.drawable.donatetwo));
        list.add(new DonationList("0",R.drawable.donatefour));


        DonationBannerRecyclerAdapter viewPagerAdapter = new DonationBannerRecyclerAdapter(this,list);
        recyclerView.setAdapter(viewPagerAdapter);
        recyclerView.setVisibility(View.VISIBLE);

        // Sizes the dot array from the adapter; with the three banners above, dots has length 3
        // and indices 0 to 2.
        dotcount = viewPagerAdapter.getItemCount();
        dots = new ImageView[dotcount];

        // The dots of an earlier call are removed first, so there is one dot per banner.
        sliderdot.removeAllViews();
        for (int i = 0; i < dotcount; i++)
        {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nonactive_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            sliderdot.addView(dots[i], params);
        }

        // The first dot starts active to match the carousel's initial position 0.
        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_dot));

        // The auto-scroll timer is started only once the banners and dots exist, because its task
        // reads dots.length.
        startViewPagerTimer();
    }

    /**
     * The TimerTask runs on the Timer's background thread. post() moves the scroll onto the main
     * thread, where RecyclerView must be touched. The first step comes after 2000 ms, then every
     * 6000 ms. A timer from an earlier call is cancelled first, and the last one in onDestroy.
     */
    private void startViewPagerTimer() {

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        // Advances one banner and wraps around: with position 2 of 3, (2 + 1) % 3
                        // = 0 returns to the first banner.
                        recyclerView.smoothScrollToPosition((position + 1) % dots.length);
                    }
                });
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask, 2000, 6000);
    }

    /**
     * Builds a non-cancellable dialog whose button reads Retry; only a false show argument
     * displays it.
     */
    private void showDialog(String msg,boolean show)
    {
        Dialog myDialog = new Dialog(DonateActivity.this);
        // The window animation and transparent background are set on the dialog's window before
        // the custom layout is inflated.
        myDialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = myDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        myDialog.setContentView(R.layout.custom_main_dialog);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);

        AppCompatButton appCompatButton = (AppCompatButton)myDialog.findViewById(R.id.buttonok);
        TextView tvContent = (TextView) myDialog.findViewById(R.id.textViewPContent);
        tvContent.setText(msg);

        appCompatButton.setText("Retry");
        appCompatButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Retry checks connectivity again; while offline the tap does nothing and the
                // dialog stays open, and once connected it closes and reloads the banners.
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected())
                {
                    myDialog.dismiss();
                    getBanner();
                }
            }
        });

        // Wrap-content sizing keeps the dialog at the size of its layout instead of the full
        // window width.
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (show)
        {
            if (myDialog.isShowing())
            {
                myDialog.dismiss();
            }
        }
        else
        {
            myDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shimmer animation while the screen is not in front, and marks the activity as
        // not visible for the receiver's check.
        shimmerFrameLayout.stopShimmer();
        MyApplication.activityPaused();

        // Wrapped in a try block because unregistering a receiver that is not registered throws
        // IllegalArgumentException, which happens when onDestroy follows onPause.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling the timer stops its background thread from posting further scrolls to a
        // destroyed view.
        if (timer != null) {
            timer.cancel();
        }
        try
        {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // Listens for connectivity changes only while resumed, pairing with the unregister in
        // onPause.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Reacts only while MyApplication reports the activity as visible, and only to a
                // lost connection; regaining a connection opens nothing.
                boolean val = MyApplication.isActivityVisible();
                Log.i("Activity is Visible ", "Is activity visible : " + val);

                if (val) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                    if (!isConnected)
                    {
                        // Each disconnect broadcast builds a new Retry dialog through the false
                        // show argument.
                        showDialog("Please check your internet connection", false);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //dialog with a message and an OK button
    private void showDialog(String msg) {
        // Cancellable message dialog on the shared custom layout; its OK button only dismisses it.
        Dialog myDialog = new Dialog(DonateActivity.this);
        myDialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = myDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        myDialog.setContentView(R.layout.custom_main_dialog);

        AppCompatButton appCompatButton = (AppCompatButton)myDialog.findViewById(R.id.buttonok);
        TextView tvContent = (TextView) myDialog.findViewById(R.id.textViewPContent);
        tvContent.setText(msg);

        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.setCancelable(true);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        myDialog.show();
    }

    /**
     * Same layout and behaviour as the OK dialog, but it swaps the icon for the success image.
     */
    private void showsuccessDialog(String msg) {
        Dialog myDialog = new Dialog(DonateActivity.this);
        myDialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = myDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        myDialog.setContentView(R.layout.custom_main_dialog);

        AppCompatButton appCompatButton = (AppCompatButton)myDialog.findViewById(R.id.buttonok);
        TextView tvContent = (TextView) myDialog.findViewById(R.id.textViewPContent);
        ImageView imageView = (ImageView)myDialog.findViewById(R.id.imageViewPIcon);
        tvContent.setText(msg);
        imageView.setImageResource(R.drawable.circleiconsuccess);

        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.setCancelable(true);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        myDialog.show();
    }
}
