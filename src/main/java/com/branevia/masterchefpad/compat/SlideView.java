package com.branevia.masterchefpad.compat;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A list row that slides sideways. Its content is laid out wider than the row by holderWidth, so
 * the part at the right end of the content (the delete button) starts hidden. A swipe to the left
 * scrolls it into view (state 2), a swipe back hides it again (state 0). The owning list passes
 * every touch of the row to handleTouch.
 */
public class SlideView extends LinearLayout {

	private View contentView;
	private OnSlideListener onSlideListener;
	private int holderWidth;
	private int touchSlop;
	private int downX;
	private int downY;
	private int downScrollX;
	private boolean sliding;

	public SlideView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		holderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
				getResources().getDisplayMetrics()));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		contentView = view;
		addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.onSlideListener = listener;
	}

	public void close() {
		scrollTo(0, 0);
	}

	public void handleTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			downScrollX = getScrollX();
			sliding = false;
			onSlideListener.onSlideChanged(this, 1);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!sliding && Math.abs(x - downX) > touchSlop
					&& Math.abs(x - downX) > Math.abs(y - downY)) {
				sliding = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (sliding) {
				int scrollX = Math.max(0, Math.min(holderWidth, downScrollX - (x - downX)));
				scrollTo(scrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int scrollX = getScrollX() > holderWidth / 2 ? holderWidth : 0;
			scrollTo(scrollX, 0);
			onSlideListener.onSlideChanged(this, scrollX == 0 ? 0 : 2);
			break;
		}
	}

	// Once the row slides, its content no longer gets the touch, so a swipe is not a click
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return sliding || super.onTouchEvent(event);
	}

	// The content gets the row's width plus holderWidth; the extra part lies right of the row
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		contentView.measure(
				MeasureSpec.makeMeasureSpec(getMeasuredWidth() + holderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}
}
