/*
 * Holds the grade index as parallel arrays. Entry i pairs a grade flag in pFlag[i] with four
 * address values in the other arrays at the same position. Only the first count entries are read.
 * The grade-keyed getters first find the grade's position in pFlag, then read the requested array
 * there. On a miss they return -1, as GRADE_UNKNOW or INVALID_ADDR.
 */
package com.dortevio.gameplatform.engine.travelparadise;

/**
 * 年级索引区的信息
*/

public class LibIndexGradeInfo {
	public static final int GRADE_UNKNOW	=	-1;
	public static final int INVALID_ADDR        =   -1;

	private int count;
	private int[] pFlag;
	private int[] pAddrInfo;
	private int[] pAddrGameTypeInfo;
	private int[] pAddrSubjectInfo;
	private int[] pAddrGradeDifficulty;

	public int getCount(){
        return count;
    }

	/**
	 * Scans pFlag linearly and returns the first matching position, so a duplicate grade resolves
	 * to its earliest entry. For example, pFlag {3,5,5} and grade 5 give 1. Zero entries or no
	 * match give -1.
	 */
	public int getGradeIndex(int grade){
		int index = -1;
		int count = this.getCount();
		for(int i = 0; i < count; i++){
			if(pFlag[i] == grade){
				index = i;
				break;
			}
		}
		return index;
	}

	public boolean haveGrade(int grade){
		return (this.getGradeIndex(grade) != -1);
	}

    /**
     * Because the match is found by equality, a hit returns grade itself. For example, a stored
     * grade 4 returns 4, and an absent grade returns -1.
     */
    public int getFlag(int grade){
    	int gIndex = this.getGradeIndex(grade);
        // getGradeIndex yields either -1 or a position below count, so only the miss case fails
        // this check.
        if(gIndex >= 0 && gIndex < this.getCount()){
			return pFlag[gIndex];
        }
        return GRADE_UNKNOW;
    }
    
	/**
	 * Reads by position rather than by grade value; a position outside 0..count-1 returns
	 * GRADE_UNKNOW.
	 */
	public int getFlagByIndex(int index){
        if(index >= 0 && index < this.getCount()){
			return pFlag[index];
        }
        return GRADE_UNKNOW;
    }
	
    /**
     * The address getters here and below share one pattern: they look up the grade's position,
     * then read the matching array. If the grade is absent, they return INVALID_ADDR.
     */
    public int getAddrInfo(int grade){
    	int gIndex = this.getGradeIndex(grade);
        if(gIndex >= 0 && gIndex < this.getCount()){
			return pAddrInfo[gIndex];
        }
        return INVALID_ADDR;
    }
    
    public int getAddrGameTypeInfo(int grade){
    	int gIndex = this.getGradeIndex(grade);
        if(gIndex >= 0 && gIndex < this.getCount()){
			return pAddrGameTypeInfo[gIndex];
        }
        return INVALID_ADDR;
    }
    
    public int getAddrSubjectInfo(int grade){
    	int gIndex = this.getGradeIndex(grade);
        if(gIndex >= 0 && gIndex < this.getCount()){
			return pAddrSubjectInfo[gIndex];
        }
        return INVALID_ADDR;
    }
    
    public int getAddrGradeDifficulty(int grade){
    	int gIndex = this.getGradeIndex(grade);
        if(gIndex >= 0 && gIndex < this.getCount()){
			return pAddrGradeDifficulty[gIndex];
        }
        return INVALID_ADDR;
    }
    
    @Override
    public String toString() {
    	// Caps each printed array at its first 10 elements, taken from the array length rather
    	// than count.
    	final int maxLen = 10;
        return "LibIndexGradeInfo [count=" + count + ", pFlag=" + (pFlag != null ? arrayToString(pFlag, pFlag.length, maxLen) : null)
                + ", pAddrInfo=" + (pAddrInfo != null ? arrayToString(pAddrInfo, pAddrInfo.length, maxLen) : null) + ", pAddrGameTypeInfo="
                + (pAddrGameTypeInfo != null ? arrayToString(pAddrGameTypeInfo, pAddrGameTypeInfo.length, maxLen) : null) + ", pAddrSubjectInfo="
                + (pAddrSubjectInfo != null ? arrayToString(pAddrSubjectInfo, pAddrSubjectInfo.length, maxLen) : null) + ", pAddrGradeDifficulty="
                + (pAddrGradeDifficulty != null ? arrayToString(pAddrGradeDifficulty, pAddrGradeDifficulty.length, maxLen) : null) + "]";
    }

    /**
     * Prints min(len, maxLen) elements separated by commas. For a length-12 array with a cap of
     * 10, it prints elements 0 to 9.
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
