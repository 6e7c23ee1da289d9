/*
 * Follows the chain of activities from SplashActivity, building each one the last activity started
 * from its intent until an activity starts nothing. It then idles the main looper and prints the
 * view tree with ids and texts. Finally it draws the decor view into a bitmap and saves it as a
 * PNG. The qualifiers fix a 360×640 dp xhdpi screen, and native graphics mode makes the drawing
 * real.
 */
package com.michael.wheel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.michael.wheel.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: SplashActivity, then each screen it opens, against the shop
 * server named by -Dwheel.server. Prints the last screen's views and saves it to target/screen.png.
 * Not a test (surefire skips the name): run it with main().
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next;
		// The loop ends at the first activity that starts no other.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			@SuppressWarnings("unchecked")
			Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
			activity = Robolectric.buildActivity(cls, next).setup().get();
		}
		// Idling lets pending replies fill the last screen before it is printed and drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		print(root, "");
		// The bitmap takes the decor view's laid-out size; with 360 dp at xhdpi's two pixels per
		// dp, the width is 720.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		String id = "";
		try {
			// Only positive ids are looked up, which skips views without an id.
			if (view.getId() > 0) id = view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			// an id without a resource name
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children print one level deeper, with two more spaces of indent.
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
		}
	}

	public static void main(String[] args) {
		// The exit code is 0 only when the run succeeded, so a script can check it.
		System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
	}
}
