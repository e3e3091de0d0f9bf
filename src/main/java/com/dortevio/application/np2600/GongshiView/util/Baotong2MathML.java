/*
 * Passes a string to the native library Baotong2MathML, which loads when the class initializes.
 */
package com.dortevio.application.np2600.GongshiView.util;

public class Baotong2MathML {

	public static String convert(String inStr) {
		return convertNative(inStr);
	}
	
	public static native String convertNative(String filepath);
	
	static{
		System.loadLibrary("Baotong2MathML");
	}
}
