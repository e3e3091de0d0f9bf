/*
 * Carries a table of twenty address/size pairs plus a count, naming the start and length of each
 * sub-library region. The pairs cover extraction data, grades, main and theme menus, theme search
 * and content, and page, game, practice, text and media index/content data. The class only stores
 * values: nothing checks them, derives one from another or ties the count to the pairs. Callers
 * fill it through setters or by writing the public fields directly, then read it the same ways. A
 * fresh instance holds zero in every field until set.
 */
package com.dortevio.compositionstart.jni;

/**
 * Each pair is an int start address and an int size. No code computes an end offset or checks that
 * regions stay apart, so any such checks belong to whoever reads the values.
 */
public class ChildLibs {

    /**
     * Kept private, unlike every pair field, so it can only be reached through getCount and
     * setCount. No method compares it with the pairs; a value of 3 can sit beside twenty filled
     * pairs.
     */
    private int count;
    /**
     * Every pair field is public, so direct writes skip the setters; both routes store the same
     * slot. Any int is accepted, including negatives.
     */
    public int addrSingleExtract;           // 子库1的起始地址
    public int sizeSingleExtract;           // 子库1的大小
    /**
     * Second extraction region; it uses the same address-then-size layout as the first.
     */
    public int addrDoubleExtract;
    public int sizeDoubleExtract;
    /**
     * Grade region; a zero address and size look the same as a pair that was never set.
     */
    public int addrGrade;
    public int sizeGrade;
    public int addrMain1stMenuInfo;                   // 主界面一级目录的起始地址
    public int sizeMain1stMenuInfo;                   // 主界面一级目录的大小
    /**
     * The second-level main menu region follows the first-level pair above.
     */
    public int addrMain2ndMenuInfo;
    public int sizeMain2ndMenuInfo;
    /**
     * Theme data spans four pairs: search and content here, then the first- and second-level theme
     * menus below.
     */
    public int addrThemeSearchInfo;
    public int sizeThemeSearchInfo;
    public int addrThemeContentInfo;
    public int sizeThemeContentInfo;
    public int addrTheme1stMenuInfo;
    public int sizeTheme1stMenuInfo;
    public int addrTheme2ndMenuInfo;
    public int sizeTheme2ndMenuInfo;
    /**
     * Page, game and practice each come as an index pair followed by a content pair. The code does
     * not require an index to come before its content region in the address space.
     */
    public int addrPageIndexInfo;
    public int sizePageIndexInfo;
    public int addrPageContentInfo;
    public int sizePageContentInfo;
    public int addrGameIndexInfo;
    public int sizeGameIndexInfo;
    public int addrGameContentInfo;
    public int sizeGameContentInfo;
    public int addrPracticeIndexInfo;
    public int sizePracticeIndexInfo;
    public int addrPracticeContentInfo;
    public int sizePracticeContentInfo;
    /**
     * Text uses an index pair and an info pair. The naming differs from the other groups, but the
     * layout is the same.
     */
    public int addrTextContentIndex;
    public int sizeTextContentIndex;
    public int addrTextContentInfo;
    public int sizeTextContentInfo;
    /**
     * Media repeats the index/content pattern.
     */
    public int addrMediaIndexInfo;
    public int sizeMediaIndexInfo;
    public int addrMediaContentInfo;
    public int sizeMediaContentInfo;
    /**
     * Last pair in declaration order, which is also the last segment printed by toString.
     */
    public int addrTextOriginLength;
    public int sizeTextOriginLength;

    /**
     * Explicit no-argument constructor. Because no other constructor is declared, it is the only
     * way to build an instance, and it leaves all forty-one int fields at zero.
     */
    public ChildLibs() {

    }

    /**
     * Returns the stored count as is; zero unless setCount was called.
     */
    public int getCount() {
        return count;
    }

    /**
     * Stores any int, including zero or negatives, without touching the pair fields.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * From here down, every pair field has a plain getter and setter that read or write the
     * matching public field. No method validates, clamps or links a value to another.
     */
    public int getAddrSingleExtract() {
        return addrSingleExtract;
    }

    /**
     * Overwrites only the address; the size stays as it was, so updating a region means calling
     * both setters.
     */
    public void setAddrSingleExtract(int addrSingleExtract) {
        this.addrSingleExtract = addrSingleExtract;
    }

    public int getSizeSingleExtract() {
        return sizeSingleExtract;
    }

