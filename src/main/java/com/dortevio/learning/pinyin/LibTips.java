package com.dortevio.learning.pinyin;

/**
 * This class has no copy constructor; all fields are set one by one through setters.
 */
public class LibTips {
	
	/**数据长度*/
	private int len;
	
	/**数据名称*/
	private byte[] name;
	
	/**多媒体标志*/
	private byte flagMedia;
	
	/**多媒体地址*/
	private int addrMedia;
	
	/**图片地址*/
	private int addrPic;

	/**
	 * 获取数据长度
	 * @return
	 */
	public int getLen() {
		return len;
	}

	/**
	 * 设置数据长度
	 * @param len
	 */
	public void setLen(int len) {
		this.len = len;
	}

	/**
	 * 获取数据名称
	 * @return
	 */
	public String getName() {
		// The name is decoded from the stored bytes on every call.
		return PinyinUtil.getText(name);
	}

	/**
	 * 设置数据名称
	 * @param name
	 */
	public void setName(byte[] name) {
		// This keeps the caller's array, so later changes to it alter the name.
		this.name = name;
	}

	/**
	 * 获取多媒体标志
	 * @return
	 */
	public byte getFlagMedia() {
		return flagMedia;
	}

	/**
	 * 设置多媒体标志
	 * @param flagMedia
	 */
	public void setFlagMedia(byte flagMedia) {
		this.flagMedia = flagMedia;
	}

	/**
	 * 获取多媒体地址
	 * @return
	 */
	public int getAddrMedia() {
		return addrMedia;
	}

	/**
	 * 设置多媒体地址
	 * @param addrMedia
	 */
	public void setAddrMedia(int addrMedia) {
		this.addrMedia = addrMedia;
	}

	/**
	 * 获取图片地址
	 * @return
	 */
	public int getAddrPic() {
		return addrPic;
	}

	/**
	 * 设置图片地址
	 * @param addrPic
	 */
	public void setAddrPic(int addrPic) {
		this.addrPic = addrPic;
	}

	@Override
	public String toString() {
		return "LibTips [len=" + len + ", name="
				+ getName() + ", flagMedia=" + flagMedia
				+ ", addrMedia=" + addrMedia + ", addrPic=" + addrPic + "]";
	}

}
