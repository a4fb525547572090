/*
 * Exercises the LiveWallpaper engine together with its ImageCarousel, which the tests read from
 * the service's private carousel field. Tests seed the livewallpaper_settings preferences before
 * start(), so the saved values are in effect by the time start() returns. They then drive the
 * surface, visibility and touch callbacks as the system would.
 */
package com.appspot.yourdepot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.appspot.yourdepot.dolphins.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private LiveWallpaper service;
	private ImageCarousel scene;

	/**
	 * Follows the system's order: create the service, ask it for an engine, then call the engine's
	 * onCreate with the engine's own surface holder.
	 */
	private WallpaperService.Engine start() {
		service = Robolectric.setupService(LiveWallpaper.class);
		scene = ReflectionHelpers.getField(service, "carousel");
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	@Test
	public void wallpaperStartsAtTheSavedFrameAndDrawsWhileVisible() {
		context.getSharedPreferences("livewallpaper_settings", 0).edit().putInt("last_image_index", 4).commit();
		WallpaperService.Engine engine = start();
		assertEquals(4, scene.getCurrentIndex());

		// A 480x800 portrait surface: the background is scaled to the surface width and the
		// carousel frames to its height.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
		Bitmap background = ReflectionHelpers.getField(service, "scaledBitmap");
		assertEquals(480, background.getWidth());
		assertEquals(800, scene.getBitmap().getHeight());

		engine.onVisibilityChanged(true);
		// Becoming visible schedules the next draw on the main looper 10 ms ahead; becoming hidden
		// must cancel it, leaving no scheduled task.
		assertEquals(Duration.ofMillis(10), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minusMillis(SystemClock.uptimeMillis()));
		engine.onVisibilityChanged(false);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void landscapeSurfacesAreTurnedUpright() {
		WallpaperService.Engine engine = start();
		// An 800x480 landscape surface still yields a 480x800 background and 480-wide frames, so
		// the scene stays upright.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 480);
		Bitmap background = ReflectionHelpers.getField(service, "scaledBitmap");
		assertEquals(480, background.getWidth());
		assertEquals(800, background.getHeight());
		assertEquals(480, scene.getBitmap().getWidth());

		// The engine rewrites the touch coordinates in place: (100, 50) becomes (480 - 50, 100) =
		// (430, 100) in the upright scene.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0);
		engine.onTouchEvent(touch);
		assertEquals(430, touch.getX(), 0);
		assertEquals(100, touch.getY(), 0);
	}

	@Test
	public void soundOffKeepsTheWallpaperSilent() {
		context.getSharedPreferences("livewallpaper_settings", 0).edit().putBoolean("sound_enabled", false).commit();
		WallpaperService.Engine engine = start();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);

		// Frame 6 is the one that plays the wave sound; jumping to 5 and waiting past the 300 ms
		// step reaches it.
		scene.setCurrentIndex(5);
		ShadowSystemClock.advanceBy(Duration.ofMillis(301));
		scene.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertEquals(6, scene.getCurrentIndex());
		SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(scene, "sounds"), "soundPool");
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.wave));
	}
}
