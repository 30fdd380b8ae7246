package statistics;

import app.util4.Logger;

import org.json.JSONException;

/**
 * Runnable run after a new event is saved. It logs a marker, then flushes unsent logs and prints
 * any JSONException.
 */
class SendLogTask implements Runnable{//统计信息发送
	final StatisticsReceiver receiver;
	
	SendLogTask(StatisticsReceiver receiver){
		this.receiver = receiver;
	}

	@Override
	public void run() {
		try{
			Logger.info("TAG", "sendCallLogData");
			receiver.manager.sendPendingLogs();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
