/*
 * Robolectric tests for the series tab: the add dialog, the edit dialog opened by tapping a row,
 * its season and chapter step buttons, and the delete confirmation. Rows are seeded with
 * storeSerie and shown as "name - SxCC". Results are checked both in the list adapter and in the
 * repository through stored().
 */
package com.dorberix.misseries;

import static com.dorberix.misseries.MainActivityTest.launch;
import static com.dorberix.misseries.MainActivityTest.press;
import static com.dorberix.misseries.MainActivityTest.row;
import static com.dorberix.misseries.MainActivityTest.storeSerie;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Add, edit and delete a series from the Series tab. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

	static ArrayList<SerieData> stored() {
		return new SeriesRepo(RuntimeEnvironment.getApplication()).getSeriesList();
	}

	/**
	 * Each tap or button press that opens a dialog makes it the latest one, so callers read it
	 * right after the action that opened it.
	 */
	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(AlertDialog dialog, int id) {
		return ((EditText) dialog.findViewById(id)).getText().toString();
	}

	/** Taps the row at position and returns the edit dialog it opens. */
	static AlertDialog open(MainActivity activity, int position) {
		ListView list = activity.findViewById(R.id.listViewSeries);
		// Tapping a series row opens its edit dialog instead of starting another activity.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return dialog();
	}

	@Test
	public void addStoresAtSeasonOneChapterOneAndRefusesAnEmptyName() {
		MainActivity activity = launch().get();

		activity.findViewById(R.id.buttonAddSerie).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("El campo no puede estar vacio.", ShadowToast.getTextOfLatestToast());
		assertTrue(stored().isEmpty());

		activity.findViewById(R.id.buttonAddSerie).performClick();
		((EditText) dialog().findViewById(R.id.editTextAddSerie)).setText("Lost");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Lost - 1x01", row((ListView) activity.findViewById(R.id.listViewSeries), 0));
		// A new series starts at season 1, chapter 1. The repository returns both values as
		// strings.
		assertEquals("1", stored().get(0).getSeason());
		assertEquals("1", stored().get(0).getChapter());
	}

	@Test
	public void editOpensTheRowAndOkUpdatesItById() {
		storeSerie("Lost", 1, 1);
		// Dark is inserted after Lost but sorts to position 0, so the edit dialog opened at
		// position 0 belongs to Dark.
		storeSerie("Dark", 2, 4);
		MainActivity activity = launch().get();
		ListView list = activity.findViewById(R.id.listViewSeries);

		AlertDialog edit = open(activity, 0);
		assertEquals("Dark", text(edit, R.id.editNameSerie));
		assertEquals("2", text(edit, R.id.editSeasonSerie));
		assertEquals("4", text(edit, R.id.editChapterSerie));
		edit.findViewById(R.id.buttonAddChapter).performClick();
		press(edit, AlertDialog.BUTTON_POSITIVE);
		// The chapter goes from 4 to 5 and OK saves it.
		assertEquals("Dark - 2x05", row(list, 0));

		edit = open(activity, 0);
		((EditText) edit.findViewById(R.id.editChapterSerie)).setText("11");
		edit.findViewById(R.id.buttonAddChapter).performClick();
		press(edit, AlertDialog.BUTTON_POSITIVE);
		// A typed chapter of 11 plus one step gives 12. Lost's row is unchanged, so the update
		// touched only Dark's row.
		assertEquals("Dark - 2x12", row(list, 0));
		assertEquals("Lost - 1x01", row(list, 1));

		edit = open(activity, 0);
		((EditText) edit.findViewById(R.id.editChapterSerie)).setText("");
		press(edit, AlertDialog.BUTTON_POSITIVE);
		assertEquals("El campo no puede estar vacio.", ShadowToast.getTextOfLatestToast());
		// An empty chapter is refused with the toast, and the stored chapter stays at 12. Here
		// Dark is at index 1 of stored().
		assertEquals("12", stored().get(1).getChapter());
	}

	@Test
	public void stepButtonsResetTheChapterOnANewSeasonAndStopAtOne() {
		storeSerie("Dark", 1, 1);
		AlertDialog edit = open(launch().get(), 0);

		edit.findViewById(R.id.buttonDelSeason).performClick();
		edit.findViewById(R.id.buttonDelChapter).performClick();
		assertEquals("1", text(edit, R.id.editSeasonSerie));
		// At 1x1, both decrement buttons leave the values at 1.
		assertEquals("1", text(edit, R.id.editChapterSerie));

		edit.findViewById(R.id.buttonAddChapter).performClick();
		edit.findViewById(R.id.buttonAddChapter).performClick();
		edit.findViewById(R.id.buttonAddSeason).performClick();
		assertEquals("2", text(edit, R.id.editSeasonSerie));
		// Two chapter steps take the chapter from 1 to 3. A new season then resets the chapter to
		// 1, giving 2x1.
		assertEquals("1", text(edit, R.id.editChapterSerie));

		edit.findViewById(R.id.buttonAddChapter).performClick();
		edit.findViewById(R.id.buttonDelChapter).performClick();
		edit.findViewById(R.id.buttonAddChapter).performClick();
		edit.findViewById(R.id.buttonDelSeason).performClick();
		// The chapter ends at 2. Stepping the season back from 2 to 1 also resets the chapter to
		// 1.
		assertEquals("1", text(edit, R.id.editSeasonSerie));
		assertEquals("1", text(edit, R.id.editChapterSerie));

		((EditText) edit.findViewById(R.id.editSeasonSerie)).setText("");
		((EditText) edit.findViewById(R.id.editChapterSerie)).setText("");
		edit.findViewById(R.id.buttonDelSeason).performClick();
		edit.findViewById(R.id.buttonDelChapter).performClick();
		// The decrement buttons leave an empty season field empty.
		assertEquals("", text(edit, R.id.editSeasonSerie));
		edit.findViewById(R.id.buttonAddChapter).performClick();
		// An increment on an empty field starts it at 1. The same holds for the season a few steps
		// below.
		assertEquals("1", text(edit, R.id.editChapterSerie));
		edit.findViewById(R.id.buttonAddSeason).performClick();
		assertEquals("1", text(edit, R.id.editSeasonSerie));
	}

	@Test
	public void eliminarDeletesOnlyAfterSi() {
		storeSerie("Dark", 1, 1);
		MainActivity activity = launch().get();
		ListView list = activity.findViewById(R.id.listViewSeries);

		// On the edit dialog, the negative button opens the delete confirmation instead of
		// deleting.
		press(open(activity, 0), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("No", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The confirmation's positive button is labelled No, and it keeps the row in both the
		// database and the list.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, stored().size());
		assertEquals(1, list.getAdapter().getCount());

		press(open(activity, 0), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Sí", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The confirmation's negative button is labelled Sí. It deletes the row, and the list
		// adapter drops it too.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(stored().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}
}
