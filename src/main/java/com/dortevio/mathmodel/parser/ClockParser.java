/*
 * Loads a clock model file and holds its settings and background picture in a ClockInstData. The
 * constructor opens the file read-only and runs the header, command and picture readers in that
 * order, each only if the one before succeeded; readSucces reports the outcome. The handle is
 * closed in the finally block, so no reads are possible after construction. Offsets stored in the
 * file are relative to the end of the 144-byte header.
 */
package com.dortevio.mathmodel.parser;

import android.graphics.Bitmap;

import com.dortevio.mathmodel.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;

// Reads a clock model file
public class ClockParser {
	private final String tag = "ClockParser";
	
	/**
	 * clockType must be one of these two values, or readContent fails.
	 */
	public final static int CLOCK_LOWERGRADESCLOCK = 2;
	public final static int CLOCK_HIGHERGRADESCLOCK = 1;

	
	/**
	 * Fixed header, followed by a 2-byte count of the 4-byte entries in the offset table.
	 */
	private static final int HEADERSIZE = 144;
	private static final int INDEXCOUNTSIZE = 2;
	
	private String mFileName;
	private String mFilePath;
	private boolean bFileStatus = false;
	private RandomAccessFile mFileHandle;
	private Utils.LibType libType;
	
	private int commandLibOffset;
	private int picIndexLibOffset;
	private int picLibOffset;

	private int indexCount; 
	private ClockInstData clockInstData = new ClockInstData();
	
