/*
 * Collects bank account details and posts them to the server. The submit button's listener trims
 * the four fields, checks them in order and stops at the first blank one with an error dialog;
 * only when all are filled does it call submit with the stored uuid. submit shows a progress
 * overlay and sends a form POST. Its callbacks hide the overlay, then show a success dialog, log
 * out on a session mismatch, or show the error.
 */
package com.valvatra.services;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.SharedPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KycActivity extends AppCompatActivity {
    EditText edtHolderName, edtAccNo, edtIfsc, edtBankname;
    AppCompatButton buttonSubmit;
    ImageView ivBack;
    RelativeLayout rlProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);

        // Initialized here because the submit path reads the stored uuid and queues through
        // AppController.getInstance.
        SharedPreference.initialize(getApplicationContext());
        AppController.initialize(getApplicationContext());
        edtHolderName = (EditText) findViewById(R.id.editTextKHolderName);
        edtAccNo = (EditText) findViewById(R.id.editTextKAccNo);
        edtIfsc = (EditText) findViewById(R.id.editTextKIfsc);
        edtBankname = (EditText) findViewById(R.id.editTextKBankName);
        buttonSubmit = (AppCompatButton) findViewById(R.id.buttonKSubmit);
        ivBack = (ImageView) findViewById(R.id.imageViewVPBack);
        rlProgress = (RelativeLayout) findViewById(R.id.progress_login);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed before both the blank check and sending, so input of only
                // spaces counts as blank and surrounding spaces never reach the server.
                String holder_name = edtHolderName.getText().toString().trim();
                String acc_no = edtAccNo.getText().toString().trim();
                String ifsc = edtIfsc.getText().toString().trim();
                String bank_name = edtBankname.getText().toString().trim();
                // Checks run in field order and only the first blank field is reported; for
                // example, with holder name filled and account number empty, the account-number
                // message shows even if IFSC is also empty.
                if (holder_name.equals("")) {
                    showDialog("Account holder name should not be blank.", false);
                } else if (acc_no.equals("")) {
                    showDialog("Account number should not be blank.", false);
                } else if (ifsc.equals("")) {
                    showDialog("IFSC code should not be blank.", false);
                } else if (bank_name.equals("")) {
                    showDialog("Bank name should not be blank.", false);
                } else {
                    // The uuid is read at click time, so the value stored at that moment is the
                    // one sent.
                    submit(SharedPreference.get("uuid"), holder_name, acc_no, ifsc, bank_name);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void submit(final String uuid, final String holder_name, final String acc_no, final String ifsc, final String bank_name) {
        // The overlay is shown before queuing and hidden first in both callbacks, so it clears
        // whether the reply parses or not.
        rlProgress.setVisibility(View.VISIBLE);
        StringRequest requestr = new StringRequest(Request.Method.POST, Keys.URL.ADDKYC, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                rlProgress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // message is read before status is checked, so a reply lacking message fails
                    // into the catch block even when status is true.
                    String msg = jsonObject.getString("message");
                    if (jsonObject.getBoolean("status")) {
                        showDialog(msg, true);
                    } else if (msg.equals("uuid missmatch logout")) {
                        SharedPreference.removeKey("uuid");
                        SharedPreference.removeKey("userid");
                        startActivity(new Intent(KycActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        showDialog(msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(KycActivity.this, "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                rlProgress.setVisibility(View.GONE);
                e.printStackTrace();
                showDialog("Please check your Internet connection", false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uuid", uuid);
                params.put("holder_name", holder_name);
                params.put("account_no", acc_no);
                params.put("ifcs", ifsc);
                params.put("bank_name", bank_name);
                return params;
            }
        };
        AppController.getInstance().add(requestr);
    }

    // success: the success icon, and OK closes the screen
    private void showDialog(String message, final boolean success) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_main_dialog);
        AppCompatButton buttonok = (AppCompatButton) dialog.findViewById(R.id.buttonok);
        TextView tvPContent = (TextView) dialog.findViewById(R.id.textViewPContent);
        tvPContent.setText(message);
        // Only the success case swaps in the success icon; otherwise the layout's default icon
        // stays.
        if (success) {
            ImageView imageViewPIcon = (ImageView) dialog.findViewById(R.id.imageViewPIcon);
            imageViewPIcon.setImageResource(R.drawable.circleiconsuccess);
        }
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (success) {
                    finish();
                }
            }
        });
        // setCancelable lets Back close the dialog without running the OK listener, so a success
        // dialog closed that way leaves the screen open.
        dialog.setCancelable(true);
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
