/*
 * A ListView that routes touches to swipeable rows: on each touch-down it remembers the SlideView
 * under the finger, then passes that event and every later one to its handleTouch before normal
 * list dispatch.
 */
package com.branevia.masterchefpad.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import com.branevia.masterchefpad.adapter.OrderItem;

public class ListViewCompat extends ListView {

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context) {
		super(context);
	}

	private SlideView focusedView;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        {
	        	int position = pointToPosition((int)event.getX(), (int)event.getY());
	        	Log.e("ListViewCompat", "postion=" + position);
	            // A down on empty space keeps the previously focused row, which still receives the
	            // events.
	            if (position!=INVALID_POSITION){
	            	OrderItem order = (OrderItem) getItemAtPosition(position);
	            	// Children are only the visible rows, so position 12 with first visible 10 is
	            	// child 2; each row view must be a SlideView.
	            	focusedView = (SlideView) getChildAt(position - getFirstVisiblePosition());
	                Log.e("ListViewCompat", "FocusedItemView="+focusedView);
	            }
	        	break;
	        }
	    }
		
		if (focusedView!=null) {
			focusedView.handleTouch(event);
		}
		
		return super.dispatchTouchEvent(event);
	}
}
