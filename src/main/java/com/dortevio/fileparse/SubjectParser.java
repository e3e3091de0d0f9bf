/*
 * Keeps the source string passed to its constructor in a private field.
 */
package com.dortevio.fileparse;

public class SubjectParser {
	private String mSource = null;
	
	public SubjectParser(String source){
		mSource = source;
		
	}
	
	private void analyzeSubject(byte[] buf, int len){
		
		
		
	}

}
