/*
 * Collects the numeric codes used across the index package: resource kinds, catalogue flags,
 * question types, media flags, link flags, paper and tutorship types, and school stages. Several
 * families reuse the same numbers, so a value means something only together with the field it was
 * read from.
 */
package com.dortevio.middleschoolsync.index;

public class MiddleSchoolSyncConstant {
	/**
	 * Resource kinds are bytes 1 to 3.
	 */
	public static final byte sResourceIndex = 0x01;
	public static final byte sResourceTutorship = 0x02;
	public static final byte sResourceNet = 0x03;
	
	/**
	 * 同步导学
	 *目录<br>
	 */
	public static final int sTutorshipCataFlagTeacherVideo = 0x60;
	/**
	 * Tutorship catalogue flags: 0x60 to 0x64 are 96 to 100, 0x90 is 144, 0x70 is 112 and 0x80 is
	 * 128.
	 */
	public static final int sTutorshipCataFlagTeacherFlash = 0x61;
	public static final int sTutorshipCataFlagTeacherPicText = 0x62;
	public static final int sTutorshipCataFlagPaperChild = 0x63;
	public static final int sTutorshipCataFlagPaperChildQuestionSet = 0x64;
	public static final int sTutorshipCataFlagPaper = 0x90;
	public static final int sTutorshipCataFlagQuestion = 0x70;
	public static final int sTutorshipCataFlagNp = 0x80;
	
	public static final int sTutorshipCataFlagTeacher =  0x50;
	/**
	 * Same value as sTutorshipCataFlagTeacher (0x50), so a switch cannot use both as case labels.
	 */
	public static final int sTutorshipCataFlagLabel =  0x50;
	public static final int sTutorshipCataFlagFlash = 0x48;
	public static final int sTutorshipCataFlagText = 0x45;
	public static final int sTutorshipCataFlagWords = 0x44;
	public static final int sTutorshipCataFlagPicText = 0x40;
	public static final int sTutorshipCataFlagCommon = 0x30;
	
	/**
	 * 同步辅导<br>
	 * 目录<br>
	 */
	public static final int sIndexCataFlagCommon = 0x30;
	/**
	 * 0xa0 (160) and 0xb0 (176) exceed the byte range, so comparing them with a signed byte needs
	 * masking with 0xff first.
	 */
	public static final int sIndexCataFlagExercise = 0xa0;
	/**
	 * Shares 0x90 with sTutorshipCataFlagPaper, and sIndexCataFlagTextDetail shares 0x50 with the
	 * tutorship teacher flag.
	 */
	public static final int sIndexCataFlagPaper = 0x90;
	public static final int sIndexCataFlagTextDetail = 0x50;
	public static final int sIndexCataFlagProperty = 0xb0;
	
	/**
	 * 导学试题类型
	 */
	public static final int sTutorshipQuestionTypeSingleChoice = 0x06;
	/**
	 * 0x0c is 12, 0x21 is 33, 0x24 is 36, 0x2d is 45 and 0x31 is 49; 33 and 49 also occur among
	 * the index question types below.
	 */
	public static final int sTutorshipQuestionTypeMulitChoice = 0x0c;
	public static final int sTutorshipQuestionTypeLinkLine = 0x21;
	public static final int sTutorshipQuestionTypeJudge = 0x24;
	public static final int sTutorshipQuestionTypeFillBlank = 0x2d;
	public static final int sTutorshipQuestionTypeCloze = 0x31;
	/**
	 * 0x120 is 288, the same value as sIndexQuestionTypeCorrect.
	 */
	public static final int sTutorshipQuestionTypeCorrect = 0x120;
	/**
	 * 0x3e8 to 0x3ea are 1000 to 1002.
	 */
	public static final int sTutorshipQuestionTypeWordSort = 0x3e8;
	public static final int sTutorshipQuestionTypeSentenceSort = 0x3e9;
	public static final int sTutorshipQuestionTypeSubjectiveFillBlank = 0x3ea;
	public static final int sTutorshipQuestionTypeOther = 0x27;
	
	/**
	 * 同步辅导题目类型
	 */
	public static final int sIndexQuestionTypeSingleChoice = 1;
	/**
	 * Index question types fall into ranges: 1–8 choice, judge and click, 16–20 fill-blank, 32–33
	 * link line, 48–50 sort, 64–69 picture fill, 80–112 sets, then 128 and 144.
	 */
	public static final int sIndexQuestionTypeMulitChoiceOrder = 2;
	public static final int sIndexQuestionTypeMulitChoiceNoOrder = 3;
	public static final int sIndexQuestionTypeJudge = 4;
	public static final int sIndexQuestionTypeListenSingleChoice = 5;
	public static final int sIndexQuestionTypeListenMulitChoice = 6;
	public static final int sIndexQuestionTypeListenChoiceFillBlank = 7;
	public static final int sIndexQuestionTypeClickSelect = 8;
	
