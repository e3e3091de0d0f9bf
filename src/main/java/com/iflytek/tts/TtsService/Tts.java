/*
 * Static native bindings to the Aisound library, loaded at class initialization; callers create
 * with a path, speak text, stop, and set or read int parameters by ID, each call returning a
 * native status.
 */
package com.iflytek.tts.TtsService;

public final class Tts {
	public static native int JniGetVersion();
	public static native int JniCreate(String strFigPath);
	public static native int JniDestory();
	public static native int JniSpeak(String spkText);
	public static native int JniStop();
	public static native int JniSetParam(int paramID, int paramValue);
	public static native int JniGetParam(int paramID);
	public static native int JniIsPlaying();
	public static native boolean JniIsCreated();
	static{
		System.loadLibrary("Aisound");
	}
}
