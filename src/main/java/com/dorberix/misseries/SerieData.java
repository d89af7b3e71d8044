/*
 * Carries one stored series row with every column kept as text, filled through the put methods and
 * read through the getters; rows order by name.
 */
package com.dorberix.misseries;

public class SerieData implements Comparable<SerieData>{
	
	public String id = null;
	public String name = null;
	public String season = null;
	public String chapter = null;
	
	public void putId(String id){
		this.id = id;
	}
	
	public void putName(String name){
		this.name = name;
	}
	
	public void putSeason(String season){
		this.season = season;
	}
	
	public void putChapter(String chapter){
		this.chapter = chapter;
	}
	
	public String get_Id(){
		return id;
	}
	
	public String get_Name(){
		return name;
	}
	
	public String getSeason(){
		return season;
	}
	
	public String getChapter(){
		return chapter;
	}
	
	@Override
	public int compareTo(SerieData s){
		// A null name becomes the text "null" and sorts as such; comparison goes by character
		// code, so uppercase names come before lowercase.
		String a = String.valueOf(this.get_Name());
		String b = String.valueOf(s.get_Name());
		return a.compareTo(b);
	}	
}
