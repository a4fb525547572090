/*
 * Renders MainActivity's real window to a PNG, using Robolectric's native graphics on a fixed
 * 360x640 dp xhdpi screen.
 */
package com.appspot.yourdepot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts MainActivity in its host, as the launcher does, and draws its screen to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

	@Test
	public void start() throws Exception {
		// Going through visible() attaches the decor view, so it is measured and laid out with a
		// nonzero size before it is drawn.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the test's working directory, and try-with-resources
		// closes the file even if compress fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
