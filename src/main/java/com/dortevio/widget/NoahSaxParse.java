/*
 * Parses a search configuration XML with SAX and keeps the results in static fields that the whole
 * process shares. init() reads /nlsp/sysconf/search.xml. During the parse the handler tracks the
 * current tag and a mode: a SEARCH or LANG start tag sets the mode and NAME text refines it. Each
 * text chunk then goes to the store that matches, with RULE texts going to the word, sentence or
 * encyclopedia rule and VALUE texts going to the language list. checkInitFlag() reports whether
 * the last init() filled all four.
 */
package com.dortevio.widget;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NoahSaxParse extends DefaultHandler {
	private String mLogTitle = "NoahSaxParse";

	public static final String XML_TAB_KEYWORD		= "{KEYWORD}";
	public static final String XML_TAB_LANGUAGE		= "{LOOP LANGUAGES 0-10}";
	
	private static boolean bInitFlag = false;
	private static String DICT_XML_WORD = new String();
	private static String DICT_XML_SENT = new String();
	private static String DICT_XML_BAIKE = new String();
	private static ArrayList<String> DICT_XML_LANG = new ArrayList<String>();
	/**
	 * The two slots are filled in turn: the first word RULE goes to slot 0, the second to slot 1,
	 * and a third overwrites slot 0.
	 */
	private static String[] WORD_ARRAY = new String[2];
	private static String[] SENT_ARRAY = new String[2];
	/**
	 * Belongs to each handler instance, so every parse starts filling at slot 0.
	 */
	private int wordTagCount = 0;
	private int sentTagCount = 0;
	
	private final int XML_NONE = 0;//什么都没有
	private final int XML_SEARCH = 1;
	private final int XML_SEARCH_WORD = 2;
	private final int XML_SEARCH_SENT = 3;
	private final int XML_SEARCH_BAIKE = 4;
	private final int XML_LANGUAGE = 6;
	
	private String mXmlTag = null;//记录搜索tag
	private int mXmlType = XML_NONE;//记录搜索tag的属性type
	/**
	 * Stays -1 until this handler reads its first ID. That first ID clears the static language
	 * list, so a new parse replaces the old entries instead of adding to them.
	 */
	private int mLangID = -1;
	
	// 不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
		// Every external entity resolves to empty input, so the parser fetches nothing for it.
		return new InputSource(new StringReader(""));
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		Log.i(mLogTitle, "startElement");
		// Every start tag is recorded, but only SEARCH and LANG change the mode; child tags such
		// as NAME, RULE, ID and VALUE keep it.
		mXmlTag = qName;
		if (qName.equals("SEARCH")) {
			mXmlType = XML_SEARCH;
		} else if (qName.equals("LANG")) {
			mXmlType = XML_LANGUAGE;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		Log.i(mLogTitle, "endElement");
		if (qName.equals("SEARCH") || qName.equals("LANG")) {
			mXmlType = XML_NONE;
		}
		// Clearing the tag at each end tag stops whitespace between elements from being read as
		// NAME, RULE, ID or VALUE content.
		mXmlTag = "";
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		Log.i(mLogTitle, "characters");
		if (mXmlType == XML_SEARCH || mXmlType == XML_SEARCH_WORD
				|| mXmlType == XML_SEARCH_SENT || mXmlType == XML_SEARCH_BAIKE) {
			//处理search
			if (mXmlTag.equals("NAME")) {
				mXmlTag = new String(ch, start, length);
				if (mXmlTag.equals("搜词")) {
					mXmlType = XML_SEARCH_WORD;
				} else if (mXmlTag.equals("搜句")) {
					mXmlType = XML_SEARCH_SENT;
				} else if (mXmlTag.equals("百度百科")) {
					mXmlType = XML_SEARCH_BAIKE;
				}
			} else if (mXmlTag.equals("RULE")) {
				mXmlTag = new String(ch, start, length);
				if (mXmlType == XML_SEARCH_WORD) {
					// The file writes "&" as "|and|", so "q=1|and|r=2" is stored as "q=1&r=2".
					DICT_XML_WORD = mXmlTag.replace("|and|", "&");
					WORD_ARRAY[wordTagCount] = DICT_XML_WORD;
					if (wordTagCount < 1) {
						wordTagCount += 1;
					} else {
						wordTagCount = 0;
					}
				} else if (mXmlType == XML_SEARCH_SENT) {
					DICT_XML_SENT = mXmlTag.replace("|and|", "&");
					SENT_ARRAY[sentTagCount] = DICT_XML_SENT;
					if (sentTagCount < 1) {
						sentTagCount += 1;
					} else {
						sentTagCount = 0;
					}
				} else if (mXmlType == XML_SEARCH_BAIKE) {
					DICT_XML_BAIKE = mXmlTag.replace("|and|", "&");
				}
			}
		} else if (mXmlType == XML_LANGUAGE) {
			//处理language
			if (mXmlTag.equals("ID")) {
				mXmlTag = new String(ch, start, length);
				if (mLangID == -1) {
					DICT_XML_LANG.clear();
				}
				// A non-numeric ID throws NumberFormatException out of parse, and init() catches
				// it and leaves the flag false. The ID is never used as an index, and VALUE texts
				// are added in document order.
				mLangID = Integer.valueOf(mXmlTag);
			} else if (mXmlTag.equals("VALUE")) {
				DICT_XML_LANG.add(new String(ch, start, length));
			}
		}
	}

	public void start (InputStream xmlStream) throws Exception { 
		SAXParserFactory factory = SAXParserFactory.newInstance(); 
		SAXParser parser = factory.newSAXParser();
		// Parsing runs with a new handler rather than this one, so the results reach callers only
		// through the static fields.
		NoahSaxParse handler = new NoahSaxParse(); 
		parser.parse(xmlStream, handler); 
	}
	
	public static void init() {
		// The flag is cleared first so that a missing file or a failed parse reports not ready.
		// Rules stored by an earlier parse stay in the static fields.
		bInitFlag = false;
		NoahSaxParse parseService = new NoahSaxParse();
		File file = new File("/nlsp/sysconf/search.xml");
		if (file.exists() == false) {
			return;
		}
		
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			parseService.start(inputStream);
			
			//检查数据状态
			if (DICT_XML_LANG.size() > 0 
					&& DICT_XML_WORD.length() > 0
					&& DICT_XML_SENT.length() > 0
					&& DICT_XML_BAIKE.length() > 0) {
				bInitFlag = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException. An empty slot
	 * falls back to slot 0, which is null if no word rule was read.
	 */
	public static String getXmlWord(int index) {
		if (WORD_ARRAY[index] != null) {
			return WORD_ARRAY[index];
		}
		return WORD_ARRAY[0];
	}
	
	public static String getXmlSent(int index) {
		if (SENT_ARRAY[index] != null) {
			return SENT_ARRAY[index];
		}
		return SENT_ARRAY[0];
	}
	
	public static String getXmlBaike() {
		return DICT_XML_BAIKE;
	}
	
	public static boolean checkInitFlag() {
		return bInitFlag;
	}
}
