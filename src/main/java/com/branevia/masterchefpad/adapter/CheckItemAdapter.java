/*
 * Binds ChecklistItem entries to rows that show a title and a check box. Each row's checked state
 * lives in a position-keyed map, not in the recycled views. getView reads that map to set the box,
 * and CheckChangeListener writes toggles back into it, so a row shows the same state when it
 * scrolls back into view.
 */
package com.branevia.masterchefpad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branevia.masterchefpad.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckItemAdapter extends BaseAdapter {
	private Context context = null;
	private List items = null;
	/**
	 * Maps an Integer row position to a Boolean. CheckChangeListener writes into this map
	 * directly.
	 */
	Map checkedStates;

	public CheckItemAdapter(Context c, List i) {
		this.checkedStates = new HashMap();
		this.items = i;
		this.context = c;
		setAllChecked(false);
	}

	/**
	 * Stores c for every index of items. items must be non-null because its size is read here.
	 */
	public void setAllChecked(boolean c) {
		for (int i = 0; i < this.items.size(); i++) {
			checkedStates.put(i, Boolean.valueOf(c));
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup convertedView = null;
		if (convertView == null) {
			convertedView = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.listview_item_layout, parent, false);
		} else {
			convertedView = (ViewGroup) convertView;
		}
		ChecklistItem entry = (ChecklistItem) items.get(position);
		boolean isCheckable = entry.isCheckable();
		TextView textView = (TextView) convertedView
				.findViewById(R.id.tvTitle);
		textView.setText(entry.getTitle());
		CheckBox cb = (CheckBox) convertedView
				.findViewById(R.id.cbCheckBox);
		// The fresh listener is attached before setChecked, so the call below writes this
		// position's own value back. Otherwise a recycled view's old listener would fire for its
		// previous position.
		cb.setOnCheckedChangeListener(new CheckChangeListener(this, position));
		if (!isCheckable) {
			cb.setVisibility(View.GONE);
			// Non-checkable rows hide the box. Unchecking it also stores false for this position
			// through the listener.
			cb.setChecked(false);
		} else {
			cb.setVisibility(View.VISIBLE);
			if (null == checkedStates.get(position)) {
				checkedStates.put(position, false);
			}
			cb.setChecked((Boolean) checkedStates.get(position));
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.checkBox = cb;
			viewHolder.title = textView;
			// The ViewHolder tag is set only on checkable rows.
			convertedView.setTag(viewHolder);
		}
		return convertedView;
	}
}
