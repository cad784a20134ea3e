package com.branevia.masterchefpad.compat;

import android.widget.PopupWindow;

// Runs an OptionMenu's ActionCallback when its popup is dismissed
class MenuDismissListener implements PopupWindow.OnDismissListener {

	final ActionCallback callback;

	MenuDismissListener(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDismiss() {
		callback.onAction();
	}
}
