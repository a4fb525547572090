package com.appspot.yourdepot;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;

import java.util.HashMap;

public final class SoundEffects {

	private SoundPool soundPool;
	private HashMap<Integer, Integer> loadedSounds, playingStreams;
	private Context context;
	private AudioManager audioManager;
	private Vibrator vibrator;
	boolean active = false;
	private boolean soundEnabled = false;

	public void setActive(boolean active) {
		this.active = active;
	}

	public final Vibrator getVibrator() {
		return vibrator;
	}
	
	public final void setSoundEnabled(boolean enabled) {
		if (soundEnabled != enabled) {
			if (enabled) {
				for (Integer stream : playingStreams.values())
					soundPool.resume(stream);
			} else {
				for (Integer index : loadedSounds.keySet()) {
					if (playingStreams.get(index) != null && playingStreams.get(index) > 0)
						soundPool.pause(playingStreams.get(index));
				}
			}
			soundEnabled = enabled;
		}
	}

	private boolean initialized = false;
	
	public final void initialize(Context context) {
		
		if (!initialized) {
			this.context = context;
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			loadedSounds = new HashMap<Integer, Integer>();
			playingStreams = new HashMap<Integer, Integer>();
			audioManager = (AudioManager) this.context
					.getSystemService(Context.AUDIO_SERVICE);
			vibrator = (Vibrator) this.context
					.getSystemService(Context.VIBRATOR_SERVICE);
			active = (vibrator != null);
			initialized = true;
		}

	}

	public final void loadSound(int index, int resId) {

		if (!loadedSounds.containsKey(index))
			loadedSounds.put(index, soundPool.load(context, resId, 1));

	}

	public final void playSound(int index) {

		if (soundEnabled) {

			float volume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int streamId, tries;
			streamId = playingStreams.get(index) != null ? playingStreams
					.get(index) : 0;
			if (streamId <= 0) {
				tries = 0;
				while (streamId <= 0 && tries++ < 100) {
					SystemClock.sleep(100);
					streamId = soundPool.play(loadedSounds.get(index), volume,
							volume, 1, 0, 1f);
				}
				playingStreams.put(index, streamId);
			} else
				soundPool.resume(streamId);
		}
	}

	public final void stopAll() {
		for (Integer stream : playingStreams.values())
			soundPool.stop(stream);
		playingStreams.clear();
	}

	public final void release() {
		if (initialized) {
			soundPool.release();
			soundPool = null;
			loadedSounds.clear();
			playingStreams.clear();
			audioManager.unloadSoundEffects();
			System.gc();
			initialized = false;
		}
	}
}
