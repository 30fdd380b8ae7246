/*
 * Adapts FileDownloader's progress callback to a DownloadTask, passing each fraction to
 * reportProgress unchanged.
 */
package app.download3;

import app.download2.FileDownloader;

class ProgressListener implements FileDownloader.DownloadListener{

	final DownloadTask task ;
	ProgressListener(DownloadTask task){
		this.task = task ;
	}
	@Override
	public void onProgress(double progress)
	{
		task.reportProgress(progress);
	}

}
