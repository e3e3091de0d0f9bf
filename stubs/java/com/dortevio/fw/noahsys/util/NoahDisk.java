package com.dortevio.fw.noahsys.util;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;

/**
 * Stand-in for the device framework's disk helper: the size comes from the file system of the
 * path asked, where the mount name "total" is the root folder and "user" the user storage; the
 * EEPROM path is the system property "noah.eeprom.path".
 */
public class NoahDisk {
	public static long getDiskSize(String mountPoint) {
		if ("total".equals(mountPoint)) {
			mountPoint = "/";
		} else if ("user".equals(mountPoint)) {
			mountPoint = Environment.getExternalStorageDirectory().getPath();
		}
		StatFs stat = new StatFs(mountPoint);
		return stat.getTotalBytes();
	}

	public static String getEepromPath() {
		return SystemProperties.get("noah.eeprom.path", "");
	}
}
