/*
 * Robolectric tests of the PIN login. MainActivity's Dining and TD buttons start DialogActivity;
 * its digit keys build the PIN and Go first checks the pad's licence with PosStandIn. An
 * unregistered pad is sent to PadinfoActivity. Once registered, the password request makes the
 * dialog finish with result 0, which main turns into TableActivity or TDActivity with the user's
 * name, id and role. A refused registration ends with result 2 passed back up, which makes main
 * finish. The server is configured before main is built and stopped after each test.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.ui.DialogActivity;
import com.branevia.masterchefpad.ui.MainActivity;
import com.branevia.masterchefpad.ui.PadinfoActivity;
import com.branevia.masterchefpad.ui.TDActivity;
import com.branevia.masterchefpad.ui.TableActivity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: pad registration (refused by the stand-in) and the PIN login behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Keys in layout order, 1 to 9 then 0, so index 9 holds the zero key.
	 */
	private static final int[] KEYS = { R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnFive,
			R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine, R.id.btnZero };
	private PosStandIn pos;
	private MainActivity main;
	private Intent login;
	private DialogActivity dialog;

	@Before
	public void start() throws Exception {
		pos = new PosStandIn();
		pos.configure(RuntimeEnvironment.getApplication());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stop() {
		pos.stop();
	}

	/** Presses the home button, opens the keypad it starts, types the PIN and presses Go (the key check). */
	private void openKeypadAndGo(int button, String pin) throws Exception {
		main.findViewById(button).performClick();
		login = shadowOf(main).getNextStartedActivity();
		dialog = Robolectric.buildActivity(DialogActivity.class, login).setup().get();
		type(pin);
		dialog.findViewById(R.id.btnGo).performClick();
		// Go answers after a server round trip, so the test idles until the dialog has started
		// some activity.
		PosStandIn.idleUntil(() -> shadowOf(dialog).peekNextStartedActivity() != null);
	}

	private void type(String pin) {
		for (char digit : pin.toCharArray()) {
			// Maps a digit to its key index with (d + 9) % 10: '1' gives 0, '9' gives 8, '0' gives
			// 9.
			dialog.findViewById(KEYS[(digit - '0' + 9) % 10]).performClick();
		}
	}

	private String field() {
		return ((EditText) dialog.findViewById(R.id.txtPwd)).getText().toString();
	}

	/** The password request as DialogResultHandler sends it after a "true" licence reply. */
	private Intent passwordRequest() throws Exception {
		// The private method is called by reflection so the test can send the request without a
		// licence reply.
		Method send = DialogActivity.class.getDeclaredMethod("sendPasswordRequest");
		send.setAccessible(true);
		send.invoke(dialog);
		// An accepted PIN finishes the dialog; a rejected one clears the field, so either
		// condition ends the wait.
		PosStandIn.idleUntil(() -> dialog.isFinishing() || field().isEmpty());
		if (!dialog.isFinishing()) {
			return null;
		}
		// Result 0 is the success code; receiveResult hands the dialog's result intent to main,
		// which then starts the next screen.
		assertEquals(0, shadowOf(dialog).getResultCode());
		shadowOf(main).receiveResult(login, 0, shadowOf(dialog).getResultIntent());
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void diningLoginOpensTablesWithTheUser() throws Exception {
		// With no registration yet, Go starts PadinfoActivity and nothing else, and the typed PIN
		// stays in the field.
		openKeypadAndGo(R.id.btnDining, "1234567890");
		assertEquals("1234567890", field());
		assertEquals(PadinfoActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(dialog).getNextStartedActivity());

		// Each cancel removes one character: ten digits less seven leave "123", and typing 4 then
		// gives "1234".
		for (int i = 0; i < 7; i++) {
			dialog.findViewById(R.id.btnCancel).performClick();
		}
		assertEquals("123", field());
		type("4");
		Intent tables = passwordRequest();
		assertEquals(TableActivity.class.getName(), tables.getComponent().getClassName());
		assertEquals("Lee", tables.getStringExtra("user"));
		assertEquals("1", tables.getStringExtra("userId"));
		assertEquals("1", tables.getStringExtra("roleId"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void wrongPinShakesAndClearsThenTakeOutOpens() throws Exception {
		openKeypadAndGo(R.id.btnTD, "99");
		// A two-digit wrong PIN clears the field instead of finishing, so passwordRequest returns
		// null.
		assertNull(passwordRequest());
		assertFalse(dialog.isFinishing());
		type("2222");
		Intent takeOut = passwordRequest();
		assertEquals(TDActivity.class.getName(), takeOut.getComponent().getClassName());
		assertEquals("Chen", takeOut.getStringExtra("user"));
		assertEquals("2", takeOut.getStringExtra("userId"));
		assertEquals("3", takeOut.getStringExtra("roleId"));
	}

	@Test
	public void refusedRegistrationShowsSupportAndClosingEndsTheApp() throws Exception {
		// An empty PIN still reaches the licence check, which again sends the pad to registration.
		openKeypadAndGo(R.id.btnDining, "");
		IntentForResult register = shadowOf(dialog).getNextStartedActivityForResult();
		PadinfoActivity padinfo = Robolectric.buildActivity(PadinfoActivity.class, register.intent).setup().get();
		assertFalse(((TextView) padinfo.findViewById(R.id.txtPID)).getText().toString().isEmpty());
		((EditText) padinfo.findViewById(R.id.txtPKey)).setText("A1B2-C3D4");
		padinfo.findViewById(R.id.btnok).performClick();
		PosStandIn.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CompatAlertDialog));
		Dialog support = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CompatAlertDialog).findFirst().get();
		assertTrue(support.isShowing());
		assertTrue(support.findViewById(R.id.parentPanel).isShown());
		assertEquals("Please contact Example Support:555-555-0100", ((TextView) support.findViewById(R.id.message)).getText().toString());

		// button1 is the dialog's positive button; it finishes PadinfoActivity with result 2 and
		// drops the connection.
		support.findViewById(R.id.button1).performClick();
		assertEquals(2, shadowOf(padinfo).getResultCode());
		assertTrue(padinfo.isFinishing());
		assertFalse(((ApplicationUtil) padinfo.getApplication()).isConnected());
		// Result 2 is relayed twice, from padinfo to the dialog and from the dialog to main, and
		// main finishes on it.
		shadowOf(dialog).receiveResult(register.intent, 2, shadowOf(padinfo).getResultIntent());
		assertEquals(2, shadowOf(dialog).getResultCode());
		shadowOf(main).receiveResult(login, 2, shadowOf(dialog).getResultIntent());
		assertTrue(main.isFinishing());
	}
}
