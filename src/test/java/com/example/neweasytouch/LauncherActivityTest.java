/*
 * Robolectric tests for LauncherActivity's permission chain and its lock button. Each test sets
 * the overlay, camera and write-settings grants through Phone.grant, opens the activity and
 * follows what it asks for: either a settings screen opened for a result or a runtime camera
 * request. answerScreen plays the user pressing Back, so the grants in force at that moment decide
 * the next step. The tests expect the service to start only once all three are granted, and each
 * refusal to show its own toast. The lock button adds or removes MyAdminReceiver as device admin
 * and records the state under isActivated in the default shared preferences.
 */
package com.example.neweasytouch;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import belbenor.easytouch.R;

import static com.example.neweasytouch.Phone.app;
import static com.example.neweasytouch.Phone.grant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
	/**
	 * Grant result for the single camera permission passed to onRequestPermissionsResult.
	 */
	private static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED };

	private static Intent startedService() {
		return shadowOf(app()).getNextStartedService();
	}

	/** The screen that the activity opened for a result, answered by the user with Back. */
	private static String answerScreen(LauncherActivity activity) {
		// Pops the latest activity started for a result and delivers RESULT_CANCELED for it, as
		// Back would. The next step therefore depends on the grants in force, not on the result
		// code.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull("no screen was opened", screen);
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		return screen.intent.getAction();
	}

	@Test
	public void launcherShowsToolbarAndLockButtonAndStartsTheService() {
		grant(true, true, true);
		LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);

		assertEquals("Easy Touch", activity.getActionBar().getTitle().toString());
		assertEquals(R.drawable.lock_icon, Phone.drawable(((ImageButton) activity.findViewById(R.id.fab)).getDrawable()));
		// With all three permissions granted up front, the activity starts EasyTouchService at
		// once.
		assertEquals(new ComponentName(activity, EasyTouchService.class), startedService().getComponent());
	}

	@Test
	public void chainFromNothingGrantedLeadsThroughEachScreenToTheService() {
		grant(false, false, false);
		LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);

		// Each grant is switched on just before its screen is answered, as if the user allowed it
		// there. The order is overlay first, then write settings, then the camera dialog.
		ShadowSettings.setCanDrawOverlays(true);
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, answerScreen(activity));
		grant(true, false, true);
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, answerScreen(activity));
		// After the write-settings screen, the camera is requested at runtime and the service
		// still waits.
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertNull(startedService());

		// Granting the camera completes the chain, and the service starts.
		activity.onRequestPermissionsResult(LauncherActivity.Camera_PERMISSION_REQ_CODE,
				new String[] { Manifest.permission.CAMERA }, GRANTED);
		assertNotNull(startedService());
	}

	@Test
	public void screenReturningGrantedStartsTheServiceWhenTheCameraIsAlreadyGranted() {
		grant(false, true, true);
		LauncherActivity overlayFirst = Robolectric.setupActivity(LauncherActivity.class);
		ShadowSettings.setCanDrawOverlays(true);
		// Camera and write settings were already granted, so returning from the overlay screen
		// alone starts the service.
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, answerScreen(overlayFirst));
		assertNotNull(startedService());

		grant(true, true, false);
		// Overlay and camera are granted but write settings is not, so the write-settings screen
		// opens first. Write settings is granted before that screen is answered.
		LauncherActivity settingsFirst = Robolectric.setupActivity(LauncherActivity.class);
		grant(true, true, true);
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, answerScreen(settingsFirst));
		assertNotNull(startedService());
	}

	@Test
	public void cameraGrantedLeadsToTheWriteSettingsScreenWhenThatIsMissing() {
		grant(true, false, false);
		LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
		// A granted camera while write settings is still missing leads to the write-settings
		// screen, not to the service.
		activity.onRequestPermissionsResult(LauncherActivity.Camera_PERMISSION_REQ_CODE,
				new String[] { Manifest.permission.CAMERA }, GRANTED);

		assertNull(startedService());
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, answerScreen(activity));
	}

	@Test
	public void eachRefusalShowsItsToastAndStartsNothing() {
		grant(false, true, true);
		// Each refusal shows its own toast: leaving a grant off when its screen is answered, or
		// denying the camera request. The final null check covers all three attempts, because
		// started services queue until they are read.
		answerScreen(Robolectric.setupActivity(LauncherActivity.class));
		assertEquals("Please allow this to draw over other apps to use.", ShadowToast.getTextOfLatestToast());

		grant(true, true, false);
		answerScreen(Robolectric.setupActivity(LauncherActivity.class));
		assertEquals("Please allow this to change settings.", ShadowToast.getTextOfLatestToast());

		grant(true, false, true);
		Robolectric.setupActivity(LauncherActivity.class).onRequestPermissionsResult(
				LauncherActivity.Camera_PERMISSION_REQ_CODE, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("Please allow this to use Torch.", ShadowToast.getTextOfLatestToast());
		assertNull(startedService());
	}

	@Test
	public void lockButtonAsksToAddTheAdminAndRecordsTheResult() {
		grant(true, true, true);
		LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
		// isActivated is false by default, so the lock button asks to add MyAdminReceiver through
		// ACTION_ADD_DEVICE_ADMIN.
		activity.findViewById(R.id.fab).performClick();

		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		assertEquals(new ComponentName(activity, MyAdminReceiver.class),
				request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		// RESULT_OK from the admin screen shows a toast and stores isActivated as true; a freshly
		// opened activity then shows the open-lock icon.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);

		assertEquals("Device Manager Policy Enabled", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isActivated", false));
		LauncherActivity reopened = Robolectric.setupActivity(LauncherActivity.class);
		assertEquals(R.drawable.lock_open, Phone.drawable(((ImageButton) reopened.findViewById(R.id.fab)).getDrawable()));
	}

	@Test
	public void cancelledAdminRequestIsNotRecorded() {
		grant(true, true, true);
		LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
		activity.findViewById(R.id.fab).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);

		assertEquals("Could not Perform Action", ShadowToast.getTextOfLatestToast());
		// The read uses true as its default, so a false result shows that isActivated was written
		// as false, not left unset.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isActivated", true));
	}

	@Test
	public void lockButtonWhenOnRemovesTheAdmin() {
		grant(true, true, true);
		ComponentName admin = new ComponentName(app(), MyAdminReceiver.class);
		DevicePolicyManager dpm = (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(admin);
		// With the preference set and the admin active, the lock button removes the admin instead
		// of asking to add it, and writes the preference as false.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("isActivated", true).commit();

		Robolectric.setupActivity(LauncherActivity.class).findViewById(R.id.fab).performClick();

		assertFalse(dpm.isAdminActive(admin));
		assertEquals("Device Policy Manager Disabled", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isActivated", true));
	}
}
