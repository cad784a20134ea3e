/*
 * Drives the screens reached from the take-out order screen (the saved-invoice list and the send
 * list) and the item photo screen through Robolectric. Each screen starts from the Intent its
 * caller built, or from the extras that caller would pass. Each test gets a new PosStandIn in
 * start and hands it to TakeOutTest.close in stop, which pauses the order screen, resets the
 * application and stops pos before the next test. The order screen is opened and tapped through
 * TakeOutTest's static helpers. The list screen's result is fed back with receiveResult, as
 * Android returns it to startActivityForResult.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.ui.ItemDetailActivity;
import com.branevia.masterchefpad.ui.SentActivity;
import com.branevia.masterchefpad.ui.TDActivity;
import com.branevia.masterchefpad.ui.TDListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 10 (part): the take-out list, the send list and the item photo, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class TakeOutListTest {
	/**
	 * Created anew before each test. Its select returns each row as column values joined by "~",
	 * and its dataDir holds the printers folder that the send test reads.
	 */
	PosStandIn pos;

	@Before
	public void start() throws Exception {
		pos = new PosStandIn();
	}

	@After
	public void stop() {
		// Pauses the screen TakeOutTest.open left in its static controller, then resets the
		// application and stops pos. Without this, the next test would inherit them.
		TakeOutTest.close(pos);
	}

	@Test
	public void takeOutListShowsTodaysUnpaidInvoiceAndThePickLoadsIt() throws Exception {
		// The list shows only saved invoices. The soup is sent with Print, the wait ends once its
		// row has grown by a sent time, and Delete then empties the screen so that the pick
		// visibly reloads the invoice.
		TDActivity td = TakeOutTest.open(pos);
		TakeOutTest.tap(td, R.id.rlyRightdown, "Egg Drop Soup");
		td.findViewById(R.id.tdbtnPrint).performClick();
		PosStandIn.idleUntil(() -> TakeOutTest.rows(td).get(0).length() > "Egg Drop Soup 1 3.00".length());
		td.findViewById(R.id.tdbtnDelete).performClick();

		// Starting the list from the order screen records the Intent, which is then built into a
		// real activity, so the list runs with the extras TDActivity gives it.
		td.startActivityForResult(new Intent(td, TDListActivity.class), 0);
		Intent started = shadowOf(td).getNextStartedActivityForResult().intent;
		TDListActivity list = Robolectric.buildActivity(TDListActivity.class, started).setup().get();
		ViewGroup takeouts = list.findViewById(R.id.rlytakeout);
		PosStandIn.idleUntil(() -> takeouts.getChildCount() == 1);
		// The single take-out button shows the invoice number above its total: 3.00 plus 0.27 tax
		// = 3.27. No delivery invoice exists, so the delivery group is empty.
		assertEquals("10001\n3.27", ((Button) takeouts.getChildAt(0)).getText().toString());
		assertEquals(0, ((ViewGroup) list.findViewById(R.id.rlydelivery)).getChildCount());
		takeouts.getChildAt(0).performClick();
		assertEquals(4, shadowOf(list).getResultCode());

		// Returning the list's result with code 4 loads invoice 10001. Its row then ends with the
		// sent time stored in items.p_time, the type button reads T, and the amount is the 3.00
		// subtotal.
		shadowOf(td).receiveResult(started, 4, shadowOf(list).getResultIntent());
		PosStandIn.idleUntil(() -> TakeOutTest.rows(td).size() == 1);
		assertEquals(List.of("Egg Drop Soup 1 3.00 " + pos.select("Freetable", "select p_time from items")[0]), TakeOutTest.rows(td));
		assertEquals("T", ((Button) td.findViewById(R.id.tdbtnType)).getText().toString());
		assertEquals("3.00", ((TextView) td.findViewById(R.id.tdtxtamt)).getText().toString());
	}

	@Test
	public void deliveryPickedOnAFreshScreenShowsAndKeepsItsFee() throws Exception {
		// This first screen saves a delivery invoice and is paused, so the second open starts a
		// fresh screen that has one unsent soup when the list is opened.
		TDActivity first = TakeOutTest.open(pos);
		TakeOutTest.tap(first, R.id.rlyRightdown, "Egg Drop Soup");
		first.findViewById(R.id.tdbtnType).performClick();
		TakeOutTest.tapMenu("Delivery");
		// Tax rises from 0.27 to 0.58 because the 3.50 fee is taxed too (0.27 + 0.31), so the
		// total is 3.00 + 0.58 + 3.50 = 7.08.
		PosStandIn.idleUntil(() -> TakeOutTest.totals(first).equals("3.00 0.58 7.08"));
		first.findViewById(R.id.tdbtnPrint).performClick();
		PosStandIn.idleUntil(() -> pos.select("Freetable", "select invno from invoice").length == 1);
		TakeOutTest.screen.pause();

		TDActivity td = TakeOutTest.open(pos);
		TakeOutTest.tap(td, R.id.rlyRightdown, "Egg Drop Soup");
		td.startActivityForResult(new Intent(td, TDListActivity.class), 0);
		Intent started = shadowOf(td).getNextStartedActivityForResult().intent;
		TDListActivity list = Robolectric.buildActivity(TDListActivity.class, started).setup().get();
		ViewGroup deliveries = list.findViewById(R.id.rlydelivery);
		PosStandIn.idleUntil(() -> deliveries.getChildCount() == 1);
		deliveries.getChildAt(0).performClick();
		shadowOf(td).receiveResult(started, 4, shadowOf(list).getResultIntent());
		// The totals equal the picked invoice's own 7.08, so the soup tapped before opening the
		// list is not counted.
		PosStandIn.idleUntil(() -> TakeOutTest.totals(td).equals("3.00 0.58 7.08"));
		TakeOutTest.tap(td, R.id.rlyRightdown, "Egg Drop Soup");
		td.findViewById(R.id.tdbtnPrint).performClick();
		// The second soup is added to the same invoice: there is still one invoice row, the fee
		// stays 3.50, and the total is 6.00 + 0.84 tax + 3.50 = 10.34.
		PosStandIn.idleUntil(() -> pos.select("Freetable", "select invno from items").length == 2);
		assertArrayEquals(new String[] { "2~3.50~10.34" }, pos.select("Freetable", "select cust_type, deliveryfee, totamount from invoice"));
	}

	@Test
	public void sentListShowsTheLinesAndSendAllSendsThem() throws Exception {
		// This screen is built directly rather than through TakeOutTest.open, so pos must be
		// configured here.
		pos.configure(RuntimeEnvironment.getApplication());
		ArrayList<OrderItem> lines = new ArrayList<OrderItem>();
		lines.add(line("A1", "Spring Roll", "2.50"));
		// The second line is a "->" modifier priced 0.00, and only the first line is marked fire.
		lines.add(line("M3", "-> Steamed", "0.00"));
		lines.get(0).fire = "True";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentActivity.class).putExtra("type", "1").putExtra("invono", "")
				.putExtra("user", "Lee").putExtra("eattype", "1").putExtra("table", "").putExtra("custNo", "").putExtra("datas", lines);
		SentActivity sentList = Robolectric.buildActivity(SentActivity.class, intent).setup().get();
		ListView view = sentList.findViewById(R.id.lvListView);
		// The title joins the quantity and the English name with spaces. The modifier row hides
		// its checkbox.
		assertEquals("1     Spring Roll", ((TextView) view.getAdapter().getView(0, null, view).findViewById(R.id.tvTitle)).getText().toString());
		assertFalse(view.getAdapter().getView(1, null, view).findViewById(R.id.cbCheckBox).isShown());
		// populateItems lays out the rows, so getChildAt returns views whose checkbox a click
		// changes.
		shadowOf(view).populateItems();
		view.performItemClick(view.getChildAt(0), 0, 0);
		assertTrue(((CheckBox) view.getChildAt(0).findViewById(R.id.cbCheckBox)).isChecked());

		Button sendAll = sentList.findViewById(R.id.btnSentAll);
		sendAll.performClick();
		// Send All disables itself as soon as it is clicked, before the save is checked.
		assertFalse(sendAll.isEnabled());
		PosStandIn.idleUntil(() -> pos.select("Freetable", "select invno from items").length == 2);
		// Both lines, the modifier included, are saved in list order with quantity 1.
		assertArrayEquals(new String[] { "Spring Roll~1", "-> Steamed~1" }, pos.select("Freetable", "select e_desc, quantity from items order by lineno"));
		PosStandIn.idleUntil(() -> new File(pos.dataDir, "printers").list().length == 1);
		// Exactly one file is printed, and its name starts with fire-ticket and invoice number
		// 10001.
		assertTrue(new File(pos.dataDir, "printers").list()[0].startsWith("fire-ticket-10001-"));
	}

	/**
	 * Builds a line of quantity 1 whose sub equals its unit price and whose descriptEn and
	 * descriptCn both hold name.
	 */
	static OrderItem line(String number, String name, String price) {
		OrderItem line = new OrderItem();
		line.foodId = number;
		line.descriptEn = name;
		line.descriptCn = name;
		line.qty = "1";
		line.price = price;
		line.sub = price;
		return line;
	}

	@Test
	public void itemPhotoShowsTheSavedPictureOrTheStandInPicture() throws Exception {
		// Saves a picture under the item number S1 in MasterChefImg in external storage. The
		// source file lies in the folder named by the pos.server.home system property.
		File folder = new File(Environment.getExternalStorageDirectory(), "MasterChefImg");
		folder.mkdirs();
		Files.copy(new File(System.getProperty("pos.server.home"), "photo.jpg").toPath(), new File(folder, "S1.jpg").toPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("itemNo", "S1").putExtra("detail", "Wonton Soup");
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		assertEquals("Wonton Soup", ((TextView) detail.findViewById(R.id.txtDetail)).getText().toString());
		// The saved picture is loaded, which the 64-pixel width of its bitmap shows.
		assertEquals(64, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.imgDetail)).getDrawable()).getBitmap().getWidth());
		// A touch down anywhere closes the photo.
		detail.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(detail.isFinishing());

		// The same Intent is reused with only itemNo changed. S2 has no file, so the screen shows
		// its built-in picture, 240 pixels wide.
		intent.putExtra("itemNo", "S2");
		detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		assertEquals(240, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.imgDetail)).getDrawable()).getBitmap().getWidth());
	}
}
