/*
 * Pairs a byte array of stroke ids with an array of MHStroke objects; the two arrays are set
 * independently, so nothing here keeps their lengths in step.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

public class StrokePoint {
	protected byte[] arrayStrokeId;
	protected MHStroke[] arrayStroke;

	
	public byte[] getArrayStrokeId() {
		return arrayStrokeId;
	}
	public void setArrayStrokeId(byte[] arrayStrokeId) {
		this.arrayStrokeId = arrayStrokeId;
	}
	public MHStroke[] getArrayStroke() {
		return arrayStroke;
	}
	public void setArrayStroke(MHStroke[] arrayStroke) {
		this.arrayStroke = arrayStroke;
	}
	
	@Override
	public String toString() {
		return "StrokePoint [arrayStrokeId="
				+ Arrays.toString(arrayStrokeId) + ", arrayStroke="
				+ Arrays.toString(arrayStroke) + "]";
	}
	
	
}
