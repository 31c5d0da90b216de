/*
 * Starts the app from its launcher on an 800dp by 480dp landscape screen and waits for the main
 * screen. It prints that screen's texts and writes a native-graphics drawing of the whole window
 * to target/start.png.
 */
package net.solmerix.android.gwenty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the server stand-in, then the app from its launcher under Robolectric
 * until the main screen shows; prints the screen's texts and writes target/start.png.
 */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start {

	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		phone.startToMainScreen();
		// Gives the main screen two seconds to settle before its texts are read and it is drawn.
		phone.runFor(2000);
		System.out.println(phone.screenTexts());
		View screen = phone.top().getWindow().getDecorView();
		// The bitmap takes the size of the laid-out decor view, so the picture covers the whole
		// window at the configured screen size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 makes no difference to the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/start.png");
	}
}
