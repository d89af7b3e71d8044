package com.dorberix.misseries;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Clase encargada de conexion SQL.
 */
public class DBHelperFilms extends SQLiteOpenHelper {

    /**
     * Nombre de la base de datos y version.
     */
    private static final String DATABASE_NAME_FILM = "FilmsList.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs; a fresh
     * install runs only onCreate at this version.
     */
    private static final int DATABASE_VERSION = 5;

    public DBHelperFilms(Context context)
    {
        super(context, DATABASE_NAME_FILM, null, DATABASE_VERSION);
    }

    /**
     * Metodo encargado de crear la estructura de la tabla de la base de datos.
     * @param db Base de datos.
     * @return Sin retorno.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_FILMS = "CREATE TABLE Films(id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "name TEXT, "+
                "img TEXT )";
        db.execSQL(CREATE_TABLE_FILMS);
    }

    /**
     * Metodo encargado del actualizar la base de datos.
     * @param db Base de datos.
     * @param oldVerion Version antigua de la tabla.
     * @param newVersion Version nueva de la tabla.
     * @return Sin retorno.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVerion, int newVersion) {
        // Only a table from before img was added lacks it; one created by onCreate already has it.
        Cursor cursor = db.rawQuery("SELECT * FROM Films LIMIT 0", null);
        boolean hasImg = cursor.getColumnIndex("img") != -1;
        cursor.close();
        if (!hasImg)
            db.execSQL("ALTER TABLE Films ADD COLUMN img TEXT");
    }
}
