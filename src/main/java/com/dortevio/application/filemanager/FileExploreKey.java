/*
 * Holds the string keys under which the file chooser's settings and results are passed: name
 * filters, returned file list, save name and multi-select flag.
 */
package com.dortevio.application.filemanager;

/**
 * 描述: 文件选择器的intent key值接口类
 *
 */
public interface FileExploreKey {
    public static String KEY_STRING_SET_DIR = "";																	//文件夹
    public static String KEY_STRING_SET_FILTER = "nameFilters";  				//文件过滤器
    public static String KEY_STRINGARRAYLIST_FILE = "fileList";						//返回文件
    public static String KEY_STRING_SAVEFILE = "strSaveName";								//保存文件
    public static String KEY_BOOLEAN_SET_MULSEL = "booleanSetMulsel";				//是否多选
}
