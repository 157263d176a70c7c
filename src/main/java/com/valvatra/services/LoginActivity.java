/*
 * Logs the user in with a user id and password. The button listener rejects blank fields, then
 * login posts both as form parameters. On a successful reply the returned uuid and userid are
 * saved to SharedPreference and MainActivity replaces this screen; any other reply or network
 * failure is shown in a dialog. The saved uuid is what the other screens here send with their
 * requests and clear again on a session mismatch.
 */
package com.valvatra.services;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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

public class LoginActivity extends AppCompatActivity {
    EditText edtUserId, edtPassword;
    AppCompatButton buttonLogin;
    RelativeLayout rlProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Initialized first so the save calls in the response listener and
        // AppController.getInstance in login are usable.
        SharedPreference.initialize(getApplicationContext());
        AppController.initialize(getApplicationContext());
        edtUserId = (EditText) findViewById(R.id.editTextLUserId);
        edtPassword = (EditText) findViewById(R.id.editTextLPassword);
        buttonLogin = (AppCompatButton) findViewById(R.id.buttonLogin);
        rlProgress = (RelativeLayout) findViewById(R.id.progress_login);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is trimmed, but the password is sent exactly as typed; the trimmed
                // copy only rejects an all-space password. For example "  ab " is accepted and
                // posted with its spaces.
                String userid = edtUserId.getText().toString().trim();
                String password = edtPassword.getText().toString();
                if (userid.equals("")) {
                    showDialog("Please enter User Id");
                } else if (password.trim().equals("")) {
                    showDialog("Please enter Password");
                } else {
                    login(userid, password);
                }
            }
        });
    }

    private void login(final String userid, final String password) {
        // The progress overlay stays until one of the two callbacks hides it.
        rlProgress.setVisibility(View.VISIBLE);
        StringRequest requestr = new StringRequest(Request.Method.POST, Keys.URL.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                rlProgress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both values must be present when status is true: a missing userid throws
                    // after uuid has already been saved, leaving only uuid stored.
                    if (jsonObject.getBoolean("status")) {
                        SharedPreference.save("uuid", jsonObject.getString("uuid"));
                        SharedPreference.save("userid", jsonObject.getString("userid"));
                        // finish removes the login screen so Back from MainActivity does not
                        // return to it.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        showDialog(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                rlProgress.setVisibility(View.GONE);
                e.printStackTrace();
                showDialog("Please check your Internet connection");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userid);
                params.put("password", password);
                return params;
            }
        };
        AppController.getInstance().add(requestr);
    }

    /**
     * Same centered dialog as the other screens, with only an OK button that dismisses it; nothing
     * further happens after closing.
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
}
