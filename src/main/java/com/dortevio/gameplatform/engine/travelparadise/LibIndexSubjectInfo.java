/*
 * Holds subject-related entries as parallel arrays indexed by position 0..count-1. pFlag holds
 * each entry's subject flag, and the other arrays hold addresses for the same entry. Every getter
 * returns -1 for an index outside that range, which equals SUBJECT_UNKNOW. toString shows count
 * and at most the first 10 flags.
 */
package com.dortevio.gameplatform.engine.travelparadise;

/**
 * 学科关联信息区的信息
*/
public class LibIndexSubjectInfo {
	/**
	 * The flag values are not contiguous: encyclopedia is 9, while Chinese, math and English are 0
	 * to 2.
	 */
	public static final int SUBJECT_ENCYCLOPEDIAS =	9;//百科
	public static final int SUBJECT_CHINESE		=	0;
	public static final int SUBJECT_MATH   		= 	1;
	public static final int SUBJECT_ENGLISH   	=   2;
	public static final int SUBJECT_UNKNOW		=	-1;
	
	private int count;
	private int[] pFlag;
	private int[] pAddrInfo;
	private int[] pAddrName;
	private int[] pAddrGameTypeInfo;
	private int[] pAddrSpecialInfo;
	private int[] pAddrSubjectDifficulty;

	public int getCount(){
        return count;
    }

    /**
     * Unlike the grade index, this class takes a position, not a flag value. To find a subject by
     * its flag, a caller must loop over 0..count-1 and compare each result.
     */
    public int getFlag(int subjectIndex){
        if(subjectIndex >= 0 && subjectIndex < this.getCount()){
			return pFlag[subjectIndex];
        }
        return -1;
    }
    
    public int getAddrInfo(int subjectIndex){
        if(subjectIndex >= 0 && subjectIndex < this.getCount()){
			return pAddrInfo[subjectIndex];
        }
        return -1;
    }
    
    public int getAddrName(int subjectIndex){
        if(subjectIndex >= 0 && subjectIndex < this.getCount()){
			return pAddrName[subjectIndex];
        }
        return -1;
    }
    
    public int getAddrGameTypeInfo(int subjectIndex){
        if(subjectIndex >= 0 && subjectIndex < this.getCount()){
			return pAddrGameTypeInfo[subjectIndex];
        }
        return -1;
    }
    
    public int getAddrSpecialInfo(int subjectIndex){
        if(subjectIndex >= 0 && subjectIndex < this.getCount()){
			return pAddrSpecialInfo[subjectIndex];
        }
        return -1;
    }
    
    public int getAddrSubjectDifficulty(int subjectIndex){
        if(subjectIndex >= 0 && subjectIndex < this.getCount()){
			return pAddrSubjectDifficulty[subjectIndex];
        }
        return -1;
    }
 
    
    @Override
    public String toString() {
    	final int maxLen = 10;
    	// Only flags are printed; the address arrays are left out of the text.
    	return "LibIndexSubjectInfo [count=" + count + ", pFlag=" + (pFlag != null ? arrayToString(pFlag, pFlag.length, maxLen) : null) + "]";
    }

    /**
     * Prints min(len, maxLen) comma-separated elements, so a 15-entry array shows its first 10.
     */
    private String arrayToString(Object array, int len, int maxLen) {
        StringBuilder builder = new StringBuilder();
        len = Math.min(len, maxLen);
        builder.append("[");
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            if (array instanceof int[]) {
            	builder.append(((int[]) array)[i]);
            }
        }
        builder.append("]");
        return builder.toString();
    }

}
