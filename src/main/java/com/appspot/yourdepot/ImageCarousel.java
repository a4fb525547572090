package com.appspot.yourdepot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Random;

public class ImageCarousel {
	
	private Context context;
	private SoundEffects soundEffects;
	private boolean loading, soundOn;
	private int currentIndex = 0, imageCount;
	private boolean running;
	private Random random = new Random();
	private long lastChangeTime = 0;
	private boolean randomOrder = true;
	private Random altRandom = new Random();
	
	public ImageCarousel() {
		super();
		loading = true;
		soundOn = true;
		currentIndex = 0;
		soundEffects = new SoundEffects();
	}

	public boolean initialize(Context context) {

		this.context = context;
		loading = true;
		soundEffects.initialize(this.context);
		return true;

	}

	public Bitmap getBitmap() {
		return null;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	
	public void onTouch(MotionEvent me) {
	}
	
	public void draw(Canvas canvas) {
		
		if (running && !loading && imageCount > 0) {
			if (SystemClock.elapsedRealtime() - lastChangeTime > 100) {
				int current = currentIndex;
				if (randomOrder) {
					while (current == currentIndex)
						currentIndex = random.nextInt(imageCount);
				} else {
					currentIndex = currentIndex + 1;
					if (currentIndex == imageCount)
						currentIndex = 0;
				}
				lastChangeTime = SystemClock.elapsedRealtime();
			}
		}
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

	public void setRunning(boolean running){
		this.running = running;
		if (this.running) {
			soundEffects.setActive(true);
			if (this.soundOn)
				soundEffects.setSoundEnabled(true);
		} else {
			soundEffects.setSoundEnabled(false);
			if (soundEffects.getVibrator() != null)
				soundEffects.getVibrator().cancel();
			soundEffects.setActive(false);
		}
	}
	
	public void onSizeChanged(int w, int h) {
		loading = false;
	}

	public void release() {
		soundEffects.stopAll();
		soundEffects.release();
	}
}
