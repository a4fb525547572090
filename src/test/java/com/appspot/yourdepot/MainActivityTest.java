/*
 * Runs MainActivity through Robolectric and checks its carousel scene, the set-as-wallpaper
 * button, the toolbar opened by the menu and the back key. The carousel advances only when it is
 * drawn, so step() moves the fake clock and draws by hand. The fields are rebuilt for every test,
 * which gives each test a freshly set-up activity.
 */
package com.appspot.yourdepot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.appspot.yourdepot.dolphins.R;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();
	/**
	 * The content root's first child is the CarouselView and its second the set-as-wallpaper
	 * button used further down.
	 */
	private final ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	private final CarouselView scene = (CarouselView) screen.getChildAt(0);
	private final View toolbar = activity.findViewById(ResourceIds.Ids.toolbar);
	/**
	 * A canvas of the scene's laid-out size, reused for every draw.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(scene.getWidth(), scene.getHeight(), Bitmap.Config.ARGB_8888));

	/**
	 * Advances the fake uptime, draws once so the carousel can move on, and returns the index it
	 * then shows.
	 */
	private int step(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		scene.draw(canvas);
		return scene.getCarousel().getCurrentIndex();
	}

	@Test
	public void sceneStepsEvery300msThroughNineFramesAndWavesAtFrameSix() {
		SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(scene.getCarousel(), "sounds"), "soundPool");
		Bitmap[] shown = new Bitmap[9];
		shown[0] = scene.getCarousel().getBitmap();
		// Each 301 ms step moves one frame and wraps from 8 to 0 at i = 9; a further 90 ms is
		// under the 300 ms step, so the index holds.
		for (int i = 1; i <= 9; i++) {
			assertEquals(i % 9, step(301));
			assertEquals(i % 9, step(90));
			shown[i % 9] = scene.getCarousel().getBitmap();
			assertEquals(i >= 6, shadowOf(sounds).wasResourcePlayed(R.raw.wave));
		}
		// Frames 5 to 8 reuse the bitmaps of frames 3 to 0, so the nine frames run out and back
		// over five images.
		for (int i = 5; i <= 8; i++)
			assertSame(shown[8 - i], shown[i]);
		// The wave plays once, on reaching frame 6, and not again on later frames.
		assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.wave).size());
		assertEquals(ResourceIds.Drawables.wallpaper, shadowOf(scene.getBackground()).getCreatedFromResId());

		// While paused, the scene stays at frame 0, where the loop left it after wrapping.
		controller.pause();
		assertEquals(0, step(301));
	}

	@Test
	public void sceneDrawsNothingUntilItIsSized() {
		// Until onSizeChanged runs, the carousel ignores elapsed time; once sized, the 301 ms that
		// already passed moves it to frame 1 with no further clock advance.
		ImageCarousel fresh = ((BaseApplication) activity.getApplication()).getCarousel();
		fresh.initialize(activity);
		fresh.setRunning(true);
		ShadowSystemClock.advanceBy(Duration.ofMillis(301));
		fresh.draw(canvas);
		assertEquals(0, fresh.getCurrentIndex());

		fresh.onSizeChanged(4, 6);
		fresh.draw(canvas);
		assertEquals(1, fresh.getCurrentIndex());

		// A new carousel gets no clock advance between initialize and draw, so it stays at frame 0
		// even though it is sized.
		ImageCarousel plain = new ImageCarousel();
		plain.initialize(activity);
		plain.setRunning(true);
		plain.onSizeChanged(4, 6);
		plain.draw(canvas);
		assertEquals(0, plain.getCurrentIndex());
	}

	@Test
	public void setAsWallpaperSavesTheFrameOpensTheChooserAndFinishes() {
		// Two steps leave frame 2, which the click must store as last_image_index.
		step(301);
		step(301);
		screen.getChildAt(1).performClick();

		assertEquals(2, activity.getSharedPreferences("livewallpaper_settings", 0).getInt("last_image_index", -1));
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("Choose Dolphins Live Wallpaper from the list.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuShowsTheToolbarWhoseButtonsReachTheActivity() {
		activity.openOptionsMenu();
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		ViewGroup buttons = (ViewGroup) toolbar;

		buttons.getChildAt(0).performClick();
		assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		buttons.getChildAt(1).performClick();
		assertEquals("market://details?id=com.appspot.yourdepot.dolphins", shadowOf(activity).getNextStartedActivity().getDataString());

		buttons.getChildAt(2).performClick();
		// The started intent is a chooser; the share intent it carries holds the subject and the
		// store link.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Dolphins Live Wallpaper", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://play.google.com/store/apps/details?id=com.appspot.yourdepot.dolphins", share.getStringExtra(Intent.EXTRA_TEXT));

		buttons.getChildAt(3).performClick();
		assertEquals(View.GONE, toolbar.getVisibility());
	}

	@Test
	public void rateFallsBackToTheWebStoreWhenNothingTakesMarketLinks() {
		// With activity checks on, starting an intent that no activity handles throws. Only an
		// http browser is registered, so the market: link fails and the web-store link must be
		// used.
		shadowOf(activity.getApplication()).checkActivities(true);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("http");
		web.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName browser = new ComponentName("browser", "browser.Browser");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

		activity.marketRedirect(null);
		assertEquals("http://play.google.com/store/apps/details?id=com.appspot.yourdepot.dolphins",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backHidesTheToolbarFirstThenOpensTheExitPage() {
		// Back first only hides a visible toolbar; the next back opens the exit page and finishes.
		toolbar.setVisibility(View.VISIBLE);
		activity.onBackPressed();
		assertEquals(View.GONE, toolbar.getVisibility());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerIsPostedOverHttpsAndHidesWhenItFailsToLoad() {
		WebView banner = activity.findViewById(ResourceIds.Ids.webView);
		// Wraps the WebView's provider in a proxy that records the URL passed to postUrl and
		// forwards every call unchanged.
		Object provider = ReflectionHelpers.getField(banner, "mProvider");
		String[] posted = new String[1];
		ReflectionHelpers.setField(banner, "mProvider", Proxy.newProxyInstance(provider.getClass().getClassLoader(),
				provider.getClass().getInterfaces(), (proxy, method, args) -> {
					if (method.getName().equals("postUrl"))
						posted[0] = (String) args[0];
					return method.invoke(provider, args);
				}));
		activity.openOptionsMenu();
		assertEquals("https://offers.example/fetch", posted[0]);

		// A load error on the banner must hide it.
		shadowOf(banner).getWebViewClient().onReceivedError(banner, -2, "offline", "https://offers.example/fetch");
		assertEquals(View.GONE, banner.getVisibility());
	}
}
