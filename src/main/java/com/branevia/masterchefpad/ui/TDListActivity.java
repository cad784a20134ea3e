/*
 * Shows two grids of buttons, one for take-out and one for delivery, built from a server reply
 * listing today's unpaid invoices for two customer types. onStart points the application's handler
 * at the shared dispatcher and sends one request that joins both queries. onResume and onPause add
 * and remove the activity as a listener, so onMessage only gets replies while it is in the
 * foreground. onMessage splits the reply into a take-out part and a delivery part and passes their
 * entries to the two builders. The Back key, or any touch that no child view consumes, ends the
 * screen with result code 2.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.base.MessageDispatcher;
import com.branevia.masterchefpad.base.MessageListener;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.DialogAnimation;

public class TDListActivity extends Activity implements MessageListener {

	RelativeLayout deliveryLayout;
	RelativeLayout takeoutLayout;
	ScrollView deliveryScroll = null;
	ScrollView takeoutScroll = null;
	private MessageDispatcher connection;
	ApplicationUtil app;

	private void bindViews() {

		deliveryLayout = (RelativeLayout) findViewById(R.id.rlydelivery);
		takeoutLayout = (RelativeLayout) findViewById(R.id.rlytakeout);

		deliveryScroll = (ScrollView) findViewById(R.id.deliveryscroll);
		takeoutScroll = (ScrollView) findViewById(R.id.takeoutscroll);

	}

	// Lays the buttons out in rows of five, 85 pixels high
	private void addTakeoutButtons(int mScreenWidth, String[] Takeouts) {

		Button[] btn = new Button[Takeouts.length];

		// Starts at -1 so that the first pass through the i % 5 == 0 check moves it to row 0.
		int top = -1;

		try {
			for (int i = 0; i < Takeouts.length; i++) {
				btn[i] = new Button(this);
				btn[i].setFocusable(true);
				btn[i].setId(1000 + i);
				// Each entry is "first~second". The first field becomes the top text line and the
				// hint, and the second field becomes the second line. An entry with no tilde
				// throws ArrayIndexOutOfBoundsException, which the catch below turns into a toast.
				String[] temp = Takeouts[i].split(CommonUtils.SYMBOL_TILDE);
				btn[i].setText(temp[0] + "\n" + temp[1]);
				btn[i].setHint(temp[0]);
				btn[i].setTextColor(this.getResources()
						.getColor(R.color.white));
				btn[i].setTextSize(19.0F);
				btn[i].setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.btn_selector_item));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						mScreenWidth / 5, 85);
				if (i % 5 == 0) {
					top++;
				}
				// Worked example with the width of 800 passed by onMessage: i = 7 gives row 1 and
				// column 2, so leftMargin is 160 * 2 = 320 and topMargin is 85.
				lp.leftMargin = (mScreenWidth / 5) * (i % 5);
				lp.topMargin = 85 * top;
				takeoutLayout.addView(btn[i], lp);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		for (int i = 0; i < btn.length; i++) {
			// The tag holds the button's index, and each listener receives the whole array, so a
			// click can find its own button by that index.
			btn[i].setTag(i);
			btn[i].setOnClickListener(new ReturnTakeOutClickListener(this, btn));
		}

	}

	private void showLostConnectionDialog() {
		// Touching outside does not cancel the dialog. Only the positive button closes it, and its
		// click goes to ReturnToMainClickListener, which is given the dialog.
		CompatAlertDialog dialog = CompatAlertDialog.create(this);
		dialog.setTitleText(getString(R.string.msg_info_title))
				.setMessage(getString(R.string.msg_error_lost))
				.setIcon(this.getResources().getDrawable(R.drawable.custno))
				.setCancelOnTouchOutside(false)
				.setDuration(700)
				.setAnimation(DialogAnimation.Slidetop)
				.setPositiveButton(getString(R.string.ok), true)
				.setPositiveButton(new ReturnToMainClickListener(this, dialog))
				.show();
	}

	/**
	 * Uses the same five-column, 85-pixel-row layout as addTakeoutButtons, but adds the buttons to
	 * deliveryLayout.
	 */
	private void addDeliveryButtons(int mScreenWidth, String[] Deliveries) {

		Button[] btn = new Button[Deliveries.length];

		int top = -1;

		try {
			for (int i = 0; i < Deliveries.length; i++) {
				btn[i] = new Button(this);
				btn[i].setFocusable(true);
				btn[i].setId(1000 + i);
				String[] temp = Deliveries[i].split(CommonUtils.SYMBOL_TILDE);
				btn[i].setText(temp[0] + "\n" + temp[1]);
				btn[i].setHint(temp[0]);
				btn[i].setTextColor(this.getResources()
						.getColor(R.color.white));
				btn[i].setTextSize(19.0F);
				btn[i].setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.btn_selector_item));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						mScreenWidth / 5, 85);
				if (i % 5 == 0) {
					top++;
				}
				lp.leftMargin = (mScreenWidth / 5) * (i % 5);
				lp.topMargin = 85 * top;
				deliveryLayout.addView(btn[i], lp);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		for (int i = 0; i < btn.length; i++) {
			btn[i].setTag(i);
			btn[i].setOnClickListener(new ReturnDeliveryClickListener(this, btn));
		}

	}

	@Override
	public void onMessage(Message msg) {

		try {
			String result = msg.obj.toString();

			// The dialog is shown, but parsing still goes on below. Any exception from that
			// parsing ends in the catch's toast.
			if ("server lost please check! Reset connection....".equals(result)) {
				showLostConnectionDialog();
			}
			// The first part is used for the take-out grid and the second for the delivery grid.
			// Replies whose first part contains CALL_ID_KEY are skipped.
			String[] temp = result.split(CommonUtils.EOF_MARKER);
			if (!temp[0].contains(CommonUtils.CALL_ID_KEY)) {
				String[] takeouts = temp[0]
						.split(CommonUtils.SYMBOL_NOT_EQUAL);
				String[] deliveries = temp[1]
						.split(CommonUtils.SYMBOL_NOT_EQUAL);

				// Only the second not-equal field holds the OR-separated entries. With fewer than
				// two fields, that grid gets no buttons.
				if (takeouts.length>1) {
					String[] m = takeouts[1]
							.split(CommonUtils.SYMBOL_OR);
					// A fixed width of 800 is passed instead of the screen width, so every column
					// is 160 pixels wide on any device.
					addTakeoutButtons(800, m);
				}
				
				if (deliveries.length > 1) {
					String[] n = deliveries[1]
							.split(CommonUtils.SYMBOL_OR);
					addDeliveryButtons(800, n);
				}
			
			}
		} catch (Exception e) {

			Toast.makeText(getApplicationContext(), "Error:" + e.getMessage(),
					Toast.LENGTH_SHORT).show();

		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tdlist);
		bindViews();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(2, new Intent());
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		// This relies on onStart having already assigned connection. The activity lifecycle always
		// runs onStart before onResume, and onResume before onPause.
		connection.removeListener(this);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		connection.addListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The application's handler is set to the dispatcher's handler, so replies read from the
		// socket reach this activity through onMessage.
		connection = MessageDispatcher.getInstance();
		app = (ApplicationUtil) getApplication();
		app.setHandler(connection.getHandler());
		app.getSocket();

		// Requests today's unpaid invoices of customer types 1 and 2
		String json = "0"+CommonUtils.SYMBOL_NOT_EQUAL+"Freetable"+CommonUtils.SYMBOL_NOT_EQUAL+"select invno,totamount from invoice where cust_type=1 and balance<>0.00 and invdate = date()"
		+CommonUtils.EOF_MARKER+"0"+CommonUtils.SYMBOL_NOT_EQUAL+"Freetable"+CommonUtils.SYMBOL_NOT_EQUAL+"select invno,totamount from invoice where cust_type=2 and balance<>0.00 and invdate = date()";
		
			try {
				// The message is encoded first, and then sendRunnable sends it on a new thread.
				// Any exception is dropped, and no error is shown.
				app.encodeMessage(json);
				new Thread(app.sendRunnable).start();
			} catch (Exception ex) {

			}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not consumed by a child view ends the screen like Back does.
		setResult(2, new Intent());
		finish();
		return true;
	}
}
