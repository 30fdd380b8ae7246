/*
 * Forwards broadcasts carrying the downloader's action to startDownload, mapping the extras url,
 * title and msg to the download's url, name and type.
 */
package app.download3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver
{
	final ApkDownloader downloader ;
	DownloadReceiver(ApkDownloader sender){
		downloader = sender ;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Other actions are ignored; a missing extra arrives as null.
		if(downloader.getDownloadAction().equals(intent.getAction())){
			String url = intent.getStringExtra("url") ;
			String name = intent.getStringExtra("title") ;
			String type = intent.getStringExtra("msg") ;
			
			downloader.startDownload(name, url, type);
		}
	}
}
