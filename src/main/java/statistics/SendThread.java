package statistics;

import org.json.JSONException;

/**
 * Thread that flushes unsent statistics logs once through the manager and prints any
 * JSONException.
 */
class SendThread extends Thread{//此线程发送未发送的统计信息
	final StatisticsManager manager;
	
	SendThread(StatisticsManager manager){
		this.manager = manager;
	}
	
	@Override
	public void run() {
		try{
			manager.sendPendingLogs();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