    public void setSizeSingleExtract(int sizeSingleExtract) {
        this.sizeSingleExtract = sizeSingleExtract;
    }

    public int getAddrDoubleExtract() {
        return addrDoubleExtract;
    }

    public void setAddrDoubleExtract(int addrDoubleExtract) {
        this.addrDoubleExtract = addrDoubleExtract;
    }

    public int getSizeDoubleExtract() {
        return sizeDoubleExtract;
    }

    public void setSizeDoubleExtract(int sizeDoubleExtract) {
        this.sizeDoubleExtract = sizeDoubleExtract;
    }

    public int getAddrGrade() {
        return addrGrade;
    }

    public void setAddrGrade(int addrGrade) {
        this.addrGrade = addrGrade;
    }

    public int getSizeGrade() {
        return sizeGrade;
    }

    public void setSizeGrade(int sizeGrade) {
        this.sizeGrade = sizeGrade;
    }

    /**
     * Main menu accessors; they match the public fields, so mixing direct field access and these
     * calls gives consistent results.
     */
    public int getAddrMain1stMenuInfo() {
        return addrMain1stMenuInfo;
    }

    public void setAddrMain1stMenuInfo(int addrMain1stMenuInfo) {
        this.addrMain1stMenuInfo = addrMain1stMenuInfo;
    }

    public int getSizeMain1stMenuInfo() {
        return sizeMain1stMenuInfo;
    }

    public void setSizeMain1stMenuInfo(int sizeMain1stMenuInfo) {
        this.sizeMain1stMenuInfo = sizeMain1stMenuInfo;
    }

    public int getAddrMain2ndMenuInfo() {
        return addrMain2ndMenuInfo;
    }

    public void setAddrMain2ndMenuInfo(int addrMain2ndMenuInfo) {
        this.addrMain2ndMenuInfo = addrMain2ndMenuInfo;
    }

    public int getSizeMain2ndMenuInfo() {
        return sizeMain2ndMenuInfo;
    }

    public void setSizeMain2ndMenuInfo(int sizeMain2ndMenuInfo) {
        this.sizeMain2ndMenuInfo = sizeMain2ndMenuInfo;
    }

    /**
     * Theme search accessors follow the same pattern, with no cross-check against the theme
     * content pair.
     */
    public int getAddrThemeSearchInfo() {
        return addrThemeSearchInfo;
    }

    public void setAddrThemeSearchInfo(int addrThemeSearchInfo) {
        this.addrThemeSearchInfo = addrThemeSearchInfo;
    }

    public int getSizeThemeSearchInfo() {
        return sizeThemeSearchInfo;
    }

    public void setSizeThemeSearchInfo(int sizeThemeSearchInfo) {
        this.sizeThemeSearchInfo = sizeThemeSearchInfo;
    }

    public int getAddrThemeContentInfo() {
        return addrThemeContentInfo;
    }

    public void setAddrThemeContentInfo(int addrThemeContentInfo) {
        this.addrThemeContentInfo = addrThemeContentInfo;
    }

    public int getSizeThemeContentInfo() {
        return sizeThemeContentInfo;
    }

    public void setSizeThemeContentInfo(int sizeThemeContentInfo) {
        this.sizeThemeContentInfo = sizeThemeContentInfo;
    }

    public int getAddrTheme1stMenuInfo() {
        return addrTheme1stMenuInfo;
    }

    public void setAddrTheme1stMenuInfo(int addrTheme1stMenuInfo) {
        this.addrTheme1stMenuInfo = addrTheme1stMenuInfo;
    }

    public int getSizeTheme1stMenuInfo() {
        return sizeTheme1stMenuInfo;
    }

    public void setSizeTheme1stMenuInfo(int sizeTheme1stMenuInfo) {
        this.sizeTheme1stMenuInfo = sizeTheme1stMenuInfo;
    }

    public int getAddrTheme2ndMenuInfo() {
        return addrTheme2ndMenuInfo;
    }

    public void setAddrTheme2ndMenuInfo(int addrTheme2ndMenuInfo) {
        this.addrTheme2ndMenuInfo = addrTheme2ndMenuInfo;
    }

    public int getSizeTheme2ndMenuInfo() {
        return sizeTheme2ndMenuInfo;
    }

    public void setSizeTheme2ndMenuInfo(int sizeTheme2ndMenuInfo) {
        this.sizeTheme2ndMenuInfo = sizeTheme2ndMenuInfo;
    }

