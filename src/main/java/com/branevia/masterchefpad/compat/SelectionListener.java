package com.branevia.masterchefpad.compat;

// Receives a pick in an OptionMenu: the row index and the picked entry's id
public interface SelectionListener {
	void onSelected(OptionMenu menu, int index, int id);
}
