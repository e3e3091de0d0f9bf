package com.transtar;

/**
 * Stand-in for the device's English to Chinese sentence translation engine; see TransBase.
 */
public class TransEC extends TransBase {
	public TransEC() {
		super("ec.txt", true);
	}
}
