package com.dorberix.misseries;

/**
 * Typed row holder for the Films table, used for writes. Reads come back as FilmData strings.
 */
public class Films {
	public int id;
	public String name;
	/**
	 * Null means no cover; FileFilm then shows the peliculas drawable.
	 */
	public String img;
}
