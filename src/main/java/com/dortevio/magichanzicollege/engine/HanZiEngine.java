/*
 * Exposes a native hanzi library through static native methods and adds three Java helpers built
 * on its lookups. The library is loaded once when the class initializes. The natives cover
 * checking and initializing from a package path, fetching character and term lists, searching for
 * one character, a polyphone or a character-plus-pinyin keyword, and paging grouped lists. Results
 * come back in the nested record classes, whose public fields the native side fills. The helpers
 * choose which lookup to call: the batch search falls back from the keyword lookup to the first
 * character, and the keyword check chooses by string length.
 */
package com.dortevio.magichanzicollege.engine;

import java.io.Serializable;
import java.util.ArrayList;

public class HanZiEngine
{
	private static final int HANZICOUNTPERGROUP = 30;
	private static final int HANZICOUNTPERSCREEN = 10;
	
	static 
	{
		try 
		{
			// A load failure is printed, and the class still initializes; the first native
			// call throws UnsatisfiedLinkError.
			System.loadLibrary("magichanzicollege");
		} 
		catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Non-static inner class, so creating one from Java needs an enclosing HanZiEngine instance;
	 * related terms are held as an array of TermsAttribute records.
	 */
	public class HanZiAttribute implements Serializable
	{		
		public String strHanZi;
		public String strHanZi_PinYin;
		public String strHanZi_SplitPinYin;		
		public String strHanZi_Struct;
		public String strHanZi_Bushou;
		public String strHanZi_Bihua;
		public String strHanZi_Explain;
		public String strHanZi_Phrase;
		public String strHanZi_SynAnt;
		public String strHanZi_Synonymy;
		public String strHanZi_Antonymy;
		public String strHanZi_Analysis;
		public byte[] hanzi_PinYin_Sound;
		public byte[] hanzi_Picture;
		public int hanzi_Flash_Addr;
		public int hanzi_Flash_RelateAddr;
		public int hanzi_Flash_Len;	
		public byte[] hanzi_SplitPinYin_Sound;
		public TermsAttribute[] hanzi_RelateTerms;
	}
	
	public class TermsAttribute implements Serializable
	{
		public String strTerms;
		public String strTerms_PinYin;
		public byte[] terms_PinYin_Sound;
	}
	
	public class BriefHanZiAttribute
	{
		public String strHanZi;
		public String strHanZi_PinYin;
		public String strHanZi_SplitPinYin;
		public byte[] hanzi_SplitPinYin_Sound;
	}
	
	public class SearchHanZiAttribute
	{
		public String strHanZi;
		public String strHanZi_PinYin;
	}
	
	public static native boolean initHanZiEngine(String strHzFile);	
	public static native void destoryHanZiEngine();	
	public static native boolean isValidPackage(String strHzFile);	
	public static native ArrayList<HanZiAttribute> getHanZiList(int initial);
    public static native ArrayList<TermsAttribute> getTermsList(int initial);	
	public static native HanZiAttribute searchHanZi(String strHanZi);
	public static native ArrayList<HanZiAttribute> searchPolyphone(String strHanZi);
	public static native HanZiAttribute searchHanZiPinYin(String strKeyWord);
	public static native TermsAttribute searchTerms(String strTerms);
	
	public static native int getGradeHanZiCount(int initial);
    public static native ArrayList<HanZiAttribute> getGroupHanZiList(int initial, int index, boolean append);
    public static native ArrayList<HanZiAttribute> getGroupCountHanZiList(int initial, int index, int start, int count, boolean append);
    public static native ArrayList<BriefHanZiAttribute> getBriefGroupHanZiList(int initial, int index, boolean append);
    
	public static native ArrayList<SearchHanZiAttribute> getSearchHanZiList(int pageNo);

    /**
     * Output keeps the input's order and size. Each string is first tried as a
     * character-plus-pinyin keyword, and on null only its first character is searched, e.g. a miss
     * on "好hao" retries with "好". A result that is still null is added as null. An empty string
     * makes substring throw StringIndexOutOfBoundsException.
     */
    public static ArrayList<HanZiAttribute> getSearchHanZiList(ArrayList<String> strHanZiList)
    {
    	ArrayList<HanZiAttribute> strHanZiAttributeList = new ArrayList<HanZiAttribute>();
    	
    	for (int i = 0; i < strHanZiList.size(); i++)
    	{
    		String str = strHanZiList.get(i);
    		HanZiAttribute hzb = searchHanZiPinYin(str);
    		if(hzb == null)
    		{
    			String strKeyWord = str.substring(0,1);
    			hzb = searchHanZi(strKeyWord);
    		}
    		strHanZiAttributeList.add(hzb);    		
    	}
    	
    	return strHanZiAttributeList;
    }
    
    public static HanZiAttribute searchHanZiPinYin(String strHanZi, String strHanZiPinYin)
    {
    	// Both parts are trimmed and then joined with no separator, so ("好 ", " hao") becomes
    	// "好hao"; a null argument throws NullPointerException.
    	String strKeyWord = strHanZi.trim() + strHanZiPinYin.trim();
    	return HanZiEngine.searchHanZiPinYin(strKeyWord);
    }
    
    public static boolean searchKeyWord(String strHanZi)
    {
    	HanZiAttribute hab = null;
		// Strings longer than one char go to the keyword search, and one char or an empty string
		// goes to the single-character search. Length counts UTF-16 units, so a supplementary
		// character (length 2) takes the keyword path. A null string throws NullPointerException.
		if(strHanZi.length() > 1)
		{
			hab = searchHanZiPinYin(strHanZi);
		}else
		{
			hab = searchHanZi(strHanZi);
		}
		
		if(hab != null)
		{
			return true;
		}
		else
		{
			return false;
		}

    }
    
    
}
