/*
 * A home screen fragment that inflates the home layout and wires the dining and TD buttons to
 * listeners that open the login dialog. It then routes that dialog's result. On a successful
 * result, the "view" extra picks the next activity, which starts with the user name before the
 * host activity finishes. Result code 2 just finishes the host activity.
 */
package com.branevia.masterchefpad.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branevia.masterchefpad.R;

public class HomeFragment extends Fragment {

	/**
	 * Set in onCreateView so the button listeners can reach a context; it stays null until the
	 * view has been created.
	 */
	View rootView;

	private void setupButtons() {
		rootView.findViewById(R.id.btnDining).setOnClickListener(new DiningClickListener(this));

		rootView.findViewById(R.id.btnTD).setOnClickListener(new TDClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home, container, false);
		setupButtons();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 with data is the success result from DialogActivity. A Back (no data) does nothing.
		if (resultCode == 0 && data != null) {
			Bundle e = data.getExtras();
			String ev = e.getString("view");
			String user = e.getString("user");
			e.getString("userId");
			if (!"".equals(ev)) {
				final Intent in = new Intent();
				if (ev.equals("dining")) {
					in.setClass(rootView.getContext(), TableActivity.class);
				}
				if (ev.equals("TD")) {
					in.setClass(rootView.getContext(), TDActivity.class);
				}
				if (ev.equals("Report")) {
					in.setClass(rootView.getContext(), SettingActivity.class);
				}
				// "Report" and "Setting" both lead to SettingActivity.
				if (ev.equals("Setting")) {
					in.setClass(rootView.getContext(), SettingActivity.class);
				}
				in.putExtra("user", user);
				startActivityForResult(in, 0);
				((Activity) rootView.getContext()).finish();
			}

		}

		if (resultCode == 2) {
			getActivity().finish();
		}

	}

}
