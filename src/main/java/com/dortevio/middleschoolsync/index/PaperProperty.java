/*
 * Holds a paper's descriptive attributes, filled either one by one through setters or all at once
 * from a byte record. The byte constructor keeps data and turns it into text through getDataText.
 * It then splits that text on '-' and takes fields by position, from subject at 0 to isDiagnosis
 * at 9.
 */
package com.dortevio.middleschoolsync.index;

public class PaperProperty {
	
	private byte[]	   data;
	private String 	   subject;
	private String 	   grade;
	private String		term;
	private String 	   publisher;
	private String 	   areaId;
	private String 	   eduStage;
	private String 	   year;
	private String 	   type;
	
	private String     source;
	private String     isDiagnosis;
	
	public PaperProperty() {}
	
	/**
	 * Positions 0 to 9 map to subject, grade, term, publisher, areaId, eduStage, year, type,
	 * source and isDiagnosis. A short record leaves the later fields null; for example, the text
	 * "math-7-1" sets subject, grade and term and leaves the other seven null.
	 */
	public PaperProperty(byte[] data) {
		this.data = data;
		String[] values = getDataText();
		subject = getInfo(values, 0);
		grade   = getInfo(values, 1);
		term    = getInfo(values, 2);
		publisher = getInfo(values, 3);
		areaId  = getInfo(values, 4);
		eduStage = getInfo(values, 5);
		year = getInfo(values, 6);
		type = getInfo(values, 7);
		source = getInfo(values, 8);
		isDiagnosis = getInfo(values, 9);
	}
	
	public byte[] getData() {
		return data;
	}

	/**
	 * Replaces data only. The parsed fields keep their old values, so they can disagree with data
	 * afterwards.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}
	
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	
	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	
	public String getEduStage() {
		return eduStage;
	}

	public void setEduStage(String eduStage) {
		this.eduStage = eduStage;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Returns values[i] when i is a valid index into a non-null array, otherwise null, so the
	 * constructor never throws on short or missing text.
	 */
	private String getInfo(String[] values, int i) {
		String value = null;
		if(i >= 0 && values != null && values.length > i) {
			value = values[i];
		}
		return value;
	}
	
	/**
	 * Re-reads data on every call. String.split drops trailing empty pieces, so "a-b--" gives two
	 * values rather than four, while a leading or inner empty piece is kept as "". Returns null
	 * when Util.getText gives null.
	 */
	public String[] getDataText() {
		String[] values = null;
		String id = Util.getText(data);
		if(id != null) {
			values = id.split("-");
		}
		return values;
	}

	public String getSource() {
		return source;
	}

	public String getIsDiagnosis() {
		return isDiagnosis;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setIsDiagnosis(String isDiagnosis) {
		this.isDiagnosis = isDiagnosis;
	}

	@Override
	public String toString() {
		return "PaperProperty [subject=" + subject + ", grade=" + grade
				+ ", term=" + term + ", publisher=" + publisher + ", areaId="
				+ areaId + ", eduStage=" + eduStage + ", year=" + year
				+ ", type=" + type + ", source=" + source + ", isDiagnosis="
				+ isDiagnosis + "]";
	}
	
}
