package com.fentadex.logistics.consignor.phonemodify.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.phonemodify.activity.ModifyPhoneWithOldPhoneActivity;
import com.fentadex.logistics.ui.LoadingDialogHelper;
import com.fentadex.logistics.ui.VerifyCodeHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import phoneapi.ModifyPhoneApi;
import response.ModifyResponse;
import smscode.SmsCodeApi;

/**
 * 用原手机号修改手机号的第一步：原手机号接收验证码，验证通过后进入第二步。
 */
public class ModifyPhoneWithOldPhoneStepOneFragment extends Fragment {

    private VerifyCodeHelper smsCodeHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_phone_with_old_phone_one, container, false);
        Button nextBtn = (Button) view.findViewById(R.id.btn_next);
        smsCodeHelper = new VerifyCodeHelper(getContext(), (TextView) view.findViewById(R.id.btn_sms_code),
                (EditText) view.findViewById(R.id.input_account), (EditText) view.findViewById(R.id.input_code),
                nextBtn, SmsCodeApi.SmsCodeType.GET_CODE_MODIFY_PHONE);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String oldPhone = smsCodeHelper.getPhone();
                LoadingDialogHelper.show(getContext(), getString(R.string.loading))
                        .enqueue(ModifyPhoneApi.checkOldPhone(oldPhone, smsCodeHelper.getSmsCode()),
                                new ResponseCallback<ModifyResponse>(getActivity()) {
                                    @Override
                                    protected void onSuccessResponse(ModifyResponse response) {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            ((ModifyPhoneWithOldPhoneActivity) getActivity()).showStepTwo(oldPhone);
                                        }
                                    }
                                });
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        smsCodeHelper.release();
        smsCodeHelper = null;
    }
}
