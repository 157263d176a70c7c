/*
 * Lets a signed-in user buy coins for another member, with a one-time code step in front of the
 * purchase form. On create it reads the stored code status and expiry to choose which of three
 * cards to show, then loads the wallet balance and, only after that succeeds, the live coin rate.
 * The send-code request saves the server's code, verification compares the typed code with it and
 * stores an expiry one hour ahead, and typing a member id looks up the name that submit posts with
 * the amount and stored uuid. A connectivity receiver, registered in onResume and removed in
 * onPause and onDestroy, shows a blocking Retry dialog that reloads the dashboard.
 */
package com.valvatra.services;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.MyApplication;
import com.valvatra.util.SharedPreference;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends AppCompatActivity {
    AppCompatButton buttonSubmit, buttonOtpVerify, buttonSendOtp;
    ImageView ivBack;
    RelativeLayout rlProgress;
    EditText edtSName, edtSId, edtOtp, edtamount;
    TextView tvearnwallet, tvcoinrate, tvrefresh;

    TextInputLayout sponsorid;
    /**
     * The send-code, verify-code and purchase cards; every visibility change in this class shows
     * exactly one of them and hides the other two.
     */
    CardView cdmoneywithdraw, cdsendotp, cdverifyotp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // Turns crash reporting on at runtime for this screen, whatever the manifest default is.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        setContentView(R.layout.activity_buy);

        // Both helpers are initialized here, before the stored-status checks and network requests
        // below use them.
        SharedPreference.initialize(getApplicationContext());
        AppController.initialize(getApplicationContext());
        buttonSubmit = (AppCompatButton) findViewById(R.id.buttonWSubmit);
        ivBack = (ImageView) findViewById(R.id.imageViewVPBack);
        rlProgress = (RelativeLayout) findViewById(R.id.progress_login);
        edtSName = (EditText) findViewById(R.id.editTextRSponsorName);
        edtSId = (EditText) findViewById(R.id.editTextRSponsorId);
        edtOtp = (EditText) findViewById(R.id.editTextRenterotp);
        edtamount = (EditText) findViewById(R.id.editTextRAmount);
        tvcoinrate = (TextView) findViewById(R.id.textViewcoinrate);
        tvearnwallet = (TextView) findViewById(R.id.textViewTotalEarnWallet);
        buttonOtpVerify = (AppCompatButton) findViewById(R.id.verifyotp);
        buttonSendOtp = (AppCompatButton) findViewById(R.id.buttonsendotp);

        sponsorid = (TextInputLayout) findViewById(R.id.textInputlayoutSponsorid);
        cdmoneywithdraw = (CardView) findViewById(R.id.cardViewMoneyWithdraw);
        cdsendotp = (CardView) findViewById(R.id.cardViewsendotp);
        cdverifyotp = (CardView) findViewById(R.id.cardViewverifyotp);
        tvrefresh = (TextView) findViewById(R.id.textviewrefresh);

        // The purchase card is shown only when otpstatb is "1" and otptimeb holds a time still in
        // the future; every other combination falls back to the send-code card. Example: an expiry
        // saved as 4,600,000 read at 4,600,001 counts as expired, so both keys are removed and the
        // user must request a new code.
        if (SharedPreference.contains("otpstatb")) {
            if (SharedPreference.get("otpstatb").equals("1")) {
                if (SharedPreference.contains("otptimeb")) {
                    Long currenttime = System.currentTimeMillis();
                    Long savetime = Long.parseLong(SharedPreference.get("otptimeb"));
                    if (currenttime > savetime) {
                        // Removing both keys once the hour has passed means the next launch goes
                        // straight to the send-code branch without comparing times again.
                        SharedPreference.removeKey("otptimeb");
                        SharedPreference.removeKey("otpstatb");
                        cdsendotp.setVisibility(View.VISIBLE);
                        cdmoneywithdraw.setVisibility(View.GONE);
                        cdverifyotp.setVisibility(View.GONE);
                    } else {
                        cdsendotp.setVisibility(View.GONE);
                        cdmoneywithdraw.setVisibility(View.VISIBLE);
                        cdverifyotp.setVisibility(View.GONE);
                    }
                } else {
                    cdsendotp.setVisibility(View.VISIBLE);
                    cdmoneywithdraw.setVisibility(View.GONE);
                    cdverifyotp.setVisibility(View.GONE);

                }
            } else {
                cdsendotp.setVisibility(View.VISIBLE);
                cdmoneywithdraw.setVisibility(View.GONE);
                cdverifyotp.setVisibility(View.GONE);
            }
        } else {
            cdsendotp.setVisibility(View.VISIBLE);
            cdmoneywithdraw.setVisibility(View.GONE);
            cdverifyotp.setVisibility(View.GONE);

        }


        // Each edit that leaves non-blank text fires one name lookup; clearing the field shows the
        // error on the id layout instead of sending a request.
        edtSId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newnumber = edtSId.getText().toString().trim();
                if (!newnumber.equals("")) {
                    getSponsorname(newnumber);
                } else {
                    sponsorid.setError("Enter a user Id");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Checks run in order id, name, amount, then login; the name field is filled only by a
        // successful lookup, so an unknown id stops at the second check.
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = edtSId.getText().toString().trim();
                String username = edtSName.getText().toString().trim();
                String amount = edtamount.getText().toString().trim();
                if (userid.equals("")) {
                    showDialog("Email id Should not be blank.");
                } else if (username.equals("")) {
                    showDialog("Enter a correct Email id to get Username");
                } else if (amount.equals("")) {
                    showDialog("Amount should not be blank");
                } else if (SharedPreference.contains("uuid")) {
                    // The button is disabled until submit's response or error callback re-enables
                    // it, so a second tap cannot post the same purchase twice.
                    v.setEnabled(false);
                    submit(userid, username, amount, SharedPreference.get("uuid"), v);
                } else {
                    // With no stored uuid there is no session to send, so the user is sent to
                    // login and this screen is closed.
                    Intent in = new Intent(BuyActivity.this, LoginActivity.class);
                    startActivity(in);
                    finish();
                }


            }
        });

        // Requesting a code needs the stored uuid, which is the only parameter sendotp posts.
        buttonSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreference.contains("uuid")) {
                    sendotp(SharedPreference.get("uuid"));
                } else {
                    Intent in = new Intent(BuyActivity.this, LoginActivity.class);
                    startActivity(in);
                    finish();
                }
            }
        });

        buttonOtpVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtOtp.getText().toString().trim();
                // Verification itself is local, but it is still refused without a session so a
                // logged-out user is sent to login.
                if (SharedPreference.contains("uuid")) {
                    verifyotp(otp);
                } else {
                    Intent in = new Intent(BuyActivity.this, LoginActivity.class);
                    startActivity(in);
                    finish();
                }
            }
        });


        // The first load runs only when an active network reports connected; otherwise the
        // non-cancelable Retry dialog appears, and its button reloads the dashboard once a
        // connection exists.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            String uuid = SharedPreference.get("uuid");
            getDashboard(uuid);
        } else {
            showDialog("Please check your Internet connection", false);

        }


        // Refreshing reruns the full chain, dashboard balance followed by the coin rate.
        tvrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDashboard(SharedPreference.get("uuid"));
            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * Compares the typed code with the one sendotp saved under OTPb; if no code has been saved,
     * nothing happens. On a match it writes the two keys onCreate reads, so reopening the screen
     * within the hour skips straight to the purchase card.
     */
    private void verifyotp(String otp) {
        if (SharedPreference.contains("OTPb")) {
            String otpt = SharedPreference.get("OTPb");
            if (otp.equals(otpt)) {

                SharedPreference.save("otpstatb", "1");
                // Verification stays valid for one hour
                Long timenow = System.currentTimeMillis();
                // 3600 * 1000 is 3,600,000 ms, one hour, computed in int and then added to the
                // long timestamp.
                Long endtime = timenow + (3600 * 1000);
                // Stored as text because onCreate reads it back with Long.parseLong before
                // comparing.
                String endtimes = endtime.toString();
                SharedPreference.save("otptimeb", endtimes);
                cdsendotp.setVisibility(View.GONE);
                cdmoneywithdraw.setVisibility(View.VISIBLE);
                cdverifyotp.setVisibility(View.GONE);
            } else {
                showDialog("otp is wrong");
            }


        }
    }

    /**
     * Shows the spinner and posts the uuid; every response path, error path and JSON failure hides
     * it again. A true status saves the returned code and moves to the verify card.
     */
    private void sendotp(String uuid) {
        rlProgress.setVisibility(View.VISIBLE);

        StringRequest requestr = new StringRequest(Request.Method.POST, Keys.URL.WITHDRAW_OTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("nik", "otp resp received");
                rlProgress.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        SharedPreference.save("OTPb", jsonObject.getString("OTP"));
                        cdsendotp.setVisibility(View.GONE);
                        cdmoneywithdraw.setVisibility(View.GONE);
                        cdverifyotp.setVisibility(View.VISIBLE);


                    } else {
                        String msg = jsonObject.getString("message");
                        // This exact server message means the session is no longer valid, so the
                        // stored ids are cleared before the user is sent to login.
                        if (msg.equals("uuid missmatch logout")) {
                            SharedPreference.removeKey("uuid");
                            SharedPreference.removeKey("userid");
                            Intent in = new Intent(BuyActivity.this, LoginActivity.class);
                            startActivity(in);
                            finish();
                        } else {
                            showDialog(jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BuyActivity.this, "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                rlProgress.setVisibility(View.GONE);
                e.printStackTrace();
                // Network failures use the one-argument dialog, which can be dismissed and does
                // not retry.
                showDialog("Please check your Internet connection");
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uuid", uuid);
                return params;
            }
        };
        AppController.getInstance().add(requestr);
    }


    /**
     * The tapped button is passed in so the success, JSON-failure and network-error paths can each
     * re-enable it.
     */
    private void submit(String userid, String username, String amount, String uuid, View v) {
        rlProgress.setVisibility(View.VISIBLE);
        StringRequest requestr = new StringRequest(Request.Method.POST, Keys.URL.GBC_BUY_COIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("nik", response);
                rlProgress.setVisibility(View.GONE);
                v.setEnabled(true);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        // The uuid is read again from preferences here, shadowing the parameter
                        // the request was sent with.
                        String uuid = SharedPreference.get("uuid");
                        // After a purchase the balance is refreshed with the quiet variant, so no
                        // spinner or rate reload competes with the success dialog.
                        getDashboardh(uuid);
                        showsuccessDialog(jsonObject.getString("message"));
                    } else {
                        String msg = jsonObject.getString("message");
                        if (msg.equals("uuid missmatch logout")) {
                            SharedPreference.removeKey("uuid");
                            SharedPreference.removeKey("userid");
                            Intent intent = new Intent(BuyActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showDialog(jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    v.setEnabled(true);
                    e.printStackTrace();
                    Toast.makeText(BuyActivity.this, "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                v.setEnabled(true);
                rlProgress.setVisibility(View.GONE);
                e.printStackTrace();
                showDialog("Please check your Internet connection");
            }

        }) {
            // All four values go as form fields exactly as typed; the amount is not parsed or
            // checked for a number on this side.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("sfid", userid);
                params.put("fullname", username);
                params.put("amount", amount);
                params.put("uuid", uuid);
                return params;
            }
        };
        AppController.getInstance().add(requestr);
    }

    /**
     * Cancelable message dialog on the shared layout; the success variant differs only by its
     * icon, and the two-argument overload is the non-cancelable Retry version.
     */
    private void showDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_main_dialog);
        AppCompatButton buttonok = (AppCompatButton) dialog.findViewById(R.id.buttonok);
        TextView tvPContent = (TextView) dialog.findViewById(R.id.textViewPContent);


        tvPContent.setText(message);

        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Uri.encode keeps characters such as spaces or ampersands in the typed id from breaking the
     * query string.
     */
    private void getSponsorname(String newnumber) {

        StringRequest requestr = new StringRequest(Request.Method.GET, Keys.URL.GBC_SPONSOR_NAME + "?sponser_id=" + Uri.encode(newnumber), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("nik", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A found member is signalled only by the presence of sponcername; without it
                    // the name is cleared, which also makes submit reject the form.
                    if (jsonObject.has("sponcername")) {

                        edtSName.setText(jsonObject.getString("sponcername"));
                        sponsorid.setError(null);
                    } else {
                        edtSName.setText("");
                        sponsorid.setError("User not found");

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BuyActivity.this, "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                // The name shown may belong to the id typed before.
                edtSName.setText("");
            }

        });
        AppController.getInstance().add(requestr);
    }

    /**
     * Same layout as showDialog, with the icon switched to the success image for completed
     * purchases.
     */
    private void showsuccessDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_main_dialog);
        AppCompatButton buttonok = (AppCompatButton) dialog.findViewById(R.id.buttonok);
        TextView tvPContent = (TextView) dialog.findViewById(R.id.textViewPContent);
        ImageView imageViewPIcon = (ImageView) dialog.findViewById(R.id.imageViewPIcon);


        tvPContent.setText(message);
        imageViewPIcon.setImageResource(R.drawable.circleiconsuccess);
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setCancelable(true);
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Shows the spinner and leaves it up on success; getcoinRate's response or an error is what
     * hides it, so the spinner covers both requests. A response without earnwallet is treated as
     * an ended session: stored ids are cleared and login opens.
     */
    public void getDashboard(String uuid) {
        rlProgress.setVisibility(View.VISIBLE);
        StringRequest requestr = new StringRequest(Request.Method.GET, Keys.URL.MAIN + "?uuid=" + uuid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("nik", "Dashboard=>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("earnwallet")) {

                        String earnwallet = jsonObject.getString("earnwallet");
                        // The balance is shown as received with a prefix, so "250" becomes
                        // "Rs.250".
                        tvearnwallet.setText("Rs." + earnwallet);
                        // Calling the rate request only here means the rate is never loaded for an
                        // invalid session.
                        getcoinRate();

                    } else {
                        SharedPreference.removeKey("uuid");
                        SharedPreference.removeKey("userid");
                        Intent in = new Intent(BuyActivity.this, LoginActivity.class);
                        startActivity(in);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    rlProgress.setVisibility(View.GONE);
                    Toast.makeText(BuyActivity.this, "Technical problem arises", Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {

                e.printStackTrace();
                rlProgress.setVisibility(View.GONE);
                showDialog("Please check your Internet connection",false);


            }
        });
        AppController.getInstance().add(requestr);

    }

    /**
     * Loads the live rate; a false status clears the session the same way as the dashboard check,
     * while a JSON failure is only logged.
     */
    public void getcoinRate() {

        StringRequest requestr = new StringRequest(Request.Method.GET, Keys.URL.GBC_GET_RATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hides the spinner that getDashboard showed, before parsing, so it goes away even
                // if the body is not valid JSON.
                rlProgress.setVisibility(View.GONE);
                Log.i("nik", "Dashboard=>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {

                        String coin_live_rate = jsonObject.getString("coin_live_rate");
                        tvcoinrate.setText("Rs." + coin_live_rate);

                    } else {
                        SharedPreference.removeKey("uuid");
                        SharedPreference.removeKey("userid");
                        Intent in = new Intent(BuyActivity.this, LoginActivity.class);
                        startActivity(in);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                rlProgress.setVisibility(View.GONE);
                showDialog("Please check your Internet connection",false);


            }
        });
        AppController.getInstance().add(requestr);

    }

    /**
     * Builds a dialog that cannot be dismissed by back or outside touch, so the Retry button is
     * the only way out.
     */
    private void showDialog(String message, boolean isInternetAvailable) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_main_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        AppCompatButton buttonok = (AppCompatButton) dialog.findViewById(R.id.buttonok);
        TextView tvPContent = (TextView) dialog.findViewById(R.id.textViewPContent);
        tvPContent.setText(message);
        buttonok.setText("Retry");

        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                // Pressing Retry while still offline leaves the dialog open; it is dismissed only
                // once a connection is reported, and then the dashboard chain reloads.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    dialog.dismiss();
                    getDashboard(SharedPreference.get("uuid"));
                }

            }
        });
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (isInternetAvailable) {//closeDialog

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        } else {//showDialog
            dialog.show();
        }
    }


    /**
     * The receiver is removed whenever the screen leaves the foreground; the exception is ignored
     * because unregisterReceiver throws when the receiver is not registered, which happens when
     * onDestroy follows onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Registers the receiver again on every resume, pairing with the removal in onPause, and marks
     * the screen visible for the receiver's own check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Same dashboard request as getDashboard but without the spinner, rate reload or error dialog;
     * both JSON and network failures are only logged. A missing balance still ends the session and
     * opens login.
     */
    public void getDashboardh(String uuid) {
        StringRequest requestr = new StringRequest(Request.Method.GET, Keys.URL.MAIN + "?uuid=" + uuid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("nik", "Dashboard=>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.has("earnwallet")) {

                        String earnwallet = jsonObject.getString("earnwallet");
                        tvearnwallet.setText("Rs." + earnwallet);


                    } else {
                        SharedPreference.removeKey("uuid");
                        SharedPreference.removeKey("userid");
                        Intent in = new Intent(BuyActivity.this, LoginActivity.class);
                        startActivity(in);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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


    /**
     * Reacts to connectivity broadcasts only while the application reports this screen visible,
     * and only to a lost connection; regaining the network does not close the dialog, the user
     * must press Retry.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception during the check is caught and logged so a broadcast never crashes
                // the screen.
                boolean isVisible = MyApplication.isActivityVisible();
                Log.i("Activity is Visible ", "Is activity visible : " + isVisible);
                if (isVisible) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        showDialog("Please check your internet connection", false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
