/*
 * Holds the data for one row of NoahListAdapter. This includes an id, the icon background and
 * image resource ids (NoahListAdapter reads -1 as none), the caption line count, a row height, a
 * caption, views embedded in the row and an optional typeface. The constructor routes every value
 * through its setter. The typeface is not a constructor parameter and is set only through
 * setTypeface, so it stays null until then.
 */
package com.dortevio.widget;

import android.graphics.Typeface;
import android.view.View;

public class NoahListItem {
	private int nID;
	private int nIconBG;
	private int nIconImg;
	private int nDispLine;
	private int nHeight;

	private String strCaption;
	private View [] viewArray;
	private Typeface typeface;

	/**
	 * The caption is shown only when it is not null, and it wraps only when nDispLine is greater
	 * than 1; the embedded views are moved into the row, out of their previous parent, each time
	 * the row is bound.
	 */
	public NoahListItem(int nID, int nIconBG, int nIconImg, 
						int nDispLine, int nHeight, String strCaption, View [] viewArray) {
		setId(nID);
		setIconBG(nIconBG);
		setIconImg(nIconImg);
		setDispLine(nDispLine);
		setHeight(nHeight);
		setViewArray(viewArray);
		setCaption(strCaption);
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setViewArray(View [] viewArray) {
		this.viewArray = viewArray;
	}

	public View [] getViewArray() {
		return viewArray;
	}

	public void setCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public String getCaption() {
		return strCaption;
	}

	public void setIconBG(int nIconBG) {
		this.nIconBG = nIconBG;
	}

	public int getIconBG() {
		return nIconBG;
	}

	public void setIconImg(int nIconImg) {
		this.nIconImg = nIconImg;
	}

	public int getIconImg() {
		return nIconImg;
	}

	public void setDispLine(int nDispLine) {
		this.nDispLine = nDispLine;
	}

	public int getDispLine() {
		return nDispLine;
	}

	public void setHeight(int nHeight) {
		this.nHeight = nHeight;
	}

	public int getHeight() {
		return nHeight;
	}

	public void setId(int nID) {
		this.nID = nID;
	}

	public int getId() {
		return nID;
	}
}
