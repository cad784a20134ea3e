/*
 * Slidetop is the only constant, and each getAnimation call builds a new SlideTopAnimation.
 */
package com.branevia.masterchefpad.compat;

import com.branevia.masterchefpad.animation.AnimationBase;
import com.branevia.masterchefpad.animation.SlideTopAnimation;

// Show animations of CompatAlertDialog
public enum DialogAnimation {
	Slidetop;

	public AnimationBase getAnimation() {
		return new SlideTopAnimation();
	}
}
