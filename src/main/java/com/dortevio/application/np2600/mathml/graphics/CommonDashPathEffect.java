package com.dortevio.application.np2600.mathml.graphics;

import android.graphics.DashPathEffect;

/**
 * Path effect that uses a dash pattern to affect stroking.
 */
public class CommonDashPathEffect extends DashPathEffect {

   /**
    * DashPathEffect expects an even number of intervals, at least two, alternating on and off
    * lengths.
    */
   public CommonDashPathEffect(float[] intervals, float phase) {
		super(intervals, phase);
	}

}
