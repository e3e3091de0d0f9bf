/*
 * Holds one example sentence and its explanation, kept as raw bytes and decoded on read through
 * Util.getText, plus the address of its sound; JniLiteracy.native_getExampleContentByAddr returns
 * this type.
 */
package com.dortevio.literacy.engine;

public class ExampleContent {
	private int len;                // 结构长度
	private byte[] example;         // 例句
	private byte[] exampleExplain;  // 例句解释
	/**
	 * Only an address is kept here, not audio bytes.
	 */
	private int addrSound;          // 例句音频文件位置  
	
	public int getLen() {
		return len;
	}
	public String getExample() {
		return Util.getText(example);
	}
	public String getExampleExplain() {
		return Util.getText(exampleExplain);
	}
	public int getAddrSound() {
		return addrSound;
	}
	public void setLen(int len) {
		this.len = len;
	}
	/**
	 * Stores the caller's array itself, not a copy.
	 */
	public void setExample(byte[] example) {
		this.example = example;
	}
	public void setExampleExplain(byte[] exampleExplain) {
		this.exampleExplain = exampleExplain;
	}
	public void setAddrSound(int addrSound) {
		this.addrSound = addrSound;
	}
	@Override
	public String toString() {
		return "ExampleContent [len=" + len + ", example=" + getExample()
				+ ", exampleExplain=" + getExampleExplain()
				+ ", addrSound=" + addrSound + "]";
	}
}
