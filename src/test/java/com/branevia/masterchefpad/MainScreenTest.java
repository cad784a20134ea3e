/*
 * Robolectric tests of MainActivity against PosStandIn. Touches are dispatched straight to the
 * activity: the first touch triggers the server download that stores company data in the
 * preferences and writes photos to external storage. A swipe opens one of the side menus, whose
 * item rows switch the content or start other screens. Other tests cover the language buttons,
 * which store a language key and recolour both buttons, the exit button, which calls System.exit,
 * and an update check thread that offers an install only when the server's version is newer than
 * the package's versionCode.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.ui.GuideActivity;
import com.branevia.masterchefpad.ui.MainActivity;
import com.branevia.masterchefpad.ui.PadinfoActivity;
import com.branevia.masterchefpad.ui.SettingActivity;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the main screen (connect action, language, exit, settings, side menu, update check). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private PosStandIn pos;
	private SharedPreferences prefs;

	@Before
	public void start() throws Exception {
		pos = new PosStandIn();
		pos.configure(RuntimeEnvironment.getApplication());
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Photos and the downloaded package are written to external storage, which must be
		// reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		pos.stop();
	}

	private static void touch(MainActivity main, int action, float x) {
		// Each event is a single pointer at y 300, so only the x value steers the swipe.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, 300, 0);
		main.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A swipe (to the right opens the left list), then a click on the shown side-menu item with this title. */
	private static void menuItem(MainActivity main, float from, float to, String title) {
		touch(main, MotionEvent.ACTION_DOWN, from);
		touch(main, MotionEvent.ACTION_MOVE, to);
		touch(main, MotionEvent.ACTION_UP, to);
		ArrayList<View> found = new ArrayList<View>();
		main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (title.equals(((TextView) view).getText().toString())) {
				((View) view.getParent()).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no menu item " + title);
	}

	@Test
	public void firstTouchStoresCompanyAndSavesPhotosThenServerLossIsToasted() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A down and up with no movement counts as a tap, and the first tap starts the server
		// download.
		touch(main, MotionEvent.ACTION_DOWN, 100);
		touch(main, MotionEvent.ACTION_UP, 100);
		File photo = new File(Environment.getExternalStorageDirectory(), "MasterChefImg/S1.jpg");
		// The photo is written in the background, so the test waits until the file has content.
		PosStandIn.idleUntil(() -> photo.length() > 0);
		assertEquals("Golden Dragon Demo", prefs.getString(CommonUtils.COMPANY_KEY, null));
		assertEquals("11201", prefs.getString(CommonUtils.ZIP_KEY, null));

		ShadowToast.reset();
		// Stopping the server makes the app's connection check report the loss in a toast.
		pos.stop();
		PosStandIn.idleUntil(() -> "server lost please check! Reset connection....".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void languageSettingsAndExitButtons() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button en = (Button) main.findViewById(R.id.btnen);
		Button cn = (Button) main.findViewById(R.id.btncn);
		cn.performClick();
		assertEquals(CommonUtils.LANG_CN, prefs.getString(CommonUtils.LANGUAGE_KEY, null));
		assertEquals(Color.RED, cn.getCurrentTextColor());
		assertEquals(Color.WHITE, en.getCurrentTextColor());
		en.performClick();
		assertEquals(CommonUtils.LANG_EN, prefs.getString(CommonUtils.LANGUAGE_KEY, null));
		assertEquals(Color.RED, en.getCurrentTextColor());
		assertEquals(Color.WHITE, cn.getCurrentTextColor());

		main.findViewById(R.id.btnSetting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The security manager turns System.exit into an exception the test can catch; the empty
		// checkPermission lets every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.findViewById(R.id.btnexit).performClick();
			fail("exit did not end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Cleared in finally so later tests run without the exit trap.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void sideMenuItems() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The Setting item swaps the printer spinner into the main content.
		menuItem(main, 100, 400, "Setting");
		Spinner printer = (Spinner) main.findViewById(R.id.PrinterSpinner);
		assertEquals(5, printer.getSelectedItemPosition());
		printer.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing a spinner position stores it as a string under CHECK_ACTION.
		assertEquals("2", prefs.getString(CommonUtils.CHECK_ACTION, null));

		menuItem(main, 100, 400, "Home");
		// Home replaces the settings content, so the spinner is no longer in the view tree.
		assertNull(main.findViewById(R.id.PrinterSpinner));
		assertTrue(main.findViewById(R.id.btnDining).isShown());

		menuItem(main, 400, 100, "Register");
		Intent register = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PadinfoActivity.class.getName(), register.getComponent().getClassName());
		PadinfoActivity padinfo = Robolectric.buildActivity(PadinfoActivity.class, register).setup().get();
		// Backing out of registration does not finish main, unlike the result 2 of a refused
		// registration.
		padinfo.onBackPressed();
		shadowOf(main).receiveResult(register, shadowOf(padinfo).getResultCode(), shadowOf(padinfo).getResultIntent());
		assertFalse(main.isFinishing());
		assertTrue(main.findViewById(R.id.btnDining).isShown());
		menuItem(main, 400, 100, "Guide");
		assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Guide starts GuideActivity and finishes main.
		assertTrue(main.isFinishing());
	}

	@Test
	public void updateOfferedOnlyWhenNewerThenDownloadedAndInstalled() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With versionCode 2 the server's version is not newer, so no dialog may appear.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		Robolectric.buildActivity(MainActivity.class).setup();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// The check runs on its own thread; joining it first ensures its result has been
			// posted before the looper idles.
			if (thread.getClass().getSimpleName().equals("UpdateCheckThread")) {
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// versionCode 1 is older, so a new main screen offers the update; accepting downloads the
		// package and starts the installer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PosStandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PosStandIn.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "download/masterchefpad.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		// The whole 4096-byte package served by the server must be on disk before the install
		// intent is sent.
		assertEquals(4096, apk.length());
	}
}
