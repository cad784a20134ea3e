/*
 * Opens a confirmation dialog for deleting one SlideListAdapter row. OK goes to
 * ConfirmClickListener and Cancel to CancelClickListener.
 */
package com.branevia.masterchefpad.adapter;

import android.view.View;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.DialogAnimation;

class DeleteClickListener implements View.OnClickListener {
	final SlideListAdapter owner;
	private final int position;

	DeleteClickListener(SlideListAdapter owner, int pos) {
		this.owner = owner;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		// Both button listeners receive this same dialog instance so either can dismiss it. The
		// position is the one captured when getView bound this listener.
		CompatAlertDialog dialog = CompatAlertDialog.create(owner.context);
		dialog.setTitleText("Master Chef Infomation")
				.setMessage("are you sure to delete this Items")
				.setIcon(owner.context.getResources().getDrawable(R.drawable.custno))
				.setCancelOnTouchOutside(false).setDuration(700)
				.setAnimation(DialogAnimation.Slidetop).setPositiveButton("OK", true)
				.setNegativeButton("Cancel", true)
				.setPositiveButton(new ConfirmClickListener(this, position, dialog))
				.setNegativeButton(new CancelClickListener(this, dialog))
				.show();
	}
}
