/*
 * Reads the fixed 144-byte header and the first index offset of a library file, then decodes one
 * command record into a CountGame. The constructor runs readLibInfo and then readContent, and
 * skips readContent if the header was rejected. readContent closes the file only on success; on
 * failure the handle stays open until finalize.
 */
package com.dortevio.mathmodel.parser;

import com.dortevio.mathmodel.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CountDecompress {
	private final static int HEADERSIZE = 144;
	private final static int INDEXCOUNTSIZE = 2;
	private RandomAccessFile mFileHandle;
	private String mFilePath;
	private String mFileName;
	private boolean bFileStatus = false;
	private Utils.LibType libType;
	private CountGame countGame = new CountGame();
	
	private int indexCount;
	private int commandLibOffset;

	/**
	 * Any exception from opening or reading is caught and printed, leaving the getter with a
	 * default CountGame.
	 */
	public CountDecompress(String filePath) {
		mFilePath = filePath;
		try {
			mFileHandle = new RandomAccessFile(mFilePath, "r");
			bFileStatus = true;
			if(bFileStatus)
				bFileStatus = readLibInfo();
			if(bFileStatus)
				bFileStatus = readContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean remains(long length) throws IOException {
		return length >= 0 && length <= mFileHandle.length() - mFileHandle.getFilePointer();
	}
	
	private boolean readLibInfo() {
		try {
			if(mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE)
				return false;
			mFileHandle.seek(0);
			byte[] headerBuffer = new byte[HEADERSIZE + INDEXCOUNTSIZE];
			int count = mFileHandle.read(headerBuffer, 0, HEADERSIZE + INDEXCOUNTSIZE);
			if(count != HEADERSIZE + INDEXCOUNTSIZE)
				return false;
			int pos = 0;
			pos += 6;
			mFileName = Utils.getStringFromBytes(headerBuffer, pos, 72);
			pos += 72;
			pos += 39;
			libType = Utils.getType(headerBuffer[pos]);
			pos += 1;
			indexCount = Utils.convertToInt(headerBuffer, HEADERSIZE, INDEXCOUNTSIZE);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean readContent() {
		try {
			if(mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE + indexCount * 4)
				return false;
			int pos = 0;
			mFileHandle.seek(HEADERSIZE + INDEXCOUNTSIZE);
			byte[] buffer = new byte[indexCount * 4];
			if(mFileHandle.read(buffer, pos, indexCount * 4) != indexCount * 4)
				return false;
			// Only the first index entry is used, as the command section offset; like the other
			// offsets it is relative to HEADERSIZE.
			pos += 4;
			commandLibOffset = Utils.convertToInt(buffer, pos - 4, 4);
			mFileHandle.seek(HEADERSIZE + commandLibOffset);
			int countLength = 4;
			byte[] countBuffer = new byte[countLength];
			if(mFileHandle.read(countBuffer, 0, countLength) < countLength)
				return false;
			int count = Utils.convertToInt(countBuffer, 0, countLength);
			mFileHandle.seek(HEADERSIZE + commandLibOffset + countLength);
			if(!remains(count))
				return false;
			byte[] contentBuffer = new byte[count];
			if(mFileHandle.read(contentBuffer, 0, count) < count)
				return false;
			pos = 0;
			pos += 0;
			// Record layout: a 2-byte type, then four 4-byte counts at offsets 2, 6, 10 and 14, so
			// the record spans 18 bytes.
			countGame.type = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			countGame.num = Utils.convertToInt(contentBuffer, pos, 4);
			pos += 4;
			countGame.stickNum = Utils.convertToInt(contentBuffer, pos, 4);
			pos += 4;
			countGame.beadNum = Utils.convertToInt(contentBuffer, pos, 4);
			pos += 4;
			countGame.totalNum = Utils.convertToInt(contentBuffer, pos, 4);
			
			// With the file closed and the field cleared, finalize has nothing to close once parsing succeeds.
			this.mFileHandle.close();
			this.mFileHandle = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * True only for a JISHU library whose record type is 1; type defaults to 0, so an unread
	 * record gives false.
	 */
	public boolean isCount(){
		if(libType == Utils.LibType.JISHU && countGame.type == 1){
			return true;
		}
		return false;
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(mFileHandle != null)
			mFileHandle.close();
	}
	public CountGame getcountGame(){
		return countGame;
	}
	public class CountGame {
		public int type;
		public int num;
		public int stickNum;
		public int beadNum;
		public int totalNum;
	}
}
