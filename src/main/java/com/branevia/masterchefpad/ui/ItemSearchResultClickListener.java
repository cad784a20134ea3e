/*
 * Handles a tap on an item search result. It takes the item number at the tapped position from the
 * activity's hintItem array, builds a fooditem query for that number and sends it on a new thread.
 * hintItem must line up with the list's rows.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.AdapterView;

import com.branevia.masterchefpad.base.CommonUtils;

class ItemSearchResultClickListener implements AdapterView.OnItemClickListener {

	final TDActivity activity;



	ItemSearchResultClickListener(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		activity.iList = 11;

		// Quotes in the item number are doubled so they stay inside the SQL literal
		String dbquery = "select itemno,ename,Price,etname,open,chef,fire,sushi,bar,other1,other2 from fooditem where itemno = '" + String.valueOf(activity.hintItem[position]).replace("'", "''") + "'";

		// The message is three fields joined by the not-equal separator: a leading "0", the
		// literal "DBPath" and the query text.
		String msgInfo = "0" + CommonUtils.SYMBOL_NOT_EQUAL + "DBPath" + CommonUtils.SYMBOL_NOT_EQUAL + dbquery;

		activity.appUtil.encodeMessage(msgInfo);

		new Thread(activity.appUtil.sendRunnable).start();

	}

}
