/*
 * Turns GB18030 byte buffers into strings and reads little-endian integers of up to four bytes. It
 * also parses decimal text and writes, deletes and creates files and directories. saveFile and
 * createDir both pass through setMode, which widens permissions and logs each outcome through
 * PrintLog. The suffix overloads of search build a FilenameFilter and hand it to the filter-based
 * search, which lists only the direct children of each directory. No method throws a checked
 * exception; failures come back as null, -1, false or a log line.
 */
package com.dortevio.middleschoolsync.index;

import com.dortevio.gameplatform.PrintLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers for GB18030 text, little-endian integers, world-readable files and flat
 * directory search. Failures are logged or printed, never thrown.
 */
public class Util {

	private static final String tag = "Util";

	/**
	 * 将以0结尾的GB18030字节数据转换为字符串
	 */
	public static String getText(byte[] data) {
		// Stays null when data is null or the charset is unavailable, so callers must handle a
		// null result.
		String tmp = null;
		if (data != null) {
			int len = data.length;
			// Decoding stops at the first zero byte, and the whole array is used when there is
			// none, e.g. {0x41, 0x42, 0, 0x43} gives "AB".
			for (int i = 0; i < data.length; ++i) {
				if (data[i] == 0) {
					len = i;
					break;
				}
			}
			try {
				tmp = new String(data, 0, len, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return tmp;
	}

	public static String getText(byte[] data, int start, int count) {
		String tmp = null;
		if (data != null) {
			try {
				// Decodes exactly count bytes from start with no zero-byte cut; start and count
				// must lie inside data or the String constructor throws.
				tmp = new String(data, start, count, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return tmp;
	}

	public static byte[] copy(byte[] src) {
		if (src != null) {
			int len = src.length;
			// An empty array yields null, the same as a null input, rather than a new empty array.
			if (len > 0) {
				byte[] dst = new byte[len];
				System.arraycopy(src, 0, dst, 0, len);
				return dst;
			}
		}
		return null;
	}

	public static int changeString2Int(String text) {
		// -1 is returned for null or non-numeric text, so it cannot be told apart from a real
		// "-1".
		int value = -1;
		if (text != null) {
			try {
				value = Integer.parseInt(text);
			} catch (Exception e) {
				// 解析失败时返回 -1
			}
		}
		return value;
	}

	/**
	 * Creates the file if missing, grants read access to all users, then overwrites it. Errors are
	 * only printed, so the caller gets no sign of a failed write.
	 */
	public static void saveFile(String filename, byte[] data) {
		if (filename != null && data != null) {
			FileOutputStream os = null;
			File file = new File(filename);
			if (null != file) {
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (null != file) {
				// Permissions are set after creation and before writing, so they apply even when
				// the write itself fails.
				setMode(file);
			}
			try {
				// Opening the stream truncates any existing content, so data fully replaces the
				// file.
				os = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (os != null) {
				try {
					os.write(data);
					os.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static boolean setMode(File file) {
		if (null != file) {
			// Read and execute are granted to everyone, write only to the owner; the result is
			// true only if all three calls succeed.
			boolean r = file.setReadable(true, false);
			boolean x = file.setExecutable(true, false);
			boolean w = file.setWritable(true, true);
			log(" setReadable = " + r + " setExecutable = " + x
					+ " setWritable = " + w);
			return r && x && w;
		}
		return false;
	}

	public static void delFile(String src) {
		if (src != null) {
			File file = new File(src);
			if (null != file) {
				if (file.exists()) {
					if (!file.delete()) {
						log("delete fail! " + src);
					}
				}
			}
		}
	}

	public static void createDir(String src) {
		if (src != null) {
			File file = new File(src);
			if (null != file) {
				if (!file.exists()) {
					// mkdirs also creates missing parents, but setMode is applied only to the
					// final directory.
					if (!file.mkdirs()) {
						log("mkdirs fail! " + src);
					} else {
						log("mkdirs ok! " + src);
						setMode(file);
					}
				} else {
					// An existing directory still gets its permissions reset.
					setMode(file);
				}
			}
		}
	}

	public static int changeBuffer2Int(byte[] buffer, int len) {
		return changeBuffer2Int(buffer, 0, len);
	}

	/**
	 * 按小端字节序将最多4个字节转换为int
	 */
	public static int changeBuffer2Int(byte[] buffer, int start, int len) {
		int value = 0;
		if (len > 0) {
			// Each byte is shifted into place and masked to drop sign extension, so {0x34, 0x12}
			// with len 2 gives 0x1234 and a byte 0xFF adds 255, not -1; a len above 4 reads only
			// four bytes.
			value |= ((buffer[start + 0]) << 0) & 0x000000FF;
		}
		if (len > 1) {
			value |= ((buffer[start + 1]) << 8) & 0x0000FF00;
		}
		if (len > 2) {
			value |= ((buffer[start + 2]) << 16) & 0x00FF0000;
		}
		if (len > 3) {
			value |= ((buffer[start + 3]) << 24) & 0xFF000000;
		}
		return value;
	}

	/*
	 * 只用于查找根目录下的文件，不查找子目录！！
	 */
	public static ArrayList<String> search(String[] pathList, FilenameFilter filter) {
		if (null == pathList) {
			// A null list gives null, while missing or unreadable directories just add nothing to
			// the returned list.
			return null;
		}
		ArrayList<String> searchList = new ArrayList<String>();
		if (searchList != null) {
			searchList.clear();
			for (String pstr : pathList) {
				File file = new File(pstr);
				if (null != file && file.exists()) {
					// list returns only direct children that pass the filter, and null when the
					// path is not a readable directory.
					String list[] = file.list(filter);
					if (list != null) {
						String cp = file.getAbsolutePath();
						// A trailing slash is added so each entry is the directory path plus the
						// name.
						if (cp != null && !cp.endsWith("/")) {
							cp += "/";
						}
						for (String filename : list) {
							if (filename != null) {
								searchList.add(cp + filename);
							}
						}
					}
				}
			}
			log("searchList.size() = " + searchList.size());
		}
		return searchList;
	}

	/*
	 * 查找特定后缀的文件
	 */
	public static ArrayList<String> search(String pathList[], final String suffix) {
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				// Only the ending is compared, with no dot required, and suffix must be lowercase
				// because only filename is lowercased.
				return isEndWith(filename, suffix);
			}
		};
		return search(pathList, filter);
	}

	/*
	 * 查找多个后缀，如 "jpg" , "gif" , "png"
	 */
	public static ArrayList<String> search(String pathList[], final String suffixs[]) {
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				boolean isHave = false;
				// A null suffix array accepts no file.
				if (null != suffixs) {
					for (String suffix : suffixs) {
						if (isEndWith(filename, suffix)) {
							isHave = true;
							break;
						}
					}
				}
				return isHave;
			}
		};
		return search(pathList, filter);
	}

	/*
	 * 判断一个文件名是否包含指定的后缀，文件名会先转为小写
	 */
	public static boolean isEndWith(String filename, String suffix) {
		if (filename != null) {
			String filename_ok = filename.toLowerCase(Locale.ROOT);
			if (filename_ok != null) {
				return filename_ok.endsWith(suffix);
			}
		}
		return false;
	}

	private static void log(int level, String log) {
		PrintLog.printLog(tag, log,level);
	}

	private static void log(String log) {
		log(1, log);
	}

}
