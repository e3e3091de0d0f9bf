/*
 * Builds a title and URL pair from one string in which the two parts are divided by the byte 0x07.
 * Instances can also be made directly and changed through setters.
 */
package com.dortevio.middleschoolsync.index;

import java.io.UnsupportedEncodingException;

public class StudyWindow {
	private String title;
	private String url;
	
	
	public StudyWindow(String title, String url) {
		this.title = title;
		this.url = url;
	}
	
	public static StudyWindow instanceStudyWindow(String string) {
		if (string != null) {
			String split0X07 = null;
			try {
				// Builds the separator as a one-character string from the single byte 0x07.
				split0X07 = new String(new byte[]{0x07}, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (string.indexOf(split0X07) >= 0) {
				// "Title", then 0x07, then "path" splits into the title and url. Parts after the
				// second are ignored. Because split drops trailing empty strings, a string ending
				// right after the separator gives one part and returns null.
				String[] split = string.split(split0X07);
				if (split != null && split.length >= 2) {
					return new StudyWindow(split[0],split[1]);
				}
				else {
					return null;
				}
			}
		}
		return null;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		return "StudyWindow [title=" + title + ", url=" + url + "]";
	}
	
	
}
