package com.dortevio.fw.noahsys.util;

import android.os.SystemProperties;

/**
 * Stand-in for the device framework's system settings: read from the system properties
 * "noah.only.android" and "noah.publish.stage".
 */
public class NoahProp {
	public static boolean isOnlyAndroid() {
		return SystemProperties.getBoolean("noah.only.android", true);
	}

	public static int getPublishStage() {
		return SystemProperties.getInt("noah.publish.stage", 0);
	}
}
