/*
 * Robolectric tests for the favourites menu. Before each test, two fake launchable apps are
 * installed, the service is started with every permission, and the favourites menu is opened from
 * the floating button. Tapping an empty slot hides the menu and shows a grid of installed apps.
 * Picking an app there saves its package in that slot, and the tests read the stored row back
 * through MyDB. A long press replaces the app in a filled slot, and an app that is already saved
 * is refused with a toast.
 */
package com.example.neweasytouch;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import belbenor.easytouch.R;

import static com.example.neweasytouch.Phone.app;
import static com.example.neweasytouch.Phone.click;
import static com.example.neweasytouch.Phone.shown;
import static com.example.neweasytouch.Phone.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	private static final String NOTES = "com.example.notes", MAIL = "com.example.mail";

	private MyDB slots;

	/**
	 * Registers a package with an icon and a main activity that answers ACTION_MAIN with
	 * CATEGORY_LAUNCHER, so a launch intent for the package resolves to packageName.Main. The icon
	 * colour comes from the package name's hash, so each app gets its own drawable.
	 */
	private static void install(String packageName) {
		ShadowPackageManager packages = shadowOf(app().getPackageManager());
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = packageName;
		packages.installPackage(app);
		packages.setApplicationIcon(packageName, new ColorDrawable(packageName.hashCode()));
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
	}

	@Before
	public void openFavourites() {
		install(NOTES);
		install(MAIL);
		Phone.startService();
		slots = new MyDB(app());
		click(MainLayout.MAIN_BUTTON_ID);
		click(R.id.favourites);
	}

	/** Taps the app in the grid of installed apps. */
	private static void pick(String packageName) {
		assertTrue("the grid of apps is not shown", shown(R.id.gridView1));
		// Runs pending main-looper tasks so that the grid has its adapter and child views before
		// they are searched.
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) view(R.id.gridView1);
		ImageAdapter apps = (ImageAdapter) grid.getAdapter();
		for (int i = 0; i < apps.getCount(); i++) {
			if (apps.getAppinfo().get(i).getPname().equals(packageName)) {
				// getChildAt indexes only the views on screen, so the adapter position is shifted
				// by the first visible position; for example, position 5 with first visible
				// position 3 is child 2.
				grid.getChildAt(i - grid.getFirstVisiblePosition()).performClick();
				return;
			}
		}
		throw new AssertionError(packageName + " is not in the grid");
	}

	@Test
	public void emptySlotSavesThePickedAppWhichThenStarts() throws Exception {
		assertTrue(shown(R.id.fav1));
		click(R.id.fav1);
		assertFalse(shown(R.id.fav1));
		pick(NOTES);

		assertEquals(NOTES, slots.select(1));
		assertTrue(shown(R.id.fav1));
		// assertSame checks that the slot shows the very drawable the package manager returns for
		// NOTES, while slot 2 still shows the empty-slot resource.
		assertSame(app().getPackageManager().getApplicationIcon(NOTES), ((ImageButton) view(R.id.fav1)).getDrawable());
		assertEquals(R.drawable.fav_empty, Phone.drawable(((ImageButton) view(R.id.fav2)).getDrawable()));

		click(R.id.fav1);
		assertEquals(new ComponentName(NOTES, NOTES + ".Main"), shadowOf(app()).getNextStartedActivity().getComponent());
		assertFalse(shown(R.id.fav1));
	}

	@Test
	public void longPressOnAFilledSlotReplacesItsApp() {
		click(R.id.fav1);
		pick(NOTES);
		assertTrue(view(R.id.fav1).performLongClick());
		pick(MAIL);

		assertEquals(MAIL, slots.select(1));
		// isAppExists searches every slot, so NOTES being gone shows that the slot 1 row was
		// updated rather than a second row being added.
		assertFalse(slots.isAppExists(NOTES));
	}

	@Test
	public void anAppAlreadySavedIsNotSavedAgain() {
		click(R.id.fav1);
		pick(NOTES);
		click(R.id.fav2);
		pick(NOTES);

		assertEquals("This app is already saved in favourites.", ShadowToast.getTextOfLatestToast());
		// select returns the empty string for a slot with no row, so slot 2 was never written.
		assertEquals("", slots.select(2));
		assertEquals(NOTES, slots.select(1));
	}
}
