package com.dortevio.middleschoolsync.index;

import java.io.UnsupportedEncodingException;

/*struct HeadContent
{
    char DataFlag[8];
    char VersionCode[16];                //版本的code
    char ID[16];                        //ID（ID-科目-年级-学期-册）
    char FileName[128];                //保存的名字
    int FileSize;                        //头文件占用了248个字节
    short CheckSum;                    //版本的
    byte MajorVersion;
    byte MinorVersion;
    byte Code;
    byte EncryptFlag;
    byte rem_1[6];
    char DataID[14];
    byte SplitFlag;
    byte PackageFlag;                   //小学改为大学的标志  0表示小学，1表示大学
    char TimeCreated[20];
    
    int AddrResourceType;//标识是什么类型的版本，小学的，大学的
    int addrKey;                         //总的索引表地址(数据源库16字节最后为版本号，代表版本)

    int addrLogo;
    //StudyTreeContent StudyTree;
    //LinkContent LinkContent;//评论
    //24个字节
    char HeadFlag[8];
    char rem_2[40];
    short ExtendHeadSize;
    byte rem_3[6];
    int AddrChildLib;
    int SizeChildLib;
};
*/
public class Head {
	private byte[] dataFlag;//[8]; // 数据标志
	private byte[] versionCode;//[16]; // 数据版本代码，版本的code 应为“PKG”
	private byte[] id;//[16]; // 保存用户指定的原书所在的ID ID-年级-学期-册
	private int  fileSize;
	private short checkSum;
	private byte majorVersion;
	private byte minorVersion;
	private byte code;
	private byte encryptFlag;
	
	private byte[] fileName;//版本名称
	
	private byte[] timeCreated;//时间
	private byte splitFlag;
	
	private byte packageFlag;//小学改为大学的标志  0表示小学，1表示大学 1 
	
	private int  addrResourceType;//标识是什么类型的版本，小学的，大学的  4
	private int  addrKey;// 索引Key地址 此索引 4
	private int  addrLogo; // 导图Logo索引 

	private byte[] headFlag;//[8];//头数据标志，现阶段都是0 8
	private byte[] reserve;//[40];//保留字节 40
	
	private short extendHeadSize;//扩展头的长度
	
	private int  addrChildLib;//1字节保留指针，8个字节为字库对应的各子库的地址，子库地址加上该指针值可以指向正确的子库地址
	
	//---------------
	public String getDataFlag() {
		return Util.getText(dataFlag);
	}
	public String getVersionCode() {
		return Util.getText(versionCode);
	}
	public String getId() {
		return Util.getText(id);
	}
	public int getFileSize() {
		return fileSize;
	}
	public short getCheckSum() {
		return checkSum;
	}
	public byte getMajorVersion() {
		return majorVersion;
	}
	public byte getMinorVersion() {
		return minorVersion;
	}
	public byte getCode() {
		return code;
	}
	public byte getEncryptFlag() {
		return encryptFlag;
	}
	public String getFileName() {
		return getFileNameInfo(0);
	}
	/**
	 * Returns the second tab-separated part of fileName. getFileName returns the first.
	 */
	public String getTutorshipFileName() {
		return getFileNameInfo(1);
	}
	public String getTimeCreated() {
		return Util.getText(timeCreated);
	}
	public byte getSplitFlag() {
		return splitFlag;
	}
	public byte getPackageFlag() {
		return packageFlag;
	}
	public int getAddrResourceType() {
		return addrResourceType;
	}
	public int getAddrKey() {
		return addrKey;
	}
	public int getAddrLogo() {
		return addrLogo;
	}
	/**
	 * Returns the stored array itself, not a copy, so writes by the caller change this Head.
	 */
	public byte[] getHeadFlag() {
		return headFlag;
	}
	public byte[] getReserve() {
		return reserve;
	}
	public short getExtendHeadSize() {
		return extendHeadSize;
	}
	public int getAddrChildLib() {
		return addrChildLib;
	}
	//--------------
	public String getSubject(){
		return getIdInfo(0);
	}
	
	public String getGrade(){
		return getIdInfo(1);
	}
	
	public String getTerm(){
		return getIdInfo(2);
	}
	
	public String getPress(){
		return getIdInfo(3);
	}
	public String getAreaID(){
		return getIdInfo(4);
	}
	public String getLearnPeriod(){
		return getIdInfo(5);
	}
	/**
	 * 年份 2000
	 * @return
	 */
	public String getYear(){
		return getIdInfo(6);
	}
	/**
	 * 版本
	 * @return
	 */
	public String getEdition(){
		// Uses index 8 because index 7, the self-code part, has no getter here.
		return getIdInfo(8);
	}
	/**
	 * 获取ID信息
	 * 0 科目 1-年级 2-学期 3-出版社 4-地区ID 5-学部 6-年份 7–自编码 8 -版本
	 * @param index
	 * @return
	 */
	public String getIdInfo(int index){
		// Returns null for a negative index or an index past the last part. String.split drops
		// trailing empty parts, so "a-b--" yields two parts and index 2 gives null.
		if(index < 0)return null;
		String id = getId();
		if(id != null){
			String[] values = id.split("-");
			if(values != null && values.length > index){
				return values[index];
			}
		}
		return null;
	}
	
	/**
	 * 0-科目-年级-学期-册
	 * 1-教辅文件名
	 * @param index
	 * @return
	 */
	private String getFileNameInfo(int index){
		String split = null;
		try {
			// Byte 9 decoded as GBK is the tab character, because GBK keeps bytes below 0x80 as
			// ASCII.
			split = new String(new byte[]{9}, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(index < 0)return null;
		String names = Util.getText(fileName);
		if(names != null){
			// split takes a regex. A tab has no special meaning there, so this splits on literal
			// tabs.
			String[] values = names.split(split);
			if(values != null && values.length > index){
				return values[index];
			}
		}
		return null;
	}
	
	/**
	 * Reads 4 bytes starting at offset 32 of the 40-byte reserve, that is, bytes 32 to 35. The
	 * byte order is whatever Util.changeBuffer2Int uses.
	 */
	public int getUploadID(){
		return Util.changeBuffer2Int(reserve, 32, 4);
	}
}
