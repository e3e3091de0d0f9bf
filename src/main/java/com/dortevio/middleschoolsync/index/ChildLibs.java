/*
 * Holds where each section of a package's child libraries sits, as pairs of ints (an address and a
 * size per section), plus a count. Objects of this type are returned by the native
 * native_getChildLibsByAddr, and Java code mostly only reads them. Every field has a getter except
 * sizePaperProperty. Only the paper-property address, the text pair and the question-expand pair
 * have setters. No value is checked or related to another, so whatever is stored is handed back
 * unchanged, and toString reports every field in declaration order.
 */
package com.dortevio.middleschoolsync.index;

/**
 * No constructor is declared, so a new object starts with every field at 0 except
 * addrQuestionExpand, which starts at -1.
 */
public class ChildLibs {
	/**
	 * Exposed only through getCount; no shown code links this number to how many of the address
	 * and size pairs below hold data.
	 */
	private int  count;//子特征数量
	
	/**
	 * Each section uses two neighbouring fields, its address first and its size second; read both
	 * through the matching getters, since neither alone locates the section.
	 */
	private int  addrSingleExtract;//单提版本管理,对应的索引地址。
	private int  sizeSingleExtract;//单提版本管理,对应的索引大小。
	private int  addrDoubleExtract;//双提版本管理，对应的索引地址。
	private int  sizeDoubleExtract;//双提版本管理，对应的索引大小。
	private int  addrCataStruct;//目录结构，对应的索引地址。
	private int  sizeCataStruct;//目录结构，对应的索引大小。
	private int  addrCataContent;//目录内容，对应的索引地址。
	private int  sizeCataContent;//目录内容，对应的索引大小。
	
	private int  addrOriginalContent;//原卷内容，对应的索引地址。
	private int  sizeOriginalContent;//原卷内容，对应的索引大小。
	private int  addrOriginalDetailContent;//原卷详情，对应的索引地址。
	private int  sizeOriginalDetailContent;//原卷详情，对应的索引大小。
	private int  addrPaperIndex;//试卷列表，对应的索引地址。
	private int  sizePaperIndex;//试卷列表，对应的索引大小。
	private int  addrBigQuestionIndex;//大题列表，对应的索引地址。
	private int  sizeBigQuestionIndex;//大题列表，对应的索引大小。
	private int  addrSmallQuestionIndex;//小题列表，对应的索引地址。
	private int  sizeSmallQuestionIndex;//小题列表，对应的索引大小。
	private int  addrTextContentPosition;//TXT数据所在位置索引，对应的索引地址。
	private int  sizeTextContentPosition;//TXT数据所在位置索引，对应的索引大小。
	private int  addrQuestionContentIndex;//原小题内容，对应的索引地址。
	private int  sizeQuestionContentIndex;//原小题内容，对应的索引大小。
	private int  addrQuestionContent;//原大题内容，对应的索引地址。
	private int  sizeQuestionContent;//原大题内容，对应的索引大小。
	private int  addrQuestionSet;//题集，对应的索引地址。
	private int  sizeQuestionSet;//题集，对应的索引大小。
	private int  addrTextLength;// TXT文件记录占用的长度，对应的索引地址
	private int  sizeTextLength; // TXT文件记录占用的长度，对应的索引大小。
	private int  addrHighFrequencyMaxCount;//系统高频度题库总量，对应的索引地址。
	private int  sizeHighFrequencyMaxCount;//系统高频度题库总量，对应的索引大小。
	private int  addrQuestionKey;//考题序号指针指，对应的索引地址。
	private int  sizeQuestionKey;//考题序号指针指，对应的索引大小。
	private int  addrFormulaIndex;//公式列表，对应的索引地址。
	private int  sizeFormulaIndex;//公式列表，对应的索引大小。
	private int  addrFormulaContentPosition;//公式转换后的位置文件，对应的索引地址。
	private int  sizeFormulaContentPosition;//公式转换后的位置文件，对应的索引大小。
	/**
	 * Knowledge-point data uses two pairs: this index pair and the next pair, whose own comment
	 * explains how its address is reached.
	 */
	private int  addrKnowledgePointQustionIndex;//知识点else子特征，对应的索引地址。
	private int  sizeKnowledgePointQustionIndex;//知识点else子特征，对应的索引大小。
	private int  addrKnowledgePointQustion;//因为知识点/important subcharacteristic的结构非常复杂的，所以在这里采用struct结构的知识点索引表。这个索引表的位置在
							//      //header中有，所以到header中查到地址以后通过这个地址就可以查到这个index表。
							//      //这个index表分为两个文件。index中有地址，通过这个地址可以到content文件中查到知识点的具体内容。
	private int  sizeKnowledgePointQustion;//因为知识点/important subcharacteristic的结构非常复杂的，所以在这里采用struct结构的知识点索引表。这个索引表的位置在
							//      //header中有，所以到header中查到地址以后通过这个地址就可以查到这个index表。
							//      //这个index表分为两个文件。index中有地址，通过这个地址可以到content文件中查到知识点的具体内容。
	private int addrOther;
	/**
	 * sizeOther closes the pair begun by addrOther; like the fields above, it can only be read
	 * from Java.
	 */
	private int sizeOther;
	
