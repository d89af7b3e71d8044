package com.dorberix.misseries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Each method opens and closes its own connection; nothing stays open between calls.
 */
public class FilmsRepo {

    private DBHelperFilms dbHelperFilms;

    public FilmsRepo(Context context)
    {
        // Building the helper opens nothing; the file is created or upgraded on the first
        // get*Database call.
        dbHelperFilms = new DBHelperFilms(context);
    }

    /**
     * metodo de insertar pelicula.
     * @param film Objeto con informacion de la pelicula.
     * @return Identificador de la fila insertada.
     */
    public int insert(Films film)
    {
        //conectar la base de datos de escritura.
        SQLiteDatabase db = dbHelperFilms.getWritableDatabase();

        // objeto ContentValues que toma el conjunto de valores que pueden ser insertados en la base de datos.
        ContentValues values = new ContentValues();
        values.put("name", film.name);
        // A null img is stored as SQL NULL, which FileFilm reads as "no cover".
        values.put("img", film.img);

        /**
         * Inserta una nueva fila en la tabla con los valores ContentValues.
         * @param String Nombre de la tabla.
         * @param ContentValues La informacion a insertar.
         * @return Long ID cuando la inserccion es exitosa.
         */
        long film_ID = db.insert("Films", null, values);

        // The cast on return narrows the long id; insert returns -1 on failure.
        db.close();

        //retorna el identificador de lo que se inserto.
        return (int) film_ID;

    }

    /**
     * Metodo de eliminacion de pelicula.
     * @param film_ID Identificador de la pelicula a eliminar.
     * @return Sin retorno.
     */
    public void delete(int film_ID)
    {
        SQLiteDatabase db = dbHelperFilms.getWritableDatabase();
        /**
         * Elimina filas dentro de la tabla especificada.
         * @param String Nombre de la tabla.
         * @param String Clausula que dice las filas que son suprimidas.
         * @param String[] Valores para las consultas de las clausulas.
         * @return Número de filas suprimidas. Si devuelve el número 0 significa que no se ha eliminado ninguna.
         */
        db.delete("Films", "id= ?", new String[] { String.valueOf(film_ID) });
        // No row with this id deletes nothing silently.
        db.close(); //cerrar base de datos
    }

    /**
     * Metodo para actualizar la imagen de la pelicula.
     * @param film Objeto con la informacion de la pelicula.
     * @return Sin retorno.
     */
    public void update(Films film)
    {
        SQLiteDatabase db = dbHelperFilms.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Writing the id back to itself leaves the key unchanged; rows are picked by the where
        // clause.
        values.put("id", film.id);
        values.put("name", film.name);
        values.put("img", film.img);

        /**
         * Actualiza filas dentro de la tabla especificada.
         * @param String Nombre de la tabla.
         * @param ContentValues Nuevos valores para la columna especificada.
         * @param String Clausula que determina la o las filas que se van a cambiar.
         * @param String[] Valores para las consultas de las clausulas.
         * @return El número de filas afectadas. Si devuelve el valor 0 no se modifico ninguna.
         */
        db.update("Films", values, "id= ?", new String[] { String.valueOf(film.id) });
        // If no row has this id, nothing changes and no error is raised.
        db.close();
    }

    /**
     * Metodo que retonra un ArrayList con todas las peliculas.
     * @return ArrayList con las peliculas o Lista vacia.
     */
    public ArrayList<FilmData> getFilmList()
    {

        // A database without Films rows gives an empty list, not null.
        SQLiteDatabase db = dbHelperFilms.getReadableDatabase();
        String selectQuery = "SELECT id,name,img FROM Films";
        ArrayList<FilmData> filmList = new ArrayList<FilmData>();
        /**
         * Obtenemos la consulta de cursores.
         * @param cadena Sentencia SQL.
         * @return Retorna un cursor que vamos a usar para la estructura.
         */
        Cursor cursor = db.rawQuery(selectQuery, null);

        //recorrer toda la consulta.
        if (cursor.moveToFirst()) {
            do {
                FilmData film = new FilmData();
                // getColumnIndex returns -1 for a missing column, so these names must match the
                // schema in DBHelperFilms.
                film.putId(cursor.getString(cursor.getColumnIndex("id")));
                film.putName(cursor.getString(cursor.getColumnIndex("name")));
                film.putImg(cursor.getString(cursor.getColumnIndex("img")));
                filmList.add(film);
                //si hay siguiente continua el ciclo.
            } while (cursor.moveToNext());
        }
        //cerrar cursor de consulta.
        cursor.close();
        // Closing after the cursor means the returned FilmData objects hold copied strings, not
        // live cursor data.
        db.close();
        //retorna la lista o vacia.
        return filmList;

    }
}
