/*
 * Lets the user photograph or pick a picture, crop it and submit it for avatar authentication.
 * Tapping the avatar or its placeholder opens a three-choice dialog; the camera and file choices
 * each start an activity for result. onActivityResult sends either image through a 480 by 480
 * crop, then reads the image at FileUtils.getTempDir() into avatarBitmap and a rounded preview.
 * The submit button runs AvatarAuthSubmitTask only once avatarBitmap is set.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

import java.io.File;

import app.util4.BitmapUtils;
import app.util4.FileUtils;
import app.util4.UiUtils;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AvatarAuthRequiredActivity extends FinalActivity implements View.OnClickListener {

	/**
	 * The three request codes are 1, 2 and 3, each distinct, so onActivityResult can tell which
	 * launched activity answered.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PICK_FILE = REQUEST_CAMERA + 1;
	private static final int REQUEST_CROP = REQUEST_PICK_FILE + 1;

	@ViewInject(id = R.id.btn_avatar_authenticate)
	private Button authenticateButton;

	@ViewInject(id = R.id.img_user_avatar)
	private ImageView avatarImage;

	@ViewInject(id = R.id.img_default_prompt)
	private ImageView defaultPromptImage;

	@ViewInject(id = R.id.btn_title_left_img)
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar_authenticate_required);
		backButton.setOnClickListener(new AvatarAuthCloseListener(this));
		backButton.setVisibility(View.VISIBLE);
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.authencate_title));
		authenticateButton.setOnClickListener(this);
		defaultPromptImage.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		UiUtils.setupHelpButton(this, findViewById(R.id.btn_title_right_text));
		LogisticsConsignorApplication.getInstance().pushActivity(this);
	}

	/**
	 * Stays null until a crop result has been loaded; the submit button checks it to block an
	 * empty submission.
	 */
	Bitmap avatarBitmap = null;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_user_avatar:
		case R.id.img_default_prompt:
			showPickDialog();
			break;
		case R.id.btn_avatar_authenticate:
			if (this.avatarBitmap == null) {
				UiUtils.showAlertMessage(R.string.alert_user_avatar_null2, this);
				return;
			}
			new AvatarAuthSubmitTask(this, this).execute();
			break;
		}
	}

	private void showPickDialog() {
		new AvatarAuthPickerListener(this, this).showChoiceDialogNoTitle(
				getString(R.string.pick_from_camera),
				getString(R.string.pick_from_file),
				getString(R.string.cancel));
	}

	/**
	 * Both pick and camera refuse to start when external storage is unusable, showing a toast
	 * instead of launching anything.
	 */
	final void pickFromFile() {
		if (!FileUtils.isExternalStorageUsable(true)) {
			Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
			return;
		}

		Intent pickFileIntent = UiUtils.createPickImageIntent();
		startActivityForResult(pickFileIntent, REQUEST_PICK_FILE);
	}

	final void takePhoto() {
		if (!FileUtils.isExternalStorageUsable(true)) {
			Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
			return;
		}

		Intent cameraIntent;
		try {
			// The camera intent is given the temp-dir path; if no activity can handle it, the
			// exception is caught and a toast shown.
			cameraIntent = UiUtils.createCameraIntent(FileUtils.getTempDir());
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.camera_activity_not_available, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored and the current avatar is kept.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 拍照取图
			case REQUEST_CAMERA: {
				// The camera result is not read from data; the Uri is rebuilt from the same
				// temp-dir path handed to createCameraIntent.
				Uri cameraUri = Uri.fromFile(new File(FileUtils.getTempDir()));
				cropImage(cameraUri);
				break;
			}
			// 从文件获取头像图片
			case REQUEST_PICK_FILE: {
				// A picker may return RESULT_OK with no data, in which case nothing is cropped.
				if (data != null) {
					Uri uri = data.getData();
					cropImage(uri);
				}
				break;
			}
			// 裁剪图像
			case REQUEST_CROP:
				setAvatarFromCrop(data);
				break;
			}
		}
	}

	private void cropImage(Uri uri) {
		// Every source image, camera or file, goes through this same crop request, 480 by 480,
		// before becoming the avatar.
		Intent cropIntent = UiUtils.createCropImageIntent(this, uri, 480, 480, false);
		startActivityForResult(cropIntent, REQUEST_CROP);
	}

	private void setAvatarFromCrop(Intent intent) {
		// The extras only gate the load; the image itself is read from the temp-dir file, not from
		// the extras.
		if (intent.getExtras() != null) {
			try {
				// The same file is loaded twice: at size 128 for the kept bitmap, then rounded
				// with 10.0F for the preview.
				avatarBitmap = BitmapUtils
						.loadSized(this, Uri.fromFile(new File(FileUtils.getTempDir())),
								128);
				Bitmap rounded = BitmapUtils
						.loadRounded(this, Uri.fromFile(new File(FileUtils.getTempDir())),
								128, 10.0F);
				avatarImage.setImageBitmap(rounded);
				avatarImage.setVisibility(View.VISIBLE);
				defaultPromptImage.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogisticsConsignorApplication.getInstance().removeActivity(this);
	}

}
