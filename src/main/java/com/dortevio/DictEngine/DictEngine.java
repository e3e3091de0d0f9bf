/*
 * Connects Java callers to the native dictionary engine in the dictengine library. Dictionary ids,
 * search modes and display modes are integer constants, and most of the work is done by static
 * native methods that share the class lock with the synchronized helpers. The helpers find each
 * dictionary's data file through the DictInfo table and package string resources, then fall back
 * to external and internal storage. They also switch which loaded engine is the main one, a piece
 * of native state that later calls depend on. The index-based explain and sound queries take no
 * dictionary id, so the helpers always start the wanted dictionary up as the main engine before
 * calling them. The class also converts text to bytes, with a table-driven mapping for private-use
 * characters, adds speaker icons to headword views, and plays returned audio through one shared
 * SoundPlayer.
 */
package com.dortevio.DictEngine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevio.SoundPlayer.SoundPlayer;
import com.dortevio.SoundPlayer.SoundPlayerParam;
import com.dortevio.system.NEnvironment;
import com.dortevio.textpage.TextPage;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.xml.sax.XMLReader;

/**
 * Every member is static, so the class is used as a namespace and is never instantiated.
 */
public class DictEngine 
{
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	//匹配方式
	
	public static final  int FIND_EXACT_MATCH      	 = 0;	 //精确匹配		 
	public static final  int FIND_LEXICAL_NEAREST  	 = 1;	 //按词性最接近
	public static final  int FIND_DEFORMAT_MATCH   	 = 2;    //变形词检索
	
	//发音方式
	
	public static final  int SPEAK_MODE_MP3_NAME    = 1;   //mp3文件名发音
	public static final  int SPEAK_MODE_MP3_DATA     = 2;   //内存中读取mp3发音
	public static final  int SPEAK_MODE_MP3_SECH     = 3;   //内存查找MP3发音
	public static final  int SPEAK_MODE_AVI_DATA     = 4;   //内存中AVI发音
	public static final  int SPEAK_MODE_MP3_DATA_AM  = 5;   //内存中读取MP3发音
	
	

	/**
	 * Search directions and index kinds; DICT_SEARCH_TOTAL_NUM is the count of the five kinds
	 * numbered 0 to 4.
	 */
	public static final  int   DICT_SEARCH_INIT               = 0;                  //初始搜索
	public static final  int   DICT_SEARCH_FORWARD            = 1;                  //搜索单词的前一个 
	public static final  int   DICT_SEARCH_BACKWARD           = 2;                  //搜索单词的后一个
	public static final  int   DICT_SEARCH_NORMAL_INDEX       = 3;                  //传统搜索
	public static final  int   DICT_SEARCH_NOAH_INDEX         = 4;                  //诺亚搜索
	public static final  int   DICT_SEARCH_TOTAL_NUM          = 5;                  //搜索的个数
	
	//释义里面的例句显示模式
	
	public static final  int   DISPLAY_NONE  				  = 0;  //不显示 例句
	public static final  int   DISPLAY_ENG_EXAP               = 1;  //显示 英文例句
	public static final  int   DISPLAY_CHN_EXAP               = 2;  //显示 中文例句
	public static final  int   DISPLAY_ALL_EXAP               = 3;  //显示 中英文例句
	
	//显示图片的设置信息
	
	public static final  int   IMAGE_DISPLAY_NONE             = 0;  //NONE
	public static final  int   IMAGE_DISPLAY_ALL              = 1;  //显示原图
	public static final  int   IMAGE_DISPLAY_SPREAD           = 2;  //显示缩小图
	public static final  int   IMAGE_DISPLAY_SHRINK           = 3;  //显示放大图
	
	//字体大小
	
	public static final  int   DICT_FONT_TYPE_16              = 16; //字体大小 16 号
	public static final  int   DICT_FONT_TYPE_18              = 18; //字体大小 18 号
	public static final  int   DICT_FONT_TYPE_20              = 20; //字体大小 20 号
	public static final  int   DICT_FONT_TYPE_22              = 22; //字体大小 22 号
	public static final  int   DICT_FONT_TYPE_24              = 24; //字体大小 24 号
	public static final  int   DICT_FONT_TYPE_26              = 26; //字体大小 26 号
	public static final  int   DICT_FONT_TYPE_28              = 28; //字体大小 28 号
	public static final  int   DICT_FONT_TYPE_32              = 32; //字体大小 32 号
	                 
	/**
	 * Both default font sizes point at the 24 size constant, so changing that constant changes
	 * both defaults.
	 */
	public static final  int   DICT_FONT_TEXT_DEF             = DICT_FONT_TYPE_24; //字体默认大小
	public static final  int   DICT_FONT_EDIT_DEF             = DICT_FONT_TYPE_24; //字体默认大小
	
	public static final  int  HISTORY_MAX_NUM                 = 50;
	
	//词典 ID
	