	/**
	 * The question ID section is split into an index pair and a content pair, in that order, each
	 * with its own address and size.
	 */
	private int addrQuestionIDIndex;
	private int sizeQuestionIDIndex;
	private int addrQuestionIDContent;
	private int sizeQuestionIDContent;
	
	/**
	 * Link content, question level and the sections after it keep the same layout, one address
	 * then one size per section.
	 */
	private int addrLinkContent;
	private int sizeLinkContent;
	
	private int addrQuestionLevel;
	private int sizeQuestionLevel;
	
	/**
	 * The paper-property address has a setter, but sizePaperProperty has neither getter nor
	 * setter, so Java code sees it only through toString.
	 */
	private int addrPaperProperty;
	private int sizePaperProperty;
	
	/**
	 * Text section pair; both halves can be set from Java, so keep them in step when changing
	 * where the section is.
	 */
	private int addrText;
	private int sizeText;
	
	/**
	 * Starts at -1 rather than 0: an object on which setAddrQuestionExpand is never called reports
	 * address -1 with size 0, while any other untouched pair reports 0 and 0.
	 */
	private int addrQuestionExpand = -1;
	private int sizeQuestionExpand;
	
	public int getCount() {
		return count;
	}

	/**
	 * Getters from here on return the stored value with no check; because untouched ints read 0,
	 * an address of 0 cannot be told apart from one that was never filled.
	 */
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

	public int getAddrCataStruct() {
		return addrCataStruct;
	}

	public int getSizeCataStruct() {
		return sizeCataStruct;
	}

	public int getAddrCataContent() {
		return addrCataContent;
	}

	public int getSizeCataContent() {
		return sizeCataContent;
	}

	public int getAddrOriginalContent() {
		return addrOriginalContent;
	}

	public int getSizeOriginalContent() {
		return sizeOriginalContent;
	}

	public int getAddrOriginalDetailContent() {
		return addrOriginalDetailContent;
	}

	public int getSizeOriginalDetailContent() {
		return sizeOriginalDetailContent;
	}

	public int getAddrPaperIndex() {
		return addrPaperIndex;
	}

	public int getSizePaperIndex() {
		return sizePaperIndex;
	}

	public int getAddrBigQuestionIndex() {
		return addrBigQuestionIndex;
	}

	public int getSizeBigQuestionIndex() {
		return sizeBigQuestionIndex;
	}

	public int getAddrSmallQuestionIndex() {
		return addrSmallQuestionIndex;
	}

	public int getSizeSmallQuestionIndex() {
		return sizeSmallQuestionIndex;
	}

	public int getAddrTextContentPosition() {
		return addrTextContentPosition;
	}

	public int getSizeTextContentPosition() {
		return sizeTextContentPosition;
	}

	public int getAddrQuestionContentIndex() {
		return addrQuestionContentIndex;
	}

