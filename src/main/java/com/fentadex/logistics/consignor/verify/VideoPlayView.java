/*
 * Shows a recorded clip as a thumbnail with a play icon and plays it in a VideoView when the icon
 * is tapped. setVideoFile loads the thumbnail and the path, and PlaybackListener switches the
 * thumbnail and icon on prepare, completion, error and click. onLayout places the VideoView using
 * the video size that onPrepared stores, so the video fills the content area with its aspect ratio
 * kept.
 */
package com.fentadex.logistics.consignor.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.fentadex.logistics.consignor.R;

import java.io.File;

public class VideoPlayView extends FrameLayout {
	private VideoView videoView;
	private ImageView thumbView;
	private ImageView playIcon;
	private int videoWidth = 0;
	private int videoHeight = 0;
	private Rect contentRect = new Rect();
	private Rect videoRect = new Rect();
	private Rect displayRect = new Rect();
	private Rect tempRect = new Rect();
	private RectF contentRectF = new RectF();
	private RectF videoRectF = new RectF();
	private Matrix fitMatrix = new Matrix();
	/**
	 * A single object serves as the click, prepared, completion and error listener.
	 */
	private PlaybackListener playbackListener = new PlaybackListener();

	private class PlaybackListener implements
			MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener,
			MediaPlayer.OnPreparedListener,
			OnClickListener {
		@Override
		public void onClick(View v) {
			// initViews adds thumbView and playIcon after videoView, so they sit on top; hiding
			// them uncovers the playing video.
			thumbView.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
			videoView.start();
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			thumbView.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);
			Toast.makeText(getContext(), R.string.hint_play_video_fail, Toast.LENGTH_SHORT).show();
			// Returning true marks the error as handled, so VideoView shows no error dialog of its
			// own.
			return true;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			thumbView.setVisibility(VISIBLE);
			playIcon.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The size is used by the next onLayout, and the icon appears only after preparation,
			// so a tap cannot start an unprepared player.
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			playIcon.setVisibility(VISIBLE);
		}
	}

	public VideoPlayView(Context context) {
		super(context);
		// The attribute and style arguments are passed to initViews, which does not read them.
		initViews(null, -1, -1);
	}

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs, -1, -1);
	}

	public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(attrs, defStyleAttr, -1);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The video child follows this view's visibility explicitly, so hiding the container also
		// hides the child.
		videoView.setVisibility(visibility);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		contentRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		// Before a size is known from onPrepared, the video fills the padded content area.
		if (videoWidth == 0 || videoHeight == 0) {
			videoRect.set(contentRect);
		} else {
			// Scale the video bounds with the inverse of the content-to-video fit
			videoRect.set(0, 0, videoWidth, videoHeight);
			videoRectF.set(videoRect);
			contentRectF.set(contentRect);
			// With content 1000x500 and video 480x480, CENTER scales by min(0.48, 0.96) = 0.48 and
			// offsets y by 120. The inverse maps the video to x 0..1000 and y -250..750, so it
			// fills the width and overflows 250 above and below.
			fitMatrix.setRectToRect(contentRectF, videoRectF, Matrix.ScaleToFit.CENTER);
			fitMatrix.invert(fitMatrix);
			fitMatrix.mapRect(videoRectF);
			videoRectF.round(videoRect);
		}
		// The child is laid out directly here, replacing the position FrameLayout gave it in
		// super.onLayout.
		videoView.layout(videoRect.left, videoRect.top, videoRect.right, videoRect.bottom);
	}

	private void initViews(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		videoView = new VideoView(getContext());
		videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		thumbView = new ImageView(getContext());
		thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumbView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		playIcon = new ImageView(getContext());
		playIcon.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		playIcon.setImageResource(R.drawable.icon_bofang);
		playIcon.setVisibility(View.GONE);
		this.addView(videoView);
		this.addView(thumbView);
		this.addView(playIcon);
		playIcon.setOnClickListener(playbackListener);
		videoView.setOnPreparedListener(playbackListener);
		videoView.setOnCompletionListener(playbackListener);
		videoView.setOnErrorListener(playbackListener);
	}

	public void setVideoFile(File file) {
		if (file != null && file.exists()) {
			// The icon stays hidden until onPrepared fires for the newly set path.
			playIcon.setVisibility(View.GONE);
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
			if (bitmap != null) {
				thumbView.setImageBitmap(bitmap);
			}
			thumbView.setVisibility(View.VISIBLE);
			videoView.setVideoPath(file.getAbsolutePath());
		} else {
			// A null or missing file clears the player source but leaves the thumbnail and icon as
			// they were.
			videoView.setVideoURI(null);
		}
	}
}
