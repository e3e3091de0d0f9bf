/*
 * Checks whether an input string is found by a native dictionary engine. isWordNetOf refills the
 * shared paths list with six fixed data-file locations under internal and external storage, opens
 * the first one the native init accepts (returns 0), and records it in WordSObj.strPath. It then
 * searches the input, stores a non-negative hit in WordSObj.index and closes the engine.
 * getFileDir walks "&&"-separated roots recursively and adds to the same list each readable file
 * whose path contains ".ssl" and passes the native format check.
 */
package com.dortevio.application.wordsearch;

import com.dortevio.system.NEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class WordSEngine {
	
	static{
		 // Runs once when the class loads, so the native methods below are bound before any call
		 // reaches them.
		 System.loadLibrary("wdsearchengine"); 
		 }

	private static String rootPath = "/mnt/internalstorage&&/mnt/sdcard";
	private static String strfilter = ".ssl";
	private static String mStrS = NEnvironment.getInternalStorageDirectory().getAbsolutePath();
	private static String mStrU = NEnvironment.getExternalStorageDirectory().getAbsolutePath();
	private static String SSLPath1 = mStrU + "/万维搜学/单词搜学1.1.ssl";
	private static String SSLPath2 = mStrU + "/单词搜学1.1.ssl";
	private static String SSLPath3 = mStrS + "/万维搜学/单词搜学1.1.ssl";
	private static String SSLPath4 = mStrS + "/单词搜学1.1.ssl";
	private static String SSLPath5 = mStrU + "/综合/单词搜学1.1.ssl";
	private static String SSLPath6 = mStrS + "/综合/单词搜学1.1.ssl";
	public static class WordSObj {
		public static int index = -1;
		public static String strPath = "";
	}
	public static native int WDS_Init(String strdatapath);
	public static native boolean WDS_TestFileFormat(String strdatapath);
	public static native int WDS_Search(String strinput,int iSearchType);
	public static native int WDS_Final();

	private static void getFileDir(String strPath) {
		String[] arrayStrPath = strPath.split("&&");
		for(int k=0; k < arrayStrPath.length; k++){
			 File f = new File(arrayStrPath[k]);  
		        File[] files = f.listFiles(); 
		        for(int i = 0; i < files.length; i++)
		        {
		            File file = new File(files[i].getPath());
		            if(file.canRead()){
		            	if(file.isDirectory()){
		            		getFileDir(files[i].getPath());
		            	}else if(files[i].getPath().lastIndexOf(strfilter) != -1){
			            	boolean flag = WDS_TestFileFormat(files[i].getPath());
			            	if(flag==true){
			            		paths.add(files[i].getPath());
			            	}
		            	}
		            }
	        	}
		
		}
	} 
	/**
	 * Shared list; isWordNetOf clears it on each call, discarding anything getFileDir added.
	 */
	private static List<String> paths = new ArrayList<String>();
	public static boolean isWordNetOf(String strinput){
		paths.clear();
		paths.add(SSLPath1);
		paths.add(SSLPath2);
		paths.add(SSLPath3);
		paths.add(SSLPath4);
		paths.add(SSLPath5);
		paths.add(SSLPath6);
		WordSObj.strPath = "";
		for(int k=0; k < paths.size(); k++){
			// Candidates are tried in list order and the first whose init returns 0 wins; when
			// none does, the method returns false without calling WDS_Final.
			if(WDS_Init(paths.get(k)) == 0){
				WordSObj.strPath = paths.get(k);
				break;
			}
		}
		// If no path opens, strPath stays empty.
		if(WordSObj.strPath != null && WordSObj.strPath.length() >0 && !WordSObj.strPath.equals("")){
			if(strinput != null && strinput.length() > 0 && !strinput.equals("")){
				String str = "";
				// Keeps at most 31 characters: a 40-character input is cut to indices 0 through
				// 30.
				if (strinput.length() > 30)
					str = strinput.substring(0, 31);
					else
						str = strinput;
				int iVal = WDS_Search(str, 1);
				if (iVal < 0) {
					WDS_Final();					
					return false;
				}
				WordSObj.index = iVal;
				WDS_Final();
				return true;
		}else{
			WDS_Final();
			return false;
		}
		}else{
			return false;
		}
		
	}
}
