/*
 * Checks whether a file has the expected header fields in plain Java, and declares native methods
 * that take a file path in JniNss_init and return metadata, unit and word counts, per-unit and
 * per-word details, media bytes, word-head lists and search results. Results come back as byte
 * arrays, ints or WordItem and SearchResultItem objects; isValidFile is static and needs no native
 * state.
 */
package com.dortevio.FetchWordLibData.Nss;

import com.dortevio.FetchWordLibData.SearchResultItem;
import com.dortevio.FetchWordLibData.WordItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class JniNss{
	private long mCppObj;
	
	/**
	 * Returns true only if the file exists, is longer than 0x40 bytes, the little-endian int at
	 * offset 12 plus 0x40 equals the file length, and the byte at offset 95 is 3; I/O errors are
	 * printed and give false.
	 */
	static public boolean isValidFile(String filePath){
		boolean returnFlag;
		File f = new File(filePath);
		if(f==null||!f.exists()){
			return false;
		}
		if(f.length()<=0x40){
			return false;
		}
		returnFlag = false;
		RandomAccessFile file=null;
		try {
			file=new RandomAccessFile(f,"r");
			if(file!=null){
				try {
					file.seek(12);
					byte[] buffer = new byte[4];
					file.read(buffer);
					int temp = 0;
					// Each shifted byte is masked so a negative byte's sign extension is dropped;
					// bytes 0x10, 0, 0, 0 give 16, which then requires a file of 16 + 0x40 = 80
					// bytes.
					temp |= ((buffer[0] << 0) & 0x000000ff);
					temp |= ((buffer[1] << 8) & 0x0000ff00);
					temp |= ((buffer[2] << 16) & 0x00ff0000);
					temp |= ((buffer[3] << 24) & 0xff000000);
					if(temp+0x40==f.length()){
						returnFlag = true;
					}
					if(returnFlag){
						// Reset first so that an EOFException from readByte, when the file ends
						// before offset 95, leaves the result false.
						returnFlag=false;
						file.seek(95);
						if(file.readByte()==3){
							returnFlag = true;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The close sits outside both try blocks, so it runs after a read failure as well.
		if(file!=null){
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return returnFlag;
	}
	
	public native boolean JniNss_init(String filePath);
	public native boolean JniNss_unInit();
	
	public native byte[] JniNss_fileCreateTime();
	public native int JniNss_fileId();
	
	public native byte[] JniNss_fileName();
	public native int JniNss_subjec();
	public native byte[] JniNss_fileNameInfo();
	public native byte[] JniNss_publishingInfo();
	public native byte[] JniNss_gradeInfo();
	
	public native int JniNss_unitNum();
	public native int JniNss_wordNum();
	public native int JniNss_startIndex(int unitIndex);
	public native int JniNss_wordNum(int unitIndex);
	public native byte[] JniNss_unitName(int unitIndex);
	public native WordItem JniNss_wordInfo(int wordIndex);
	public native byte[] JniNss_wordSound();
	public native byte[] JniNss_wordPic();
	public native byte[] JniNss_wordEgSound();
	public native byte[][] JniNss_wordHeadList();
	public native SearchResultItem JniNss_search(String word,boolean frontMatch, boolean similarTip);
	
	public native int JniNss_wordTypeNum(int wordIndex);
    public native int JniNss_wordTypeIndex(int wordIndex,int typeIndex);
    public native int[] JniNss_wordTypeList(int wordIndex);

}
