package com.dortevio.application.filemanager;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Every directory is accepted so browsing still works; a file is accepted when its name ends with
 * any listed suffix, ignoring case.
 */
class FileExplorerFilter implements FilenameFilter{
	public String[] strListFilters;  //过滤器容器
	public int filterNum = 0;        //过滤器个数
	public String strListFilter = "";//原始的过滤器列表
	FileExplorerFilter(String strListFilt){
		strListFilter = strListFilt;
		// "txt;.mp3" gives two suffixes; matching is a plain endsWith, so no dot is required.
		String[] strListFiltersTmp = strListFilter.split(";");
		filterNum = strListFiltersTmp.length;
		strListFilters = new String[filterNum];
		int i = 0;
		for(i=0;i<filterNum && strListFiltersTmp[i].length()>0;++i){
			strListFilters[i] = strListFiltersTmp[i];
		}
	}
	
	public boolean accept(File dir, String fname) {
		String dirname = dir.getAbsolutePath()+"/"+fname;
		if (new File(dirname).isDirectory()) 
			return true;
		for (int i=0;i<filterNum;++i) 
			if (fname.toLowerCase().endsWith(strListFilters[i].toLowerCase())) 
				return true;
		return false;
	}
}
