/*
 * Tag object holding a checklist row's title and check box views.
 */
package com.branevia.masterchefpad.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
	public TextView title = null;
	public CheckBox checkBox = null;
	public Object data = null;
}
