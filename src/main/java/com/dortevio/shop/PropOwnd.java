/*
 * One owned prop, holding its id and the number held. Counts never drop below zero here, because
 * setCount clamps negatives to 0 and useProp does nothing at 0. A null source in the copy
 * constructor leaves both fields at 0.
 */
package com.dortevio.shop;

import java.io.Serializable;

public class PropOwnd implements Serializable {
	private static final long serialVersionUID = 5335440282798062474L;
	private int propID;
	private int count;

	public PropOwnd() {
	}

	public PropOwnd(PropOwnd instance) {
		if (null != instance) {
			propID = instance.getPropID();
			count = instance.getCount();
		}
	}

	public void useProp() {
		if (count > 0) {
			count--;
		}
	}

	public int getPropID() {
		return propID;
	}

	public int getCount() {
		return count;
	}

	public void setPropID(int propID) {
		this.propID = propID;
	}

	public void setCount(int count) {
		this.count = count < 0 ? 0 : count;
	}

	@Override
	public String toString() {
		return "PropOwnd [propID=" + propID + ", count=" + count + "]";
	}

}
