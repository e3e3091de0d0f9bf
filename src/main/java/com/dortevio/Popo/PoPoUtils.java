/*
 * Reads a dimension resource as whole pixels through the context's resources.
 */
package com.dortevio.Popo;

import android.content.Context;

public class PoPoUtils {
	public static int getDimension(Context ct,int resId){
		return ct.getResources().getDimensionPixelSize(resId);
	}

}
