/*
 * Builds the whole row in its constructor: a horizontal, vertically centred layout holding an icon
 * and white title text.
 */
package com.branevia.masterchefpad.compat;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// A clickable SideMenu row: an icon followed by a title
public class SideMenuItem extends LinearLayout {

	public SideMenuItem(Context context, int iconRes, String title) {
		super(context);
		// unit is 10dp in pixels. At a density of 2 it is 20 px, giving 20 px padding and a 60 by
		// 60 px icon.
		int unit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(unit, unit, unit, unit);
		setClickable(true);

		ImageView iconView = new ImageView(context);
		iconView.setImageResource(iconRes);
		addView(iconView, new LinearLayout.LayoutParams(unit * 3, unit * 3));

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		// Taken as scaled pixels, the default unit of setTextSize.
		titleView.setTextSize(18);
		titleView.setPadding(unit, 0, 0, 0);
		addView(titleView);
	}
}
