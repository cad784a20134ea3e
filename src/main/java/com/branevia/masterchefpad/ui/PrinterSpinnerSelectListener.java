/*
 * Saves the printer spinner's chosen position under the check-action preference, as the digit of
 * that position, so PrinterSettingFragment can preselect it next time.
 */
package com.branevia.masterchefpad.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.branevia.masterchefpad.base.CommonUtils;

class PrinterSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	final PrinterSettingFragment fragment;



	PrinterSpinnerSelectListener(PrinterSettingFragment printerSettingFragment) {

		this.fragment = printerSettingFragment;

	}



	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {

		// The context comes from the fragment's root view, which onCreateView sets before the
		// spinner can report a choice.
		SharedPreferences sp = this.fragment.rootView.getContext().getSharedPreferences(

		CommonUtils.PREFERENCE_NAME, 0);

		SharedPreferences.Editor editor = sp.edit();

		// Positions 0 to 5 are stored as their digit. Any other position writes nothing, but the
		// editor is still committed.
		switch (position) {

		case 0:

			editor.putString(CommonUtils.CHECK_ACTION, "0");

			break;

		case 1:

			editor.putString(CommonUtils.CHECK_ACTION, "1");

			break;

		case 2:

			editor.putString(CommonUtils.CHECK_ACTION, "2");

			break;

		case 3:

			editor.putString(CommonUtils.CHECK_ACTION, "3");

			break;

		case 4:

			editor.putString(CommonUtils.CHECK_ACTION, "4");

			break;

		case 5:

			editor.putString(CommonUtils.CHECK_ACTION, "5");

			break;

		}

		// commit writes to storage synchronously, so the choice is saved by the time this method
		// returns.
		editor.commit();

	}



	/**
	 * Clearing the selection keeps the stored value as it was.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {



	}

}
