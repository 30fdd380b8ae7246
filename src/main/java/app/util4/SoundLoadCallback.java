package app.util4;

import android.media.SoundPool;

import com.fentadex.logistics.consignor.common.ui.widget.SoundLoadPoller;

/**
 * Plays each loaded sample once, at half volume on both channels and normal rate, through the pool
 * given here, then unloads the sample; the stream that plays keeps its sound.
 */
final class SoundLoadCallback extends SoundLoadPoller {

    SoundLoadCallback(SoundPool listener, SoundPool soundPool) {
        super(listener);
        this.soundPool = soundPool;
    }

    final SoundPool soundPool;

    @Override
    public void onPlayed(SoundPool soundPool, int sampleId, int status) {
        this.soundPool.play(sampleId, 0.5f, 0.5f, 1, 0, 1f);
        this.soundPool.unload(sampleId);
    }
}