	public int getSizeQuestionContentIndex() {
		return sizeQuestionContentIndex;
	}

	public int getAddrQuestionContent() {
		return addrQuestionContent;
	}

	public int getSizeQuestionContent() {
		return sizeQuestionContent;
	}

	public int getAddrQuestionSet() {
		return addrQuestionSet;
	}

	public int getSizeQuestionSet() {
		return sizeQuestionSet;
	}

	public int getAddrTextLength() {
		return addrTextLength;
	}

	public int getSizeTextLength() {
		return sizeTextLength;
	}

	public int getAddrHighFrequencyMaxCount() {
		return addrHighFrequencyMaxCount;
	}

	public int getSizeHighFrequencyMaxCount() {
		return sizeHighFrequencyMaxCount;
	}

	public int getAddrQuestionKey() {
		return addrQuestionKey;
	}

	public int getSizeQuestionKey() {
		return sizeQuestionKey;
	}

	public int getAddrFormulaIndex() {
		return addrFormulaIndex;
	}

	public int getSizeFormulaIndex() {
		return sizeFormulaIndex;
	}

	public int getAddrFormulaContentPosition() {
		return addrFormulaContentPosition;
	}

	public int getSizeFormulaContentPosition() {
		return sizeFormulaContentPosition;
	}

	public int getAddrKnowledgePointQustionIndex() {
		return addrKnowledgePointQustionIndex;
	}

	public int getSizeKnowledgePointQustionIndex() {
		return sizeKnowledgePointQustionIndex;
	}

	public int getAddrKnowledgePointQustion() {
		return addrKnowledgePointQustion;
	}

	public int getSizeKnowledgePointQustion() {
		return sizeKnowledgePointQustion;
	}

	public int getAddrOther() {
		return addrOther;
	}

	public int getSizeOther() {
		return sizeOther;
	}

	public int getAddrQuestionIDIndex() {
		return addrQuestionIDIndex;
	}

	public int getSizeQuestionIDIndex() {
		return sizeQuestionIDIndex;
	}

	public int getAddrQuestionIDContent() {
		return addrQuestionIDContent;
	}

	public int getSizeQuestionIDContent() {
		return sizeQuestionIDContent;
	}

	public int getAddrLinkContent() {
		return addrLinkContent;
	}

	public int getSizeLinkContent() {
		return sizeLinkContent;
	}

	public int getAddrQuestionLevel() {
		return addrQuestionLevel;
	}

	public int getSizeQuestionLevel() {
		return sizeQuestionLevel;
	}
	
	public int getAddrPaperProperty() {
		return addrPaperProperty;
	}

	/**
	 * Changes only the address; sizePaperProperty keeps its old value and cannot be set from Java.
	 */
	public void setAddrPaperProperty(int addrPaperProperty) {
		this.addrPaperProperty = addrPaperProperty;
	}

	public int getAddrText() {
		return addrText;
	}

	/**
	 * Updates the address alone; call setSizeText as well when the text section changes, or the
	 * pair no longer describes one section.
	 */
	public void setAddrText(int addrText) {
		this.addrText = addrText;
	}

	public int getSizeText() {
		return sizeText;
	}

	public void setSizeText(int sizeText) {
		this.sizeText = sizeText;
	}

	public int getAddrQuestionExpand() {
		return addrQuestionExpand;
	}

	/**
	 * Passing -1 puts the field back to its initial value.
	 */
	public void setAddrQuestionExpand(int addrQuestionExpand) {
		this.addrQuestionExpand = addrQuestionExpand;
	}

	public int getSizeQuestionExpand() {
		return sizeQuestionExpand;
	}

	/**
	 * Sets the size independently of the address, so a size can be recorded while the address is
	 * still -1.
	 */
	public void setSizeQuestionExpand(int sizeQuestionExpand) {
		this.sizeQuestionExpand = sizeQuestionExpand;
	}

