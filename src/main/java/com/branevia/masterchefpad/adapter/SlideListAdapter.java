/*
 * Shows OrderItem entries, each wrapped in a SlideView with description, quantity, subtotal and
 * sent time. The language mode picks descriptEn or descriptCn both for display and for spotting
 * modifier rows. voidAll, removeOrVoid and removeAll edit the caller's list in place and then call
 * notifyDataSetChanged. A content click leads through DeleteClickListener's dialog to
 * removeOrVoid(position, false).
 */
package com.branevia.masterchefpad.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.SlideView;

import java.util.List;

/**
 * Lists OrderItem rows inside sliding views. A modifier row is one whose description contains "->"
 * (descriptCn in LANG_CN mode), and it follows its main item directly.
 */
public class SlideListAdapter extends BaseAdapter {
	Context context = null;
	private List entries = null;
	/**
	 * This is the row currently slid open, kept up to date by SlideListener.
	 */
	SlideView openedView;
	/**
	 * Read once in the constructor. It picks which description field is shown and tested for "->".
	 */
	String mode = "";
	private EntryViewHolder holder;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	public SlideListAdapter(Context c, List i) {
		this.context = c;
		this.entries = i;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
		mode = sharedPreferences.getString(CommonUtils.LANGUAGE_KEY, null);
	}

	/**
	 * Drops unsent entries (those with empty sent). Sent entries stay, marked "Del" when
	 * sent is "00:00:00" and "Void" otherwise, with sent cleared.
	 */
	public void voidAll() {
		// Example with [A unsent, B sent "12:00:01", C unsent] and size 3. i=0 removes A. i=1 maps
		// to index 0, so B becomes "Void". i=2 maps to index 1 and removes C, leaving [B].
		int size = entries.size();
		for (int i = 0; i < size; i++) {
			// shift the index back by the number of entries already removed
			int index = i - (size - entries.size());
			OrderItem entry = (OrderItem) entries.get(index);
			if (CommonUtils.isEmptyString(entry.sent)) {
				entries.remove(index);
			} else {
				if ("00:00:00".equals(entry.sent)) {
					entry.qty = "Del";
				} else {
					entry.qty = "Void";
				}
				entry.sent = "";
				entries.set(index, entry);
			}
		}
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int postion){
		this.selectedPosition = postion;
	}
	/**
	 * Deletes (isVoid false) or voids (isVoid true) the row at position. A modifier row is handled
	 * alone. A main row also takes the unbroken run of modifiers right after it, stopping at the
	 * first non-modifier. size is the length before any change.
	 */
	public void removeOrVoid(int position, boolean isVoid) {
		int size = entries.size();
		OrderItem entry = (OrderItem) entries.get(position);
		// The row's own test reads the description of the mode, as the loops below do.
		if ((mode.equals(CommonUtils.LANG_CN) ? entry.descriptCn : entry.descriptEn).contains("->")) {
			if (isVoid) {
				entry.qty = "Void";
				entry.sent = "";
				entries.set(position, entry);
			} else {
				entries.remove(position);
			}
		} else if (isVoid) {
			entry.qty = "Void";
			entry.sent = "";
			entries.set(position, entry);

			// Nothing is removed in the void branch, so i indexes the list directly.
			if (mode.equals(CommonUtils.LANG_EN)) {
				for (int i = position + 1; i < size; i++) {
					if (((OrderItem) entries.get(i)).descriptEn
							.contains("->")) {
						OrderItem modifier = (OrderItem) entries.get(i);
						modifier.qty = "Void";
						modifier.sent = "";
						entries.set(i, modifier);
					} else {
						break;
					}
				}
			}

			if (mode.equals(CommonUtils.LANG_CN)) {
				for (int i = position + 1; i < size; i++) {
					if (((OrderItem) entries.get(i)).descriptCn
							.contains("->")) {
						OrderItem modifier = (OrderItem) entries.get(i);
						modifier.qty = "Void";
						modifier.sent = "";
						entries.set(i, modifier);
					} else {
						break;
					}
				}
			}

		} else {
			entries.remove(position);

			// After the main row is removed, original index i sits at i minus the rows removed so
			// far. Example: with size 5 and position 1, i=2 reads index 1. If that row is removed,
			// i=3 also reads index 1.
			if (mode.equals(CommonUtils.LANG_EN)) {
				for (int i = position + 1; i < size; i++) {
					if (((OrderItem) entries.get(i - (size - entries.size())))
							.descriptEn.contains("->")) {
						entries.remove(i - (size - entries.size()));
					} else {
						break;
					}
				}
			}

			if (mode.equals(CommonUtils.LANG_CN)) {
				for (int i = position + 1; i < size; i++) {
					if (((OrderItem) entries.get(i - (size - entries.size())))
							.descriptCn.contains("->")) {
						entries.remove(i - (size - entries.size()));
					} else {
						break;
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	public void removeAll() {
		int size = entries.size();
		// i always equals the count already removed, so each pass removes index 0.
		for (int i = 0; i < size; i++) {
			entries.remove(i - (size - entries.size()));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView must be a SlideView built by this adapter, with an EntryViewHolder
		// tag.
		SlideView slideView = (SlideView) convertView;
		// A new row gets a SlideView wrapping list_item, a holder and a SlideListener. A recycled
		// row reuses its tagged holder.
		if (slideView == null) {
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.list_item, null);
			slideView = new SlideView(context);
			slideView.setContentView(itemView);
			holder = new EntryViewHolder(slideView);
			slideView.setOnSlideListener(new SlideListener(this));
			slideView.setTag(holder);
		} else {
			holder = (EntryViewHolder) slideView.getTag();
		}
		
		// Only selectedPosition gets lemonchiffon; other rows are reset to white because views are
		// recycled.
		if (position == selectedPosition) {
			slideView.setSelected(true);
			slideView.setPressed(true);
			slideView.setBackgroundColor(context.getResources().getColor(R.color.lemonchiffon));
		}else{
			slideView.setBackgroundColor(Color.WHITE);
		}
		OrderItem entry = (OrderItem) entries.get(position);

		if (mode.equals(CommonUtils.LANG_EN)) {
			holder.description.setText(entry.descriptEn);
		}

		if (mode.equals(CommonUtils.LANG_CN)) {
			holder.description.setText(entry.descriptCn);
		}

		holder.quantity.setText(entry.qty);
		holder.subtotal.setText(entry.sub);
		holder.sentText.setText(entry.sent);
		// Listeners are rebuilt on every bind so they carry the current position. Content clicks
		// open the delete confirmation, and deleteHolder clicks open the information dialog.
		holder.contentHolder
				.setOnClickListener(new DeleteClickListener(this, position));
		holder.deleteHolder.setOnClickListener(new InfoClickListener(this));
		return slideView;
	}

}
