/*
 * Fetches the signed-in user's profile once and shows seven fields of the reply in text views.
 * onCreateView binds the views, then either calls getProfile with the stored uuid or opens
 * LoginActivity and finishes the host. There is no refresh, list or placeholder, so the response
 * callback is the only later change to the screen.
 */
package com.valvatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valvatra.services.LoginActivity;
import com.valvatra.services.R;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.SharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * Set only by getProfile's response. Until then, and on any status-false reply other than
     * logout, they keep the text the layout gives them.
     */
    TextView tvUserId, tvName, tvMobile, tvEmail, tvAddress, tvSponsorId, tvJoiningDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        tvUserId = view.findViewById(R.id.textViewPUserId);
        tvName = view.findViewById(R.id.textViewPName);
        tvMobile = view.findViewById(R.id.textViewPMobile);
        tvEmail = view.findViewById(R.id.textViewPEmail);
        tvAddress = view.findViewById(R.id.textViewPAddress);
        tvSponsorId = view.findViewById(R.id.textViewPSponsorId);
        tvJoiningDate = view.findViewById(R.id.textViewPJoiningDate);

        // Without a uuid, login opens and the host finishes, but the view is still returned.
        if (SharedPreference.contains("uuid")) {
            getProfile(SharedPreference.get("uuid"));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
        return view;
    }

    /**
     * Queues one GET with the uuid query parameter on the shared queue. Unlike the list screens,
     * the fields are read from the top-level object, not from a data array.
     */
    private void getProfile(String uuid) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Keys.URL.USER_PROFILE + "?uuid=" + uuid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Guards against a reply that arrives after detachment, when getActivity() could
                // be null for the intent and toast.
                if (!isAdded()) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        // Fields are written in this order. If a key is missing, JSONException
                        // stops the sequence, so the views already set keep their new values and
                        // the rest stay unchanged.
                        tvUserId.setText(jsonObject.getString("user_id"));
                        tvName.setText(jsonObject.getString("name"));
                        tvMobile.setText(jsonObject.getString("mobile"));
                        tvEmail.setText(jsonObject.getString("email"));
                        tvAddress.setText(jsonObject.getString("address"));
                        tvSponsorId.setText(jsonObject.getString("sponsor_id"));
                        tvJoiningDate.setText(jsonObject.getString("joining_date"));
                    } else if (jsonObject.getString("message").equals("uuid missmatch logout")) {
                        // Reached only for a status-false reply with exactly this message. Any
                        // other status-false reply changes nothing on screen.
                        SharedPreference.removeKey("uuid");
                        SharedPreference.removeKey("userid");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is only logged. This callback touches no views, so nothing here
                // depends on the fragment still being attached.
                error.printStackTrace();
            }
        });
        AppController.getInstance().add(stringRequest);
    }
}
