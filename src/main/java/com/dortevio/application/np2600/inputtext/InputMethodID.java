/*
 * Input method IDs in which each value except IMID_ALL sets 0x10000000 plus one lower bit, so IDs
 * can be combined with bitwise OR.
 */
package com.dortevio.application.np2600.inputtext;

public class InputMethodID {
	
	public static final int IMID_ENGLISH = 0X10000010;
	
	public static final int IMID_NUMSYM = 0X10000020;
	
	public static final int IMID_GONSHI = 0X10000040;
	
	public static final int IMID_PINYIN = 0X10000080;
	
	public static final int IMID_HANDWRITE = 0x10000100;
	
	public static final int IMID_JAPANESE = 0X10000200;
	
	public static final int IMID_KOREAN = 0X10000400;
	
	public static final int IMID_RUSSIAN = 0X10000800;
	
	public static final int IMID_BUSHOU = 0X10001000;
	
	public static final int IMID_BIHUA = 0X10002000;
	
	public static final int IMID_HWGONSHI = 0X10004000;
	
	public static final int IMID_NOAHGONSHI = 0X10008000;

	/**
	 * Equals the OR of IMID_ENGLISH through IMID_BIHUA (low bits 0x3FF0), leaving out
	 * IMID_HWGONSHI and IMID_NOAHGONSHI.
	 */
	public static final int IMID_ALL = 0X10003FF0;
	
	/**
	 * Each IMID_DEF_ value repeats an ID's flag bit shifted left by 12; for example, 0x10 becomes
	 * 0x10000. IMID_DEF_FULLHANDWRITE uses the bit that IMID_NOAHGONSHI would give.
	 */
	public static final int IMID_DEF_ENGLISH = 0X10010000;
	
	public static final int IMID_DEF_NUMSYM = 0X10020000;
	
	public static final int IMID_DEF_GONSHI = 0X10040000;
	
	public static final int IMID_DEF_PINYIN = 0X10080000;
	
	public static final int IMID_DEF_HANDWRITE = 0x10100000;
	
	public static final int IMID_DEF_JAPANESE = 0X10200000;
	
	public static final int IMID_DEF_KOREAN = 0X10400000;
	
	public static final int IMID_DEF_RUSSIAN = 0X10800000;
	
	public static final int IMID_DEF_BUSHOU = 0X11000000;
	
	public static final int IMID_DEF_BIHUA = 0X12000000;
	
	public static final int IMID_DEF_HWGONSHI = 0X14000000;
	
	public static final int IMID_DEF_FULLHANDWRITE = 0X18000000;
}
