/*
 * Robolectric tests for menu 2, opened from menu 1's device button, and menu 3, opened from menu
 * 2's more button. Before each test the service is started and menu 2 is opened. Each toggle is
 * checked twice: once through the system state it changes in Robolectric's audio, wifi, Bluetooth
 * and Settings stores, and once through the resource its icon is drawn from. Buttons that only
 * open system screens are checked by the action of the intent they start.
 */
package com.example.neweasytouch;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbenor.easytouch.R;

import static com.example.neweasytouch.Phone.app;
import static com.example.neweasytouch.Phone.click;
import static com.example.neweasytouch.Phone.shown;
import static com.example.neweasytouch.Phone.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menus 2 and 3. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Settings.System values are read and written through the application's content resolver.
	 */
	private final ContentResolver settings = app().getContentResolver();

	@Before
	public void openMenuTwo() {
		Phone.startService();
		click(MainLayout.MAIN_BUTTON_ID);
		click(R.id.device);
	}

	private static int icon(int id) {
		return Phone.drawable(((ImageButton) view(id)).getDrawable());
	}

	private static String nextSettingsScreen() {
		return shadowOf(app()).getNextStartedActivity().getAction();
	}

	@Test
	public void menuTwoTogglesRotationVolumeAndMute() {
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// The ring volume starts at 3, so one step up gives 4 and two steps down from there give
		// 2.
		audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertEquals(R.drawable.rotation, icon(R.id.rotation));

		click(R.id.rotation);
		// Reading with the opposite default proves that the rotation value was actually written
		// rather than defaulted.
		assertEquals(1, Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals(R.drawable.rotate_icon_hover, icon(R.id.rotation));
		click(R.id.rotation);
		assertEquals(0, Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION, 1));

		click(R.id.volumeplus);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
		click(R.id.volumedown);
		click(R.id.volumedown);
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));

		click(R.id.mute);
		// Mute switches the ringer from normal to vibrate, and a second tap switches it back to
		// normal.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(R.drawable.mute_icon_hover, icon(R.id.mute));
		click(R.id.mute);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(R.drawable.mute, icon(R.id.mute));

		// More swaps menu 2 for menu 3; back2 returns to menu 2 and back1 to menu 1.
		click(R.id.more);
		assertTrue(shown(R.id.wifi));
		assertFalse(shown(R.id.rotation));
		click(R.id.back2);
		click(R.id.back1);
		assertTrue(shown(R.id.home));
		assertFalse(shown(R.id.rotation));

		// Menu 2 reads the ringer mode when it opens, so a silent ringer also shows the
		// highlighted mute icon.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		click(R.id.device);
		assertEquals(R.drawable.mute_icon_hover, icon(R.id.mute));
	}

	@Test
	public void menuThreeShowsAndTogglesTheRadiosAndOpensSettings() throws Exception {
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Brightness starts at 100 in automatic mode; the test expects one tap to give 110 in
		// manual mode.
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 100);
		Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		click(R.id.more);
		// The icons follow the radios' state when menu 3 opens: wifi off shows the plain icon, and
		// Bluetooth on shows the highlighted one.
		assertEquals(R.drawable.wifi, icon(R.id.wifi));
		assertEquals(R.drawable.bluetooth_icon_hover, icon(R.id.bluetooth));

		click(R.id.wifi);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.wifi_icon_hover, icon(R.id.wifi));
		click(R.id.bluetooth);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(R.drawable.bluetooth, icon(R.id.bluetooth));

		click(R.id.brightness);
		assertEquals(110, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));

		click(R.id.back2);
		assertTrue(shown(R.id.rotation));
		click(R.id.more);
		// Each settings button starts a Settings screen and hides menu 3, so the menu is reopened
		// before the next tap; mobile data opens the general settings screen.
		click(R.id.setting);
		assertEquals(Settings.ACTION_SETTINGS, nextSettingsScreen());
		assertFalse(shown(R.id.wifi));
		openMenuThree();
		click(R.id.airplane);
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextSettingsScreen());
		openMenuThree();
		click(R.id.mobiledata);
		assertEquals(Settings.ACTION_SETTINGS, nextSettingsScreen());
	}

	/**
	 * Reopens menu 3 from the floating button by way of menu 2.
	 */
	private static void openMenuThree() {
		click(MainLayout.MAIN_BUTTON_ID);
		click(R.id.device);
		click(R.id.more);
	}
}
