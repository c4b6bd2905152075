/*
 * Robolectric tests that the service is started again after it is destroyed and after the boot
 * broadcast. Both tests check that the next started-service intent targets EasyTouchService once
 * the main looper has run.
 */
package com.example.neweasytouch;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.example.neweasytouch.Phone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiverCallTest {
	private static void assertServiceRestarted() {
		// Runs posted main-thread work, such as delivering the broadcast, before the queue of
		// started services is read.
		ShadowLooper.idleMainLooper();
		Intent restarted = shadowOf(app()).getNextStartedService();
		assertEquals(new ComponentName(app(), EasyTouchService.class), restarted.getComponent());
	}

	@Test
	public void destroyedServiceIsStartedAgain() {
		EasyTouchService service = Phone.startService();
		// startService already consumed the launcher's start intent, so the queue is empty before
		// onDestroy runs.
		assertNull(shadowOf(app()).getNextStartedService());
		service.stopSelf();
		service.onDestroy();
		assertServiceRestarted();
	}

	@Test
	public void bootStartsTheService() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertServiceRestarted();
	}
}
