/*
 * Opens a pinyin data file through native calls and serves typed records read from it by address.
 * The constructor creates the native object and loads the file header, whose section base
 * addresses the accessors add to the relative addresses stored in index and version tables. Most
 * lookups take two steps: read a LibIndex or LibVersion table, take an entry by position, then
 * read the record at that entry plus a section base. Two flags gate the calls: isNativeObjAlive
 * holds until recyle() releases the native object, and isValid holds only when the header's data
 * flag matches. Failed lookups yield null, 0 or -1 rather than throwing.
 */
package com.dortevio.learning.pinyin;

import com.dortevio.gameplatform.PrintLog;

import java.io.File;

/**
 * 拼音预读库总控制
 */
public class LearningPinyin extends JniLearningPinyin {

    /**native obj实例*/
    private long nativeObj;

    /**native obj有效*/
    private boolean isNativeObjAlive;

    /**拼音库有效*/
    private boolean isValid;

    /**文件头*/
    private FileHead head;

    /**
     * 构造函数
     * @param filePath
     */
    public LearningPinyin(String filePath){
        super(filePath);

        File f = null;
        // A null path, or a path with no existing file, leaves both flags false, so every accessor
        // below returns null or 0 and recyle() does nothing.
        if(filePath != null){
            f = new File(filePath);
        }

        if(f == null || (!f.exists())){
            return;
        }

        // The alive flag is set before the native create call, so recyle() passes nativeObj to
        // native_finalizer even when the header later proves invalid.
        isNativeObjAlive = true;
        nativeObj = native_create(filePath);
        head = native_getFileHead(nativeObj);

        // Validity needs a header whose data flag equals ".xcpy", ignoring case; otherwise only
        // the accessors that check just isNativeObjAlive can still return data.
        if(head != null){
            String dataFlag = head.getDataFlag();
            if(".xcpy".equalsIgnoreCase(dataFlag)){
                isValid = true;
            }
        }
    }

    /**
     * 获取native实例
     * @return
     */
    final long getNativeInstance(){
        // Package-private and final, so only code in this package reaches the raw native handle.
        return nativeObj;
    }

    public FileHead getFileHead(){
        return head;
    }

    public LibVersion getLibVersion(){
        // head.getLibVersion() is an absolute file address; a negative value means the file has no
        // version table.
        if(isNativeObjAlive && isValid){
            int addr = head.getLibVersion();
            if(addr >= 0){
                return native_getLibVersionByAddr(nativeObj, addr);
            }
        }
        return null;
    }

    public int getVesionCount(){
        LibVersion libVersion = getLibVersion();
        // The short count is widened to int; with no version table this returns 0.
        return (libVersion != null ? (int)libVersion.getCount() : 0);
    }

    public String getVersionName(int versionIndex){
        LibVersion libVersion = getLibVersion();
        if(libVersion != null){
            // getAddrName gives -1 for an index outside 0..count-1, which the check below turns
            // into null.
            int addr = libVersion.getAddrName(versionIndex);
            if(addr >=0){
                // Name addresses are relative to the version table, so its base is added: with a
                // base of 300 and a name entry of 12 the name is read at 312, then decoded by
                // PinyinUtil.getText.
                byte[] data = native_getVersionNameByAddr(nativeObj, addr + head.getLibVersion());
                return PinyinUtil.getText(data);
            }
        }
        return null;
    }

    public LibIndex getCatalogueIndexByAddr(int addr) {
        if(isNativeObjAlive && isValid && addr >= 0){
            // Catalogue indexes are read with countSize 4, the same value the one-argument
            // getLibIndexByAddr passes.
            return native_getLibIndexByAddr(nativeObj, addr, 4);
        }
        return null;
    }

    public int getCatalogueCount(int versionIndex){
        LibVersion libVersion = getLibVersion();
        // Returns 0 when there is no version table or the version index falls outside 0..count-1.
        if(libVersion == null || versionIndex < 0 || versionIndex >= libVersion.getCount()){
            return 0;
        }

        // The per-version entry is an offset from the catalogue section base, so the index is read
        // at base plus entry.
        int addr = libVersion.getAddrLibPinyinCatalogue(versionIndex);
        if(addr >= 0){
            LibIndex index = getCatalogueIndexByAddr(addr + head.getLibPinyinCatalogue());
			if(index != null){
				return index.getCount();
			}
        }
		return 0;
    }

