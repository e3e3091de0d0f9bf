/*
 * Wraps a textbook record's ID bytes and internal-coding bytes and decodes them on demand. The
 * coding text is handed once to an InternalCodingResolve, which splits it on '|', and the object
 * is cached. Each property getter then reads one position from it, while getTeachingMaterialID
 * parses the ID text as an integer.
 */
package com.dortevio.middleschoolsync.index;

/**
 *struct InternalCoding{
	char ID[16]; // 唯一标识
	char InternalCoding[128]; // 唯一内部编码
 
 
 
 
	}
 */
public class InternalCoding {
	
	private byte[] id;//[16]; // 唯一标识 16
	private byte[] internalCoding;//[128]; // 唯一内部编码 128
	
	/**
	 * Built on the first getResolve call and kept; setInternalCoding does not reset it, so once it
	 * exists it keeps reflecting the bytes it was built from.
	 */
	private InternalCodingResolve resolve;
	public byte[] getId() {
		return id;
	}
	public void setId(byte[] id) {
		this.id = id;
	}
	public byte[] getInternalCoding() {
		return internalCoding;
	}
	public void setInternalCoding(byte[] internalCoding) {
		this.internalCoding = internalCoding;
	}
	
	public InternalCodingResolve getResolve(){
		if(resolve != null)return resolve;
		resolve = new InternalCodingResolve(Util.getText(internalCoding));
		return resolve;
	}
	/**
	 * 获取教材属性。
	 * 0-科目
		1-学部
		2-学制类型
		3-年级起始
		4-年级终止
		5-必修/选修
		6-一学年学期数
		7-版本
		8-版次
		9-印次
		10-ISBN
	 * @return
	 */
	public String[] getProperty(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getProperty():null;
	}
	/**
	 * 获取属性一项
	 * 0-科目
		1-学部
		2-学制类型
		3-年级起始
		4-年级终止
		5-必修/选修
		6-一学年学期数
		7-版本
		8-版次
		9-印次
		10-ISBN
	 * @return
	 */
	public String getItem(int index){
		InternalCodingResolve r = getResolve();
		// A negative or too-large index gives null, e.g. index 9 when the coding has only 9 parts
		// (indices 0 to 8).
		return r != null?r.getItem(index):null;
	}
	/**
	 * 获取教材ID
	 */
	
	public Integer getTeachingMaterialID(){	
		Integer tmid = null;
		String tmp = Util.getText(id);
		if(tmp != null){
			try {
				// Any parse failure, such as text "12a", leaves tmid null instead of throwing;
				// "0042" yields 42.
				tmid = Integer.parseInt(tmp);
			} catch (Exception e) {
			}
		}
		return tmid;
	}
	public String getSubject(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getSubject():null;
	}
	public String getLearnPeriod(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getLearnPeriod():null;
	}
	public String getSchoolSystem(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getSchoolSystem():null;
	}
	public String getGradeStart(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getGradeStart():null;
	}
	public String getGrade(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getGrade():null;
	}
	public String getCompulsoryElection(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getCompulsoryElection():null;
	}
	public String getSchoolTerm(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getSchoolTerm():null;
	}
	public String getEdition(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getEdition():null;
	}
	public String getEditionTimes(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getEditionTimes():null;
	}
	public String getPrintTimes(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getPrintTimes():null;
	}
	public String getISBN(){
		InternalCodingResolve r = getResolve();
		return r != null?r.getISBN():null;
	}
}
