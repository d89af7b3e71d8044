/*
 * Names the series table and its columns, and carries one series with numeric season and chapter
 * for writing.
 */
package com.dorberix.misseries;

public class Series {
	public static final String TABLE = "Series";
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_SEASON = "season";
	public static final String KEY_CHAPTER = "chapter";
	
	public int id;
	public String name;
	public int season;
	public int chapter;

}
