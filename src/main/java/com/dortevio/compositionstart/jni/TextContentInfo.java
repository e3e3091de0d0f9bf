/*
 * Wraps raw text bytes and decodes them through Util.getText on every getText and toString call.
 */
package com.dortevio.compositionstart.jni;

/**
 * 词典内容具体的信息
 * 
 */
public class TextContentInfo {
	
	private byte[] data = new byte[0];
	
	public String getText() {
		return Util.getText(data);
	}

	public String toString() {
		return "[TextContentInfo]{" + getText() + "}";
	}
}
