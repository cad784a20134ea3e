/*
 * Pages a fixed list of prebuilt Views for an intro screen. Each page object is the View itself,
 * which is why isViewFromObject compares by identity. When the last page is instantiated, its
 * start image gets a StartClickListener. That listener first records that the first run is done,
 * then launches MainActivity and finishes the host activity. No pager state is saved or restored.
 */
package com.branevia.masterchefpad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.ui.MainActivity;

import java.util.List;

public class IntroPagerAdapter extends PagerAdapter {

	/**
	 * Every element must be a View, because it is cast when added and removed.
	 */
	private List pages;
	private Activity activity;

	public IntroPagerAdapter(List pages, Activity activity) {
		this.pages = pages;
		this.activity = activity;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return pages != null ? pages.size() : 0;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		// The image is looked up through the whole pager container, so the last page must contain
		// iv_start_chef.
		if (position == (pages.size() - 1)) {
			ImageView imageView = (ImageView) container
					.findViewById(R.id.iv_start_chef);
			imageView.setOnClickListener(new StartClickListener(this));
		}
		return pages.get(position);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	final void startMain() {
		Intent mainIntent = new Intent();
		mainIntent.setClass(activity, MainActivity.class);
		activity.startActivity(mainIntent);
		activity.finish();
	}

	final void markFirstRunDone() {
		SharedPreferences preferences = activity.getSharedPreferences("first_pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is stored before startMain finishes the
		// activity.
		editor.commit();
	}
}
