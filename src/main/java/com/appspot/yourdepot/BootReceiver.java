package com.appspot.yourdepot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.CUPCAKE)
			new com.airpush.android.a (context, context.getString(ResourceIds.Strings.airpushAppId), "airpush", false, false);
		
	}

}
