/*
 * Shows the splash layout in a window without a title bar.
 */
package com.appspot.yourdepot;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Feature requests must come before setContentView, or Android throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.Layouts.extraLayout);
    }
}
