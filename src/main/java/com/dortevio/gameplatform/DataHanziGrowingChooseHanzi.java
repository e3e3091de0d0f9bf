/*
 * Serializable holder of a sound byte array, stem text, a choice array and an answer. Setters keep
 * the caller's arrays without copying, so later changes through either reference show in both.
 * toString reports the sound's length rather than its bytes.
 */
package com.dortevio.gameplatform;

import java.io.Serializable;

public class DataHanziGrowingChooseHanzi implements Serializable {

	
	private static final long serialVersionUID = -5892716829015622596L;
	private byte[] sound;
	private String strStem;
	private String strChoice[];
	private String strAnswer;
	
	public void setSound(byte[] sound){
		this.sound = sound;
	}
	
	public byte[] getSound(){
		return sound;
	}
	
	public void setStem(String strStem){
		this.strStem = strStem;
	}
	
	public String getStem(){
		return strStem;
	}
	
	public void setChoice(final String strChoice[]){
		this.strChoice = strChoice;
	}
	
	public String[] getChoice(){
		return strChoice;
	}
	
	public void setAnswer(final String strAnswer){
		this.strAnswer = strAnswer;
	}
	
	public String getAnswer(){
		return strAnswer;
	}
	
	@Override
	public String toString(){
		// For a 3-byte sound, stem x, choices {y} and answer z this builds:
		// DataHanziGrowingChooseHanzi : sound.length = 3 , strStem = [x] , strChoice = {
		// strChoice[0] = [y] , } , strAnswer = [z]
		String str =  "DataHanziGrowingChooseHanzi : ";
		
		if (sound == null){
			str += " sound == null, ";
		}else{
			str += "sound.length = " + sound.length + " , ";
		}
		
		str += "strStem = [" + strStem + "] , strChoice = { " ;
		
		// A null strChoice array lists no choices.
		for (int i = 0; strChoice != null && i< strChoice.length;i++){
			str += "strChoice["+i+"] = [" + strChoice[i] + "] ,";
		}
		
		str += " } , strAnswer = [" + strAnswer + "]";
		
		return str;
	}

}
