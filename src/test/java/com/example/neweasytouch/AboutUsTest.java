/*
 * Robolectric tests for the About_us screen. One test taps its three buttons in turn and checks
 * the intent each starts, or that the activity finishes. The other makes activity resolution
 * strict so that no market app answers, and expects a toast rather than a crash.
 */
package com.example.neweasytouch;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import belbenor.easytouch.R;

import static com.example.neweasytouch.Phone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
	@Test
	public void aboutOpensTheStoreAndTheMarketAndCloses() {
		About_us about = Robolectric.setupActivity(About_us.class);
		about.findViewById(R.id.aboutus_btnmoreapp11).performClick();
		// getNextStartedActivity pops the started intents in order, so each call reads the one
		// started by the latest click.
		Intent store = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https", store.getData().getScheme());

		about.findViewById(R.id.aboutus_btnRate1).performClick();
		assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), shadowOf(about).getNextStartedActivity().getData());

		about.findViewById(R.id.aboutus_btnback).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void rateWithoutAMarketToasts() {
		// checkActivities(true) makes startActivity throw when no installed activity handles the
		// intent, so the market: link cannot resolve.
		shadowOf(app()).checkActivities(true);
		About_us about = Robolectric.setupActivity(About_us.class);
		about.findViewById(R.id.aboutus_btnRate1).performClick();
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}
}
