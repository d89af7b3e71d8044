package com.dorberix.misseries;

/**
 * Capa de informacion
 * Contiene la informacion que se almacenara en la tabla de la base de datos.
 */
public class FilmData implements Comparable<FilmData>{

  /**
   * Fields hold raw column text; id is kept as a String straight from the cursor.
   */
  public String id = null;
  public String name = null;
  public String img = null;

  public void putId(String id){
    this.id = id;
  }

  public void putName(String name){
    this.name = name;
  }

  public void putImg(String img){
    this.img = img;
  }

  public String get_Id(){
    return id;
  }

  public String get_Name(){
    return name;
  }

  public String getImg(){
    return img;
  }

  /**
   * Compara las peliculas por nombre.
   */
  @Override
  public int compareTo(FilmData f) {
    // String.valueOf turns a null name into "null", so films without a name sort as that text
    // instead of throwing.
    String thisName = String.valueOf(this.get_Name());
    String thatName = String.valueOf(f.get_Name());
    // Comparison is case-sensitive, so uppercase names sort before lowercase ones.
    return thisName.compareTo(thatName);
  }
}
