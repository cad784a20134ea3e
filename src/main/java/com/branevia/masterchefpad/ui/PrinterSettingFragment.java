/*
 * Shows the printer choice screen. It inflates the settings layout, finds the spinner, fills it
 * from the checkto string array and preselects the index saved under the check-action preference.
 * The spinner's listener writes later choices back to that same preference. bindViews must run
 * before loadPrinterSettings, because the latter uses the spinner field it sets.
 */
package com.branevia.masterchefpad.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;

public class PrinterSettingFragment extends Fragment {

	private ArrayAdapter printerAdapter;

	private Spinner printerSpinner;

	int selectedPosition = 0;

	private TextView checkPrintText;



	/**
	 * Package-visible so PrinterSpinnerSelectListener can reach a context through it; set in
	 * onCreateView before the spinner gets its listener.
	 */
	View rootView;



	private void loadPrinterSettings() {

		String checkTo = "";

		String showTo = "";

		String payTo = "";

		SharedPreferences sp = rootView.getContext().getSharedPreferences(

		CommonUtils.PREFERENCE_NAME, 0);

		int checkSpinner = 5;

		// Of the three stored values, only checkTo decides which entry is selected.
		checkTo = sp.getString(CommonUtils.CHECK_ACTION, null);

		showTo = sp.getString(CommonUtils.SHOW_ACTION, null);

		payTo = sp.getString(CommonUtils.PAY_ACTION, null);

		// Without a stored choice the last entry is selected
		if (checkTo == null) {

			checkSpinner = 5;

		} else {

			// A stored value that is not an integer makes parseInt throw NumberFormatException
			// here.
			checkSpinner = Integer.parseInt(checkTo);

		}

		printerAdapter = ArrayAdapter.createFromResource(rootView.getContext(),

		R.array.checkto, android.R.layout.simple_spinner_item);

		printerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		printerSpinner.setAdapter(this.printerAdapter);

		printerSpinner.setOnItemSelectedListener(new PrinterSpinnerSelectListener(this));

		// The index must fall inside the checkto array; the default of 5 needs at least six
		// entries.
		printerSpinner.setSelection(checkSpinner, true);

	}

	private void bindViews() {

		printerSpinner = (Spinner) rootView.findViewById(R.id.PrinterSpinner);

		checkPrintText = (TextView) rootView.findViewById(R.id.CheckPrintText);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.settings, container, false);

		bindViews();

		loadPrinterSettings();

		return rootView;

	}

}