	/**
	 * Each listening variant is 3 above its plain form: area 16 goes to 19 and underline 17 goes
	 * to 20.
	 */
	public static final int sIndexQuestionTypeFillBlankArea = 16;
	public static final int sIndexQuestionTypeFillBlankUnderLine = 17;
	public static final int sIndexQuestionTypeFillBlankGrid = 18;
	public static final int sIndexQuestionTypeListenFillBlankArea = 19;
	public static final int sIndexQuestionTypeListenFillBlankUnderLine = 20;
	
	public static final int sIndexQuestionTypeLinkLineVertical = 32;
	public static final int sIndexQuestionTypeLinkLineHorizontal = 33;
	
	public static final int sIndexQuestionTypeSort = 49;
	/**
	 * Declared after sort 49 but holds the lower value, 48.
	 */
	public static final int sIndexQuestionTypeSortClick = 48;
	public static final int sIndexQuestionTypeListenSort = 50;
	
	public static final int sIndexQuestionTypePicFillColor = 64;
	public static final int sIndexQuestionTypePicFillString = 65;
	public static final int sIndexQuestionTypePicFillPic = 66;
	/**
	 * The same +3 rule holds here: 64 goes to 67, 65 to 68 and 66 to 69.
	 */
	public static final int sIndexQuestionTypeListenPicFillColor = 67;
	public static final int sIndexQuestionTypeListenPicFillString = 68;
	public static final int sIndexQuestionTypeListenPicFillPic = 69;
	
	public static final int sIndexQuestionTypeClozeSet = 80;
	public static final int sIndexQuestionTypeListenClozeSet = 81;
	public static final int sIndexQuestionTypeListenSet = 96;
	public static final int sIndexQuestionTypeReadingComprehensionSet = 112;
	
	public static final int sIndexQuestionTypeSubjective = 128;
	public static final int sIndexQuestionTypeMakeSenteceWithWordsSet = 144;
	public static final int sIndexQuestionTypeCorrect = 0x120;
	
	
	/**
	 * Media flags run 0x01–0x06, 0x08 and 0x0d–0x17 (13–23); no constant uses 7 or 9 through 12.
	 */
	public static final short sTutorshipFlagGif = 0x01;
	public static final short sTutorshipFlagJpg = 0x02;
	public static final short sTutorshipFlagDms = 0x03;
	public static final short sTutorshipFlagSwf = 0x04;
	public static final short sTutorshipFlagNwo = 0x05;
	public static final short sTutorshipFlagNwf = 0x06;
	public static final short sTutorshipFlagVlc = 0x08;
	public static final short sTutorshipFlagAvi = 0x0d;
	public static final short sTutorshipFlagMp3 = 0x0e;
	public static final short sTutorshipFlagNwe = 0x0f;
	public static final short sTutorshipFlagLrc = 0x10;
	public static final short sTutorshipFlagPng = 0x11;
	public static final short sTutorshipFlagBmp = 0x12;
	public static final short sTutorshipFlagVlp = 0x13;
	public static final short sTutorshipFlagWtb = 0x14;
	public static final short sTutorshipFlagHtb = 0x15;
	public static final short sTutorshipFlagNwx = 0x16;
	public static final short sTutorshipFlagNwc = 0x17;
	
	/**
	 * 0xff is 255, which fits in a short without turning negative.
	 */
	public static final short sTutorshipFlagGraphicCalc = 0xff;

	
	
	/**
	 * 知识点链接标识
	 */
	public static final int sIndexLinkMathModel = 0x01;
	/**
	 * Link flags run 1 to 8, then 0x0c (12); 9 to 11 have no constant.
	 */
	public static final int sIndexLinkGraphingCalculator = 0x02;
	public static final int sIndexLinkNoahAnime = 0x03;
	public static final int sIndexLinkCroMath = 0x04;
	public static final int sIndexLinkVerMath = 0x05;
	public static final int sIndexLinkFrameAnimation = 0x06;
	public static final int sIndexLinkAncientPoetry = 0x07;
	public static final int sIndexLinkPinyinLearn = 0x08;
	public static final int sIndexLinkAnime = 0x0c;
	
	
	/**
	 * 同步辅导试卷类型
	 */
	public static final byte sIndexPaperTypeExercise = 1;
	/**
	 * Uses the same values, 1 and 2, as the tutorship types below.
	 */
	public static final byte sIndexPaperTypePaper = 2;

	public static final byte sTutorshipTypeTutorship = 1;
	public static final byte sTutorshipTypePaper = 2;
	
	
	/**
	 * Stages are numbered 1 to 6.
	 */
	public static final byte sTutorshipStagePreSchool = 1;
	public static final byte sTutorshipStagePrimarySchool = 2;
	public static final byte sTutorshipStageJuniorSchool = 3;
	public static final byte sTutorshipStageSeniorSchool = 4;
	public static final byte sTutorshipStageMiddleSchool = 5;
	public static final byte sTutorshipStageAll = 6;
	/**
	 * -0x30 is -48, which lies outside 1–6, so a range check over 1–6 excludes it.
	 */
	public static final byte sTutorshipStageOther = -0x30;

}
