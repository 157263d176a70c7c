/*
 * Fetches one invoice and shows it. onCreate binds the text views and back button, then getInvoice
 * sends a GET with the stored uuid and the userid and pid extras of the launching intent. The
 * response listener fills the six views, sends the user to LoginActivity on a session-mismatch
 * message, or shows the server message through showDialog. Network failures also go to showDialog,
 * and unparsable replies go to a toast.
 */
package com.valvatra.services;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.SharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceActivity extends AppCompatActivity {
    TextView tvInvoice, tvUserid, tvName, tvAmount, tvDate, tvValidity;
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        // Both helpers are initialized here because getInvoice, called later in this same
        // onCreate, reads the stored uuid and queues its request through
        // AppController.getInstance.
        SharedPreference.initialize(getApplicationContext());
        AppController.initialize(getApplicationContext());
        tvInvoice = (TextView) findViewById(R.id.textViewIInvoice);
        tvUserid = (TextView) findViewById(R.id.textViewIUserid);
        tvName = (TextView) findViewById(R.id.textViewIName);
        tvAmount = (TextView) findViewById(R.id.textViewIAmount);
        tvDate = (TextView) findViewById(R.id.textViewIDate);
        tvValidity = (TextView) findViewById(R.id.textViewIValidity);
        ivBack = (ImageView) findViewById(R.id.imageViewVPBack);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The request is sent on every onCreate, so a recreated activity fetches the invoice
        // again.
        getInvoice(getIntent().getStringExtra("userid"), getIntent().getStringExtra("pid"));
    }

    private void getInvoice(String userid, String pid) {
        // userid and pid pass through Uri.encode, so characters such as & or spaces in them cannot
        // split the query string into extra parameters.
        StringRequest requestr = new StringRequest(Request.Method.GET, Keys.URL.INVOICE + "?uuid=" + SharedPreference.get("uuid")
                + "&userid=" + Uri.encode(userid) + "&pid=" + Uri.encode(pid), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback on the main thread, so views are updated directly.
                // A missing key makes getString or getBoolean throw JSONException, which lands in
                // the catch below, and any setText calls already made stay on screen.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        tvInvoice.setText("Invoice No: " + jsonObject.getString("invoice"));
                        tvUserid.setText("User Id: " + jsonObject.getString("user_id"));
                        tvName.setText("Name: " + jsonObject.getString("user_name"));
                        tvAmount.setText("Amount: Rs." + jsonObject.getString("package_amount"));
                        tvDate.setText("Date: " + jsonObject.getString("date"));
                        tvValidity.setText("Validity: " + jsonObject.getString("validity_days") + " days");
                    } else if (jsonObject.getString("message").equals("uuid missmatch logout")) {
                        SharedPreference.removeKey("uuid");
                        SharedPreference.removeKey("userid");
                        startActivity(new Intent(InvoiceActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        // Any other failure message is shown unchanged in the dialog.
                        showDialog(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InvoiceActivity.this, "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                showDialog("Please check your Internet connection");
            }
        });
        AppController.getInstance().add(requestr);
    }

    /**
     * Builds a centered, wrap-content dialog from custom_main_dialog on a transparent window
     * background. The OK button dismisses it, setCancelable lets Back close it too, and nothing
     * else runs on close.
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
