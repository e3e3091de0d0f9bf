/*
 * Static helpers shared across the app: stripping tagged spans from strings, decoding GBK text and
 * little-endian integers from byte arrays, drawing text into a small PNG written to a temp file,
 * and finding video files under fixed SD-card folders. The file search runs in two layers: each
 * per-folder method maps an int type to one folder and scans it, and the no-type overloads loop
 * over those types and merge the results. Search order matters only for findAllAvyNames(), where a
 * later folder's path replaces an earlier one for the same file name.
 */
package com.dortevio.haidianvideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dortevio.cmd.Cmd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class NSSPublic {
	public final static String csGBK = "GBK";

	public final static int nssBookFontSize = 16;
	public final static int nssTextFontSize_I = 18;
	public final static int nssTextFontSize = 20;
	public final static int nssErrorFontSize = 22;
	public final static int nssListFontSize = 22;
	public final static int nssTitleFontSize =23;		//Title Fontszie
	public final static int nssErrorCountFontSize =28;		//Error count Fontsize
	public final static int nssScoreFontSize = 40;
	
	public final static byte sp0x09 = 0x09;
	public final static byte sp0x0A = 0x0A;
	public final static byte sp0x11 = 0x11;

	public static final int nssWidth = 800;
	public static final int nssHeight = 480;
	
	public static final String nssSdcardPath = "/mnt/sdcard/tflash";	//外置sd卡
	public static final String nssUsrDiskPath = "/mnt/sdcard";		//用户空间
	public static final String nssTmpPath = "/nlsp/nss/";
	public static final String nssRepeaterPath = "/data/data/com.dortevio.repeaterwidget/files/";
	
	public static void MSG(String msg) {
		System.out.println(msg);
	}

	public static boolean nssReboot = false;		//Nss重启
	
	//去除字符串里面的目标符号内容
	public static String SimplifyHtmlString(String html, String replace) {
		int start = 0;
		int endmatch = 0;
		String newStr = html;
		while (true) {
			start = newStr.indexOf("<");
			if (start < 0)
				break;
			endmatch = newStr.indexOf(">", start);
			if (endmatch < 0)
				break;
			newStr = newStr.substring(0, start)
					+ (replace == null ? "" : replace)
					+ newStr.substring(endmatch + 1);
		}
		return newStr;
	}

	//去除字符串里面的目标符号内容
	public static String SimplifyMarkString(String str, String markHead,
			String markTail, String replace) {
		int start = 0;
		int endmatch = 0;
		String newStr = str;
		while (true) {
			start = newStr.indexOf(markHead);
			if (start < 0)
				break;
			endmatch = newStr.indexOf(markTail, start);
			if (endmatch < 0)
				break;
			newStr = newStr.substring(0, start)
					+ (replace == null ? "" : replace)
					+ newStr.substring(endmatch + 1);
		}
		return newStr;
	}
	
	/**
	 * Draws the text in black on a 20x20 bitmap and saves it as PNG; returns an <img> tag pointing
	 * at the file, or the text unchanged if no temp file could be made.
	 */
	public static String string2img(String text,int flag) {
		String returnValue = text;
		
		int size = 20;
		final Bitmap mBitmap = Bitmap.createBitmap(size, size,Bitmap.Config.ARGB_8888); 
		final Canvas mCanvas=new Canvas(mBitmap); 
		final Paint mPaint=new Paint(); //定义画笔 
		mPaint.setColor(Color.BLACK); //画笔颜色为黑色 
		System.out.println("string2img="+text+",flag="+flag); 
		
	    int x = 0;
	    int y = size;
	    // flag 1 puts the baseline at 10 instead of 20.
	    if (flag==1) {
	    	y = size/2;
	    }
		mCanvas.drawText(text,x,y,mPaint); 
	
		// A one-byte placeholder only reserves a unique temp file name; the PNG stream below then
		// writes to that same path.
		String filename = bufferToTempFile(new byte[1], 0, 1,"sub", ".png", null);
		if (filename!=null) {
			File f = new File(filename);
			FileOutputStream fOut = null; 
			try { 
				fOut = new FileOutputStream(f); 
			} catch (FileNotFoundException e) { 
				e.printStackTrace(); 
			} 
			mBitmap.compress(Bitmap.CompressFormat.PNG,100,fOut); 
			try { 
				fOut.flush(); 
			} catch (IOException e) { 
				e.printStackTrace(); 
			} 
			try { 
				fOut.close(); 
			} catch (IOException e) { 
				e.printStackTrace(); 
			} 
			returnValue = "<img src='" + filename + "' />";
			System.out.println("string2img ok:"+filename); 
		}
		System.out.println("string2img:"+returnValue); 
		return returnValue;
	}

	/**
	 * Creates a uniquely named file (in the default temp directory when directory is null) and
	 * writes the slice into it; returns the absolute path, or null on any exception or failed
	 * write.
	 */
	protected static String bufferToTempFile(byte[] buffer, int offset,
			int count, String prefix, String suffix, File directory) {
		try {
			File f = File.createTempFile(prefix, suffix, directory);
			String name = f.getAbsolutePath();
			boolean r = bufferToFile(buffer, offset, count, name);
			return r ? name : null;
		} catch (Exception e) {
			return null;
		}
	}	

	/**
	 * Writes count bytes from offset into the named file, creating it if needed; any exception
	 * gives false.
	 */
	protected static boolean bufferToFile(byte[] buffer, int offset, int count, String fileName) {
		try {
			RandomAccessFile raf = new RandomAccessFile(fileName, "rw");
			raf.write(buffer, offset, count);
			raf.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Letters are tried in order A to D, so "BA" gives "A"; text with none of them gives "".
	 */
	public static String getABCD(String text) {
		if (text.indexOf("A") >= 0)	return "A";
		else if (text.indexOf("B") >= 0)	return "B";
		else if (text.indexOf("C") >= 0)	return "C";
		else if (text.indexOf("D") >= 0)	return "D";
		else return "";
	}
	/**
	 * Removes each of the five control characters built below; if GBK were unavailable the text
	 * would be returned unchanged.
	 */
	public static String filterPunctuationCh(String text) {
		String copy = new String(text);
		try{
			byte[] allChars = new byte[]{ 0x7f,0x1F,0x1C,0x1D,0x1E }; //要去除的控制字符
			String all = new String(allChars,csGBK);
			for (int i=0;i<all.length();i++) {
				copy = copy.replace(all.substring(i, i+1), "");
			}
			return copy;
		}catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return copy;
	}
	
	/**
	 * Decodes len bytes starting at begin as GBK; a zero byte is appended before decoding, so the
	 * result ends with a NUL character. begin must lie inside the array and len must be positive,
	 * otherwise an Exception is thrown.
	 */
	public static String getStringFromBytes(byte[] bytes, int begin,
			int len) throws Exception {
		if (begin < 0 || len <= 0) {
			throw new Exception("parameter error!");
		}
		if (begin + 1 > bytes.length) {
			throw new Exception("parameter error!");
		}
		String tmpstrString = null;
		byte[] tmpbytes = new byte[len + 1];
		int i = begin;
		for (i = begin; i < begin + len; i++) {
			tmpbytes[i - begin] = bytes[i];
		}
		tmpbytes[len] = 0;
		tmpstrString = new String(tmpbytes, csGBK);
		return tmpstrString;
	}

	/**
	 * Reads at most four bytes little-endian, e.g. {0x01, 0x02} gives 0x0201 = 513; extra bytes
	 * past four are ignored.
	 */
	public static int converseIntByArray(byte[] bytes, int offset,
			int count) {
		int tmpInt = 0;
		int res = 0;
		int i = 0;
		for (i = 0; i < count && i < 4; i++) {
			tmpInt = bytes[i + offset] & 0xFF;
			res += tmpInt << (i * 8);
		}
		return res;
	}
	
	public static int bytesToInt(byte[] buf) {
		return converseIntByArray(buf, 0, buf.length);
	}

	/**
	 * Runs the command through /system/xbin/xsu; returns true whatever the command does.
	 */
	public static boolean runRootCommand(String command) {
		Cmd.execCmd("/system/xbin/xsu exec " + command);
		return true;
	}
	
	/**
	 * Linear search from offset; returns the first matching index, or -1 if none (also when offset
	 * is past the end).
	 */
	public static int findByte(byte b, byte[] bytes, int offset) {
		int res = -1;
		int i = 0;
		for (i = offset; i < bytes.length; i++) {
			if (b == bytes[i]) {
				res = i;
				break;
			}
		}
		return res;
	}
	
	/**
	 * Searches the six folders of findAvyByName(int, String) and collects the bare file names
	 * found, so one name can appear once per folder.
	 */
	public static ArrayList<String> findAvyByName(String name ){
		ArrayList<String> fileName = new ArrayList<String>();
		int i,j;
		for(i=0;i < 6;i++){
			if(!findAvyByName(i,name).isEmpty()){
				for(j=0;j<findAvyByName(i,name).size();j++){
					fileName.add(findAvyByName(i,name).get(j));
				}
			}
		}
		return fileName;
	}
	
	/**
	 * Merges getAVXFind results over types 0 to 3, giving at most one path per folder.
	 */
	public static ArrayList<String> getAVXfFileNameById(String name ){
		ArrayList<String> pathname = new ArrayList<String>();
		int i,j;
		for(j=0;j<4;j++){
			if(!getAVXFind(j,name).isEmpty()){
				for(i=0;i<getAVXFind(j,name).size();i++){
					pathname.add(getAVXFind(j,name).get(i));
				}
			}
		}
		return pathname;
	}
	
	/**
	 * Builds a name-to-path map: first a recursive walk of the four video subfolders, then only
	 * the top level of the SD-card and user roots; a file name seen again replaces the earlier
	 * path.
	 */
	public static HashMap<String, String> findAllAvyNames(){
		HashMap<String, String> fileMap = new HashMap<String,String>();
		int i;
		int j;
		for(i=0;i < 4;i++){
			if(!findAllAvyNames(i).isEmpty()){
				for(j=0;j<findAllAvyNames(i).size();j++){
					fileMap.putAll(findAllAvyNames(i));
				}
			}
		}
		for(i=0;i < 2;i++){
			if(!findAllAvyNamesEx(i).isEmpty()){
				for(j=0;j<findAllAvyNamesEx(i).size();j++){
					fileMap.putAll(findAllAvyNamesEx(i));
				}
			}
		}
		return fileMap;
	}

	/**
	 * Types 0 to 2 pick a fixed folder and any other value the last one; the whole tree beneath it
	 * is walked.
	 */
	public static HashMap<String, String> findAllAvyNames(int type){
		HashMap<String, String> pathname = new HashMap<String, String>();
		File dir=null;
		if(type == 0)
			dir= new File("/mnt/sdcard/tflash/小学视频/");
		else if(type == 1)
			dir= new File("/mnt/sdcard/tflash/海淀视频/");
		else if(type == 2)
			dir= new File("/mnt/sdcard/小学视频/");
		else
			dir= new File("/mnt/sdcard/海淀视频/");
		if(dir == null) 	return pathname;
		getAllFileName(dir,pathname);
		return pathname;
	}
	
	/**
	 * Only types 0 and 1 have a folder; other values return an empty map. Subfolders are not
	 * entered.
	 */
	public static HashMap<String, String> findAllAvyNamesEx(int type){
		HashMap<String, String> pathname = new HashMap<String, String>();
		File dir=null;
		if(type == 0)
			dir= new File("/mnt/sdcard/tflash");
		else if(type == 1)
			dir= new File("/mnt/sdcard");
		else if(type == 2)
			dir=null;
		else
			dir=null;
		if(dir == null) 	return pathname;
		File[] file=dir.listFiles();
		if(file == null)	return pathname;
		for(int i=0;i<file.length;i++){
			if(!file[i].isDirectory()){
				String strPath="";
				String fileName="";
				strPath = file[i].getPath();
				fileName = file[i].getName();
				// Without a dot the whole name is the suffix, so only names ending in '.' are
				// skipped here.
				String suffix = fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase();
				if (suffix == null || suffix.length() == 0) {
					continue;
				}
				// Matches the extension text anywhere in the name, not only at the end.
				if (fileName.indexOf(".avy") != -1
						 || fileName.indexOf(".avx") != -1) {
					pathname.put(fileName,strPath);
				}
			}
		}
		return pathname;
	}
	
	/**
	 * Depth-first walk that adds each file whose name contains .avy, .avx or .at into the shared
	 * map, keyed by file name.
	 */
	public static void getAllFileName (File dir,HashMap<String, String> pathname){
		File[] file=dir.listFiles();
		// listFiles gives null for a missing or unreadable folder, which ends this branch.
		if(file == null)	return ;
		
		for(int i=0;i<file.length;i++){
			if(file[i].isDirectory()) //判断是否是文件夹
				getAllFileName (file[i],pathname);
			else{
				String strPath="";
				String fileName="";
				strPath = file[i].getPath();
				fileName = file[i].getName();
				String suffix = fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase();
				if (suffix == null || suffix.length() == 0) {
					continue;
				}
				if (fileName.indexOf(".avy") != -1 || fileName.contains(".at")
						 || fileName.indexOf(".avx") != -1) {
					pathname.put(fileName,strPath);
				}
			}
		}
	}
	
	/**
	 * Looks for a file named exactly name in one folder (types 0 to 4, anything else the last);
	 * returns it as a one-element list of the bare file name, not its path, or an empty list.
	 */
	public static ArrayList<String> findAvyByName(int type, String name) {
		ArrayList<String> pathname = new ArrayList<String>();
		File dir=null;
		if(type == 0)
			dir= new File("/mnt/sdcard/tflash");
		else if(type == 1)
			dir= new File("/mnt/sdcard/tflash/海淀视频/");
		else if(type == 2)
			dir= new File("/mnt/sdcard");
		else if(type == 3)
			dir= new File("/mnt/sdcard/tflash/小学视频/");
		else if(type == 4)
			dir= new File("/mnt/sdcard/小学视频/");
		else
			dir= new File("/mnt/sdcard/海淀视频/");
		if(dir == null) 	return pathname;
		File[] file=dir.listFiles();
		if(file == null)	return pathname;

		for(int i=0;i<file.length;i++){
			if(!file[i].isDirectory()){
				String fileName="";
				fileName = file[i].getName();
				String suffix = fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase();
				if (suffix == null || suffix.length() == 0) {
					continue;
				}
				if (fileName.indexOf(".avy") != -1
						 || fileName.indexOf(".avx") != -1
						 || fileName.indexOf(".avi") != -1 ) {
					if(fileName.equals(name)) {
						pathname.add(fileName);
						break;
					}
				}
			}
		}
		return pathname;
	}
	
	/**
	 * Finds the first video file in one folder whose header text contains name and returns its
	 * full path; types 0 to 2 pick a folder, any other value the last one.
	 */
	public static ArrayList<String> getAVXFind(int type, String name) {
		ArrayList<String> pathname = new ArrayList<String>();
		File dir=null;
		if(type == 0)
			dir= new File("/mnt/sdcard/tflash");
		else if(type == 1)
			dir= new File("/mnt/sdcard/tflash/海淀视频/");
		else if(type == 2)
			dir= new File("/mnt/sdcard");
		else
			dir= new File("/mnt/sdcard/海淀视频/");
		
		if(dir == null) 	return pathname;
		File[] file=dir.listFiles();
		if(file == null)	return pathname;
		
		for(int i=0;i<file.length;i++){
			if(!file[i].isDirectory()){
				String strPath="";
				String fileName="";
				strPath = file[i].getPath();
				fileName = file[i].getName();
				String suffix = fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase();
				if (suffix == null || suffix.length() == 0) {
					continue;
				}
				if (fileName.indexOf(".avy") != -1
						|| fileName.indexOf(".avx") != -1
						|| fileName.indexOf(".avi") != -1) {
					// 判断name
					try {
						RandomAccessFile m_pHandle = new RandomAccessFile(strPath, "r");

						byte[] buffer = new byte[256];
						try {
							// Only the first 256 bytes are examined; a shorter file leaves the
							// rest of the buffer zero.
							m_pHandle.read(buffer, 0, 256);
							String bString = new String(buffer, csGBK);
							// Keeps the text after the first NUL character up to but excluding the
							// last character; with no NUL, indexOf gives -1 and the text starts at
							// index 0.
							bString = bString.substring(bString.indexOf(0) + 1,
									bString.length() - 1);
							if (bString.indexOf(name) != -1) {
								pathname.add(strPath);
								// Stops at the first match, so each folder adds at most one path.
								break;
							}

						} catch (IOException e) {
							e.printStackTrace();
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return pathname;
	}
	
}
