// Plain stand-in for the Apperhand ad SDK, which can't be had here: it takes the
// call that the app makes and does nothing.
package com.apperhand.device.android;

import android.content.Context;

public class AndroidSDKProvider {

	public static void a(Context context) {
	}
}