	public static final  int   DICT_ID_ENG_START              = 0;
	/**
	 * Ids fall into groups: English 1 to 57, Chinese 59 to 75, a content group 77 to 90, user and
	 * multilingual 92 to 111, and others 113 to 130. Each group's START and END values are
	 * exclusive bounds, which is why neighbouring END and START constants share a value.
	 * CheckDictEngDictID and CheckDictChnDictID compare with strict inequalities against these
	 * bounds.
	 */
	public static final  int   DICT_ID_OXFORD_GJ              = 1;
	public static final  int   DICT_ID_OXFORD_ZJ              = 2;
	public static final  int   DICT_ID_OXFORD_CJ              = 3;
	public static final  int   DICT_ID_NEW_EC                 = 4;
	public static final  int   DICT_ID_NEW_CURSTD             = 5;
	public static final  int   DICT_ID_OXFORD_TY              = 6;
	public static final  int   DICT_ID_OXFORD_DP              = 7;
	public static final  int   DICT_ID_NEW_TECH               = 8;
	public static final  int   DICT_ID_ENGENG                 = 9;
	public static final  int   DICT_ID_CARTOON                = 10;
	public static final  int   DICT_ID_LMDD                   = 11;
	public static final  int   DICT_ID_ABBR                   = 12;
	public static final  int   DICT_ID_GRADE                  = 13;
	public static final  int   DICT_ID_NET_CE                 = 14;
	public static final  int   DICT_ID_OXFORD                 = 15;
	public static final  int   DICT_ID_OXFORD_3000            = 16;
	public static final  int   DICT_ID_OXFORD_FY              = 17;
	public static final  int   DICT_ID_ZJ_OXFORD_FL           = 18;
	public static final  int   DICT_ID_ZJ_OXFlVerb            = 19;
	public static final  int   DICT_ID_ZJ_OXFlEng             = 20;
	public static final  int   DICT_ID_ZJ_OXFlBriIre          = 21;
	public static final  int   DICT_ID_ZJ_OXFlAmeCana         = 22;
	public static final  int   DICT_ID_ZJ_OXFlGeogName        = 23;
	public static final  int   DICT_ID_ZJ_OXFlPreSuf          = 24;
	public static final  int   DICT_ID_ZJ_OXFlDigital         = 25;
	public static final  int   DICT_ID_ZJ_OXFlPunctuation     = 26;
	public static final  int   DICT_ID_ZJ_OXFlPronunciation   = 27;
	public static final  int   DICT_ID_ZJ_OXFlPhonetic        = 28;
	public static final  int   DICT_ID_ZJ_OXFlElement         = 29;
	public static final  int   DICT_ID_OXFORD_FL              = 30;
	public static final  int   DICT_ID_OXFlPhase              = 31;
	public static final  int   DICT_ID_OXFlVerb               = 32;
	public static final  int   DICT_ID_OXFlElement            = 33;
	public static final  int   DICT_ID_OXFlName               = 34;
	public static final  int   DICT_ID_OXFlPlace              = 35;
	public static final  int   DICT_ID_OXFlAbbre              = 36;
	public static final  int   DICT_ID_OXFlPreSuf             = 37;
	public static final  int   DICT_ID_OXFlGlossary           = 38;
	public static final  int   DICT_ID_OXFlEng                = 39;
	public static final  int   DICT_ID_OXFlEngWorld           = 40;
	public static final  int   DICT_ID_OXFlEngLiterate        = 41;
	public static final  int   DICT_ID_OXFlPhonetic           = 42;
	public static final  int   DICT_ID_OXFlMeasure            = 43;
	public static final  int   DICT_ID_OXFlMath               = 44;
	public static final  int   DICT_ID_OXFl_Punctuation       = 45;
	public static final  int   DICT_ID_OXFlEngUnivers         = 46;
	public static final  int   DICT_ID_ADDENDA                = 47;
	public static final  int   DICT_ID_ADDENDA_IRREGULV       = 48;
	public static final  int   DICT_ID_ADDENDA_PLACE          = 49;
	public static final  int   DICT_ID_ADDENDA_PUNCTUATION    = 50;
	public static final  int   DICT_ID_ADDENDA_METROLOGY      = 51;
	public static final  int   DICT_ID_ADDENDA_MATH_SIGN      = 52;
	public static final  int   DICT_ID_ADDENDA_WORD_BUILD     = 53;
	public static final  int   DICT_ID_ADDENDA_SHORTLANGE     = 54;
	public static final  int   DICT_ID_ADDENDA_ENGNAME        = 55;
	public static final  int   DICT_ID_ADDENDA_GRAMM          = 56;
	public static final  int   DICT_ID_NEW_EC_ADD             = 57;
	public static final  int   DICT_ID_ENG_END                = 58;
	/**
	 * Equal to DICT_ID_ENG_END on purpose: the strict comparisons in CheckDictEngDictID and
	 * CheckDictChnDictID keep 58 out of both groups.
	 */
	public static final  int   DICT_ID_CHN_START              = 58;
	public static final  int   DICT_ID_XH2Y                   = 59;
	public static final  int   DICT_ID_IDIOM                  = 60;
	public static final  int   DICT_ID_PUPIL                  = 61;
	public static final  int   DICT_ID_PUPILCI                = 62;
	public static final  int   DICT_ID_ANCIENT_CHN            = 63;
	public static final  int   DICT_ID_CONCISE_CE             = 64;
	public static final  int   DICT_ID_LMCE                   = 65;
	public static final  int   DICT_ID_SYN_ANT_CHN            = 66;
	public static final  int   DICT_ID_PUPILFL_PROFILED       = 67;
	public static final  int   DICT_ID_PUPILFL_INTEREST       = 68;
	public static final  int   DICT_ID_PUPILFL_CAMPUS         = 69;
	public static final  int   DICT_ID_PUPILFL_NETWORK        = 70;
	public static final  int   DICT_ID_PUPIL_CORRECT          = 71;
	public static final  int   DICT_ID_PUPIL_READWRONG        = 72;
	public static final  int   DICT_ID_PUPIL_USEWRONGZI       = 73;
	public static final  int   DICT_ID_PUPIL_USEWRONGCI       = 74;
	public static final  int   DICT_ID_DMTJ                   = 75;
	public static final  int   DICT_ID_CHN_END                = 76;
	public static final  int   DICT_ID_ENGSONG                = 77;
	public static final  int   DICT_ID_ANCPOETRY              = 78;
	public static final  int   DICT_ID_DISCIPLEREG            = 79;
	public static final  int   DICT_ID_TWENTYFOURFIL          = 80;
	public static final  int   DICT_ID_THRCHARCLASSIC         = 81;
	public static final  int   DICT_ID_FABLESTORY             = 82;
	public static final  int   DICT_ID_FAIRYTALES             = 83;
	public static final  int   DICT_ID_CULTURAL               = 84;
	public static final  int   DICT_ID_PRIGRAM                = 85;
	public static final  int   DICT_ID_ENGDIALOG              = 86;
	public static final  int   DICT_ID_GROWPARK               = 87;
	public static final  int   DICT_ID_LIVING_HABITS          = 88;
	public static final  int   DICT_ID_BRIEF_STROKES          = 89;
	public static final  int   DICT_ID_ORIGAMI_BOOK           = 90;
	public static final  int   DICT_ID_USER_START             = 91;
	public static final  int   DICT_ID_SPEAK_WORD             = 92;
	public static final  int   DICT_ID_SPEAK_PUPILCI          = 93;
	public static final  int   DICT_ID_SPEAK_JAP_CHN          = 94;
	public static final  int   DICT_ID_NKB_PIC                = 95;
	public static final  int   DICT_ID_OXFORDCJ_EXPSOUND      = 96;
	public static final  int   DICT_ID_VARIANT                = 97;
	public static final  int   DICT_ID_NOAH_ENG               = 98;
	public static final  int   DICT_ID_NOAH_CHN               = 99;
	public static final  int   DICT_ID_CIBA_ENG               = 100;
	public static final  int   DICT_ID_CIBA_CHN               = 101;
	public static final  int   DICT_ID_CHN_JAP                = 102;
	public static final  int   DICT_ID_JAP_CHN                = 103;
	public static final  int   DICT_ID_CHN_KOR                = 104;
	public static final  int   DICT_ID_KOR_CHN                = 105;
	public static final  int   DICT_ID_CHN_RUS                = 106;
	public static final  int   DICT_ID_RUS_CHN                = 107;
	public static final  int   DICT_ID_CHN_FAR                = 108;
	public static final  int   DICT_ID_FAR_CHN                = 109;
	public static final  int   DICT_ID_CHN_GER                = 110;
	public static final  int   DICT_ID_GER_CHN                = 111;
	public static final  int   DICT_ID_USER_END               = 112;
	/**
	 * DictEngineInit rejects any id at or above DICT_ID_USER_END once grade ids have been folded
	 * into DICT_ID_GRADE. Grade ids 113 to 128 still load, but the other ids of this group do not.
	 */
	public static final  int   DICT_ID_OTHER_START            = 112;
	public static final  int   DICT_ID_GRADE_PRIMARY          = 113;
	public static final  int   DICT_ID_GRADE_JUNIOR           = 114;
	public static final  int   DICT_ID_GRADE_SENIOR           = 115;
	public static final  int   DICT_ID_GRADE_NEWCS            = 116;
	public static final  int   DICT_ID_GRADE_CET4             = 117;
	public static final  int   DICT_ID_GRADE_CET6             = 118;
	public static final  int   DICT_ID_GRADE_ADULT            = 119;
	public static final  int   DICT_ID_GRADE_SELF_JUNIOR      = 120;
	public static final  int   DICT_ID_GRADE_SELF_UNDERGRAD   = 121;
	public static final  int   DICT_ID_GRADE_ENG_PRO4         = 122;
	public static final  int   DICT_ID_GRADE_ENG_PRO8         = 123;
	public static final  int   DICT_ID_GRADE_IELTS            = 124;
	public static final  int   DICT_ID_GRADE_GRADUATE         = 125;
	public static final  int   DICT_ID_GRADE_TOELF            = 126;
	public static final  int   DICT_ID_GRADE_GRE              = 127;
	public static final  int   DICT_ID_GRADE_GMAT             = 128;
	public static final  int   DICT_ID_CYCLOPAEDIA            = 129;
	public static final  int   DICT_ID_ILLUSTRATION           = 130;
	public static final  int   DICT_ID_OTHER_END              = 131;
	/**
	 * Exclusive upper bound used by CheckDictID, so the valid ids are 1 to 130.
	 */
	public static final  int   DICT_ID_DICT_END               = 131;
	
	//释义数据类型
	
	public static final  int   WORD_DATA_LIJ                  = 0;
	/**
	 * Kinds of explanation data passed as nGrammarType to the grammar natives. CheckGrammarType
	 * accepts 0 up to and including WORD_DATA_END, which is 59.
	 */
	public static final  int   WORD_DATA_YONGF                = 1;
	public static final  int   WORD_DATA_PIANY                = 2;
	public static final  int   WORD_DATA_FANY                 = 3;
	public static final  int   WORD_DATA_BIJ                  = 4;
	public static final  int   WORD_DATA_PAIS                 = 5;
	public static final  int   WORD_DATA_CIG                  = 6;
	public static final  int   WORD_DATA_SHIY                 = 7;
	public static final  int   WORD_DATA_ILLUS                = 8;
	public static final  int   WORD_DATA_2JIE                 = 9;
	public static final  int   WORD_DATA_SEEALSO              = 10;
	public static final  int   WORD_DATA_COMP                 = 11;
	public static final  int   WORD_DATA_PHRASE               = 12;
	public static final  int   WORD_DATA_SYNONYM              = 13;
	public static final  int   WORD_DATA_WORD_BUILD           = 14;
	public static final  int   WORD_DATA_DISCM                = 15;
	public static final  int   WORD_DATA_CLASSIFY             = 16;
	public static final  int   WORD_DATA_HELPREC              = 17;
	public static final  int   WORD_DATA_WORDMASS             = 18;
	public static final  int   WORD_DATA_ASSOCIATION          = 19;
	public static final  int   WORD_DATA_EXAMASSAY            = 20;
	public static final  int   WORD_DATA_TUOZHAN              = 21;
	public static final  int   WORD_DATA_TABLE                = 22;
	public static final  int   WORD_DATA_DYDC                 = 23;
	public static final  int   WORD_DATA_HELP                 = 24;
	public static final  int   WORD_DATA_TIPS                 = 25;
	public static final  int   WORD_DATA_EQUAL                = 26;
	public static final  int   WORD_DATA_HYPER                = 27;
	public static final  int   WORD_DATA_ZHUANT               = 28;
	public static final  int   WORD_DATA_EXPLAINHYPER         = 29;
	public static final  int   WORD_DATA_WORDHYPER            = 30;
	public static final  int   WORD_DATA_ARROW                = 31;
	public static final  int   WORD_DATA_BASIC                = 32;
	public static final  int   WORD_DATA_GROUPWORD            = 33;
	public static final  int   WORD_DATA_SYNANT               = 34;
	public static final  int   WORD_DATA_CONSTRUCTION         = 35;
	public static final  int   WORD_DATA_RHESIS               = 36;
	public static final  int   WORD_DATA_LOGOGRIPH            = 37;
	public static final  int   WORD_DATA_DIAGRAM              = 38;
	public static final  int   WORD_DATA_HYPERLINK            = 39;
	public static final  int   WORD_DATA_MIAOHONG             = 40;
	public static final  int   WORD_DATA_CIY                  = 41;
	public static final  int   WORD_DATA_CIZ                  = 42;
	public static final  int   WORD_DATA_MORE                 = 43;
	public static final  int   WORD_DATA_LIANC                = 44;
	public static final  int   WORD_DATA_NOTESEE              = 45;
	public static final  int   WORD_DATA_IDM                  = 46;
	public static final  int   WORD_DATA_UNBOX                = 47;
	public static final  int   WORD_DATA_UNBOX1               = 48;
	public static final  int   WORD_DATA_UNBOX2               = 49;
	public static final  int   WORD_DATA_UNBOX3               = 50;
	public static final  int   WORD_DATA_UNBOX4               = 51;
	public static final  int   WORD_DATA_UNBOX5               = 52;
	public static final  int   WORD_DATA_UNBOX6               = 53;
	public static final  int   WORD_DATA_UNBOX7               = 54;
	public static final  int   WORD_DATA_MAINEXP              = 55;
	public static final  int   WORD_DATA_EXPSOUND             = 56;
	public static final  int   WORD_DATA_EXPPIC               = 57;
	public static final  int   WORD_DATA_EXPFLASH             = 58;
	public static final  int   WORD_DATA_END                  = 59;
	
