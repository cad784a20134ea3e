package com.branevia.masterchefpad.ui;

import android.os.AsyncTask;

/**
 * Slides the taste layout horizontally from a background thread and publishes each step's margin
 * to the UI thread.
 */
class SlideAnimationTask extends AsyncTask {
	final TDActivity activity;

	SlideAnimationTask(TDActivity activity) {
		super();
		this.activity = activity;
	}

	// moves the layout step by step until it reaches a margin bound
	protected Integer slide(Integer[] offsets) {
        int finalMargin;
        // offsets[0] is the step per frame, and its sign sets the direction. Start 0, step -30 and
        // intLeftOffScreen -100 publish -30, -60 and -90, then finish at -100.
        int leftMargin = activity.tasteLayoutParams.leftMargin + offsets[0];
        
        while(true) {
            if(leftMargin > activity.intLeftMax) {
            	finalMargin = activity.intLeftMax;
                break;
            }
            else if(leftMargin < activity.intLeftOffScreen) {
                finalMargin = activity.intLeftOffScreen;
                break;
            }

            this.publishProgress(new Integer[] {leftMargin});
            // A 20 ms pause between steps sets the animation speed.
            this.activity.sleep(20L);
            leftMargin += offsets[0];
        }

        // isPanelOpen records the direction of this slide.
        if(offsets[0] > 0) 
            activity.isPanelOpen = true;
         else 
            activity.isPanelOpen = false;

        return finalMargin;
    }

    /**
     * This snaps the layout to the clamped bound, which the published steps may have stopped short
     * of.
     */
    protected void applyMargin(Integer margin) {
        activity.tasteLayoutParams.leftMargin = margin;
        activity.tasteView.setLayoutParams(activity.tasteLayoutParams);
    }

    protected void updateMargin(Integer[] margins) {
        activity.tasteLayoutParams.leftMargin = margins[0];
        activity.tasteView.setLayoutParams(activity.tasteLayoutParams);
    }

    @Override
	protected Object doInBackground(Object[] params) {
		return this.slide(((Integer[])params));
	}

	@Override
	protected void onPostExecute(Object result) {
		this.applyMargin(((Integer)result));
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		this.updateMargin(((Integer[])values));
	}
}
