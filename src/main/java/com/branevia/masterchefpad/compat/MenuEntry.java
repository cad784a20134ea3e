/*
 * Holds a menu item's id, title and icon, fixed at construction, plus a selected flag that callers
 * may change.
 */
package com.branevia.masterchefpad.compat;

import android.graphics.drawable.Drawable;

public class MenuEntry {
	private Drawable icon;
	private String title;
	private boolean selected;
	private int id = -1;
	public MenuEntry(){
		// Defaults to id -1 with no title or icon.
		this(-1,null,null);
	}
	public MenuEntry(int id,String title,Drawable icon){
		this.title = title;
		this.icon = icon;
		this.id = id;
	}
	
	public int getId(){
		return id;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	
	/**
	 * @return the icon
	 */
	public Drawable getIcon() {
		return icon;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
}
