package com.dortevio.fw.noahsys.util;

import android.os.StatFs;
import android.os.SystemProperties;

/**
 * Stand-in for the device framework's disk helper: the size comes from the file system of the
 * path asked; the EEPROM path is the system property "noah.eeprom.path".
 */
public class NoahDisk {
	public static long getDiskSize(String mountPoint) {
		StatFs stat = new StatFs(mountPoint);
		return stat.getTotalBytes();
	}

	public static String getEepromPath() {
		return SystemProperties.get("noah.eeprom.path", "");
	}
}
