/*
 * Accepts a folder entry when it is itself a directory or its name ends with one of the
 * semicolon-separated suffixes, ignoring case.
 */
package com.dortevio.application.filemanager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

class FileExplorerFilter implements FilenameFilter{
	public String[] strListFilters;  //过滤器容器
	public int filterNum = 0;        //过滤器个数
	public String strListFilter = "";//原始的过滤器列表
	FileExplorerFilter(String strListFilt){
		strListFilter = strListFilt;
		// Empty pieces are skipped, so ".txt;;.PDF" yields two filters; only the first filterNum
		// slots of the array are filled.
		String[] strListFiltersTmp = strListFilter.split(";");
		strListFilters = new String[strListFiltersTmp.length];
		filterNum = 0;
		int i = 0;
		for(i=0;i<strListFiltersTmp.length;++i){
			if(strListFiltersTmp[i].length()>0)
				strListFilters[filterNum++] = strListFiltersTmp[i];
		}
	}
	
	public boolean accept(File dir, String fname) {
		String dirname = dir.getAbsolutePath()+"/"+fname;
		if (new File(dirname).isDirectory()) 
			return true;
		for (int i=0;i<filterNum;++i) 
			if (fname.toLowerCase(Locale.ROOT).endsWith(strListFilters[i].toLowerCase(Locale.ROOT))) 
				return true;
		return false;
	}
}
