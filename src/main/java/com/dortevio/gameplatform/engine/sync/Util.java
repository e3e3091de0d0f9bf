/*
 * Static helpers for the sync package: decoding GB18030 text from byte buffers, copying byte
 * arrays, reading little-endian integers, and file tasks such as saving, deleting, creating
 * directories and listing files by suffix. Saving a file and creating a directory both pass the
 * result to setMode to make it readable and executable by all users. saveFile catches its I/O
 * exceptions and prints them, and deletion or directory failures are written to the log.
 */
package com.dortevio.gameplatform.engine.sync;

import com.dortevio.gameplatform.PrintLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

public class Util {
	private static final String tag = "Util";

	/**
	 * Stops at the first zero byte, so zero-padded fields decode without trailing NULs; bytes
	 * {0x41,0x42,0x00,0x43} give "AB". With no zero byte the whole array is decoded.
	 */
	public static String getText(byte[] data) {
		String tmp = null;

		if (data != null) {
			int len = data.length;
			for (int i = 0; i < data.length; i++) {
				if (data[i] == 0x00) {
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

	/**
	 * Decodes exactly byteCount bytes from offset with no zero-byte scan; an offset or count past
	 * the array throws from the String constructor.
	 */
	public static String getText(byte[] data, int offset, int byteCount) {
		String tmp = null;

		if (data != null) {
			try {
				tmp = new String(data, offset, byteCount, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return tmp;
	}

	/**
	 * Zero-length input returns null, not an empty array.
	 */
	public static byte[] copy(byte[] src) {
		if (src != null) {
			int len = src.length;
			if (len > 0) {
				byte[] dst = new byte[len];
				System.arraycopy(src, 0, dst, 0, len);
				return dst;
			}
		}

		return null;
	}

	/**
	 * Only src's own length is checked; the range is left to System.arraycopy, which throws if
	 * srcPos plus length runs past src.
	 */
	public static byte[] copy(byte[] src, int srcPos, int length) {
		if (src != null) {
			int len = src.length;
			if (len > 0) {
				byte[] dst = new byte[length];
				System.arraycopy(src, srcPos, dst, 0, length);
				return dst;
			}
		}

		return null;
	}

	/**
	 * -1 is also the result for null or unparsable text.
	 */
	public static int changeString2Int(String text) {
		int value = -1;

		if (text != null) {
			try {
				value = Integer.parseInt(text);
			} catch (Exception e) {

			}
		}

		return value;
	}

	/**
	 * Creates the file if needed, sets its mode, then overwrites any existing content; a null path
	 * or buffer does nothing.
	 */
	public static void saveFile(String path, byte[] buffer) {
		if ((path == null) || (buffer == null)) {
			return;
		}

		FileOutputStream fos = null;

		File f = new File(path);
		if (f != null) {
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (f != null) {
			setMode(f);
		}

		// If the stream cannot be opened the error is printed and nothing is written.
		try {
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (fos != null) {
			try {
				fos.write(buffer);
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// close runs even when write or flush fails.
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Both permission calls run even if the first fails; the result is true only when both
	 * succeed.
	 */
	public static boolean setMode(File f) {
		if (f != null) {
			boolean b1 = f.setReadable(true, false); // 设置所有用户可读
			boolean b2 = f.setExecutable(true, false); // 设置所有用户可执行
			log(" setReadable = " + b1 + " setExecutable = " + b2);

			return b1 && b2;
		}

		return false;
	}

	/**
	 * A missing file is not an error; only a failed delete of an existing file is logged.
	 */
	public static void delFile(String path) {
		if (path == null) {
			return;
		}

		File f = new File(path);
		if (f != null) {
			if (f.exists()) {
				if (!f.delete()) {
					log("delete fail! " + path);
				}
			}
		}
	}

	/**
	 * setMode is applied only to the last directory in the path, not to parents mkdirs also made;
	 * an existing directory is left untouched.
	 */
	public static void createDir(String dir) {
		if (dir == null) {
			return;
		}

		File f = new File(dir);
		if (f != null) {
			if (!f.exists()) {
				if (!f.mkdirs()) {
					log("mkdirs fail! " + dir);
				} else {
					log("mkdirs ok! " + dir);
					setMode(f);
				}
			}
		}
	}

	/**
	 * Reads from offset 0.
	 */
	public static int changeBuffer2Int(byte[] buffer, int count) {
		return changeBuffer2Int(buffer, 0, count);
	}

	/**
	 * @功能 把指定字节数组的指定偏移起的个数字节转成int值
	 * @param buffer
	 *            字节数组
	 * @param count
	 *            转换个数字节
	 * @param index
	 *            偏移位置
	 * @return int值
	 */
	public static int changeBuffer2Int(byte[] buffer, int index, int count) {
		// Little-endian: buffer[index] is the lowest byte, and each mask strips the sign extension
		// of a negative byte. Bytes {0x34,0x12} with count 2 give 0x1234, and {0xFF} with count 1
		// gives 255, not -1. Counts above 4 still read only 4 bytes.
		int value = 0;

		if (count > 0) {
			value |= (buffer[index + 0] << 0) & (0x000000ff);
		}

		if (count > 1) {
			value |= (buffer[index + 1] << 8) & (0x0000ff00);
		}

		if (count > 2) {
			value |= (buffer[index + 2] << 16) & (0x00ff0000);
		}

		// With count 4 and a top byte of 0x80 or more the result is negative, since int is signed.
		if (count > 3) {
			value |= (buffer[index + 3] << 24) & (0xff000000);
		}

		return value;
	}

	/**
	 * Lists matching names in each existing directory and returns them as absolute paths, adding a
	 * slash after the directory when missing; directories that do not exist or cannot be listed
	 * are skipped, and a null dirs array returns null rather than an empty list.
	 */
	public static ArrayList<String> search(String[] dirs, FilenameFilter filter) {
		if (dirs == null) {
			return null;
		}

		File f;
		String[] fnList;
		String absolutePath;
		ArrayList<String> searchList = new ArrayList<String>();
		if (searchList != null) {
			searchList.clear();
			for (String dir : dirs) {
				f = new File(dir);
				if (f != null) {
					if (f.exists()) {
						fnList = f.list(filter);
						if (fnList != null) {
							absolutePath = f.getAbsolutePath();
							if (absolutePath != null) {
								if (!absolutePath.endsWith("/")) {
									absolutePath += "/";
								}
							}
							for (String fn : fnList) {
								if (fn != null) {
									searchList.add(absolutePath + fn);
								}
							}
						}
					}
				}
			}
			log("searchList.size() = " + searchList.size());
		}

		return searchList;
	}

	/**
	 * Matching lowercases only the filename, as isEndWith does.
	 */
	public static ArrayList<String> search(String[] dirs, final String suffix) {
		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				return isEndWith(filename, suffix);
			}
		};

		return search(dirs, filter);
	}

	/**
	 * Accepts a name that matches any suffix; a null suffix array accepts nothing.
	 */
	public static ArrayList<String> search(String[] dirs, final String[] suffixs) {
		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				boolean isHave = false;

				if (suffixs != null) {
					for (String string : suffixs) {
						if (isEndWith(filename, string)) {
							isHave = true;
							break;
						}
					}
				}

				return isHave;
			}
		};

		return search(dirs, filter);
	}

	/**
	 * 判断字符串filename(转为小写后)是否以字符串suffix结束
	 */
	public static boolean isEndWith(String filename, String suffix) {
		// Only filename is lowercased, so "A.MP3" matches ".mp3" but not ".MP3".
		if (filename != null) {
			String temp = filename.toLowerCase(Locale.getDefault());
			if (temp != null) {
				return temp.endsWith(suffix);
			}
		}

		return false;
	}

	/**
	 * The one-argument form uses level 1; the level goes straight to PrintLog.
	 */
	private static void log(int level, String msg) {
		PrintLog.printLog(tag, msg, level);
	}

	private static void log(String msg) {
		log(1, msg);
	}

}
