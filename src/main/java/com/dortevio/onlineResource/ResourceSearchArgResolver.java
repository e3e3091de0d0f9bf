/*
 * Supplies the choice lists a search screen offers and turns a filled SearchArg into the query
 * URL. getPrimaryArgList groups product codes under two group labels, and getSecondaryArgList
 * returns the filter lists for a chosen product. A caller writes the chosen labels back into
 * SearchArg. toSearchString then joins those fields onto the fixed prefix, percent-encoding free
 * text with Uri.encode and mapping the recommended-module label to a number through
 * getFunctionIndexFromMap.
 */
package com.dortevio.onlineResource;

import android.net.Uri;

import java.util.ArrayList;

public class ResourceSearchArgResolver implements ResourceSearchArgInterface {
	
	private final String mSearchURLPrefix = "http://download.courseware.example/search/api/courseware";
	final String ELP_U5 = "U5";
	final String ELP_U8 = "U8";
	final String ELP_NP7000 = "NP7000";
	final String ELP_NP6000 = "NP6000";
	final String ELP_NP5800 = "NP5800";
	final String ELP_NP5000 = "NP5000";
	final String GROUP_ULearn = "U学派";
	final String GROUP_StudentComputer = "学生电脑";
	
	/**
	 * These positions match the order in which getSecondaryArgList adds its lists. The suggest
	 * list at 3 exists only for U5 and U8, so for other products the result has three entries and
	 * index 3 is out of range.
	 */
	public final int INDEX_GRADE = 0;
	public final int INDEX_SUBJECT = 1;
	public final int INDEX_PUBLISH = 2;
	public final int INDEX_SUGGEST = 3;

	
	
	@Override
	public ArrayList<PrimaryArg> getPrimaryArgList() {
		// Each call builds new lists: the first group holds U8 then U5, the second holds the four
		// NP codes in the order added.
		ArrayList<PrimaryArg> list = new ArrayList<PrimaryArg>();
		ArrayList<String> list_uxp = new ArrayList<String>();
		list_uxp.add(ELP_U8);
		list_uxp.add(ELP_U5);
		list.add(new PrimaryArg(GROUP_ULearn,list_uxp));
		
		ArrayList<String> list_xsdn = new ArrayList<String>();
		list_xsdn.add(ELP_NP7000);
		list_xsdn.add(ELP_NP6000);
		list_xsdn.add(ELP_NP5800);
		list_xsdn.add(ELP_NP5000);
		list.add(new PrimaryArg(GROUP_StudentComputer,list_xsdn));
		
		return list;
	}

	@Override
	public ArrayList<SecondaryArg> getSecondaryArgList(String productName) {
		ArrayList<SecondaryArg> list = new ArrayList<SecondaryArg>();
		
		ArrayList<String> list_grade = new ArrayList<String>();
		// Every filter list starts with the same "不限" entry, so position 0 in each list is that
		// shared choice.
		list_grade.add("不限");
		list_grade.add("小一");
		list_grade.add("小二");
		list_grade.add("小三");
		list_grade.add("小四");
		list_grade.add("小五");
		list_grade.add("小六");
		list_grade.add("初一");
		list_grade.add("初二");
		list_grade.add("初三");
		list_grade.add("高一");
		list_grade.add("高二");
		list_grade.add("高三");
		list.add(new SecondaryArg("年级",list_grade));
		
		ArrayList<String> list_subject = new ArrayList<String>();
		list_subject.add("不限");
		list_subject.add("语文");
		list_subject.add("数学");
		list_subject.add("英语");
		list_subject.add("物理");
		list_subject.add("化学");
		list_subject.add("生物");
		list_subject.add("历史");
		list_subject.add("政治");
		list_subject.add("地理");
		list_subject.add("科学");
		list.add(new SecondaryArg("科目",list_subject));
		
		ArrayList<String> list_publish = new ArrayList<String>();
		list_publish.add("不限");
		list_publish.add("人民教育出版社");
		list_publish.add("北京师范大学出版社");
		list.add(new SecondaryArg("出版社",list_publish));
		
		// Only U5 and U8 get the fourth list. Its labels after the first are the ones
		// getFunctionIndexFromMap maps to numbers, so a label added here also needs a branch there
		// or it is sent as 0.
		if(ELP_U5.equals(productName) || ELP_U8.equals(productName)) {			
			ArrayList<String> list_suggest = new ArrayList<String>();
			list_suggest.add("不限");
			list_suggest.add("九科同步");
			list_suggest.add("黄金单词");
			list_suggest.add("课本点学");
			list_suggest.add("精品课件");
			list_suggest.add("动漫课堂");
			list_suggest.add("英语阅读");
			list_suggest.add("初中英语语法");
			list_suggest.add("高中英语语法");
			list_suggest.add("诺亚词霸");
			list_suggest.add("万维搜学");
			list_suggest.add("窗口小部件");
			list.add(new SecondaryArg("推荐模块",list_suggest));
		} 
		
		return list;
	}

	@Override
	public String toSearchString(SearchArg arg) {
		// Every parameter is always present, with empty text for a null string field, so a fresh
		// SearchArg yields
		// ...&pageNo=1&function=0&get=basic&pageSize=12&products=&keyword=&highlighter=true.
		// Grade, subject, press and keyword go through Uri.encode, so 小一 is sent as
		// %E5%B0%8F%E4%B8%80.
		String args = mSearchURLPrefix + 
				"?grade=" + (arg.mGrade==null?"":getUTF8FormatString(arg.mGrade)) +
				"&subject=" + (arg.mSubject==null?"":getUTF8FormatString(arg.mSubject)) +
				"&press=" + (arg.mPress==null?"":getUTF8FormatString(arg.mPress)) +
				"&mod=" + (arg.mMod==null?"":(arg.mMod)) +
				"&pageNo=" + (arg.mPageNo) +
				"&function=" + (arg.mFunction==null?"0":getFunctionIndexFromMap(arg.mFunction)) +
				"&get=" + (arg.mGet==null?"":arg.mGet) +
				"&pageSize=" + (arg.mPageSize) +
				"&products=" + (arg.mProduct == null ? "" : arg.mProduct) +
				"&keyword=" + (arg.mKeyWord==null?"":getUTF8FormatString(arg.mKeyWord)) +
				"&highlighter=" +(arg.mHighLight);
		
		return args;
	}
	
	
	/**
	 * Any label not matched here, including the suggest list's first entry, yields 0, the same
	 * value toSearchString sends for a null mFunction.
	 */
	private int getFunctionIndexFromMap(String funtion) {
		if("九科同步".equals(funtion)) {
			return 3333;
		}else if("黄金单词".equals(funtion)) {
			return 3335;
		}else if("课本点学".equals(funtion)) {
			return 3351;
		}else if("精品课件".equals(funtion)) {
			return 3355;
		}else if("动漫课堂".equals(funtion)) {
			return 3357;
		}else if("英语阅读".equals(funtion)) {
			return 3359;
		}else if("初中英语语法".equals(funtion)) {
			return 3369;
		}else if("高中英语语法".equals(funtion)) {
			return 3371;
		}else if("诺亚词霸".equals(funtion)) {
			return 3377;
		}else if("万维搜学".equals(funtion)) {
			return 3416;
		}else if("窗口小部件".equals(funtion)) {
			return 3521;
		}
		return 0;
	}
	
	private String getUTF8FormatString(String opt) {
		return Uri.encode(opt); 
	}
	


}
