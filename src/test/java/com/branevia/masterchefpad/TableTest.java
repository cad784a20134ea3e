/*
 * Drives TableActivity against a PosStandIn server process. tables opens the screen as after a
 * login and waits for T1, saveOrder makes a table busy by sending request 15 straight to the
 * server, and standIn reads a table's server state through request 3 for room 1. The tests cover a
 * free table going through the DialogActivity guest count to OrderActivity while the server marks
 * it used, and a busy table's menu for changing guests and opening its order. They also cover
 * refusing a table held by another connection or owned by another waiter, and the back and
 * take-out buttons. Controllers collected in screens are paused and stopped in stop, then the app
 * connection closes and the server stops.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.ui.DialogActivity;
import com.branevia.masterchefpad.ui.MainActivity;
import com.branevia.masterchefpad.ui.OrderActivity;
import com.branevia.masterchefpad.ui.TDActivity;
import com.branevia.masterchefpad.ui.TableActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the table screen against the POS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {
	private PosStandIn pos;
	/**
	 * Every table screen a test opens, so stop can pause and stop each one.
	 */
	private final List<ActivityController<TableActivity>> screens = new ArrayList<>();

	@Before
	public void start() throws Exception {
		pos = new PosStandIn();
		pos.configure(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		for (ActivityController<TableActivity> screen : screens)
			screen.pause().stop();
		((ApplicationUtil) RuntimeEnvironment.getApplication()).stopConnection();
		pos.stop();
	}

	static Button button(Activity activity, String text) {
		// Depth-first search from the window's decor view; the first Button whose text equals the
		// given text is returned, or null.
		return find(activity.getWindow().getDecorView(), text);
	}

	private static Button find(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString()))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The table screen as MainActivity starts it after a login. */
	private TableActivity tables(String user, String userId, String roleId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableActivity.class)
				.putExtra("user", user).putExtra("userId", userId).putExtra("roleId", roleId);
		// The controller is kept in screens before the wait, so stop still cleans it up if the
		// wait times out.
		screens.add(Robolectric.buildActivity(TableActivity.class, intent).setup());
		TableActivity activity = screens.get(screens.size() - 1).get();
		// T1 appearing shows that the server's table list has been drawn.
		PosStandIn.idleUntil(() -> button(activity, "T1") != null);
		return activity;
	}

	/** Saves a dine-in order for the table the way the order screen does (request 15); returns its invoice number. */
	static String saveOrder(PosStandIn pos, String tableId, String table, String userId) throws Exception {
		// One line: one order at 10.00 with 8.875% tax.
		JSONObject row = new JSONObject().put("DescriptEN", "Dumplings").put("Qty", "1").put("Price", "10.00")
				.put("Sub", "10.00").put("Sent", "").put("itemNo", "A2").put("tax", "8.875");
		// Invono is empty, so the server assigns the number. Total = 10.00 + tax 0.8875 rounded to
		// 0.89 = 10.89, and CustNo 2 is the guest count shown later in the busy-table dialog.
		JSONObject save = new JSONObject().put("actionCode", 15).put("Type", "3").put("Invono", "").put("TableNo", table)
				.put("TableID", tableId).put("UserId", userId).put("CustNo", "2").put("Total", "10.89").put("Tax", "0.89")
				.put("Amount", "10.00").put("DeliveryFee", "0").put("ServiceFee", "0.0").put("SentList", new JSONArray().put(row));
		// resultLists holds the new invoice number.
		return new JSONObject(pos.raw(save.toString())).getString("resultLists");
	}

	/** The table as the stand-in's next table request (room 1) returns it. */
	static JSONObject standIn(PosStandIn pos, String name) throws Exception {
		// resultLists is a JSON string, so it is parsed a second time to reach TableList.
		JSONArray tables = new JSONObject(new JSONObject(pos.raw("{\"actionCode\":3,\"RoomId\":\"1\"}"))
				.getString("resultLists")).getJSONArray("TableList");
		// The loop has no bound: a name that is not listed ends in a JSONException once the index
		// passes the end of the array.
		for (int i = 0;; i++)
			if (tables.getJSONObject(i).getString("TableName").equals(name))
				return tables.getJSONObject(i);
	}

	private static int image(Button button) {
		// The resource the background was created from, compared with R.drawable.busy, empty or
		// used.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	private static String message() {
		// Text of the message view in the most recent dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void freeTableAsksGuestsLocksItAndOpensOrder() throws Exception {
		TableActivity activity = tables("Lee", "1", "1");
		assertTrue(button(activity, "Main Hall") != null && button(activity, "Patio") != null);
		button(activity, "Patio").performClick();
		// Choosing a room replaces the tables shown: Patio shows P2, and Main Hall shows T4 again.
		PosStandIn.idleUntil(() -> button(activity, "P2") != null);
		button(activity, "Main Hall").performClick();
		PosStandIn.idleUntil(() -> button(activity, "T4") != null);
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) button(activity, "T4").getLayoutParams();
		// Tables are placed by layout margins taken from the server's reply.
		assertEquals(42, place.leftMargin);
		assertEquals(204, place.topMargin);

		button(activity, "T2").performClick();
		ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DialogActivity.class.getName(), ask.intent.getComponent().getClassName());
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask.intent).setup().get();
		// Go with no guest count chosen leaves the dialog open.
		dialog.findViewById(R.id.btnGo).performClick();
		assertFalse(dialog.isFinishing());
		dialog.findViewById(R.id.btnThree).performClick();
		dialog.findViewById(R.id.btnGo).performClick();
		// Robolectric does not deliver activity results by itself, so the dialog's result is
		// handed to the table screen by hand.
		shadowOf(activity).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("3", order.getStringExtra("custNo"));
		assertEquals("2", order.getStringExtra("tableId"));
		assertEquals("T2", order.getStringExtra("table"));
		// The server marks T2 used, with the guest count from the dialog.
		PosStandIn.idleUntil(() -> standIn(pos, "T2").getBoolean("Used"));
		assertEquals(3, standIn(pos, "T2").getInt("CustNum"));
	}

	@Test
	public void busyTableMenuChangesGuestsThenOpensOrder() throws Exception {
		String invoice = saveOrder(pos, "2", "T2", "1");
		TableActivity activity = tables("Lee", "1", "1");
		// A table with a saved order is drawn busy, and a free one empty.
		assertEquals(R.drawable.busy, image(button(activity, "T2")));
		assertEquals(R.drawable.empty, image(button(activity, "T1")));
		button(activity, "T2").performClick();
		// The busy table's popup lists Modify first and Cust No second.
		ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("Modify", ((TextView) rows.getChildAt(0)).getText().toString());
		assertEquals("Cust No", ((TextView) rows.getChildAt(1)).getText().toString());
		rows.getChildAt(1).performClick();
		EditText count = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtcustno);
		// The guest-count field is filled with the invoice's current count.
		assertEquals("2", count.getText().toString());
		count.setText("5");
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// Confirming sends the new count to the server.
		PosStandIn.idleUntil(() -> standIn(pos, "T2").getInt("CustNum") == 5);

		// the next refresh (every 4 seconds) redraws the table with the new count
		PosStandIn.idleUntil(() -> button(activity, "T2").getHint().toString().contains(CommonUtils.SYMBOL_PI + "5" + CommonUtils.SYMBOL_PI));
		button(activity, "T2").performClick();
		// The same popup content view is reused when the table is clicked again.
		rows.getChildAt(0).performClick();
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		// Modify opens the order for the table's existing invoice with the new guest count.
		assertEquals(invoice, order.getStringExtra("invoiceNo"));
		assertEquals("5", order.getStringExtra("custNo"));
		assertEquals("2", order.getStringExtra("tableId"));
	}

	@Test
	public void refusesTableInUseElsewhereAndOtherWaitersTable() throws Exception {
		// T2 is owned by user 1 and T4 by user 2, the waiter logged in below.
		saveOrder(pos, "2", "T2", "1");
		saveOrder(pos, "4", "T4", "2");
		try (Socket otherPad = new Socket("127.0.0.1", pos.port)) {
			// A second connection marks table 3 as used and stays open for the whole test; its
			// reply is read first, so the server has applied the change before the screen loads.
			otherPad.getOutputStream().write("{\"actionCode\":5,\"TableId\":\"3\",\"CustNum\":\"2\",\"Used\":true}\n".getBytes(StandardCharsets.UTF_8));
			new BufferedReader(new InputStreamReader(otherPad.getInputStream(), StandardCharsets.UTF_8)).readLine();
			TableActivity activity = tables("Chen", "2", "3");
			// A table used from another connection is drawn with the used image.
			assertEquals(R.drawable.used, image(button(activity, "T3")));
			button(activity, "T3").performClick();
			assertEquals(activity.getString(R.string.msg_table_used), message());
			ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
			// OK dismisses the message.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			button(activity, "T2").performClick();
			// Another waiter's busy table is refused, and no activity is started.
			assertEquals(activity.getString(R.string.msg_no_right), message());
			assertNull(shadowOf(activity).getNextStartedActivity());
			button(activity, "T4").performClick(); // the waiter's own table opens its menu
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		}
	}

	@Test
	public void backAndTakeOutButtonsLeaveTheScreen() throws Exception {
		TableActivity activity = tables("Lee", "1", "1");
		button(activity, "<").performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The back button starts MainActivity and finishes the table screen.
		assertTrue(activity.isFinishing());

		TableActivity other = tables("Lee", "1", "1");
		ViewGroup layout = (ViewGroup) button(other, "<").getParent();
		// The take-out button is the last child of the back button's parent.
		layout.getChildAt(layout.getChildCount() - 1).performClick(); // the T.Out button comes last
		Intent takeOut = shadowOf(other).getNextStartedActivity();
		assertEquals(TDActivity.class.getName(), takeOut.getComponent().getClassName());
		assertEquals("Lee", takeOut.getStringExtra("user"));
		// Taking out passes the user on to TDActivity and finishes the table screen.
		assertTrue(other.isFinishing());
	}
}
