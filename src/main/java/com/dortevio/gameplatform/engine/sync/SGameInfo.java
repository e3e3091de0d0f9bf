/*
 * Serializable container for one game: a type char, a source number, a name and an ordered list of
 * SQuestionInfo entries. The copy constructor makes a deep copy by wrapping each question in a new
 * SQuestionInfo, while mergeQuestion appends another game's question objects by reference through
 * addSQuestionInfo. The list is created lazily on the first add, so the count and lookup methods
 * treat a null list as empty.
 */
package com.dortevio.gameplatform.engine.sync;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class SGameInfo implements Serializable {
	private static final long serialVersionUID = -6288397349565800304L;

	private char type;
	private int resFrom;
	private String name;
	private ArrayList<SQuestionInfo> listSQuestionInfo;

	public SGameInfo() {
	}

	/**
	 * Gives the copy its own list of new SQuestionInfo objects, so later changes to the source's
	 * list or entries do not reach it; a null source or null list leaves the fields at their
	 * defaults.
	 */
	public SGameInfo(SGameInfo from) {
		if (from != null) {
			this.type = from.getType();
			this.resFrom = from.getResFrom();
			String name = from.getName();
			if (name != null) {
				this.name = new String(name);
			}
			ArrayList<SQuestionInfo> list = from.getListSQuestionInfo();
			if (list != null) {
				this.listSQuestionInfo = new ArrayList<SQuestionInfo>();
				Iterator<SQuestionInfo> iterator = list.iterator();
				while (iterator.hasNext()) {
					this.listSQuestionInfo.add(new SQuestionInfo(iterator.next()));
				}
			}
		}
	}

	public int getQuestionCount() {
		return (listSQuestionInfo != null) ? listSQuestionInfo.size() : 0;
	}

	/**
	 * Indices outside 0 to count minus 1 return null rather than throwing.
	 */
	public SQuestionInfo getSQuestionInfo(int index) {
		if (index >= 0 && index < getQuestionCount()) {
			return listSQuestionInfo.get(index);
		}

		return null;
	}

	/**
	 * Null entries are ignored; the first non-null add creates the list and writes an empty
	 * info-level log line.
	 */
	public void addSQuestionInfo(SQuestionInfo sq) {
		if (sq != null) {
			if (listSQuestionInfo == null) {
				log("");
				listSQuestionInfo = new ArrayList<SQuestionInfo>();
			}
			listSQuestionInfo.add(sq);
		}
	}

	/**
	 * Adds the other game's entries themselves, not copies, so both games then share those
	 * objects; null entries are dropped by addSQuestionInfo.
	 */
	public void mergeQuestion(SGameInfo sgi) {
		if (sgi != null) {
			ArrayList<SQuestionInfo> list = sgi.getListSQuestionInfo();
			if (list != null) {
				Iterator<SQuestionInfo> iterator = list.iterator();
				while (iterator.hasNext()) {
					addSQuestionInfo(iterator.next());
				}
			}
		}
	}

	public char getType() {
		return type;
	}

	public int getResFrom() {
		return resFrom;
	}

	/**
	 * Returns the live list, not a copy, and null until something has been added.
	 */
	public ArrayList<SQuestionInfo> getListSQuestionInfo() {
		return listSQuestionInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResFrom(int resFrom) {
		this.resFrom = resFrom;
	}

	public void setType(char type) {
		this.type = type;
	}

	private static boolean showLog = true;
	private String tag = "SGameInfo";

	/**
	 * Level 0 maps to verbose, 1 to info, 2 to warn, 3 to error and any other value to debug;
	 * nothing is written while showLog is false.
	 */
	private void log(int level, String msg) {
		if (!showLog) {
			return;
		}

		switch (level) {
		case 0:
			Log.v(tag, msg);
			break;
		case 1:
			Log.i(tag, msg);
			break;
		case 2:
			Log.w(tag, msg);
			break;
		case 3:
			Log.e(tag, msg);
			break;
		default:
			Log.d(tag, msg);
			break;
		}
	}

	private void log(String msg) {
		log(1, msg);
	}

	@Override
	public String toString() {
		// Prints the type in hex, so type 'A' (65) shows as 0x41.
		return "SGameInfo [type=0x" + Integer.toHexString(type) + ", name=" + name + ", resFrom=" + resFrom + ", listSQuestionInfo=" + listSQuestionInfo + "]";
	}

}
