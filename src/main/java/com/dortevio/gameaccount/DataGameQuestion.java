/*
 * Serializable question record with text fields, option keys, question and option sounds, and
 * study data. set copies another instance through the setters. Those setters copy the option-key
 * array and any byte-array sound and clone both option maps, so the two objects share no
 * containers while strings and map values stay shared. release empties both maps without touching
 * a source they were cloned from.
 */
package com.dortevio.gameaccount;

import com.dortevio.gameplatform.GameConstant;

import java.io.Serializable;
import java.util.HashMap;

public class DataGameQuestion implements Serializable   {
    
	private static final long serialVersionUID = -1366565713963638063L;
    public String subject;
    public int index;
    public int type;
    public String strRule;
    public String question;
    public String answer;
    public String yourAnswer;
    public String dispAnswer;
    public String kws;
    public int numOption;
    public String[] strAryOptKey;

    
    /**
     * Holds either a String or a byte array, the two types setQuesSound accepts.
     */
    public Object quesSound;
    
    public HashMap<String, Object> mHaspOption = null;
    public HashMap<String, Object> mHaspOptSound = null;
  

    /**
     * Starts at -1, the value of Constant.STUDY_TYPE_NULL, until a study type is set.
     */
    public int studyType = -1;
    public String strStudyWord;
    public String strIdiom;
    public String analysis;
    public int grade=0;
   
    public DataGameQuestion() {
    	mHaspOption = new HashMap<String, Object>();
    	mHaspOptSound = new HashMap<String, Object>();
    }
    
    /**
     * Copies every field except index and type, which keep this object's values. The source must
     * have a non-null strAryOptKey and both maps, or the copy throws NullPointerException part way
     * with earlier fields already overwritten. A null or empty source sound leaves this object's
     * old sound in place.
     */
    public void set(DataGameQuestion dataSrc) {
        setSubject(dataSrc.subject);
        setRule(dataSrc.strRule);
        setQuestion(dataSrc.question);
        setAnswer(dataSrc.answer);         
        setYourAnswer(dataSrc.yourAnswer);
        setDispAnswer(dataSrc.dispAnswer);             
        setKws(dataSrc.kws);

        setOptionNum(dataSrc.numOption);
        setOptionKeyArray(dataSrc.strAryOptKey);
        setQuesSound(dataSrc.quesSound);
        setOptionItem(dataSrc.mHaspOption);
        setOptionSoundItem(dataSrc.mHaspOptSound);

        setStudyType(dataSrc.studyType);
        setStudyWord(dataSrc.strStudyWord);
        setIdiom(dataSrc.strIdiom);
        setAnalysis(dataSrc.analysis);
        setGrade(dataSrc.grade);
    }

    public void release() {
        mHaspOption.clear();
        mHaspOptSound.clear();
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Maps the GameConstant subject codes to names, e.g. 9 gives "encyclopedia"; any other code,
     * including SUBJECT_UNKNOWN, leaves subject unchanged.
     */
    public void setSubject(int subject) {
        switch (subject) {
        case GameConstant.SUBJECT_CHINESE:
            this.subject = "chinese";
            break;
        case GameConstant.SUBJECT_MATH:
            this.subject = "math";
            break;
        case GameConstant.SUBJECT_ENGLISH:
            this.subject = "english";
            break;       
        case GameConstant.SUBJECT_ENCYCLOPEDIA:
            this.subject = "encyclopedia";
            break;
        }                    
    }

    public void setIndex(int index) {
        this.index = index;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    public void setRule(String strRule) {
        this.strRule = strRule;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
    
    public void setAnswer(String answer) {
        this.answer = answer;
    }
    
    public void setYourAnswer(String yourAnswer) {
        this.yourAnswer = yourAnswer;
    }
    
    public void setDispAnswer(String dispAnswer) {
        this.dispAnswer = dispAnswer;
    }
    
    public void setKws(String kws) {
        this.kws = kws;
    }
  
    public void setOptionNum(int numOption) {
        this.numOption = numOption;
    }
    /**
     * Builds a new array and copies each element, so later changes to the caller's array don't
     * reach this object; a null array throws NullPointerException.
     */
    public void setOptionKeyArray(String[] array)
    {
    	strAryOptKey = new String[array.length];
    	for(int i =0;i<array.length;i++)
    	{
    		this.strAryOptKey[i] = array[i];
    	}
    }
    
    /**
     * A String is stored as is; a non-empty byte array is copied into a new array of the same
     * length. Null, an empty byte array or any other type leaves the current value unchanged.
     */
    public void setQuesSound(Object obj) {
    	if(obj != null)
    	{
    		if(obj instanceof String){    		
        		this.quesSound = (String)obj;
        	}else if(obj instanceof byte[]){
        		byte[] tmp = (byte[])obj;
        		if((tmp != null) && (tmp.length > 0) ){
        			quesSound = new byte[tmp.length];
        			if(quesSound != null){
        				System.arraycopy(tmp, 0, quesSound, 0, tmp.length);
        			}	
        		}
        	}
    	}
    	
    }    
    
    /**
     * HashMap.clone makes a new map holding the same key and value objects, so later puts or
     * removes on either map don't affect the other, but changes inside a value do; a null map
     * throws NullPointerException.
     */
    public void setOptionItem(HashMap<String, Object> mHaspOption) {
        this.mHaspOption = (HashMap<String, Object>)mHaspOption.clone();
    }
    public void setOptionSoundItem(HashMap<String, Object> mHaspOptSound)
    {
    	this.mHaspOptSound = (HashMap<String, Object>)mHaspOptSound.clone();
    }


    public void setStudyType(int studyType) {
        this.studyType = studyType;
    }
    public void setStudyWord(String strStudyWord) {
        this.strStudyWord = strStudyWord;
    }
    public void setIdiom(String strIdiom) {
        this.strIdiom = strIdiom;        
    }    
    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }
    public void setGrade(int grade) {
        this.grade = grade;        
    }    
}
