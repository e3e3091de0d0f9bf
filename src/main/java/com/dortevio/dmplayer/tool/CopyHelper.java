/*
 * Makes new arrays holding the same elements as int, EleGroup, EleTrack and EleFrame arrays. Each
 * method returns null for a null or zero-length input, never an empty array. Copying uses
 * System.arraycopy, so the object arrays are shallow: the new array holds the same element
 * references as the source.
 */
package com.dortevio.dmplayer.tool;

import com.dortevio.dmplayer.engine.EleFrame;
import com.dortevio.dmplayer.engine.EleGroup;
import com.dortevio.dmplayer.engine.EleTrack;

public class CopyHelper {
	
	public static int[] copyIntBufferData(int[] data) {
		int[] dataDest = null;
		if (data != null) {
			int length = data.length;
			if (length > 0) {
				dataDest = new int[length];
				if (dataDest != null) {
					System.arraycopy(data, 0, dataDest, 0, length); 
				}
			}
		}
		return dataDest;
	}

	
	/**
	 * Changing a group through the copy also changes it in the source array, because only
	 * references are copied.
	 */
	public static EleGroup[] copyEleGroupArray(EleGroup[] data) {
		EleGroup[] dataDest = null;
		if (data != null) {
			int length = data.length;
			if (length > 0) {
				dataDest = new EleGroup[length];
				if (dataDest != null) {
					System.arraycopy(data, 0, dataDest, 0, length); 
				}
			}
		}
		return dataDest;
	}
	


	public static EleTrack[] copyEleTrackArray(EleTrack[] data) {
		EleTrack[] dataDest = null;
		if (data != null) {
			int length = data.length;
			if (length > 0) {
				dataDest = new EleTrack[length];
				if (dataDest != null) {
					System.arraycopy(data, 0, dataDest, 0, length); 
				}
			}
		}
		return dataDest;
	}


	public static EleFrame[] copyEleFrameArray(EleFrame[] data) {
		EleFrame[] dataDest = null;
		if (data != null) {
			int length = data.length;
			if (length > 0) {
				dataDest = new EleFrame[length];
				if (dataDest != null) {
					System.arraycopy(data, 0, dataDest, 0, length); 
				}
			}
		}
		return dataDest;
	}
	
	
}
