/*
 * Drives TDActivity, the take-out and delivery order screen, through Robolectric as a waiter uses
 * it: taps on category, item and taste buttons, popup menus, dialogs and a swipe. Each test checks
 * the order rows, the amount, tax and total labels, the saved invoice and items rows, and the
 * files written to the printers folder. The static helpers are shared with TakeOutListTest. open
 * configures pos, sets English and builds the screen into the static screen controller, and close
 * must run after each test to pause that screen, reset the application and stop pos. Views are
 * read back as plain text, so assertions compare strings such as the row "Egg Drop Soup 1 3.00" or
 * the totals "3.00 0.27 3.27". Much of the screen's work ends after a click returns, so taps are
 * followed by PosStandIn.idleUntil waits.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.ui.MainActivity;
import com.branevia.masterchefpad.ui.MapActivity;
import com.branevia.masterchefpad.ui.TDActivity;
import com.branevia.masterchefpad.ui.UserinfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the take-out/delivery order screen, as a waiter works it after a T.Out login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class TakeOutTest {
	PosStandIn pos;
	TDActivity td;
	/**
	 * Static so that the static open and close, which TakeOutListTest also calls, can share it.
	 * open overwrites it, so close pauses only the screen opened last.
	 */
	static ActivityController<TDActivity> screen;

	@Before
	public void start() throws Exception {
		pos = new PosStandIn();
	}

	@After
	public void stop() {
		close(pos);
	}

	/** Leaves the screen and drops the app's connection, so nothing of this test reaches the next. */
	static void close(PosStandIn pos) {
		// Null when a test opened no order screen, as in the send-list and photo tests.
		if (screen != null) {
			screen.pause();
			screen = null;
		}
		((ApplicationUtil) RuntimeEnvironment.getApplication()).reset();
		pos.stop();
	}

	/** Opens the screen as MainActivity does after a T.Out login, once the first category shows. */
	static TDActivity open(PosStandIn pos) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		pos.configure(app);
		// English is stored before the screen is built, so its labels match the English texts in
		// the assertions. commit writes synchronously.
		app.getSharedPreferences(CommonUtils.PREFERENCE_NAME, 0).edit()
				.putString(CommonUtils.LANGUAGE_KEY, CommonUtils.LANG_EN).commit();
		Intent intent = new Intent(app, TDActivity.class).putExtra("user", "Lee").putExtra("userId", "1").putExtra("roleId", "1");
		screen = Robolectric.buildActivity(TDActivity.class, intent).setup();
		TDActivity td = screen.get();
		// Returns only after the first category's items appear in rlyRightdown, so callers can tap
		// them at once.
		PosStandIn.idleUntil(() -> texts(td, R.id.rlyRightdown).size() > 0);
		return td;
	}

	/**
	 * Every child must be a TextView, or the cast throws ClassCastException. The list follows
	 * child order, so it compares with what the screen shows.
	 */
	static List<String> texts(View view) {
		ViewGroup group = (ViewGroup) view;
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			texts.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	static List<String> texts(TDActivity td, int id) {
		return texts(td.findViewById(id));
	}

	/** Taps the child of the view group id that shows text, once it is there. */
	static void tap(TDActivity td, int id, String text) throws Exception {
		// Waits until text appears, then clicks the first child that shows it, found by indexOf.
		PosStandIn.idleUntil(() -> texts(td, id).contains(text));
		((ViewGroup) td.findViewById(id)).getChildAt(texts(td, id).indexOf(text)).performClick();
		// Idles with a condition that is already true, so work the click posted runs before the
		// caller reads the screen.
		PosStandIn.idleUntil(() -> true);
	}

	/** The order list as shown: "description qty amount sent" per row. */
	static List<String> rows(TDActivity td) {
		ListView list = (ListView) td.findViewById(R.id.tdlist);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh row view is built for each position (no convert view), so each row reflects
			// the adapter's current data.
			View row = list.getAdapter().getView(i, null, list);
			// trim drops the trailing space when the sent column is empty, so an unsent row reads
			// "Egg Drop Soup 1 3.00" and a sent row adds its time.
			rows.add((text(row, R.id.descript) + " " + text(row, R.id.qty) + " " + text(row, R.id.sub) + " " + text(row, R.id.sent)).trim());
		}
		return rows;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Read from the decor view so the whole window is searched, e.g. "3.00 0.27 3.27" for one
	 * soup.
	 */
	static String totals(TDActivity td) {
		return text(td.getWindow().getDecorView(), R.id.tdtxtamt) + " " + text(td.getWindow().getDecorView(), R.id.tdtxttax) + " "
				+ text(td.getWindow().getDecorView(), R.id.tdtxttot);
	}

	/** Taps a row of the open popup menu (the size or order-type menu). */
	static void tapMenu(String title) {
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Clicks every row whose text matches, without stopping at the first match.
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(title)) {
				menu.getChildAt(i).performClick();
			}
		}
	}

	static List<String> menu() {
		return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
	}

	static void tapRow(TDActivity td, int position) {
		ListView list = (ListView) td.findViewById(R.id.tdlist);
		// The position is passed as both the position and the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps an entry of an autocomplete field's drop-down. */
	static void pick(AutoCompleteTextView field, int position) throws Exception {
		field.showDropDown();
		// Results arrive after typing, so the wait needs more rows than position before the click.
		PosStandIn.idleUntil(() -> ShadowListPopupWindow.getLatestListPopupWindow().getListView().getChildCount() > position);
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
	}

	static Dialog dialog() {
		// Returns null if no dialog has been shown during the test, which the send test asserts.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void categoryShowsItemsAndSizedItemOffersItsSizes() throws Exception {
		td = open(pos);
		assertEquals(List.of("Soup", "Appetizer", "Sushi", "Drinks"), texts(td, R.id.rlyRightup));
		assertEquals(List.of("Wonton Soup", "Hot and Sour Soup", "Egg Drop Soup"), texts(td, R.id.rlyRightdown));
		tap(td, R.id.rlyRightdown, "Hot and Sour Soup");
		// A sized item opens a menu of its sizes instead of adding a line.
		assertEquals(List.of("S", "M", "L"), menu());
		tapMenu("M");
		// Picking M adds the line with an "(M)" prefix at 4.50. With 0.40 tax the total is 4.90.
		assertEquals(List.of("(M)Hot and Sour Soup 1 4.50"), rows(td));
		assertEquals("4.50 0.40 4.90", totals(td));
		tap(td, R.id.rlyRightup, "Appetizer");
		PosStandIn.idleUntil(() -> texts(td, R.id.rlyRightdown).contains("Dumplings"));
		assertEquals(List.of("Spring Roll", "Dumplings", "Chef Special"), texts(td, R.id.rlyRightdown));
		tap(td, R.id.rlyRightdown, "Dumplings");
		// A cooking choice from rlyRightSpecial adds a "-> Pan Fried" line for 0.50 under
		// Dumplings.
		tap(td, R.id.rlyRightSpecial, "Pan Fried");
		assertEquals(List.of("(M)Hot and Sour Soup 1 4.50", "Dumplings 1 6.95", "-> Pan Fried 1 0.50"), rows(td));
		// 4.50 + 6.95 + 0.50 = 11.95.
		assertEquals("11.95 1.06 13.01", totals(td));
	}

	/** A finger drags right across the waiter label, pulling the taste panel open. */
	static void swipeRight(TDActivity td) {
		View main = td.findViewById(R.id.tdmain);
		View label = td.findViewById(R.id.tdtxtWaiter);
		int[] from = new int[2];
		int[] at = new int[2];
		main.getLocationInWindow(from);
		label.getLocationInWindow(at);
		// Events dispatched to tdmain use its own frame. The label's window position minus
		// tdmain's position, plus 5, lands inside the label.
		float x = at[0] - from[0] + 5;
		float y = at[1] - from[1] + 5;
		long t = SystemClock.uptimeMillis();
		// All three events go to tdmain rather than to the label, so the parent sees the whole
		// drag: 900 pixels to the right over 200 ms.
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + 400, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + 900, y, 0));
	}

	@Test
	public void optionTasteAndOpenPriceAddTheirLines() throws Exception {
		td = open(pos);
		tap(td, R.id.rlyLeftdownmenu, "Add");
		// Tapping Add with no item ordered only shows an info toast and adds no line.
		assertEquals(td.getString(R.string.msg_info) + ":" + td.getString(R.string.msg_order_item), ShadowToast.getTextOfLatestToast());
		assertTrue(rows(td).isEmpty());
		tap(td, R.id.rlyRightdown, "Egg Drop Soup");
		swipeRight(td);
		// The swipe adds a "-> Add" placeholder row under the soup and fills the taste panels.
		assertEquals(List.of("Egg Drop Soup 1 3.00", "-> Add"), rows(td));
		PosStandIn.idleUntil(() -> texts(td, R.id.rlyLeftup).size() == 3);
		assertEquals(List.of("Spicy", "Extras", "Cooking"), texts(td, R.id.rlyLeftdown));
		assertEquals(List.of("Mild", "Medium", "Hot"), texts(td, R.id.rlyLeftup));
		tap(td, R.id.rlyLeftdown, "Extras");
		tap(td, R.id.rlyLeftup, "Tofu");
		// No changes the prefix for the next taste, so Mushrooms becomes "-> No Mushrooms" at
		// 0.00, while Tofu under Add costs 1.50.
		tap(td, R.id.rlyLeftdownmenu, "No");
		tap(td, R.id.rlyLeftup, "Mushrooms");
		assertEquals(List.of("Egg Drop Soup 1 3.00", "-> Add Tofu 1 1.50", "-> No Mushrooms 1 0.00"), rows(td));
		// The placeholder is replaced by the taste lines, so the amount is 3.00 + 1.50 + 0.00 =
		// 4.50.
		assertEquals("4.50 0.40 4.90", totals(td));

		tap(td, R.id.rlyLeftdownmenu, "Open");
		Dialog open = dialog();
		((TextView) open.findViewById(R.id.txtPrice)).setText("2.5");
		// A price with no name is refused and the dialog stays open. A name with "." as the price
		// is refused too.
		open.findViewById(R.id.button1).performClick();
		assertTrue(open.isShowing());
		((TextView) open.findViewById(R.id.txtName)).setText("Extra Rice");
		((TextView) open.findViewById(R.id.txtPrice)).setText("."); // no price
		open.findViewById(R.id.button1).performClick();
		assertTrue(open.isShowing());
		((TextView) open.findViewById(R.id.txtPrice)).setText("2.5");
		open.findViewById(R.id.button1).performClick();
		// Row 3 follows the soup and its two taste lines. The amount becomes 4.50 + 2.50 = 7.00.
		assertEquals("-> Extra Rice 1 2.50", rows(td).get(3));
		assertEquals("7.00 0.62 7.62", totals(td));
	}

	@Test
	public void quantityEditAndDeleteChangeTheListAndTotals() throws Exception {
		td = open(pos);
		tap(td, R.id.rlyRightup, "Appetizer");
		tap(td, R.id.rlyRightdown, "Spring Roll");
		tap(td, R.id.rlyRightdown, "Dumplings");
		tap(td, R.id.rlyRightSpecial, "Steamed");
		tapRow(td, 0);
		Dialog edit = dialog();
		// The fixed-price Spring Roll line does not allow its amount to be edited.
		assertFalse(edit.findViewById(R.id.txtsub).isEnabled());
		((TextView) edit.findViewById(R.id.txtqty)).setText("");
		// An empty quantity and a "." quantity are both refused, and the dialog stays open.
		edit.findViewById(R.id.button1).performClick();
		assertTrue(edit.isShowing());
		((TextView) edit.findViewById(R.id.txtqty)).setText(".");
		edit.findViewById(R.id.button1).performClick();
		assertTrue(edit.isShowing());
		((TextView) edit.findViewById(R.id.txtqty)).setText("3");
		edit.findViewById(R.id.button1).performClick();
		// 3 × 2.50 = 7.50, and the amount is 7.50 + 6.95 + 0.00 = 14.45.
		assertEquals(List.of("Spring Roll 3 7.50", "Dumplings 1 6.95", "-> Steamed 1 0.00"), rows(td));
		assertEquals("14.45 1.28 15.73", totals(td));

		tapRow(td, 1);
		// button3 followed by a confirming button1 removes Dumplings together with its "->
		// Steamed" line, leaving 7.50 with 0.67 tax.
		dialog().findViewById(R.id.button3).performClick();
		dialog().findViewById(R.id.button1).performClick();
		assertEquals(List.of("Spring Roll 3 7.50"), rows(td));
		assertEquals("7.50 0.67 8.17", totals(td));
		tap(td, R.id.rlyRightdown, "Chef Special");
		tapRow(td, 1);
		// Unlike Spring Roll, the Chef Special line allows its amount to be edited.
		assertTrue(dialog().findViewById(R.id.txtsub).isEnabled());
	}

	@Test
	public void orderTypeMenuSetsTheTypeAndDeliveryAddsItsFee() throws Exception {
		td = open(pos);
		tap(td, R.id.rlyRightdown, "Egg Drop Soup");
		TextView type = (TextView) td.findViewById(R.id.tdbtnType);
		type.performClick();
		assertEquals(List.of("TakeOut In", "TakeOut Call", "Delivery"), menu());
		tapMenu("TakeOut Call");
		// The button shows the short label "T.Out Call", and no fee is added, so the total stays
		// 3.27.
		assertEquals("T.Out Call", type.getText().toString());
		assertEquals("3.00 0.27 3.27", totals(td));
		type.performClick();
		tapMenu("Delivery");
		// Delivery adds the 3.50 fee, and the fee is taxed: 0.27 + 0.31 = 0.58, and 3.00 + 0.58 +
		// 3.50 = 7.08.
		PosStandIn.idleUntil(() -> totals(td).equals("3.00 0.58 7.08"));
		assertEquals("Delivery", type.getText().toString());
		td.findViewById(R.id.tdbtnPrint).performClick();
		// Print is done once the row changes by gaining its sent time.
		PosStandIn.idleUntil(() -> !rows(td).get(0).equals("Egg Drop Soup 1 3.00"));
		assertArrayEquals(new String[] { "2~3.50~7.08" }, pos.select("Freetable", "select cust_type, deliveryfee, totamount from invoice"));
	}

	@Test
	public void customerLabelOpensTheCustomerScreenAndTheMapShowsTheWayThere() throws Exception {
		td = open(pos);
		// The customer label starts the customer screen for a result, passing eattype 1.
		td.findViewById(R.id.tdtxtCust).performClick();
		Intent started = shadowOf(td).getNextStartedActivityForResult().intent;
		assertEquals(UserinfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("eattype"));
		UserinfoActivity customer = Robolectric.buildActivity(UserinfoActivity.class, started).setup().get();
		((TextView) customer.findViewById(R.id.autoViewPhone)).setText("7185550101");
		// Typing fills phoneInput's adapter. The wait needs both exactly one match and
		// phoneList[0] equal to the typed number.
		PosStandIn.idleUntil(() -> customer.phoneInput.getAdapter().getCount() == 1 && customer.phoneList[0].equals("7185550101"));
		pick(customer.phoneInput, 0);
		PosStandIn.idleUntil(() -> text(customer.getWindow().getDecorView(), R.id.txtUserName).equals("John Smith"));
		customer.findViewById(R.id.btnok).performClick();
		shadowOf(td).receiveResult(started, 0, null); // a Back with no data leaves the order as it is
		// The customer screen's real result sets the label to the name and phone joined by "-".
		shadowOf(td).receiveResult(started, shadowOf(customer).getResultCode(), shadowOf(customer).getResultIntent());
		assertEquals("John Smith-7185550101", text(td.getWindow().getDecorView(), R.id.tdtxtCust));

		MapTest.storeCompany();
		td.findViewById(R.id.tdbtnMap).performClick();
		Intent map = shadowOf(td).getNextStartedActivity();
		WebView web = Robolectric.buildActivity(MapActivity.class, map).setup().get().findViewById(R.id.mapview);
		// The loaded URL carries a start and a destination street address, both URL-encoded, and
		// asks for English.
		assertEquals("https://ditu.google.com/maps?f=d&source=s_d&saddr=100%20Main%20Street%20%232%20Springfield%20NY%2011201"
				+ "&daddr=12%20Elm%20Street%20Brooklyn%20NY%2011201"
				+ "&hl=en&output=classic&dg=ctry", shadowOf(web).getLastLoadedUrl());
	}

	static String[] printed(PosStandIn pos) {
		// File names in the printers folder. File.list returns null if that folder does not exist.
		return new File(pos.dataDir, "printers").list();
	}

	@Test
	public void sendGivesTheInvoiceAndSentTimesReceiptPrintsAndLeavingSaves() throws Exception {
		td = open(pos);
		tap(td, R.id.rlyRightdown, "Egg Drop Soup");
		swipeRight(td);
		tapRow(td, 1); // the "-> Add" placeholder goes, and there is nothing to edit
		assertEquals(null, dialog());
		assertEquals(List.of("Egg Drop Soup 1 3.00"), rows(td));
		td.findViewById(R.id.tdbtnPrint).performClick();
		// Print sends the line, and its row then ends with an hh:mm:ss sent time.
		PosStandIn.idleUntil(() -> rows(td).get(0).matches("Egg Drop Soup 1 3.00 \\d\\d:\\d\\d:\\d\\d"));
		// The first invoice is numbered 10001, with type 1 and total 3.27, and its kitchen file is
		// named with that number.
		assertArrayEquals(new String[] { "10001~1~3.27" }, pos.select("Freetable", "select invno, cust_type, totamount from invoice"));
		assertTrue(printed(pos)[0].startsWith("chef-ticket-10001-"));
		td.findViewById(R.id.tdbtnPrintRecive).performClick();
		// The receipt button writes a second printed file whose name includes check and the
		// invoice number.
		PosStandIn.idleUntil(() -> printed(pos).length == 2);
		assertTrue(List.of(printed(pos)).toString().contains("other2-check-10001-"));

		// Delete empties the screen, while invoice 10001 stays saved.
		td.findViewById(R.id.tdbtnDelete).performClick();
		tap(td, R.id.rlyRightdown, "Egg Drop Soup");
		// Back with an unsent line opens a dialog. Confirming it closes the screen and starts
		// MainActivity.
		td.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().findViewById(R.id.button1).performClick();
		PosStandIn.idleUntil(() -> td.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(td).getNextStartedActivity().getComponent().getClassName());
		// The unsent soup is saved under the next invoice, 10002, with p_time 00:00:00, unlike the
		// clock time a sent line gets.
		assertArrayEquals(new String[] { "10002~Egg Drop Soup~00:00:00" }, pos.select("Freetable", "select invno, e_desc, p_time from items where invno = '10002'"));
	}

	@Test
	public void itemNumberSearchOffersNumbersAndThePickAddsTheItem() throws Exception {
		td = open(pos);
		AutoCompleteTextView number = (AutoCompleteTextView) td.findViewById(R.id.txtItemNo);
		number.requestFocus();
		// Focus is requested before typing so the drop-down can show.
		number.setText("A1");
		PosStandIn.idleUntil(() -> number.getAdapter().getCount() == 2);
		// Typing A1 offers the numbers that start with it, A1 then A10. Picking A1 adds Spring
		// Roll at 2.50.
		assertEquals(List.of("A1", "A10"), List.of(number.getAdapter().getItem(0), number.getAdapter().getItem(1)));
		pick(number, 0);
		PosStandIn.idleUntil(() -> rows(td).size() == 1);
		assertEquals(List.of("Spring Roll 1 2.50"), rows(td));
		number.setText("Z9");
		// Z9 matches no item, so the adapter empties.
		PosStandIn.idleUntil(() -> number.getAdapter().getCount() == 0);
		td.findViewById(R.id.tdbtnQuick).performClick();
		// The quick button hides the quick-entry panel.
		assertEquals(View.GONE, td.findViewById(R.id.layQuick).getVisibility());
	}

	@Test
	public void deleteAllEmptiesTheOrderAndClearAllVoidsTheSentLines() throws Exception {
		td = open(pos);
		tap(td, R.id.rlyRightdown, "Egg Drop Soup");
		// Delete on an unsent line empties the list and zeroes the totals.
		td.findViewById(R.id.tdbtnDelete).performClick();
		assertTrue(rows(td).isEmpty());
		assertEquals("0.00 0.00 0.00", totals(td));
		tap(td, R.id.rlyRightdown, "Egg Drop Soup");
		td.findViewById(R.id.tdbtnPrint).performClick();
		PosStandIn.idleUntil(() -> rows(td).get(0).length() > "Egg Drop Soup 1 3.00".length());
		// After a send, the history button and its confirmation zero the totals and close the
		// screen.
		td.findViewById(R.id.tdbtnHisList).performClick();
		dialog().findViewById(R.id.button1).performClick();
		assertEquals("0.00 0.00 0.00", totals(td));
		PosStandIn.idleUntil(() -> td.isFinishing());
		// The items table keeps the sent line under 10001 with quantity 1 and gains a line under
		// 10002 whose quantity is Void.
		assertArrayEquals(new String[] { "10001~1", "10002~Void" }, pos.select("Freetable", "select invno, quantity from items order by invno"));
	}
}