	public ClockParser(String fp){
		mFilePath = fp;
		try{
			// Throws if the file cannot be opened; the catch below then leaves bFileStatus false.
			mFileHandle = new RandomAccessFile(mFilePath, "r");
			bFileStatus = true;
			if (bFileStatus) {
				bFileStatus = readLibInfo();			
			}
			if (bFileStatus) {
				bFileStatus = readContent();				
			}			
			if(bFileStatus){
				bFileStatus = readImgLib();
			}
		}catch (Exception e) {
			e.printStackTrace();			
		}finally {
			if (mFileHandle != null) {
				try {
					mFileHandle.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mFileHandle = null;
			}
		}	
	}
	
	private boolean readLibInfo(){
		try{
			long fileLength = mFileHandle.length();
			if(fileLength < HEADERSIZE + INDEXCOUNTSIZE)
				return false;
			
			mFileHandle.seek(0);
			byte[] headerBuffer = new byte[HEADERSIZE + INDEXCOUNTSIZE];
			// Reads the header and the index count in one call, so a short read fails the whole
			// stage.
			if( mFileHandle.read(headerBuffer, 0, HEADERSIZE + INDEXCOUNTSIZE) != HEADERSIZE + INDEXCOUNTSIZE)
				return false;
			
			// file name and library type
			int pos = 0;
			pos += 6;
			// The name is 72 bytes starting at header offset 6, and the library type is the single
			// byte at offset 117.
			mFileName = Utils.getStringFromBytes(headerBuffer, pos, 72);
			libType = Utils.getType(headerBuffer[117]);
			
			// number of index entries
			indexCount = Utils.convertToInt(headerBuffer, HEADERSIZE, INDEXCOUNTSIZE);
			
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}//end readLibInfo()
	
	private boolean readContent(){
		// command library
		try{
			long fileLength = mFileHandle.length();
			// Needs room for indexCount 4-byte entries after the count, although only the first
			// three are read below: command, picture index and picture library offsets.
			if(fileLength < HEADERSIZE + INDEXCOUNTSIZE + indexCount * 4)
				return false;
			
			int pos = 0;
			mFileHandle.seek(HEADERSIZE + INDEXCOUNTSIZE);
			byte[] buffer = new byte[indexCount * 4];
			if(mFileHandle.read(buffer, pos, indexCount * 4) != indexCount * 4)
				return false;
			commandLibOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			picIndexLibOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			picLibOffset = Utils.convertToInt(buffer, pos, 4);
			
			mFileHandle.seek(HEADERSIZE + commandLibOffset);
			int countLength = 4;
			byte[] tmpBuffer = new byte[countLength];
			int bytesRead = mFileHandle.read(tmpBuffer, 0, countLength);
			if(bytesRead < countLength ){ 
				return false;
			} 
			
			int commandLength = Utils.convertToInt(tmpBuffer, 0, countLength);
			// Compared as long so that a large offset plus header size cannot overflow int and
			// slip past the length check.
			if(commandLength < 0 || commandLength > fileLength - ((long) HEADERSIZE + commandLibOffset + countLength))
				return false;
			mFileHandle.seek(HEADERSIZE + commandLibOffset + countLength);
			tmpBuffer = new byte[commandLength];
			if(mFileHandle.read(tmpBuffer, 0, commandLength) < commandLength)
				return false;
			
			pos = 0;
			// The record fields are read in fixed order and occupy 42 bytes in total.
			clockInstData.initType = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.clockType = Utils.convertToInt(tmpBuffer, pos, 2);
			if(clockInstData.clockType != ClockParser.CLOCK_LOWERGRADESCLOCK 
					&& clockInstData.clockType!= ClockParser.CLOCK_HIGHERGRADESCLOCK)
				return false;
			pos += 2;
			clockInstData.timeStyle = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.timeSpeed = Utils.convertToInt(tmpBuffer, pos, 4);
			pos += 4;
			clockInstData.startHour = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.startMin= Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.startSec= Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.endHour = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.endMin= Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.endSec= Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.runTime = Utils.convertToInt(tmpBuffer, pos, 4);
			pos += 4;
			clockInstData.timeGoStyle = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.bgMusicId = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.bgPicId = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.bgPicW = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.bgPicH = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.bgPicType = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.bgPicCutCount = Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			clockInstData.bgPicShowSpeed= Utils.convertToInt(tmpBuffer, pos, 2);
			pos += 2;
			
			// Converted to milliseconds, e.g. 1:02:03 gives 3723 s and then 3,723,000 ms.
			clockInstData.startTime = clockInstData.startHour*3600 
									+ clockInstData.startMin * 60 
									+ clockInstData.startSec;
			clockInstData.startTime *= 1000;	
			clockInstData.endTime = clockInstData.endHour*3600 
									+ clockInstData.endMin * 60 
									+ clockInstData.endSec;
			clockInstData.endTime *= 1000;
			
			// A zero start becomes -1 only when an end is set; a zero end always becomes -1, so if
			// both are zero the start stays 0 and the end becomes -1.
			if(clockInstData.startTime == 0 )
			{
				if(clockInstData.endTime != 0)
					clockInstData.startTime = -1;
			}
			
			if(clockInstData.endTime == 0 )
				clockInstData.endTime = -1;
			
			// Splits the seconds before scaling, e.g. 3725 gives 1 h 2 min 5 s and runTime
			// 3,725,000 ms; zero becomes -1.
			clockInstData.runHour = clockInstData.runTime/3600;
			clockInstData.runMin = (clockInstData.runTime%3600)/60;
			clockInstData.runSec =  (clockInstData.runTime%3600) % 60;
			clockInstData.runTime *= 1000;
			
			if(clockInstData.runTime == 0)
				clockInstData.runTime = -1;
			
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	
	private boolean readImgLib(){
		try{
			// picture index table: count, then one 4-byte address per picture;
			// each picture in the picture library is a 4-byte length followed by its data

			long fileLength = mFileHandle.length();
			mFileHandle.seek(HEADERSIZE + picIndexLibOffset);
			int countLength = 4;
			byte[] tmpBuffer = new byte[countLength];
			int bytesRead = mFileHandle.read(tmpBuffer, 0, countLength);

			if(bytesRead < countLength ){ 
				return false;
			} 
			
			int frameCount = Utils.convertToInt(tmpBuffer, 0, countLength);
			// Requires at least one picture and an address table that fits in the file; the long
			// arithmetic keeps frameCount * 4 from overflowing.
			if(frameCount < 1 || (long) frameCount * 4 > fileLength - ((long) HEADERSIZE + picIndexLibOffset + countLength))
				return false;
			
			mFileHandle.seek(HEADERSIZE + picIndexLibOffset + countLength);
			tmpBuffer = new byte[frameCount * 4];
			int indexBytesRead = mFileHandle.read(tmpBuffer, 0, frameCount * 4);
			if(indexBytesRead < frameCount * 4)
				return false;
			
			int picOffset = 0;
			
			// only the first picture (the background) is used
			for (int i = 0; i < 1; ++i) {
				picOffset = i * 4;

				int picAddress = Utils.convertToInt(tmpBuffer, picOffset, 4);
				
				// Picture addresses are relative to the picture library, which itself starts
				// picLibOffset bytes after the header.
				mFileHandle.seek(HEADERSIZE + picLibOffset + picAddress);
				byte[] lenBuffer = new byte[4];
				if(mFileHandle.read(lenBuffer, 0, 4) < 4)
					return false;				
				int tmpInt = Utils.convertToInt(lenBuffer, 0, 4);
				// Rejects a negative length or one that runs past the end of the file, before the
				// buffer is allocated.
				if(tmpInt < 0 || tmpInt > fileLength - ((long) HEADERSIZE + picLibOffset + picAddress + 4))
					return false;
				mFileHandle.seek(HEADERSIZE + picLibOffset + picAddress + 4);
				byte[] b = new byte[tmpInt];
				if(mFileHandle.read(b, 0, tmpInt)< tmpInt )
					return false;
				
				clockInstData.bgPicBitmap = 
						Utils.byteToBitmap(b, 0, tmpInt);
			}// end for
		}catch (IOException e) {
			e.printStackTrace();
			return false;
		}		
		return true;
		
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (mFileHandle != null) {
			mFileHandle.close();
			mFileHandle = null;
		}
	}
	
	public boolean readSucces() {
		// True only if all three read stages succeeded.
		return bFileStatus;
	}
	
	public ClockParser.ClockInstData getclockInstData(){
		// Returns the live instance, not a copy, so the caller's changes are seen by every holder
		// of this parser.
		return this.clockInstData;
	}


	public class ClockInstData {

		public int initType;
		public int clockType;
		public int timeStyle;
		public int timeSpeed;
		public int startHour;
		public int startMin;
		public int startSec;
		public int startTime;
		public int endHour;
		public int endMin;
		public int endSec;
		public int endTime;
		public int runHour;
		public int runMin;
		public int runSec;
		public int runTime;
		public int timeGoStyle;
		public int bgMusicId;
		public int bgPicId;
		public int bgPicW;
		public int bgPicH;
		public int bgPicType;
		public int bgPicCutCount;
		public int bgPicShowSpeed;
		public Bitmap bgPicBitmap;
		
		public boolean is24HourStyle(){
			boolean ret = false;
			// Any nonzero timeStyle counts as 24-hour style.
			if(this.timeStyle == 0)
			{
				ret = false;
			}
			else
			{
				ret = true;
			}
			
			return ret;
		}

	}



	
}
