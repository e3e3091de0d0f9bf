/*
 * Links a catalog node to content held elsewhere: a package type string, a content id, a version,
 * and an index string whose meaning depends on the type. Text fields are kept as raw bytes and
 * decoded as GBK on request, and getPackageType sorts the type string into one of the
 * ConstantValues package codes. The copy constructor allocates its own byte arrays, so the new
 * instance shares no buffers with its source.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

/**
 * 后续内容索引与链接信息
 * 
 * 
 */
public class ContentIndexInfo {
	private byte[] pType;				//内容所属包标识
	private byte[] pId;					//内容id
	private int version;			//内容版本
	private byte[] pIndex;				//内容读取的目录，拥有ype不同而代表意义不同
	
	public ContentIndexInfo() {
		super();
	}
	
	/**
	 * A null argument leaves every array null and version 0. Empty arrays in the source become
	 * null here, because copy returns null for length 0.
	 */
	public ContentIndexInfo(ContentIndexInfo contentIndexInfo) {
		super();
		if (contentIndexInfo != null) {
			this.pType = copy(contentIndexInfo.getTypeValues());
			this.pId = copy(contentIndexInfo.getIdValues());
			this.version = contentIndexInfo.getVersion();
			this.pIndex = copy(contentIndexInfo.getIndexValues());
		}
	}
	
	public String getType() {
		return getText(pType);
	}
	
	public String getId() {
		return getText(pId);
	}
	
	public int getVersion() {
		return version;
	}
	
	public String getIndex() {
		return getText(pIndex);
	}
	
	/**
	 * Returns null for a missing array or an unavailable charset; the exception is printed, not
	 * thrown.
	 */
	private String getText(byte[] text) {
		String str = null;
		if (text != null) {
			try {
				str = new String(text, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	
	public byte[] getTypeValues() {
		return pType;
	}
	
	public byte[] getIdValues() {
		return pId;
	}
	
	public byte[] getIndexValues() {
		return pIndex;
	}
	
	/**
	 * 获取包类型
	 * @return
	 * @see {@link ConstantValues#PACKAGE_SYNC} or {@link ConstantValues#PACKAGE_QUESTION}
	 * or {@link ConstantValues#PACKAGE_UNKNOW}
	 */
	public int getPackageType() {
		return getPackageType(getType());
	}
	
	/**
	 * 同步包类型分析
	 * @return
	 * @see {@link ConstantValues#PACKAGE_SYNC} or {@link ConstantValues#PACKAGE_QUESTION}
	 * or {@link ConstantValues#PACKAGE_UNKNOW}
	 */
	private int getPackageType(String strType) {
		// Matching ignores case. For example, "SDMP" gives PACKAGE_SYNC_PATCH (2) and "ste" gives
		// PACKAGE_QUESTION (3). Each family has c, m and e variants plus p-suffixed patch
		// variants. Any other string, or null, stays PACKAGE_UNKNOW.
		int type = ConstantValues.PACKAGE_UNKNOW;
		if (strType != null) {
			if (strType.equalsIgnoreCase("sdc") || strType.equalsIgnoreCase("sdm") 
					|| strType.equalsIgnoreCase("sde")) {//同步包类型
				type = ConstantValues.PACKAGE_SYNC;
			} else if (strType.equalsIgnoreCase("sdcp") || strType.equalsIgnoreCase("sdmp") 
					|| strType.equalsIgnoreCase("sdep")) {//同步补丁包
				type = ConstantValues.PACKAGE_SYNC_PATCH;
			} else if (strType.equalsIgnoreCase("stc") || strType.equalsIgnoreCase("stm") 
					|| strType.equalsIgnoreCase("ste")) {//习题包类型
				type = ConstantValues.PACKAGE_QUESTION;
			} else if (strType.equalsIgnoreCase("stcp") || strType.equalsIgnoreCase("stmp") 
					|| strType.equalsIgnoreCase("step")) {//习题补丁包
				type = ConstantValues.PACKAGE_QUESTION_PATCH;
			} else if (strType.equalsIgnoreCase("skc") || strType.equalsIgnoreCase("skm") 
					|| strType.equalsIgnoreCase("ske")) {//知识点包类型
				type = ConstantValues.PACKAGE_KNOWLEDGE_POINT;
			} else if (strType.equalsIgnoreCase("skcp") || strType.equalsIgnoreCase("skmp") 
					|| strType.equalsIgnoreCase("skep")) {//知识点补丁包
				type = ConstantValues.PACKAGE_KNOWLEDGE_POINT_PATCH;
			}
		}
		return type;
	}
	
	/**
	 * 复制byte[]
	 * @param srcByte
	 * @return
	 */
	private byte[] copy(byte[] srcByte) {
		// Null or zero-length input returns null; otherwise a new array of the same length is
		// returned, holding the same bytes.
		byte[] dstByte = null;
		if (srcByte != null) {
			int len = srcByte.length;
			if (len > 0) {
				dstByte = new byte[len];
				if (dstByte != null) {
					System.arraycopy(srcByte, 0, dstByte, 0, len);
				}
			}
		}
		return dstByte;
	}

	@Override
	public String toString() {
		// Prints the decoded strings, so each byte field shows as text or as null.
		return "ContentIndexInfo [pType=" + getType() + ", pId=" + getId() + ", version=" + version + ", pIndex=" + getIndex() + "]";
	}
	
}
