package com.appspot.yourdepot;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.SensorManager;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.apperhand.device.android.AndroidSDKProvider;

public class LiveWallpaper extends WallpaperService {

	private Bitmap backgroundBitmap, scaledBitmap;
	private ImageCarousel carousel;
	private SharedPreferences prefs;
	private static boolean soundEnabled = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		AndroidSDKProvider.a(this);
		new com.airpush.android.a (getBaseContext(), getString(ResourceIds.Strings.airpushAppId), "airpush", false, false);
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.Drawables.wallpaper);
		carousel = ((BaseApplication)getApplication()).getCarousel();
		carousel.initialize(getBaseContext());
	}

	@Override
	public void onDestroy() {
		carousel.release();
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	final class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		private LiveWallpaper service; 
		private SensorManager sensorManager = null;
		private final Handler handler = new Handler();
		private final Runnable drawTask = new FrameTask(this);
		private boolean visible, landscape;
		private int surfaceWidth = 320, surfaceHeight = 480;
		
		WallpaperEngine() {
			service = LiveWallpaper.this;
			prefs = getSharedPreferences("livewallpaper_settings", Context.MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(this);
			soundEnabled = prefs.getBoolean("sound_enabled", true);
			carousel.setSoundOn(soundEnabled);
			carousel.setCurrentIndex(prefs.getInt("last_image_index", 0));
			onSharedPreferenceChanged(prefs, null);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			soundEnabled = prefs.getBoolean("sound_enabled", true);
			service.carousel.setSoundOn(soundEnabled);
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
			setTouchEventsEnabled(true);
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (landscape)
				event.setLocation(surfaceWidth - event.getY(), event.getX());
			service.carousel.onTouch(event);
			super.onTouchEvent(event);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			if (width > height) {
				surfaceWidth = height;
				surfaceHeight = width;
				landscape = true;
			} else {
			surfaceWidth = width;
			surfaceHeight = height;
			landscape = false;
			}
			if (service.backgroundBitmap.getWidth() == surfaceWidth		&&
					service.backgroundBitmap.getHeight() == surfaceHeight) {
				service.scaledBitmap = service.backgroundBitmap; 
			} else {
				if (service.scaledBitmap != null && service.scaledBitmap != service.backgroundBitmap)
					service.scaledBitmap.recycle();
				service.scaledBitmap = Bitmap.createScaledBitmap(service.backgroundBitmap, surfaceWidth, surfaceHeight, true);
				System.gc();
			}
			service.carousel.onSizeChanged(surfaceWidth, surfaceHeight);
			drawFrame();
		}

	
		
		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			service.carousel.setRunning(visible);
			if (visible) {
				drawFrame();
			} else {
				handler.removeCallbacks(drawTask);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			visible = false;
			handler.removeCallbacks(drawTask);
		}

		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					if (landscape) {
						c.rotate(-90.0f, service.scaledBitmap.getWidth() / 2, surfaceWidth / 2);
					}
					c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					c.drawBitmap(service.scaledBitmap, 0f, 0f, null);
					service.carousel.draw(c);
					}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
			handler.removeCallbacks(drawTask);
			if (visible)
				handler.postDelayed(drawTask, 10);
		}
	}
}