	public static final  int   WORD_MODE_COPY                 = 0;
	public static final  int   WORD_MODE_SEARCH               = 1;
	public static final  int   WORD_MODE_IDIOM                = 2;
	
	public static final  int   DICT_IMAGE_DRAW                = 1;
	public static final  int   DICT_IMAGE_CLICK               = 2;
	public static final  int   DICT_IMAGE_INDEX               = 7;
	public static final  int   DICT_IMAGE_STRING              = 8;
	public static final  int   DICT_IMAGE_EXAMQUES            = 9;
	public static final  int   DICT_LINK_INDEX                = 5;
	public static final  int   DICT_LINK_LINE                 = 6;
	
	public static final  int   LAYOUT_FP                      = -1;
	public static final  int   LAYOUT_WP                      = -2;
	
	/**
	 * addHeadWordImage compares the headword string against the first three of these tags.
	 */
	public static final  String DICT_IMAGE_SPEAK              = "IMG_SPEAK";
	public static final  String DICT_IMAGE_SPEAK_AM           = "IMG_AM_SPEAK";
	public static final  String DICT_IMAGE_SPEAK_TTS          = "IMG_TTS_SPEAK";
	public static final  String DICT_IMAGE_LINK               = "IMG_LINK";
	
	/**
	 * Runs once when the class is initialised. Every native method below depends on this library,
	 * and if loading fails the class cannot be initialised.
	 */
	static
	{
	    System.loadLibrary("dictengine");
	}	

	
	 /**
	  * Code rows that pair index for index with pNoahUnicodeGBKWAIZICode.
	  * GetStringByteWithEncoding_CHN emits columns 0 and 1 of the matched row.
	  */
	 static int[][] pNoahGBKWAIZICode = new int[][]
    {
     };
    /**
     * Must be sorted in ascending order, because GetStringByteWithEncoding_CHN binary-searches it.
     */
    static char[] pNoahUnicodeGBKWAIZICode = new char[]
    {
    };  
    
	///////////////////////////////////////////////////////////////////////////////////////////	
	
	public static int parseIntFromObj ( Object obj ) {
    	// Unboxes one slot of a native result array. A slot that is not an Integer throws
    	// ClassCastException, and a null slot throws NullPointerException.
    	Integer integer = (Integer) obj;
    	return integer.intValue();
	}
	
	/**
	 * Takes file paths as UTF-8 bytes. Callers in this class pass null for the second file
	 * whenever the dictionary has no extra file configured.
	 */
	public static synchronized native boolean DictEngineInit(int nDictID, byte[] bcFileName, byte[] bcSPDFileName);
	
	public static synchronized native void DictEngineDestroy(int nDictID,boolean bAll);
	
	public static synchronized native void DictAllEngineDestroy();

	/**
	 * Returns false when the id cannot simply be made the main engine. DictStartUpMainEngine and
	 * DictSchSoundData then fall back to a full init.
	 */
	public static synchronized native boolean DictMainEngineChange(int nDictID);
	
	/**
	 * DictSchSoundData treats -1 as meaning that no main engine was set.
	 */
	public static synchronized native int DictGetMainEngine();
	
	public static synchronized native int[] DictFuzzyIntellSearch(int MatchCode, byte[] key);

    public static synchronized native int[] DictSearchWordIndex(byte[] bcKey);
        
    public static synchronized native int[] DictSearchWordIndexForMovement(byte[] bcKey);

    public static synchronized native void DictSetFiltrateWord(boolean bFiltrate);
    
    public static synchronized native String DictGetWordByIndex(int nIndex);
    
    public static synchronized native int GetIndexPaiXuFromIndex(int nDictID, int nIndex);
    
    /**
     * Takes no dictionary id, so it reads from whichever engine is main. Callers in this class
     * read element 2 of the result.
     */
    public static synchronized native Object[] DictGetExplainByIndex(int nIndex);
        
    public static synchronized native int DictGetWordCount();
    
    public static synchronized native int DictGetWordEntryCount();
    
    public static synchronized native int DictGetMainWordEntryCount();
    
    public static synchronized native int EarlyGetTitleCount(int nDictID);
    
    public static synchronized native int GetLibMark(int nDictID);
    
    public static synchronized native String EarlyGetFirstTitle(int nDictID);
    
    public static synchronized native Object[] DmTjGetPicDataByIndex(int nDict, int nPos);
    
    public static synchronized native Object[] DmTjGetFlashDataByIndex(int nDict, int nPos);
      
    /**
     * DictGetAllSoundInfo uses this count to size its array and then asks DictGetSoundInfo for
     * slots numbered from 1.
     */
    public static synchronized native int DictGetSoundCount(int nIndex);
     
    public static synchronized native Object[] DictGetDeformatInfoByIndex(int nIndex);
    
    public static synchronized native Object[] DictGetSoundInfo(int nPos,int nIndex); 
    
    public static synchronized native Object[] DictGetPicInfo(int nIndex);
    
    public static synchronized native Object[] DictGetSoundInfo(Object strInfo);
    
    public static synchronized native Object[] DictGetGrammarIdentify();
    
    public static synchronized native int DictInitGrammarInfo(int nGrammarType, int nsize);
    
    public static synchronized native int[] DictGetGrammarIndex(int nGrammarType, int nPos);
    
    public static synchronized native Object[] DictGetGrammarData(int nGrammarType, int nIndex);
    
    public static synchronized native Object[] DictGetHyperGrammarData(int nGrammarType, int nIndex, int nPos);
    
    public static synchronized native int DictGetHyperGrammarIndex(int nGrammarType, int nIndex, int nPos);
    
    public static synchronized native Object[] DictGetGrammarData(int nGrammarType, byte[] strWord);
    
    public static synchronized native int DictSearchLJIndex(int nGrammarType, byte[] strWord, int nIndex);
     
    public static synchronized native byte[] DictGetGramImageData(int nIndex);
    
    /**
     * DictFuzzySearchInit and DictFuzzySearchFinal are a pair around the DictFuzzySearch calls.
     */
    public static synchronized native boolean DictFuzzySearchInit(byte[] strWord);
    
    public static synchronized native void DictFuzzySearchFinal();
    
    public synchronized static native Object[] DictFuzzySearch(int nPosIndex, int nOffset, int nPos);
    
    public synchronized static native int[] DictGetWordPicInfo(int nIndex, int nPicIndex);
    
    public synchronized static native Object[] DictGetWordPicData(int nIndex, int nPicIndex);
    

    public static synchronized native String DictGetZiRanSpell();
    
    public static synchronized  native int DictGetCBNNoahIndexbyIndex(int index, int filecode, int nCBNtype);
    
    
    /**
     * Unlike most natives here, these getters and setters are not synchronized, so they do not
     * wait for the class lock.
     */
    public static native int DictGetExapMode();
    
    public static native int DictSetExapMode(int nMode);
    
	public static native int DictGetFontType();
    
    public static native int DictSetFontType(int nFontType);
    
    public static native int DictGetDispImage();
    
	public static native int DictSetDispImage(int nDispImage);
	
    public static synchronized native void DictSetCBADictID(int nID);
    public static synchronized native int DictGetDictIDByFile(int nFileCode, byte[] strFileName);
    
    public static synchronized native int DictDeformatIDToQueryID(int nFormatDictID);
    public static synchronized native int DictOrderID2MainID(int order);
    
    public static synchronized native byte[] DictGetModeWordByIndex(int model, int index);
    
    public static synchronized native int GetVideoFileLength(String strFileName, int nIndex);
    
    public static synchronized native int GetVideoFileStartOffset(String strFileName, int nIndex);
    
    public static synchronized native int GetDecryptKey(String strFileName, int nlength, byte[] strKeyInfo);
    
    public static synchronized native int GetDecryptKey_(String strFileName, int nlength, byte[] strKeyInfo);
    
    public static synchronized native Object[] GetWordInfoByWord(int nDict, byte[] bsWord);
    public static synchronized native Object[] GetWordInfoByIndex(int nDict, int nIndex);
    public native static synchronized Object[] GetWordInfoByIndexMode(int dict, int index, int Mode);
    
