/*
 * Holds one property record, mostly as raw byte arrays that the getters turn into text with
 * Util.getText. The content text is tab-separated, and the type code decides which later column a
 * getter may read: 144 (0x90) gives score and time, 96 to 98 give an introduction, 99 a question
 * explanation and 100 original content. Column 0 is read for any type. Getters called for a type
 * that doesn't match return null or 0.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

public class PropertyCata {

	private int type;					//类型(16进制)
	private int addrOriginalDetailContent;
	private short len;
	private byte[] content;
	private byte[] knowledgePointName;  // 知识点名称
	private byte[] knowledgePointNameID;//知识点编号
	private byte[] clickStudyPage;      //重难点讲解地址
	private byte[] videoID;             //重难点视频
	private byte[] ancientPoetry;       //古诗文地址
	
	private byte[] id;
	private byte[] timeModified;
	
	private byte[] reserve;
	
	/**
	 * Both start at -1 rather than 0 and keep that value until a setter runs; the copy constructor
	 * carries them over.
	 */
	private int addrWindow = -1;
	private int addrWriting = -1;

	
	public int getAddrWindow() {
		return addrWindow;
	}

	public void setAddrWindow(int addrWindow) {
		this.addrWindow = addrWindow;
	}

	public int getAddrWriting() {
		return addrWriting;
	}

	public void setAddrWriting(int addrWriting) {
		this.addrWriting = addrWriting;
	}
	
	public PropertyCata() {
		
	}
	
	
	/**
	 * 拷贝构造
	 * @param source
	 */
	public PropertyCata(PropertyCata source) {
		this.type = source.type;
		this.addrOriginalDetailContent = source.addrOriginalDetailContent;
		this.len = source.len;
		this.content = Util.copy(source.content);
		this.knowledgePointName = Util.copy(source.knowledgePointName);
		this.knowledgePointNameID = Util.copy(source.knowledgePointNameID);
		this.clickStudyPage = Util.copy(source.clickStudyPage);
		this.videoID = Util.copy(source.videoID);
		this.ancientPoetry = Util.copy(source.ancientPoetry);
		this.reserve = Util.copy(source.reserve);
		this.addrWindow = source.addrWindow;
		this.addrWriting = source.addrWriting;
	}

	
	public int getType() {
		return type;
	}

	public int getAddrOriginalDetailContent() {
		return addrOriginalDetailContent;
	}
	
	public short getLen() {
		return len;
	}

	/**
	 * Decodes content on each call; getSplitContet works from the same decoded text.
	 */
	public String getContent() {
		return Util.getText(content);
	}


	public void setContent(byte[] content) {
		this.content = content;
	}

	/**
	 * Column 0 of content, read whatever the type is.
	 */
	public String getTutorshipContent() {
		return getSplitContet(0);
	}
	
	/**
	 * Only for type 144: column 1 parsed as an int. Any other type, a missing column or
	 * non-numeric text gives 0. For example, content "notes\t90\t45" gives score 90 and time 45.
	 */
	public int getScore() {
		int score = 0;
		if(type == 144) {
			score = string2Int(getSplitContet(1));
		}
		return score;
	}
	
	/**
	 * Same rule as getScore, but reading column 2.
	 */
	public int getTime() {
		int time = 0;
		if(type == 144) {
			time = string2Int(getSplitContet(2));
		}
		return time;
	}
	
	/**
	 * Column 1 for types 96, 97 and 98 (0x60 to 0x62); null for every other type or when the
	 * column is absent.
	 */
	public String getIntroduction() {
		String intro = null;
		if(type == 96 
				|| type == 97 
				|| type == 98 
				) {
			intro = getSplitContet(1);
		}
		return intro;
	}
	
	/**
	 * Column 1 only for type 99 (0x63), otherwise null.
	 */
	public String getQuestionExplain() {
		String explain = null;
		if(type == 99) {
			explain = getSplitContet(1);
		}
		return explain ;
	}
	
	/**
	 * Column 1 only for type 100 (0x64), otherwise null.
	 */
	public String getOriginalContent() {
		String content = null;
		if(type == 100) {
			content = getSplitContet(1);
		}
		return content;
	}
	
	/**
	 * 获取按以下分割的内容序列<br>
	 *  '\t' ： 09
	 * 
	 * @param index : 获取第n个内容，n从0开始;
	 * @return 出错时返回null
	 */
	private String getSplitContet(int index) {
		String text = null;
		if(index >= 0) {
			String c = Util.getText(content);
			if(c != null) {
				byte[] b = { 0x09 }; // \t
				String spilt = new String(b);
				// split takes a regex, and a lone tab matches itself. Trailing empty columns are
				// dropped, so "text\t\t" yields one value and index 1 returns null.
				String[] values = c.split(spilt);
				if(values != null && values.length > index) {
					text = values[index];
				}
			}
		}
		return text;
	}
	
	/**
	 * Returns 0 for null, empty, non-numeric or out-of-range text. For example, "85" gives 85,
	 * while "85.5" and "3000000000" both give 0.
	 */
	public static int string2Int(String string) {
		int value = 0;
		try {
			value = Integer.parseInt(string);
		} catch (Exception e) {}
		return value;
	}
	
	public String getKnowledgePointName() {
		return Util.getText(knowledgePointName);
	}

	public String getKnowledgePointNameID() {
		return Util.getText(knowledgePointNameID);
	}

	public String getClickStudyPage() {
		return Util.getText(clickStudyPage);
	}

	public String getVideoID() {
		return Util.getText(videoID);
	}

	public String getAncientPoetry() {
		return Util.getText(ancientPoetry);
	}

	public byte[] getReserve() {
		return reserve;
	}

	public String getId() {
		return Util.getText(id);
	}

	public String getTimeModified() {
		return Util.getText(timeModified);
	}

	public void setId(byte[] id) {
		this.id = id;
	}

	public void setTimeModified(byte[] timeModified) {
		this.timeModified = timeModified;
	}


	public void setType(int type) {
		this.type = type;
	}




	public void setKnowledgePointName(byte[] knowledgePointName) {
		this.knowledgePointName = knowledgePointName;
	}

	public void setKnowledgePointNameID(byte[] knowledgePointNameID) {
		this.knowledgePointNameID = knowledgePointNameID;
	}

	public void setClickStudyPage(byte[] clickStudyPage) {
		this.clickStudyPage = clickStudyPage;
	}

	public void setVideoID(byte[] videoID) {
		this.videoID = videoID;
	}

	public void setAncientPoetry(byte[] ancientPoetry) {
		this.ancientPoetry = ancientPoetry;
	}

	

	@Override
	public String toString() {
		// type is printed in hex, so 144 appears as 0x90.
		return "PropertyCata [type=0x" + Integer.toHexString(type)
				+ ", len=" + len + ", content="
				+ getContent() + ", knowledgePointName="
				+ getKnowledgePointName() + ", knowledgePointNameID="
				+ getKnowledgePointNameID() + ", clickStudyPage="
				+ getClickStudyPage() + ", videoID=" + getVideoID()
				+ ", ancientPoetry=" + getAncientPoetry() + ", id=" + getId() + 
				", timeModified=" + getTimeModified() + 
				", reserve=" + Arrays.toString(reserve) + 
				", addrWindow=" + addrWindow + ", addrWriting=" + addrWriting 
				+ "]";
	}

	
	
}
