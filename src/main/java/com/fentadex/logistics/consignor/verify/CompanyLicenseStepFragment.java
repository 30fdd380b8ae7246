package com.fentadex.logistics.consignor.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.verify.data.VerifyBean;
import com.fentadex.logistics.consignor.verify.data.VerifyStep;
import com.fentadex.logistics.verify.data.PictureItem;
import com.lorvonix.lib.app.framework.BaseFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.util.ArrayList;

/**
 * 第三步：营业执照照片
 */
public class CompanyLicenseStepFragment extends BaseFragment implements VerifyStep {

    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_SET_TYPE = 2;

    private final ArrayList<PictureItem> licensePhotos = new ArrayList<>();
    private TextView countText;

    public static CompanyLicenseStepFragment newInstance(VerifyBean bean) {
        CompanyLicenseStepFragment fragment = new CompanyLicenseStepFragment();
        // the photos are not parcelled with the bean, so they are taken over here
        fragment.licensePhotos.addAll(bean.getCertificateLicensePhotos());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_company_license, container, false);
        countText = (TextView) view.findViewById(R.id.tv_photo_count);
        view.findViewById(R.id.btn_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        showCount();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // the new photo goes to the type screen; the photos so far keep their types
            ArrayList<String> urls = new ArrayList<>();
            urls.add(data.getData().toString());
            SetPhotoTypeActivity.start(this, REQUEST_SET_TYPE, urls);
        } else if (requestCode == REQUEST_SET_TYPE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<PictureItem> typed = data.getParcelableArrayListExtra(SetPhotoTypeActivity.RETURN_DATA_PICTURES_EXTRA);
            if (typed != null) {
                licensePhotos.addAll(typed);
                showCount();
            }
        }
    }

    private void showCount() {
        countText.setText(getString(R.string.verify_license_photo_count, licensePhotos.size()));
    }

    @Override
    public boolean fillBean(VerifyBean bean, boolean check) {
        bean.getCertificateLicensePhotos().clear();
        bean.getCertificateLicensePhotos().addAll(licensePhotos);
        if (check && licensePhotos.isEmpty()) {
            ToastUtil.showToast(getActivity(), getString(R.string.verify_add_license_photo));
            return false;
        }
        return true;
    }
}
