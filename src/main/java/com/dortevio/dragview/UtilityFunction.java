/*
 * Reports whether the context's current configuration is portrait; landscape, and any other or
 * undefined orientation value, all yield false.
 */
package com.dortevio.dragview;

import android.content.Context;
import android.content.res.Configuration;

public class UtilityFunction 
{
	public static boolean isPortrait (Context context)
	{
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			return false;
		}
		 else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			return true;
		}
		return false;
	}
}
