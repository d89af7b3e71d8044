/*
 * Tests that launching the app shows both tabs with sorted lists, and that the Salir menu item and
 * the exit button both finish MainActivity. The file also holds the helpers shared with FilmsTest
 * and SeriesTest. The store helpers write straight to the repositories on the application context;
 * they must run before launch, because the activity loads its lists while it starts.
 */
package com.dorberix.misseries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowTabHost;

/** Starting the app and leaving it with "Salir". */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts MainActivity as Android does: through the launcher intent of the manifest. */
	static ActivityController<MainActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Asks the package manager for the manifest's launcher intent, so the test also checks
		// that MainActivity is the declared entry point.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	static int storeSerie(String name, int season, int chapter) {
		Series serie = new Series();
		serie.name = name;
		serie.season = season;
		serie.chapter = chapter;
		// Returns what SeriesRepo.insert returns. The tests use it as the row id.
		return new SeriesRepo(RuntimeEnvironment.getApplication()).insert(serie);
	}

	static int storeFilm(String name, String img) {
		Films film = new Films();
		film.name = name;
		film.img = img;
		// The returned id is what FilmsTest compares with the "position" extra and with get_Id.
		return new FilmsRepo(RuntimeEnvironment.getApplication()).insert(film);
	}

	/** Presses a dialog button and runs what the click posts to the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper runs the work the click posted, such as dismissal and the
		// dialog's listener, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String row(ListView list, int position) {
		// Both lists use adapters whose items are the display strings, so the cast to String holds
		// for them.
		return (String) list.getAdapter().getItem(position);
	}

	@Test
	public void startShowsBothTabsWithTheirTablesSortedByName() {
		storeSerie("Lost", 3, 7);
		storeSerie("Dark", 1, 10);
		storeFilm("Up", null);
		storeFilm("Alien", null);

		MainActivity activity = launch().get();

		TabHost tabs = activity.findViewById(android.R.id.tabhost);
		ShadowTabHost shadowTabs = shadowOf(tabs);
		assertEquals("Series", shadowOf(shadowTabs.getSpecByTag("mitab1")).getIndicatorLabel());
		assertEquals(R.id.tab1, shadowOf(shadowTabs.getSpecByTag("mitab1")).getContentViewId());
		assertEquals("Peliculas", shadowOf(shadowTabs.getSpecByTag("mitab2")).getIndicatorLabel());
		assertEquals(R.id.tab2, shadowOf(shadowTabs.getSpecByTag("mitab2")).getContentViewId());
		ListView series = activity.findViewById(R.id.listViewSeries);
		assertEquals(2, series.getAdapter().getCount());
		assertEquals("Dark - 1x10", row(series, 0));
		// Lost is stored with chapter 7 but shows 3x07. The chapter is padded to two digits, and
		// the season is not.
		assertEquals("Lost - 3x07", row(series, 1));
		ListView films = activity.findViewById(R.id.listViewFilms);
		assertEquals(2, films.getAdapter().getCount());
		// Both lists sort by name, so Alien comes first even though Up was inserted first.
		assertEquals("Alien", row(films, 0));
		assertEquals("Up", row(films, 1));
	}

	@Test
	public void salirMenuItemAndButtonFinishTheActivity() {
		MainActivity activity = launch().get();
		// A RoboMenu is filled by calling onCreateOptionsMenu directly. The Salir item has id 0.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem salir = menu.findItem(0);
		assertEquals("Salir", salir.getTitle().toString());
		assertEquals(R.drawable.salir, shadowOf(salir.getIcon()).getCreatedFromResId());
		activity.onOptionsItemSelected(salir);
		assertTrue(activity.isFinishing());

		MainActivity again = launch().get();
		again.findViewById(R.id.buttonExit).performClick();
		assertTrue(again.isFinishing());
	}
}
