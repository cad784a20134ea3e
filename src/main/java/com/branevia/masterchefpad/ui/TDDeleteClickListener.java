/*
 * Replaces the current dialog with a delete confirmation. It builds a new dialog whose OK button
 * runs TDDeleteConfirmClickListener and whose cancel button runs TDDeleteCancelClickListener, then
 * dismisses the dialog this listener was created with.
 */
package com.branevia.masterchefpad.ui;

import android.content.Context;
import android.view.View;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.DialogAnimation;

class TDDeleteClickListener implements View.OnClickListener {

	final TDActivity activity;

	private final CompatAlertDialog dialog;



	TDDeleteClickListener(TDActivity tDActivity, CompatAlertDialog compatAlertDialog) {

		this.activity = tDActivity;

		this.dialog = compatAlertDialog;

	}



	@Override
	public void onClick(View v) {

		try {

			CompatAlertDialog cDialog = CompatAlertDialog.create((Context) activity);

			// Button texts are set first and the click listeners after them; both listeners get
			// the new dialog so they can close it.
			cDialog.setTitleText(activity.getString(R.string.msg_info_title))

					.setMessage(activity.getString(R.string.msg_delete_item))

					.setIcon(activity.getResources().getDrawable(R.drawable.custno))

					.setCancelOnTouchOutside(false)

					.setDuration(700)

					.setAnimation(DialogAnimation.Slidetop)

					.setPositiveButton(activity.getString(R.string.ok), true)

					.setNegativeButton(activity.getString(R.string.cancel), true)

					.setPositiveButton(new TDDeleteConfirmClickListener(this, cDialog))

					.setNegativeButton(new TDDeleteCancelClickListener(this, cDialog))

					.show();

		} catch (Exception ex) {

			// A failure while building the confirmation is only logged.
			ex.printStackTrace();

		}

		// Runs whether or not the confirmation was shown, so a failed build leaves no dialog open.
		dialog.dismiss();

	}

}
