package com.branevia.masterchefpad.animation;

import android.animation.ObjectAnimator;
import android.view.View;

// Slides the view down from above its place while it fades in
public class SlideTopAnimation extends AnimationBase {

	@Override
	protected void setupAnimation(View view) {
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1));
	}
}
