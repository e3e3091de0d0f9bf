package com.dortevio.application.np2600.inputtext;

/* constants for recognition range */
public class HWTest {
	/**
	 * Range bits for the recognizer. They are combined with OR and reach FreeStylus.SetRecogRange
	 * through HandWrite.setFlag.
	 */
	public static final int ALC_SC_COMMON = 0x00000001;
	public static final int ALC_SC_RARE = 0x00000002;
	public static final int ALC_NUMERIC = 0x00000100;
	public static final int ALC_UCALPHA = 0x00000200;
	public static final int ALC_LCALPHA = 0x00000400;
	public static final int ALC_PUNC_COMMON = 0x00000800;
	public static final int ALC_PUNC_RARE = 0x00001000;
	public static final int ALC_SYM_COMMON = 0x00002000;
	public static final int ALC_SYM_RARE = 0x00004000;
	public static final int ALC_GESTURE = 0x00008000;
	public static final int ALC_CS_CURSIVE = 0x00010000;
	public static final int ALC_SC_RADICAL = 0x00200000;
	public static final int ALC_TC_TO_SC = 0x00400000;
	public static final int ALC_VALID_CHS = 0x006DFF0F;

	public static final int ENG_COM_PUNC_SYMBOL = 0x00000001;
	public static final int ENG_EXT_PUNC_SYMBOL = 0x00000002;
	public static final int ENG_GESTURE = 0x00000004;
	public static final int ENG_MULTIWORD = 0x00000008;

	/**
	 * Each flag is a distinct bit, so the sum equals the OR: 1+2+4+8 = 0x0F.
	 */
	public static final int ALC_VALID_LAT = (ENG_COM_PUNC_SYMBOL
			+ ENG_EXT_PUNC_SYMBOL + ENG_GESTURE + ENG_MULTIWORD);

	/* memory on single stroke and sentence recognition( both Chinese and Eng) */
	public static final int MIN_REC_RAM_SIZE = (14 * 1024);
	/**
	 * 14 * 1024 = 14336, 150 * 1024 = 153600, 600 * 1024 = 614400.
	 */
	public static final int SINGLE_REC_RAM_SIZE = (14 * 1024);
	public static final int SENTENCE_REC_RAM_SIZE = (150 * 1024);
	public static final int ENG_REC_RAM_SIZE = (600 * 1024);
	/* Error message. note that the value should be negative! */
	/* success */
	public static final int HWERR_SUCCESS = 0;
	/* invalid parameter .e.g. NULL point */
	public static final int HWERR_INVALID_PARAMETER = -1;
	/* not enough memory allocated to HanWriting Memory for recognition */
	public static final int HWERR_NOT_ENOUGH_MEMORY = -2;
	/* invalid data while decoding */
	public static final int HWERR_INVALID_DATA = -3;
	/* invalid language item (only valid for multi-lingual version) */
	public static final int HWERR_INVALID_LANGUAGE = -5;
	/* no valid result */
	public static final int HWERR_NOVALID_RESULT = -20;
	/* invalid REC handle */
	public static final int HWERR_INVALID_REC_HANDLE = -21;
	/*
	 * pointer of Hanwriting Memory not 4 bytes align ( and pointer at here !=
	 * NULL ) should be valid workspace for recognition when creating
	 * recognition thread
	 */
	public static final int HWERR_POINTER_NOT_4BYTES_ALGN = -22;
	/* invalid character range , TBC */
	public static final int HWERR_INVALID_RANGE = -23;
	/* invalid recognition mode (single. sentence or eng) */
	public static final int HWERR_INVALID_MODE = -24;

	/* mode definition */
	public static final int HWRC_CHS_SINGLE = 1;
	/**
	 * These mode values go to FreeStylus.SetRecogMode. HandWrite swaps in a fixed range for mode
	 * 3.
	 */
	public static final int HWRC_CHS_SENTENCE = 2;
	public static final int HWRC_LATIN_WORD = 3;

	/* USEED IN RECOGNITION    */
	public static final int MAXCANDNUM = 10;
	// 最大嗓取存储点数
	public static final int MAX_POINT_NUM = 2048;
	/**
	 * In HandWrite the pair (STROKEENDMARK, 0) closes one stroke, and (-1, -1) closes the whole
	 * input.
	 */
	public static final int STROKEENDMARK = -1;
	/* character set mask */
	public static final int CHARSET_CNDEFAULT = 0X0003;
	/**
	 * These masks are unions of ALC bits: 0x0003 is common|rare Chinese, 0x0600 is upper|lower
	 * alpha, 0x1800 is common|rare punctuation.
	 */
	public static final int CHARSET_ENGLISH = 0X0600;// 0X0400|0X0200
	public static final int CHARSET_SYMPUNC = 0X1800;// 0X1000|0X0800;
}
