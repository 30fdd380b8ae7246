/*
 * Runnable that flushes the manager's unsent statistics logs on a worker thread and prints any
 * JSONException.
 */
package statistics;

import org.json.JSONException;

class NetworkSendTask implements Runnable{//网络任务发送
	final StatisticsReceiver receiver;
	
	NetworkSendTask(StatisticsReceiver receiver){
		this.receiver = receiver;
	}

	@Override
	public void run() {
		try{
			receiver.manager.sendPendingLogs();//统计信息发送
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
