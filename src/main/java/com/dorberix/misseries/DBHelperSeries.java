package com.dorberix.misseries;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Clase encargada de conexion SQL.
 */
public class DBHelperSeries extends SQLiteOpenHelper {

    /**
     * Nombre de la base de datos y version.
     */
    private static final String DATABASE_NAME_SERIE = "SeriesList.db";
    /**
     * Any increase drops all stored series in onUpgrade, so bump only when losing the rows is
     * acceptable.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Contructor general
     * @param context Contexto de actividad.
     * @return Sin retorno.
     */
    public DBHelperSeries(Context context)
    {
        super(context, DATABASE_NAME_SERIE, null, DATABASE_VERSION);
    }

    /**
     * Metodo encargado de crear la estructura de la tabla de la base de datos.
     * @param db Base de datos.
     * @return Sin retorno.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_SERIES = "CREATE TABLE Series(id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "name TEXT, "+
                "season INTEGER, "+
                "chapter INTEGER )";
        db.execSQL(CREATE_TABLE_SERIES);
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
        // Upgrade discards every row; the table is then rebuilt from scratch with the current
        // schema.
        db.execSQL("DROP TABLE IF EXISTS Series");
        // Reuses onCreate so a fresh install and an upgraded one end with the same table layout.
        onCreate(db);
    }
}