    public AreaCatalogue getAreaCatalogue(int versionIndex, int catalogueIndex){
        LibVersion libVersion = getLibVersion();
        if(libVersion == null || versionIndex < 0 || versionIndex >= libVersion.getCount()){
            return null;
        }

        // Area addresses nest two offsets: entry t is relative to this version's index, which sits
        // at catalogue base C plus version offset v; with C=5000, v=200 and t=16 the index is read
        // at 5200 and the area at 5216.
        int addr = libVersion.getAddrLibPinyinCatalogue(versionIndex);
        if(addr >= 0){
            LibIndex index = getCatalogueIndexByAddr(addr + head.getLibPinyinCatalogue());
            if(index != null && catalogueIndex >= 0 && catalogueIndex < index.getCount()){
                int tmpAddr = index.getAddr(catalogueIndex);
				if(tmpAddr >= 0){
                return native_getAreaCatalogueByAddr(nativeObj,tmpAddr + head.getLibPinyinCatalogue() + addr);
				}
            }
        }
		return null;
    }

    public LibIndex getLibIndexByAddr(int addr){
        // Defaults countSize to 4.
        return getLibIndexByAddr(addr, 4);
    }

    public LibIndex getLibIndexByAddr(int addr, int countSize){
        if(isNativeObjAlive && isValid && addr >= 0){
            return native_getLibIndexByAddr(nativeObj, addr, countSize);
        }
        return null;
    }

    /**
     * 获取拼音主数据索引
     * @return
     */
    public LibIndex getLibPinyinMainIndex(){
        if(isNativeObjAlive && isValid){
            // The main index sits at the absolute pinyin-index address, but its entries point into
            // a different section, the pinyin main data.
            return getLibIndexByAddr(head.getLibPinyinIndex());
        }
        return null;
    }

    /**
     * 得到指定索引的拼音主数据
     * @param index 索引值
     * @return
     */
    public LibPinyinMain getLibPinyinMain(int index){
        LibIndex libIndex = getLibPinyinMainIndex();
        if(libIndex == null || index < 0 || index >= libIndex.getCount()){
            return null;
        }

        int addr = libIndex.getAddr(index);
        if (addr >= 0)
        {
            // Entries are relative to head.getLibPinyinMain(), not to the index's own address:
            // with a main base of 1000 and an entry of 40 the record is read at 1040.
            return native_getLibPinyinMainByAddr(nativeObj, addr + head.getLibPinyinMain());
        }
        return null;
    }

    public LibContentItem getLibContentItemByAddr(int addr){
        if(isNativeObjAlive && isValid && addr >=0){
            // head is non-null whenever isValid is true, so the offset is the content section
            // base; items, contents and exercises all share this base.
            int offset = (head != null ? head.getLibContentInfo() : 0);
            return native_getLibContentItemByAddr(nativeObj, offset + addr);
        }
        return null;
    }

    public LibContent getLibContentByAddr(int addr){
        if(isNativeObjAlive && isValid && addr >=0){
            int offset = (head != null ? head.getLibContentInfo() : 0);
            return native_getLibContentByAddr(nativeObj, offset + addr);
        }
        return null;
    }

    public LibExercise getLibExerciseByAddr(int addr){
        if(isNativeObjAlive && isValid && addr >=0){
            int offset = (head != null ? head.getLibContentInfo() : 0);
            return native_getLibExerciseByAddr(nativeObj, offset + addr);
        }
        return null;
    }

    public byte[] getTextContentByAddr(int addr){
        // Checks only isNativeObjAlive, so text can be read even when the data flag did not match;
        // without a header the address is taken as absolute (offset 0).
        if(isNativeObjAlive && addr >= 0){
            int offset = (head != null ? head.getLibTextContent() : 0);
            return native_getTextContentByAddr(nativeObj, offset + addr);
        }
        return null;
    }

    public LibFrame getLibFrameByAddr(int addr){
        // Same gating as text: frames can be read without a valid data flag.
        if(isNativeObjAlive && addr >= 0){
            int offset = (head != null ? head.getLibFrame() : 0);
            return native_getLibFrameByAddr(nativeObj, offset + addr);
        }
        return null;
    }

    /**
     * 得到指定地址的游戏信息
     * @param addr
     * @return
     */
    public GameCatalogue getGameCatalogueByAddr(int addr)
    {
        if (isNativeObjAlive && isValid && addr >= 0)
        {
            // Game catalogue addresses are relative to the same base the catalogue index itself is
            // read from.
            return native_getGameCatalogueByAddr(nativeObj, addr + head.getLibGameCatalogue());
        }
        return null;
    }

