package com.example.neweasytouch;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on the phone (Robolectric): the user grants the three permissions, opens the
 * launcher icon, and the service that LauncherActivity starts puts the floating button on screen.
 * Saves pictures of both under target/. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		Phone.grant(true, true, true);

		LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
		Intent started = shadowOf(app).getNextStartedService();
		System.out.println("LauncherActivity started: " + started);
		save(launcher.getWindow().getDecorView(), "launcher.png");

		// When the permissions are missing, no service starts and only the launcher picture is
		// saved.
		if (started != null) {
			// Runs onStartCommand with flags 0 and startId 1 after create, as the system would on
			// a start.
			Robolectric.buildService(EasyTouchService.class, started).create().startCommand(0, 1);
			save(Phone.window(MainLayout.MAIN_BUTTON_ID), "floating_button.png");
		}
	}

	private static void save(View view, String name) throws IOException {
		// A view never laid out has width 0, and createBitmap rejects a zero size. Measuring with
		// UNSPECIFIED gives it its natural size first.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Relative to the working directory; FileOutputStream throws if target does not exist.
		File file = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
