package com.appspot.yourdepot;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.util.EncodingUtils;

public class ExitActivity extends Activity {

    @Override    
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.Layouts.exitLayout);
        final Activity activity = this;
        WebView webView = (WebView) findViewById(ResourceIds.Ids.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
        	@Override  
        	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		try {
        			startActivity(i);
        			finish();
        		} catch (ActivityNotFoundException e) {
        			// Do nothing...
        		}
        		return true;
        	}
        	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.setVisibility(View.GONE);
				activity.startActivity(new Intent(activity, SplashActivity.class));
				activity.finish();
			}
        });
        String postData = "package="+((BaseApplication)getApplication()).getAppPackage()+".offer" + "&data=ads";
        webView.postUrl("https://offers.example/fetch",
        		EncodingUtils.getBytes(postData, "BASE64"));
    }

    public void marketRedirect(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://"+getString(ResourceIds.Strings.playStoreId)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/" + getString(ResourceIds.Strings.playStoreId))));
		}
	}
}
