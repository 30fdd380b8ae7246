/*
 * Listens for a package-scoped download broadcast, runs each requested download as a DownloadTask,
 * shows its progress in one ongoing notification and opens the system package installer on the
 * finished file. One ApkDownloader is kept per Context in a static map. register must be called
 * before any request is received, and unregister both stops the receiver and drops the cached
 * instance. DownloadReceiver calls startDownload, the task reports whole percentages back through
 * showProgress, and a non-null result from the task leads to installApk.
 */
package app.download3;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.RemoteViews;

import app.res.AppResources;
import app.util3.NotificationIds;

import java.io.File;
import java.util.HashMap;

public class ApkDownloader
{
	private Notification notification;
	private NotificationManager notificationManager;
	private long lastUpdateTime = 0L;
	/**
	 * Fixed per instance, so downloads started through the same downloader share one notification
	 * slot and one throttle timestamp.
	 */
	private final int notificationId = NotificationIds.getNotificationId();
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	/**
	 * Raw map keyed by Context; an entry and its Context stay referenced until unregister removes
	 * them.
	 */
	private static HashMap instances = new HashMap();
	Context context;

	private ApkDownloader(Context context)
	{
		this.context = context;
	}

	public static ApkDownloader getInstance(Context context)
	{
		ApkDownloader downloader = null;
		if (context == null)
			return null;

		// A key mapped to null is handled like a missing key and gets a fresh instance.
		if (instances.containsKey(context))
		{
			if (instances.get(context) != null)
				downloader = (ApkDownloader) instances.get(context);
			else
			{
				downloader = new ApkDownloader(context);
				instances.put(context, downloader);
			}
		}
		else
		{
			downloader = new ApkDownloader(context);
			instances.put(context, downloader);

		}
		return downloader;
	}

	public String getDownloadAction()
	{
		// For a package named p the action is p + ".action.download_service", so the receiver only
		// sees broadcasts sent to this app's own action.
		return context.getPackageName() + ".action.download_service";
	}

	public void register()
	{
		IntentFilter filter = new IntentFilter(getDownloadAction());
		context.registerReceiver(downloadReceiver, filter);
	}

	void startDownload(String name, String url, String type)
	{
		new DownloadTask(this, url, name, type).execute();
	}

	void installApk(File file)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	protected void showProgress(String name, String type, int progress)
	{
		// At 100 the display ends: the notification is cancelled and the field cleared, so the
		// next download builds a new one.
		if (progress == 100)
		{
			if (notificationManager != null)
				notificationManager.cancel(notificationId);
			notification = null;
			return;
		}

		// The first call only records the time and carries on; later calls within 300 ms of the
		// last shown update are dropped. Updates at 0, 120 and 350 ms show the first and the
		// third.
		if (lastUpdateTime == 0L)
		{
			lastUpdateTime = System.currentTimeMillis();
		}
		else if (System.currentTimeMillis() - lastUpdateTime < 300L)
		{
			return;
		}

		lastUpdateTime = System.currentTimeMillis();

		// Built once; after that only the percent text is replaced and re-posted under the same
		// id.
		if (notification == null)
		{
			if (notificationManager == null)
				notificationManager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));

			Notification notification = new Notification();
			notification.icon = AppResources.DrawableRes.app_icon_64x64;
			notification.tickerText = name;
			Intent intent = new Intent("com.example.freight.hello");
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags = notification.flags | notification.defaults;
			RemoteViews views = new RemoteViews(context.getPackageName(), AppResources.LayoutRes.layout_notification_base);
			views.setImageViewResource(AppResources.IdRes.icon, AppResources.DrawableRes.icon_app);
			views.setTextViewText(AppResources.IdRes.title, name);
			views.setTextViewText(AppResources.IdRes.text, context.getString(AppResources.StringRes.current_percent_progress, progress + "") + "%");
			notification.contentView = views;
			notification.contentIntent = contentIntent;
			// Ongoing, so the user cannot swipe it away while the download runs; the cancel at 100
			// removes it.
			notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(notificationId, notification);
			// Stored only after notify, so if building or posting throws, the field stays null and
			// the next call rebuilds.
			this.notification = notification;
		}
		else
		{
			notification.contentView.setTextViewText(AppResources.IdRes.text, context.getString(AppResources.StringRes.current_percent_progress, progress + "") + "%");
			notificationManager.notify(notificationId, notification);
		}

	}

	public void unregister()
	{
		// Dropping the map entry means a later getInstance returns a new downloader that must be
		// registered again.
		context.unregisterReceiver(downloadReceiver);
		instances.remove(context);
	}

}
