/*
 * Holds a file header as raw byte arrays, set through the setters and decoded through
 * Util.getText. The id is read as dash-separated fields by position: edition, learning period,
 * subject, grade and term.
 */
package com.dortevio.gameplatform.engine.sync;

/**
 * 文件头
 * 
 * 
 */
public class Head {
	private byte[] dataFlag;
	private byte[] versionCode;
	private byte[] id;
	private byte[] reserve;
	
	public String getDataFlag() {
		return Util.getText(dataFlag);
	}
	
	public String getVersionCode() {
		return Util.getText(versionCode);
	}
	
	public String getId() {
		return Util.getText(id);
	}
	
	public byte[] getReserve() {
		return reserve;
	}
	
	/**
	 * 获取版本信息
	 * @return
	 */
	public String getEdition() {
		return getIdInfo(0);
	}
	
	/**
	 *  获取学段信息
	 * @return
	 */
	public String getLearnPeriod() {
		return getIdInfo(1);
	}
	
	/**
	 * 获取学科信息
	 * @return
	 */
	public String getSubject() {
		return getIdInfo(2);
	}
	
	/**
	 * 获取年级信息
	 * @return
	 */
	public String getGrade() {
		return getIdInfo(3);
	}
	
	/**
	 * 获取学期信息
	 * @return
	 */
	public String getTerm() {
		return getIdInfo(4);
	}
	
	/**
	 * 从id中获取对应的信息
	 * @param index
	 * @return
	 */
	private String getIdInfo(int index) {
		// Splits the decoded id on "-" and picks the field at index, so for "A-B-C-D-E" index 2
		// gives "C". It returns null for a negative index, a null id or too few fields.
		// String.split drops trailing empty fields, so "A-B--" yields only two.
		String str = null;
		if (index >= 0) {
			String idStr = getId();
			if (idStr != null) {
				String[] idInfo = idStr.split("-");
				if (idInfo != null && idInfo.length > index) {
					str = idInfo[index];
				}
			}
		}
		return str;
	}

	public void setDataFlag(byte[] dataFlag) {
		this.dataFlag = dataFlag;
	}

	public void setVersionCode(byte[] versionCode) {
		this.versionCode = versionCode;
	}

	public void setId(byte[] id) {
		this.id = id;
	}

	public void setReserve(byte[] reserve) {
		this.reserve = reserve;
	}

}
