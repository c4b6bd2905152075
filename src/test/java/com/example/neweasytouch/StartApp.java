package com.example.neweasytouch;

import android.Manifest;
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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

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
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

		LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
		Intent started = shadowOf(app).getNextStartedService();
		System.out.println("LauncherActivity started: " + started);
		save(launcher.getWindow().getDecorView(), "launcher.png");

		if (started != null) {
			Robolectric.buildService(EasyTouchService.class, started).create().startCommand(0, 1);
			List<View> windows = ((ShadowWindowManagerImpl) shadowOf(launcher.getWindowManager())).getViews();
			for (View window : windows) {
				if (window.getId() == MainLayout.MAIN_BUTTON_ID) {
					save(window, "floating_button.png");
				}
			}
		}
	}

	private static void save(View view, String name) throws IOException {
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target", name).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
