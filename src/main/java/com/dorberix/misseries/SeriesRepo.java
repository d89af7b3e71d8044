/*
 * Stores and reads series rows through a database helper. Each method opens its own connection and
 * closes it before returning, so the methods need no call order and share no open connection.
 * Writes take a Series with numeric fields, while reads return SerieData with every column as a
 * string.
 */
package com.dorberix.misseries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SeriesRepo {
	
	private DBHelperSeries dbHelperSeries;
	
	public SeriesRepo(Context c){
		dbHelperSeries = new DBHelperSeries(c);
	}
	
	public int insert(Series serie) {
		SQLiteDatabase db = dbHelperSeries.getWritableDatabase();
	 
		ContentValues values = new ContentValues();
		values.put(Series.KEY_NAME, serie.name);
		values.put(Series.KEY_SEASON, serie.season);
		values.put(Series.KEY_CHAPTER, serie.chapter);
	 
		// insert yields -1 when the row cannot be stored; the cast keeps -1, while a row id beyond
		// int range would wrap.
		long serie_ID = db.insert(Series.TABLE, null, values);
		db.close(); // Closing database connection
	 
		return (int) serie_ID;
	}
	
	public void delete(int serie_ID) {
		SQLiteDatabase db = dbHelperSeries.getWritableDatabase();
		// Matches on id, so other series sharing the name stay.
		db.delete(Series.TABLE,
				Series.KEY_ID + "= ?", new String[] { String.valueOf(serie_ID) });
		db.close();
	}
	
	public void update(Series serie) {
		SQLiteDatabase db = dbHelperSeries.getWritableDatabase();
	 
		ContentValues values = new ContentValues();
		values.put(Series.KEY_NAME, serie.name);
		values.put(Series.KEY_SEASON, serie.season);
		values.put(Series.KEY_CHAPTER, serie.chapter);
	 
		// Only rows whose id matches are changed; if none matches, nothing is written.
		db.update(Series.TABLE, values, Series.KEY_ID + "= ?", new String[] { String.valueOf(serie.id) });
		db.close(); 
	}
	
	public ArrayList<SerieData> getSeriesList() {

		SQLiteDatabase db = dbHelperSeries.getReadableDatabase();
		String selectQuery = "SELECT " + Series.KEY_ID + ","
				+ Series.KEY_NAME + "," + Series.KEY_SEASON + ","
				+ Series.KEY_CHAPTER + " FROM " + Series.TABLE ;

		ArrayList<SerieData> seriesList = new ArrayList<SerieData>();

		// The query has no ORDER BY, so callers that need an order sort the list themselves.
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Recorrido por todas las filas y adicion de la lista
		if (cursor.moveToFirst()) {
			do {
				SerieData serie = new SerieData();
				// getString returns the integer columns as text, so season 2 is stored here as
				// "2".
				serie.putId(cursor.getString(cursor.getColumnIndex(Series.KEY_ID)));
				serie.putName(cursor
						.getString(cursor.getColumnIndex(Series.KEY_NAME)));
				serie.putSeason(cursor.getString(cursor.getColumnIndex(Series.KEY_SEASON)));
				serie.putChapter(cursor.getString(cursor.getColumnIndex(Series.KEY_CHAPTER)));
				seriesList.add(serie);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return seriesList;
	}

}