    /**
     * Makes sure the dictionary is loaded before the native word lookup runs, and returns null if
     * it cannot be started.
     */
    public static synchronized Object[] GetWordInfoByWord(Context context, int nDict, byte[] bsWord)
	{
		// The two NEW dictionaries also get the word-speech engine loaded, and CURSTD also gets
		// the picture engine loaded. The results of these extra inits are ignored, so a missing
		// companion resource does not block the lookup.
		if ( nDict == DICT_ID_NEW_CURSTD || nDict == DICT_ID_NEW_EC) {
			DictEngineInit (context,DICT_ID_SPEAK_WORD);
			if (nDict == DICT_ID_NEW_CURSTD) {
				DictEngineInit (context,DICT_ID_NKB_PIC);
			}
		}
		boolean bRet = DictEngineInit (context,nDict);
		if ( bRet == true ) {
			return GetWordInfoByWord(nDict, bsWord);
		}
		return null;
	}
	
    /**
     * Runs the same companion-engine setup as the word-based overload, then looks the entry up by
     * index.
     */
    public static synchronized Object[] GetWordInfoByIndex(Context context, int nDict, int nIndex)
	{
		if ( nDict == DICT_ID_NEW_CURSTD || nDict == DICT_ID_NEW_EC) {
			DictEngineInit (context,DICT_ID_SPEAK_WORD);
			if (nDict == DICT_ID_NEW_CURSTD) {
				DictEngineInit (context,DICT_ID_NKB_PIC);
			}
		}
		boolean bRet = DictEngineInit (context,nDict);
		if ( bRet == true ) {
			return GetWordInfoByIndex(nDict, nIndex);
		}
		return null;
	}
    
