package app.util4;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {
	private static SoundPool soundPool;

	public static void playSound(final Context context, int resId) {
		// One pool of up to four streams serves every call. The sound plays once loading
		// completes, and its sample is unloaded once it has started.
		if (soundPool == null) {
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}
		SoundLoadCallback loadCallback = new SoundLoadCallback(soundPool, soundPool);
		loadCallback.enqueue(soundPool.load(context, resId, 1));
	}

}
