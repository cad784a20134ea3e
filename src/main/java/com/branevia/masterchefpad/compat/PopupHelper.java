/*
 * Base for popups built on one PopupWindow: the constructor installs a PopupTouchListener so an
 * outside touch dismisses it, and show() runs the prepare() hook and then applies a fixed setup of
 * wrap-content size, touchable, focusable and outside-touchable. show() only configures the window
 * and does not put it on screen.
 */
package com.branevia.masterchefpad.compat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper {

	protected Context context;
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;
	
	/**
	 * Null means show() substitutes an empty BitmapDrawable.
	 */
	protected Drawable background = null;
	protected View contentView;

	public PopupHelper(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		this.popupWindow.setOnDismissListener(onDismissListener);
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
		popupWindow.setContentView(contentView);
	}
	
	protected void prepare() {
		
	}

	protected void show() {
		// setContentView must come first; otherwise show() throws IllegalStateException before
		// changing anything.
		if (contentView == null)
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		// This runs before background is read, so a subclass can set background here.
		prepare();
		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
	}

	protected void onDismiss() {

	}
	
}
