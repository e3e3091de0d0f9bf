/*
 * Describes one special entry of a grade: its subject flag, the addresses of its game-type table
 * and difficulty data, and its display name. JniTravelParadise.getListInfoSpecial fills these
 * fields through the setters.
 */
package com.dortevio.gameplatform.engine.travelparadise;

import java.io.Serializable;

public class InfoSpecial implements Serializable {
	private static final long serialVersionUID = -8685104443504629919L;
	private int subject;
	private int addrGameTypeInfo;
	private int addrDifficulty;

	private String strName;

	public InfoSpecial() {
	}

	/**
	 * 
	 * @param infoSpecial
	 * 如果传入的参数为null，则该对象将不初始化任何数据
	 */
	public InfoSpecial(InfoSpecial infoSpecial) {
		// With a null source, every int stays 0 and the name stays null.
		if (infoSpecial != null) {
			this.subject = infoSpecial.getSubject();
			this.addrGameTypeInfo = infoSpecial.getAddrGameTypeInfo();
			this.addrDifficulty = infoSpecial.getAddrDifficulty();
			this.strName = copyStringData(infoSpecial.getStrName());
		}
	}

	public int getSubject() {
		return subject;
	}

	public int getAddrGameTypeInfo() {
		return addrGameTypeInfo;
	}

	public int getAddrDifficulty() {
		return addrDifficulty;
	}

	public String getStrName() {
		// Returns a new String rather than the stored reference; null stays null.
		if (strName != null) {
			return new String(strName);
		}
		return null;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public void setAddrGameTypeInfo(int addrGameTypeInfo) {
		this.addrGameTypeInfo = addrGameTypeInfo;
	}

	public void setAddrDifficulty(int addrDifficulty) {
		this.addrDifficulty = addrDifficulty;
	}

	/**
	 * Stores the reference as given; copying happens only in the copy constructor and in the
	 * getter.
	 */
	public void setStrName(String strName) {
		this.strName = strName;
	}

	private String copyStringData(String strSrc) {
		String strDest = null;
		if (strSrc != null) {
			strDest = new String(strSrc);
		}
		return strDest;
	}

	@Override
	public String toString() {
		return "InfoSpecial [subject=" + subject + ", addrGameTypeInfo="
				+ addrGameTypeInfo + ", addrDifficulty=" + addrDifficulty
				+ ", strName=" + strName + "]";
	}

}
