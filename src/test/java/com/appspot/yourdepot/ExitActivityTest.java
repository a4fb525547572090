/*
 * Drives ExitActivity's offers WebView through Robolectric: its WebViewClient decides where link
 * clicks and load errors lead, and each test reads the started intent from the activity's shadow.
 * Both the link and the error path must also finish the activity.
 */
package com.appspot.yourdepot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

	private final ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
	private final WebView offers = activity.findViewById(ResourceIds.Ids.webView);
	/**
	 * The client that ExitActivity installed during setup, so the tests can call its callbacks as
	 * the WebView would.
	 */
	private final WebViewClient client = shadowOf(offers).getWebViewClient();

	@Test
	public void anOfferLinkOpensInTheBrowserAndLeaves() {
		assertTrue(client.shouldOverrideUrlLoading(offers, "http://offers.example/app"));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://offers.example/app", browser.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLoadErrorOpensTheSplashAndLeaves() {
		// Simulates a failed load of the offers page.
		client.onReceivedError(offers, -2, "offline", "https://offers.example/fetch");
		Intent splash = shadowOf(activity).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Builds the splash from the very intent ExitActivity sent, then checks that its first
		// content view shows the wallpaper drawable.
		ViewGroup shown = Robolectric.buildActivity(SplashActivity.class, splash).setup().get().findViewById(android.R.id.content);
		ImageView image = (ImageView) shown.getChildAt(0);
		assertEquals(ResourceIds.Drawables.wallpaper, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/**
	 * The second child of the WebView's parent layout is the rate button; its click must start a
	 * market: link for this app's package.
	 */
	@Test
	public void rateOpensTheMarket() {
		((LinearLayout) offers.getParent()).getChildAt(1).performClick();
		assertEquals("market://details?id=com.appspot.yourdepot.dolphins", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
