package com.fentadex.logistics.consignor.uis.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.RegisterThirdActivity;

/**
 * First tab for a user whose auth status is zero or below: it tells him to submit his ID and
 * opens the submission page.
 */
public class AuthGuideFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auth_guide, container, false);
        rootView.findViewById(R.id.btn_auth_guide).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), RegisterThirdActivity.class);
        intent.putExtra("isFromMain", true);
        startActivity(intent);
    }
}
