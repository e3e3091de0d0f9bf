/*
 * A produced prop's id and count. setCount clamps negatives to 0 and the copy constructor accepts
 * null as the owned-prop class does, but there is no method that consumes a unit.
 */
package com.dortevio.shop;

import java.io.Serializable;

public class PropProduced implements Serializable {
	private static final long serialVersionUID = -9178524488604866861L;
	private int propID;
	private int count;

	public PropProduced() {
	}

	public PropProduced(PropProduced instance) {
		if (null != instance) {
			propID = instance.getPropID();
			count = instance.getCount();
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
