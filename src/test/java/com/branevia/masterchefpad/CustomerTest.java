/*
 * Robolectric tests of UserinfoActivity, run against a PosStandIn that supplies customer records.
 * Typing into phoneInput fills its adapter with matching phone numbers from the server. Picking
 * one fills the name and address fields, and the OK button finishes with result code 1 and the
 * fields as string extras. Each test builds a fresh activity after configure has pointed the app
 * at the server, and closes the server afterwards.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.branevia.masterchefpad.ui.UserinfoActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 8: the customer screen that the take-out screen's customer label opens for a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class CustomerTest {
	PosStandIn pos;
	UserinfoActivity customer;

	@Before
	public void start() throws Exception {
		pos = new PosStandIn();
		pos.configure(RuntimeEnvironment.getApplication());
		// An empty userInfo opens the screen blank; the eattype "4" comes back unchanged as the
		// "type" extra of the result.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserinfoActivity.class).putExtra("userInfo", "").putExtra("eattype", "4");
		customer = Robolectric.buildActivity(UserinfoActivity.class, intent).setup().get();
	}

	@After
	public void stop() {
		// Closing goes through TakeOutTest.close, so both test classes shut the server down the
		// same way.
		TakeOutTest.close(pos);
	}

	void type(int id, String text) {
		((TextView) customer.findViewById(id)).setText(text);
	}

	String field(int id) {
		return ((TextView) customer.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the chosen extras in order, each followed by '|'; a missing extra shows as "null"
	 * because StringBuilder appends null that way.
	 */
	String extras(Intent result, String... keys) {
		StringBuilder text = new StringBuilder();
		for (String key : keys) {
			text.append(result.getStringExtra(key)).append('|');
		}
		return text.toString();
	}

	@Test
	public void typingListsMatchesPickingFillsTheFieldsAndOkReturnsThem() throws Exception {
		type(R.id.autoViewPhone, "71855501");
		// The matches arrive from the server, so the test idles until the partial number has
		// listed both records.
		PosStandIn.idleUntil(() -> customer.phoneInput.getAdapter().getCount() == 2);
		assertEquals(List.of("7185550101", "7185550102"), List.of(customer.phoneInput.getAdapter().getItem(0), customer.phoneInput.getAdapter().getItem(1)));
		TakeOutTest.pick(customer.phoneInput, 1);
		PosStandIn.idleUntil(() -> field(R.id.txtUserName).equals("Mary Jones"));
		assertEquals("7185550102 34 Oak Avenue Brooklyn NY 11215", field(R.id.autoViewPhone) + " " + field(R.id.txtAddress) + " "
				+ field(R.id.txtCity) + " " + field(R.id.txtState) + " " + field(R.id.txtZip));
		customer.findViewById(R.id.btnok).performClick();
		// Result code 1 is the accept result that the take-out screen receives; "CustId" is the
		// picked record's id.
		assertEquals(1, shadowOf(customer).getResultCode());
		assertEquals("4|Mary Jones|7185550102|34 Oak Avenue|Brooklyn|NY|11215|2|",
				extras(shadowOf(customer).getResultIntent(), "type", "uid", "phone", "address", "city", "state", "zip", "CustId"));
	}

	@Test
	public void newCustomerIsSavedAndReturnedButABlankPhoneIsRefused() throws Exception {
		// With the phone blank, OK only shows an error and the activity does not finish.
		customer.findViewById(R.id.btnok).performClick();
		assertEquals("Please enter the Phone number!", field(R.id.txtErrInfo));
		assertFalse(customer.isFinishing());

		type(R.id.autoViewPhone, "6465550123");
		// A count of 0 means the server knows no customer with this number, so the fields below
		// create a new one.
		PosStandIn.idleUntil(() -> customer.phoneInput.getAdapter().getCount() == 0);
		type(R.id.txtUserName, "Ann Lee");
		type(R.id.txtAddress, "9 Birch Lane");
		type(R.id.txtCity, "Queens");
		type(R.id.txtState, "NY");
		type(R.id.txtZip, "11375");
		type(R.id.txtNote1, "gate code 12");
		customer.findViewById(R.id.btnok).performClick();
		// Saving the new customer goes to the server before the activity finishes, hence the wait.
		PosStandIn.idleUntil(() -> customer.isFinishing());
		assertEquals(1, shadowOf(customer).getResultCode());
		assertEquals("4|Ann Lee|6465550123|9 Birch Lane|Queens|NY|11375|gate code 12|4|",
				extras(shadowOf(customer).getResultIntent(), "type", "uid", "phone", "address", "city", "state", "zip", "note1", "CustId"));

		// A second screen with the same intent now finds the saved number once, and its note1
		// comes back from the stored record.
		customer = Robolectric.buildActivity(UserinfoActivity.class, customer.getIntent()).setup().get(); // next order: picked again
		type(R.id.autoViewPhone, "6465550123");
		PosStandIn.idleUntil(() -> customer.phoneInput.getAdapter().getCount() == 1 && customer.phoneList[0].equals("6465550123"));
		TakeOutTest.pick(customer.phoneInput, 0);
		PosStandIn.idleUntil(() -> field(R.id.txtUserName).equals("Ann Lee"));
		customer.findViewById(R.id.btnok).performClick();
		assertEquals("gate code 12|4|", extras(shadowOf(customer).getResultIntent(), "note1", "CustId"));
	}
}
