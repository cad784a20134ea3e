/*
 * Shows a floor plan of rooms and tables received from the server and keeps it current. onStart
 * asks for the room and table list, and replies arrive in onMessage as JSON carrying an
 * actionCode. Code 3 rebuilds the whole layout: room buttons across the top, table buttons at
 * server-given positions, a back button and a take-out button. It then restarts a four-second
 * refresh timer. Table actions send JSON through the application's encodeMessage followed by
 * sendRunnable on a new thread. onActivityResult either opens the order screen for a used table or
 * releases the table and reloads the list.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.base.MessageDispatcher;
import com.branevia.masterchefpad.base.MessageListener;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.DialogAnimation;
import com.branevia.masterchefpad.compat.MenuEntry;
import com.branevia.masterchefpad.compat.OptionMenu;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableActivity extends Activity implements MessageListener {

	ApplicationUtil app;
	boolean dismissed = false;
	/**
	 * Lets only the first room list received set roomName and roomId, taken from its first entry.
	 * Later refreshes leave the selected room as it is.
	 */
	boolean firstRoom = true;
	Handler handler = null;

	RelativeLayout roomLayout;
	String userName = "";
	String userId = "";
	String roomName = "";
	String roomId = "";
	String roomTitle = "";
	String tableName = "";
	String tableId = "";
	String invoiceNo = "";
	String custNo = "";
	String roleId = "";
	int pageIndex = 0;
	OptionMenu popupMenu = null;
	/**
	 * A cancelled java.util.Timer rejects new tasks with IllegalStateException, so every restart
	 * below creates a new Timer before it calls scheduleRefresh.
	 */
	public Timer refreshTimer = new Timer();

	private MessageDispatcher connection;
	public Handler uiHandler = new TableMessageHandler(this);

	final void setTableUsed(String custNum, String tableId) {

		try {
			JSONObject json = new JSONObject();
			json.put(ActionCodes.ACTION_CODE_KEY, ActionCodes.ACTION_USE_TABLE);
			json.put("TableId", tableId);
			json.put("CustNum", custNum);
			json.put("Used", true);
			app.encodeMessage(json.toString());
			new Thread(app.sendRunnable).start();
		} catch (Exception ex) {

		}
	}

	private void showTableMenu() {

		MenuEntry modifyEntry = new MenuEntry(1, getString(R.string.modify),
				getResources().getDrawable(R.drawable.modify));
		MenuEntry swapEntry = new MenuEntry(2, getString(R.string.swap),
				getResources().getDrawable(R.drawable.swap));
		MenuEntry custNoEntry = new MenuEntry(3, getString(R.string.custno),
				getResources().getDrawable(R.drawable.custno));
		new MenuEntry(4, getString(R.string.pay),
				getResources().getDrawable(R.drawable.pay));

		modifyEntry.setSelected(true);
		swapEntry.setSelected(true);
		custNoEntry.setSelected(true);

		popupMenu = new OptionMenu(this, 0);
		popupMenu.addItem(modifyEntry);
		popupMenu.addItem(custNoEntry);
		popupMenu.setOnItemSelectedListener(new TableNavListener(this));
		popupMenu.setOnDismissListener(new ClearSelectionListener(this));

	}

	private void releaseTable(String custNum, String tableId) {

		try {
			JSONObject json = new JSONObject();
			json.put(ActionCodes.ACTION_CODE_KEY, ActionCodes.ACTION_RELEASE_TABLE);
			json.put("TableId", tableId);
			app.encodeMessage(json.toString());
			new Thread(app.sendRunnable).start();
		} catch (Exception ex) {

		}
	}

	final void openPayment() {

		// A missing preference counts as "false". Payment opens unless the stored value is a
		// suffix of "false". For example, "true" starts PayActivity with request code 0, while
		// "false" or "se" shows the toast.
		String payAction = this.getSharedPreferences(CommonUtils.PREFERENCE_NAME, MODE_PRIVATE).getString(CommonUtils.PAY_ACTION, null);
		if (payAction == null) payAction = "false";
		if (!"false".endsWith(payAction)) {
			Intent intent = new Intent();
			intent.setClass(TableActivity.this, PayActivity.class);
			intent.putExtra("invono", invoiceNo);
			intent.putExtra("total", "");


			try {
				this.startActivityForResult(intent, 0);
			} catch (Exception e) {
				;
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Make sure this pay function is enable!", Toast.LENGTH_SHORT)
					.show();
		}

	}

	final void requestRoomTables() throws JSONException {

		JSONObject json = new JSONObject();
		json.put(ActionCodes.ACTION_CODE_KEY, ActionCodes.ACTION_GET_ROOM_TABLES);
		json.put("RoomId", roomId);
		app.encodeMessage(json.toString());
		new Thread(app.sendRunnable).start();

	}

	final void showCustNoDialog() {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.custnoitems, null);
		BootstrapEditText custNoText = (BootstrapEditText) contentView
				.findViewById(R.id.txtcustno);
		custNoText.setText(custNo);
		custNoText.setSelectAllOnFocus(true);

		CompatAlertDialog dialog = CompatAlertDialog.create(this);
		dialog.setTitleText(getString(R.string.msg_info_title))
				.setIcon(
						TableActivity.this.getResources().getDrawable(
								R.drawable.custno))
				.setMessage(getString(R.string.msg_change_custno))
				.setCancelOnTouchOutside(false).setDuration(700)
				.setAnimation(DialogAnimation.Slidetop)
				.setCustomView(contentView, this)
				.setPositiveButton(getString(R.string.change), true)
				.setNegativeButton(getString(R.string.cancel), true)
				.setPositiveButton(new SubmitCustNumListener(this, custNoText, dialog))
				.setNegativeButton(new StartTimerClickListener(this, dialog))
				.show();

	}

	public void scheduleRefresh() {

		// The first TableRefreshTimerTask runs after 4 seconds, and then one runs every 4 seconds
		// until the timer is cancelled.
		refreshTimer.schedule(new TableRefreshTimerTask(this), 4000, 4000);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onMessage(Message msg) {

		try {
			String result = msg.obj.toString();
			if ("server lost please check! Reset connection....".equals(result)) {
				// Only a toast is shown. That text is not JSON, so the parse below throws and the
				// catch drops the message.
				Toast.makeText(
						getApplicationContext(),
						"server lost please check! Reset connection....",
						Toast.LENGTH_SHORT).show();

			}
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			JSONObject rj = null;
			rj = new JSONObject(result);
			int action = rj.getInt("actionCode");

			switch (action) {
			case 3:
				// Clearing first keeps each refresh from stacking new buttons on top of the old
				// ones.
				roomLayout.removeAllViews();
				// resultLists is itself a JSON string. RoomList and TableList inside it are also
				// strings and are parsed again.
				String res = rj.getString("resultLists");
				JSONObject jObject = new JSONObject(res);
				String roomList = jObject.getString("RoomList");
				JSONArray jArray = new JSONArray(roomList);
				Button[] roombutton = new Button[jArray.length()];
				for (int i = 0; i < jArray.length(); i++) {
					roombutton[i] = new Button(getApplicationContext());
					roombutton[i].setTag(i);
					roombutton[i].setId(1000 + i);
					JSONObject r = (JSONObject) jArray.get(i);
					roombutton[i].setText(r.getString("RoomName"));
					roombutton[i].setHint(r.getString("RoomId"));
					if (firstRoom) {
						roomName = r.getString("RoomName");
						roomId = r.getString("RoomId");
						firstRoom = false;
					}
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(130, 50);
					if (i % 2 == 0) {
						roombutton[i].setBackgroundColor(this.getResources()
								.getColor(R.color.orange));
					} else {
						roombutton[i].setBackgroundColor(this.getResources()
								.getColor(R.color.gray));
					}
					roombutton[i].setTextColor(getResources().getColor(
							R.color.white));
					roombutton[i].setOnClickListener(new TableSelectListener(this, roombutton));
					// Room buttons are 130 by 50 pixels in one row. The offset of 50 leaves room
					// for the back button at the left, so i = 2 gives 2 * 130 + 50 = 310. Even
					// indexes are orange and odd ones gray.
					lp.leftMargin = i * 130 + 50;
					lp.topMargin = 0;
					roomLayout.addView(roombutton[i], lp);
				}

				String tableString = jObject.getString("TableList");
				JSONArray tableArray = new JSONArray(tableString);
				Button[] tablebutton = new Button[tableArray.length()];
				for (int i = 0; i < tableArray.length(); i++) {
					tablebutton[i] = new Button(getApplicationContext());
					// Table ids start at 2000, so they stay apart from the room ids, which start
					// at 1000.
					tablebutton[i].setId(2000 + i);
					JSONObject r = (JSONObject) tableArray.get(i);
					String l = r.getString("PLeft");
					String t = r.getString("PTop");
					tablebutton[i].setText(r.getString("TableName"));
					tablebutton[i].setGravity(Gravity.BOTTOM | Gravity.RIGHT);

					// The hint carries the table's state. A used table gets InvoiceId, CustNum,
					// Used, TableId and UID joined by EOF_MARKER.
					if (r.getBoolean("Used")) {
						tablebutton[i].setBackgroundResource(R.drawable.used);
						tablebutton[i].setHint(r.getString("InvoiceId")
								+ CommonUtils.EOF_MARKER
								+ r.getInt("CustNum") + CommonUtils.EOF_MARKER
								+ r.getBoolean("Used") + CommonUtils.EOF_MARKER
								+ String.valueOf(r.getInt("TableId"))
								+ CommonUtils.EOF_MARKER + r.getString("UID"));
					} else if (!CommonUtils.isEmptyString(r.getString(
							"InvoiceId").trim())) {
						// An unused table that has an invoice gets its background from Status 0 to
						// 3. Any other status keeps the default background.
						switch (r.getInt("Status")) {
						case 0:
							tablebutton[i].setBackgroundResource(R.drawable.empty);
							break;
						case 1:
							tablebutton[i].setBackgroundResource(R.drawable.busy);
							break;
						case 2:
							tablebutton[i].setBackgroundResource(R.drawable.busy2);
							break;
						case 3:
							tablebutton[i].setBackgroundResource(R.drawable.check);
							break;
						default:
							break;
						}
					} else {
						// A free table with no invoice keeps only its TableId as the hint.
						tablebutton[i].setBackgroundResource(R.drawable.empty);
						tablebutton[i].setHint(String.valueOf(r.getInt("TableId")));
					}

					// Any nonzero status on an unused table replaces the hint with the full
					// record. An unused table with an invoice and status 0 gets no hint here.
					if (r.getInt("Status") != 0 && !r.getBoolean("Used")) {
						tablebutton[i].setHint(r.getString("InvoiceId")
								+ CommonUtils.EOF_MARKER
								+ r.getInt("CustNum") + CommonUtils.EOF_MARKER
								+ r.getBoolean("Used") + CommonUtils.EOF_MARKER
								+ String.valueOf(r.getInt("TableId"))
								+ CommonUtils.EOF_MARKER + r.getString("UID"));
					}


					tablebutton[i].setTextColor(getResources().getColor(
							R.color.white));
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100, 100);
					// Table positions are scaled down on screens up to 1024 pixels wide
					double rate = 0.7;
					if (screenWidth > 1024) {
						rate = 1.0;
					}
					// PLeft and PTop must be integer strings, or NumberFormatException stops the
					// rebuild. Worked example on a screen 800 wide: PLeft 400 and PTop 200 give
					// margins of 280 and 190. On a screen 1280 wide they give 400 and 250.
					lp.leftMargin = (int) (Integer.parseInt(l) * rate);
					lp.topMargin = (int) (Integer.parseInt(t) * rate + 50);
					roomLayout.addView(tablebutton[i], lp);
				}

				for (int i = 0; i <= tablebutton.length - 1; i++) {
					// Listeners are attached once every table is placed. Each listener gets the
					// whole array, and each tag is its button's index.
					tablebutton[i].setTag(i);
					tablebutton[i].setOnClickListener(new TableButtonClickListener(this, tablebutton));
				}
				break;
			case 4:

				// Reading resultLists throws if the key is missing, and the outer catch then drops
				// the reply. The timer is then replaced and restarted.
				rj.getString("resultLists");
				if (refreshTimer != null) {
					refreshTimer.cancel();
				}
				refreshTimer = new Timer();
				scheduleRefresh();

				break;
			case 5:

				rj.getString("resultLists");
				break;
			case 6:
				rj.getString("resultLists");
				break;
			default:
				break;
			}
			// Only the room and table list (3) clears the layout, so only it adds the two buttons.
			if (action != 3) {
				return;
			}
			// The back button is 50 by 50 pixels at the top-left corner. The T.Out button is 100
			// by 100 pixels at the bottom-right, placed from the screen size.
			Button returnButton = new Button(getApplicationContext());
			returnButton.setText("<");
			returnButton.setBackgroundColor(getResources().getColor(R.color.red));
			returnButton.setTextColor(getResources().getColor(R.color.white));
			RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(50, 50);
			lp0.leftMargin = 0;
			lp0.topMargin = 0;
			Button TDButton = new Button(getApplicationContext());
			TDButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.td));
			TDButton.setText("T.Out");
			TDButton.setTextColor(getResources().getColor(R.color.white));
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(100, 100);
			lp1.leftMargin = screenWidth - 100;
			lp1.topMargin = screenHeight - 100;
			roomLayout.addView(returnButton, lp0);
			roomLayout.addView(TDButton, lp1);
			returnButton.setOnClickListener(new BackClickListener(this));
			TDButton.setOnClickListener(new OpenTdClickListener(this));
			// The screen is built entirely in code, and roomLayout becomes the content view again
			// on every rebuild.
			setContentView(roomLayout);

			// Restarting the timer here makes the next refresh come 4 seconds after the latest
			// full reply.
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			refreshTimer = new Timer();
			scheduleRefresh();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A Back with no data from a child screen leaves the table screen as it is.
		if (resultCode == 0 && data != null) {

			// The timer is stopped because this screen is about to finish and give way to the
			// order screen.
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}

			// The "back" extra becomes the customer count. It is sent with the use-table request
			// and passed on to OrderActivity with the current selection.
			String custNo = data.getExtras().getString("back");
			setTableUsed(custNo, this.tableId);

			Intent intent = new Intent();
			intent.setClass(TableActivity.this, OrderActivity.class);
			intent.putExtra("custNo", custNo);
			intent.putExtra("user", this.userName);
			intent.putExtra("userId", this.userId);
			intent.putExtra("room", this.roomName);
			intent.putExtra("roomname", this.roomTitle);
			intent.putExtra("position", this.roomId);
			intent.putExtra("table", this.tableName);
			intent.putExtra("tableId", this.tableId);
			intent.putExtra("invoiceNo", this.invoiceNo);
			intent.putExtra("roleId", this.roleId);
			this.startActivity(intent);
			finish();

		}

		// Result 3 restarts the refresh timer, releases the table, clears invoiceNo and reloads
		// the current room's tables.
		if (resultCode == 3) {

			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			refreshTimer = new Timer();
			scheduleRefresh();
			releaseTable(this.custNo, this.tableId);
			invoiceNo = "";
			try {
				requestRoomTables();
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// The layout is created in code here, because onMessage later makes it the content
			// view. Missing extras throw, and the catch drops the exception, so showTableMenu is
			// skipped.
			roomLayout = new RelativeLayout(this);
			roomLayout.setBackgroundResource(R.drawable.tb_background);

			Intent intent = this.getIntent();
			Bundle extras = intent.getExtras();
			this.userName = extras.getString("user");
			this.userId = extras.getString("userId");
			this.roleId = extras.getString("roleId");
			showTableMenu();
		} catch (Exception e) {

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back stops the refresh timer, returns to MainActivity and finishes this screen.
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}

			Intent intent = new Intent();
			intent.setClass(TableActivity.this, MainActivity.class);
			TableActivity.this.startActivity(intent);
			finish();

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		// The listener is removed while paused and added again in onResume, so replies only reach
		// the visible screen.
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

		try {
			connection = MessageDispatcher.getInstance();
			app = (ApplicationUtil) getApplication();
			app.setHandler(connection.getHandler());
			app.getSocket();

			JSONObject json = new JSONObject();
			json.put(ActionCodes.ACTION_CODE_KEY, ActionCodes.ACTION_GET_ROOM_TABLES);
			// Every start asks for room "1", whatever roomId currently holds.
			json.put("RoomId", "1");

			app.encodeMessage(json.toString());
			new Thread(app.sendRunnable).start();
		} catch (Exception ex) {

		}
	}

	@Override
	public void onStop() {
		// The timer stays stopped until the reply to the next onStart request rebuilds the layout
		// and creates a new one.
		refreshTimer.cancel();
		super.onStop();
	}
	
}
