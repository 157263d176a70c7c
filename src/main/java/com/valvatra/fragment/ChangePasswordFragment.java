/*
 * Changes the signed-in user's password. The submit button checks the current, new and
 * confirmation fields in order, then POSTs the current and new passwords with the stored uuid
 * through the shared AppController queue. The reply either clears the form and confirms the
 * change, or logs the user out on a session mismatch, or shows the server's message in a dialog. A
 * network failure shows a connectivity dialog instead.
 */
package com.valvatra.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.valvatra.services.R;
import com.valvatra.util.AppController;
import com.valvatra.util.Keys;
import com.valvatra.util.SharedPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment {

    /**
     * Every value is trimmed before use, so leading or trailing spaces never reach the server.
     */
    EditText edtOld, edtNew, edtConfirm;
    AppCompatButton buttonSubmit;
    /**
     * Overlay shown while the change request is pending.
     */
    RelativeLayout rlProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        edtOld = view.findViewById(R.id.editTextOldPassword);
        edtNew = view.findViewById(R.id.editTextNewPassword);
        edtConfirm = view.findViewById(R.id.editTextConfirmPassword);
        buttonSubmit = view.findViewById(R.id.buttonChangePassword);
        rlProgress = view.findViewById(R.id.progress_login);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = edtOld.getText().toString().trim();
                String newPassword = edtNew.getText().toString().trim();
                String confirmPassword = edtConfirm.getText().toString().trim();
                // Only the first failing rule is reported. The match check runs only once all
                // three fields are non-blank, so entering 'abc' and 'abd' yields the mismatch
                // message.
                if (oldPassword.equals("")) {
                    showDialog("Please enter Current Password", false);
                } else if (newPassword.equals("")) {
                    showDialog("Please enter New Password", false);
                } else if (confirmPassword.equals("")) {
                    showDialog("Please enter Confirm Password", false);
                } else if (!newPassword.equals(confirmPassword)) {
                    showDialog("New Password and Confirm Password do not match", false);
                } else if (SharedPreference.contains("uuid")) {
                    // The confirmation is compared here only; the request carries just the current
                    // and new passwords.
                    submit(SharedPreference.get("uuid"), oldPassword, newPassword);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    /**
     * Posts the change. The parameters are final so the request subclass can return them from
     * getParams.
     */
    private void submit(final String uuid, final String oldPassword, final String newPassword) {
        rlProgress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Keys.URL.CHANGE_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Skips all UI work if the fragment was detached while the request was running.
                if (!isAdded()) return;
                rlProgress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The fields are cleared only on success, so a rejected attempt leaves the
                    // input in place for correction.
                    if (jsonObject.getBoolean("status")) {
                        edtOld.setText("");
                        edtNew.setText("");
                        edtConfirm.setText("");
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
                    // Reached when the body is not JSON or lacks status or message.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Technical problem arises", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // Any Volley error, including an HTTP error status, is shown as a connectivity
                // problem.
                rlProgress.setVisibility(View.GONE);
                error.printStackTrace();
                showDialog("Please check your Internet connection", false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These values are sent form-encoded as the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("uuid", uuid);
                params.put("old_password", oldPassword);
                params.put("new_password", newPassword);
                return params;
            }
        };
        AppController.getInstance().add(stringRequest);
    }

    /**
     * Shows message in a centered, animated dialog with a transparent background. The success icon
     * replaces the layout's default icon only when success is true.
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
        // The back key closes the dialog as well as the OK button.
        dialog.setCancelable(true);
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
