package com.dorberix.misseries;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Main screen with two tabs, series and films, each listed from its own database table. Both lists
 * are rebuilt by onStart, which the dialogs also call directly after every change.
 */
public class MainActivity extends Activity {

	Button btnAddSerie, btnAddMovie, btnAddSeason, btnAddChapter, btnDelSeason,
			btnDelChapter;
	ListView listSeries, listFilms;
	/**
	 * Last row id returned by a film insert, or 0 before any insert. It is passed into the next
	 * insert but FilmsRepo decides what is stored.
	 */
	private int _Film_Id = 0;
	/**
	 * Holds the id of the series open in the edit dialog, or the id of the last inserted series.
	 * The edit dialog's Ok and "Sí" buttons read it when pressed, so a series added while that
	 * dialog is open changes which row is updated or deleted.
	 */
	private int _Serie_Id = 0;
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		listSeries = (ListView) findViewById(R.id.listViewSeries);
		listFilms = (ListView) findViewById(R.id.listViewFilms);

		TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
		tabs.setup();
		TabHost.TabSpec spec = tabs.newTabSpec("mitab1");
		spec.setContent(R.id.tab1);
		spec.setIndicator("Series");
		tabs.addTab(spec);
		spec = tabs.newTabSpec("mitab2");
		spec.setContent(R.id.tab2);
		spec.setIndicator("Peliculas");
		tabs.addTab(spec);
		tabs.setCurrentTab(0);

