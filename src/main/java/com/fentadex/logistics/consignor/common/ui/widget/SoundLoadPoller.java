/*
 * Polls a SoundPool until queued sample ids can play, then reports each through onPlayed. enqueue
 * adds an id and, when it is the only one queued, starts a Timer that calls playPending every 100
 * ms. playPending tries each id at zero volume, stops any stream that starts, reports it with
 * status 0 and removes it, cancelling the timer once nothing is pending.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public abstract class SoundLoadPoller {
	private SoundPool soundPool;
	private Timer timer;
	final int period = 100;
	private ArrayList pending = new ArrayList();

	public abstract void onPlayed(SoundPool soundPool, int sampleId, int status);

	public SoundLoadPoller(SoundPool soundPool) {
		super();
		this.soundPool = soundPool;
	}

	public void enqueue(int id) {
		boolean isFirst = false;
		synchronized (this) {
			this.pending.add(id);
			isFirst = pending.size() == 1;
		}
		if (isFirst) {
			this.timer = new Timer();
			this.timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					playPending();
				}
			}, 0, period);
		}
	}

	final synchronized void playPending() {
		ArrayList<Integer> completed = new ArrayList<Integer>();
		for (Iterator iterator = pending.iterator(); iterator.hasNext();) {
			Integer id = (Integer) iterator.next();
			// A stream id above zero means play succeeded; zero volume keeps the probe silent.
			int streamId = soundPool.play(id, 0, 0, 0, 0, 1);
			if (streamId > 0) {
				soundPool.stop(streamId);
				onPlayed(soundPool, id, 0);
				completed.add(id);
			}
		}
		pending.removeAll(completed);
		if (pending.size() == 0) {
			timer.cancel();
			timer.purge();
		}
	}
}
