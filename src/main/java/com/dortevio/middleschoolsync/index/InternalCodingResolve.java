package com.dortevio.middleschoolsync.index;

public class InternalCodingResolve {
	 
	private String internalCoding;
	private String[] property;
	/**
	 * Splits at construction so later getters only read the array. A null coding leaves property
	 * null, and every getter then returns null.
	 */
	public InternalCodingResolve(String internalCoding) {
		this.internalCoding = internalCoding;
		getProperty();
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
		if(property != null)return property;
		if(internalCoding != null){
			// The bar is escaped because split takes a regex, and a bare | would split between
			// every character. Trailing empty fields are dropped, so "a|b||" gives two items and
			// getItem(2) returns null.
			property = internalCoding.split("\\|");
		}
		return property;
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
		if(index < 0)return null;
		String[] data = getProperty();
		if(data == null)return null;
		if(index >= data.length)return null;
		return data[index];
	}
	/**
	 * 科目编号
	 * @return
	 */
	public String getSubject(){
		return getItem(0);
	}
	/**
	 * 所属学部的编号 KL–学习阶段 JY-义务教育(小学、初中) GZ-初等中学(高中)
	 * @return
	 */
	public String getLearnPeriod(){
		return getItem(1);
	}
	/**
	 * 学制类型编号 QX 四年制 LN 五年制 样式：QX，LN
	 * @return
	 */
	public String getSchoolSystem(){
		return getItem(2);
	}
	/**
	 * 年级起始
	 * @return
	 */
	public String getGradeStart(){
		return getItem(3);
	}
	/**
	 * 年级终止
	 * @return
	 */
	public String getGrade(){
		return getItem(4);
	}
	/**
	 * 必修/选修 BX 必修 XX 选修
	 * @return
	 */
	public String getCompulsoryElection(){
		return getItem(5);
	}
	/**
	 * 一学年学期数 XQ 两个学期 SQ 三个学期
	 * @return
	 */
	public String getSchoolTerm(){
		return getItem(6);
	}
	/**
	 * 版本编号
	 * @return
	 */
	public String getEdition(){
		return getItem(7);
	}
	/**
	 * 当前版次编号
	 * @return
	 */
	public String getEditionTimes(){
		return getItem(8);
	}
	/**
	 * 当前印次编号
	 * @return
	 */
	public String getPrintTimes(){
		return getItem(9);
	}
	/**
	 * ISBN码
	 * @return
	 */
	public String getISBN(){
		return getItem(10);
	}
}
