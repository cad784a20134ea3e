package com.branevia.masterchefpad.compat;

import android.view.View;

// Passes a click on an OptionMenu row to the menu's SelectionListener with the row's entry id
class MenuRowClickListener implements View.OnClickListener {

	final OptionMenu menu;
	private final int index;

	MenuRowClickListener(OptionMenu menu, int index) {
		this.menu = menu;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		menu.selectionListener.onSelected(menu, index, menu.entries.get(index).getId());
	}
}
