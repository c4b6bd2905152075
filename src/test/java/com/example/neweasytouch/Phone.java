/*
 * Static helpers shared by the tests. grant sets the three permissions the launcher checks.
 * startService grants all three, opens LauncherActivity and builds the service from the intent the
 * activity sent. view, click and shown find the service's windows through Robolectric's window
 * manager shadow by searching each added root for a view id, so they need startService to have run
 * first.
 */
package com.example.neweasytouch;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the user and the phone do in the tests: grant permissions, open the app, find its windows. */
final class Phone {
	private Phone() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void grant(boolean overlay, boolean camera, boolean writeSettings) {
		ShadowSettings.setCanDrawOverlays(overlay);
		if (camera) {
			shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
		} else {
			shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
		}
		ShadowAppOpsManager appOps = shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE));
		// Write settings is an app op rather than a runtime grant, so it is set through
		// AppOpsManager for this app's uid and package.
		appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(),
				writeSettings ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
	}

	/** Opens the launcher icon with every permission granted, and runs the service it starts. */
	static EasyTouchService startService() {
		grant(true, true, true);
		Robolectric.setupActivity(LauncherActivity.class);
		Intent started = shadowOf(app()).getNextStartedService();
		assertNotNull("LauncherActivity started no service", started);
		// create() runs only the service's onCreate; onStartCommand is not called.
		return Robolectric.buildService(EasyTouchService.class, started).create().get();
	}

	/** The window that the service added and that holds the view with this id. */
	static View window(int id) {
		WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		// Returns the first listed root that contains the id.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (window.findViewById(id) != null) {
				return window;
			}
		}
		return null;
	}

	static View view(int id) {
		View window = window(id);
		assertNotNull("no window holds view " + id, window);
		return window.findViewById(id);
	}

	static void click(int id) {
		view(id).performClick();
	}

	static boolean shown(int id) {
		// Reads the visibility of the window root, not of the view itself, and throws
		// NullPointerException when no window holds the id.
		return window(id).getVisibility() == View.VISIBLE;
	}

	static int drawable(android.graphics.drawable.Drawable drawable) {
		// Returns the resource id the drawable was created from, so the tests can compare icons by
		// their R.drawable id.
		return shadowOf(drawable).getCreatedFromResId();
	}
}
