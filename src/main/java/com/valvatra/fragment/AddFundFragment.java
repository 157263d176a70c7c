/*
 * Fragment that only inflates the add-fund layout and returns it as its view, without binding data
 * or listeners.
 */
package com.valvatra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valvatra.services.R;

public class AddFundFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_add_fund, container, false);
        return view;

    }

    public void accthree(View view) {
    }
}
