/*
 * Collects a premium membership application: company name, address, street, landline, a
 * county-level area from a city picker, and a business card photo. The photo comes from the camera
 * or the gallery and passes through a 480 by 480 crop. It is then read back from the temp path and
 * shrunk until its PNG size is at most 100 KB. Submission checks the fields in a fixed order,
 * shows an alert for the first failure, and otherwise runs VipApplySubmitTask with the selected
 * area's code.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

import app.confirm.City;
import app.region.CityRepository;
import app.model.AppPrefs;
import app.util4.BitmapUtils;
import app.util4.FileUtils;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

import java.io.File;

public class VipApplyActivity extends Activity implements View.OnClickListener {
    //申请高级会员
    private final static int REQUEST_CAMERA = 1;
    /**
     * The three request codes tell apart the results handled in onActivityResult.
     */
    private final static int REQUEST_GALLERY = 2;
    private final static int REQUEST_CROP = 3;
    private EditText companyNameEdit;
    private EditText companyAddressEdit;
    private EditText companyStreetEdit;
    private EditText landlinesEdit;
    TextView countyText;
    private TextView cameraText;
    CityPicker cityPicker;
    //名片照片
    private ImageView cardImage;
    /**
     * Checked at submit time: it must be non-null and must have no child areas.
     */
    City selectedArea;
    /**
     * Set only after a crop result is processed; while it is null, submission is blocked.
     */
    Bitmap cardBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_fill_info);
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("申请高级会员");
        companyAddressEdit = (EditText) findViewById(R.id.et_company_address);
        companyNameEdit = (EditText) findViewById(R.id.et_company_name);
        companyStreetEdit = (EditText) findViewById(R.id.et_company_street);
        landlinesEdit = (EditText) findViewById(R.id.et_landlines);
        cardImage = (ImageView) findViewById(R.id.img_card);
        countyText = (TextView) findViewById(R.id.tv_county);
        cameraText = (TextView) findViewById(R.id.tv_camera);
        cameraText.setOnClickListener(this);
        countyText.setOnClickListener(this);
        findViewById(R.id.rl_picture).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        setupCityPicker();
    }

    /**
     * The first call builds the picker, places it at the chosen area or at the root, sets level
     * mask 1 and adds it to the place container. Later calls only reselect an area in the existing
     * picker.
     */
    private void setupCityPicker() {
        //init address
        if (cityPicker == null) {
            cityPicker = new CityPicker(this, new VipApplyListListener(this),
                 R.layout.layout_city_picker_vip , R.layout.list_item_city_for_vip);
            if (selectedArea == null) {
                cityPicker.resetToRoot();
            } else {
                cityPicker.setCity(selectedArea);
            }
            cityPicker.setLevelMask((byte) 1);
            ViewGroup placeBox = (ViewGroup) findViewById(R.id.place_container);
            placeBox.addView(cityPicker.getContainer());
        } else {
            // An area code of "0" is treated like no selection, and the stored apply-vip city is
            // used instead.
            if (selectedArea == null || "0".equals(selectedArea.getCode())) {
                selectedArea = CityRepository.getInstance(this)
                    .queryCityById(AppPrefs.getSelectApplyVipCity());
            }
            cityPicker.setCity(selectedArea);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_picture:
            case R.id.tv_camera:
                showPhotoDialog();
                break;
            case R.id.btn_submit:
                validateAndSubmit();
                break;
            case R.id.tv_county:
                UiUtils.hideKeyboard(this, companyAddressEdit);
                cityPicker.show(true, false);
                break;
            case R.id.btn_title_left_img:
                onBackPressed();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: name, address, landline present, landline
     * format, county-level area, street length, then card photo. The street may be empty.
     */
    private void validateAndSubmit() {
        String companyName = companyNameEdit.getText().toString().trim();
        String companyAddress = companyAddressEdit.getText().toString().trim();
        String companyStreet = companyStreetEdit.getText().toString().trim();
        String landlines = landlinesEdit.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            UiUtils.showAlertDialog(getString(R.string.alert_company_name_invalidate), this);
        } else if (TextUtils.isEmpty(companyAddress)) {
            UiUtils.showAlertDialog(getString(R.string.alert_company_address_invalidate), this);
        } else if (TextUtils.isEmpty(landlines)) {
            UiUtils.showAlertDialog("固定电话不能为空！", this);
        } else if (!ValidationUtil.isLandlineNumber(landlines)) {
            UiUtils.showAlertDialog("固定电话格式不正确！", this);
        } else if (selectedArea == null || CityRepository.getInstance(VipApplyActivity.this).hasChildren(selectedArea)) {
            UiUtils.showAlertDialog("所在地需精确到区县", this);
        } else if (companyStreet.length() > 32) {
            UiUtils.showAlertDialog("园区或街道信息太长了", this);
        } else if (cardBitmap == null) {
            UiUtils.showAlertDialog("请上传您的名片照片", this);
        } else {
            // The area's code, not its id, is sent as the county.
            submitCertificate(companyAddress, companyName, companyStreet, landlines, selectedArea.getCode());
        }
    }

    private void submitCertificate(String address, String companyName, String street, String landLines, String county) {
        // Passes message resource -1, then the fields in the order address, name, street,
        // landline, county.
        new VipApplySubmitTask(VipApplyActivity.this, VipApplyActivity.this, R.string.loading,
            -1, false, true, false, address, companyName, street, landLines, county).execute();
    }

    /**
     * Package-visible. Its single positive button is handled by VipApplyDialogCloseListener.
     */
    final void showAlreadySubmittedDialog() {
        new AlertDialog2.AlertDialogBuilder(this)
            .setTitle(getString(R.string.app_tip))
            .setMessage("您的资料已经提交过了")
            .setPositiveButton("好的", new VipApplyDialogCloseListener(this))
            .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera intent was pointed at the temp path, so that file is cropped rather
                // than anything in the returned intent.
                cropImage(Uri.fromFile(new File(FileUtils.getTempDir())));
                break;
            case REQUEST_GALLERY:
                // Gallery results without data are dropped.
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CROP:
                handleCropResult(data);
                break;
            default:
                break;
        }
    }

    private void cropImage(Uri path) {
        // Crop output is 480 by 480, with the final flag passed as false.
        Intent intent = UiUtils.createCropImageIntent(this, path, 480, 480, false);
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void handleCropResult(Intent data) {
        // Only a crop result with extras is processed. The bitmap is then read from the temp path,
        // not from the extras. Any failure here is printed, and the photo stays unset.
        if (data.getExtras() != null) {
            try {
                cardBitmap = BitmapUtils.loadSized(this, Uri.fromFile(new File(FileUtils.getTempDir())), 400);
                int size = BitmapUtils.pngSizeKb(cardBitmap);
                Log.e("robin", "upload size -->" + size);

                // shrink the edge by 30 each pass until the image is small enough
                int edge = 300;
                // Example: at 250 KB the first pass scales to 300 by 300. If the result is still
                // above 100 KB, the next passes use 270, then 240, and so on until it drops to 100
                // or below.
                while (size > 100) {
                    cardBitmap = BitmapUtils.scaleBitmap(cardBitmap, edge, edge);
                    size = BitmapUtils.pngSizeKb(cardBitmap);
                    Log.e("robin", "upload size zoom -->" + size);
                    edge -= 30;
                }
                cardImage.setImageBitmap(cardBitmap);
                cardImage.setVisibility(View.VISIBLE);
                cameraText.setVisibility(View.GONE);
                // Once the photo is shown, the picker is set again to the selected area.
                setupCityPicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //显示拍照对话框
    private void showPhotoDialog() {
        // Shows a three-option dialog (camera, file, cancel); the listener receives this activity
        // so it can call back into it.
        new VipApplyMenuListener(this, this)
            .showQqStyleDialogNoTitle(getString(R.string.pick_from_camera),
                getString(R.string.pick_from_file),
                getString(R.string.cancel));
    }

    //从图库获取
    final void pickFromGallery() {
        // Both photo paths first check that external storage is usable and only show a toast when
        // it is not.
        if (!FileUtils.isExternalStorageUsable(true)) {
            Toast.makeText(VipApplyActivity.this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
        } else {
            startActivityForResult(UiUtils.createPickImageIntent(), REQUEST_GALLERY);
        }
    }

    final void takePhoto() {
        if (!FileUtils.isExternalStorageUsable(true)) {
            Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
        } else {
            try {
                // The camera writes to the temp path, which the REQUEST_CAMERA branch later hands
                // to the crop.
                Intent intent = UiUtils.createCameraIntent(FileUtils.getTempDir());
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.camera_activity_not_available, Toast.LENGTH_LONG).show();
            }
        }
    }
}
