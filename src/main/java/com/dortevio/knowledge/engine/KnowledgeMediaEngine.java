/*
 * Loads the "knowledgemedia" native library once, when the class is first initialized, and exposes
 * only static native methods with no Java bodies. Two calls take a package path and return an int;
 * the getter calls and destoryEngine take an int handle, and some getters also take an index, a
 * knowledge id or search text. The getters return objects of the public holder classes declared
 * here, which are plain field bags with no logic. These holders are inner, not static nested,
 * classes, so Java code can only construct them through an instance of KnowledgeMediaEngine.
 */
package com.dortevio.knowledge.engine;

public class KnowledgeMediaEngine
{
    static
    {
        // A load failure is printed here, and the class still loads; the first native
        // call throws UnsatisfiedLinkError.
        try
        {
            System.loadLibrary("knowledgemedia");
        }
        catch (UnsatisfiedLinkError e)
        {
            e.printStackTrace();
        }
    }
    
    public final native static int getHandleIndex(String packagePath);
    
    public final native static int initPackage(String packagePath);
    
    public final native static void destoryEngine(int handle);

    public final native static boolean isValidPackage(String packagePath, int version, String checkCode, String checkKey);

    public final native static Knowledge_HeadInfo getKnowledgeHeadInfo(int handle);
    
    public final native static Knowledge_Media getKnowledgeMediaInfo(int handle,
            String knowledgeId);

    public final native static Knowledge_SearchMedia getSearchInfo(int handle, String searchText);
    
    public final native static Knowledge_SearchMediaInfo getSearchKnowInfo(int handle, int index);
    
    public final native static Knowledge_Media getKnowInfo(int handle, int index);
    
    public final native static Knowledge_Pic getPicData(int handle, int index);
    
    public class Knowledge_HeadInfo
    {
        public String mark;
        public String id;
        public long version_11;
    }

    public class Knowledge_Media
    {
        public String ptKnowledgeID;
        public String ptKnowledgeName;
        public int nMediaCount;
        /**
         * nMediaCount is a separate field, and nothing on the Java side checks that it equals this
         * array's length.
         */
        public Knowledge_Media_Info[] ptKnowledgeMediaInfoList;
    } 
    
    public class Knowledge_Media_Info
    {
        /**
         * The two marks are distinct single bits (0x01 and 0x02), so a mark word can be tested
         * against either one with a bitwise AND.
         */
        public final static int MARK_VIDEO = 0x01;        
        public final static int MARK_FLASH = 0x02;               
        public int sourceMark;
        public int mediaMark;
        public String ptMediaID;
        public String ptMediaName;
        public String ptMediaKeywords;
        public String ptMediaTime;
        public String ptFilePath;
        public int nMediaAddr;
        
        @Override
        public String toString()
        {
            // Debug text covering name, mediaMark, nMediaAddr, id, keywords and time; sourceMark
            // and ptFilePath are left out.
            return "---" + ptMediaName + ",==mark==" + mediaMark + ",====nMediaAddr_pic==" + nMediaAddr +",ptMediaID--" + ptMediaID +",===ptMediaKeywords===" + ptMediaKeywords +",----ptMediaTime==" +ptMediaTime;
        }
    }
    
    public class Knowledge_SearchMedia
    {
        public String ptSearchText;        
        public int nMediaCount;
        public Knowledge_SearchMedia_Info[] ptSearchMediaInfoList;   
    }
    
    public class Knowledge_SearchMedia_Info
    {
        public int contentMark;        
        public int nSearchMediaInfoAddr;       
    }
        
    public class Knowledge_Pic
    {
        /**
         * nPicLen is stored separately from picData, and nothing here checks that they agree.
         */
        public int nPicLen;
        public byte[] picData;
        public int nMark;
    }
    
    public class Knowledge_SearchMediaInfo
    {
        public int nKnowCount;
        public Knowledge_KnowInfo[] ptKnowList;
    }
    
    public class Knowledge_KnowInfo
    {
        public int nKnowIndoNo;
        public int nKnowNo;
    }
    
}
