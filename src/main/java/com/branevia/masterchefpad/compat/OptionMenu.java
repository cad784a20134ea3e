package com.branevia.masterchefpad.compat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of MenuEntry rows shown next to an anchor view. The rows are laid out in the given
 * orientation (0 = side by side, 1 = stacked), each row showing the entry's icon above its title.
 * A click on a row is passed to the SelectionListener; the listener decides whether to dismiss.
 */
public class OptionMenu extends PopupHelper {

	final List<MenuEntry> entries = new ArrayList<MenuEntry>();
	SelectionListener selectionListener;
	private LinearLayout rowContainer;

	public OptionMenu(Context context, int orientation) {
		super(context);
		rowContainer = new LinearLayout(context);
		rowContainer.setOrientation(orientation);
		rowContainer.setBackgroundColor(Color.WHITE);
		setContentView(rowContainer);
	}

	public void addItem(MenuEntry entry) {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		StateListDrawable rowBackground = new StateListDrawable();
		rowBackground.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(Color.LTGRAY));
		rowBackground.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));

		TextView row = new TextView(context);
		row.setText(entry.getTitle());
		row.setTextColor(Color.BLACK);
		row.setGravity(Gravity.CENTER);
		row.setCompoundDrawablesWithIntrinsicBounds(null, entry.getIcon(), null, null);
		row.setPadding(padding, padding, padding, padding);
		row.setBackgroundDrawable(rowBackground);
		row.setSelected(entry.isSelected());
		row.setOnClickListener(new MenuRowClickListener(this, entries.size()));
		entries.add(entry);
		rowContainer.addView(row);
	}

	public void setOnItemSelectedListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	public void setOnDismissListener(ActionCallback callback) {
		setOnDismissListener(new MenuDismissListener(callback));
	}

	public void show(View anchor) {
		show();
		popupWindow.showAsDropDown(anchor);
	}

	// Marks the row at index as the selected one and clears the mark on the others
	public void setSelectedIndex(int index) {
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).setSelected(i == index);
			rowContainer.getChildAt(i).setSelected(i == index);
		}
	}

	// Clears the selection and closes the menu, so it opens fresh next time
	public void reset() {
		setSelectedIndex(-1);
		dismiss();
	}
}
