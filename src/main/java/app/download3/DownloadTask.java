/*
 * Runs one download off the UI thread through FileDownloader and turns its fractional progress
 * into whole percentages for the notification. Back on the UI thread it either starts installation
 * of the file or shows an error toast. ProgressListener feeds progress in through reportProgress.
 */
package app.download3;

import android.os.AsyncTask;
import android.widget.Toast;

import app.download2.FileDownloader;

import java.io.File;

class DownloadTask extends AsyncTask<Void, Double, File>
{
	private int lastProgress = 0;

	final ApkDownloader downloader;

	final String url;

	final String title;

	final String message;

	DownloadTask(ApkDownloader downloader, String url, String title, String type)
	{
		this.downloader = downloader;
		this.url = url;
		this.title = title;
		this.message = type;
	}

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected File doInBackground(Void[] params)
	{
		return downloadFile(params);
	}

	/**
	 * 更新下载进度状态
	 */
	@Override
	protected void onProgressUpdate(Double[] values)
	{
		updateProgress(values);
	}

	@Override
	protected void onPostExecute(File result)
	{
		handleResult(result);
	}

	////////////////////////////////////////////////////////////////

	protected File downloadFile(Void[] params)
	{
		File target = null;
		try
		{
			// Any exception is printed and becomes a null result, which handleResult reports with
			// the error toast.
			target = FileDownloader.getInstance().download(downloader.context, url, new ProgressListener(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return target;
	}

	protected void updateProgress(Double[] values)
	{
		Double value = values[0];
		// Only fractions in (0, 1] count. A value of 0.257 gives 25 and is shown only if it is
		// above the last shown percent, so 0.259 right after it is skipped.
		if (value > 0 && value <= 1)
		{
			Double percent = value * 100;
			if (percent.intValue() - lastProgress > 0)
			{
				lastProgress = percent.intValue();

				//处理进度情况
				downloader.showProgress(title, message, lastProgress);
			}
		}
	}

	protected void handleResult(File target)
	{
		if (target != null)
		{
			downloader.installApk(target);
		}
		else
		{
			Toast.makeText(downloader.context, "文件下载出错！", Toast.LENGTH_LONG).show();
		}
	}

	// 供进度监听器发布下载进度
	void reportProgress(double progress)
	{
		// Runs on the download thread; publishProgress hands the value to onProgressUpdate on the
		// UI thread.
		publishProgress(progress);
	}
}
