/*
 * CompatAlertDialog attaches this at construction; on each show it reveals parentPanel, stores
 * Slidetop into the dialog when no animation was chosen, then hands that animation to
 * applyAnimation.
 */
package com.branevia.masterchefpad.compat;

import android.content.DialogInterface;
import android.view.View;

// Plays the dialog's animation on show, Slidetop by default
class DialogShowListener implements DialogInterface.OnShowListener {
	
	final CompatAlertDialog dialog;
	
	DialogShowListener(CompatAlertDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		this.dialog.parentPanel.setVisibility(View.VISIBLE);
		if(this.dialog.animation == null) {
			this.dialog.animation = DialogAnimation.Slidetop;
		}
		this.dialog.applyAnimation(this.dialog.animation);
	}
}
