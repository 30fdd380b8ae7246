/*
 * Records a short front-camera clip for verification, lets the user replay or redo it, then
 * uploads it and submits the server file id. onCreate picks the second camera source, wires all
 * buttons to one listener and starts the preview once camera permission is held. The record
 * callback replaces the camera with a VideoPlayView when a file exists. Uploading hands the file
 * to VideoUploadService and waits for a local broadcast with the file id, which is then submitted
 * through FileApi. videoFile, fileId and uploadReceiver are the shared state these steps set and
 * clear, and a successful submit finishes with RESULT_OK.
 */
package com.fentadex.logistics.consignor.verify;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.consignor.upload.VideoUploadService;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.lib.camera.CameraChecker;
import com.lorvonix.lib.camera.CameraSource;
import com.lorvonix.lib.camera.CameraView;
import com.lorvonix.lib.camera.RecordCallback;
import com.lorvonix.lib.camera.RecordConfig;
import com.lorvonix.lib.camera.RecordResult;
import com.lorvonix.lib.camera.util.CameraErrorListener;

import api.FileApi;
import model.UploadResult;
import recording.CameraError;
import retrofit2.Call;
import retrofit2.Response;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import java.io.File;
import java.util.List;

public class Video4VerifyActivity extends CommonActivity {
	/**
	 * Request code for the camera permission prompt, matched again in onRequestPermissionsResult.
	 */
	private static final int requestCodeCamera = 101;

	private TextView hintText;
	private TextView countText;
	private ProgressLine progressLine;
	private CameraView cameraView;
	private View backButton;
	private View startButton;
	private View stopButton;
	private View retryButton;
	private View uploadButton;
	private VideoPlayView playView;
	private LoadingView loadingView;

