/*
 * Runs the money-withdrawal screen as a fragment. Each time it resumes, it fetches the user's KYC
 * and bank details using the stored "uuid" and prefills the bank fields. KYC codes "0" and "1"
 * show a status card. Any other code triggers a call to the withdraw-time endpoint, which decides
 * whether the withdrawal form or the timer card is visible. Submitting validates the fields and
 * posts them to the withdraw endpoint. Every request toggles the shared rlProgress overlay. A
 * missing uuid, or a server reply of "uuid missmatch logout", sends the user to LoginActivity and
 * finishes the host activity.
 */
package com.valvatra.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.services.KycActivity;
import com.valvatra.services.LoginActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.SharedPreference;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyWithdrawFragment extends Fragment {

    AppCompatButton buttonSubmit, btnkycapp;
    TextView tvUser, tvStatus, tvmessage, tvWUser, tvWStatus, tvWMessage, tvsettings;
    RelativeLayout rlProgress;
    EditText edtAmount, edtBankname, edtAccNo, edtIfsc, edtHolderName;
    CardView cdStatus, cdmoneywithdraw, cdtimer;
    AutoCompleteTextView autoCompleteTextView;
    /**
     * Backs the wallet dropdown adapter and holds the single entry "Earn Wallet". The submit check
     * only ensures the text is non-blank; it never checks the entry against this list.
     */
    ArrayList<String> wallettype = new ArrayList<>();
    String donation_percentage = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Analytics and crash collection are set up before inflating. SharedPreference and
        // AppController are initialized with the activity before any listener or onResume reads
        // the uuid or queues a request.
        FirebaseAnalytics.getInstance(getActivity());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        View view = inflater.inflate(R.layout.fragment_money_withdraw, container, false);
        SharedPreference.initialize(getActivity());
        AppController.initialize(getActivity());
        edtAmount = view.findViewById(R.id.edtWAmount);
        edtBankname = view.findViewById(R.id.edtWbankname);
        edtAccNo = view.findViewById(R.id.edtWAccno);
        edtIfsc = view.findViewById(R.id.edtWifsc);
        edtHolderName = view.findViewById(R.id.edtWbankholdername);
        buttonSubmit = view.findViewById(R.id.buttonWSubmit);
        cdStatus = view.findViewById(R.id.cardViewStatus);
        cdmoneywithdraw = view.findViewById(R.id.cardViewMoneyWithdraw);
        cdtimer = view.findViewById(R.id.cardViewtimer);
        tvUser = view.findViewById(R.id.textViewkycuser);
        tvStatus = view.findViewById(R.id.textViewStatus);
        tvmessage = view.findViewById(R.id.textViewStatusMessage);
        tvWUser = view.findViewById(R.id.textViewwithdrawuser);
        tvWStatus = view.findViewById(R.id.textViewwithdrawtime);
        tvWMessage = view.findViewById(R.id.textViewwithdrawMessage);
        autoCompleteTextView = view.findViewById(R.id.autoCompleteTextViewWalletType);
        rlProgress = view.findViewById(R.id.progress_login);
        btnkycapp = view.findViewById(R.id.buttonWgotokyc);

        // The field outlives a view, so a recreated view starts the list afresh.
        wallettype.clear();
        wallettype.add("Earn Wallet");
        // The adapter wraps the same list object, so the clear-and-add above feeds it directly.
        // The text is then set so the dropdown starts with the only wallet already chosen.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.custom_list_item, R.id.text_view_list_item, wallettype);
        autoCompleteTextView.setAdapter(arrayAdapter);
        autoCompleteTextView.setText("Earn Wallet");

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String amount = edtAmount.getText().toString().trim();
                final String bank_name = edtBankname.getText().toString().trim();
                final String holder_name = edtHolderName.getText().toString().trim();
                final String acc_no = edtAccNo.getText().toString().trim();
                final String ifsc = edtIfsc.getText().toString().trim();
                final String walletType = autoCompleteTextView.getText().toString().trim();
                // The "Fill all the fields." message fires only when every field is blank.
                // Otherwise the first blank field wins, in the order wallet, amount, bank, holder,
                // account, IFSC. For example, with only the amount and IFSC empty, the user sees
                // "Amount should not be blank." Values are trimmed, so spaces alone count as
                // blank.
                if (amount.equals("") && bank_name.equals("") && holder_name.equals("") && acc_no.equals("") && ifsc.equals("") && walletType.equals("")){
                    showDialog("Fill all the fields.");
                }else if (walletType.equals("")){
                    showDialog("Select a Wallet type");
                } else if (amount.equals("")){
                    showDialog("Amount should not be blank.");
                } else if (bank_name.equals("")){
                    showDialog("Bank name should not be blank.");
                } else if (holder_name.equals("")){
                    showDialog("Account holder name should not be blank.");
                } else if (acc_no.equals("")){
                    showDialog("Account number should not be blank.");
                } else if (ifsc.equals("")){
                    showDialog("IFSC code should not be blank.");
                } else {
                    // Submitting needs a stored uuid. Without one, the flow goes to login instead
                    // of sending a request.
                    if (SharedPreference.contains("uuid")) {
                        final String uuid = SharedPreference.get("uuid");
                        submit(uuid, amount, bank_name, holder_name, acc_no, ifsc, walletType);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        // This finishes the host activity, not just the fragment, so back from
                        // login does not return here.
                        getActivity().finish();
                    }
                }
            }
        });

        // KycActivity is started without finishing the host. When the user comes back, onResume
        // runs again and refetches the KYC status.
        btnkycapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KycActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running here rather than in onCreateView means the status and visible cards are
        // refreshed every time the screen returns to the foreground, for example after finishing
        // KYC.
        if (SharedPreference.contains("uuid")) {
            final String uuid = SharedPreference.get("uuid");
            getDetails(uuid);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Shows the overlay, then queues a form POST. The overlay is hidden in whichever listener
     * runs. The trimmed values are captured as finals because getParams reads them later, when the
     * request body is built.
     */
    private void submit(final String uuid, final String amount, final String bank_name, final String holder_name, final String acc_no, final String ifsc, final String walletType) {
        rlProgress.setVisibility(View.VISIBLE);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Keys.URL.MONEY_WITHDRAW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can land after the user has left this screen.
                if (!isAdded()) return;
                Log.i("nik", response);
                rlProgress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws if "status" is missing or not a boolean. That jumps to the
                    // catch, where the user gets a toast after the overlay has already been
                    // hidden.
                    if (jsonObject.getBoolean("status")) {
                        ((MainActivity) getActivity()).getDashboard(uuid);
                        edtAmount.setText("");
                        showsuccessDialog(jsonObject.getString("message"));
                    } else {
                        // Logout happens only on an exact match with this message. Any other
                        // failure message is shown in the error dialog unchanged.
                        if (jsonObject.getString("message").equals("uuid missmatch logout")) {
                            // Both stored identifiers are removed, so the uuid checks in onResume
                            // and submit also route to login from then on.
                            SharedPreference.removeKey("uuid");
                            SharedPreference.removeKey("userid");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            showDialog(jsonObject.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                rlProgress.setVisibility(View.GONE);
                error.printStackTrace();
                // Every Volley error, including server error codes, leads to this same connection
                // message.
                showDialog("Please check your Internet connection");
            }
        }) {
            // Volley calls getParams to build the form-encoded POST body. "purpose" is always sent
            // as "0", and the selected wallet type is not part of the body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uuid", uuid);
                params.put("bank_name", bank_name);
                params.put("holder", holder_name);
                params.put("beneficiary_account_no", acc_no);
                params.put("beneficiary_ifsc", ifsc);
                params.put("amount", amount);
                params.put("purpose","0");
                return params;
            }
        };
        // The request goes onto the app-wide queue held by AppController. The listeners run later
        // on the main thread, which is why they check isAdded.
        AppController.getInstance().add(stringRequest);
    }

    private void getDetails(final String uuid) {
        rlProgress.setVisibility(View.VISIBLE);
        // A GET request with the uuid as a query parameter. Its reply drives both the prefilled
        // bank fields and the choice of which card is visible.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Keys.URL.KYCDETAILS + "?uuid=" + uuid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                rlProgress.setVisibility(View.GONE);
                Log.i("nik", "Dashboard=>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The whole screen update depends on "username" being present; the bank
                    // details are optional. "kyc_status_code" is read with getString, so if it is
                    // missing a JSONException jumps to the catch with some fields already filled.
                    if (jsonObject.has("username")) {
                        tvUser.setText("Hi, " + jsonObject.getString("username"));
                        if (jsonObject.has("holder_name")) {
                            edtHolderName.setText(jsonObject.getString("holder_name"));
                        } else {
                            edtHolderName.setText("");
                        }
                        if (jsonObject.has("account_no")) {
                            edtAccNo.setText(jsonObject.getString("account_no"));
                        } else {
                            edtAccNo.setText("");
                        }
                        // The key is read as "ifcs", as the server sends it, and fills the IFSC
                        // field.
                        if (jsonObject.has("ifcs")) {
                            edtIfsc.setText(jsonObject.getString("ifcs"));
                        } else {
                            edtIfsc.setText("");
                        }
                        if (jsonObject.has("bank_name")) {
                            edtBankname.setText(jsonObject.getString("bank_name"));
                        } else {
                            edtBankname.setText("");
                        }
                        // "0" means KYC has not been started and shows the button that opens
                        // KycActivity. "1" means it is under review and hides that button. In both
                        // cases the withdrawal form stays hidden.
                        if (jsonObject.getString("kyc_status_code").equals("0")){
                            btnkycapp.setVisibility(View.VISIBLE);
                            cdmoneywithdraw.setVisibility(View.GONE);
                            cdStatus.setVisibility(View.VISIBLE);
                            tvStatus.setText("Your Kyc not Completed !");
                            tvmessage.setText("Kindly complete the kyc process and proceed with the money withdrawal");
                        } else if (jsonObject.getString("kyc_status_code").equals("1")){
                            btnkycapp.setVisibility(View.GONE);
                            cdmoneywithdraw.setVisibility(View.GONE);
                            cdStatus.setVisibility(View.VISIBLE);
                            tvStatus.setText("Kyc Verification process is going on !");
                            tvmessage.setText("Kindly wait for the verification process and proceed with the money withdrawal");
                        } else {
                            // Any status code other than "0" or "1" hides the status card. Only
                            // the time check in gettime can then reveal the form.
                            cdStatus.setVisibility(View.GONE);
                            // The username is read again here and passed on, so the timer card can
                            // greet the user by name.
                            gettime(jsonObject.getString("username"));
                        }

                    }
                } catch (JSONException e) {
                    // On a parse failure the progress overlay is already hidden, and visibility
                    // stays as it was; a toast tells the user.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                error.printStackTrace();
                rlProgress.setVisibility(View.GONE);
                showDialog("Please check your Internet connection");
            }
        });
        AppController.getInstance().add(stringRequest);
    }

    /**
     * Sets the greeting and the "hours finished" heading before the request, so the timer card has
     * text even if the request fails. The overlay is shown again because getDetails hid it before
     * calling this method.
     */
    private void gettime(String username) {
        tvWUser.setText("Hi, " + username);
        tvWStatus.setText("Withdrawal Hours Finished !");
        rlProgress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Keys.URL.WITHDRAW_TIME, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                rlProgress.setVisibility(View.GONE);
                Log.i("nik","Dashboard=>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // When "use_this_api" is false, the hour window is ignored and the form is
                    // shown at any time.
                    if (jsonObject.getBoolean("use_this_api")){
                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        // HOUR_OF_DAY runs 0–23 and the range check is inclusive, so withdraw_from
                        // "10" shows the form from 10:00. withdraw_from and withdraw_to must be
                        // whole-number strings for Integer.parseInt.
                        // Withdrawal form is shown only inside the server-provided hour range
                        if (hour >= Integer.parseInt(jsonObject.getString("withdraw_from"))
                                && hour <= Integer.parseInt(jsonObject.getString("withdraw_to"))){
                            // Inside the window, the timer card is hidden and the form card
                            // appears.
                            cdtimer.setVisibility(View.GONE);
                            cdmoneywithdraw.setVisibility(View.VISIBLE);
                        } else {
                            // This shows the server's hours on a 12-hour clock (18 as 6) and keeps
                            // the form hidden.
                            tvWMessage.setText("Kindly note our withdrawal timing is from morning " + ((Integer.parseInt(jsonObject.getString("withdraw_from")) + 11) % 12 + 1) + ":00 AM to evening " + ((Integer.parseInt(jsonObject.getString("withdraw_to")) + 11) % 12 + 1) + ":00 PM.");
                            cdtimer.setVisibility(View.VISIBLE);
                            cdmoneywithdraw.setVisibility(View.GONE);
                        }
                    } else {
                        cdtimer.setVisibility(View.GONE);
                        cdmoneywithdraw.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                error.printStackTrace();
                rlProgress.setVisibility(View.GONE);
                showDialog("Please check your Internet connection");
            }
        });
        AppController.getInstance().add(stringRequest);
    }

    /**
     * Builds a new centered dialog from custom_main_dialog on each call, with a transparent window
     * background and the dialog animation style. It holds the message and an OK button that
     * dismisses it.
     */
    private void showDialog(String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_main_dialog);
        AppCompatButton button_ok = dialog.findViewById(R.id.buttonok);
        TextView tvname = dialog.findViewById(R.id.textViewPContent);
        tvname.setText(message);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Cancelable, so the back key also closes the dialog, as the OK button does.
        dialog.setCancelable(true);
        // The layout size is set after setContentView and before show, so the window wraps the
        // dialog's content.
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Uses the same layout and setup as showDialog. The only difference is that the icon is
     * swapped for the success image before showing.
     */
    private void showsuccessDialog(String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_main_dialog);
        AppCompatButton button_ok = dialog.findViewById(R.id.buttonok);
        TextView tvname = dialog.findViewById(R.id.textViewPContent);
        ImageView imageView = dialog.findViewById(R.id.imageViewPIcon);
        tvname.setText(message);
        imageView.setImageResource(R.drawable.circleiconsuccess);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Posts the amount, feedback and user id as form fields, with the uuid in the query string. It
     * runs without the progress overlay and shows nothing on success.
     */
    private void donate(final String amount, final String feedback, final String user_id, final String uuid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Keys.URL.ADD_DONATION + "?uuid=" + uuid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                Log.i("nik", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getBoolean("status")) {
                        // Only this logout reply is acted on. Other failures are ignored, and
                        // network errors are only printed.
                        if (jsonObject.getString("message").equals("uuid missmatch logout")) {
                            SharedPreference.removeKey("uuid");
                            SharedPreference.removeKey("userid");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("amount", amount);
                params.put("feedback", feedback);
                params.put("userid", user_id);
                return params;
            }
        };
        AppController.getInstance().add(stringRequest);
    }
}
