/*
 * Runs the signed-in home screen: drawer menu taps swap fragments into frame_container, and each
 * screen shows its own panels in the collapsing app bar. On create it registers the messaging
 * token with the backend. When the device is online and a "uuid" is stored, it loads dashboard
 * figures and a banner carousel over Volley; without a "uuid" it sends the user to LoginActivity.
 * The carousel's scroll listener, getBanner and the auto-advance timer share position, dots and
 * timer. Each resume checks two Remote Config values, one that can divert to MaintenanceActivity
 * and one that compares the remote version with the installed versionName, while a connectivity
 * receiver and a retry button drive an offline overlay.
 */
package com.valvatra.services;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.adapter.BannerRecyclerAdapter;
import com.valvatra.fragment.AddFundFragment;
import com.valvatra.fragment.BrightFutureIdActivatorFragment;
import com.valvatra.fragment.ChangePasswordFragment;
import com.valvatra.fragment.ComplaintHistoryFragment;
import com.valvatra.fragment.ContactFragment;
import com.valvatra.fragment.DailyIncomeHistoryFragment;
import com.valvatra.fragment.DashboardFragment;
import com.valvatra.fragment.DirectReferralFragment;
import com.valvatra.fragment.IdActivationHistoryFragment;
import com.valvatra.fragment.InDirectReferralFragment;
import com.valvatra.fragment.LevelIncomeHistoryFragment;
import com.valvatra.fragment.MoneyWithdrawFragment;
import com.valvatra.fragment.MyPlanFragment;
import com.valvatra.fragment.ProfileFragment;
import com.valvatra.fragment.TransactionHistoryFragment;
import com.valvatra.fragment.WithdrawHistoryFragment;
import com.valvatra.pojo.BannerList;
import com.valvatra.spotlight_library.SpotlightView;
import com.valvatra.spotlight_library.utils.SpotlightListener;
import com.valvatra.spotlight_library.utils.SpotlightSequence;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.MyApplication;
import com.valvatra.util.SharedPreference;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.takusemba.spotlight.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Drawer menu taps arrive in onNavigationItemSelected because onCreate registers this activity as
 * the NavigationView's listener.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Remote Config parameter names: checkversion reads the first and checkmaintennance the
     * second, and each installs its own default for its key before fetching.
     */
    public static final String VERSION_CODE_KEY = "latest_app_version";
    public static final String MAINTENANCE_KEY = "investment_app_maintenance";
    ImageView ivHam, ivShare;
    /**
     * getDashboard fills these labels from the server. The min/max withdraw and admin charge
     * labels are also the targets of the spotlight sequence in showSpott.
     */
    TextView tvTitle, tvUserId, tvMobile, tvActive, tvInActive, tvTotalEarnWallet, tvTotalEarnWallet2, tvMinWithdraw, tvMaxWithdraw, tvAdmainCharege, tvTds;
    DrawerLayout drawer;
    Toolbar toolbar;
    View headerView;
    /**
     * Holds the last fragment chosen in displaySelectedScreen. Cases that launch an activity,
     * share or log out leave it unchanged, and the commit at the end of that method uses whatever
     * it holds.
     */
    Fragment fragment = null;
    NavigationView navigationView;
    GifImageView gifImageView;
    AppBarLayout appBarLayout;
    /**
     * Header panels in the collapsing app bar. Every case in displaySelectedScreen that picks a
     * screen sets all five, plus llProfile, so each screen shows only its own panels.
     */
    RelativeLayout rlpager, rlfab, rlmoneywithdraw, rlid;
    /**
     * Offline overlay switched by changeTextStatus. buttonInternet sits on it and restarts the
     * activity once a network is back.
     */
    RelativeLayout rlInternet;
    AppCompatButton buttonInternet;
    RelativeLayout llProfile;
    ImageView ivProfileArrow;
    FrameLayout frameLayout;
    RecyclerView recyclerView;
    /**
     * Banner data behind the carousel adapter. getBanner clears it before each request so a reload
     * does not append to old entries.
     */
    ArrayList<BannerList> list;
    /**
     * Index of the last fully visible banner, refreshed by onScrolled; the auto-advance timer
     * scrolls to the one after it. It is -1 while no item is fully visible, which the timer's
     * modulo turns into 0.
     */
    int position = 0;
    Timer timer;
    Dialog dialog;
    LinearLayout sliderdot;
    /**
     * getBanner builds one indicator ImageView per banner. dotcount equals dots.length and the
     * adapter's item count, and both the scroll listener and the timer index into dots.
     */
    private int dotcount;
    ImageView[] dots;
    CollapsingToolbarLayout collapsingToolbarLayout;
    SimpleTarget firstTarget = null;
    ShimmerFrameLayout shimmerFrameLayout;
    SpotlightView spotlightView;
    String version;
    boolean isShown = false;
    private HashMap<String, Object> firebaseDefaultMap, maintenanceDefaultMap;
    /**
     * getInstance() with no argument returns the default Remote Config instance, so both fields
     * refer to the same object and share its fetched and activated values.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance(), mMaintenanceRemoteConfig = FirebaseRemoteConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Crash collection is enabled explicitly each time this activity is created.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Both singletons must be initialized before the preference reads below and before the
        // Volley queue that getDashboard, getBanner and registertoken add requests to.
        SharedPreference.initialize(getApplicationContext());
        AppController.initialize(getApplicationContext());
        // Every device that reaches this screen subscribes to the "global" messaging topic; the
        // logout case unsubscribes it.
        FirebaseMessaging.getInstance().subscribeToTopic("global");

        ivHam = findViewById(R.id.imageViewMHam);
        tvTitle = findViewById(R.id.textViewMTitle);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The drawer header is a separate view, so its labels are looked up on headerView rather
        // than through the activity's findViewById.
        headerView = navigationView.getHeaderView(0);
        appBarLayout = findViewById(R.id.appbar);
        frameLayout = findViewById(R.id.frame_container);
        shimmerFrameLayout = findViewById(R.id.shimmerLayoutbanner);
        rlpager = findViewById(R.id.view_layout);
        rlfab = findViewById(R.id.profilefab);
        rlmoneywithdraw = findViewById(R.id.moneywithdraw_layout);
        rlid = findViewById(R.id.idactivator_layout);
        tvTotalEarnWallet2 = findViewById(R.id.textViewTotalEarnWallettwo);
        llProfile = findViewById(R.id.profile_layout);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);

        gifImageView = findViewById(R.id.headerback);

        rlInternet = findViewById(R.id.relativeLayoutinternetAccess);
        buttonInternet = findViewById(R.id.buttonIRetry);

        tvTotalEarnWallet = findViewById(R.id.textViewTotalEarnWallet);

        recyclerView = findViewById(R.id.viewPager);
        sliderdot = findViewById(R.id.slider_dots);
        toolbar = findViewById(R.id.toolbar);

        tvMinWithdraw = findViewById(R.id.textViewMinimumWithdraw);
        tvMaxWithdraw = findViewById(R.id.textViewMaximumWithdraw);
        tvTds = findViewById(R.id.textViewtds);
        tvAdmainCharege = findViewById(R.id.textViewAdminCharge);

        ivShare = findViewById(R.id.imageViewShare);

        // No toolbar is passed to the toggle; the hamburger image below opens and closes the
        // drawer by hand.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        tvUserId = headerView.findViewById(R.id.txt_userid);
        tvMobile = headerView.findViewById(R.id.txt_mobile);
        tvActive = headerView.findViewById(R.id.txt_active);
        tvInActive = headerView.findViewById(R.id.txt_inactive);

        navigationView.setNavigationItemSelectedListener(this);
        tvTitle.setText("HOME");
        // Commits the dashboard fragment at once, before any network call, so the screen has
        // content while data loads.
        displaySelectedScreen(R.id.nav_dashboard);

        ivHam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }

            }
        });

        // A stored "f_token" is sent to the backend again on every creation without asking
        // Firebase. Only when the key is absent is a new token fetched.
        if (SharedPreference.contains("f_token")) {

            registertoken(SharedPreference.get("uuid"), SharedPreference.get("f_token"));

        } else {

            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // On failure the token is neither stored nor registered, so the next creation
                    // tries the fetch again.
                    if (!task.isSuccessful()) {
                        Log.w("zed", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    // Saved before registering so later creations take the stored-token branch
                    // above.
                    SharedPreference.save("f_token", token);
                    registertoken(SharedPreference.get("uuid"), token);
                    Log.d("kaitoken", token);

                }
            });

        }

        list = new ArrayList<>();

        // Runs on every app bar scroll step. verticalOffset is 0 when the bar is fully expanded
        // and -getTotalScrollRange() when it is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                Log.i("zed", "vertical offset=>" + verticalOffset);
                Log.i("zed", "maths vertical offset=>" + Math.abs(verticalOffset));
                Log.i("zed", "total range=>" + appBarLayout.getTotalScrollRange());

                // Both branches set the same bg scrim color, so the scrim looks the same whether
                // the bar is collapsed or partly open.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {

                    collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.bg));

                } else if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {

                    collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.bg));

                }

                // Depends on the exact title string set by the profile case; renaming that title
                // stops the profile fab from shrinking.
                if (tvTitle.getText().toString().equals("PROFILE")) {

                    // Scales the fab linearly with collapse. Offset 0 gives 1.0, offset -150 of a
                    // 300 range gives 1 - 150/300 = 0.5, and full collapse gives 0.
                    float fab_scale = 1.0f - ((float) -verticalOffset / appBarLayout.getTotalScrollRange());
                    rlfab.setScaleX(fab_scale);
                    rlfab.setScaleY(fab_scale);

                }

            }
        });

        // A horizontal layout plus the PagerSnapHelper below makes the RecyclerView act as a
        // one-banner-per-page carousel.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the carousel's swipes are not dispatched as nested scrolls to
        // its parents.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The view the snap helper settles on gives the page whose dot becomes active.
                View centerView = snapHelper.findSnapView(layoutManager);
                int pos = layoutManager.getPosition(centerView);

                // Every dot is reset first so only one stays active. With three banners snapped to
                // the second, dots 0 and 2 are inactive and dot 1 is active.
                for (int i = 0; i < dotcount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.nonactive_dot));
                }

                dots[pos].setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.active_dot));

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The timer task reads this as the starting point for the next auto-advance.
                position = layoutManager.findLastCompletelyVisibleItemPosition();
            }

        });

        // Connectivity is checked once here. Later losses arrive through broadcastReceiver, and
        // recovery goes through buttonInternet.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected) {

            changeTextStatus(true);

            // Dashboard and banners load only with both a connection and a stored "uuid"; without
            // "uuid" the user goes to LoginActivity and this activity finishes.
            if (SharedPreference.contains("uuid")) {

                getDashboard(SharedPreference.get("uuid"));
                getBanner(SharedPreference.get("uuid"));

            } else {

                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }

        } else {

            // Offline at creation, neither the dashboard nor the banners load. The retry button
            // restarts the activity to try again.
            changeTextStatus(false);

        }

        // CONNECTIVITY_ACTION broadcasts reach the receiver for as long as the activity exists;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, filter);

        buttonInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnected();

                if (isConnected) {

                    // Launching a fresh MainActivity and finishing this one reruns onCreate, which
                    // repeats the connection check and all loading.
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                } else {

                    showDialog("Please Turn ON Mobile Data or Turn ON Wifi");

                }

            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decodes the share image resource and writes it as a PNG into internal storage,
                // overwriting the file of the same name each time.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.shareimage);
                File path = getApplicationContext().getFilesDir();
                File imageFile = new File(path, "NorthwindCapital.png");

                // A write failure is only logged; the share intent below is still built with the
                // file's URI.
                try {
                    OutputStream out = new FileOutputStream(imageFile);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                }

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The read grant lets the app picked in the chooser open the content URI.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with this authority is configured to cover the files directory.
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.valvatra.services", imageFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                shareIntent.setType("image/png");
                // The link carries the stored "userid" as its referrer value, and the message
                // repeats that id as the referral code.
                String invitationLink = getInvitationMessage(); // retrieve the invitation link
                String shareMessage = "Northwind Capital Company is an Indian Startup to help people to get financially stable.\nClick on below link to Download our application:\n";
                shareMessage = shareMessage + invitationLink + "\n";
                shareMessage = shareMessage + "Use my Referral Code : " + SharedPreference.get("userid") + " for Referral Bonuses. \n";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                startActivity(Intent.createChooser(shareIntent, "send"));
                // Closing the drawer here matches the drawer share case, which ends the same way.
                drawer.closeDrawer(Gravity.START);

            }
        });

    }

    /**
     * Loads the banners and rebuilds the carousel and its dots; as a private method it is called
     * only from onCreate, and only when a "uuid" is stored.
     */
    private void getBanner(final String uuid) {

        list.clear();

        // The shimmer placeholder shows until the response or error arrives, and both paths stop
        // and hide it.
        shimmerFrameLayout.startShimmer();
        shimmerFrameLayout.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Keys.URL.OFFER_LIST + "?uuid=" + uuid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);

                        Log.i("kai", "Banner=>" + response);

                        try {

                            JSONObject object = new JSONObject(response);
                            // A false "status" leaves the list empty and the carousel and dots
                            // untouched.
                            if (object.getBoolean("status")) {

                                JSONArray array = object.getJSONArray("data");

                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject jobj = array.getJSONObject(i);

                                    // The image URL is baseurl and image joined as written. Each
                                    // of these keys must be present, or getString throws
                                    // JSONException and the catch below skips attaching the
                                    // adapter.
                                    list.add(new BannerList("0", jobj.getString("baseurl")+jobj.getString("image"), "", jobj.getString("offer_title"), jobj.getString("terms"), jobj.getString("s_date"), jobj.getString("e_date")));

                                }

                                // A new adapter over the shared list is attached on each
                                // successful response.
                                BannerRecyclerAdapter adapter = new BannerRecyclerAdapter(MainActivity.this, list);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);

                                sliderdot.setVisibility(View.VISIBLE);

                                // Dots follow the adapter's item count, so banner index i pairs
                                // with dots[i] for the scroll listener and the timer.
                                dotcount = adapter.getItemCount();
                                dots = new ImageView[dotcount];

                                for (int i = 0; i < dotcount; i++) {

                                    dots[i] = new ImageView(MainActivity.this);
                                    dots[i].setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.nonactive_dot));

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                    // setMargins takes pixels, so each dot gets 4 px on its left
                                    // and right.
                                    params.setMargins(4, 0, 4, 0);

                                    sliderdot.addView(dots[i], params);

                                }

                                // An empty banner list has no first dot and nothing to rotate
                                if (dotcount > 0) {

                                    // The carousel starts on the first banner, so its dot starts
                                    // active.
                                    dots[0].setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.active_dot));

                                    // The timer starts only once dots exist, because its task
                                    // reads dots.length.
                                    startViewPagerTimer();

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();

                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);

            }
        });

        AppController.getInstance().add(stringRequest);

    }

    /**
     * Fills the drawer header and the wallet and withdraw labels from the dashboard endpoint,
     * identified by the uuid query parameter.
     */
    public void getDashboard(String uuid) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Keys.URL.MAIN + "?uuid=" + uuid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("kai", "Dashboard=>" + response);

                        try {

                            JSONObject object = new JSONObject(response);
                            // "earnwallet" marks a valid session. Without it, "uuid" and "userid"
                            // are removed and the user is sent to LoginActivity.
                            if (object.has("earnwallet")) {

                                tvUserId.setText("User Id : " + object.getString("userid"));
                                tvMobile.setText("Mobile : " + object.getString("user_mobile"));
                                // The same balance is shown in two places, each prefixed "Rs.".
                                tvTotalEarnWallet.setText("Rs." + object.getString("earnwallet"));
                                tvTotalEarnWallet2.setText("Rs." + object.getString("earnwallet"));
                                tvMinWithdraw.setText(object.getString("min_withdraw"));
                                tvMaxWithdraw.setText(object.getString("max_withdraw"));
                                // TDS and admin charge get a " %" suffix appended to the server's
                                // text.
                                tvTds.setText(object.getString("tds")+" %");
                                tvAdmainCharege.setText(object.getString("admin_charge")+" %");

                                // Only code "2" shows the active label; any other value shows the
                                // inactive label. Either way the label carries the server's
                                // activation_state text.
                                if (object.getString("activation_state_code").equals("2")) {

                                    tvActive.setVisibility(View.VISIBLE);
                                    tvInActive.setVisibility(View.GONE);

                                    tvActive.setText(object.getString("activation_state"));


                                } else {

                                    tvActive.setVisibility(View.GONE);
                                    tvInActive.setVisibility(View.VISIBLE);

                                    tvInActive.setText(object.getString("activation_state"));

                                }

                            } else {

                                SharedPreference.removeKey("uuid");
                                SharedPreference.removeKey("userid");

                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();

                            }

                        } catch (JSONException e) {
                            // Parse errors are only printed, and labels set before the failing key
                            // keep their new values.
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors leave the labels as they were, and no retry follows.
                error.printStackTrace();

            }
        });

        AppController.getInstance().add(stringRequest);


    }

    /**
     * Auto-advances the carousel on the Timer's background thread: the first move comes after 2000
     * ms, then one every 6000 ms.
     */
    private void startViewPagerTimer() {

        final Runnable Update = new Runnable() {
            public void run() {
                // Timer tasks run off the main thread, so the scroll is posted to the RecyclerView
                // to run on the UI thread.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps to the first banner after the last. With 3 banners, position 2
                        // gives (2+1)%3 = 0, position 0 gives 1, and position -1 gives 0.
                        recyclerView.smoothScrollToPosition((position + 1) % dots.length);
                    }
                });

            }
        };

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Update.run();
            }
        };
        // The Timer is kept in the field so onDestroy can cancel it.
        timer = new Timer();
        timer.schedule(task, 2000, 6000);
    }

    /**
     * Grows or shrinks v vertically from startScale to endScale over 1000 ms, anchored at its
     * bottom edge while its width stays at scale 1.
     */
    public void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(1000);
        v.startAnimation(anim);
    }

    /**
     * Every menu tap goes to displaySelectedScreen. Returning true keeps the tapped item shown as
     * selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        displaySelectedScreen(id);

        return true;
    }

    /**
     * Each fragment case sets the checked item, the header panels, the title and the next
     * fragment, then closes the drawer. The shared commit after the switch swaps that fragment
     * into frame_container.
     */
    private void displaySelectedScreen(int itemid) {

        Intent intent;

        switch (itemid) {

            // Dashboard is the only screen that shows the banner pager panel.
            case R.id.nav_dashboard:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.VISIBLE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);

                tvTitle.setText("HOME");

                fragment = new DashboardFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            // The ID activator screen shows both the withdraw panel and the ID panel in the
            // header.
            case R.id.nav_bfidactivator:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.VISIBLE);
                rlid.setVisibility(View.VISIBLE);
                tvTitle.setText("Bright Future ID Activator");

                fragment = new BrightFutureIdActivatorFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            // Shows the profile panel and fab; the app bar listener scales the fab for as long as
            // the title reads "PROFILE".
            case R.id.nav_profile:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.VISIBLE);
                rlfab.setVisibility(View.VISIBLE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("PROFILE");

                fragment = new ProfileFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            // Opens BuyActivity instead of choosing a fragment, and leaves the title as it was.
            case R.id.nav_coinbuy:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);

                intent = new Intent(MainActivity.this, BuyActivity.class);
                startActivity(intent);
                drawer.closeDrawer(Gravity.START);

                break;


            case R.id.nav_directreferrals:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("Direct Referral");

                fragment = new DirectReferralFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            case R.id.nav_indirectreferrals:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("InDirect Referral");

                fragment = new InDirectReferralFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            case R.id.nav_myplan:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("My Plans");

                fragment = new MyPlanFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            case R.id.nav_dailyincomehistory:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("Daily Income History");

                fragment = new DailyIncomeHistoryFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            case R.id.nav_monthlylevelincomehistory:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("Monthly Level Income History");

                fragment = new LevelIncomeHistoryFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            case R.id.nav_idhistory:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("ID Activation History");

                fragment = new IdActivationHistoryFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            case R.id.nav_transactionhistory:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("Transaction History");

                fragment = new TransactionHistoryFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            case R.id.nav_addfund:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("Add Fund");

                fragment = new AddFundFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            case R.id.nav_moneywithdraw:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.VISIBLE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("MONEY WITHDRAW");

                fragment = new MoneyWithdrawFragment();
                drawer.closeDrawer(Gravity.START);

                // The spotlight targets are labels in the withdraw panel made visible just above
                // in this case.
                showSpott();

                break;

            case R.id.nav_moneywithdrawhistory:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("Withdraw History");

                fragment = new WithdrawHistoryFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            case R.id.nav_complainthistory:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("Complaint History");

                fragment = new ComplaintHistoryFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            case R.id.nav_contactus:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("Contact Us");

                fragment = new ContactFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            // Same sharing steps as the toolbar share button in onCreate; this case neither checks
            // the item nor changes the header panels.
            case R.id.nav_shareapp:

                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.shareimage);
                File path = getApplicationContext().getFilesDir();
                File imageFile = new File(path, "NorthwindCapital.png");

                try {
                    OutputStream out = new FileOutputStream(imageFile);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                }

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.valvatra.services", imageFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                shareIntent.setType("image/png");
                String invitationLink = getInvitationMessage(); // retrieve the invitation link
                String shareMessage = "Northwind Capital Company is an Indian Startup to help people to get financially stable.\nClick on below link to Download our application:\n";
                shareMessage = shareMessage + invitationLink + "\n";
                shareMessage = shareMessage + "Use my Referral Code : " + SharedPreference.get("userid") + " for Referral Bonuses. \n";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                startActivity(Intent.createChooser(shareIntent, "send"));

                drawer.closeDrawer(Gravity.START);

                break;

            // Opens the store listing without checking the item or closing the drawer.
            // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
            case R.id.nav_rateus:

                Intent intentt = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valvatra.services"));
                intentt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentt);
                break;

            case R.id.nav_changepassword:

                navigationView.setCheckedItem(itemid);

                rlpager.setVisibility(View.GONE);
                llProfile.setVisibility(View.GONE);
                rlfab.setVisibility(View.GONE);
                rlmoneywithdraw.setVisibility(View.GONE);
                rlid.setVisibility(View.GONE);
                tvTitle.setText("Change Password");

                fragment = new ChangePasswordFragment();
                drawer.closeDrawer(Gravity.START);

                break;

            // Ends the session locally by removing uuid, userid and BuyActivity's OTP keys.
            // "f_token" is kept.
            case R.id.nav_logout:

                navigationView.setCheckedItem(itemid);

                SharedPreference.removeKey("uuid");
                SharedPreference.removeKey("userid");


                // Each OTP key is removed only if it is present.
                if(SharedPreference.contains("OTPb")) {

                    SharedPreference.removeKey("OTPb");

                }

                if(SharedPreference.contains("otpstatb")){

                    SharedPreference.removeKey("otpstatb");

                }

                if(SharedPreference.contains("otptimeb")){

                    SharedPreference.removeKey("otptimeb");


                }

                // Pairs with the topic subscription in onCreate, so a logged-out device stops
                // receiving "global" messages.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("global");

                intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                drawer.closeDrawer(Gravity.START);

                break;

        }

        // Runs after every case. A fragment chosen earlier stays in the field for cases that set
        // none, and replace puts it in frame_container again; no transaction is added to the back
        // stack.
        if (fragment != null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, fragment);
            transaction.commit();

        }

    }

    /**
     * Copies the tapped TextView's text to the clipboard under a label naming the field, then
     * confirms with a toast. Every case casts v, so it must be a TextView; the public single-View
     * signature is the shape a layout onClick attribute needs.
     */
    public void accthree(View v) {

        switch (v.getId()) {

            case R.id.accnamethree:

                String textname = ((TextView) v).getText().toString();
                ClipboardManager clipboardname = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipname = ClipData.newPlainText("Account Name", textname);
                clipboardname.setPrimaryClip(clipname);
                Toast.makeText(getApplicationContext(), "Account Name Copied", Toast.LENGTH_SHORT).show();

                break;

            case R.id.accnothree:

                String textno = ((TextView) v).getText().toString();
                ClipboardManager clipboardno = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipno = ClipData.newPlainText("Account Number", textno);
                clipboardno.setPrimaryClip(clipno);
                Toast.makeText(getApplicationContext(), "Account Number Copied", Toast.LENGTH_SHORT).show();

                break;


            case R.id.accounttypethree:

                String texttype = ((TextView) v).getText().toString();
                ClipboardManager clipboardtype = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cliptype = ClipData.newPlainText("Account Type", texttype);
                clipboardtype.setPrimaryClip(cliptype);
                Toast.makeText(getApplicationContext(), "Account Type Copied", Toast.LENGTH_SHORT).show();


                break;

            case R.id.banknamethree:

                String textbank = ((TextView) v).getText().toString();
                ClipboardManager clipboardbank = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipbank = ClipData.newPlainText("Bank Name", textbank);
                clipboardbank.setPrimaryClip(clipbank);
                Toast.makeText(getApplicationContext(), "Bank Name Copied", Toast.LENGTH_SHORT).show();


                break;

            case R.id.branchthree:

                String textbranch = ((TextView) v).getText().toString();
                ClipboardManager clipboardbranch = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipbranch = ClipData.newPlainText("Branch", textbranch);
                clipboardbranch.setPrimaryClip(clipbranch);
                Toast.makeText(getApplicationContext(), "Branch Copied", Toast.LENGTH_SHORT).show();


                break;

            case R.id.ifsccodethree:

                String textifsc = ((TextView) v).getText().toString();
                ClipboardManager clipboardifsc = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipifsc = ClipData.newPlainText("IFSC Code", textifsc);
                clipboardifsc.setPrimaryClip(clipifsc);
                Toast.makeText(getApplicationContext(), "IFSC Code Copied", Toast.LENGTH_SHORT).show();

                break;

        }

    }

    /**
     * Reacts only to losing the network while this activity is visible. A regained connection does
     * not hide the overlay, so the retry button is the way back.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                // The flag comes from MyApplication, which onResume and onPause update, so
                // broadcasts that arrive while paused are ignored.
                boolean visible = MyApplication.isActivityVisible();

                Log.i("Activity is Visible ", "Is activity visible : " + visible);

                if (visible == true) {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnected();

                    if (!isConnected) {

                        changeTextStatus(false);

                    }

                }

            } catch (Exception ex) {

                // Any failure inside the receiver is printed and swallowed, so the overlay simply
                // stays as it was.
                ex.printStackTrace();

            }

        }
    };

    /**
     * Passing true hides the offline overlay, and passing false shows it over the screen.
     */
    public void changeTextStatus(boolean isConnected) {

        // Change status according to boolean value
        if (isConnected) {

            rlInternet.setVisibility(View.GONE);

        } else {

            rlInternet.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The shimmer stops while the activity is paused and restarts in onResume.
        shimmerFrameLayout.stopShimmer();

        // Clears the visibility flag that the connectivity receiver checks.
        MyApplication.activityPaused();

    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * That exception is swallowed here, along with any other. The banner timer stops here too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only startViewPagerTimer creates the timer, after a non-empty banner response, so it is
        // null otherwise.
        if (timer != null) {
            timer.cancel();
        }

        try {

            unregisterReceiver(broadcastReceiver);

        } catch (Exception ex) {


        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both Remote Config checks run on every resume, so a changed maintenance or version value
        // takes effect whenever the screen comes back to the foreground.
        checkmaintennance();

        // Restarts the shimmer even after the banners have loaded; by then its layout is GONE, so
        // nothing shows.
        shimmerFrameLayout.startShimmer();

        // Marks the activity visible so connectivity broadcasts are handled again.
        MyApplication.activityResumed();

        checkversion();

    }

    /**
     * One-button dialog built on custom_main_dialog; both the OK button and back dismiss it. The
     * retry button uses it for the offline message.
     */
    private void showDialog(String message) {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_main_dialog);

        AppCompatButton buttonok = dialog.findViewById(R.id.buttonok);

        TextView tvm = dialog.findViewById(R.id.textViewPContent);
        tvm.setText(message);

        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.setCancelable(true);

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * Highlights view with a fixed "Menu" heading and hint text. cond is passed as the usage id,
     * and the click listener does nothing; the only caller is checkversion, after a version match.
     */
    private void showSpot(View view, String cond) {

        spotlightView = new SpotlightView.Builder(this)
                .setListener(new SpotlightListener() {
                    @Override
                    public void onUserClicked(String s) {

                    }
                })
                .introAnimationDuration(400)
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .targetPadding(5)
                .headingTvColor(Color.parseColor("#ffdf40"))
                .headingTvSize(32)
                .headingTvText("Menu")
                .subHeadingTvColor(Color.parseColor("#ffffff"))
                .subHeadingTvSize(16)
                .subHeadingTvText("Click to view more options")
                .maskColor(Color.parseColor("#BC000000"))
                .target(view)
                .lineAnimDuration(400)
                .lineAndArcColor(Color.parseColor("#ffdf40"))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(cond) //UNIQUE ID
                .show();

    }

    /**
     * Compares the installed versionName with the remote latest_app_version value, then shows
     * either the menu spotlight or an update prompt that cannot be cancelled.
     */
    private void checkversion() {

        try {
            // If the package lookup fails, version keeps its previous value, which is null on the
            // first call.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        // The key's default is the installed version, so a remote config without this key yields a
        // match and the app counts as up to date.
        firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put(VERSION_CODE_KEY, version);


        mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);
        mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());


        // fetch(0) accepts no cached values, so every resume goes to the server. activate runs
        // only after a successful fetch, and a failure in either step reaches the else branch with
        // its toast.
        mFirebaseRemoteConfig.fetch(0)
                .onSuccessTask(new SuccessContinuation<Void, Boolean>() {
                    @NonNull
                    @Override
                    public Task<Boolean> then(Void unused) {
                        return mFirebaseRemoteConfig.activate();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {

                        if (task.isSuccessful()) {

                            // The fetched values were activated before this listener ran, so the
                            // getString calls below read them.
                            Log.d("zed", "Fetched value: " + mFirebaseRemoteConfig.getString(VERSION_CODE_KEY));
                            String firebaseVersion = mFirebaseRemoteConfig.getString(VERSION_CODE_KEY);

                            // An empty value skips the check entirely. Float.parseFloat throws on
                            // text such as "1.2.3", and such a version name is compared as written.
                            if (!firebaseVersion.equals("")) {

                                String remoteVersion = firebaseVersion;
                                try {
                                    float firebaseCode = Float.parseFloat(firebaseVersion);
                                    // Set before the app version is parsed, so the remote value
                                    // keeps its float form even if versionName fails to parse:
                                    // remote "1.10" becomes "1.1" and then differs from a
                                    // versionName of "1.10".
                                    remoteVersion = String.valueOf(firebaseCode);

                                    Log.i("firebaseCode", String.valueOf(firebaseCode));

                                    // appVersion is only logged; the comparison below uses the
                                    // string forms.
                                    float appVersion = Float.parseFloat(String.valueOf(version));

                                    Log.i("versionCode", String.valueOf(appVersion));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // The float's string form (or, for no float, the remote text) is
                                // compared with the raw versionName. A remote "2" becomes 2.0f and
                                // then "2.0", which matches a versionName of "2.0" but not one of
                                // "2". Version names that parse as floats have to be written the
                                // way Float.toString prints them.
                                if (remoteVersion.equals(version)) {

                                    Log.d("zed", "Application is up-to-date");

                                    // The menu spotlight appears only when the versions match.
                                    showSpot(ivHam, "ham");

                                } else {

                                    // Back cannot close this prompt, and its single button opens
                                    // the app's store page. If the versions still differ, the next
                                    // resume shows it again.
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setTitle("New Upate")
                                            .setIcon(R.drawable.logo)
                                            .setMessage("A new version of this app is available. Please update it")
                                            .setPositiveButton("Update now", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse("market://details?id=" + "com.valvatra.services"));
                                                    startActivity(intent);

                                                }
                                            })
                                            .setCancelable(false)
                                            .show();


                                }

                            }

                        } else {

                            // A failed fetch or activation only shows a toast, and neither the
                            // spotlight nor the update prompt appears.
                            Toast.makeText(MainActivity.this, "Something went wrong please try again",
                                    Toast.LENGTH_SHORT).show();


                        }

                    }
                });

    }

    /**
     * Reads the maintenance flag: "1" opens MaintenanceActivity and finishes this activity, while
     * "0" or any other value leaves the screen as it is.
     */
    private void checkmaintennance() {

        maintenanceDefaultMap = new HashMap<>();
        // With a default of "0", an absent remote key means no maintenance.
        maintenanceDefaultMap.put(MAINTENANCE_KEY, "0");

        mMaintenanceRemoteConfig.setDefaultsAsync(maintenanceDefaultMap);
        mMaintenanceRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());

        // Same fetch-then-activate chain as checkversion, on the shared default instance.
        mMaintenanceRemoteConfig.fetch(0)
                .onSuccessTask(new SuccessContinuation<Void, Boolean>() {
                    @NonNull
                    @Override
                    public Task<Boolean> then(Void unused) {
                        return mMaintenanceRemoteConfig.activate();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {

                        if (task.isSuccessful()) {

                            Log.d("zed", "Fetched main value: " + mMaintenanceRemoteConfig.getString(MAINTENANCE_KEY));
                            String maintenance = mMaintenanceRemoteConfig.getString(MAINTENANCE_KEY);

                            if (maintenance.equals("0")) {

                                Log.d("zed", "maintenance is up-to-date");

                            } else if (maintenance.equals("1")) {

                                Intent intent = new Intent(MainActivity.this, MaintenanceActivity.class);
                                startActivity(intent);

                                // Finishing after the start keeps back from returning to this
                                // screen while maintenance is on.
                                finish();

                            }


                        } else {

                            Toast.makeText(MainActivity.this, "Something went wrong please try again",
                                    Toast.LENGTH_SHORT).show();

                        }

                    }
                });

    }

    /**
     * Posts the messaging token and uuid as form fields to the token endpoint. The reply is logged
     * and parsed but changes no state, and errors are only printed.
     */
    private void registertoken(final String uuid, final String token) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Keys.URL.UPDATE_TOKEN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("zed", "Token=>" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");

                            if (success.equals("1")) {



                            } else {

                            }

                        } catch (JSONException e) {

                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();

            }
        }) {
            // Volley calls getParams to build the POST's form body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("firebase_token", token);
                params.put("uuid", uuid);

                return params;
            }
        };

        AppController.getInstance().add(stringRequest);

    }

    /**
     * Steps through three spotlights in order (minimum withdraw, maximum withdraw, admin charge),
     * each with its own id string.
     */
    private void showSpott() {

        SpotlightSequence.getInstance(MainActivity.this, null)
                .addSpotlight(tvMinWithdraw, "Minimum Withdraw", "Minimum Withdraw amount", "min")
                .addSpotlight(tvMaxWithdraw, "Maximum Withdraw", "Maximum Withdraw amount", "max")
                .addSpotlight(tvAdmainCharege, "Admin", "Admin Charges", "admin")
                .startSequence();

    }

    /**
     * Shows a cancelable feedback dialog and keeps it in the dialog field; no button in this
     * method sends the message.
     */
    private void showfeedback() {

        dialog = new Dialog(MainActivity.this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_feedback);

        EditText edtm = dialog.findViewById(R.id.editTextmessage);
        // Adding TYPE_TEXT_FLAG_MULTI_LINE to TYPE_CLASS_TEXT lets the message field accept line
        // breaks.
        edtm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        dialog.setCancelable(true);

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * Back never calls super: it closes the drawer and asks for confirmation, and only the yes
     * button finishes the activity.
     */
    @Override
    public void onBackPressed() {

        drawer.closeDrawer(Gravity.START);

        showexitpopup("Are you sure you want to exit ?");

    }

    /**
     * Reuses custom_main_dialog with OK hidden and yes/no shown. No only dismisses; yes dismisses
     * and finishes the activity.
     */
    private void showexitpopup(String message) {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_main_dialog);

        AppCompatButton buttonok = dialog.findViewById(R.id.buttonok);
        AppCompatButton buttonyes = dialog.findViewById(R.id.buttonyes);
        AppCompatButton buttonno = dialog.findViewById(R.id.buttonno);
        buttonok.setVisibility(View.GONE);
        buttonyes.setVisibility(View.VISIBLE);
        buttonno.setVisibility(View.VISIBLE);

        TextView tvm = dialog.findViewById(R.id.textViewPContent);
        tvm.setText(message);

        buttonno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        buttonyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                finish();

            }
        });

        dialog.setCancelable(true);

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * Builds the store link with the stored "userid" appended as the referrer value; both share
     * paths use it.
     */
    private String getInvitationMessage() {

        String playStoreLink = "https://play.google.com/store/apps/details?id=com.valvatra.services&referrer=";

        return playStoreLink + SharedPreference.get("userid");

    }

    /**
     * Notice dialog on custom_main_dialog with a notice icon and a relabeled button; the button
     * only dismisses it.
     */
    private void showNotice() {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_main_dialog);

        AppCompatButton buttonok = dialog.findViewById(R.id.buttonok);

        TextView tvm = dialog.findViewById(R.id.textViewPContent);
        ImageView imageViewicon = dialog.findViewById(R.id.imageViewPIcon);

        String message = "Notice! \nNow you can activate your ID using UPI/Debit Card/Credit Card/Net Banking\n\nPlease use Money Deposit option from Menu!";

        tvm.setText(message);
        imageViewicon.setImageResource(R.drawable.circlenotice);
        buttonok.setText("Money Deposit");

        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        // Initializes preferences again before saving, and stores "popup" as "1" when the dialog
        // is built, before it is shown.
        SharedPreference.initialize(getApplicationContext());
        SharedPreference.save("popup", "1");

        dialog.setCancelable(true);

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }


    /**
     * Donation-percent dialog: after validation, a stored "uuid" sends the value through
     * ngppercent, while a missing one leads to LoginActivity. The close icon and back both dismiss
     * it.
     */
    private void showNgo() {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        dialog.setContentView(R.layout.custom_withdrawal_donation);

        ImageView imageclose = dialog.findViewById(R.id.imageViewdonateclose);
        AppCompatButton buttonDyes = dialog.findViewById(R.id.buttonDyes);

        EditText edtpercent = dialog.findViewById(R.id.editTextDonationPercent);

        buttonDyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String percent = edtpercent.getText().toString().trim();

                if (percent.equals("")) {

                    Toast.makeText(MainActivity.this, "Please enter a donation percent", Toast.LENGTH_SHORT).show();

                } else {

                    // Accepts 1 to 50 written without a leading zero. "0" and "05" fail this test,
                    // "51" fails the next, and "50" passes.
                    if (Integer.parseInt(percent) < 1 || percent.startsWith("0")) {

                        Toast.makeText(getApplicationContext(), "Please enter minimum donation of 1%", Toast.LENGTH_SHORT).show();

                    } else if (Integer.parseInt(percent) > 50) {

                        Toast.makeText(getApplicationContext(), "Please enter donation below 50%", Toast.LENGTH_SHORT).show();

                    } else {

                        if (SharedPreference.contains("uuid")) {

                            // The dialog is passed along so that only a successful reply dismisses
                            // it; failures leave it open for another try.
                            ngppercent(percent, SharedPreference.get("uuid"), dialog);

                        } else {

                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }

                    }

                }

            }
        });

        imageclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


        dialog.setCancelable(true);

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * Posts the donation percentage and uuid as form fields, then updates the dialog and session
     * from the reply.
     */
    private void ngppercent(final String per, final String uuid, final Dialog dialog) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Keys.URL.NGOPERCENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("kai", response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // A true "status" closes the dialog and confirms with a toast.
                            if (jsonObject.getBoolean("status")) {

                                dialog.dismiss();

                                Toast.makeText(getApplicationContext(), "Percentage updated", Toast.LENGTH_SHORT).show();


                            } else {

                                String message = jsonObject.getString("message");

                                // Only this exact message clears the session keys and opens
                                // LoginActivity; this activity is not finished here.
                                if (message.equals("uuid missmatch logout")) {

                                    SharedPreference.removeKey("uuid");
                                    SharedPreference.removeKey("userid");

                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(intent);

                                } else {

                                    Toast.makeText(getApplicationContext(), "Percentage not updated", Toast.LENGTH_SHORT).show();

                                }

                            }

                        } catch (JSONException e) {

                            e.printStackTrace();

                            // Malformed replies show a toast and leave the dialog open.
                            Toast.makeText(getApplicationContext(), "Technical problem arises", Toast.LENGTH_SHORT).show();

                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors are only printed: the dialog stays open and no toast appears.
                error.printStackTrace();

            }
        }) {
            // Volley reads the form body from getParams when it sends the POST.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("donation_percentage", per);
                params.put("uuid", uuid);

                return params;
            }
        };

        AppController.getInstance().add(stringRequest);

    }


}
