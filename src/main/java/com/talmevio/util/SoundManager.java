/*
 * Keeps a singleton SoundPool with the four raw clips loaded in SOUNDS order. playSound indexes
 * mSoundIds by that same order. init must run before playSound, because mSoundPool is null until
 * then. playSound does nothing while MainActivity.sNoEffect is set.
 */
package com.talmevio.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.talmevio.guesssound.MainActivity;
import com.talmevio.guesssound.R;

public class SoundManager {
	// playSound index: 0 enter, 1 cancel, 2 level1, 3 coin
	private static final int[] SOUNDS = { R.raw.enter, R.raw.cancel, R.raw.level1, R.raw.coin };
	private static SoundManager sInstance;
	private SoundPool mSoundPool;
	private int[] mSoundIds = new int[SOUNDS.length];

	public static SoundManager getInstance() {
		if (sInstance == null) {
			sInstance = new SoundManager();
		}
		return sInstance;
	}

	public void init(Context context) {
		// init runs again when the activity is created anew in the same process
		if (mSoundPool != null) {
			// Releasing the old pool frees its loaded sounds before a new pool reloads them, so
			// repeated init calls do not accumulate pools.
			mSoundPool.release();
		}
		// At most four sounds play at once; a fifth play takes over one of the running streams.
		mSoundPool = new SoundPool.Builder().setMaxStreams(4)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME).build())
				.build();
		for (int i = 0; i < SOUNDS.length; i++) {
			// SoundPool loads asynchronously. The stored id is usable at once, but playing it
			// before decoding finishes produces no sound.
			mSoundIds[i] = mSoundPool.load(context, SOUNDS[i], 1);
		}
	}

	public static void playSound(Context context, int index, int loop) {
		if (MainActivity.sNoEffect) {
			return;
		}
		SoundManager manager = getInstance();
		// An index outside 0 to 3 throws ArrayIndexOutOfBoundsException. loop 0 plays once and -1
		// repeats until stopped, both at full volume and normal rate.
		manager.mSoundPool.play(manager.mSoundIds[index], 1f, 1f, 1, loop, 1f);
	}
}
