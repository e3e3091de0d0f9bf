/*
 * A thread that deletes files in one directory once their names show them to be too old. A name
 * must match the pattern checked in isOverdue, and its leading number is read as a creation time
 * in milliseconds. The file is removed when the current time exceeds that value by more than
 * saveTime.
 */
package com.dortevio.application.np2600.mathml.graphics;

import java.io.File;

public class GarbageClear extends Thread {// 多线程垃圾清空

	/**
	 * One hour in milliseconds; the int constructors multiply this base by a count of hours.
	 */
	private long saveTime = 3600000;// 垃圾存在时间的默认值，单位毫秒，这里代表一个小时

	private String savepath = ".";// 文件保存路径默认值为当前目录

	/**
	 * 构造方法
	 */
	public GarbageClear() {
	}

	/**
	 * 构造方法
	 * 
	 * @param savepath存储路径
	 */
	public GarbageClear(String savepath) {

		this.savepath = savepath;

	}

	/**
	 * 构造方法
	 * 
	 * @param saveTime存在时间（小时）
	 */
	public GarbageClear(int saveTime) {
		// For example, 2 gives 3600000 * 2 = 7200000 ms. A value of 0 makes every matching file
		// overdue.
		this.saveTime = this.saveTime * saveTime;
	}

	/**
	 * 构造方法
	 * 
	 * @param savepath存储路径
	 * @param value存在时间（小时）
	 */
	public GarbageClear(String savepath, int value) {

		this.savepath = savepath;

		this.saveTime = this.saveTime * value;

	}

	/**
	 * 线程启动方法
	 */
	public void run() {

		File root = new File(savepath);

		if (root.exists() && root.isDirectory()) {
			// 取得savepath目录下的所有文件名
			File[] files = root.listFiles();
			// listFiles returns null when the directory cannot be read, so the scan stops here.
			if (files == null)
				return;

			int sum = 0;
			int count = files.length;

			for (int i = 0; i < count; i++) {
				String filename = files[i].getName();

				if (isOverdue(filename) && files[i].exists()) {
					files[i].delete();
					sum++;
				}

			}

		}
	}

	/**
	 * 判断文件是否过期
	 * 
	 * @param filename文件的名字
	 * @return
	 */
	public boolean isOverdue(String filename) {

		// Only names shaped like digits, hyphen, eight digits, hyphen, digits, then "jpg" are
		// considered. For "5000-12345678-1.jpg" the creation time is 5000. A leading number too
		// long for a long makes parseLong throw.
		if (filename.matches("\\d+-\\d{8}-\\d+.jpg")) {
			long createTime = Long.parseLong(filename.substring(0, filename
					.indexOf("-")));
			long currentTime = System.currentTimeMillis();
			if (currentTime - createTime > this.saveTime) {
				return true;
			}

		}

		return false;

	}

	/**
	 * Calls run() directly, so the deletion happens on the calling thread rather than a new one.
	 */
	public static void main(String[] str) {
		GarbageClear tt = new GarbageClear("temp", 1);

		tt.run();
	}

}
