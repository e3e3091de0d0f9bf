/*
 * Holds a piece of text with three possible sound sources: an address, a file path, or in-memory
 * bytes. Only text and path survive a round trip through writeToJson and creatFromJson. hasSound
 * reports whether any of the three sources is set.
 */
package com.dortevio.middleschoolsync.index;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundText {
	public String text;
	/**
	 * -1 means no sound at an address, as hasSound and creatFromJson treat it.
	 */
	public int voiceAddr;
	public String voicePath;
	public byte[] voiceData;
	
	/**
	 * voiceAddr and voiceData are not written. If put throws JSONException, the trace is printed
	 * and the object is returned with whatever keys were added before the failure.
	 */
	public JSONObject writeToJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("text", text);
			json.put("voicePath", voicePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * optString returns an empty string for a missing key. voiceAddr is reset to -1, so after
	 * loading, hasSound depends only on voicePath.
	 */
	public static SoundText creatFromJson(JSONObject json) {
		SoundText thiz = new SoundText();
		thiz.text = json.optString("text");
		thiz.voicePath = json.optString("voicePath");
		thiz.voiceAddr = -1;
		return thiz;
	}
	
	
	public boolean hasSound() {
		// True if any one source is present: an address other than -1, a non-empty path, or a
		// non-empty byte array.
		return (this.voiceAddr != -1 || !TextUtils.isEmpty(this.voicePath) || (this.voiceData != null && this.voiceData.length > 0)) ? true :false;
	}

	@Override
	public String toString() {
		return "SoundText [text=" + text + ", voiceAddr=" + voiceAddr
				+ ", voicePath=" + voicePath + ", voiceData="
				+ (voiceData == null ? "null" : "length = " + voiceData.length) + "]";
	}
	
}
