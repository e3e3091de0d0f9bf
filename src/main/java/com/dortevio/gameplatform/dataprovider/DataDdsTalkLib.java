/*
 * Serializable holder of a talk entry: an integer attribute, English and Chinese text, order and
 * role text, and English and Chinese sound bytes. Setters and getters store and return references
 * directly, while the copy constructor builds an independent copy through copyByteData and
 * copyStringData. toString leaves out both sound arrays.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;

public class DataDdsTalkLib implements Serializable {

	private static final long serialVersionUID = -4458034752244394252L;

	private int attrib;

	private String enText;

	private String chText;

	private byte[] dataEnSound;

	private byte[] dataChSound;

	private String orderText;
	
	private String roleText;

	public DataDdsTalkLib() {

	}

	/**
	 * A null source leaves every field at its default, 0 or null. Otherwise each field comes from
	 * the source's getters, and the sound arrays are copied byte by byte, so later writes to the
	 * source's arrays do not show up here.
	 */
	public DataDdsTalkLib(DataDdsTalkLib ddsTalkLib) {
		if (ddsTalkLib != null) {
			this.attrib = ddsTalkLib.getAttrib();
			
			this.dataEnSound = copyByteData(ddsTalkLib.getDataEnSound());
			this.dataChSound = copyByteData(ddsTalkLib.getDataChSound());
			
			this.enText = copyStringData(ddsTalkLib.getEnText());
			this.chText = copyStringData(ddsTalkLib.getChText());;
			this.orderText = copyStringData(ddsTalkLib.getOrderText());
			
			this.roleText = copyStringData(ddsTalkLib.getRoleText());
		}
	}

	public int getAttrib() {
		return attrib;
	}

	public String getEnText() {
		return enText;
	}

	public String getChText() {
		return chText;
	}

	public byte[] getDataEnSound() {
		return dataEnSound;
	}

	public byte[] getDataChSound() {
		return dataChSound;
	}

	public String getOrderText() {
		return orderText;
	}

	public String getRoleText() {
		return roleText;
	}
	
	public void setAttrib(int attrib) {
		this.attrib = attrib;
	}

	public void setEnText(String enText) {
		this.enText = enText;
	}

	public void setChText(String chText) {
		this.chText = chText;
	}

	public void setDataEnSound(byte[] dataEnSound) {
		this.dataEnSound = dataEnSound;
	}

	public void setDataChSound(byte[] dataChSound) {
		this.dataChSound = dataChSound;
	}

	public void setOrderText(String orderText) {
		this.orderText = orderText;
	}

	public void setRoleText(String roleText) {
		this.roleText = roleText;
	}

	/**
	 * Returns a new array holding the same bytes, or null when the input is null or has length 0,
	 * so an empty sound array in the source becomes null in the copy.
	 */
	private byte[] copyByteData(byte[] data) {
		byte[] dstData = null;
		if (data != null) {
			int size = data.length;
			if (size > 0) {
				dstData = new byte[size];
				if (dstData != null) {
					System.arraycopy(data, 0, dstData, 0, size);
				}
			}
		}
		
		return dstData;
	}
	
	/**
	 * Returns a new String with the same characters, or null for null input.
	 */
	private String copyStringData(String str) {
		String dstString = null;
		if (str != null) {
			dstString = new String(str);
		}
		
		return dstString;
	}
	@Override
	public String toString() {
		return "DataDdsTalkLib [attrib=" + attrib + ", enText=" + enText
				+ ", chText=" + chText + ", orderText=" + orderText
				+ ", roleText=" + roleText + "]";
	}
	
}
