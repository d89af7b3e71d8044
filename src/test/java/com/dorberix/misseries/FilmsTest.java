/*
 * Robolectric tests for the films tab of MainActivity and the FileFilm screen it opens: adding a
 * film, opening its detail screen, picking a cover, searching for a trailer, renaming, deleting,
 * and upgrading the database. Each test seeds rows straight through FilmsRepo with storeFilm. It
 * then drives the activities through their shadows and reads the result back with stored(). The
 * helpers build on each other: tap starts nothing by itself but returns the intent it produced,
 * open launches FileFilm from that intent, and pickCover needs an open FileFilm. Media replaces
 * the media store, so a picked content URI resolves to a real file in the cache directory.
 */
package com.dorberix.misseries;

import static com.dorberix.misseries.MainActivityTest.launch;
import static com.dorberix.misseries.MainActivityTest.press;
import static com.dorberix.misseries.MainActivityTest.row;
import static com.dorberix.misseries.MainActivityTest.storeFilm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Peliculas tab and the FileFilm screen. */
@RunWith(RobolectricTestRunner.class)
public class FilmsTest {

	/** Stands in for Android's media store: answers the DATA column with the cached file named after the image id. */
	public static class Media extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".png").getPath() });
			return cursor;
		}
		/**
		 * The remaining provider operations do nothing, because the tests only query.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static ArrayList<FilmData> stored() {
		// Reads back through a new FilmsRepo on the application context, so the assertions see
		// what the activities wrote to the database.
		return new FilmsRepo(RuntimeEnvironment.getApplication()).getFilmList();
	}

	/** Taps the film at position in MainActivity's list and returns the intent that it starts. */
	static Intent tap(MainActivity activity, int position) {
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ListView list = activity.findViewById(R.id.listViewFilms);
		// The click passes the adapter's own item id for that position and no row view, as a real
		// tap on that row would.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		// Robolectric records the started intent instead of launching it, so the caller decides
		// whether to build FileFilm from it.
		return shadowOf(activity).getNextStartedActivity();
	}

	static FileFilm open(MainActivity activity, int position) {
		// setup() runs FileFilm through create, start and resume, so its views are filled from the
		// intent extras.
		return Robolectric.buildActivity(FileFilm.class, tap(activity, position)).setup().get();
	}

	/** Presses buttonInsertImg and answers the chooser with a real 4x4 image file; returns its path. */
	static String pickCover(FileFilm film) throws IOException {
		// The name 7.png matches the last segment of the URI returned at the end of this method,
		// so Media resolves that URI to this file.
		File cover = new File(film.getCacheDir(), "7.png");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			// A 4-pixel width lets insertImgStoresThePickedFilePathAndShowsIt confirm that the
			// image shown was decoded from this file.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Robolectric.setupContentProvider(Media.class, "media");
		film.findViewById(R.id.buttonInsertImg).performClick();
		IntentForResult chooser = shadowOf(film).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent getContent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
		assertEquals("image/*", getContent.getType());
		// Delivers RESULT_OK with the image URI to FileFilm's result handler, as if the user
		// picked an image in the chooser.
		shadowOf(film).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		return cover.getPath();
	}

	@Test
	public void addStoresTheFilmAndRefusesAnEmptyName() {
		MainActivity activity = launch().get();
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);

		activity.findViewById(R.id.buttonAddMovie).performClick();
		// With the name field left empty, pressing OK shows the empty-field toast and stores
		// nothing.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("El campo no puede estar vacio.", ShadowToast.getTextOfLatestToast());
		assertTrue(stored().isEmpty());

		activity.findViewById(R.id.buttonAddMovie).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextAddMovie)).setText("Alien");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Alien", stored().get(0).get_Name());
		// The list row shows the new name, so the adapter was refreshed after the insert.
		assertEquals("Alien", row((ListView) activity.findViewById(R.id.listViewFilms), 0));
	}

	@Test
	public void tappingAFilmOpensFileFilmWithItsRowIdAndTheDefaultCover() {
		storeFilm("Up", null);
		// Up is inserted first, but Alien sorts to list position 0.
		int id = storeFilm("Alien", null);

		Intent intent = tap(launch().get(), 0);
		assertEquals(FileFilm.class.getName(), intent.getComponent().getClassName());
		assertEquals("Alien", intent.getStringExtra("name"));
		// The "position" extra carries the database row id, not the list position. Alien is at
		// position 0 but was inserted second, so the extra must equal its returned id.
		assertEquals(id, intent.getIntExtra("position", -1));
		// The film was stored with a null img, so no image extra is passed.
		assertNull(intent.getStringExtra("image"));

		FileFilm film = Robolectric.buildActivity(FileFilm.class, intent).setup().get();
		assertEquals("Alien", ((TextView) film.findViewById(R.id.textNameFilm)).getText().toString());
		ImageView cover = film.findViewById(R.id.imageView);
		// With no stored image, FileFilm shows the built-in peliculas drawable.
		assertEquals(R.drawable.peliculas, shadowOf(cover.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void insertImgStoresThePickedFilePathAndShowsIt() throws IOException {
		storeFilm("Alien", null);
		FileFilm film = open(launch().get(), 0);

		String path = pickCover(film);

		// The path stored in img is the file path the provider returned, not the content URI.
		assertEquals(path, stored().get(0).getImg());
		ImageView cover = film.findViewById(R.id.imageView);
		assertEquals(4, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void viewTrailerSearchesYoutubeForTheName() {
		storeFilm("Tom & Jerry", null);
		FileFilm film = open(launch().get(), 0);

		film.findViewById(R.id.buttonViewTrailer).performClick();

		Intent view = shadowOf(film).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The film name is percent-encoded: the space becomes %20 and the ampersand becomes %26.
		// The text +trailer is then appended to the search query.
		assertEquals("http://www.youtube.com/results?search_query=Tom%20%26%20Jerry+trailer", view.getDataString());
	}

	@Test
	public void editarRenamesKeepingTheCoverAndRefusesAnEmptyName() throws IOException {
		storeFilm("Alien", null);
		ActivityController<MainActivity> main = launch();
		FileFilm film = open(main.get(), 0);
		String path = pickCover(film);

		// Menu item 0 opens the rename dialog, prefilled with the current name.
		shadowOf(film).clickMenuItem(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Alien", ((EditText) dialog.findViewById(R.id.editEditMovie)).getText().toString());
		((EditText) dialog.findViewById(R.id.editEditMovie)).setText("");
		// In this dialog the negative button saves. With an empty name it shows the toast and
		// leaves FileFilm open.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("El campo no puede estar vacio.", ShadowToast.getTextOfLatestToast());
		assertFalse(film.isFinishing());

		shadowOf(film).clickMenuItem(0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editEditMovie)).setText("Aliens");
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(film.isFinishing());
		assertEquals("Aliens", stored().get(0).get_Name());
		// The rename keeps the cover path that pickCover stored.
		assertEquals(path, stored().get(0).getImg());
		// MainActivity is cycled through pause, stop, restart and resume, so its film list shows
		// the new name.
		main.pause().stop().restart().resume();
		assertEquals("Aliens", row((ListView) main.get().findViewById(R.id.listViewFilms), 0));
	}

	@Test
	public void eliminarDeletesOnlyAfterSiAndOnlyThatRow() {
		int kept = storeFilm("Alien", null);
		// Both rows have the same name, so the test can only pass if deletion goes by row id and
		// not by name.
		storeFilm("Alien", null);
		FileFilm film = open(launch().get(), 1);

		shadowOf(film).clickMenuItem(1);
		// Menu item 1 asks for confirmation. The positive button keeps the row and leaves FileFilm
		// open.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(film.isFinishing());
		assertEquals(2, stored().size());

		shadowOf(film).clickMenuItem(1);
		// The negative button confirms the delete and closes FileFilm.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(film.isFinishing());
		assertEquals(1, stored().size());
		// The remaining row is the one first inserted, so only the row opened at position 1 was
		// deleted.
		assertEquals(String.valueOf(kept), stored().get(0).get_Id());
	}

	@Test
	public void upgradeAddsTheImgColumnOnlyWhereItIsMissing() {
		Context context = RuntimeEnvironment.getApplication();
		storeFilm("Alien", "/covers/alien.png");
		SQLiteDatabase db = context.openOrCreateDatabase("FilmsList.db", 0, null);
		// The stored schema version is rolled back to 4 on a table that already has img, so the
		// next FilmsRepo open treats the database as an older schema. The stored cover must
		// survive that open.
		db.setVersion(4);
		db.close();
		assertEquals("/covers/alien.png", stored().get(0).getImg());

		context.deleteDatabase("FilmsList.db");
		db = context.openOrCreateDatabase("FilmsList.db", 0, null);
		// This table has no img column. After the upgrade, the existing row is still readable and
		// its img is null.
		db.execSQL("CREATE TABLE Films(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		db.execSQL("INSERT INTO Films(name) VALUES ('Up')");
		db.setVersion(4);
		db.close();
		assertEquals("Up", stored().get(0).get_Name());
		assertNull(stored().get(0).getImg());
	}
}
