/*
 * Static helpers for a file existence check and for random integers in a half-open range.
 */
package com.dortevio.dmplayer.tool;

import java.io.File;
import java.util.Random;

public class Util {
	
	public static boolean isFileExists(String filePath) {
		boolean ret = false;
		if (filePath != null) {
			File fd = new File(filePath);
			if (fd != null && fd.exists()) {
				ret = true;
			}
		}
		return ret;
	}
	
	public static int getRandomNum(int excMaxDestValue) {
		return getRandomNum(0, excMaxDestValue);
	}
	
	/**
	 * Returns a value in [min, max); if max is not above min it becomes min + 1, so
	 * getRandomNum(5, 5) returns 5.
	 */
	public static int getRandomNum(int incMinDestValue, int excMaxDestValue) {
		int ret = 0;
		if (excMaxDestValue <= incMinDestValue) {
			excMaxDestValue = incMinDestValue + 1;
		}
		Random rd = new Random();
		ret = rd.nextInt(excMaxDestValue - incMinDestValue) + incMinDestValue;  
		
		return ret;
	}
	
}
