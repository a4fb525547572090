/*
 * Checks that the manifest sends the boot-completed broadcast to BootReceiver alone, then delivers
 * one to it directly.
 */
package com.appspot.yourdepot;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootReachesTheReceiver() {
		Context context = RuntimeEnvironment.getApplication();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Resolves receivers from the merged manifest; exactly one must match, and it must be
		// BootReceiver.
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(boot, 0);
		assertEquals(1, receivers.size());
		assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);

		// Passes as long as onReceive throws nothing.
		new BootReceiver().onReceive(context, boot);
	}
}