	/**
	 * Recorded clip, set by onFinished and cleared by retry; it is deleted on retry and in
	 * onDestroy.
	 */
	private File videoFile;
	private Runnable countdownTask;
	/**
	 * Server id of an uploaded clip; while set, an upload tap skips the file transfer and only
	 * resubmits this id.
	 */
	private String fileId;
	/**
	 * Set only while a file transfer is awaited; cleared by the receiver itself or by onDestroy.
	 */
	private BroadcastReceiver uploadReceiver;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<CameraSource> cameraSources = CameraSource.getCameras();
		// Index 1 is used as the camera below, so with zero or one source the screen closes before
		// any layout is set.
		if (cameraSources.size() <= 1) {
			Toast.makeText(this, "没有前置摄像头，无法录制。", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setContentView(R.layout.activity_video_4_verify);
			loadingView = (LoadingView) findViewById(R.id.loading);
			loadingView.setHint(getString(R.string.hint_video_uploading));
			loadingView.setDrawable(getResources().getDrawable(R.drawable.bg_loading));
			playView = (VideoPlayView) findViewById(R.id.play);
			playView.setVisibility(View.GONE);
			hintText = (TextView) findViewById(R.id.hint);
			countText = (TextView) findViewById(R.id.count_sec);
			progressLine = (ProgressLine) findViewById(R.id.progress);
			cameraView = (CameraView) findViewById(R.id.camera);
			cameraView.setOopsListener(cameraErrorListener);
			cameraView.setCamera(cameraSources.get(1));
			backButton = findViewById(R.id.btn_back);
			startButton = findViewById(R.id.btn_start);
			stopButton = findViewById(R.id.btn_stop);
			retryButton = findViewById(R.id.btn_retry);
			uploadButton = findViewById(R.id.btn_upload);
			backButton.setOnClickListener(clickListener);
			startButton.setOnClickListener(clickListener);
			stopButton.setOnClickListener(clickListener);
			retryButton.setOnClickListener(clickListener);
			uploadButton.setOnClickListener(clickListener);
			// With permission already held the preview starts now; on M and above the start waits
			// for onRequestPermissionsResult, and below M the screen closes instead.
			if (CameraChecker.hasCameraPermission(this)) {
				try {
					cameraView.start();
				} catch (Exception e) {
					Toast.makeText(this, "打开相机失败，无法录制。", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					ActivityCompat.requestPermissions(
							this, new String[] { Manifest.permission.CAMERA }, requestCodeCamera);
				} else {
					Toast.makeText(this, "没有相机权限，无法录制。", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Both cases ask before leaving, with a different message when a recorded clip exists;
		// only the positive button finishes, the negative just dismisses.
		if (videoFile != null && videoFile.exists()) {
			new AlertDialog.Builder(this)
					.setCancelable(true)
					.setMessage(R.string.hint_video_need_upload)
					.setPositiveButton(R.string.ok, finishListener)
					.setNegativeButton(R.string.cancel, null)
					.show();
		} else {
			new AlertDialog.Builder(this)
					.setCancelable(true)
					.setMessage(R.string.hint_video_need_record)
					.setPositiveButton(R.string.btn_leave, finishListener)
					.setNegativeButton(R.string.btn_verify, null)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The recorded clip is removed whether or not it was uploaded, and the receiver is
		// unregistered so no broadcast reaches this activity afterwards.
		if (videoFile != null && videoFile.exists()) {
			//noinspection ResultOfMethodCallIgnored
			videoFile.delete();
		}
		if (uploadReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
			uploadReceiver = null;
		}
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case requestCodeCamera:
				// An empty result array, as for an interrupted request, is handled the same as a
				// denial.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					try {
						cameraView.start();
					} catch (Exception e) {
						Toast.makeText(Video4VerifyActivity.this, "打开相机失败，无法录制。", Toast.LENGTH_SHORT).show();
						Video4VerifyActivity.this.finish();
					}
				} else {
					Toast.makeText(Video4VerifyActivity.this, "没有相机权限，无法录制。", Toast.LENGTH_SHORT).show();
					Video4VerifyActivity.this.finish();
				}
				break;
		}
	}

	private DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Video4VerifyActivity.this.finish();
		}
	};

	/**
	 * One listener serves all five buttons, dispatching on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					Video4VerifyActivity.this.onBackPressed();
					break;
				case R.id.btn_start:
					startButton.setVisibility(View.INVISIBLE);
					stopButton.setVisibility(View.VISIBLE);
					retryButton.setVisibility(View.INVISIBLE);
					uploadButton.setVisibility(View.INVISIBLE);
					// Settings are 640 * 1024 = 655360 for the bitrate, a 480x480 frame and a
					// 10000 ms cap; the countdown and the later UI changes run only when
					// cameraCallback reports back.
					cameraView.setCallbacks(
							new RecordConfig.Builder().setBitrate(640 * 1024).setSize(480, 480).setDuration(10 * 1000).build(),
							cameraCallback
					);
					break;
				case R.id.btn_stop:
					// Only pause is called here; the button layout after recording is changed in
					// cameraCallback.onFinished.
					cameraView.pause();
					break;
				case R.id.btn_retry:
					// Clearing both videoFile and fileId makes the next upload send the new
					// recording rather than resubmitting the old id; the preview then restarts
					// with the same permission handling as onCreate.
					if (videoFile != null && videoFile.exists()) {
						//noinspection ResultOfMethodCallIgnored
						videoFile.delete();
					}
					videoFile = null;
					fileId = null;
					hintText.setText(R.string.hint_video_4_verify_record);
					playView.setVideoFile(null);
					playView.setVisibility(View.GONE);
					cameraView.setVisibility(View.VISIBLE);
					startButton.setVisibility(View.VISIBLE);
					stopButton.setVisibility(View.INVISIBLE);
					retryButton.setVisibility(View.INVISIBLE);
					uploadButton.setVisibility(View.INVISIBLE);
					if (CameraChecker.hasCameraPermission(Video4VerifyActivity.this)) {
						try {
							cameraView.start();
						} catch (Exception e) {
							Toast.makeText(Video4VerifyActivity.this, "打开相机失败，无法录制。", Toast.LENGTH_SHORT).show();
							finish();
						}
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							ActivityCompat.requestPermissions(
									Video4VerifyActivity.this, new String[]{ Manifest.permission.CAMERA }, requestCodeCamera);
						} else {
							Toast.makeText(Video4VerifyActivity.this, "没有相机权限，无法录制。", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
					break;
				case R.id.btn_upload:
					LogHelper.commonLog()
							.page("authenticate")
							.elementId("uploadVideo")
							.tap()
							.enqueue();
					loadingView.startLoading();
					if (fileId != null) {
						// Already uploaded: only submit the file id again
						FileApi.getUploadCall(fileId).enqueue(uploadCallback);
					} else {
						// The receiver is registered before the service starts, so it is already
						// listening when the service broadcasts.
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction("ymm.action.VIDEO_UPLOAD_COMPLETE");
						intentFilter.addAction("ymm.action.VIDEO_UPLOAD_STOP");
						uploadReceiver = new UploadResultReceiver();
						LocalBroadcastManager.getInstance(Video4VerifyActivity.this).registerReceiver(uploadReceiver, intentFilter);
						// The upload button is made visible only by onFinished, which also sets
						// videoFile, so this path is the latest recording.
						VideoUploadService.startUpload(Video4VerifyActivity.this, videoFile.getAbsolutePath(), "mp4");
					}
					break;
			}
		}
	};

	/**
	 * Any camera error reported by the view closes the screen.
	 */
	private CameraErrorListener cameraErrorListener = new CameraErrorListener() {
		@Override
		public void onError(Throwable t) {
			Toast.makeText(Video4VerifyActivity.this, "视频录制发生问题", Toast.LENGTH_SHORT).show();
			Video4VerifyActivity.this.finish();
		}
	};

	private RecordCallback cameraCallback = new RecordCallback() {
		@Override
		public void onStarted(RecordConfig callback) {
			countText.setVisibility(View.VISIBLE);
			// The countdown and the progress line both span 10 seconds, matching the 10000 ms
			// duration in the record config.
			countText.post(new CountdownRunnable(System.currentTimeMillis(), 10));
			progressLine.setVisibility(View.VISIBLE);
			progressLine.start(10 * 1000);
		}

		@Override
		public void onFinished(RecordResult recordResult) {
			videoFile = recordResult.getFile();
			countText.setVisibility(View.GONE);
			// Only the most recently posted runnable is removed, which is the one still pending
			// because each run posts a fresh instance.
			countText.removeCallbacks(countdownTask);
			countText.setText("0''");
			progressLine.setVisibility(View.GONE);
			progressLine.reset();
			startButton.setVisibility(View.INVISIBLE);
			stopButton.setVisibility(View.INVISIBLE);
			retryButton.setVisibility(View.VISIBLE);
			uploadButton.setVisibility(View.VISIBLE);
			playView.setVisibility(View.VISIBLE);
			playView.setVideoFile(videoFile);
			cameraView.stop();
			cameraView.setVisibility(View.GONE);
			hintText.setText(R.string.hint_video_4_verify_upload);
		}

		@Override
		public void onError(RecordConfig callback, CameraError error) {
			// The screen returns to the ready-to-record state with the camera still shown, and
			// videoFile is left as it was.
			countText.setVisibility(View.GONE);
			countText.removeCallbacks(countdownTask);
			countText.setText("0''");
			progressLine.setVisibility(View.GONE);
			progressLine.reset();
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.INVISIBLE);
			retryButton.setVisibility(View.INVISIBLE);
			uploadButton.setVisibility(View.INVISIBLE);
			Toast.makeText(Video4VerifyActivity.this, R.string.hint_record_fail, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Shows the elapsed seconds by posting a new instance every 100 ms until maxSeconds is reached
	 * or countText is hidden. For example, with a 10-second limit, a run at start + 3450 ms shows
	 * 3'' and posts again, and a run at start + 10000 ms shows 10'' and stops.
	 */
	private class CountdownRunnable implements Runnable {
		private long startTime;
		private int maxSeconds;

		public CountdownRunnable(long startTime, int maxSeconds) {
			this.startTime = startTime;
			this.maxSeconds = maxSeconds;
			// Remember the latest pending task so it can be removed when recording ends
			countdownTask = this;
		}

		@Override
		public void run() {
			// Because onFinished and onError hide countText, the chain also stops here if a
			// pending run slipped past removeCallbacks.
			if (countText.getVisibility() == View.VISIBLE) {
				int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
				countText.setText(seconds + "''");
				if (seconds < maxSeconds) {
					countText.postDelayed(new CountdownRunnable(startTime, maxSeconds), 100);
				}
			}
		}
	}

	private ResponseCallback<UploadResult> uploadCallback = new ResponseCallback<UploadResult>() {
		@Override
		public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
			loadingView.stopLoading();
			// Success needs HTTP success, a non-null body and the body's own isSuccess flag. Any
			// other result shows a toast and keeps the screen open, so the next upload tap resends
			// the stored fileId.
			if (response == null || !response.isSuccessful() || response.body() == null || !response.body().isSuccess()) {
				showUploadFailure();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}

		@Override
		public void onFailure(Call<UploadResult> call, Throwable t) {
			loadingView.stopLoading();
			showUploadFailure();
		}

		private void showUploadFailure() {
			Toast.makeText(Video4VerifyActivity.this, R.string.hint_video_upload_fail, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Handles a single broadcast per registration and unregisters itself after either action.
	 */
	private class UploadResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case "ymm.action.VIDEO_UPLOAD_COMPLETE":
					// The id is stored before submitting, so if the submit fails a later tap
					// resends only the id; the loading view stays up until uploadCallback stops
					// it.
					fileId = intent.getStringExtra("FILE_ID");
					FileApi.getUploadCall(fileId).enqueue(uploadCallback);
					break;
				case "ymm.action.VIDEO_UPLOAD_STOP":
					// fileId stays null here, so the next upload tap sends the file again.
					loadingView.stopLoading();
					Toast.makeText(Video4VerifyActivity.this, R.string.hint_video_upload_fail, Toast.LENGTH_SHORT).show();
					break;
			}
			LocalBroadcastManager.getInstance(Video4VerifyActivity.this).unregisterReceiver(uploadReceiver);
			uploadReceiver = null;
		}
	}
}