	/**
	 * Lists every field by name in declaration order, including sizePaperProperty, so a logged
	 * dump shows all pairs, unset ones as 0 and an unset question-expand address as -1.
	 */
	@Override
	public String toString() {
		return "ChildLibs [count=" + count + ", addrSingleExtract="
				+ addrSingleExtract + ", sizeSingleExtract=" + sizeSingleExtract
				+ ", addrDoubleExtract=" + addrDoubleExtract
				+ ", sizeDoubleExtract=" + sizeDoubleExtract
				+ ", addrCataStruct=" + addrCataStruct + ", sizeCataStruct="
				+ sizeCataStruct + ", addrCataContent=" + addrCataContent
				+ ", sizeCataContent=" + sizeCataContent
				+ ", addrOriginalContent=" + addrOriginalContent
				+ ", sizeOriginalContent=" + sizeOriginalContent
				+ ", addrOriginalDetailContent=" + addrOriginalDetailContent
				+ ", sizeOriginalDetailContent=" + sizeOriginalDetailContent
				+ ", addrPaperIndex=" + addrPaperIndex + ", sizePaperIndex="
				+ sizePaperIndex + ", addrBigQuestionIndex="
				+ addrBigQuestionIndex + ", sizeBigQuestionIndex="
				+ sizeBigQuestionIndex + ", addrSmallQuestionIndex="
				+ addrSmallQuestionIndex + ", sizeSmallQuestionIndex="
				+ sizeSmallQuestionIndex + ", addrTextContentPosition="
				+ addrTextContentPosition + ", sizeTextContentPosition="
				+ sizeTextContentPosition + ", addrQuestionContentIndex="
				+ addrQuestionContentIndex + ", sizeQuestionContentIndex="
				+ sizeQuestionContentIndex + ", addrQuestionContent="
				+ addrQuestionContent + ", sizeQuestionContent="
				+ sizeQuestionContent + ", addrQuestionSet=" + addrQuestionSet
				+ ", sizeQuestionSet=" + sizeQuestionSet + ", addrTextLength="
				+ addrTextLength + ", sizeTextLength=" + sizeTextLength
				+ ", addrHighFrequencyMaxCount=" + addrHighFrequencyMaxCount
				+ ", sizeHighFrequencyMaxCount=" + sizeHighFrequencyMaxCount
				+ ", addrQuestionKey=" + addrQuestionKey
				+ ", sizeQuestionKey=" + sizeQuestionKey + ", addrFormulaIndex="
				+ addrFormulaIndex + ", sizeFormulaIndex=" + sizeFormulaIndex
				+ ", addrFormulaContentPosition=" + addrFormulaContentPosition
				+ ", sizeFormulaContentPosition=" + sizeFormulaContentPosition
				+ ", addrKnowledgePointQustionIndex="
				+ addrKnowledgePointQustionIndex
				+ ", sizeKnowledgePointQustionIndex="
				+ sizeKnowledgePointQustionIndex + ", addrKnowledgePointQustion="
				+ addrKnowledgePointQustion + ", sizeKnowledgePointQustion="
				+ sizeKnowledgePointQustion + ", addrOther=" + addrOther
				+ ", sizeOther=" + sizeOther + ", addrQuestionIDIndex="
				+ addrQuestionIDIndex + ", sizeQuestionIDIndex="
				+ sizeQuestionIDIndex + ", addrQuestionIDContent="
				+ addrQuestionIDContent + ", sizeQuestionIDContent="
				+ sizeQuestionIDContent + ", addrLinkContent=" + addrLinkContent
				+ ", sizeLinkContent=" + sizeLinkContent
				+ ", addrQuestionLevel=" + addrQuestionLevel
				+ ", sizeQuestionLevel=" + sizeQuestionLevel
				+ ", addrPaperProperty=" + addrPaperProperty
				+ ", sizePaperProperty=" + sizePaperProperty + ", addrText="
				+ addrText + ", sizeText=" + sizeText + ", addrQuestionExpand="
				+ addrQuestionExpand + ", sizeQuestionExpand="
				+ sizeQuestionExpand + "]";
	}
	
	

}
