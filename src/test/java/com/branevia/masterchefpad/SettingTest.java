/*
 * Exercises SettingActivity. Save checks the IP and port before writing them to the IP_KEY and
 * PORT_KEY preferences, and the Test button connects to the saved address and reports the outcome
 * in a toast and in ApplicationUtil.isConnected. setUp starts a server but does not call
 * configure, so only what the screen saves points the app at it. save types both fields, presses
 * Save and returns the info line.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.ui.SettingActivity;

import java.io.IOException;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the server settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private PosStandIn pos;
	private SettingActivity setting;
	private SharedPreferences prefs;

	@Before
	public void start() throws Exception {
		pos = new PosStandIn();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Built with no intent and no stored address.
		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@After
	public void stop() {
		pos.stop();
	}

	/** Types the address and presses Save; returns the info line. */
	private String save(String ip, String port) {
		((EditText) setting.findViewById(R.id.txtIP)).setText(ip);
		((EditText) setting.findViewById(R.id.txtPort)).setText(port);
		setting.findViewById(R.id.btnSave).performClick();
		// Refused input leaves its reason in this info line.
		return ((TextView) setting.findViewById(R.id.txtInfo)).getText().toString();
	}

	@Test
	public void savedAddressIsUsedByTheTestButton() {
		save("127.0.0.1", String.valueOf(pos.port));
		assertEquals("127.0.0.1", prefs.getString(CommonUtils.IP_KEY, null));
		assertEquals(String.valueOf(pos.port), prefs.getString(CommonUtils.PORT_KEY, null));
		// The Test button connects to the address just saved; reaching the server gives "Success".
		setting.findViewById(R.id.btnTest).performClick();
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		assertTrue(((ApplicationUtil) setting.getApplication()).isConnected());
	}

	@Test
	public void wrongAddressesAreRefusedAndTestFailsWithoutServer() throws Exception {
		assertEquals("IP is empty", save("", "5555"));
		assertEquals("Port is empty", save("127.0.0.1", ""));
		// An octet above 255 is refused.
		assertEquals("Invalid IP address", save("127.0.0.256", "5555"));
		// Three octets instead of four are refused.
		assertEquals("Invalid IP address", save("127.0.1", "5555"));
		// None of the four refused saves wrote a preference.
		assertNull(prefs.getString(CommonUtils.IP_KEY, null));

		save("127.0.0.1", String.valueOf(pos.port));
		pos.stop();
		// Waits until a new socket to the port is refused, so the Test click cannot reach a
		// process that is still shutting down.
		PosStandIn.idleUntil(() -> {
			try (Socket socket = new Socket("127.0.0.1", pos.port)) {
				return false;
			} catch (IOException e) {
				return true;
			}
		});
		setting.findViewById(R.id.btnTest).performClick();
		// The failure toast starts with "Failed:".
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed:"));
		assertFalse(((ApplicationUtil) setting.getApplication()).isConnected());
	}
}
