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
 * 第一步：姓名和身份证号
 */
public class IdentityStepFragment extends BaseFragment implements VerifyStep {

    private static final String ARG_BEAN = "bean";

    private EditText nameEdit;
    private EditText idCardEdit;

    public static IdentityStepFragment newInstance(VerifyBean bean) {
        IdentityStepFragment fragment = new IdentityStepFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_identity, container, false);
        nameEdit = (EditText) view.findViewById(R.id.et_user_name);
        idCardEdit = (EditText) view.findViewById(R.id.et_id_card);
        VerifyBean bean = getArguments().getParcelable(ARG_BEAN);
        if (bean != null && savedInstanceState == null) {
            nameEdit.setText(bean.userName);
            idCardEdit.setText(bean.idCard);
        }
        return view;
    }

    @Override
    public boolean fillBean(VerifyBean bean, boolean check) {
        if (nameEdit == null) {
            return false;
        }
        bean.userName = nameEdit.getText().toString().trim();
        bean.idCard = idCardEdit.getText().toString().trim();
        if (!check) {
            return true;
        }
        if (TextUtils.isEmpty(bean.userName)) {
            ToastUtil.showToast(getActivity(), getString(R.string.verify_input_name));
            return false;
        }
        // 15 or 18 characters; the check of the number itself is the server's
        if (bean.idCard.length() != 15 && bean.idCard.length() != 18) {
            ToastUtil.showToast(getActivity(), getString(R.string.id_card_not_right));
            return false;
        }
        return true;
    }
}
