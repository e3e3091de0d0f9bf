/*
 * Reads one add/sub exercise from a binary library file into a DataStruct: header fields, the JSON
 * exercise text and an icon picture. The constructor opens the file and runs readLibInfo, then
 * readContent only if that succeeded. Each step returns false on short files, short reads or
 * out-of-range lengths, and any exception is printed and swallowed, so getData may return a partly
 * filled DataStruct. Every address in the index table is relative to the end of the 144-byte
 * header.
 */
package com.dortevio.mathmodel.addsub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortevio.mathmodel.Utils;

import java.io.RandomAccessFile;

import org.json.JSONObject;

public class AddSubDecompress {

	
	private Utils.LibType libType;
	private RandomAccessFile                    mFileHandle;
    private String                              mFilePath;
    private String                              mFileName;
    /**
     * True only when both read steps succeeded.
     */
    private boolean bFileStatus=false;
    private DataStruct dataStruct = new DataStruct();
    /**
     * The 2-byte index count follows the header directly, then indexCount 4-byte addresses.
     */
    private final static int HEADERSIZE         = 144;
    private final static int INDEXCOUNTSIZE     = 2;
    private int indexCount;
    private final String MyEncode = "GBK";	
	public AddSubDecompress(String filePath) {
		mFilePath = filePath;
        try {
            mFileHandle = new RandomAccessFile(mFilePath, "r");
            bFileStatus=true;
            if(bFileStatus)
                bFileStatus  = readLibInfo();
                if(bFileStatus)
                bFileStatus = readContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	private boolean readLibInfo(){
		try {
			// The file must hold at least the header plus the index count, 146 bytes.
			if(mFileHandle.length() < (HEADERSIZE + INDEXCOUNTSIZE)){
	                    return false;
	         }
	         mFileHandle.seek(0);
	         byte[] header = new byte[HEADERSIZE + INDEXCOUNTSIZE];
	         int rlen = mFileHandle.read(header, 0, HEADERSIZE + INDEXCOUNTSIZE);
	         if(rlen != (HEADERSIZE + INDEXCOUNTSIZE))
	            return false;
	         int begin = 0;
	         begin = 6;
	         // The name is the 72 bytes starting at header offset 6; the library type comes from
	         // header byte 117.
	         mFileName = Utils.getStringFromBytes(header, begin, 72);
	         libType = Utils.getType(header[117]);
	         indexCount = Utils.convertToInt(header, HEADERSIZE, INDEXCOUNTSIZE);
	         return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
         return false;
	}
	
	private boolean readContent(){
		try {
			
		
		// The index table must fit; with indexCount 12 the file needs at least 146 + 48 bytes.
		if(mFileHandle.length() < (HEADERSIZE + INDEXCOUNTSIZE + indexCount * 4))
			return false;
		int offset = 0;		//  偏移
		int rlen = 0;		//  长度
		int addrLen = 4;					//	地址的长度
		byte[] addrBuffer = new byte[addrLen];		//	缓存
		mFileHandle.seek(HEADERSIZE + INDEXCOUNTSIZE);
		
		
		byte[] addrIndexBuffer = new byte[indexCount * addrLen];
		rlen = mFileHandle.read(addrIndexBuffer, offset, indexCount * addrLen);

		if(rlen != indexCount * addrLen)
			return false;
		
		
		// 题目
		offset = (indexCount - 1) * addrLen;
		// The last index entry locates the JSON block, a 4-byte length followed by that many bytes
		// of text.
		int jsonAddr = Utils.convertToInt(addrIndexBuffer, offset, addrLen);
		mFileHandle.seek(HEADERSIZE + jsonAddr);
		rlen = mFileHandle.read(addrBuffer, 0, addrLen);
		if(rlen < addrLen)
			return false;
		int jsonContentLen = Utils.convertToInt(addrBuffer, 0, addrLen);
		// Negative lengths, or ones longer than the rest of the file, are rejected before the
		// buffer is allocated.
		if(jsonContentLen < 0 || jsonContentLen > mFileHandle.length() - mFileHandle.getFilePointer())
			return false;
		byte[] jsonContent = new byte[jsonContentLen];
		rlen = mFileHandle.read(jsonContent, 0, jsonContentLen);
		if(rlen < jsonContentLen)
			return false;
		dataStruct.jsonStr = new String(jsonContent, MyEncode);
		
		JSONObject  jsonObj = new JSONObject(dataStruct.jsonStr);
		//  题目名称
		dataStruct.subject  = jsonObj.get("topic").toString();
		
		
		// ********************************图片***************************
		offset    = (indexCount - 10) * addrLen;
        // Entry indexCount-10 holds the picture index table, a 4-byte count followed by 4-byte
        // entries; with indexCount 12 this entry sits at byte 8 of the index buffer.
        int picIndexBaseAddr = Utils.convertToInt(addrIndexBuffer, offset, addrLen);
        mFileHandle.seek(HEADERSIZE + picIndexBaseAddr);
        rlen = mFileHandle.read(addrBuffer, 0, addrLen);
        if(rlen < addrLen)
                return false;
        int picIndexCount = Utils.convertToInt(addrBuffer, 0, addrLen);
        // The word at base + 4*count is the last of the count entries after the count word, and it
        // gives the picture's offset within the content block.
        mFileHandle.seek(HEADERSIZE + picIndexBaseAddr + addrLen * picIndexCount);
        rlen = mFileHandle.read(addrBuffer, 0, addrLen);
        if(rlen < addrLen)
                return false;
        int picAddr = Utils.convertToInt(addrBuffer, 0, addrLen);
        offset    = (indexCount - 9) * addrLen;
        // Entry indexCount-9 is the picture content base; at base+picAddr sit a 4-byte length and
        // then the image bytes.
        int picContentBaseAddr = Utils.convertToInt(addrIndexBuffer, offset, addrLen);
        mFileHandle.seek(HEADERSIZE + picContentBaseAddr + picAddr);
        rlen = mFileHandle.read(addrBuffer, 0, addrLen);
        if(rlen < addrLen)
                return false;
        int picContentLen = Utils.convertToInt(addrBuffer, 0, addrLen);
        if(picContentLen < 0 || picContentLen > mFileHandle.length() - mFileHandle.getFilePointer())
                return false;
        byte[] picContent = new byte[picContentLen];
        mFileHandle.seek(HEADERSIZE + picContentBaseAddr + picAddr + addrLen);
        rlen = mFileHandle.read(picContent, 0, picContentLen);
        if(rlen < picContentLen)
                return false;
        if(picContent.length <= 0)
           return false;
        
        // decodeByteArray returns null for undecodable data, and the size fields then stay 0.
        dataStruct.icoBitmap = BitmapFactory.decodeByteArray(picContent, 0, picContent.length);
        if( dataStruct.icoBitmap != null ){
        	dataStruct.icoWidth = dataStruct.icoBitmap.getWidth();
        	dataStruct.icoHeight = dataStruct.icoBitmap.getHeight();
        }
        mFileHandle = null;
        return true;
		} catch (Exception e) {
			e.printStackTrace();
        }
        return false;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
         // Closes the file when a failed read left the handle set.
         if(mFileHandle != null){
         	mFileHandle.close();
         }
	}
	
	public DataStruct getData(){
		return dataStruct;
	}
	
	/**
	 * Filled in place by readContent; fields of parts that failed stay null or 0.
	 */
	public class DataStruct{
        public Bitmap icoBitmap;
        public int icoWidth;
        public int icoHeight;
        public String subject;
        public String jsonStr;
    }
}
