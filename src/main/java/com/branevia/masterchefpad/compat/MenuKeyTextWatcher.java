/*
 * Sends the whole current text to TDActivity.searchItemNo after each edit that
 * CommonUtils.isEmptyString does not reject, and logs the before and during callbacks.
 */
package com.branevia.masterchefpad.compat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.ui.TDActivity;

public class MenuKeyTextWatcher implements TextWatcher {

	Context context;
	
	public MenuKeyTextWatcher(Context context){
		this.context = context;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Log.e("MenuKeyTextWatcher.java", "beforeTextChanged " + "User input: " + s + " start:" + start + " count:" + count + " after:" + after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.e("MenuKeyTextWatcher.java", "onTextChanged " + "User input: " + s + " start:" + start + " count:" + count + " before:" + before);
		
		// The cast runs before the empty check, so a context that is not a TDActivity throws
		// ClassCastException on any change.
		TDActivity activity = (TDActivity)context;
		
		// Clearing the field sends no search.
		if (!CommonUtils.isEmptyString(s.toString())) {
			activity.searchItemNo(s.toString());
		}
	}
}
