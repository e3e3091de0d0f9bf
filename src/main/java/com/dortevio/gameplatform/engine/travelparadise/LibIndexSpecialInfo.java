/*
 * Holds topic-related entries as four parallel address arrays indexed directly by position. Each
 * getter returns -1 when the index is outside 0..count-1. toString reports only count.
 */
package com.dortevio.gameplatform.engine.travelparadise;

/**
 * 专题关联信息区的信息
*/
public class LibIndexSpecialInfo {
	private int count;
	private int[] pAddrSpecialInfo;
	private int[] pAddrSpecialName;
	private int[] pAddrGameType;
	private int[] pAddrSpecialDifficulty;

	public int getCount(){
        return count;
    }

    /**
     * Positions are raw indexes rather than keys, so callers must already know which entry they
     * want. A negative index or one at or above count returns -1 instead of throwing.
     */
    public int getAddrSpecialInfo(int specialIndex){
        if(specialIndex >= 0 && specialIndex < this.getCount()){
			return pAddrSpecialInfo[specialIndex];
        }
        return -1;
    }
    
    public int getAddrSpecialName(int specialIndex){
        if(specialIndex >= 0 && specialIndex < this.getCount()){
			return pAddrSpecialName[specialIndex];
        }
        return -1;
    }
    
    public int getAddrGameType(int specialIndex){
        if(specialIndex >= 0 && specialIndex < this.getCount()){
			return pAddrGameType[specialIndex];
        }
        return -1;
    }
    
    public int getAddrSpecialDifficulty(int specialIndex){
        if(specialIndex >= 0 && specialIndex < this.getCount()){
			return pAddrSpecialDifficulty[specialIndex];
        }
        return -1;
    }
    
	@Override
    public String toString() {
	    return "LibIndexSpecialInfo [count=" + count  + "]";
    }


}
