package com.dortevio.system;

import android.os.Environment;

import java.io.File;

/**
 * The device's two storages: "external" is the built-in user storage, "internal" the removable
 * card that the device mounts in its "tflash" folder.
 */
public class NEnvironment
{
	private static final String CARD_FOLDER = "tflash";

	public static File getExternalStorageDirectory()
	{
		return Environment.getExternalStorageDirectory();
	}

	public static File getInternalStorageDirectory()
	{
		return new File(Environment.getExternalStorageDirectory(), CARD_FOLDER);
	}

	public static String getInternalStorageState()
	{
		return Environment.getExternalStorageState(getInternalStorageDirectory());
	}
}