	/**
	 * Loads one dictionary's native engine. First it tries the path from the DictInfo table; then,
	 * for a fixed set of dictionaries, it tries external and internal storage roots in turn until
	 * the native init succeeds. Returns false for invalid ids, a null context, missing table
	 * entries, or when every path fails.
	 */
	public static synchronized boolean DictEngineInit (Context context, int nDict)
    {
		Log.i("DictEngine DictEngineInit", "" + nDict);
		int nDictID = nDict;
    	boolean bRet = false;
    	Context minaeContext = null;
    	
    	// The context check must come before any use of context, because createPackageContext is
    	// called on it later.
    	if ( CheckDictID (nDictID) == false || context == null) {
    		return false;
    	}
    	// Grade-level ids share one DictInfo entry. Only the table lookup uses the folded id; the
    	// native init still receives the original nDict. For example, 115 is looked up as entry
    	// 13, but 115 is what gets loaded.
    	if ( nDictID >= DICT_ID_GRADE_PRIMARY && nDictID <= DICT_ID_GRADE_GMAT ) {
    		nDictID =  DICT_ID_GRADE;
    	}
    	// This check runs after the fold, so grade ids 113 to 128 pass while other ids from 112
    	// upward are rejected.
    	if ( nDictID <= 0 || nDictID >= DICT_ID_USER_END ) {
    		return false;
    	}
    	
		DictInfoST  dictInfoST = null;
		// Ids beyond the table size skip every load attempt and return false.
		if (nDictID < DictInfo.getInfoSize ()) {
			
			dictInfoST = (DictInfoST) DictInfo.getInfoST(nDictID);
   
    		// A value of -1 in a resource field means that no file is configured for it.
    		if (dictInfoST == null || dictInfoST.nFilePathID == -1 || dictInfoST.nFileNameID == -1 ) {
        		return false;
        	}
    		try
    		{
    			// The path and file name strings are resource ids read through this package
    			// context. If the package is not found, the catch below logs the error and bRet
    			// stays false.
    			minaeContext = context.createPackageContext(
					"",
					Context.CONTEXT_IGNORE_SECURITY);
    		
	    		// A dictionary with an extra file configured gets both paths, each built from the
	    		// same directory resource.
	    		if (dictInfoST.nFileSpdID != -1) {
	    			bRet = DictEngineInit(nDict,
							GetStringByteWithEncoding(
									minaeContext.getString(dictInfoST.nFilePathID)
											+ minaeContext
													.getString(dictInfoST.nFileNameID),
									"UTF-8"),
							GetStringByteWithEncoding(
									minaeContext.getString(dictInfoST.nFilePathID)
											+ minaeContext
													.getString(dictInfoST.nFileSpdID),
									"UTF-8"));
	    		}
	    		else {
	    			bRet = DictEngineInit(nDict,
	    					GetStringByteWithEncoding(
									minaeContext.getString(dictInfoST.nFilePathID)
											+ minaeContext
													.getString(dictInfoST.nFileNameID),
									"UTF-8"), null);
	    		}
	    		// For these dictionaries, a failed first attempt is retried with just the file
	    		// name under the external storage root, and then under the internal storage root.
	    		if ( nDict == DICT_ID_CARTOON 
	    				|| nDict == DICT_ID_DMTJ 
	    				|| nDict == DICT_ID_NEW_TECH
	    				|| nDict == DICT_ID_SPEAK_PUPILCI
	    				|| nDict == DICT_ID_SPEAK_WORD
	    				|| nDict == DICT_ID_ILLUSTRATION
	    				|| nDict == DICT_ID_NET_CE
	    				|| nDict == DICT_ID_NKB_PIC
	    				|| nDict == DICT_ID_OXFORDCJ_EXPSOUND
	    				|| nDict == DICT_ID_ABBR
	    				|| nDict == DICT_ID_GRADE
	    				|| (nDict >= DICT_ID_GRADE_PRIMARY && nDict <= DICT_ID_GRADE_GMAT )
	    				|| ( nDict >= DICT_ID_JAP_CHN && nDict <= DICT_ID_GER_CHN )
	    				|| nDict == DICT_ID_OXFORD_GJ ) {
	    			
	    			// resources of these dictionaries are looked up on the external storage first
					if (bRet == false) {
						// Each retry runs only while bRet is still false, so the first path that
						// succeeds wins.
						String strUPDirextpath = getUPDirextpath(minaeContext);
						bRet = DictEngineInit(nDict,
								GetStringByteWithEncoding(strUPDirextpath
										+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						
						String strSDDirextpath = getSDDirextpath (minaeContext);
						if (bRet == false) {
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath + ""
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
						if (bRet == false) {
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath 
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
					}
	    		}
	    		else if ( nDict >= DICT_ID_ENGSONG && nDict <= DICT_ID_ORIGAMI_BOOK && bRet == false ) {
					// For the content dictionaries 77 to 90, the internal storage root is tried
					// first, then the external root, then the internal root again.
					String strSDDirextpath = getSDDirextpath (minaeContext);
					if( nDict == DICT_ID_ENGSONG ) {
						if (bRet == false) {
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath + ""
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
					}
					else if( nDict == DICT_ID_ANCPOETRY ) {
						if (bRet == false) {
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath + ""
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
					}
					else if( nDict >= DICT_ID_DISCIPLEREG && nDict <= DICT_ID_THRCHARCLASSIC) {
						if (bRet == false) {
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath + ""
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
					}
					else if( nDict == DICT_ID_FABLESTORY ) {
						if (bRet == false) {
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath + ""
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
					}
					else if( nDict == DICT_ID_FAIRYTALES) {
						if (bRet == false) {
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath + ""
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
					}
					else if( nDict == DICT_ID_CULTURAL) {
						if (bRet == false) {
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath + ""
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
					}
	      			else if( nDict == DICT_ID_PRIGRAM) {
						if (bRet == false) {
							// This dictionary alone keeps its file in a fixed subfolder under the
							// internal storage root.
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath + "小学英语语法/"
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
					}
	    			else if( nDict == DICT_ID_ENGDIALOG) {
						if (bRet == false) {
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath + ""
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
					}
	    			else if( nDict == DICT_ID_GROWPARK || nDict == DICT_ID_LIVING_HABITS
	    					|| nDict == DICT_ID_BRIEF_STROKES || nDict == DICT_ID_ORIGAMI_BOOK) {
						if (bRet == false) {
							bRet = DictEngineInit(nDict,
									GetStringByteWithEncoding(strSDDirextpath + ""
											+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
						}
					}
		
					if (bRet == false) {
						String strUPDirextpath = getUPDirextpath(minaeContext);
						bRet = DictEngineInit(nDict,
								GetStringByteWithEncoding(strUPDirextpath
										+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
					}
		
					if (bRet == false) {
						bRet = DictEngineInit(nDict,
										GetStringByteWithEncoding(strSDDirextpath 
												+ minaeContext.getString(dictInfoST.nFileNameID),"UTF-8"), null);
					}
				}
    		}
    		catch (PackageManager.NameNotFoundException e)
    		{
    			Log.e("NoahWidget","'com.dortevio' - createPackageContext is error!");
    			e.printStackTrace();
    		}
    	}
    	
    	// Returns false when the catch path ran before any load succeeded.
    	return bRet;
    } 
	
	/**
	 * Makes nDict the main engine. It first tries to switch to an already loaded engine and only
	 * falls back to a full load when that fails. On failure it shows a toast chosen by id; the
	 * speech, picture and example-sound dictionaries fail without a message.
	 */
	public static synchronized boolean DictStartUpMainEngine (Context context, int nDict) {
		boolean bRet = false;
		if ( CheckDictID (nDict) == true ) {
			bRet = true;
			// Switching first avoids reloading a dictionary that is already open. If the id fails
			// CheckDictID, both steps are skipped and the method reports failure.
			if ( DictMainEngineChange (nDict) == false	) { 
				if ( DictEngineInit(context,nDict) == false ) {
					bRet = false;
				}
			}
		}
		if ( bRet == false ) {			
			if ( nDict == DICT_ID_CARTOON ) {
				DictToastPopMsg (context,"请下载动漫词典资源");				
			}
			else if ( nDict == DICT_ID_NEW_TECH ) {
				DictToastPopMsg (context,"");				
			}
			else if ( nDict == DICT_ID_ABBR ) {
				DictToastPopMsg (context,"请下载缩略语资源");				
			}
			else if ( nDict == DICT_ID_GRADE ) {
				DictToastPopMsg (context,"");				
			}
			else if ( nDict == DICT_ID_SPEAK_WORD ) {
				DictToastPopMsg (context,"");				
			}
			else if ( nDict == DICT_ID_OXFORD_GJ ) {
				DictToastPopMsg (context,"");				
			}
			else if ( nDict == DICT_ID_SPEAK_JAP_CHN
					|| nDict == DICT_ID_NKB_PIC || nDict == DICT_ID_OXFORDCJ_EXPSOUND ) {
				// no message for these dictionaries
			}
			else {
				Log.e ("", "" + nDict);
				DictToastPopMsg (context,"词典引擎启动失败...");
				
			}
		}
		return bRet;
	}
	
	/**
	 * Starts up a downloaded dictionary described by a tab-separated record of id, name and file
	 * path. The parsed id is written to nOutDictID[0] when that array is given, even if loading
	 * later fails.
	 */
	public static synchronized boolean DictStartUpMainEngine (Context context, String strDictFile, int[] nOutDictID) {
		
		int nDictID = -1;
		StringBuffer strDictID = new StringBuffer();
		StringBuffer strFileName = new StringBuffer();
		// A null or malformed record returns false before anything is destroyed or loaded.
		if ( DictCheckDownLoadDict (strDictFile, strDictID, null, strFileName) == true ) {
			
			// A non-numeric id field makes Integer.valueOf throw NumberFormatException, which
			// propagates to the caller.
			nDictID = Integer.valueOf(strDictID.toString());
			if (nOutDictID != null) {
				nOutDictID[0] = nDictID;
			}
			
			// The existing engine for this id is destroyed first, so the file path in the record
			// replaces whatever was loaded before.
			DictEngineDestroy(nDictID, false);
			
			// Only the record's path is tried; there is no fallback to the storage roots here.
			if ( DictEngineInit(nDictID,GetStringByteWithEncoding(strFileName.toString(),"UTF-8"),null) == false ) {
				if ( nDictID == DICT_ID_CARTOON ) {
					DictToastPopMsg (context,"请下载动漫词典资源");				
				}
				else if ( nDictID == DICT_ID_NEW_TECH ) {
					DictToastPopMsg (context,"");				
				}
				else if ( nDictID == DICT_ID_ABBR ) {
					DictToastPopMsg (context,"请下载缩略语资源");				
				}
				else if ( nDictID == DICT_ID_GRADE ) {
					DictToastPopMsg (context,"");				
				}
				else if ( !( nDictID == DICT_ID_SPEAK_JAP_CHN
						|| nDictID == DICT_ID_NKB_PIC || nDictID == DICT_ID_OXFORDCJ_EXPSOUND ) ) {
					DictToastPopMsg (context,"词典引擎启动失败...");
				}
				return false;
			}
			return true;
		}
		return false;		
	}
	
	/**
	 * Splits a record of the form id TAB name TAB path. Each non-null buffer receives its field,
	 * and existing buffer contents are kept, not cleared. For example, "12\tabbr.dat\tdir/x.dat"
	 * yields id "12", name "abbr" and path "dir/x.dat".
	 */
	public static synchronized boolean DictCheckDownLoadDict (String strDictInfo, StringBuffer strDictID, StringBuffer strName, StringBuffer strFileName) {
		
		boolean bRet = false;
		if (strDictInfo == null ) {
			return bRet;
		}
		
		int nDictIDFlag = -1;
		int nNameFlag = -1;
		// Requiring the first tab at a position above 0 rejects an empty id field.
		nDictIDFlag = strDictInfo.indexOf("\t", 0);
		if ( nDictIDFlag > 0 ) {
			
			nNameFlag = strDictInfo.indexOf("\t", nDictIDFlag + 1);
			// The second tab must exist and must not be the last character, so the path field is
			// never empty. The name field may be empty.
			if ( nNameFlag > 0 && nNameFlag < strDictInfo.length() - 1 ) {
				
				if (strDictID != null) {
					strDictID.append(strDictInfo.substring(0, nDictIDFlag));	
				}
				if (strName != null) {
					// the name is stored without its extension
					String sName = strDictInfo.substring(nDictIDFlag + 1, nNameFlag);
					// The extension is cut at the last dot, so "a.b.dat" gives "a.b".
					if (sName.contains(".")) {
						strName.append(sName.substring(0, sName.lastIndexOf(".")));
					} else {
						strName.append(sName.substring(0, sName.length()));
					}
				}
				if (strFileName != null) {
					strFileName.append(strDictInfo.substring(nNameFlag + 1, strDictInfo.length()));
				}
	
				bRet = true;
			}
		}
	
		return bRet;
	}
	/**
	 * Tag handler that copies the opening tag of any unknown element into the output as literal
	 * text, for example "<sub>". The html, body and img tags and all closing tags add nothing.
	 */
	public static void UserTabDealMethod(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if(opening&&!tag.equals("html")&&!tag.equals("body")&&!tag.equals("img"))
		{
			Log.e("********|UserTab|********","******|Tag = "+tag+"|******");
			output.append("<"+tag+">");
		}
	}
	
	/**
	 * Returns null when strData is null or the encoding name is not supported, so callers passing
	 * the result to native init may hand it a null path.
	 */
	public static  byte[] GetStringByteWithEncoding ( String strData, String encoding ) {

		byte[] b = null;
		if (strData != null) {
			try {
				b = strData.getBytes(encoding);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
			
		return b;
	}
	/**
	 * Encodes strData one char at a time. Private-use characters found in the two lookup tables
	 * become engine-specific byte codes, and every other char uses the given encoding. The result
	 * is the whole working buffer, so the bytes after the last written one stay zero.
	 */
	public static  byte[] GetStringByteWithEncoding_CHN ( String strData, String encoding) {

		byte[] b = null;
		if (strData != null) {
			try {
				Log.e("GetStringByteWithEncoding_CHN#########", strData.length()+"####" + strData);
				if (encoding.equals("")) {
					return b;
				}
				int strUnicode = 0;
				String str = null;
				// An empty string skips the buffer logic and returns the plain encoding of the
				// string, which is an empty array.
				if (strData.length() != 0) {
					int len = 0;
					// The buffer is 2 bytes per char plus 1, with a minimum of 1024. For example,
					// 10 chars give 21, raised to 1024, while 600 chars give 1201.
					if (strData.length() * 2 + 1 > 1024) {
						len = strData.length() * 2 + 1;
					} else {
						len = 1024;
					}
					b = new byte[len];
					int nStart = 0, nMid = 0, nEnd = 0;
					int n = 0;
					boolean flag = false;
					byte tem[] = null;
					for (int m = 0; m < strData.length(); m++) {
						strUnicode = strData.charAt(m);

						// Only private-use chars from 0xE000 to 0xF863 and the euro sign 0x20AC go
						// through the tables. Every other char is encoded directly in the else
						// branch.
						if ((strUnicode >= 0xE000 && strUnicode <= 0xF863) || strUnicode == 0x20AC) {

							// The upper private-use range and the euro sign are searched in this
							// class's own table first.
							if ((strUnicode >= 0xE795 && strUnicode <= 0xF863)
									|| strUnicode == 0x20AC) {
								nStart = 0;
								nEnd = pNoahUnicodeGBKWAIZICode.length - 1;
								// A standard binary search over the sorted Unicode column,
								// narrowing nStart and nEnd until they cross. A hit sets flag and
								// stops the search.
								while (nStart <= nEnd) {
									nMid = (nStart + nEnd) / 2;

									if (strUnicode > pNoahUnicodeGBKWAIZICode[nMid]) {
										nStart = nMid + 1;
									} else if (strUnicode < pNoahUnicodeGBKWAIZICode[nMid]) {
										nEnd = nMid - 1;
									} else {

										// A hit writes three bytes: the 0x08 marker, then the two
										// code bytes from the matching row. The write position n
										// therefore advances by 3.
										b[n++] = (byte) (0x08);
										b[n++] = (byte) pNoahGBKWAIZICode[nMid][0];
										b[n++] = (byte) pNoahGBKWAIZICode[nMid][1];
										flag = true;

										break;
									}
								}
							}
							// Chars from 0xE000 to 0xE864 that the first table did not match are
							// searched in the DictEngineGBK table. Chars in the overlap from
							// 0xE795 to 0xE864 can reach both tables.
							if (flag == false
									&& strUnicode >= 0xE000
									&& strUnicode <= 0xE864) {
								nStart = 0;
								// The DictEngineGBK arrays are parallel, and their Unicode column
								// must be sorted for this binary search. A hit writes two code
								// bytes with no marker.
								nEnd = DictEngineGBK.pNoahUnicodeGBKZICode.length - 1;
								while (nStart <= nEnd) {
									nMid = (nStart + nEnd) / 2;

									if (strUnicode > DictEngineGBK.pNoahUnicodeGBKZICode[nMid]) {
										nStart = nMid + 1;
									} else if (strUnicode >= DictEngineGBK.pNoahUnicodeGBKZICode[nMid]) {
										b[n++] = (byte) DictEngineGBK.pNoahGBKZICode[nMid][0];
										b[n++] = (byte) DictEngineGBK.pNoahGBKZICode[nMid][1];

										flag = true;

										break;
									} else {
										nEnd = nMid - 1;
									}
								}
							}

							// A char in the table ranges that neither table holds falls back to
							// the normal encoding, the same as any other char.
							if (flag == false) {
								tem = null;
								str = strData.substring(m, m + 1);
								tem = str.getBytes(encoding);
								for (int i = 0; i < tem.length; i++) {
									b[n++] = tem[i];
								}

							} else {
								// flag is reset for each char, so one hit does not change how the
								// next char is handled.
								flag = false;

							}

						} else {
							str = strData.substring(m, m + 1);
							tem = null;
							tem = str.getBytes(encoding);
							for (int i = 0; i < tem.length; i++) {
								b[n++] = tem[i];
							}
						}
					}
				} else {
					b = strData.getBytes(encoding);
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

		return b;
	}
	/**
	 * Uses a short toast; this must be called from a thread that can show toasts, because every
	 * failure path in this class calls it directly.
	 */
	public static void DictToastPopMsg (Context context, String strInfo) {
		Toast toast = Toast.makeText(context, strInfo, Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * English Noah dictionaries: ten fixed ids, every grade id, and DICT_ID_DMTJ.
	 */
	public static boolean CheckNoahEngDictID ( int nDictID ) {
		return (  nDictID == DICT_ID_OXFORD_GJ
				||  nDictID == DICT_ID_OXFORD_3000
				||  nDictID == DICT_ID_OXFORD_ZJ
				||  nDictID == DICT_ID_OXFORD_TY
				||  nDictID == DICT_ID_OXFORD_DP
				||  nDictID == DICT_ID_LMDD
				||  nDictID == DICT_ID_ENGENG
				||  nDictID == DICT_ID_NEW_EC
				||  nDictID == DICT_ID_NEW_CURSTD
				||  nDictID == DICT_ID_OXFORD
				||  CheckGradeDictID (nDictID)
				||  nDictID == DICT_ID_DMTJ );
	} 
	
	/**
	 * Chinese Noah dictionaries, including the block of pupil error dictionaries from 71 to 74.
	 */
	public static boolean CheckNoahChnDictID ( int nDictID ) {
		return ( nDictID == DICT_ID_XH2Y
				||  nDictID == DICT_ID_LMCE
				||  nDictID == DICT_ID_CONCISE_CE
				||  nDictID == DICT_ID_IDIOM
				||  nDictID == DICT_ID_ANCIENT_CHN
				||  nDictID == DICT_ID_SYN_ANT_CHN ||  nDictID == DICT_ID_PUPIL
				|| nDictID == DICT_ID_PUPILCI
				|| (nDictID >= DICT_ID_PUPIL_CORRECT && nDictID <=DICT_ID_PUPIL_USEWRONGCI ));
	} 	
	
	/**
	 * DICT_ID_CIBA_ENG, DICT_ID_CIBA_CHN, and every id that CheckMulDictID accepts.
	 */
	public static boolean CheckCBNDictID ( int nDictID ) {
		
		return (  nDictID == DICT_ID_CIBA_ENG
				||  nDictID == DICT_ID_CIBA_CHN
				||  CheckMulDictID (nDictID) );
	} 	
	
	/**
	 * Multilingual ids 102 to 111, excluding the Russian pair 106 and 107.
	 */
	public static boolean CheckMulDictID ( int nDictID ) {
		return ( (nDictID >= DICT_ID_CHN_JAP && nDictID <= DICT_ID_GER_CHN)
				&& nDictID != DICT_ID_CHN_RUS && nDictID != DICT_ID_RUS_CHN );
	} 	
	
	/**
	 * Accepts the shared grade id 13 or any grade-level id from 113 to 128.
	 */
	public static boolean CheckGradeDictID ( int nDictID ) {
		return ( nDictID == DICT_ID_GRADE  || ( nDictID >= DICT_ID_GRADE_PRIMARY && nDictID <= DICT_ID_GRADE_GMAT) );
	} 	
	
	/**
	 * Accepts the addenda root id 47 or its sub-ids 48 to 56.
	 */
	public static boolean CheckAddendDictID ( int nDictID ) {
		return ( nDictID == DICT_ID_ADDENDA || (nDictID >= DICT_ID_ADDENDA_IRREGULV && nDictID <= DICT_ID_ADDENDA_GRAMM) );
	} 
	
	/**
	 * Accepts the ZJ_OXFORD_FL root id 18 or its sub-ids 19 to 29.
	 */
	public static boolean CheckOXFORDFLDictID ( int nDictID ) {
		return ( nDictID == DICT_ID_ZJ_OXFORD_FL || (nDictID >= DICT_ID_ZJ_OXFlVerb && nDictID <= DICT_ID_ZJ_OXFlElement) );
	} 	
	
	public static boolean CheckNetDictID ( int nDictID ) {
		return ( nDictID == DICT_ID_NET_CE || (nDictID == DICT_ID_OXFORD) );
	} 	
	
	/**
	 * Dictionaries that CheckNoahEngDictID also accepts, picked out here as a separate subset of
	 * four.
	 */
	public static boolean Check2ExpDictID ( int nDictID ) {
		return ( nDictID == DICT_ID_LMDD 
				|| nDictID == DICT_ID_OXFORD_ZJ
				|| nDictID == DICT_ID_OXFORD_GJ 
				|| nDictID == DICT_ID_OXFORD_3000 );
	} 	
	
	/**
	 * Accepts ids 1 to 130; 0 and DICT_ID_DICT_END are excluded.
	 */
	public static boolean CheckDictID ( int nDictID ) {
		
		return (nDictID > 0 && nDictID < DICT_ID_DICT_END );
	}
	
	/**
	 * Both bounds are inclusive, so WORD_DATA_END itself passes.
	 */
	public  static boolean CheckGrammarType ( int nGrammarType ) {
		
		return ( nGrammarType >= WORD_DATA_LIJ && nGrammarType <= WORD_DATA_END );
	}
	
	/**
	 * Accepts 59 to 75 by the bounds, minus DICT_ID_DMTJ (75), which CheckDictEngDictID counts as
	 * English instead.
	 */
	public static boolean CheckDictChnDictID ( int nDictID ) {
		
		return ( nDictID > DICT_ID_CHN_START && nDictID < DICT_ID_CHN_END&& nDictID != DICT_ID_DMTJ);
	}
	
	/**
	 * Accepts English 1 to 57, the grade ids, and DICT_ID_DMTJ.
	 */
	public static boolean CheckDictEngDictID ( int nDictID ) {
		
		return ( (nDictID > DICT_ID_ENG_START  && nDictID < DICT_ID_ENG_END) 
				|| nDictID == DICT_ID_GRADE  || ( nDictID >= DICT_ID_GRADE_PRIMARY && nDictID <= DICT_ID_GRADE_GMAT)
				|| nDictID == DICT_ID_DMTJ  );
	}
	
	/**
	 * Appends a speaker icon, padded with a space on each side, when strWord is one of the three
	 * speak tags; any other string adds nothing. The image source passed to imgGetter is "8"
	 * followed by the tag, for example "8IMG_SPEAK".
	 */
	public static void addHeadWordImage (String strWord, TextView tvHeadWord, Html.ImageGetter imgGetter ) {
		// A null strWord throws NullPointerException here, because equals is called on it.
		if ( strWord.equals (DictEngine.DICT_IMAGE_SPEAK) ) {                                      
			tvHeadWord.append(" ");
			tvHeadWord.append(Html.fromHtml("<img src=\"8" + DictEngine.DICT_IMAGE_SPEAK + "\"> ", imgGetter, null));
			tvHeadWord.append(" ");
		}
		else if ( strWord.equals (DictEngine.DICT_IMAGE_SPEAK_AM) ) {                                      
			tvHeadWord.append(" ");
			tvHeadWord.append(Html.fromHtml("<img src=\"8" + DictEngine.DICT_IMAGE_SPEAK_AM + "\"> ", imgGetter, null));
			tvHeadWord.append(" ");
		}
		else if ( strWord.equals (DictEngine.DICT_IMAGE_SPEAK_TTS) ) {                                      
			tvHeadWord.append(" ");
			tvHeadWord.append(Html.fromHtml("<img src=\"8" + DictEngine.DICT_IMAGE_SPEAK_TTS + "\"> ", imgGetter, null));
			tvHeadWord.append(" ");
		}
	}
	
	/**
	 * The same icon logic as the TextView overload, written for the library's own TextPage view
	 * and Html class.
	 */
	public static void addHeadWordImage (String strWord, TextPage tvHeadWord, com.dortevio.textpage.text.Html.ImageGetter imgGetter ) {

		if ( strWord.equals (DictEngine.DICT_IMAGE_SPEAK) ) {                                      
			tvHeadWord.append(" ");
			tvHeadWord.append(com.dortevio.textpage.text.Html.fromHtml("<img src=\"8" + DictEngine.DICT_IMAGE_SPEAK + "\"> ", imgGetter, null));
			tvHeadWord.append(" ");
		}
		else if ( strWord.equals (DictEngine.DICT_IMAGE_SPEAK_AM) ) {                                      
			tvHeadWord.append(" ");
			tvHeadWord.append(com.dortevio.textpage.text.Html.fromHtml("<img src=\"8" + DictEngine.DICT_IMAGE_SPEAK_AM + "\"> ", imgGetter, null));
			tvHeadWord.append(" ");
		}
		else if ( strWord.equals (DictEngine.DICT_IMAGE_SPEAK_TTS) ) {                                      
			tvHeadWord.append(" ");
			tvHeadWord.append(com.dortevio.textpage.text.Html.fromHtml("<img src=\"8" + DictEngine.DICT_IMAGE_SPEAK_TTS + "\"> ", imgGetter, null));
			tvHeadWord.append(" ");
		}
	}
	
	/**
	 * One player and one parameter object are shared by every caller. They are created lazily by
	 * InitMediaPlayer and dropped by releaseMediaPlayer.
	 */
	private static SoundPlayer mSoundPlayer = null;
	private static SoundPlayerParam mPlayerParam = null;

	/**
	 * Plays audio held in memory. The object must be an Object array whose slot 0 is the Integer
	 * byte count and whose slot 1 is the byte buffer. A null object does nothing.
	 */
	public static synchronized void DictSpeakHeadWord (Object object, SoundPlayerParam.onStatusListener onSoundListener) {
		
		if ( object == null ) {
			return;
		}
		// InitMediaPlayer stops any sound already playing, so a new request cuts off the previous
		// one.
		if ( InitMediaPlayer() == false ) {
			Log.e("DictEngine", "InitMediaPlayer init failed!");
			return;
		}
		Object[] objData = (Object[])object;
		int nLen = parseIntFromObj (objData[0]);
		byte[] buffer = (byte[]) objData[1];
		// Only the first nLen bytes of the buffer are played.
		mPlayerParam.setBuffer(buffer, 0, nLen);

        // start the speech
		if ( onSoundListener != null ) {
			// A null listener leaves the listener from an earlier call on the shared parameter
			// object, which may then receive this sound's status too.
			mPlayerParam.setOnStatusListener(onSoundListener);
		}
        try {
        	
			mSoundPlayer.prepare(mPlayerParam);
	        mSoundPlayer.play();
	        
		} catch ( Exception e ) {
			Log.i ("DictEngine Debug", "mSoundPlayer play error!"+"e=" + e);
			e.printStackTrace();
		} 
	}
	
	/**
	 * Creates the shared player and its parameters if needed, then stops current playback.
	 * Exceptions from stop are printed and ignored, so the method returns true once the player
	 * exists.
	 */
	public static boolean InitMediaPlayer () {
		
		if ( mSoundPlayer == null ) {
			mSoundPlayer = new SoundPlayer();
		}
		if ( mPlayerParam == null ) {
			mPlayerParam = new SoundPlayerParam();
		}
		if ( mSoundPlayer == null ) {
			mPlayerParam = null;
			return false;
		}

		try 
		{
			mSoundPlayer.stop();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Recycles the player and clears both fields. The next DictSpeakHeadWord call creates fresh
	 * ones through InitMediaPlayer.
	 */
	public static void releaseMediaPlayer() {
		
		if ( mSoundPlayer != null) {
			try {
				mSoundPlayer.recycle();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			mSoundPlayer = null;
		}
		if ( mPlayerParam != null ) {
			mPlayerParam = null;
		}
	}
	 
	 /**
	  * Stops playback but keeps the player and its parameters for reuse.
	  */
	 public static void resetMediaPlayer () {
			
			if ( mSoundPlayer != null) {
				try {
					mSoundPlayer.stop();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		}
	 
	/**
	 * Returns the same note picture for every image type.
	 */
	public static  int getOtherDictImage (int nImageType) {
		int nRetImage = 0;
		nRetImage = R.drawable.note_pic;
		return nRetImage;
	}
	
	/**
	 * External storage root with a trailing slash, so a bare file name can be appended directly.
	 */
	public static String getUPDirextpath (Context context)
	{
		
		  return NEnvironment.getExternalStorageDirectory ().getPath () + "/";
	}

	/**
	 * Internal storage root with a trailing slash, built the same way as getUPDirextpath.
	 */
	public static String getSDDirextpath (Context context)
	{
	
		  return NEnvironment.getInternalStorageDirectory ().getPath () + "/";
	}
	
	
	/**
	 * ASCII letters only; accented Latin letters return false.
	 */
	public static boolean CheckEngAlpha (char c) {
		
		return ( (c >= 'a' && c <= 'z')
				 || ( (c >= 'A' && c <= 'Z') ) );
	}
	
	/**
	 * Tests only the main CJK Unified Ideographs block, so extension-block ideographs return
	 * false.
	 */
	public static boolean CheckChnAlpha (char c) {
		return ( (c >= 0x4E00 && c <= 0x9FFF) );

	}
	
	public static boolean CheckNumAplha (char c) {
		
		return ( (c >= '0' && c <= '9') );
	}

    /**
     * Starts nDict up as the main engine, fixes the display to no images and all examples, and
     * returns the explanation text from slot 2. Returns an empty string on any failure. As a side
     * effect the main engine stays on nDict, or on DICT_ID_LMDD for word-building entries.
     */
    public static String getExplainByNewBook(Context context, int nDict, int indexId) {
        String strExplain = "";
        if ( nDict < 141 ) {
	    		
	    	int tempDict = nDict;
	    	
	    	
	    	// For these dictionaries, an engine that is not currently main is destroyed first, so
	    	// the startup below runs against a freshly initialised engine.
	    	if ( nDict == DICT_ID_NEW_TECH || nDict == DICT_ID_ABBR
	    			|| ( nDict == DICT_ID_PUPIL_READWRONG || nDict == DICT_ID_PUPIL_USEWRONGZI || nDict == DICT_ID_PUPIL_USEWRONGCI)) {
	    		
	    		tempDict = DictEngine.DictGetMainEngine();
	    		if ( tempDict != nDict && ( nDict == DICT_ID_NEW_TECH || (nDict == DICT_ID_PUPIL_READWRONG || nDict == DICT_ID_PUPIL_USEWRONGZI || nDict == DICT_ID_PUPIL_USEWRONGCI) || nDict == DICT_ID_ABBR )) {
	    			DictEngine.DictEngineDestroy(nDict,false);
	    		}
	    	}
	    	
	    	if ( DictEngine.DictStartUpMainEngine (context, nDict) == false ) {
			}
	    	else {
	    		// These are global settings in the native engine, so they stay in effect for later
	    		// explain calls made by other code.
	    		DictEngine.DictSetDispImage(IMAGE_DISPLAY_NONE);
	    		DictEngine.DictSetExapMode(DISPLAY_ALL_EXAP);
				
				Object[] explain = DictEngine.DictGetExplainByIndex(indexId);
				
				if (explain != null)
				{
					// 诺亚单词形成转换
					if ( nDict == DICT_ID_ADDENDA_WORD_BUILD ) {
						// For word-building entries, slot 2 holds the entry's index in
						// DICT_ID_LMDD instead of text. A negative index is clamped to 0 before
						// LMDD is started and the entry is read from there.
						int nLmddIndex = parseIntFromObj (explain[2]);
						nLmddIndex = nLmddIndex >= 0 ? nLmddIndex : 0;
	    				int nRet = (DictEngine.DictStartUpMainEngine(context,DICT_ID_LMDD) ? 1 : 0);
	    				if (nRet == 0) {
	    					Log.e ("DictEngine","updateExplain DICT_ID_ADDENDA_WORD_BUILD StartUp error!");
	    					return strExplain;
	    				}
	    				explain = DictEngine.DictGetExplainByIndex(nLmddIndex );
						if (explain == null) {
	    					Log.e ("DictEngine","updateExplain DICT_ID_ADDENDA_WORD_BUILD objExplain error!");
	    					return strExplain;
	    				}
					}
					// For a normal entry, slot 2 is cast to String. If it is null, the default
					// empty string is returned.
					if (explain[2] != null) {
						strExplain = (String) explain[2];
					}
				}
	    	}
        }
        return strExplain;
	}
    
    
    /**
     * Collects the sound records for one entry. For most dictionaries it loads a speech engine and
     * returns a single pair from sound slot 2. For the pupil-character dictionaries it returns one
     * pair per sound. The result is null for ids from 141 up, on startup failure, or when the
     * entry has no explanation.
     */
    public static Object[] DictGetAllSoundInfo (Context context, int nDict, int nIndex) {
	   Object[] mAllMp3Data = null;
    if ( nDict < 141 ) {
	    		
    	// Branch for every dictionary except DICT_ID_PUPIL and the two USEWRONG dictionaries,
    	// which are handled below.
    	if ( nDict != DICT_ID_PUPIL && nDict != DICT_ID_PUPIL_USEWRONGZI && nDict != DICT_ID_PUPIL_USEWRONGCI ) {
    		int nIDSpeak = DICT_ID_SPEAK_WORD;
    		
	    	// The pupil word dictionaries use their own speech engine instead of the general
	    	// word-speech engine.
	    	if ( nDict == DICT_ID_PUPILCI || nDict == DICT_ID_PUPIL_READWRONG ) {
	    		nIDSpeak = DICT_ID_SPEAK_PUPILCI;
	    	}
	    	if ( nDict == DICT_ID_NEW_TECH || nDict == DICT_ID_ABBR
	    			|| nDict == DICT_ID_PUPIL_READWRONG || nDict == DICT_ID_PUPIL_USEWRONGZI || nDict == DICT_ID_PUPIL_USEWRONGCI ) {
		    	int tempDict = DictEngine.DictGetMainEngine();
		    	if ( tempDict != nDict ) {
		    		DictEngine.DictEngineDestroy(nDict,false);
		    	}
	    	}
	    	// The speech engine is started first and the dictionary second, so the dictionary ends
	    	// up as main when the index queries below run. If either startup fails, the method
	    	// returns null.
	    	if ( DictEngine.DictStartUpMainEngine (context, nIDSpeak) == false || DictEngine.DictStartUpMainEngine (context, nDict) == false ) {
	    		
			}
	    	else {
	    		// The explanation is fetched before the sound. A null explanation means the index
	    		// is not valid for this engine, and the method returns null.
	    		Object[] strExp = DictEngine.DictGetExplainByIndex(nIndex);
				if (strExp == null) {
    				return null;
    			}
				
				// Always asks for sound slot 2. If the engine has no sound, the returned array
				// still has two elements, both null.
				Object[] mObjMp3Data = DictEngine.DictGetSoundInfo(2, nIndex);
				mAllMp3Data = new Object[2] ;
				if ( mObjMp3Data != null ) {
					
					mAllMp3Data[0] = mObjMp3Data[0];
					mAllMp3Data[1] = mObjMp3Data[1];
				}
	    	}
    	}
    	else 
        {
    		// The two USEWRONG dictionaries need the pupil word-speech engine; if it fails to
    		// start the method returns null. DICT_ID_PUPIL skips this step.
    		if ( ( nDict == DICT_ID_PUPIL_USEWRONGZI
    				|| nDict == DICT_ID_PUPIL_USEWRONGCI) 
    				&& DictEngine.DictStartUpMainEngine (context, DICT_ID_SPEAK_PUPILCI) == false  
    				) {
    			return null;
    		}
    		if ( nDict == DICT_ID_PUPIL_READWRONG || nDict == DICT_ID_PUPIL_USEWRONGZI || nDict == DICT_ID_PUPIL_USEWRONGCI ) {
		    	int tempDict = DictEngine.DictGetMainEngine();
		    	if ( tempDict != nDict ) {
		    		DictEngine.DictEngineDestroy(nDict,false);
		    	}
    		}
	    	if ( DictEngine.DictStartUpMainEngine (context, nDict) == false ) { 
			}
	    	else {
	    		
	    		Object[] strExp = DictEngine.DictGetExplainByIndex(nIndex);
				if (strExp == null) {
    				return null;
    			}
				
				// The array holds one pair per sound. For example, a count of 3 gives 6 slots,
				// with slots 1 to 3 copied into indexes 0 and 1, 2 and 3, and 4 and 5. A missing
				// record leaves its pair null.
				int nTotalCountSound = DictEngine.DictGetSoundCount(nIndex);
				mAllMp3Data = new Object[2 * nTotalCountSound] ;
				
				for (int i = 0; i < nTotalCountSound; i++) {
					Object[] mObjMp3Data = DictEngine.DictGetSoundInfo(i+1, nIndex);
					if ( mObjMp3Data != null ) {
						mAllMp3Data[2* i] = mObjMp3Data[0];
						mAllMp3Data[2 * i + 1] = mObjMp3Data[1];
					}
				}
	    	}
        }
	}	
    return mAllMp3Data;
    }
    
    /**
     * Looks up sound data through the word-speech engine and then puts the previous main engine
     * back. If that engine cannot be started, it returns null and the main engine may already have
     * changed.
     */
    public static Object[] DictSchSoundData(Context context, Object object) {
    		boolean bSpeakEngin = false;
	   		// The main engine is saved before switching, because the sound query below reads from
	   		// whichever engine is main.
	   		int nOldDictID = DictEngine.DictGetMainEngine();
	   		// An already loaded speech engine is reused through a switch; only when the switch
	   		// fails is it initialised from scratch.
	   		bSpeakEngin = DictEngine.DictMainEngineChange (DICT_ID_SPEAK_WORD);
	   		
	   		if (bSpeakEngin == false) {
	   			if (!DictEngine.DictEngineInit(context,DICT_ID_SPEAK_WORD)) {
		   			Log.e("DictEngine Debug", "DICT_ID_SPEAK_WORD StartUp error!");
		   			return null;
		   		}
	   		}
	   		Object[] objData = DictEngine.DictGetSoundInfo(object);
	   		// With no earlier main engine, the speech engine is fully destroyed with the all flag
	   		// set.
	   		if (nOldDictID == -1) {
	   			DictEngine.DictEngineDestroy (DICT_ID_SPEAK_WORD, true);
	   		}
	   		else {
	    		// A speech engine that this call had to initialise is destroyed again, and the old
	    		// main engine is started back up through the usual startup path, which may show a
	    		// toast if it fails.
	    		if ( bSpeakEngin == false ) {
	    			DictEngine.DictEngineDestroy (DICT_ID_SPEAK_WORD, false);
	    		}
    			DictEngine.DictStartUpMainEngine (context, nOldDictID);
	   		}
    	return objData;
    }

    
    /**
     * Maps a file name to a dictionary id and an activity. It returns an explicit intent only if
     * the file exists under that dictionary's configured directory; otherwise it returns null.
     */
    public  static Intent EntryDictByFile(Context context, String mFileName) {
    	Intent intent = null;
    	
    	if (mFileName == null) {
    		return null;
    	}
   		String packageName = null;
   		String className = null;

   		int dictId=-1;
   		
   		if (("").equals(mFileName)) {
   			dictId = DictEngine.DICT_ID_NEW_TECH;
   			packageName = "com.dortevio.earlyedu.techdict";
   			className = "com.dortevio.earlyedu.techdict.TechDictActivity";
   		}
   		else if (("").equals(mFileName)) {
   			dictId = DictEngine.DICT_ID_CARTOON;
   			packageName = "";
   			className = "com.dortevio.earlyedu.dmdict.DMDictActivity";
   		}
   		else if (("").equals(mFileName)) {
   			dictId = DictEngine.DICT_ID_ABBR;
   			packageName = "com.dortevio.earlyedu.abbrdict";
   			className = "com.dortevio.earlyedu.abbrdict.AbbrDictActivity";
   		}
   		else if (("").equals(mFileName)) {
   			dictId = DictEngine.DICT_ID_GRADE;
   			packageName = "";
   			className = "com.dortevio.earlyedu.fjdict.FJDictActivity";
   		}
   		else if (("").equals(mFileName)) {
   			dictId = DictEngine.DICT_ID_DMTJ;
   			packageName = "";
   			className = "";
   		}
   		else if (mFileName.endsWith("")) {
   			// A file is treated as a DICT_ID_NET_CE dictionary only when the engine returns -1 for
   			// it as a DICT_ID_OXFORD file.
   			if ( DictEngine.DictGetDictIDByFile (DICT_ID_OXFORD, DictEngine.GetStringByteWithEncoding (mFileName,"UTF-8")) == -1 ) {
   				dictId = DictEngine.DICT_ID_NET_CE;
    			packageName = "com.dortevio.earlyedu.netdict";
    			className = "com.dortevio.earlyedu.netdict.NetDictActivity";
    		}    		
    	}
    	
    	if (dictId == -1) {
    		return null;
    	}
		// The DictInfo entry supplies the directory resource, and for every id except NET_CE it
		// also supplies the file-name resource.
		DictInfoST  dictInfoST = (DictInfoST) DictInfo.getInfoST(dictId);
		
		String sName = null;
		// For DICT_ID_NET_CE the caller's file name is used as given, and the full path is passed
		// to the activity as the name_dict extra.
		if (dictId == DictEngine.DICT_ID_NET_CE) {
			sName = mFileName;
		}
		else {
			sName = context.getString(dictInfoST.nFileNameID);
		}
		String dName = context.getString(dictInfoST.nFilePathID);
		String fName = dName + sName;
    	// The intent is created only when the file exists at the computed path.
    	File file = new File(fName);
    	if (file.exists()) {
        	intent = new Intent();
        	if (dictId == DictEngine.DICT_ID_NET_CE) {
        		intent.putExtra("name_dict", fName);
        	}
        	intent.setClassName(packageName, className);
    	}
    	
    	return intent;
	}

}
