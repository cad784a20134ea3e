/*
 * Drives OrderActivity on a 1280x800 qualifier against a PosStandIn server process, opened with
 * the extras a table screen gives. Each test clicks category, item, modifier and menu buttons, and
 * edits rows through dialogs and swipe gestures. It then checks the visible list, the totals, the
 * rows stored on the server, the printer files the server writes, and the activity started next.
 * setUp gives each test a fresh server and the English language preference. open destroys any
 * earlier controller before building a new one, and tearDown does the same before stopping the
 * server. Every wait goes through PosStandIn.idleUntil, which idles the main looper until a
 * condition holds or fails after 10 seconds.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.adapter.SlideListAdapter;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.ui.OrderActivity;
import com.branevia.masterchefpad.ui.TableActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issues 4, 5, 7, 8: the dine-in order screen against the POS stand-in, on a 1280x800 pad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class OrderTest {
	private PosStandIn pos;
	/**
	 * Controllers built by open, kept so close can drive each through pause, stop and destroy;
	 * clearing the list keeps a later close from destroying one twice.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();
	private OrderActivity order;

	@Before
	public void setUp() throws Exception {
		pos = new PosStandIn();
		// configure writes the host and port preferences before any activity is built, so the app
		// connects to this process.
		pos.configure(RuntimeEnvironment.getApplication());
		RuntimeEnvironment.getApplication().getSharedPreferences(CommonUtils.PREFERENCE_NAME, 0).edit()
				.putString(CommonUtils.LANGUAGE_KEY, CommonUtils.LANG_EN).commit();
	}

	@After
	public void tearDown() {
		close();
		pos.stop();
	}

	private void close() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
		started.clear();
	}

	/** Opens the order screen with the extras TableActivity gives, and waits for the menu. */
	private void open(Intent intent) throws Exception {
		// Only one OrderActivity is live at a time, so reopening the same table with an invoice
		// number first tears down the previous screen.
		close();
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, intent).setup();
		started.add(c);
		order = c.get();
		// The item area filling with buttons is what shows that the menu reply has arrived and
		// been drawn.
		PosStandIn.idleUntil(() -> group(R.id.rlyRightdown).getChildCount() > 0);
	}

	private Intent tableIntent(String guests, String invoiceNo) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		// Alternating key/value pairs, read two at a time by the loop below; an empty invoiceNo
		// opens a new order, and guests becomes custNo.
		String[] extras = { "custNo", guests, "user", "Chen", "userId", "2", "room", "Main Hall", "roomname", "Main Hall",
				"position", "1", "table", "T1", "tableId", "1", "invoiceNo", invoiceNo, "roleId", "3" };
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return in;
	}

	private ViewGroup group(int id) {
		return (ViewGroup) order.findViewById(id);
	}

	private Button button(int layout, String text) throws Exception {
		// Waits for a button with exactly this text to appear, then looks it up again because the
		// callable's result is not kept.
		PosStandIn.idleUntil(() -> find(layout, text) != null);
		return find(layout, text);
	}

	private Button find(int layout, String text) {
		// Every child is cast to Button, so this only works on layouts that hold nothing but
		// buttons.
		for (int i = 0; i < group(layout).getChildCount(); i++) {
			if (((Button) group(layout).getChildAt(i)).getText().toString().equals(text)) {
				return (Button) group(layout).getChildAt(i);
			}
		}
		return null;
	}

	private String texts(int layout) {
		// Each text is followed by a comma, the last one included, e.g.
		// "Soup,Appetizer,Sushi,Drinks,".
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < group(layout).getChildCount(); i++) {
			s.append(((Button) group(layout).getChildAt(i)).getText()).append(',');
		}
		return s.toString();
	}

	/** The order list as the user sees it: one "name|qty|amount|sent" per row. */
	private List<String> rows() {
		// Idling 50 ms lets pending list redraws run, since only the ListView's laid-out children
		// are read, not the adapter's data.
		shadowOf(order.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		ListView list = (ListView) order.findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each list child wraps a row whose first child holds four TextViews: name, quantity,
			// amount and sent time.
			ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
			rows.add(text(row, 0) + "|" + text(row, 1) + "|" + text(row, 2) + "|" + text(row, 3));
		}
		return rows;
	}

	private static String text(ViewGroup row, int i) {
		return ((TextView) row.getChildAt(i)).getText().toString();
	}

	private String totals() {
		// Amount, tax and total joined by single spaces, e.g. "6.95 0.62 7.57".
		return ((TextView) order.findViewById(R.id.txtamt)).getText() + " " + ((TextView) order.findViewById(R.id.txttax)).getText()
				+ " " + ((TextView) order.findViewById(R.id.txttot)).getText();
	}

	private Dialog clickRow(int position) {
		ListView list = (ListView) order.findViewById(R.id.list);
		// The position is passed as both position and id. The latest dialog is returned even when
		// the click opened none, so the caller can compare it with an earlier one.
		list.performItemClick(list.getChildAt(position), position, position);
		return ShadowDialog.getLatestDialog();
	}

	private static void press(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time 0, the current uptime as event time, and no meta state; enough for the gesture
		// detectors under test.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** The rows the stand-in stored for an invoice. */
	private String[] stored(String invno) throws Exception {
		// Columns come back joined by "~" in the order listed here, so index 8 of a split row is
		// p_time.
		return pos.select("Freetable", "select e_desc, c_desc, itemno, quantity, price, amount, chef, tax, p_time from items where invno = '"
				+ invno + "' order by lineno");
	}

	private void send() throws Exception {
		order.findViewById(R.id.btnPrint).performClick();
		// A row is sent once its last column holds a time, so the wait ends when no row ends with
		// an empty sent column.
		PosStandIn.idleUntil(() -> rows().stream().noneMatch(row -> row.endsWith("|")));
	}

	/** Issue 4 and 7: categories lead to items; a tapped item is a line that is sent, stored, printed and reloaded. */
	@Test
	public void lineAddedSentStoredAndReloaded() throws Exception {
		open(tableIntent("2", ""));
		assertEquals("Soup,Appetizer,Sushi,Drinks,", texts(R.id.rlyRightup));
		assertEquals("Wonton Soup,Hot and Sour Soup,Egg Drop Soup,", texts(R.id.rlyRightdown));
		button(R.id.rlyLeftdownmenu, "Add").performClick();
		// Add is a prefix option and needs an item line to attach to; with an empty list it only
		// shows this toast.
		assertEquals("Info:Please order an item first", ShadowToast.getTextOfLatestToast());
		button(R.id.rlyRightup, "Appetizer").performClick();
		button(R.id.rlyRightdown, "Dumplings").performClick();
		assertEquals("[Dumplings|1|6.95|]", rows().toString());
		// Tax 6.95 × 8.875% = 0.6168, rounded to 0.62; total 6.95 + 0.62 = 7.57.
		assertEquals("6.95 0.62 7.57", totals());

		send();
		String sent = rows().get(0).split("\\|")[3];
		assertTrue(sent.matches("\\d\\d:\\d\\d:\\d\\d"));
		// On a fresh server the first saved invoice is numbered 10001.
		String[] rows = stored("10001");
		assertEquals(1, rows.length);
		// Stored fields in order: English name, Chinese name, item number, quantity, price,
		// amount, chef flag and tax rate, with the send time following.
		assertTrue(rows[0], rows[0].startsWith("Dumplings~饺子~A2~1~6.95~6.95~True~8.875~"));
		assertEquals("7.57~6.95~0.62~2", pos.select("Freetable", "select totamount, amount, tax, custnum from invoice where invno = '10001'")[0]);
		// The chef printer's file is named from the invoice and a four-digit sequence.
		File ticket = new File(pos.dataDir, "printers/chef-ticket-10001-0001.txt");
		assertTrue(new String(Files.readAllBytes(ticket.toPath()), "UTF-8").contains("Dumplings"));

		open(tableIntent("2", "10001"));
		// After reopening with the invoice number, the sent column shows the p_time stored for the
		// line.
		assertEquals("[Dumplings|1|6.95|" + rows[0].split("~")[8] + "]", rows().toString());
		assertEquals("6.95 0.62 7.57", totals());
	}

	/**
	 * Job 6: sizes, specials, the taste panel opened by a swipe (a send while it is open skips its "-> Add" header row),
	 * prefix options and an open-price line; the hint fields split into the stored lines.
	 */
	@Test
	public void sizesSpecialsTastesOptionsAndOpenPrice() throws Exception {
		open(tableIntent("2", ""));
		button(R.id.rlyRightdown, "Wonton Soup").performClick();
		// Tapping a sized item opens a popup of size choices; child 1 is the large size.
		ViewGroup sizes = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(2, sizes.getChildCount());
		assertEquals("L", ((TextView) sizes.getChildAt(1)).getText().toString());
		sizes.getChildAt(1).performClick();
		button(R.id.rlyRightSpecial, "Extra Wonton").performClick();
		// The large price is 5.95, and a special is added as a "-> " modifier row under the item.
		assertEquals("[(L)Wonton Soup|1|5.95|, -> Extra Wonton|1|1.00|]", rows().toString());

		View main = order.findViewById(R.id.main);
		// A rightward drag across the main view, from x 10 to 900 at the same height, opens the
		// taste panel, which then animates in.
		touch(main, MotionEvent.ACTION_DOWN, 10, 5);
		touch(main, MotionEvent.ACTION_MOVE, 400, 5);
		touch(main, MotionEvent.ACTION_UP, 900, 5);
		View taste = order.findViewById(R.id.tast);
		// The panel is fully open once its left margin reaches 0.
		PosStandIn.idleUntil(() -> ((ViewGroup.MarginLayoutParams) taste.getLayoutParams()).leftMargin == 0);
		assertEquals("-> Add|||", rows().get(2));
		send();
		// Only the two item lines are stored; the header row is not.
		assertEquals(2, stored("10001").length);
		Dialog before = ShadowDialog.getLatestDialog();
		// Clicking the header row opens no dialog, so the latest dialog is still the earlier one,
		// and the row is removed.
		assertSame(before, clickRow(2)); // the "-> Add" header goes, and there is nothing to edit
		assertEquals(2, rows().size());
		button(R.id.rlyLeftdown, "Extras").performClick();
		button(R.id.rlyLeftup, "Mushrooms").performClick();
		// "No" as prefix makes the next option a "-> No Tofu" line priced 0.00.
		button(R.id.rlyLeftdownmenu, "No").performClick();
		button(R.id.rlyLeftup, "Tofu").performClick();

		button(R.id.rlyLeftdownmenu, "Open").performClick();
		Dialog open = ShadowDialog.getLatestDialog();
		((TextView) open.findViewById(R.id.txtPrice)).setText("2.5");
		// A price with no name leaves the open-price dialog showing.
		press(open, R.id.button1);
		assertTrue(open.isShowing());
		((TextView) open.findViewById(R.id.txtName)).setText("Extra Sauce");
		((TextView) open.findViewById(R.id.txtPrice)).setText("."); // no price
		// A name with "." as price is refused as well.
		press(open, R.id.button1);
		assertTrue(open.isShowing());
		((TextView) open.findViewById(R.id.txtPrice)).setText("2.5");
		press(open, R.id.button1);
		assertEquals(5, rows().size());
		assertEquals("[-> Add Mushrooms|1|1.00|, -> No Tofu|1|0.00|, -> Extra Sauce|1|2.50|]", rows().subList(2, 5).toString());
		// 5.95 + 1.00 + 1.00 + 0.00 + 2.50 = 10.45; tax 10.45 × 8.875% = 0.927, rounded to 0.93;
		// total 11.38.
		assertEquals("10.45 0.93 11.38", totals());

		send();
		StringBuilder stored = new StringBuilder();
		for (String r : stored("10001")) {
			// The last field, the send time, is cut off because it changes from run to run.
			stored.append(r.substring(0, r.lastIndexOf('~'))).append('\n');
		}
		assertEquals("(L)Wonton Soup~(L)馄饨汤~S1~1~5.95~5.95~True~8.875\n-> Extra Wonton~-> 加馄饨~M1~1~1.00~1.00~True~8.875\n"
				+ "-> Add Mushrooms~-> 加 蘑菇~T4~1~1.00~1.00~True~8.875\n-> No Tofu~-> 不 豆腐~T5~1~0.00~0.00~False~8.875\n"
				+ "-> Extra Sauce~-> Extra Sauce~open~1~2.50~2.50~False~8.875\n", stored.toString());
	}

	/**
	 * Rules: totals with tax and the service fee from 6 guests, quantity edit, delete of an unsent line, void of a sent
	 * one, swipe-delete, and delete-all (unsent lines dropped, sent ones voided and sent, then back to the tables).
	 */
	@Test
	public void totalsEditDeleteVoidAndSwipe() throws Exception {
		// Six guests make the totals carry a service fee in addition to tax.
		open(tableIntent("6", ""));
		button(R.id.rlyRightdown, "Egg Drop Soup").performClick();
		// Tax 3.00 × 8.875% rounds to 0.27, and a 15% fee of 0.45 is added: 3.00 + 0.27 + 0.45 =
		// 3.72.
		assertEquals("3.00 0.27 3.72", totals());
		Dialog edit = clickRow(0);
		// The amount field of the edit dialog is not editable; only the quantity is.
		assertFalse(edit.findViewById(R.id.txtsub).isEnabled());
		((TextView) edit.findViewById(R.id.txtqty)).setText("");
		// An empty quantity, and below a lone ".", leave the dialog open.
		press(edit, R.id.button1);
		assertTrue(edit.isShowing());
		((TextView) edit.findViewById(R.id.txtqty)).setText(".");
		press(edit, R.id.button1);
		assertTrue(edit.isShowing());
		((TextView) edit.findViewById(R.id.txtqty)).setText("2");
		press(edit, R.id.button1);
		assertEquals("[Egg Drop Soup|2|6.00|]", rows().toString());
		// 6.00 + 0.53 tax + 0.90 fee (15%) = 7.43.
		assertEquals("6.00 0.53 7.43", totals());
		send();

		button(R.id.rlyRightdown, "Egg Drop Soup").performClick();
		// The second, unsent line is deleted outright after confirmation.
		press(clickRow(1), R.id.button3);
		press(ShadowDialog.getLatestDialog(), R.id.button1);
		assertEquals(1, rows().size());
		// Deleting the sent line voids it instead: the server's quantity becomes "Void", the row
		// stays, and the totals drop to zero.
		press(clickRow(0), R.id.button3);
		press(ShadowDialog.getLatestDialog(), R.id.button1);
		PosStandIn.idleUntil(() -> stored("10001")[0].startsWith("Egg Drop Soup~蛋花汤~S3~Void~"));
		assertTrue(rows().get(0).startsWith("Egg Drop Soup|Void|6.00|"));
		assertEquals("0.00 0.00 0.00", totals());

		button(R.id.rlyRightdown, "Egg Drop Soup").performClick();
		assertEquals(2, rows().size());
		ListView list = (ListView) order.findViewById(R.id.list);
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		float y = row.getTop() + 5;
		// A leftward drag on row 1, from x 300 to 100, leaves that row scrolled by 120 px, which
		// shows its delete holder.
		touch(list, MotionEvent.ACTION_DOWN, 300, y);
		touch(list, MotionEvent.ACTION_MOVE, 200, y);
		touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		assertEquals(120, row.getScrollX());
		row.findViewById(R.id.holder).performClick();
		press(ShadowDialog.getLatestDialog(), R.id.button1);
		assertEquals(1, rows().size());

		button(R.id.rlyRightdown, "Egg Drop Soup").performClick();
		// Delete-all drops unsent lines, voids sent ones, then finishes and goes back to the
		// tables; the voided line is the only row left.
		order.findViewById(R.id.btnDelete).performClick();
		press(ShadowDialog.getLatestDialog(), R.id.button1);
		assertEquals(1, rows().size());
		assertTrue(rows().get(0).startsWith("Egg Drop Soup|Void|6.00|"));
		PosStandIn.idleUntil(() -> order.isFinishing());
		assertEquals(TableActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
	}

	/** Print check, then leaving with an unsent line saves it and goes back to the tables, releasing the table. */
	@Test
	public void checkPrintedAndSavedOnLeaving() throws Exception {
		// Opens the table screen as after a login, so the order screen is reached the way the app
		// reaches it.
		ActivityController<TableActivity> tables = Robolectric.buildActivity(TableActivity.class,
				new Intent().putExtra("user", "Chen").putExtra("userId", "2").putExtra("roleId", "3")).setup();
		PosStandIn.idleUntil(() -> view(tables.get().getWindow().getDecorView(), "T1") != null);
		view(tables.get().getWindow().getDecorView(), "T1").performClick();
		// The table click starts the guest-count screen; its result, with "back" set to 2, is
		// delivered by hand, and the table screen then starts the order screen.
		shadowOf(tables.get()).receiveResult(shadowOf(tables.get()).getNextStartedActivity(), 0, new Intent().putExtra("back", "2"));
		Intent toOrder = shadowOf(tables.get()).getNextStartedActivity();
		// The table screen is torn down before the order screen is opened from its intent.
		tables.pause().stop().destroy();
		open(toOrder);
		// Opening the order through the table screen marks T1 as in use on the server.
		assertTrue(tableUsed());

		button(R.id.rlyRightdown, "Egg Drop Soup").performClick();
		send();
		order.findViewById(R.id.btnPrintRecive).performClick();
		// The check printer's file is named from the invoice and the next sequence number, 0002.
		File check = new File(pos.dataDir, "printers/other2-check-10001-0002.txt");
		PosStandIn.idleUntil(() -> check.exists());
		assertTrue(new String(Files.readAllBytes(check.toPath()), "UTF-8").contains("Egg Drop Soup"));

		button(R.id.rlyRightdown, "Wonton Soup").performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		// Cancel with an unsent line saves it, finishes, and starts TableActivity carrying the
		// userId.
		order.findViewById(R.id.btnCancel).performClick();
		press(ShadowDialog.getLatestDialog(), R.id.button1);
		PosStandIn.idleUntil(() -> order.isFinishing());
		Intent back = shadowOf(order).getNextStartedActivity();
		assertEquals(TableActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("2", back.getStringExtra("userId"));
		String[] rows = stored("10001");
		// The line saved on leaving is stored with 00:00:00 as its time.
		assertEquals("(S)Wonton Soup~(S)馄饨汤~S1~1~3.50~3.50~True~8.875~00:00:00", rows[1]);
		// Leaving releases the table on the server.
		assertFalse(tableUsed());
	}

	/** Rule: in Chinese mode a row is a modifier by its Chinese text, so deleting one leaves the next modifier. */
	@Test
	public void chineseModifierRowIsDeletedAlone() {
		RuntimeEnvironment.getApplication().getSharedPreferences(CommonUtils.PREFERENCE_NAME, 0).edit()
				.putString(CommonUtils.LANGUAGE_KEY, CommonUtils.LANG_CN).commit();
		List<OrderItem> items = new ArrayList<>();
		// The middle row's English text lacks the "-> " prefix while its Chinese text has it, so
		// only the Chinese text marks it as a modifier.
		for (String[] names : new String[][] { { "Dumplings", "饺子" }, { "Steamed", "-> 蒸" }, { "-> Add Sauce", "-> 加 酱" } }) {
			OrderItem item = new OrderItem();
			item.descriptEn = names[0];
			item.descriptCn = names[1];
			items.add(item);
		}
		// Removing row 1 takes only that row; the modifier after it is kept.
		new SlideListAdapter(RuntimeEnvironment.getApplication(), items).removeOrVoid(1, false);
		assertEquals("饺子,-> 加 酱", items.get(0).descriptCn + "," + items.get(1).descriptCn);
	}

	/** Whether the stand-in holds table T1 as being edited. */
	private boolean tableUsed() throws Exception {
		// Request 3 for room 1; resultLists holds JSON as a string, so it is parsed a second time,
		// and entry 0 of TableList is taken as T1.
		String reply = new JSONObject(pos.raw("{\"actionCode\":3,\"RoomId\":\"1\"}")).getString("resultLists");
		return new JSONObject(reply).getJSONArray("TableList").getJSONObject(0).getBoolean("Used");
	}

	private static View view(View root, String text) {
		// Depth-first search of the view tree returning the first Button whose text matches
		// exactly.
		if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = view(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
