package com.fentadex.logistics.consignor.verify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.verify.data.VerifyBean;
import com.fentadex.logistics.consignor.verify.data.VerifyStep;
import com.lorvonix.lib.app.framework.BaseFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

/**
 * 第二步：公司名称、地址和电话
 */
public class CompanyInfoStepFragment extends BaseFragment implements VerifyStep {

    private static final String ARG_BEAN = "bean";

    private EditText companyNameEdit;
    private EditText companyAddressEdit;
    private EditText telephoneEdit;

    public static CompanyInfoStepFragment newInstance(VerifyBean bean) {
        CompanyInfoStepFragment fragment = new CompanyInfoStepFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_company_info, container, false);
        companyNameEdit = (EditText) view.findViewById(R.id.et_company_name);
        companyAddressEdit = (EditText) view.findViewById(R.id.et_company_address);
        telephoneEdit = (EditText) view.findViewById(R.id.et_telephone);
        VerifyBean bean = getArguments().getParcelable(ARG_BEAN);
        if (bean != null && savedInstanceState == null) {
            companyNameEdit.setText(bean.companyName);
            companyAddressEdit.setText(bean.companyAddress);
            telephoneEdit.setText(bean.telephone);
        }
        return view;
    }

    @Override
    public boolean fillBean(VerifyBean bean, boolean check) {
        if (companyNameEdit == null) {
            return false;
        }
        bean.companyName = companyNameEdit.getText().toString().trim();
        bean.companyAddress = companyAddressEdit.getText().toString().trim();
        bean.telephone = telephoneEdit.getText().toString().trim();
        if (!check) {
            return true;
        }
        if (TextUtils.isEmpty(bean.companyName)) {
            ToastUtil.showToast(getActivity(), getString(R.string.verify_input_company_name));
            return false;
        }
        if (TextUtils.isEmpty(bean.companyAddress)) {
            ToastUtil.showToast(getActivity(), getString(R.string.verify_input_company_address));
            return false;
        }
        if (TextUtils.isEmpty(bean.telephone)) {
            ToastUtil.showToast(getActivity(), getString(R.string.verify_input_telephone));
            return false;
        }
        return true;
    }
}
