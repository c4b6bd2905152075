/*
 * Robolectric tests for the floating button and the first menu it opens. Before each test, one
 * other package is installed and the service is started. The tests then drive the button with
 * touch events or clicks and check the windows it shows, the intents it starts and the system
 * state it changes for home, recents, boost, torch and lock. The torch tests stub the flash modes
 * the camera supports. One test reads the torch's private camera field by reflection to check that
 * the camera is released when the menu closes.
 */
package com.example.neweasytouch;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import belbenor.easytouch.R;

import static com.example.neweasytouch.Phone.app;
import static com.example.neweasytouch.Phone.click;
import static com.example.neweasytouch.Phone.shown;
import static com.example.neweasytouch.Phone.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating button and menu 1. */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {
	private EasyTouchService service;
	private View mainButton;

	@Before
	public void startService() {
		// A second package is installed so that boost has a background package to kill, which the
		// boost test checks.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.notes";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(app().getPackageManager()).installPackage(other);
		service = Phone.startService();
		mainButton = view(MainLayout.MAIN_BUTTON_ID);
	}

	/**
	 * Sends a single-pointer event with both its down time and event time set to now, at view
	 * coordinates x, y.
	 */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		mainButton.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** What the phone's camera offers; the app's camera shares these parameters. */
	private static Camera.Parameters cameraOffering(String... flashModes) {
		// Returning the same Parameters object lets the caller read back the flash mode the torch
		// set.
		Camera.Parameters parameters = Camera.open().getParameters();
		shadowOf(parameters).setSupportedFlashModes(flashModes);
		return parameters;
	}

	/** The camera the torch holds, which nothing outside the app can see. */
	private Camera torchCamera() throws ReflectiveOperationException {
		// Follows two private fields, EasyTouchService.mainLayout and then
		// FlashLightActivity.mCamera on the layout's flashLight. The result is null once the torch
		// has dropped its camera.
		Field layout = EasyTouchService.class.getDeclaredField("mainLayout");
		layout.setAccessible(true);
		Field camera = FlashLightActivity.class.getDeclaredField("mCamera");
		camera.setAccessible(true);
		return (Camera) camera.get(((MainLayout) layout.get(service)).flashLight);
	}

	@Test
	public void dragMovesTheButtonTapOpensMenuOneAndTheBackdropClosesIt() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 200, 300);
		touch(MotionEvent.ACTION_UP, 200, 300);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) mainButton.getLayoutParams();
		// After the drag to y=300, the window's y is 300 minus the button's height, so the
		// button's bottom edge meets the finger. The drag does not count as a tap, so menu 1 stays
		// hidden.
		assertEquals(300 - mainButton.getHeight(), params.y);
		assertFalse(shown(R.id.home));

		// A down and an up at the same point with no move counts as a tap and opens menu 1.
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		touch(MotionEvent.ACTION_UP, 200, 300);
		assertTrue(shown(R.id.home));
		// While the menu is up, the backdrop is visible and the floating button invisible; tapping
		// the backdrop reverses both.
		assertEquals(View.VISIBLE, view(MainLayout.BACK_VIEW_ID).getVisibility());
		assertEquals(View.INVISIBLE, mainButton.getVisibility());

		click(MainLayout.BACK_VIEW_ID);
		assertFalse(shown(R.id.home));
		assertEquals(View.VISIBLE, mainButton.getVisibility());
		assertEquals(View.INVISIBLE, view(MainLayout.BACK_VIEW_ID).getVisibility());
	}

	@Test
	public void menuOneGoesHomeAndOpensDeviceAndFavourites() {
		mainButton.performClick();
		// performLongClick returns true only when a long-click listener handled the press; a long
		// press on home also closes menu 1.
		assertTrue("recent apps", view(R.id.home).performLongClick());
		assertFalse(shown(R.id.home));

		mainButton.performClick();
		click(R.id.home);
		Intent home = shadowOf(app()).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(shown(R.id.home));

		mainButton.performClick();
		click(R.id.device);
		assertTrue(shown(R.id.rotation));
		assertFalse(shown(R.id.home));

		mainButton.performClick();
		click(R.id.favourites);
		assertTrue(shown(R.id.fav1));
	}

	@Test
	public void boostKillsOtherAppsWithTheProgressBarThenToasts() throws InterruptedException {
		mainButton.performClick();
		click(R.id.boost);
		ProgressBar progressBar = (ProgressBar) view(R.id.progressBar);
		assertEquals(View.VISIBLE, progressBar.getVisibility());

		// Boost finishes asynchronously, so the test polls for up to 100 rounds of 50 ms, about 5
		// seconds, running main-looper work each round until the toast appears.
		for (int i = 0; i < 100 && !"boosted".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("boosted", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, progressBar.getVisibility());
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		// getBackgroundPackage reports the package last passed to killBackgroundProcesses, which
		// here is the one installed in setup.
		assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void torchGoesOnAndOffThroughTheCamera() {
		Camera.Parameters parameters = cameraOffering(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
		mainButton.performClick();
		click(R.id.flashLight);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());
		// The button's background switches between the blue and white drawables to show whether
		// the torch is on.
		assertEquals(R.drawable.flash_light_blue, Phone.drawable(view(R.id.flashLight).getBackground()));

		click(R.id.flashLight);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
		assertEquals(R.drawable.flash_light_white, Phone.drawable(view(R.id.flashLight).getBackground()));
	}

	@Test
	public void closingTheMenuFreesTheTorch() throws ReflectiveOperationException {
		cameraOffering(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
		mainButton.performClick();
		click(R.id.flashLight);
		Camera camera = torchCamera();
		assertFalse(shadowOf(camera).isReleased());

		click(MainLayout.BACK_VIEW_ID);
		// Closing the menu through the backdrop releases the camera and also clears the field.
		assertTrue(shadowOf(camera).isReleased());
		assertNull(torchCamera());
	}

	@Test
	public void torchWithoutTorchModeToasts() {
		cameraOffering(Camera.Parameters.FLASH_MODE_OFF);
		mainButton.performClick();
		click(R.id.flashLight);
		// When only FLASH_MODE_OFF is supported, the torch shows a toast instead of setting a
		// mode.
		assertEquals("Sorry Flash light in not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockLocksTheScreenWhenTheAdminIsActiveElseOpensTheLauncher() {
		mainButton.performClick();
		click(R.id.lock);
		// With no active admin, lock opens LauncherActivity, whose lock button adds the admin, and
		// the keyguard stays unlocked.
		Intent launcher = shadowOf(app()).getNextStartedActivity();
		assertEquals(new ComponentName(app(), LauncherActivity.class), launcher.getComponent());
		KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
		assertFalse(keyguard.isKeyguardLocked());

		DevicePolicyManager dpm = (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(new ComponentName(app(), MyAdminReceiver.class));
		mainButton.performClick();
		click(R.id.lock);
		// Once MyAdminReceiver is the active admin, lock locks the keyguard and closes menu 1.
		assertTrue(keyguard.isKeyguardLocked());
		assertFalse(shown(R.id.lock));
	}
}
