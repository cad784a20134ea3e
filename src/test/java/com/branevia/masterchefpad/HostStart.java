package com.branevia.masterchefpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevia.masterchefpad.base.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of starting the app (README): Robolectric runs the launcher activity, the app is
 * pointed at the POS stand-in (-Dpos.port, on this machine) through its settings keys, and each
 * screen the app opens is printed. On a first run that is the intro; its start button then opens
 * the main screen. Not part of the test run: `mvn test -Dtest=HostStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(CommonUtils.PREFERENCE_NAME, 0).edit()
				.putString(CommonUtils.IP_KEY, "127.0.0.1").putString(CommonUtils.PORT_KEY, System.getProperty("pos.port")).commit();
		Activity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		if (pager == null) {
			return;
		}
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.iv_start_chef).performClick();
		open(shadowOf(activity).getNextStartedActivity());
	}

	private Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null && activity.isFinishing()) {
			return open(next);
		}
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
		return activity;
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView || !name.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name)
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
