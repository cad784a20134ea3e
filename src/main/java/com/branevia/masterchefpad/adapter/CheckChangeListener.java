/*
 * Records each check-box toggle in CheckItemAdapter's checkedStates map. It stores the value under
 * the row position captured when the row was bound.
 */
package com.branevia.masterchefpad.adapter;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CheckItemAdapter adapter;
	private final int position;

	CheckChangeListener(CheckItemAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.checkedStates.put(position, isChecked);
	}
}
