// Plain stand-in for the Airpush ad SDK, which can't be had here: it takes the
// calls that the app makes and shows no ads.
package com.airpush.android;

import android.content.Context;

public class a {

	public a(Context context, String appId, String name, boolean option1, boolean option2) {
	}
}
