/*
 * Holds the flag and the content, sound and picture addresses of one question; the class has no
 * setters, so its values change only through the copy constructor.
 */
package com.dortevio.learning.pinyin;

public class Question {
	
	private byte flag;									// 标识位置   
    private int addrContent;							// 题目内容  
    private int addrSound;								// 发音内容
    private int addrPic;								// 图片内容
    
    public Question() {
    }
    
    public Question(Question question) {
    	// A null source leaves every field at zero, the same as the no-argument constructor.
    	if (question != null) {
    		flag = question.getFlag();
    		addrContent = question.getAddrContent();
    		addrSound = question.getAddrSound();
    		addrPic = question.getAddrPic();
    	}
    }
    
    public byte getFlag() {
		return flag;
	}
	public int getAddrContent() {
		return addrContent;
	}
	public int getAddrSound() {
		return addrSound;
	}
	public int getAddrPic() {
		return addrPic;
	}
	@Override
	public String toString() {
		return "Question [flag=" + flag + ", addrContent=" + addrContent
				+ ", addrSound=" + addrSound + ", addrPic=" + addrPic + "]";
	}
}
