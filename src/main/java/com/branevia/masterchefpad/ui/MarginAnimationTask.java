/*
 * Slides the taste panel by stepping its left margin on a background thread. The step passed to
 * execute is added after every 20 ms pause, and each intermediate margin is published to the UI
 * thread. onPostExecute applies the final clamped margin. A positive step marks the panel open;
 * any other step marks it closed.
 */
package com.branevia.masterchefpad.ui;

import android.os.AsyncTask;

/**
 * Description: 异步任务
 */
class MarginAnimationTask extends AsyncTask<Integer, Integer, Integer> {
    final OrderActivity activity;
    MarginAnimationTask(OrderActivity activity){
    	this.activity = activity;
    }
	 protected Integer animateMargin(Integer... pxPerFrame) {
	        int currentMargin = activity.slideLayoutParams.leftMargin;
	        // Stops only when a step passes slideEndMargin or slideStartMargin, and the clamped
	        // bound is returned rather than published. Example: start 0, end 100, step 30
	        // publishes 30, 60 and 90, then 120 clamps to 100.
	        while (true) {
	            currentMargin += pxPerFrame[0];
	            if (currentMargin > activity.slideEndMargin) {
	                currentMargin = activity.slideEndMargin;
	                break;
	            } else if (currentMargin < activity.slideStartMargin) {
	            	currentMargin = activity.slideStartMargin;
	                break;
	            }
	            publishProgress(currentMargin);
	            activity.pause(20);
	        }
	        // panelOpen is set from the background thread, before onPostExecute applies the final
	        // margin.
	        if(pxPerFrame[0] > 0){
	        	activity.panelOpen = true;
	        }else{
	        	activity.panelOpen = false;
	        }
	       
	        return currentMargin;
	    }

	    /**
	     * Runs on the UI thread; reassigning the layout params makes tasteView lay out again at
	     * the new margin.
	     */
	    protected void setMargin(Integer newMargin) {
	        activity.slideLayoutParams.leftMargin = newMargin;
	        activity.tasteView.setLayoutParams(activity.slideLayoutParams);
	    }

	    protected void setMarginProgress(Integer... newMargin) {
	        activity.slideLayoutParams.leftMargin = newMargin[0];
	        activity.tasteView.setLayoutParams(activity.slideLayoutParams);
	    }
	    @Override
	    protected Integer doInBackground(Integer... params) {
	        return animateMargin(params);
	    }

	    @Override
	    protected void onPostExecute(Integer result) {
	        setMargin(result);
	    }

	    @Override
	    protected void onProgressUpdate(Integer... newMargin) {
	        setMarginProgress(newMargin);
	    }
}
