package com.dortevio.fw.noahsys.util;

import android.os.Build;
import android.os.SystemProperties;

/**
 * Stand-in for the device framework's product information: values are read from the system
 * properties "noah.product.id", "noah.product.namecode" and "noah.product.name".
 */
public class NoahProduct {
	public static String getProductID() {
		return SystemProperties.get("noah.product.id", "");
	}

	public static String getProductNameCode() {
		return SystemProperties.get("noah.product.namecode", "");
	}

	public static String getProductName() {
		return SystemProperties.get("noah.product.name", Build.MODEL);
	}
}
