/*
 * Lets a signed-in user activate an id for a sponsor by entering the sponsor id and an amount.
 * Each edit of the id field sends a GET lookup that fills the sponsor name field. The submit
 * button validates all three fields and then POSTs them with the stored uuid. Both requests go
 * through the shared AppController queue, and their callbacks skip all UI work once the fragment
 * is no longer added. A successful activation reloads the host's dashboard, a session mismatch
 * clears the stored login and opens the login screen, and any other outcome is reported in a
 * dialog.
 */
package com.valvatra.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.services.LoginActivity;
import com.valvatra.services.MainActivity;
import com.valvatra.services.R;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.SharedPreference;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrightFutureIdActivatorFragment extends Fragment {

    /**
     * Only the lookup response ever writes the name field, and submit treats an empty name as a
     * sponsor that was not found.
     */
    EditText edtSId, edtSName, edtAmount;
    TextInputLayout sponsorid;
    AppCompatButton buttonSubmit;
    /**
     * Progress overlay shown while the activation POST is pending.
     */
    RelativeLayout rlProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bright_future_id_activator, container, false);
        edtSId = view.findViewById(R.id.editTextBSponsorId);
        edtSName = view.findViewById(R.id.editTextBSponsorName);
        edtAmount = view.findViewById(R.id.editTextBAmount);
        sponsorid = view.findViewById(R.id.textInputlayoutBSponsorid);
        buttonSubmit = view.findViewById(R.id.buttonBSubmit);
        rlProgress = view.findViewById(R.id.progress_login);

        // The lookup runs on every text change, not once editing ends, so typing 'A12' sends three
        // separate lookups, for 'A', 'A1' and 'A12'.
        edtSId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed before the check, so an id made only of spaces counts as
                // blank. It marks the field with an error instead of sending a request.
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

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = edtSId.getText().toString().trim();
                String username = edtSName.getText().toString().trim();
                String amount = edtAmount.getText().toString().trim();
                // The checks run in order and only the first failing one is reported. The name
                // check can pass only after a lookup has found the sponsor, because both the
                // not-found path and the network-error path blank the name.
                if (userid.equals("")) {
                    showDialog("Sponsor Id should not be blank.", false);
                } else if (username.equals("")) {
                    showDialog("Enter a correct Sponsor Id to get Sponsor Name", false);
                } else if (amount.equals("")) {
                    showDialog("Amount should not be blank", false);
                } else if (SharedPreference.contains("uuid")) {
                    submit(SharedPreference.get("uuid"), userid, username, amount);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    /**
     * Fetches the display name for the typed id. It writes the name into the name field, or clears
     * that field and flags the id field.
     */
    private void getSponsorname(String newnumber) {
        // Uri.encode escapes the id so spaces or '&' cannot break the query string; for example,
        // 'A 1' is sent as 'A%201'.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Keys.URL.BRIGHTFUTURE_SPONSOR_NAME + "?sponser_id=" + Uri.encode(newnumber), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment has been detached, so it is ignored in
                // that case.
                if (!isAdded()) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Whether the sponsor exists depends on the sponcername key being present, not
                    // on a status flag. Clearing the error removes any earlier 'User not found'.
                    if (jsonObject.has("sponcername")) {
                        edtSName.setText(jsonObject.getString("sponcername"));
                        sponsorid.setError(null);
                    } else {
                        edtSName.setText("");
                        sponsorid.setError("User not found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed lookup blanks the name, so a name from an earlier id cannot be
                // submitted with a different id.
                error.printStackTrace();
                edtSName.setText("");
            }
        });
        AppController.getInstance().add(stringRequest);
    }

    /**
     * Sends the activation as a POST. The four values are final so the anonymous request subclass
     * can read them in getParams.
     */
    private void submit(final String uuid, final String userid, final String username, final String amount) {
        // Shown before the request is queued and hidden again in whichever callback runs, unless
        // the fragment has already been detached.
        rlProgress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Keys.URL.BRIGHTFUTURE_ID_ACTIVATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Skips the response entirely if the fragment is no longer added.
                if (!isAdded()) return;
                rlProgress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the host, cast to MainActivity, reloads its dashboard with the
                    // same uuid. Only the amount is cleared, so the sponsor stays filled in, and
                    // the server's message is shown with the success icon.
                    if (jsonObject.getBoolean("status")) {
                        ((MainActivity) getActivity()).getDashboard(uuid);
                        edtAmount.setText("");
                        showDialog(jsonObject.getString("message"), true);
                    } else if (jsonObject.getString("message").equals("uuid missmatch logout")) {
                        SharedPreference.removeKey("uuid");
                        SharedPreference.removeKey("userid");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                    } else {
                        showDialog(jsonObject.getString("message"), false);
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks status or message. The overlay
                    // has already been hidden at this point.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including HTTP error codes, is reported as a connectivity
                // problem.
                if (!isAdded()) return;
                rlProgress.setVisibility(View.GONE);
                error.printStackTrace();
                showDialog("Please check your Internet connection", false);
            }
        }) {
            // Volley form-encodes this map as the POST body when it sends the request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("uuid", uuid);
                params.put("sponsor_id", userid);
                params.put("fullname", username);
                params.put("amount", amount);
                return params;
            }
        };
        AppController.getInstance().add(stringRequest);
    }

    /**
     * Builds a centered, animated dialog with a transparent background and one OK button. When
     * success is true the success icon replaces the layout's default icon.
     */
    private void showDialog(String message, boolean success) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DailogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.custom_main_dialog);
        AppCompatButton button_ok = dialog.findViewById(R.id.buttonok);
        TextView tvname = dialog.findViewById(R.id.textViewPContent);
        tvname.setText(message);
        if (success) {
            ImageView imageView = dialog.findViewById(R.id.imageViewPIcon);
            imageView.setImageResource(R.drawable.circleiconsuccess);
        }
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Cancelable, so the back key closes the dialog as well as the OK button.
        dialog.setCancelable(true);
        // Called after setContentView so the window wraps the inflated content.
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
