/*
 * Shows a four-page introduction in a ViewPager with a row of dot images that mark the current
 * page. onCreate builds the pages and adapter first and then the dots, because initDots sizes its
 * array from the page list. The activity listens to page changes and moves the marker by disabling
 * the current page's dot and enabling the previous one.
 */
package com.branevia.masterchefpad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.IntroPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	/**
	 * Inflated page views in display order; its size also sets how many dots are used.
	 */
	private List pages;

	private IntroPagerAdapter pagerAdapter;

	private ImageView[] dots;
	private int currentPage;

 
	/**
	 * Takes the first pages.size() children of the ll container as dots, so the layout must hold
	 * at least one ImageView child per page. All dots start enabled, and then dot 0 is disabled to
	 * mark the first page.
	 */
	private void initDots() {

		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[pages.size()];  

		for (int i = 0; i < pages.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i); 
			dots[i].setEnabled(true); 
		}

		currentPage = 0; 
		dots[currentPage].setEnabled(false);

	}

	private void initPager() {

		LayoutInflater inflater = LayoutInflater.from(this); 		
		pages = new ArrayList();
		pages.add(inflater.inflate(R.layout.what_new_one, null));
		pages.add(inflater.inflate(R.layout.what_new_two, null));
		pages.add(inflater.inflate(R.layout.what_new_three, null));		
		pages.add(inflater.inflate(R.layout.what_new_four, null));
		pagerAdapter = new IntroPagerAdapter(pages, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);   
		viewPager.setOnPageChangeListener(this);

	}

	/**
	 * Pages that are out of range or already current are ignored. Moving from page 0 to 2 disables
	 * dots[2], re-enables dots[0] and sets currentPage to 2, so only one dot is disabled at a
	 * time.
	 */
	private void selectPage(int page) {

		if (page < 0 || page > (pages.size() - 1)) { 
			return;
		}
		if (currentPage == page) { 
			return; 
		} 

		dots[page].setEnabled(false);
		dots[currentPage].setEnabled(true);
		currentPage = page;

	}


	 
	@Override 
	public void onPageSelected(int position) { 
		selectPage(position);
	} 

	 
	/**
	 * Scroll progress is not used; only the final selection moves the marker.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
 
	}

	  
	@Override
	public void onPageScrollStateChanged(int arg0) {
  
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide);

		initPager();
		
		initDots();
	}

}
