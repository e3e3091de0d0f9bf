/*
 * Bridges a native engine loaded from mesr-jni: callers drive it through the MESR native methods,
 * and the native side reports events by calling onNativeCodeMessage with one of the MESR_MSG
 * codes. On a result event the object pulls an XML string with MESRGetResult and parses it into
 * mResultArray, using the recognition parser when evaltype is 0 and the evaluation parser
 * otherwise. The engine-stop event sets bEvalStatus, so a caller can poll getEvalStatus and then
 * read getEvalResult. setEvalType clears both status and result, so it belongs before each new
 * run.
 */
package com.valvobex;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ValvoBex {
	static final String TAG = "NPBlos ValvoBex";
    static{
    	Log.d(TAG,"-----load lib start---------");
        // A failed load is not caught, so ValvoBex cannot be initialized and every use of the class
        // throws.
        System.loadLibrary("mesr-jni");
        Log.d(TAG,"-----load lib end---------");
    }
    /**
     * Event codes that native code passes as iMsg; they must match the values the native side
     * sends, or events fall through to the default branch.
     */
    static public final int MESR_MSG_GETRESULT = 0x0001;
    static public final int MESR_MSG_SPEECHTOOSHORT = 0x0002;
    static public final int MESR_MSG_NOSPEECH = 0x0003;
    static public final int MESR_MSG_STARTPOINTDETECTED = 0x0004;
    static public final int MESR_MSG_ENDPOINTDETECTED = 0x0005;
    static public final int MESR_MSG_REJECTION = 0x0006;
    static public final int MESR_MSG_NOISEENERGY = 0x0007;
    static public final int MESR_MSG_EXCEPTION = 0x0008;
    static public final int MESR_MSG_ENGINESTART = 0x0009;
    static public final int MESR_MSG_ENGINESTOP = 0x000A;
    static public final int MESR_MSG_VOICESTART = 0x000B;
    static public final int MESR_MSG_VOICESTOP = 0x000C;
    
    /**
     * Chooses the parser in onNativeCodeMessage: 0 selects ParseRecXMLResult, and any other value
     * selects ParseEvaXMLResult.
     */
    private int evaltype = 0;
    /**
     * Becomes true on the engine-stop event or through setEvalStatus, and is reset to false by the
     * constructor and setEvalType.
     */
    private boolean bEvalStatus = false;

    /**
     * Null until a result event arrives, and null again afterwards if that result fails to parse.
     */
    ArrayList<String> mResultArray = null;
    
    public  ValvoBex () { 
    	evaltype = 0;
    	bEvalStatus = false;
    	mResultArray = null;
    }
    
    /**
     * Resets status and result together, so a reader cannot pick up values left over from a
     * previous run under the new type.
     */
    public void setEvalType(int type){
    	evaltype = type;
    	bEvalStatus = false;
    	mResultArray = null;
    }
    
	public boolean getEvalStatus(){
		return bEvalStatus;
	}
    
    public void setEvalStatus(boolean b){
    	bEvalStatus = b;
    }
    
    public ArrayList<String> getEvalResult(){
       return mResultArray;
    }
    
    public native int MESRInit(String []engineType,String initcap);
	public native int MESRExit();
    public native int MESRStart(String []engineType, String grammar,String type);
    public native int MESRSendData(byte[]data,int size);
    public native String MESRGetResult();
    public native int MESRSetGrammarOneByOne(String engineType,String grammar);
    public native int MESRStop();

    //Called from native code with engine events; always returns true
    public boolean onNativeCodeMessage(int iMsg,int wParam,int lParam)
    {
    	String ret;
        switch (iMsg)
        {
		// Each result event replaces mResultArray, so only the latest parse is kept, and a failed
		// parse leaves it null.
		case MESR_MSG_GETRESULT:{
			// Get result
			ret = this.MESRGetResult();
			if(evaltype == 0){
				// recognize parse
				mResultArray = ParseRecXMLResult(ret);
			}else{
			    // evaluation parse
			    mResultArray = ParseEvaXMLResult(ret);
			}
			break;
			}
        case MESR_MSG_SPEECHTOOSHORT:{
        	Log.d(TAG,"MSR_EVENT_SPEECHTOOSHORT");
        	break;
        }
        case MESR_MSG_NOSPEECH:{
        	Log.d(TAG,"MSR_EVENT_NOSPEECH");
        	break;
        }
        case MESR_MSG_STARTPOINTDETECTED:{
        	Log.d(TAG,"MSR_EVENT_STARTPOINTDETECTED");
        	break;
        }
        case MESR_MSG_ENDPOINTDETECTED:{
        	Log.d(TAG,"MSR_EVENT_ENDPOINTDETECTED");
        	break;
        }
        case MESR_MSG_REJECTION:{
        	Log.d(TAG,"MSR_EVENT_REJECTION");
        	break;
        }
        case MESR_MSG_NOISEENERGY:{
        	Log.d(TAG,"MSR_EVENT_NOISEENERGY");
        	break;
        }
        case MESR_MSG_EXCEPTION:{
        	Log.d(TAG,"MSR_EVENT_EXCEPTION");
        	break;
        }
        case MESR_MSG_ENGINESTART:{
        	Log.d(TAG,"MSR_EVENT_ENGINESTART");
        	break;
        }
        case MESR_MSG_ENGINESTOP:{
        	Log.d(TAG,"MSR_EVENT_ENGINESTOP");
        	// The only event that changes state besides the result event; callers polling
        	// getEvalStatus see completion here.
        	bEvalStatus = true;
        	break;
        }
        case MESR_MSG_VOICESTART:{
        	Log.d(TAG,"MSR_EVENT_VOICESTART");
        	break;
        }
        case MESR_MSG_VOICESTOP:{
        	Log.d(TAG,"MSR_EVENT_VOICESTOP");
        	break;
        }
        default:
        	break;
        }
        // The return value does not depend on iMsg, so native code cannot tell handled events from
        // unknown ones.
        return true;
    }
    
    /**
     * Returns sentence, total score, word count, then a name and score per word; two words give 3
     * + 2*2 = 7 entries. Null on parse failure, when one of these has no text or when the sentence
     * ends in "0".
     */
    public static ArrayList<String> ParseEvaXMLResult(String xmlStr)
    {
	   StringReader sr = new StringReader(xmlStr);
	   InputSource is = new InputSource(sr);
	   DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	   DocumentBuilder db = null;
	   Document doc = null;

	   // A failed setFeature is only printed, and parsing goes on with the factory defaults.
	   try {
		  // keep external entities and DTDs out of the parsed result
		  dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	   } catch (ParserConfigurationException e) {
		  e.printStackTrace();
	   }
	   
	   // Any parse error returns null, so the caller's mResultArray becomes null.
	   try {
		  db = dbf.newDocumentBuilder();
		  doc = db.parse(is);
	   } catch (ParserConfigurationException e) {
		  e.printStackTrace();
		  return null;
	   }catch (SAXException e) {
	      e.printStackTrace();
	      return null;
	   }catch (IOException e) {
		  e.printStackTrace();
		  return null;
	   }

	   //get root
	   Element root = doc.getDocumentElement();
	   ArrayList<String> rstList = new ArrayList<String>();
	   int wordNum = 0;
	   // A missing node or an element without a text child raises NullPointerException, which
	   // turns the whole result into null instead of a partial list.
	   try {
			System.out.println("\n=================ffffff=====================");
			NodeList nodes = root.getChildNodes();
			System.out.println("\n=================ffffff 00=====================");
			// Indexes 1 and 3 assume whitespace text nodes sit between the root's elements: for
			// "<r>\n<a>x</a>\n<b>y</b>\n</r>" the children are text, a, text, b, text, so item(1)
			// is a and item(3) is b.
			Node sen = nodes.item(1);
			String strSen = sen.getFirstChild().getNodeValue();
			// A sentence text such as "abc0" yields null here, before the score is read.
			if(strSen.endsWith("0"))
				return null;
			Node sentag = nodes.item(3);
			String strTotalScore = sentag.getFirstChild().getNodeValue();
			// Finds wordName elements at any depth below the root, in document order.
			NodeList words = root.getElementsByTagName("wordName");
			wordNum = words.getLength();
			String strNum = Integer.toString(wordNum);
			System.out.println("Word Num ="+strNum);
			rstList.add(strSen);
			rstList.add(strTotalScore);
			rstList.add(strNum);
		    for (int i = 0; i < wordNum; i++) {
			      Node wordName =  words.item(i);
			      // Two steps forward skip the whitespace text node between a wordName and the
			      // element after it, which is taken as its score.
			      Node wordScore = wordName.getNextSibling().getNextSibling();
			      String strWordName = wordName.getFirstChild().getNodeValue();
			      String strWordScore = wordScore.getFirstChild().getNodeValue();
			      rstList.add(strWordName);
			      rstList.add(strWordScore);
			}
	  } catch (NullPointerException e) {
		   e.printStackTrace();
		   return null;
	  } 
	   
      System.out.println("=================ggggg=====================\n");
      return rstList;
    }
    	
    
    /**
     * Returns the text of each element child of the root, in order; null if the XML cannot be
     * parsed or a child has no text.
     */
    public static ArrayList<String> ParseRecXMLResult(String xmlStr)
    {
	   StringReader sr = new StringReader(xmlStr);
	   InputSource is = new InputSource(sr);
	   DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	   DocumentBuilder db = null;
	   Document doc = null;

	   try {
		  // keep external entities and DTDs out of the parsed result
		  dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	   } catch (ParserConfigurationException e) {
		  e.printStackTrace();
	   }
	   
	   try {
		  db = dbf.newDocumentBuilder();
		  doc = db.parse(is);
	   } catch (ParserConfigurationException e) {
		  e.printStackTrace();
		  return null;
	   }catch (SAXException e) {
	      e.printStackTrace();
	      return null;
	   }catch (IOException e) {
		  e.printStackTrace();
		  return null;
	   }

	   //get root
	   Element root = doc.getDocumentElement();
	   NodeList nodes = root.getChildNodes();
	   ArrayList<String> rstList = new ArrayList<String>();
	   System.out.println("\n======================================");
	   try {
		   // Reads only odd indices, which assumes whitespace text and elements alternate: with 5
		   // children (text, a, text, b, text), ilength is 4 and i takes 1 and 3.
		   int ilength = nodes.getLength()-1;
           Node node = null;
           String  strWord = null;
           for (int i = 1; i < ilength; i=i+2) {
               node = nodes.item(i);
               // An element with no child throws NullPointerException here, and the method returns
               // null.
               strWord = node.getFirstChild().getNodeValue();
               rstList.add(strWord);
           }
       } catch (NullPointerException e) {
    	   e.printStackTrace();
    	   return null;
  	  } 
      System.out.println("======================================\n");
      return rstList;
     }
}