    /**
     * Page index accessors; no method maps a page to an offset inside this region, only the region
     * bounds are held.
     */
    public int getAddrPageIndexInfo() {
        return addrPageIndexInfo;
    }

    public void setAddrPageIndexInfo(int addrPageIndexInfo) {
        this.addrPageIndexInfo = addrPageIndexInfo;
    }

    public int getSizePageIndexInfo() {
        return sizePageIndexInfo;
    }

    public void setSizePageIndexInfo(int sizePageIndexInfo) {
        this.sizePageIndexInfo = sizePageIndexInfo;
    }

    public int getAddrPageContentInfo() {
        return addrPageContentInfo;
    }

    public void setAddrPageContentInfo(int addrPageContentInfo) {
        this.addrPageContentInfo = addrPageContentInfo;
    }

    public int getSizePageContentInfo() {
        return sizePageContentInfo;
    }

    public void setSizePageContentInfo(int sizePageContentInfo) {
        this.sizePageContentInfo = sizePageContentInfo;
    }

    public int getAddrGameIndexInfo() {
        return addrGameIndexInfo;
    }

    public void setAddrGameIndexInfo(int addrGameIndexInfo) {
        this.addrGameIndexInfo = addrGameIndexInfo;
    }

    public int getSizeGameIndexInfo() {
        return sizeGameIndexInfo;
    }

    public void setSizeGameIndexInfo(int sizeGameIndexInfo) {
        this.sizeGameIndexInfo = sizeGameIndexInfo;
    }

    public int getAddrGameContentInfo() {
        return addrGameContentInfo;
    }

    public void setAddrGameContentInfo(int addrGameContentInfo) {
        this.addrGameContentInfo = addrGameContentInfo;
    }

    public int getSizeGameContentInfo() {
        return sizeGameContentInfo;
    }

    public void setSizeGameContentInfo(int sizeGameContentInfo) {
        this.sizeGameContentInfo = sizeGameContentInfo;
    }

    public int getAddrPracticeIndexInfo() {
        return addrPracticeIndexInfo;
    }

    public void setAddrPracticeIndexInfo(int addrPracticeIndexInfo) {
        this.addrPracticeIndexInfo = addrPracticeIndexInfo;
    }

    public int getSizePracticeIndexInfo() {
        return sizePracticeIndexInfo;
    }

    public void setSizePracticeIndexInfo(int sizePracticeIndexInfo) {
        this.sizePracticeIndexInfo = sizePracticeIndexInfo;
    }

    public int getAddrPracticeContentInfo() {
        return addrPracticeContentInfo;
    }

    public void setAddrPracticeContentInfo(int addrPracticeContentInfo) {
        this.addrPracticeContentInfo = addrPracticeContentInfo;
    }

    public int getSizePracticeContentInfo() {
        return sizePracticeContentInfo;
    }

    public void setSizePracticeContentInfo(int sizePracticeContentInfo) {
        this.sizePracticeContentInfo = sizePracticeContentInfo;
    }

    /**
     * Text content index accessors, the only group named TextContentIndex rather than IndexInfo.
     */
    public int getAddrTextContentIndex() {
        return addrTextContentIndex;
    }

    public void setAddrTextContentIndex(int addrTextContentIndex) {
        this.addrTextContentIndex = addrTextContentIndex;
    }

    public int getSizeTextContentIndex() {
        return sizeTextContentIndex;
    }

    public void setSizeTextContentIndex(int sizeTextContentIndex) {
        this.sizeTextContentIndex = sizeTextContentIndex;
    }

    public int getAddrTextContentInfo() {
        return addrTextContentInfo;
    }

    public void setAddrTextContentInfo(int addrTextContentInfo) {
        this.addrTextContentInfo = addrTextContentInfo;
    }

    public int getSizeTextContentInfo() {
        return sizeTextContentInfo;
    }

    public void setSizeTextContentInfo(int sizeTextContentInfo) {
        this.sizeTextContentInfo = sizeTextContentInfo;
    }

    public int getAddrMediaIndexInfo() {
        return addrMediaIndexInfo;
    }

    public void setAddrMediaIndexInfo(int addrMediaIndexInfo) {
        this.addrMediaIndexInfo = addrMediaIndexInfo;
    }

    public int getSizeMediaIndexInfo() {
        return sizeMediaIndexInfo;
    }

    public void setSizeMediaIndexInfo(int sizeMediaIndexInfo) {
        this.sizeMediaIndexInfo = sizeMediaIndexInfo;
    }

