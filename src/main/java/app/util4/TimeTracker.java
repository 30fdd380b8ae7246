/*
 * Logs a wall-clock duration for a labelled span: start records label and time, and stop logs
 * endMillis minus startMillis. Calling stop without start measures from zero.
 */
package app.util4;

import java.util.Date;

public class TimeTracker {
	String label;

	long startMillis;

	long endMillis;

	private static final String TAG = "TimeMeasure";

	public void start(String label) {
		this.label = label;
		this.startMillis = System.currentTimeMillis();
		Logger.info(TAG, "tag:[" + label + "] start!" +
				",Thread:" + Thread.currentThread().getName() +
				",Time:" + new Date().toLocaleString());
	}

	public void stop() {
		this.endMillis = System.currentTimeMillis();
		Logger.info(TAG, "tag:[" + label + "] custom time in Millsecond:"
				+ (endMillis - startMillis) + ","
				+ "Thread:" + Thread.currentThread().getName() + "," +
				"Time:" + new Date().toLocaleString());
	}
}
