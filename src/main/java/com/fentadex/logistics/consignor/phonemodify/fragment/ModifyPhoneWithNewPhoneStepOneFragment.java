package com.fentadex.logistics.consignor.phonemodify.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.phonemodify.activity.ModifyPhoneWithNewPhoneActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ValidateUtil;

/**
 * 原手机号已停用时修改手机号的第一步：填写原手机号，然后进入第二步。
 */
public class ModifyPhoneWithNewPhoneStepOneFragment extends Fragment {

    private EditText inputOldPhone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_phone_with_new_phone_one, container, false);
        inputOldPhone = (EditText) view.findViewById(R.id.input_account);
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPhone = inputOldPhone.getText().toString().trim();
                if (!ValidateUtil.isValidPhone(oldPhone)) {
                    ToastUtil.showToast(getContext(), getString(R.string.alert_account_invalidate));
                    return;
                }
                ((ModifyPhoneWithNewPhoneActivity) getActivity()).showStepTwo(oldPhone);
            }
        });
        return view;
    }
}