    public int getAddrMediaContentInfo() {
        return addrMediaContentInfo;
    }

    public void setAddrMediaContentInfo(int addrMediaContentInfo) {
        this.addrMediaContentInfo = addrMediaContentInfo;
    }

    public int getSizeMediaContentInfo() {
        return sizeMediaContentInfo;
    }

    public void setSizeMediaContentInfo(int sizeMediaContentInfo) {
        this.sizeMediaContentInfo = sizeMediaContentInfo;
    }

    /**
     * Accessors for the final pair.
     */
    public int getAddrTextOriginLength() {
        return addrTextOriginLength;
    }

    public void setAddrTextOriginLength(int addrTextOriginLength) {
        this.addrTextOriginLength = addrTextOriginLength;
    }

    public int getSizeTextOriginLength() {
        return sizeTextOriginLength;
    }

    /**
     * Last setter; like the rest, it stores the argument unchanged.
     */
    public void setSizeTextOriginLength(int sizeTextOriginLength) {
        this.sizeTextOriginLength = sizeTextOriginLength;
    }

    /**
     * Builds one line holding count first, then each address/size pair in declaration order. For
     * example, a new instance prints "ChildLibs [count=0, addrSingleExtract=0,
     * sizeSingleExtract=0, ..." with every value zero.
     */
    @Override
    public String toString() {
        // Values are concatenated as decimal ints, so addresses appear in base ten, not hex. Any
        // field added to the class must also be added here by hand, or it will be left out of the
        // output.
        return "ChildLibs [count=" + count + ", addrSingleExtract=" + addrSingleExtract + ", sizeSingleExtract="
		+ sizeSingleExtract + ", addrDoubleExtract=" + addrDoubleExtract + ", sizeDoubleExtract="
		+ sizeDoubleExtract + ", addrGrade=" + addrGrade + ", sizeGrade=" + sizeGrade
		+ ", addrMain1stMenuInfo=" + addrMain1stMenuInfo + ", sizeMain1stMenuInfo=" + sizeMain1stMenuInfo
		+ ", addrMain2ndMenuInfo=" + addrMain2ndMenuInfo + ", sizeMain2ndMenuInfo=" + sizeMain2ndMenuInfo 
		+ ", addrThemeSearchInfo=" + addrThemeSearchInfo + ", sizeThemeSearchInfo=" + sizeThemeSearchInfo
		+ ", addrThemeContentInfo=" + addrThemeContentInfo + ", sizeThemeContentInfo=" + sizeThemeContentInfo
		+ ", addrTheme1stMenuInfo=" + addrTheme1stMenuInfo + ", sizeTheme1stMenuInfo=" + sizeTheme1stMenuInfo
		+ ", addrTheme2ndMenuInfo=" + addrTheme2ndMenuInfo + ", sizeTheme2ndMenuInfo=" + sizeTheme2ndMenuInfo
		+ ", addrPageIndexInfo=" + addrPageIndexInfo + ", sizePageIndexInfo=" + sizePageIndexInfo 
		+ ", addrPageContentInfo=" + addrPageContentInfo + ", sizePageContentInfo=" + sizePageContentInfo
		+ ", addrGameIndexInfo=" + addrGameIndexInfo + ", sizeGameIndexInfo=" + sizeGameIndexInfo
		+ ", addrGameContentInfo=" + addrGameContentInfo + ", sizeGameContentInfo=" + sizeGameContentInfo
		+ ", addrPracticeIndexInfo=" + addrPracticeIndexInfo + ", sizePracticeIndexInfo=" + sizePracticeIndexInfo 
		+ ", addrPracticeContentInfo=" + addrPracticeContentInfo + ", sizePracticeContentInfo=" + sizePracticeContentInfo
		+ ", addrTextContentIndex=" + addrTextContentIndex + ", sizeTextContentIndex=" + sizeTextContentIndex
		+ ", addrTextContentInfo=" + addrTextContentInfo + ", sizeTextContentInfo=" + sizeTextContentInfo
		+ ", addrMediaIndexInfo=" + addrMediaIndexInfo + ", sizeMediaIndexInfo=" + sizeMediaIndexInfo
		+ ", addrMediaContentInfo=" + addrMediaContentInfo + ", sizeMediaContentInfo=" + sizeMediaContentInfo
		+ ", addrTextOriginLength=" + addrTextOriginLength + ", sizeTextOriginLength=" + sizeTextOriginLength + "]";
	}
}
