package app.util4;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {
	public static void playSound(final Context context, int resId) {
		// Every call builds a new pool of up to four streams. The sound plays once loading
		// completes.
		final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		SoundLoadCallback loadCallback = new SoundLoadCallback(soundPool, soundPool);
		loadCallback.enqueue(soundPool.load(context, resId, 1));
	}

}
