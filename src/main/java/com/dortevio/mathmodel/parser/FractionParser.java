/*
 * Reads a binary fraction library file. The constructor runs three steps in a fixed order: the
 * header (file name, library type and index count), then the index table (the first entry is kept
 * as the command library offset), then a length-prefixed record that is decoded into an OverView.
 * Each step needs fields set by the one before it and runs only if that one succeeded. readSucces
 * reports the result and isConsistency checks that the two type fields agree. hasTwoFractions
 * opens a file by itself and reads only the double-fraction flag.
 */
package com.dortevio.mathmodel.parser;

import android.text.TextUtils;

import com.dortevio.mathmodel.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * @description return the parser of fraction library
 */
public class FractionParser {

	/**
	 * The header fills bytes 0 to 143, and the 2-byte index count follows at offset 144 (0x90).
	 */
	private static final int HEADERSIZE = 144;
	private static final int INDEXCOUNTSIZE = 2;
	
	private String mFilePath;
	private RandomAccessFile mFileHandle;
	private String mFileName;

	private int indexCount;
	private int commandLibOffset;

	private Utils.LibType libType;

	/**
	 * Stays false if opening or any read step fails.
	 */
	private boolean bFileStatus = false;
	
	private OverView overView = new OverView();

	/**
	 * Each read step runs only if the previous one succeeded; the handle is closed once
	 * reading ends.
	 */
	public FractionParser(String filePath) {
		mFilePath = filePath;
		try {
			mFileHandle = new RandomAccessFile(mFilePath, "r");
			bFileStatus = true;
			if (bFileStatus) {
				bFileStatus = readLibInfo();
			}

			if (bFileStatus) {
				bFileStatus = readLibIndex();
			}

			if (bFileStatus) {
				bFileStatus = readCommandLib();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The handle is closed before the constructor returns, so no method can read from this
			// instance's file afterwards.
			if (mFileHandle != null) {
				try {
					mFileHandle.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean readSucces() {
		return bFileStatus;
	}

	private boolean readLibInfo() {
		try {

			// The file must hold the whole header plus the 2-byte index count, or it is rejected.
			if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE) {
				return false;
			}

			mFileHandle.seek(0);
			byte[] headerBuffer = new byte[HEADERSIZE + INDEXCOUNTSIZE];
			int count = mFileHandle.read(headerBuffer, 0, HEADERSIZE
					+ INDEXCOUNTSIZE);
			if (count != HEADERSIZE + INDEXCOUNTSIZE) {
				return false;
			}

			// Field offsets within the header: flag at 0, file name at 6, skipped bytes at 78,
			// type byte at 117; bytes 118 to 143 are not read.
			int pos = 0;
			// skip flag
			pos += 6;

			// file name
			mFileName = Utils.getStringFromBytes(headerBuffer, pos, 72);
			pos += 72;

			// skip magic
			pos += 39;

			// type
			byte btype = headerBuffer[pos];
			pos += 1;

			libType = Utils.getType(btype);

			// index count follows the header
			indexCount = Utils
					.convertToInt(headerBuffer, HEADERSIZE, INDEXCOUNTSIZE);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private boolean readLibIndex() {

		try {

			// Each index entry takes 4 bytes, so an index count of 3 needs a file of at least 146
			// + 12 = 158 bytes.
			if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE + indexCount
					* 4) {
				return false;
			}

			int pos = 0;
			mFileHandle.seek(HEADERSIZE + INDEXCOUNTSIZE);
			byte[] indexBuf = new byte[indexCount * 4];
			int count = mFileHandle.read(indexBuf, pos, indexCount * 4);

			if (count != indexCount * 4) {
				return false;
			}

			pos += 0;
			// Only the first entry is used; it is an offset counted from byte 144, the end of the
			// header, not from the end of the index.
			commandLibOffset = Utils.convertToInt(indexBuf, pos, 4);
			pos += 4;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean readCommandLib() {

		try {
			// With an offset of 10 this seeks to byte 154, where the 4-byte record length sits.
			mFileHandle.seek(HEADERSIZE + commandLibOffset);
			int countLength = 4;
			byte[] countBuffer = new byte[countLength];
			int count = mFileHandle.read(countBuffer, 0, countLength);
			if (count < countLength) {
				return false;
			}

			int pos = 0;
			count = Utils.convertToInt(countBuffer, pos, countLength);

			// A long is used so the sum cannot overflow int. For a 200-byte file and offset 10,
			// remaining is 200 - 158 = 42, and a larger count is rejected before the buffer is
			// allocated.
			long remaining = mFileHandle.length()
					- ((long) HEADERSIZE + commandLibOffset + countLength);
			if (count < 0 || count > remaining) {
				return false;
			}

			// get command library
			mFileHandle.seek(HEADERSIZE + commandLibOffset + countLength);
			byte[] cmdBuf = new byte[count];
			int readCount = mFileHandle.read(cmdBuf, pos, count);
			if (readCount < count) {
				return false;
			}

			pos = 0;
			// The record is decoded in file order, 26 bytes in all; doubleFlag sits at byte 10 of
			// the record, which is 14 bytes after the length field starts.
			overView.type = Utils.convertToInt(cmdBuf,pos, 2);
			pos += 2;

			overView.numerator = Utils.convertToInt(cmdBuf, pos, 4);
			pos += 4;

			overView.denominator = Utils.convertToInt(cmdBuf, pos, 4);
			pos += 4;

			overView.doubleFlag = Utils.convertToInt(cmdBuf,pos, 2);
			pos += 2;

			overView.mark = Utils.convertToInt(cmdBuf, pos, 2);
			pos += 2;

			overView.numerator2 = Utils.convertToInt(cmdBuf, pos, 4);
			pos += 4;

			overView.denominator2 = Utils.convertToInt(cmdBuf, pos, 4);
			pos += 4;

			overView.bgImgId = Utils.convertToInt(cmdBuf, pos, 2);
			pos += 2;

			overView.bgSoundId = Utils.convertToInt(cmdBuf, pos, 2);
			pos += 2;
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean isConsistency(){
		
		// True only when the header says FENSHU and the record's own type is 1.
		if(libType == Utils.LibType.FENSHU && overView.type == 1)
		{
			return true;
		}else{
			return false;
		}
		
	}

	public class OverView {
		public int type;
		public int numerator;
		public int denominator;
		public int doubleFlag;
		public int mark;
		public int numerator2;
		public int denominator2;
		public int bgImgId;
		public int bgSoundId;
	}

	/**
	 * Uses the same layout as the constructor but reads only what it needs. It reads the index
	 * count at 0x90 and the first entry at 0x92, then reads 2 bytes at 144 + entry + 14, where
	 * doubleFlag is stored. If the file cannot be opened, the IOException is thrown to the caller.
	 */
	public static boolean hasTwoFractions(String path) throws IOException {
		boolean ret = false;
		RandomAccessFile mFileHandle = null;

		if (path == null || TextUtils.isEmpty(path)) {
			return ret;
		}
		
		mFileHandle = new RandomAccessFile(path, "r");
		try {

		if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE) {
			mFileHandle.close();
			return false;
		}

		mFileHandle.seek(0x90);

		byte[] addrBuffer = new byte[2];
		int count = mFileHandle.read(addrBuffer, 0, 2);
		if (count != 2) {
			mFileHandle.close();
			return false;
		}

		count = Utils.convertToInt(addrBuffer, 0, 2);

		// A zero or negative count means there is no entry to follow.
		if (count <= 0) {
			mFileHandle.close();
			return false;
		}

		mFileHandle.seek(0x92);

		byte[] tmpBuffer = new byte[4];
		count = mFileHandle.read(tmpBuffer, 0, tmpBuffer.length);
		if (count != 4) {
			mFileHandle.close();
			return false;
		}

		int addr = Utils.convertToInt(tmpBuffer, 0, 4);

		// position of the double-fraction flag within the command library
		addr = addr + HEADERSIZE + 14;

		mFileHandle.seek(addr);

		addrBuffer[0] = 0;
		addrBuffer[1] = 0;

		count = mFileHandle.read(addrBuffer, 0, 2);
		if (count != 2) {
			mFileHandle.close();
			return false;
		}

		int flag = Utils.convertToInt(addrBuffer, 0, 2);

		if (flag > 0) {
			ret = true;
		}
		mFileHandle.close();
		return ret;
		} finally {
			mFileHandle.close();
		}
	}
	
	/**
	 * Returns the given parser's OverView, not this instance's, as the same object. If reading
	 * failed, its fields may be only partly filled.
	 */
	public OverView getOverView(FractionParser parser){
		if(parser == null){
			return null;
		}
		return parser.overView;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (mFileHandle != null) {
			mFileHandle.close();
		}
	}
}
