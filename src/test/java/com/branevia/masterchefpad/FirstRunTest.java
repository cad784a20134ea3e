/*
 * Robolectric test of the first-run path: SplashActivity sends the first run to GuideActivity,
 * whose ViewPager shows four pages with one dot per page in the ll layout. The dot of the current
 * page is disabled and the others enabled. The start button opens MainActivity and marks the run,
 * so the next splash goes straight to the main screen.
 */
package com.branevia.masterchefpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.branevia.masterchefpad.ui.GuideActivity;
import com.branevia.masterchefpad.ui.MainActivity;
import com.branevia.masterchefpad.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** Job 1: the first run shows the four-page intro; its start button marks the run and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
	private Intent splashTarget() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Splash starts its next screen after a delay, so 50 ms of main-looper time must pass
		// before it finishes.
		ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void introOnFirstRunThenMainScreen() {
		Intent first = splashTarget();
		assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, first).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll);
		assertEquals(4, pager.getAdapter().getCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		// Jumping to the last page without animation; the idle call lets the page-change listener
		// update the dots.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dots.getChildAt(3).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());

		guide.findViewById(R.id.iv_start_chef).performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// The splash is run a second time to check that the start button's mark now skips the
		// intro.
		assertEquals(MainActivity.class.getName(), splashTarget().getComponent().getClassName());
	}
}
