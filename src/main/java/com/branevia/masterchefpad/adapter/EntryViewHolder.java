/*
 * Looks up the text views and the two clickable containers of one list_item row once.
 * SlideListAdapter then reuses them on recycled rows.
 */
package com.branevia.masterchefpad.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevia.masterchefpad.R;

class EntryViewHolder {
	public TextView description;
	public TextView quantity;
	public TextView subtotal;
	public TextView sentText;
	public ViewGroup contentHolder;
	public ViewGroup deleteHolder;

	EntryViewHolder(View view) {
		description = (TextView) view.findViewById(R.id.descript);
		quantity = (TextView) view.findViewById(R.id.qty);
		subtotal = (TextView) view.findViewById(R.id.sub);
		sentText = (TextView) view.findViewById(R.id.sent);
		// The description is drawn fake-bold at 16 scaled pixels, applied only when the holder is
		// created.
		description.getPaint().setFakeBoldText(true);
		description.setTextSize(16f);
		contentHolder = (ViewGroup) view.findViewById(R.id.holder);
		deleteHolder = (ViewGroup) view.findViewById(R.id.deholder);
	}
}
