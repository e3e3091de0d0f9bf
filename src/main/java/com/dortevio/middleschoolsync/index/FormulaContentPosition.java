package com.dortevio.middleschoolsync.index;

//struct FormulaContentPosition//FormulaContentPosition
//{
//    short Len; // 分类树内容字符长度
//    char *pContent; // 导图内容
//    int Addr; // 起始地址
//} 
public class FormulaContentPosition{
	private short len; // 分类树内容字符长度
	private byte[] content; // 分类树内容
	private int addr; // 起始地址
	public short getLen() {
		return len;
	}
	/**
	 * Decodes the stored bytes through Util.getText on every call. toString decodes them again.
	 */
	public String getContent() {
		return Util.getText(content);
	}
	public int getAddr() {
		return addr;
	}
	@Override
	public String toString() {
		return "FormulaContentPosition [len=" + len + ", content="
				+ getContent() + ", addr=" + addr + "]";
	}
	
	
}
