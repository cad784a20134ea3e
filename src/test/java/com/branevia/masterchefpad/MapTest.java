/*
 * Checks the route from the take-out screen to the map screen. The map button on TDActivity puts
 * the stored company address into the "from" extra, and the test reads that intent back through
 * the Robolectric shadow. It then builds MapActivity from that same intent with no active network.
 * It checks that the screen only shows a toast and loads nothing, then that its title button loads
 * a directions URL built from the address, and that its back button returns result code 2.
 * storeCompany writes the preference keys that the button reads.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.ui.MapActivity;
import com.branevia.masterchefpad.ui.TDActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the map's directions (the main path runs in TakeOutTest, from the customer to the map). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class MapTest {
	/**
	 * Server process made fresh for each test in start and released in stop through
	 * TakeOutTest.close.
	 */
	PosStandIn pos;

	@Before
	public void start() throws Exception {
		pos = new PosStandIn();
	}

	@After
	public void stop() {
		TakeOutTest.close(pos);
	}

	/** The company address as MainActivity stores it from reply 0 of the stand-in. */
	static void storeCompany() {
		// commit writes synchronously, so the next click on the map button already sees these
		// values.
		RuntimeEnvironment.getApplication().getSharedPreferences(CommonUtils.PREFERENCE_NAME, 0).edit()
				.putString(CommonUtils.COMPANY_KEY, "Golden Dragon Demo").putString(CommonUtils.ADDRESS_KEY, "100 Main Street #2")
				.putString(CommonUtils.CITY_KEY, "Springfield").putString(CommonUtils.STATE_KEY, "NY")
				.putString(CommonUtils.ZIP_KEY, "11201").commit();
	}

	@Test
	public void directionsButtonReloadsTheWayAndNoNetworkOnlyWarns() throws Exception {
		TDActivity td = TakeOutTest.open(pos);
		// The address, city, state and zip parts are joined by single spaces, so four empty parts
		// give the three spaces asserted next.
		td.findViewById(R.id.tdbtnMap).performClick(); // no company address stored yet
		assertEquals("   ", shadowOf(td).getNextStartedActivity().getStringExtra("from"));
		storeCompany();
		td.findViewById(R.id.tdbtnMap).performClick();
		Intent map = shadowOf(td).getNextStartedActivity();
		// The same join with values stored: "100 Main Street #2" + " Springfield" + " NY" + "
		// 11201".
		assertEquals("100 Main Street #2 Springfield NY 11201", map.getStringExtra("from"));

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is set before the activity is built, so its setup takes the
		// no-network branch.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, map).setup().get();
		WebView web = activity.findViewById(R.id.mapview);
		assertEquals("There is no network, Please check!", ShadowToast.getTextOfLatestToast());
		// Nothing is loaded on create when there is no network; only the toast is shown.
		assertNull(shadowOf(web).getLastLoadedUrl());
		activity.findViewById(R.id.btntitle).performClick();
		// The title button loads the URL even with no network. Spaces become %20 and "#" becomes
		// %23 in saddr, and the destination here encodes to a single space.
		assertEquals("https://ditu.google.com/maps?f=d&source=s_d&saddr=100%20Main%20Street%20%232%20Springfield%20NY%2011201&daddr=%20"
				+ "&hl=en&output=classic&dg=ctry", shadowOf(web).getLastLoadedUrl());
		activity.findViewById(R.id.btn_back_to_order).performClick();
		// The back-to-order button finishes with result code 2 for the caller.
		assertEquals(2, shadowOf(activity).getResultCode());
	}
}