		// Hide Keyboard
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Click listeners are wired once here, while the lists are filled both here and again in
		// onStart.
		GetDialogSerie();
		GetDialogMovie();
		GetListSeries();
		GetListMovies();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Reloading here refreshes the lists after returning from the film activity. The dialogs
		// call onStart directly for the same reason, without any lifecycle change.
		GetListSeries();
		GetListMovies();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		CrearMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		// Item id 0 is the "Salir" entry added in CrearMenu, so the two must stay in step.
		case 0:
			finish();
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	/**
	 * setShowAsAction exists only from API 11, hence the annotation.
	 */
	@TargetApi(11)
	private void CrearMenu(Menu menu) {
		MenuItem mnu1 = menu.add(0, 0, 0, "Salir");
		mnu1.setIcon(R.drawable.salir);
		mnu1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	// Crea un nuevo Intent en caso que se cliquee una pelicula
	// abriendo una nueva activity con sus repercusiones.
	private void NewIntentFilm(String value, int pos, String img) {

		Bundle bFilm = new Bundle();
		bFilm.putString("name", value);
		bFilm.putInt("position", pos);
		bFilm.putString("image", img);
		Intent iFilm = new Intent(MainActivity.this, FileFilm.class);
		iFilm.putExtras(bFilm);
		startActivity(iFilm);

	}

	// Generar Dialogo para poder cambiar datos de la serie
	// o bien poder eliminar la serie.
	private void NewDialogSerie(final int id, final String name,
			final String season, final String chapter) {

		// Crea un dialogo para editar los datos de la serie.
		View dialoglayout = getLayoutInflater().inflate(R.layout.dialog_edit_serie, null);
		final EditText nameSerie = (EditText) dialoglayout.findViewById(R.id.editNameSerie);
		final EditText seasonSerie = (EditText) dialoglayout.findViewById(R.id.editSeasonSerie);
		final EditText chapterSerie = (EditText) dialoglayout.findViewById(R.id.editChapterSerie);

		final SeriesRepo repo = new SeriesRepo(this);
		final Series serie = new Series();
		btnAddSeason = (Button) dialoglayout.findViewById(R.id.buttonAddSeason);
		btnAddChapter = (Button) dialoglayout.findViewById(R.id.buttonAddChapter);
		btnDelSeason = (Button) dialoglayout.findViewById(R.id.buttonDelSeason);
		btnDelChapter = (Button) dialoglayout.findViewById(R.id.buttonDelChapter);

		// Stored in the field rather than captured, so the Ok handler reads whatever the field
		// holds when it is pressed.
		_Serie_Id = id;
		nameSerie.append(name);
		seasonSerie.append(season);
		chapterSerie.append(chapter);

		final Builder builder = new AlertDialog.Builder(MainActivity.this);

		builder.setView(dialoglayout)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								serie.id = _Serie_Id;
								serie.name = nameSerie.getText().toString();
								// An empty or non-numeric field is refused and nothing is stored.
								try {
									serie.season = Integer.parseInt(seasonSerie.getText().toString());
									serie.chapter = Integer.parseInt(chapterSerie.getText().toString());
								} catch (NumberFormatException e) {
									Toast.makeText(context, "El campo no puede estar vacio.", Toast.LENGTH_SHORT).show();
									return;
								}
								// The update matches by id, as "Eliminar" below does.
								repo.update(serie);
								Toast.makeText(getApplicationContext(),
										name + " ha sido modificada.",
										Toast.LENGTH_LONG).show();
								dialog.cancel();
								// Calling onStart directly rebuilds both lists so they show the
								// new values.
								onStart();
							}
						}
				)
				.setNegativeButton("Eliminar",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, int id) {
								Builder dialogConfim = new AlertDialog.Builder(MainActivity.this);
								dialogConfim.setTitle("Eliminar");
								dialogConfim.setMessage("Confirmar que desea eliminar "	+ name + " ?");
								// The affirmative "Sí" sits on the negative button and "No" on the
								// positive one, which swaps their usual places.
								dialogConfim.setNegativeButton("Sí", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogo1, int id) {
										// Deletes only the row that was clicked, by its id.
										repo.delete(_Serie_Id);
										Toast.makeText(getApplicationContext(),name + " ha sido eliminada.",Toast.LENGTH_LONG).show();
										dialog.cancel();
										onStart();
									}
								});
								dialogConfim.setPositiveButton("No", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogo1, int id) {
										dialog.cancel();
										onStart();
									}
								});
								dialogConfim.show();
							}
						});
		// The button listeners are attached after show(); this works because the views already
		// exist in the inflated layout.
		builder.show();

		//Funciones que controlan los botomnes para aumentar o disminuir temporadas y capitulos.
		btnAddSeason.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				int tmp = GetNumber(seasonSerie);
				// Moving to a new season resets the chapter to 1, e.g. 2x07 becomes 3x01.
				tmp++;
				seasonSerie.setText("");
				seasonSerie.append(String.valueOf(tmp));
				chapterSerie.setText("");
				chapterSerie.append("1");
			}
		});

		btnAddChapter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int tmp = GetNumber(chapterSerie);
				tmp++;
				chapterSerie.setText("");
				chapterSerie.append(String.valueOf(tmp));
			}
		});

		btnDelSeason.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				int tmp = GetNumber(seasonSerie);
				// Season and chapter never go below 1 through these buttons; at 1 the press does
				// nothing.
				if(tmp > 1){
					tmp--;
					seasonSerie.setText("");
					seasonSerie.append(String.valueOf(tmp));
					chapterSerie.setText("");
					chapterSerie.append("1");
				}
			}
		});

		btnDelChapter.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				int tmp = GetNumber(chapterSerie);
				if(tmp > 1){
					tmp--;
					chapterSerie.setText("");
					chapterSerie.append(String.valueOf(tmp));
				}
			}
		});	



	}

	// An empty or non-numeric field counts as 0, so "+" steps it to 1 and "-" leaves it alone.
	private int GetNumber(EditText field) {
		try {
			return Integer.parseInt(field.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// Simple salida de la aplicacion
	public void exit(View v) {
		finish();
	}

	// Accion que reproduce un dialogo sencillo al presionar el boton ADD Serie
	// y permite ingresar el nombre de la Serie que se desea guardar.
	// Una vez ingresado dicho nombre la serie se guarda en la base de datos.
	public void GetDialogSerie() {

		// Boton Agregar Serie
		btnAddSerie = (Button) findViewById(R.id.buttonAddSerie);
		btnAddSerie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Crea un dialogo basico para ingresar el nombre de la serie.
				View dialoglayout = getLayoutInflater().inflate(R.layout.dialog_serie, null);
				final EditText nameSerie = (EditText) dialoglayout.findViewById(R.id.editTextAddSerie);

				final Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setView(dialoglayout).setPositiveButton("Confirmar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								SeriesRepo repoSerie = new SeriesRepo(context);
								Series serie = new Series();
								// The id is not part of the insert values, so the row id comes
								// from the database. The returned id is kept in _Serie_Id.
								serie.id = _Serie_Id;
								serie.name = nameSerie.getText().toString();
								serie.season = 1;
								serie.chapter = 1;

								// Only an exactly empty name is refused; a name made only of
								// spaces is still saved.
								if(serie.name.equals("")){
									Toast.makeText(context, "El campo no puede estar vacio.", Toast.LENGTH_SHORT).show();
								}
								else{
									// SQLiteDatabase.insert returns -1 on failure, and that value
									// would be stored in _Serie_Id too.
									_Serie_Id = repoSerie.insert(serie);
									Toast.makeText(context, serie.name + " guardada.",Toast.LENGTH_SHORT).show(); 
									dialog.cancel();
									onStart();
								}
							}
				});

				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
				
				builder.show();			

			}
		});
	}

	// Accion que reproduce un dialogo sencillo al presionar el boton ADD pelicula
	// y permite ingresar el nombre de la pelicula que se desea guardar.
	// Una vez ingresado dicho nombre la pelicula se guarda en la base de datos.
	public void GetDialogMovie() {

		btnAddMovie = (Button) findViewById(R.id.buttonAddMovie);

		btnAddMovie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Crea un dialogo basico para ingresar el nombre de la pelicula.
				View dialoglayout = getLayoutInflater().inflate(R.layout.dialog_movie, null);
				final EditText nameMovie = (EditText) dialoglayout.findViewById(R.id.editTextAddMovie);
				
				final Builder builder = new AlertDialog.Builder(
						MainActivity.this);

				builder.setView(dialoglayout).setPositiveButton("Confirmar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								FilmsRepo repoFilm = new FilmsRepo(context);
								Films film = new Films();
								film.id  = _Film_Id;
								film.name = nameMovie.getText().toString();		

								if(film.name.equals("")){
									Toast.makeText(context, "El campo no puede estar vacio.", Toast.LENGTH_SHORT).show();
								}
								else{
									_Film_Id = repoFilm.insert(film);
									Toast.makeText(context, film.name + " guardada.",Toast.LENGTH_SHORT).show(); 
									dialog.cancel();
									onStart();
								}

							}
						});

				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(
						InputMethodManager.SHOW_FORCED,
						0);

				builder.show();
				
			}
		});
	}

	// Funcion que obtiene las series creadas en la base de datos.
	public void GetListSeries() {

		SeriesRepo repo = new SeriesRepo(this);
		final ArrayList<SerieData> serieList = repo.getSeriesList();

		final ArrayList<String> listValue = new ArrayList<String>();
		// Sorted by name through SerieData.compareTo, so list positions match the sorted serieList
		// used in the click handler.
		Collections.sort(serieList);

		for (int i = 0; i < serieList.size(); i++) {

			String cap = serieList.get(i).getChapter();
			// Chapters below 10 are zero-padded, e.g. season 2 chapter 5 shows "2x05" and chapter
			// 12 shows "2x12". parseInt throws if the stored chapter is not numeric.
			if (Integer.parseInt(cap) < 10) {
				listValue.add(serieList.get(i).get_Name() + " - "
						+ serieList.get(i).getSeason() + "x0"
						+ serieList.get(i).getChapter());
			} else {
				listValue.add(serieList.get(i).get_Name() + " - "
						+ serieList.get(i).getSeason() + "x"
						+ serieList.get(i).getChapter());
			}

		}

		// Crea un adapter para que las series se muestren en un ListView.
		ArrayAdapter<String> adapterSeries = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listValue) {

			// Forces black text whatever the theme's default colour for list items.
			public View getView(int position, View convertView, ViewGroup parent) {

				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(android.R.id.text1))
				.setTextColor(Color.BLACK);
				return view;
			}
		};

		listSeries.setAdapter(adapterSeries);
		listSeries.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
									int position, long id) {
				// The position indexes serieList directly, which is valid only because listValue
				// was built from it in the same order.
				NewDialogSerie(Integer.parseInt(serieList.get(position)
								.get_Id()), serieList.get(position).get_Name(),
						serieList.get(position).getSeason(), serieList
								.get(position).getChapter());
			}
		});
	}

	// Funcion que obtiene las peliculas de la base de datos.
	public void GetListMovies() {

		FilmsRepo repo = new FilmsRepo(this);
		final ArrayList<FilmData> filmList = repo.getFilmList();

		final ArrayList<String> listName = new ArrayList<String>();
		final ArrayList<Integer> listID = new ArrayList<Integer>();
		final ArrayList<String> listIMG = new ArrayList<String>();
		// Sorting happens before the parallel lists are filled, so listName, listID and listIMG
		// share indexes with the displayed rows.
		Collections.sort(filmList);

		// Se guarda cada parametro de la clase FilmDATA para poder pasarla como
		// extra del nuevo Intent que crea la nueva
		// activity para la pelicula que se este cliqueando.
		for (int i = 0; i < filmList.size(); i++) {
			listName.add(filmList.get(i).get_Name());
			listID.add(Integer.valueOf(filmList.get(i).get_Id()));
			listIMG.add(filmList.get(i).getImg());
		}

		// Crea un adapter para que las peliculas se muestren en un ListView.
		ArrayAdapter<String> adapterPeliculas = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listName) {

			public View getView(int position, View convertView, ViewGroup parent) {

				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(android.R.id.text1))
						.setTextColor(Color.BLACK);
				return view;
			}
		};

		listFilms.setAdapter(adapterPeliculas);
		listFilms.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				String value = (String) listFilms.getItemAtPosition(position);
				NewIntentFilm(value, listID.get(position), listIMG.get(position));
			}
		});

	}

}
