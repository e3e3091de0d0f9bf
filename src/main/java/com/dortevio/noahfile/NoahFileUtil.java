package com.dortevio.noahfile;

import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class NoahFileUtil {
	/**
	 * 根据扩展名获取文件类型
	 * 
	 * @param f
	 * @param isFlag 是打开文件使用(true)还是拷贝到目标位置使用(false)
	 */
	public static String getMIMEType(File f, boolean isFlag) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase(Locale.ROOT);
		// 音频
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")
				|| end.equals("wma") || end.equals("flac") || end.equals("aac") || end.equals("ape")) {
			type = "audio";
		}
		// 视频
		else if (end.equals("3gp") || end.equals("flv") || end.equals("rmvb") || end.equals("rm") || end.equals("asf") || end.equals("3gpp")
				|| end.equals("mp4") || end.equals("avi") || end.equals("wmv") || end.equals("mov") || end.equals("mpeg4")
				|| end.equals("3gpp2") || end.equals("mp2t") || end.equals("x-mpegts") || end.equals("x-rmvb") || end.equals("realvideo")
				|| end.equals("mkv") || end.equals("mpeg") || end.equals("mpg") || end.equals("webm") || end.equals("mts")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			if (isFlag) {
				type = "application/vnd.android.package-archive";
			} else {
				// When copying, these fixed application types return the bare extension, e.g.
				// "apk", which the final step leaves as it is.
				type = end;
			}
		} else if (end.equals("pdf")) {
			if (isFlag) {
				type = "application/pdf";
			} else {
				type = end;
			}
		} else if (end.equals("doc")) {
			if (isFlag) {
				type = "application/msword";
			} else {
				type = end;
			}
		} else if (end.equals("doc")) {
			if (isFlag) {
				type = "application/msword";
			} else {
				type = end;
			}
		} else if (end.equals("docx")) {
			if (isFlag) {
				type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			} else {
				type = end;
			}
		} else if (end.equals("xls")) {
			if (isFlag) {
				type = "application/vnd.ms-excel";
			} else {
				type = end;
			}
		} else if (end.equals("xlsx")) {
			if (isFlag) {
				type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
			} else {
				type = end;
			}
		} else if (end.equals("ppt")) {
			if (isFlag) {
				type = "application/vnd.ms-powerpoint";
			} else {
				type = end;
			}
		} else if (end.equals("pptx")) {
			if (isFlag) {
				type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
			} else {
				type = end;
			}
		} else if (end.equals("txt")) {
			if (isFlag) {
				type = "text/plain";
			} else {
				type = end;
			}
		} else if (end.equals("amr")) {
			if (isFlag) {
				type = "audio/amr";
			} else {
				type = end;
			}
		} else if (IsNoahMIMEType(f)) {
			if (isFlag) {
				// For example, "lesson.sjm" becomes "application/x-sjm" when opening and "sjm"
				// when copying.
				type = "application/x-" + end;
			} else {
				type = end;
			}
		} else {
			type = "*";
		}
		// 已是完整的MIME类型
		if (type.contains(File.separator)) {
			if (!isFlag) {
				type = "*";
			}
		} else if (isFlag && !type.contains("application")) {
			type += "/*";
		}

		return type;
	}

	/**
	 * 判断文件名是否是能被识别的Noah扩展名
	 * 
	 * @param f
	 */
	public static Boolean IsNoahMIMEType(File f) {
		// Entries must stay lowercase, because the extension is lowercased before the linear scan
		// below.
		String[] list_filename = { "sjm","sje","sjc","sae","sam","sac","avy","avm","dls","yds","sds","dds","nsyy","tfyy","nshx","tfhx","nsyw","tfyw","nswl","tfwl","nssx","tfsx","nsdl","tfdl","nsls","tfls","nszz","tfzz","nssw","tfsw","stcp","stmp","step","sic","sim","sie","atc","atm","dzs","yxly","dic","mfhz","zrpd","rkol","ztie","sjly","flbf","hzmh","mtsz","xmyt","dmeg","ycgs","thgs","yydh","kydc","sjdc","ljdc","snzj","ersx","dizg","zzly","tjd",
				"pict", "jpsn","lan",
				"dmdc",
				"mcgs", "xcgs",
				"nwc",
				"kpxx", "htds", "hthx", "htss", "httb", "htqw",
				"jccx",
				"ssl",
				"whfz",
				"bdic", "cdic",
				"bin", 	"cwhy", "caim",
				"dgyu",
				"kjls", "lsjt",
				"scyy",
				"sjmh",
				"sjzz",
				"zmyw", "swyy", "gsxx", "bxck", "pymh", "ybxx", 
				"xxhz",
				"ceyd",
				"zmmh",
				"asmy",
				"plp",
				"ktsz",

				"pyxx", 
				// 真名识字学习
				"zmxx",

				"ccwy", "gcwy", 
				"kwyd", "zwyd", 

				// 学案拓展名
				"xzgl",
				"voi",
				// 作业自封拓展名
				"zyzf",
				// 大词速算
				"dcss",
				"pw",
				// 电子笔记
				"dzlx",

				// 朗读类拓展名
				"wch", "dmtj", "etst", "idom", "ycds", "zcwf","hxwf","swwf","wlwf",
				"cna",
				// 精算拓展名
				"jtas",
				"mfzw", "jlmy",
				// 课本课件拓展名
				"enwo", "mnwo", "cnwo", "mejk", "mmjk", "mesj", "mmsj",
				"dls",
				"znp",
				"xezn", "xczn", "xmzd",
				"cmzd", "gmzd", "xezd",
				"cezd", "gezd","xczd",
				"cczd", "gczd",
				"cfzd", "gfzd",
				"ckzd", "gkzd",
				"chzd", "ghzd",
				"cpzd", "gpzd",
				"cgzd", "ggzd",
				"cbzd", "gbzd",
				"xmzs",
				"cmzs", "gmzs",
				"xezs", "cezs", "gezs",
				"xczs", "cczs", "gczs",
				"cfzs", "gfzs",
				"ckzs", "gkzs",
				"chzs", "ghzs",
				"cpzs", "gpzs",
				"cgzs", "ggzs",
				"cbzs", "gbzs",

				"jk", "zltz",

				"mcwy",
				"ptwf",
				// 录屏保存文件拓展名
				 "cpk",

				"tssl" };
		Boolean existFlag = false;
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase(Locale.ROOT);
		int length = list_filename.length;
		for (int i = 0; i < list_filename.length; i++) {
			if (end.equals(list_filename[i])) {
				existFlag = true;
				break;
			}
		}
		return existFlag;
	}

	/**
	 * 获取指定分区的可用空间
	 * 
	 * @param path
	 */
	public static long getDiskAvaiSize(String path) {
		Log.i("FileUtil", "getDiskAvaiSize " + path);
		try {
			int sub_index = 0;
			String show = "";
			// Any failure, such as a path StatFs rejects, returns 0, which looks the same as no
			// free space.
			StatFs statfs = new StatFs(path);
			long blocSize = statfs.getBlockSize();// 区块大小
			long availaBlock = statfs.getAvailableBlocks();// 可用的区块数量
			// Both values are long before multiplying, so 4096-byte blocks times 1,000,000
			// available give 4,096,000,000 without int overflow.
			return availaBlock * blocSize;
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 计算指定目录或分区的总容量
	 * 
	 * @param path
	 */
	public static long getDiskTotalSize(String path) {
		try {
			StatFs statfs = new StatFs(path);
			long blocSize = statfs.getBlockSize();// 区块大小
			long totalBlocks = statfs.getBlockCount();// 区块总数
			// Multiplies the total block count by the block size, e.g. 2,000,000 blocks of 4096
			// bytes give 8,192,000,000 bytes; failures return 0 as in getDiskAvaiSize.
			return totalBlocks * blocSize;
		} catch (Exception e) {
		}
		return 0;
	}
}
