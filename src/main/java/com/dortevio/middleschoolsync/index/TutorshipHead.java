/*
 * Holds a header record: flags, sizes, a version code and many int addresses of other sections.
 * Several getters change their answer depending on the version code. isGeV turns the version text
 * into a tenths number, and isGeV20 or isGeV(21) then decide whether the stored stage, subject,
 * type, learn period and child-libs address are used, or a fixed default instead. Each of these
 * getters parses the version again on every call.
 */
package com.dortevio.middleschoolsync.index;

public class TutorshipHead {
	private byte[] dataFlag; 
	private byte[] versionCode;
	private int fileSize;
	private short headSize;
	private byte[] timeCreated;
	private short encryptFlag;
	private short checkSum;
	private byte code;
	private byte[] cataFlag;
	private byte[] fileName;
	private int id;
	/**
	 * In versions below 2.0, getSubject reads index 31 of this array, so it must then hold at
	 * least 32 bytes.
	 */
	private byte[] fileExplain;
	private int addrSingleExtract;
	private int sizeSingleExtract;
	private int addrDoubleExtract;
	private int sizeDoubleExtract;
	
	/**
	 * From version 2.0 on, getEduStage reads index 7 of this array, so it must then hold at least
	 * 8 bytes.
	 */
	private byte[] reserve;
	/**
	 * This value and typeFlag below are returned only from version 2.0 on. Older headers get
	 * defaults in their getters.
	 */
	private byte learnPeriod;
	private byte subjectFlag;
	private byte typeFlag;
	private int addrCover;
	
	private int maxDataLen;
	private int addrTotalIndex;
	private int addrVocabularyIndex;
	private int addrGuessVocabularyIndex;
	private int addrFileInfo;
	private int addrCataStruct;
	private int addrMain;
	private int addrQuestion;
	private int addrVocabulary;
	private int addrSound;
	private int addrPic;
	private int addrCourseware;
	private int addrOther;
	private int addrGuessVocabulary;
	private int addrCataStructIndex;
	private int addrCataContent;
	
	/**
	 * Starts at -1. getAddrChildLibs also returns -1 for versions below 2.1, whatever is stored
	 * here.
	 */
	private int addrChildLibs = -1;
	
	public String getDataFlag() {
		return Util.getText(dataFlag);
	}
	public String getVersionCode() {
		return Util.getText(versionCode);
	}
	public int getFileSize() {
		return fileSize;
	}
	public short getHeadSize() {
		return headSize;
	}
	public String getTimeCreated() {
		return Util.getText(timeCreated);
	}
	public short getEncryptFlag() {
		return encryptFlag;
	}
	public short getCheckSum() {
		return checkSum;
	}
	public byte getCode() {
		return code;
	}
	public byte[] getCataFlag() {
		return cataFlag;
	}
	public byte[] getFileName() {
		return fileName;
	}
	public int getId() {
		return id;
	}
	public byte[] getFileExplain() {
		return fileExplain;
	}
	public int getAddrSingleExtract() {
		return addrSingleExtract;
	}
	public int getSizeSingleExtract() {
		return sizeSingleExtract;
	}
	public int getAddrDoubleExtract() {
		return addrDoubleExtract;
	}
	public int getSizeDoubleExtract() {
		return sizeDoubleExtract;
	}
	public int getMaxDataLen() {
		return maxDataLen;
	}
	public int getAddrTotalIndex() {
		return addrTotalIndex;
	}
	public int getAddrVocabularyIndex() {
		return addrVocabularyIndex;
	}
	public int getAddrGuessVocabularyIndex() {
		return addrGuessVocabularyIndex;
	}
	public int getAddrFileInfo() {
		return addrFileInfo;
	}
	public int getAddrCataStruct() {
		return addrCataStruct;
	}
	public int getAddrMain() {
		return addrMain;
	}
	public int getAddrQuestion() {
		return addrQuestion;
	}
	public int getAddrVocabulary() {
		return addrVocabulary;
	}
	public int getAddrSound() {
		return addrSound;
	}
	public int getAddrPic() {
		return addrPic;
	}
	public int getAddrCourseware() {
		return addrCourseware;
	}
	public int getAddrOther() {
		return addrOther;
	}
	public int getAddrGuessVocabulary() {
		return addrGuessVocabulary;
	}
	public int getAddrCataStructIndex() {
		return addrCataStructIndex;
	}
	public int getAddrCataContent() {
		return addrCataContent;
	}
	
	public boolean isGeV20() {
		return isGeV(20);
	}
	
	/**
	 * Below version 2.0 this returns the middle-school constant without reading reserve.
	 */
	public byte getEduStage() {
		byte stage = MiddleSchoolSyncConstant.sTutorshipStageMiddleSchool;
		if (isGeV20()) {
			stage = reserve[7];
		}
		return stage;
	}
	/**
	 * From version 2.0 the subject comes from subjectFlag. Older headers keep it in byte 31 of
	 * fileExplain.
	 */
	public byte getSubject() {
		byte subject;
		if (isGeV20()) {
			subject = this.getSubjectFlag();
		} else {
			subject = fileExplain[31];
		}
		return subject;
	}
	
	public byte[] getReserve() {
		return reserve;
	}
	public void setReserve(byte[] reserve) {
		this.reserve = reserve;
	}
	public byte getSubjectFlag() {
		return subjectFlag;
	}
	public void setSubjectFlag(byte subjectFlag) {
		this.subjectFlag = subjectFlag;
	}
	/**
	 * Below version 2.0 this always returns the tutorship type constant. The stored typeFlag is
	 * used only from 2.0 on.
	 */
	public byte getTypeFlag() {
		byte type = MiddleSchoolSyncConstant.sTutorshipTypeTutorship;
		if (isGeV20()) {
			type = typeFlag;
		}
		return type;
	}
	public void setTypeFlag(byte typeFlag) {
		this.typeFlag = typeFlag;
	}
	public int getAddrCover() {
		return addrCover;
	}
	public void setAddrCover(int addrCover) {
		this.addrCover = addrCover;
	}
	/**
	 * Headers below version 2.0 report 5 instead of the stored value.
	 */
	public byte getLearnPeriod() {
		byte defaultPeriod = 5;
		return isGeV20() ? learnPeriod : defaultPeriod;
	}
	
	/**
	 * Drops the first character, parses the rest as a float, multiplies by ten and truncates to
	 * int. For example, "V2.0" gives 20, "V2.05" gives 20 and "V3" gives 30. A null or
	 * one-character version counts as lower. A remainder that is not a number makes parseFloat
	 * throw NumberFormatException.
	 */
	public boolean isGeV(int compareVersion) {
		boolean isGeV = false;
		String version = getVersionCode();
		if (version != null && version.length() > 1) {
			int v = (int)(Float.parseFloat(version.substring(1)) * 10);
			isGeV = v >= compareVersion;
		} 
		return isGeV;
	}
	
	/**
	 * Uses 21, not 20: the stored address is returned only for versions 2.1 and later.
	 */
	public int getAddrChildLibs() {
		if (isGeV(21)) {
			return addrChildLibs;
		}
		else {
			return -1;
		}
	}
	public void setAddrChildLibs(int addrChildLibs) {
		this.addrChildLibs = addrChildLibs;
	}
	
}
