/*
 * Holds a library count plus an address and size pair for each of four game tables: type index,
 * type, exercise index and exercise info. It exposes only getters, so no shown code sets these
 * values.
 */
package com.dortevio.compositionstart.jni;

public class GameChildLibs {

	/**
	 * Number of libraries. Each address field below has a size field beside it that gives the
	 * extent of the same table.
	 */
	private int libCount;
	private int addrGameTypeIndex;
	private int sizeGameTypeIndex;
	private int addrGameType;
	private int sizeGameType;
	private int addrGameExerciseIndex;
	private int sizeGameExerciseIndex;
	private int addrGameExerciseInfo;
	private int sizeGameExerciseInfo;
	public int getLibCount() {
    	return libCount;
    }
	public int getAddrGameTypeIndex() {
    	return addrGameTypeIndex;
    }
	public int getSizeGameTypeIndex() {
    	return sizeGameTypeIndex;
    }
	public int getAddrGameType() {
    	return addrGameType;
    }
	public int getSizeGameType() {
    	return sizeGameType;
    }
	public int getAddrGameExerciseIndex() {
    	return addrGameExerciseIndex;
    }
	public int getSizeGameExerciseIndex() {
    	return sizeGameExerciseIndex;
    }
	public int getAddrGameExerciseInfo() {
    	return addrGameExerciseInfo;
    }
	public int getSizeGameExerciseInfo() {
    	return sizeGameExerciseInfo;
    }
	@Override
	public String toString() {
		// Lists every field in declaration order. This is intended for logging.
		return "[GameChildLibs][count=" + libCount
		        + ", addrGameTypeIndex=" + addrGameTypeIndex
		        + ", sizeGameTypeIndex=" + sizeGameTypeIndex
		        + ", addrGameType=" + addrGameType + ", sizeGameType="
		        + sizeGameType + ", addrGameExerciseIndex="
		        + addrGameExerciseIndex + ", sizeGameExerciseIndex="
		        + sizeGameExerciseIndex + ", addrGameExerciseInfo="
		        + addrGameExerciseInfo + ", sizeGameExerciseInfo="
		        + sizeGameExerciseInfo + "]";
	}
	
	
	
	
}
