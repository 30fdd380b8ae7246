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
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import phoneapi.ModifyPhoneApi;
import response.ModifyResponse;
import smscode.SmsCodeApi;

/**
 * 用原手机号修改手机号的第二步：新手机号接收验证码后修改，成功后用新手机号重新登录。
 */
public class ModifyPhoneWithOldPhoneStepTwoFragment extends Fragment {

    private VerifyCodeHelper smsCodeHelper;
    private String oldPhone = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            oldPhone = getArguments().getString(ModifyPhoneWithNewPhoneStepTwoFragment.OLD_PHONE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_phone_with_old_phone_two, container, false);
        Button modifyBtn = (Button) view.findViewById(R.id.btn_modify);
        smsCodeHelper = new VerifyCodeHelper(getContext(), (TextView) view.findViewById(R.id.btn_sms_code),
                (EditText) view.findViewById(R.id.input_account), (EditText) view.findViewById(R.id.input_code),
                modifyBtn, SmsCodeApi.SmsCodeType.GET_CODE_MODIFY_PHONE);
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogHelper.show(getContext(), getString(R.string.loading))
                        .enqueue(ModifyPhoneApi.modifyPhone(oldPhone, smsCodeHelper.getPhone(), smsCodeHelper.getSmsCode()),
                                new ResponseCallback<ModifyResponse>(getActivity()) {
                                    @Override
                                    protected void onSuccessResponse(ModifyResponse response) {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            ToastUtil.showToast(getActivity(), getString(R.string.modify_phone_success));
                                            ((ModifyPhoneWithOldPhoneActivity) getActivity()).goToLogin();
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
