/*
 * An abstract base for sound effects that uses a SoundPool of up to 10 streams on the music
 * stream. Subclasses implement loadSounds, calling loadSound for each raw resource id, and a
 * SparseIntArray maps each resource id to its pool sample id. The constructor calls loadSounds
 * only when an AudioManager is available. Because that call happens inside this constructor,
 * subclass field initializers have not yet run.
 */
package digital.radon.jehovahs_witnesses_word_search.e;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public abstract class SoundPlayer {
	private boolean muted = false;

	protected Context context;
	private SoundPool soundPool;
	private AudioManager audioManager;
	private SparseIntArray soundIds;

	public int loadedCount = 0;
	
	public SoundPlayer(Context ctx) {
		getClass().getSimpleName();
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundIds = new SparseIntArray();
		context = ctx.getApplicationContext();
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

		if (audioManager != null) {
			loadSounds();
		}
	}

	protected abstract void loadSounds();

	protected void loadSound(int sound_id) {
		// Each call replaces the pool's single listener, and loadedCount counts every completion
		// without checking status, so failed loads count too.
		soundIds.put(sound_id, soundPool.load(context, sound_id, 1));
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				loadedCount++;
				
			}
		});
	}

	protected int playSound(int sound_id) {
		// Plays at normal rate with priority 10, returning the pool's stream id, or 0 when muted
		// or when there is no audio manager.
		return playSoundAtRate(sound_id, 1f, 10);
	}
	
	protected int playSoundAtRate(int sound_id, float rate, int priority) {
		synchronized (soundPool) {
			if (!muted && soundPool != null && audioManager != null) {
				audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

				// An id that was never loaded maps to sample 0 through SparseIntArray.get, so
				// nothing plays.
				return soundPool.play(soundIds.get(sound_id), 1f, 1f, priority, 0, rate);
			}
		}
		return 0;
	}
}
