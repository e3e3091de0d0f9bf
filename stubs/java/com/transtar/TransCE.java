package com.transtar;

/**
 * Stand-in for the device's Chinese to English sentence translation engine; see TransBase.
 */
public class TransCE extends TransBase {
	public TransCE() {
		super("ce.txt", false);
	}
}
