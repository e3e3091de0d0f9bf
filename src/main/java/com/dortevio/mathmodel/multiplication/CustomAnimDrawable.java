/*
 * Starts an AnimationDrawable and reports its start at once. It reports the end through a handler
 * after the summed frame durations, not from the drawable itself.
 */
package com.dortevio.mathmodel.multiplication;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 * Plays a frame animation and tells its listener when it starts and, after the frames' total
 * duration, when it ends.
 */
public class CustomAnimDrawable {

	public interface AnimationDrawableListener {
		void onAnimationStart(AnimationDrawable animation);

		void onAnimationEnd(AnimationDrawable animation);
	}

	private AnimationDrawable anim;
	private AnimationDrawableListener listener;
	/**
	 * The handler is bound to the looper of the thread that creates this object, so the end
	 * callback runs on that thread.
	 */
	private Handler handler = new Handler();

	public CustomAnimDrawable(AnimationDrawable anim) {
		this.anim = anim;
	}

	public void setAnimationListener(AnimationDrawableListener listener) {
		this.listener = listener;
	}

	public void start() {
		// For example, frames of 100, 100 and 200 ms give a 400 ms delay.
		int total = 0;
		for (int i = 0; i < anim.getNumberOfFrames(); i++) {
			total += anim.getDuration(i);
		}
		if (listener != null)
			listener.onAnimationStart(anim);
		anim.start();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAnimationEnd(anim);
			}
		}, total);
	}
}
