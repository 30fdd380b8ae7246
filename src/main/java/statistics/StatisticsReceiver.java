/*
 * Turns broadcasts into statistics work for the manager. A put-call-goods broadcast saves its data
 * extra as a list event through manager.database, which register sets, then starts a flush thread.
 * A user-present broadcast starts the manager's send thread. A connectivity change starts a flush
 * only when NetworkMonitor reports a connection.
 */
package statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fentadex.logistics.consignor.service.statistics.model.EventLogItem;

import app.util4.Logger;
import app.util4.NetworkMonitor;

class StatisticsReceiver extends BroadcastReceiver{
	final StatisticsManager manager;

	StatisticsReceiver(StatisticsManager manager){
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {//处理统计信息接收
		String action = intent.getAction();

		if (action.equals(StatisticsManager.ACTION_PUT_CALL_GOODS)) {//货源统计信息接收
			String data = intent.getStringExtra("data");
			EventLogItem logItem = new EventLogItem("list", data, 0);//保存此次统计信息
			manager.database.save(logItem);
			Thread thread = new Thread(new SendLogTask(this));
			thread.start();
		} else if (action.equals(Intent.ACTION_USER_PRESENT)) {//用户动作信息接收
			manager.startSendThread();
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){//网络变化信息接收
			boolean isNetworkConnected = NetworkMonitor.getInstance(manager.context).isNetworkConnected();//网络判断
			if(isNetworkConnected){
				Logger.info("TAG", "onNetStateChanged,NetWorkAvaible!");
				Thread thread = new Thread(new NetworkSendTask(this));
				thread.start();
			}
		}
	}
}
