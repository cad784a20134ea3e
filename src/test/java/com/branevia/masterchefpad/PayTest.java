/*
 * Pays invoices on PayActivity against a PosStandIn server process. Each test first saves a
 * one-line order through TableTest.saveOrder, for a total of 10.89, then opens the pay screen with
 * that invoice and an empty total. pay waits, reading the private "total" field by reflection,
 * until the screen has filled it from the server. The credit and cash tests check result code 3
 * and the invoice's balance and paid columns, and the credit test also hands the result back to
 * TableActivity and checks the table is freed. The last test stops the server while the screen
 * stays open.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.ui.DialogActivity;
import com.branevia.masterchefpad.ui.PayActivity;
import com.branevia.masterchefpad.ui.TableActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 10 (part): paying an invoice on the pay screen; the table screen then frees the table. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private PosStandIn pos;
	/**
	 * Set by pay and paused and stopped in stop, so each test must open the pay screen through
	 * pay.
	 */
	private ActivityController<PayActivity> payScreen;

	@Before
	public void start() throws Exception {
		pos = new PosStandIn();
		pos.configure(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		payScreen.pause().stop();
		((ApplicationUtil) RuntimeEnvironment.getApplication()).stopConnection();
		pos.stop();
	}

	/** The pay screen as TableActivity.openPayment starts it, once the stand-in has told it the total. */
	private PayActivity pay(Intent intent) throws Exception {
		payScreen = Robolectric.buildActivity(PayActivity.class, intent).setup();
		PayActivity pay = payScreen.get();
		// The field is private, so reflection reads it; the wait ends as soon as it no longer
		// equals the empty string.
		Field total = PayActivity.class.getDeclaredField("total");
		total.setAccessible(true);
		PosStandIn.idleUntil(() -> !"".equals(total.get(pay)));
		return pay;
	}

	@Test
	public void creditPaysTheInvoiceAndTheTableIsFreed() throws Exception {
		// Order for table id 1, named T1, owned by user 1.
		String invoice = TableTest.saveOrder(pos, "1", "T1", "1");
		ActivityController<TableActivity> controller = Robolectric.buildActivity(TableActivity.class,
				new Intent().putExtra("user", "Lee").putExtra("userId", "1").putExtra("roleId", "1")).setup();
		TableActivity tables = controller.get();
		PosStandIn.idleUntil(() -> TableTest.button(tables, "T1") != null);
		// The table's menu has no pay entry, so the pay screen is started directly, with request
		// code 0, from the table screen.
		TableTest.button(tables, "T1").performClick(); // picks the table; its menu has no pay entry
		Intent intent = new Intent(tables, PayActivity.class).putExtra("invono", invoice).putExtra("total", "");
		tables.startActivityForResult(intent, 0);
		// The table screen is paused and stopped, as it would be behind the pay screen.
		controller.pause().stop();

		PayActivity pay = pay(intent);
		pay.findViewById(R.id.btn_credit_pay).performClick();
		PosStandIn.idleUntil(pay::isFinishing);
		// A credit payment finishes the pay screen with result code 3.
		assertEquals(3, shadowOf(pay).getResultCode());
		// The balance falls to 0.00 and the whole 10.89 is recorded as a charge payment.
		assertEquals("0.00~10.89", pos.select("Freetable", "select balance, paid_charg from invoice where invno='" + invoice + "'")[0]);

		controller.restart();
		// Result 0 with no data must leave the table screen open and unchanged.
		shadowOf(tables).receiveResult(intent, 0, null); // a Back with no data leaves the tables as they are
		assertFalse(tables.isFinishing());
		// Handing back the pay screen's own result intent with code 3 makes the table screen
		// refresh.
		shadowOf(tables).receiveResult(intent, 3, shadowOf(pay).getResultIntent());
		controller.resume();
		// Waits until T1's hint reads "1" after the refresh.
		PosStandIn.idleUntil(() -> "1".equals(TableTest.button(tables, "T1").getHint().toString()));
		TableTest.button(tables, "T1").performClick();
		// Clicking the freed table asks for a guest count, as a free table does.
		assertEquals(DialogActivity.class.getName(),
				shadowOf(tables).getNextStartedActivityForResult().intent.getComponent().getClassName());
		controller.pause().stop();
	}

	@Test
	public void cashShowsTheChangeAndRecordsCash() throws Exception {
		String invoice = TableTest.saveOrder(pos, "4", "T4", "1");
		PayActivity pay = pay(new Intent().putExtra("invono", invoice).putExtra("total", ""));
		pay.findViewById(R.id.btn_cash_pay).performClick();
		Dialog cash = ShadowDialog.getLatestDialog();
		assertEquals("10.89", ((TextView) cash.findViewById(R.id.txttotalv)).getText().toString());
		// With nothing typed the change dialog does not open, so the cash dialog stays the latest
		// dialog.
		cash.findViewById(R.id.button1).performClick(); // nothing typed: no change is worked out
		assertSame(cash, ShadowDialog.getLatestDialog());
		((EditText) cash.findViewById(R.id.txtPayV)).setText("."); // no number either
		cash.findViewById(R.id.button1).performClick();
		assertSame(cash, ShadowDialog.getLatestDialog());
		((EditText) cash.findViewById(R.id.txtPayV)).setText("20");
		cash.findViewById(R.id.button1).performClick();
		Dialog change = ShadowDialog.getLatestDialog();
		// 20 − 10.89 = 9.11.
		assertEquals("Change:9.11", ((TextView) change.findViewById(R.id.message)).getText().toString());
		change.findViewById(R.id.button1).performClick();
		PosStandIn.idleUntil(pay::isFinishing);
		assertEquals(3, shadowOf(pay).getResultCode());
		// The payment is recorded as cash, and the balance falls to 0.00.
		assertEquals("0.00~10.89", pos.select("Freetable", "select balance, paid_cash from invoice where invno='" + invoice + "'")[0]);
	}

	@Test
	public void lostServerIsShownOverTheStillOpenScreen() throws Exception {
		PayActivity pay = pay(new Intent().putExtra("invono", TableTest.saveOrder(pos, "2", "T2", "1")).putExtra("total", ""));
		// Destroying the server process drops the connection the open screen uses.
		pos.stop();
		PosStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(pay.getString(R.string.msg_error_lost), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		// The lost-server message is shown while the pay screen stays open.
		assertFalse(pay.isFinishing());
	}
}
