package com.branevia.masterchefpad.compat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A menu behind the activity's screen. attachToActivity moves the screen into this view. A swipe to
 * the right shows the left list and a swipe to the left the right list, while the screen shrinks to
 * scaleValue and moves aside. Touches that are not such a swipe reach the screen as before. While
 * the menu is open, a swipe or a touch on the shrunk screen closes it.
 */
public class SideMenu extends FrameLayout {

	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;
	private static final int TOUCH_SCROLL = 2;
	private static final int TOUCH_CLOSE = 3;

	private LinearLayout leftMenu;
	private LinearLayout rightMenu;
	private View activityContent;
	private SideMenuListener menuListener;
	private float scaleValue = 0.5f;
	private boolean opened;
	private int touchSlop;
	private int touchMode;
	private float downX;
	private float downY;

	public SideMenu(Context context) {
		super(context);
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
				getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		leftMenu = new LinearLayout(context);
		leftMenu.setOrientation(LinearLayout.VERTICAL);
		leftMenu.setVisibility(View.GONE);
		FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftParams.leftMargin = margin;
		addView(leftMenu, leftParams);

		rightMenu = new LinearLayout(context);
		rightMenu.setOrientation(LinearLayout.VERTICAL);
		rightMenu.setVisibility(View.GONE);
		FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightParams.rightMargin = margin;
		addView(rightMenu, rightParams);
	}

	public void setBackground(int resId) {
		setBackgroundResource(resId);
	}

	// Moves the activity's screen out of the window's decor view into this view, which takes its place
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		activityContent = decor.getChildAt(0);
		decor.removeViewAt(0);
		addView(activityContent);
		decor.addView(this, 0);
	}

	public void setMenuListener(SideMenuListener listener) {
		this.menuListener = listener;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	// direction 0 puts the item in the left list, 1 in the right list
	public void addMenuItem(SideMenuItem item, int direction) {
		if (direction == 0) {
			leftMenu.addView(item);
		} else {
			rightMenu.addView(item);
		}
	}

	public void closeMenu() {
		leftMenu.setVisibility(View.GONE);
		rightMenu.setVisibility(View.GONE);
		scaleContent(1f);
		opened = false;
		menuListener.onClosed();
	}

	// Puts the screen back at full size at once, with both lists hidden
	public void resetMenu() {
		leftMenu.setVisibility(View.GONE);
		rightMenu.setVisibility(View.GONE);
		activityContent.setScaleX(1f);
		activityContent.setScaleY(1f);
		opened = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			touchMode = TOUCH_NONE;
			if (opened && isOnContent(event)) {
				touchMode = TOUCH_CLOSE;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUCH_NONE) {
				float dx = Math.abs(event.getX() - downX);
				float dy = Math.abs(event.getY() - downY);
				if (dx > touchSlop && dx > dy) {
					touchMode = TOUCH_SWIPE;
					cancelChildTouch(event);
				} else if (dy > touchSlop) {
					touchMode = TOUCH_SCROLL;
				}
			}
			if (touchMode == TOUCH_SWIPE || touchMode == TOUCH_CLOSE) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchMode == TOUCH_CLOSE || (touchMode == TOUCH_SWIPE && opened)) {
				closeMenu();
				return true;
			}
			if (touchMode == TOUCH_SWIPE) {
				openMenu(event.getX() > downX ? 0 : 1);
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private void openMenu(int direction) {
		if (direction == 0) {
			leftMenu.setVisibility(View.VISIBLE);
			activityContent.setPivotX(getWidth() * 1.5f);
		} else {
			rightMenu.setVisibility(View.VISIBLE);
			activityContent.setPivotX(getWidth() * -0.5f);
		}
		activityContent.setPivotY(getHeight() * 0.5f);
		scaleContent(scaleValue);
		opened = true;
		menuListener.onOpened();
	}

	private void scaleContent(float scale) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(activityContent, "scaleX", scale),
				ObjectAnimator.ofFloat(activityContent, "scaleY", scale));
		animatorSet.setDuration(250);
		animatorSet.start();
	}

	private boolean isOnContent(MotionEvent event) {
		Rect bounds = new Rect();
		activityContent.getHitRect(bounds);
		return bounds.contains((int) event.getX(), (int) event.getY());
	}

	// Takes the touch from the views under the finger, so the swipe does not click them
	private void cancelChildTouch(MotionEvent event) {
		MotionEvent cancel = MotionEvent.obtain(event);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}
}
