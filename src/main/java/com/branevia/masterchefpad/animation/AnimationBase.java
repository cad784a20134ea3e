package com.branevia.masterchefpad.animation;

import android.animation.AnimatorSet;
import android.view.View;

// An animation played once on a view; subclasses add their animators to animatorSet
public abstract class AnimationBase {

	protected AnimatorSet animatorSet = new AnimatorSet();
	private long duration = 700;

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void start(View view) {
		setupAnimation(view);
		animatorSet.setDuration(duration);
		animatorSet.start();
	}

	protected abstract void setupAnimation(View view);
}