    /**
     * 得到游戏分类数量
     * @return
     */
    public int getGameCatalogueCount()
    {
        LibIndex catalogueIndex = getPinyinGameCatalogueIndex();
        return catalogueIndex != null ? catalogueIndex.getCount() : 0;
    }

    /**
     * 得到游戏第index 个分类的详细信息
     * @param index 索引值
     * @return
     */
    public GameCatalogue getGameCatalogue(int index)
    {
        LibIndex catalogueIndex = getPinyinGameCatalogueIndex();
        // Position is bounds-checked here, and a negative stored entry is still mapped to null by
        // getGameCatalogueByAddr.
        if (catalogueIndex != null && index >= 0 && index < catalogueIndex.getCount())
        {
            int addr = catalogueIndex.getAddr(index);
            return getGameCatalogueByAddr(addr);
        }
        return null;
    }

    /**
     * 得到小游戏数量
     * @return
     */
    public int getGameContentCount()
    {
        LibIndex contentIndex = getPinyinGameContentIndex();
        return contentIndex != null ? contentIndex.getCount() : 0;
    }

    /**
     * 得到小游戏的详细信息
     * @param index(拼音游戏)
     * @return
     */
    public PinyinGameContent getPinyinGameContent(int index)
    {
        LibIndex contentIndex = getPinyinGameContentIndex();
        if (contentIndex != null)
        {
            // No bounds check is needed here: LibIndex.getAddr returns -1 for an out-of-range
            // index, and getPinyinGameContentByAddr maps a negative address to null.
            int contentAddr = contentIndex.getAddr(index);
            return getPinyinGameContentByAddr(contentAddr);
        }
        return null;
    }

    /**
     *
     * 方法: getLibOtherByAddr
     * 描述: 获取其它信息
     * @param addr
     * @param isGetData
     * @return
     */
    public LibOther getLibOtherByAddr(int addr, boolean isGetData){
        if(isNativeObjAlive && addr >= 0){
            // The address is relative to head.getLibOther(); isGetData goes straight to the native
            // reader, and the one-argument overload passes true.
            return native_getLibOtherByAddr(nativeObj, head.getLibOther()+addr, isGetData);
        }
        return null;
    }

    public LibOther getLibOtherByAddr(int addr){
        return getLibOtherByAddr(addr, true);
    }

    public LibIndex getLibTipsIndex(){
        if(isNativeObjAlive && isValid){
            int addr = head.getLibTips();
            if(addr >=0 ){
                return getLibIndexByAddr(addr);
            }
        }
        return null;
    }

    public LibTips getLibTipsByAddr(int addr){
        if(isNativeObjAlive && isValid && addr >= 0)
        {
            // Tip addresses are relative to the tips base, the same address getLibTipsIndex reads
            // the index from, so entry e of that index is read through getLibTipsByAddr(e).
            return native_getLibTipsByAddr(nativeObj, addr + head.getLibTips());
        }
        return null;
    }


    public LibIndex getPinyinGameCatalogueIndex(){
        if(isNativeObjAlive && isValid){
            int addr = head.getLibGameCatalogue();
            if(addr >= 0){
                return getLibIndexByAddr(addr);
            }
        }
        return null;
    }

    public LibIndex getPinyinGameContentIndex(){
        if(isNativeObjAlive && isValid){
            int addr = head.getLibGame();
            if(addr >= 0){
                return getLibIndexByAddr(addr);
            }
        }
        return null;
    }

    public PinyinGameContent getPinyinGameContentByAddr(int addr){
        if(isNativeObjAlive && isValid && addr >= 0){
            // Content addresses are offsets from the game section base, the same address the game
            // content index is read from.
            return native_getPinyinGameContentByAddr(nativeObj, addr+head.getLibGame());
        }
        return null;
    }

    /**
     * 释放native实例
     */
    public void recyle(){
        // The alive guard means a second call, or a call after failed construction, never reaches
        // native_finalizer; clearing both flags makes all later accessors return null or 0.
        if(isNativeObjAlive){
            native_finalizer(nativeObj);
            isNativeObjAlive = false;
            isValid = false;
        }
    }

    private static void log(int level, String msg) {
        // Every message is tagged with the simple class name.
        String tag = LearningPinyin.class.getSimpleName();
        PrintLog.printLog(tag, msg, level);
    }

    private static void log(String msg) {
        // The one-argument form logs at level 1.
        log(1, msg);
    }
}
