/*
 * Opens the map screen with a route from the shop address saved in shared preferences to the
 * activity's current address.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.branevia.masterchefpad.base.CommonUtils;

class MapNavigateClickListener implements View.OnClickListener {

	final TDActivity activity;



	MapNavigateClickListener(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onClick(View v) {

		SharedPreferences sharedPreferences = activity.getSharedPreferences(

		CommonUtils.PREFERENCE_NAME, 0);



		// Missing keys default to empty strings, so a partly filled address still gives a string,
		// with extra spaces where parts are absent.
		String address = sharedPreferences.getString(CommonUtils.ADDRESS_KEY, "");

		String city = sharedPreferences.getString(CommonUtils.CITY_KEY, "");

		String state = sharedPreferences.getString(CommonUtils.STATE_KEY, "");

		String zip = sharedPreferences.getString(CommonUtils.ZIP_KEY, "");

		Intent mIntent = new Intent();

		// Each stored part is trimmed and the parts are joined with single spaces in address,
		// city, state, zip order.
		mIntent.putExtra("from", new StringBuilder(

		String.valueOf(address.trim())).append(" ").append(city.trim()).append(" ")

				.append(state.trim()).append(" ").append(zip.trim()).toString());

		// The destination joins sAddress and sAltAddress with one space and is not trimmed; a null
		// value appears as the text "null".
		mIntent.putExtra("to", new StringBuilder(

		String.valueOf(activity.sAddress)).append(" ").append(activity.sAltAddress).toString());

		mIntent.setClass(activity, MapActivity.class);

		activity.startActivityForResult(mIntent, 0);

	}

}
