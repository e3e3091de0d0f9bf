/*
 * Static helpers for the file browser: classify a file by extension into a coarse type or a MIME
 * string, decode a downsampled bitmap for thumbnails, turn byte counts into short size text, read
 * total and available space of a path with StatFs, and accept names only when they hold no
 * backslash. getMIMEType and IsNoahMIMEType both take the text after the last dot, lowercased.
 * None of the methods keep state between calls.
 */
package com.dortevio.application.filemanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

@Deprecated
public class FileUtil {

	public static String getMIMEType(File f, boolean isOpen) {
		String type = "";
		// A name with no dot makes lastIndexOf return -1, so the whole lowercased name is used as
		// the extension: "README" is compared as "readme".
		String fName = f.getName();
		// 取得扩展名
		String end = fName
				.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase(Locale.ROOT);
// 按扩展名的类型决定MimeType
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")
				|| end.equals("wma") || end.equals("flac") || end.equals("aac")
				|| end.equals("ape")) {
			// 如果是音频
			type = "audio";
		} else if (end.equals("3gp") || end.equals("flv") || end.equals("rmvb")
				|| end.equals("rm") || end.equals("asf")|| end.equals("3gpp")
				|| end.equals("mp4") || end.equals("avi") || end.equals("wmv")
				|| end.equals("mov") || end.equals("mpeg4") || end.equals("3gpp2")
				|| end.equals("mp2t") || end.equals("x-mpegts") || end.equals("x-rmvb")
				|| end.equals("realvideo") || end.equals("mkv") || end.equals("mpeg")
				|| end.equals("mpg") || end.equals("webm") || end.equals("mts") ) {
			// 如果是视频
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			// 如果是图片
			type = "image";
		} else if (end.equals("apk")) {
			if (isOpen) {
				type = "application/vnd.android.package-archive";
			} else {
				type = end;
			}
		} else if (end.equals("pdf")) {
			if (isOpen) {
				type = "application/pdf";
			} else {
				type = end;
			}
		} else if (end.equals("doc")) {
			if (isOpen) {
				type = "application/msword";
			} else {
				type = end;
			}
		} else if (end.equals("doc")) {
			if (isOpen) {
				type = "application/msword";
			} else {
				type = end;
			}
		} else if (end.equals("docx")) {
			if (isOpen) {
				type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			} else {
				type = end;
			}
		} else if (end.equals("xls")) {
			if (isOpen) {
				type = "application/vnd.ms-excel";
			} else {
				type = end;
			}
		} else if (end.equals("xlsx")) {
			if (isOpen) {
				type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
			} else {
				type = end;
			}
		} else if (end.equals("ppt")) {
			if (isOpen) {
				type = "application/vnd.ms-powerpoint";
			} else {
				type = end;
			}
		} else if (end.equals("pptx")) {
			if (isOpen) {
				type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
			} else {
				type = end;
			}
		} else if (end.equals("txt")) {
			if (isOpen) {
				type = "text/plain";
			} else {
				type = end;
			}
		} else if (end.equals("amr")) {
			if (isOpen) {
				type = "audio/amr";
			} else {
				type = end;
			}
		} else if (IsNoahMIMEType(f)){
			if (isOpen) {
				type = "application/x-"+end;
			} else {
				type = end;
			}		
		}else {
			// 如果无法直接打开，跳出列表由用户选择
			type = "*";
		}
		if (type.contains(File.separator)) {
			if (!isOpen) {
				type = "*";

			}
		} else {
			if (isOpen && !type.contains("application")) {
				type = type + "/*";
			}
		}
		return type;
	}
	
	/**
	 * Linear scan of the lowercased extension against a fixed list, stopping at the first exact
	 * match.
	 */
	public static Boolean IsNoahMIMEType(File f){
		String[] noah_extensions = {"sje","sjc","sae","sam","sac","avy","avm","dls","yds","sds","dds","nsyy","tfyy",
				"nshx","tfhx","nsyw","tfyw","nswl","tfwl","nssx","tfsx","nsdl","tfdl","nsls","tfls","nszz","tfzz"
				,"nssw","tfsw","stcp","stmp","step","sic","sim","sie","atc","atm","dzs","yxly","dic","rkol","ztie"
				,"sjly","xmyt","dmeg","ycgs","thgs","kydc","sjdc","ljdc","snzj","ersx","dizg","zzly","tjd","pict"
				,"jpsn","lan","dmdc","mcgs","xcgs","nwc","kpxx","hthx","jccx","ssl","whfz","bdic","cdic","bin"
				,"cwhy","caim","dgyu","kjls","lsjt","scyy","sjmh","sjzz","zmyw","swyy","gsxx","bxck","pymh","xxhz"
				,"ceyd","zmmh","asmy","plp","ktsz","zmxx","ccwy","gcwy","kwyd","zwyd","xzgl","voi","zyzf","dcss"
				,"pw","dzlx","wch","dmtj","etst","idom","ycds","zcwf","hxwf","swwf","wlwf","cna","jtas","mfzw"
				,"jlmy","enwo","mnwo","cnwo","mejk","mmjk","mesj","mmsj","dls","znp","xezn","xczn","xmzd","cmzd"
				,"gmzd","xezd","cezd","gezd","xczd","cczd","gczd","cfzd","gfzd","ckzd","gkzd","chzd","ghzd","cpzd"
				,"gpzd","cgzd","ggzd","cbzd","gbzd","xmzs","cmzs","gmzs","xezs","cezs","gezs","xczs","cczs","gczs"
				,"cfzs","gfzs","ckzs","gkzs","chzs","ghzs","cpzs","gpzs","cgzs","ggzs","cbzs","gbzs","jk","zltz"
				,"mcwy","ptwf","cpk","swf","ewf","zcwf","ptwf","wlwf","hxwf","swwf","znz","jks","tssl","mxsj","fjdc","sldc"};
		String fName = f.getName();
		Boolean existFlag = false;
		String end = fName
				.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase(Locale.ROOT);
		for(int i=0;i<noah_extensions.length;i++){
			if (end.equals(noah_extensions[i])) {
				existFlag =true;
				break;
			}
		}
		
		return existFlag;
		
	}

	//根据文件的大小显示不同的缩略图
	public static Bitmap fitSizePic(File f) {
		Bitmap resizeBmp = null;
	    BitmapFactory.Options opts = new BitmapFactory.Options();
	 
		// Larger files get a larger inSampleSize so the decoded bitmap is smaller: a 500,000-byte
		// file falls in the 307200 to 819200 band and is decoded with inSampleSize 6.
		if (f.length() < 20480) { // 0-20k
            opts.inSampleSize = 1;
        } else if (f.length() < 51200) { // 20-50k
            opts.inSampleSize = 2;
        } else if (f.length() < 307200) { // 50-300k
            opts.inSampleSize = 4;
        } else if (f.length() < 819200) { // 300-800k
            opts.inSampleSize = 6;
        } else if (f.length() < 1048576) { // 800k-1M
            opts.inSampleSize = 8;
        } else { // 1M以上
            opts.inSampleSize = 10;
        }
		// BitmapFactory.decodeFile returns null when the file cannot be decoded, so callers must
		// handle a null result.
		resizeBmp = BitmapFactory.decodeFile(f.getPath(), opts);
		return resizeBmp;
	}

	/**
	 * Divides by 1024 up to three times, switching unit once the value passes 900 rather than
	 * 1024, then prints two decimals below 100 and none otherwise: 950 gives "0.93KB", 2,000,000
	 * gives "1.91MB", 150,000 gives "146KB". Values past GB stay in GB, and String.format uses the
	 * default locale's decimal separator.
	 */
	public static String getSizeMsg(long size){
        float result = size;
		String show = "";
        String suffix = "B";
        
        if( result > 900){
            suffix = "KB";
            result = result / 1024;
        }
        if( result > 900){
        	suffix = "MB";
        	result = result / 1024;
        }
        if( result > 900){
        	suffix = "GB";
        	result = result / 1024;
        }
        if(result<100){
        	String value = String.format("%.2f", result);
        	show = value+suffix;
        	return show;
        }
        String value = String.format("%.0f", result);
        show = value+suffix;
        return show;
	}

	/**
	 * Returns the empty string for directories and anything that is not a regular file, so callers
	 * show no size for them.
	 */
	public static String fileSizeMsg(File f){
		int sub_index=0;
		String show = "";
        if(f.isFile()){
            long length = f.length();
            show = getSizeMsg(length);
        }            
         return show;       
    }
	
	/**
	 * Available blocks times block size, both held in long locals so the product is computed in
	 * long; any exception, such as a path StatFs cannot read, yields 0 instead of propagating.
	 */
	public static long getDiskAvaiSize(String diskStr) {
        try {
			int sub_index=0;
	                String show = "";
    	        	StatFs statfs = new StatFs(diskStr);
        	    long blocSize = statfs.getBlockSize();
            	long availaBlock = statfs.getAvailableBlocks();
                    return availaBlock * blocSize; 
        } catch (Exception e) {   
			return 0;
        }

    }
	
    /**
     * Same pattern for the whole file system: total blocks times block size, or 0 on any
     * exception.
     */
    public static long getDiskTotalSize(String diskStr) {  
        try {
        		StatFs statfs = new StatFs(diskStr);
            	long blocSize = statfs.getBlockSize();
            	long totalBlocks = statfs.getBlockCount();
                return totalBlocks * blocSize; 
         } catch (Exception e) {
                return 0;
         }
    }

    //验证是否为合法文件名
	public static boolean checkDirPath(String newName) {
		boolean ret = false;
		// A name is accepted only when it has no backslash; every other character, the empty
		// string included, passes.
		if(newName.indexOf("\\")==-1){
			ret = true;
		}
		return ret;
	}

	//验证是否为合法文件名
	public static boolean checkFilePath(String newName) {
		// Same rule as checkDirPath: true exactly when newName contains no backslash.
		boolean ret = false;
		if(newName.indexOf("\\")==-1){
			ret = true;
		}
		return ret;
	}

	

	
}
