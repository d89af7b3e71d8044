package com.dorberix.misseries;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Detail screen for one film; expects extras "name", "position" and "image" and writes changes
 * through FilmsRepo.
 */
public class FileFilm extends Activity {

    TextView txt;
    Button btnViewImg;
    Button btnViewTrailer;
    ImageView img;
    String name;
    /**
     * Used as the Films row id in updates, so it must hold the row id, not a list index, or the
     * wrong row changes.
     */
    int position;
    String imgPath;
    final Context context = this;
    private Uri selectedImageUri;
    private static final int SELECT_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filefilm);

        /**
         * Declaramos las variables con los identificadores de los elementos.
         */
        txt = (TextView) findViewById(R.id.textNameFilm);
        btnViewImg = (Button) findViewById(R.id.buttonInsertImg);
        btnViewTrailer = (Button) findViewById(R.id.buttonViewTrailer);
        img = (ImageView) findViewById(R.id.imageView);

        /**
         * Obtenemos las variables enviadas en el Intent.
         */
        Intent intent = getIntent();
        // getExtras returns null when the starting Intent carries no extras, and the following
        // getString then throws.
        Bundle bundle = intent.getExtras();
        name = bundle.getString("name");
        position = bundle.getInt("position");
        // Null means no cover is stored; the default drawable is shown instead.
        imgPath = bundle.getString("image");

        /**
         * Agregamos el nombre de la pelicula y la caratula si existe.
         * sino se pone una por defecto.
         */
        txt.append(name);
        if(imgPath == null)
            img.setImageResource(R.drawable.peliculas);
        else {
            // decodeFile returns null when the path cannot be read, leaving the ImageView empty.
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            img.setImageBitmap(bitmap);
        }

        /**
         * Ocultamos por defecto el teclado para caso particular de
         * editar pelicula.
         */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        /**
         * Boton para obtener la caratula desde el directorio de archivos.
         */
        btnViewImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserImg = new Intent(Intent.ACTION_GET_CONTENT);
                browserImg.setType("image/*");
                // The request code lets onActivityResult tell this picker's result apart from
                // others.
                startActivityForResult(Intent.createChooser(browserImg, "Completar la acci\u00f3n usando"), SELECT_PICTURE);
            }
        });

        /**
         * Boton para obtener el trailer (si existe) desde Youtube.
         */
        btnViewTrailer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The name is encoded, so symbols such as & or # in it stay part of the query.
                Intent viewTrailerYoutube = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/results?search_query=" + Uri.encode(name) + "+trailer"));
                startActivity(viewTrailerYoutube);
            }
        });
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Actualiza el path de la caratula de la pelicula seleccionada
     * @param requestCode Codigo a obtener.
     * @param resultCode Codigo resultante.
     * @param data Intent con la direccion.
     * @return Sin retorno.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
            // A cancelled picker returns a code other than RESULT_OK and leaves the stored image
            // unchanged.
            if (resultCode == RESULT_OK) {
                if (requestCode == SELECT_PICTURE) {
                    selectedImageUri = data.getData();
                    String selectedImagePath = getRealPathFromURI(selectedImageUri);
                    // Only a resolvable file path is saved; URIs without a DATA column yield null
                    // and are ignored.
                    if(selectedImagePath != null){
                        Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
                        img.setImageBitmap(bitmap);
                        FilmsRepo repo = new FilmsRepo(context);
                        Films film = new Films();
                        // Name is passed along because update writes every column, and an omitted
                        // one would not be kept as is.
                        film.id = position;
                        film.name = name;
                        film.img = selectedImagePath;
                        imgPath = selectedImagePath;
                        repo.update(film);
                        Toast.makeText(context, "La nueva imagen ha sido almacenada.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
    }

    /**
     * Obtiene el path de la imagen de la pelicula.
     * @param contentUri Direccion del contenido.
     * @return Ruta del archivo o null.
     */
    public String getRealPathFromURI(Uri contentUri) {
            String result = null;
            String[] proj = { MediaStore.Images.Media.DATA };
            // managedQuery ties the cursor's lifetime to this activity, so it is not closed here.
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // The first row is read without checking moveToFirst; an empty cursor makes
                // getString throw.
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            }
            return result;
    }

    /**
     * Creacion del menu.
     * @param menu Menu a agregar.
     * @return Siempre true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        CrearMenu(menu);
        return true;
    }

    /**
     * Opciones del menu.
     * @param item Item afectado por el menu.
     * @return true si se gestiono la opcion "Editar".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Ids match those given in CrearMenu: 0 is "Editar", 1 is "Eliminar".
        switch (item.getItemId())
        {
            //Opcion "Editar"
            case 0:
                LayoutInflater li = getLayoutInflater();
                //Obtiene el XML y lo almacena en la variable.
                View dialoglayout = li.inflate(R.layout.dialog_editfilm, null);
                final EditText editMovie = (EditText) dialoglayout.findViewById(R.id.editEditMovie);
                editMovie.append(name);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialoglayout);
                //Boton de aceptar del dialogo.
                builder.setNegativeButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FilmsRepo repo = new FilmsRepo(context);
                        Films film = new Films();
                        // The stored cover is passed along so the update keeps it.
                        film.id = position;
                        film.name = editMovie.getText().toString();
                        film.img = imgPath;
                        // An empty name is rejected with a toast and nothing is stored.
                        if (film.name.equals("")) {
                            Toast.makeText(context, "El campo no puede estar vacio.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            repo.update(film);
                            Toast.makeText(context, film.name + " modificada.", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                            // Closing the screen sends the user back to the list, which shows the
                            // new name.
                            finish();
                        }
                    }
                });
                //Boton de cancelar del dialogo.
                builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                //Mostramos el teclado para el EditText.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED overrides the hidden keyboard state set in onCreate so the user can
                // type at once.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                builder.show();
            return true;
            //Opcion "Eliminar".
            case 1:
                final FilmsRepo repo = new FilmsRepo(this);
                AlertDialog.Builder dialogConfim = new AlertDialog.Builder(this);
                dialogConfim.setTitle("Eliminar");
                dialogConfim.setMessage("Confirmar que desea eliminar " + name + " ?");

                /**
                 * Opcion cuando se confirma la eliminacion de una pelicula.
                 */
                dialogConfim.setNegativeButton("S\u00ed",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id){
                        // Deletion goes by row id, so other films sharing the name stay.
                        repo.delete(position);
                        Toast.makeText(getApplicationContext(), name + " ha sido eliminada.", Toast.LENGTH_LONG).show();
                        dialog.cancel();
                        finish();
                    }
                });

                /**
                 * Opcion cuando se cancela la eliminacion de una pelicula.
                 */
                dialogConfim.setPositiveButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id){
                        dialog.cancel();
                    }
                });

                dialogConfim.show();
            // With no return after show, "Eliminar" falls through to the superclass result.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Crear el menu (editar y eliminar).
     * @param menu Menu a agregar.
     * @return Sin retorno.
     */
    @TargetApi(11)
    private void CrearMenu(Menu menu)
    {
        //Agregamos la opcion "Editar".
        MenuItem mnu1 = menu.add(0, 0, 0, "Editar");
        mnu1.setIcon(R.drawable.editar);
        // SHOW_AS_ACTION_ALWAYS requires API 11, hence the TargetApi annotation.
        mnu1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        //Agregamos la opcion "Eliminar".
        MenuItem mnu2 = menu.add(0, 1, 1, "Eliminar");
        mnu2.setIcon(R.drawable.eliminar);
        mnu2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
