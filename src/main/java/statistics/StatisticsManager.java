/*
 * Stores statistics events in a local FinalDb database and sends the unsent ones to the server.
 * register opens the database, starts a flush at once, and registers one StatisticsReceiver with
 * both the local broadcast manager and the context. After that, event, user-present and
 * connectivity broadcasts start further flushes on new threads. sendPendingLogs is synchronized,
 * so overlapping flush threads take turns over the rows whose flag is 0.
 */
package statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.service.statistics.model.EventLogItem;

import app.consignor.api.ConsignorApi;

import app.util4.Logger;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;

public class StatisticsManager {
	private static StatisticsManager instance = null;
	
	Context context;
	
	BroadcastReceiver receiver = new StatisticsReceiver(this);
	
	FinalDb database;
	
	public static interface EventTypes {
		String TYPE_LIST="list";
	}
	
	private StatisticsManager(Context context) {
		super();
		this.context = context;
	}
	
	
	/**
	 * Creates the single instance on first use and keeps the context from that first call;
	 * contexts passed later are ignored.
	 */
	public static StatisticsManager getInstance(Context context){
		if(instance == null){
			instance = new StatisticsManager(context);
		}
		
		return instance;
	}
	
	final void startSendThread() {
		SendThread thread = new SendThread(this);
		thread.start();
	}
	
	/**
	 * Until register runs, database is null and sendPendingLogs does nothing. A debug_flag
	 * resource of "1" turns on the debug mode of FinalDb.create.
	 */
	public void register() {
		if (context.getString(R.string.debug_flag).equals("1"))
			database = FinalDb.create(context, "statistics", true);
		else
			database = FinalDb.create(context, "statistics", false);
		
		startSendThread();
		
		IntentFilter localFilter = new IntentFilter();
		localFilter.addAction(ACTION_PUT_CALL_GOODS);
		localFilter.addAction(Intent.ACTION_USER_PRESENT);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, localFilter);

		// the system receiver listens to the user-present and connectivity actions
		IntentFilter systemFilter = new IntentFilter();
		systemFilter.addAction(Intent.ACTION_USER_PRESENT);
		systemFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, systemFilter);
	}
	
	public static final String ACTION_PUT_CALL_GOODS = "com.fentadex.logistics.statistics.put.call_goods";

	
	final synchronized void sendPendingLogs() throws JSONException{
		Logger.info("TAG", "startSendData");
		List<EventLogItem> logItems = null;
		EventLogItem logItem = null;
		if(database != null){
			logItems = database.findAllByWhere(EventLogItem.class, "flag=0");
			if(logItems != null && logItems.size() > 0){
				new HashMap<String, Object>();
				// A row is sent only when its event is list and its meta is non-empty. Meta is
				// parsed as a long id for getContactPhones, and then the row's send flag is set to
				// 1 and saved. If the parse or the call throws, the row is left as it was.
				for(int i = 0; i < logItems.size(); i++){
					logItem = logItems.get(i);
					String event = logItem.getEvent();
					String meta = logItem.getMeta();
					if(!TextUtils.isEmpty(event) && !TextUtils.isEmpty(meta)){
						if(event.equals(EventTypes.TYPE_LIST)){
							try {							
								ConsignorApi.getInstance().getContactPhones(context, Long.parseLong(meta));
								logItem.setSend_flag(1);
								database.update(logItem);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
				}
				
			}
		}
	}


	/**
	 * Removes the receiver from both places register added it.
	 */
	public void unregister() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		context.unregisterReceiver(receiver);
	}
}
