/*
 * Parses a media container in which a video stream is followed by a question-bank section,
 * extracting the time points, decoded question texts, linked media files and a snapshot
 * description. A constructor reads the 4-byte video size and an 8-byte tag from the file head, and
 * when the tag matches it starts a background thread that reopens the file and runs
 * readSubjectObject. That method reads a 76-byte section table located right after the video,
 * loads each section, parses the time points and then decodes every question through Huffman
 * decompression and marker rewriting. Media found along the way is written as files under
 * BASEPATH. Listeners learn of completion through OnProcessComplete, and getSnapImage runs a
 * shorter, synchronous pass.
 */
package com.dortevio.fileparse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class FileParse {

	
	private String mPath;
	private RandomAccessFile mFile = null;
	
	private Context mContext;



	
	/**
	 * Second bytes that, after a leading 0x0c byte, open a marker in decoded text; getMyByteArray
	 * only pushes a marker when its second byte is in this set.
	 */
	private static final byte[] MARK = new byte[] {0x0c, 0x01,0x02,0x03,0x04,0x05,0x19};


	/**
	 * Holds the same bytes as MARK so membership can be tested per scanned byte; it is filled once
	 * in the static block below.
	 */
	private static Set<Byte> MARK_SET = new HashSet<Byte>();
	static {
		for(int i = 0; i < MARK.length; i ++) {
			FileParse.MARK_SET.add(MARK[i]);
		}
	}
	
	
	/**
	 * Directory where every extracted media file is written; it is created with a single mkdir, so
	 * its parent must already exist.
	 */
	private static final String BASEPATH="/tmp/avyvideoplay/";
	
	/**
	 * Byte offset of the 4-byte little-endian video length at the start of the file.
	 */
	private static final int VIDEO_SIZE_OFFSET = 8;
	
	/**
	 * Offset 268 of the 8-byte tag: the 4-byte size at offset 8 ends at 12, and 256 more bytes
	 * (the area getVideoID reads) follow before it.
	 */
	private static final int HDSP_FLAG_OFFSET = 256+12;
	
	/**
	 * 19 four-byte values: a count followed by an offset and a length for each of the nine
	 * sections in SubjectHeadInfo, so 19 × 4 = 76.
	 */
	private static final int SUBJECT_HEAD_SIZE = 76;
	
	private static final int VIDEO_HEAD_SIZE = 284;
	
	private int SUBJECT_HEAD_OFFSET = 0;
	
	/**
	 * Filled by ReadVideoHead and compared by isHDSP; it stays all zero if the head could not be
	 * read.
	 */
	private byte[] bufHDSP = new byte[8];
	private byte[] bufVideoSize = new byte[4];
	/**
	 * Set as a side effect of getVideoSize, which must run before getSubjectHeadData because every
	 * section offset is stored relative to the end of the video.
	 */
	private int videoSize = 0;
	private byte[] bufSubjectHead = new byte[SUBJECT_HEAD_SIZE];
	
	/**
	 * Read and written only while holding this object's lock, together with mParsed, so the parse
	 * thread and setOnProcessComplete see a consistent pair.
	 */
	private OnProcessComplete mOnProcessComplete;
	private boolean mParsed = false; // 解析线程已结束
	
	
	private SubjectHeadInfo mSubjectHeadInfo;
	
	private ArrayList<SubjectParseInfo> mSubjectParseInfos;
	
	private class MultiSubjectItem {
		public String stem;
		public String addr;
		public String explain;
		public String type;
		public String id;
		public String updateTime;
	}
	
	/**
	 * One decoded question: chainsize is its compressed size, item is the text after marker
	 * replacement, analyzItem adds tag rewriting, and subjectItem holds the tab-separated fields
	 * by position.
	 */
	public class SubjectParseInfo {
		public int chainsize;
		public String analyzItem; 
		public String item;
		/**
		 * Fields are stored by their index in the tab split; field 5 of a group question holds the
		 * decimal offset of its member list inside the multiSubject section.
		 */
		public String[] subjectItem = new String[21];
		public int addr = -1;
	}
	
	
	/**
	 * Result of dotTimeParse: num is the count stored in the file, while itemlist holds only the
	 * items actually read before the buffer ran out.
	 */
	public class DotTimeInfo {
		public int num = 0;
		public ArrayList<DotTimeItem> itemlist = new ArrayList<DotTimeItem>();
	}
	
	
	
	/**
	 * One time point. For subject types, addr is an absolute file offset and subjectItemlist
	 * receives the decoded questions. For types below 0x100, mExtendFlash describes the linked
	 * media instead.
	 */
	public class DotTimeItem {
		public String dotitem;
		public int dotSize;
		public int type;
		/**
		 * sinrange and mulrange are running indexes among single and group questions respectively;
		 * the one that does not apply stays -1.
		 */
		public int sinrange = -1;
		public int mulrange = -1;
		public boolean isMul = false;
		public boolean isSubject = false;
		public ExtendFlash mExtendFlash = new ExtendFlash();
		public int addr = -1;
		/**
		 * Taken from dotRange after it is incremented, so the first time point parsed by a fresh
		 * instance gets 1.
		 */
		public int range; 
		
		/**
		 * For a group question, entry 0 is the group's own text and the member questions follow in
		 * list order.
		 */
		public ArrayList<FileParse.SubjectParseInfo> subjectItemlist = new ArrayList<FileParse.SubjectParseInfo>();
	}
	
	public class ExtendFlash {
		
		public int addr = -1;//延伸媒体中的偏移量
		public int type = -1;//1 或 12(flash)
		public String path = "";//保存的路径
		public int width = 0;
		public int height = 0;
	}
	
	
	/**
	 * One section of the question bank: offset is absolute (the video size has already been
	 * added), length is in bytes, and object receives the raw bytes when the section is loaded.
	 */
	public class ItemInfo {
		public int offset = 0;
		public int length = 0;
		public byte[] object;		
	}
	
	/**
	 * Fields start as empty strings so callers can read them before, or without, a successful
	 * parse.
	 */
	public class ImageInfoData {
		public String imagepath = ""; 
		public String data = "";
		public String teacher = "";
	}
	
	/**
	 * Filled field by field by getSubjectHeadData in the order the 19 values appear in
	 * bufSubjectHead.
	 */
	public class SubjectHeadInfo {
		int subLibNum = 0;
		ItemInfo singleList = new ItemInfo();
		ItemInfo doubleList = new ItemInfo();
		ItemInfo timeDot = new ItemInfo();
		ItemInfo subjectIndex = new ItemInfo();
		ItemInfo subjectInfo = new ItemInfo();
		ItemInfo multiSubject = new ItemInfo();
		ItemInfo otherInfo = new ItemInfo();
		ItemInfo linkInfo = new ItemInfo();
		ItemInfo imageInfo = new ItemInfo();
	}



	/**
	 * One 5-byte entry of a group list: a 1-byte signal and a 4-byte index into subjectIndexList.
	 */
	public class MultiSubjectItemInfo {
		public int subjectsignal = 0;
		public int subjectoffset = 0;
	}
	
	/**
	 * Reused for each group question: multiSubjectParse clears and refills it, and parseSubjects
	 * consumes it straight away.
	 */
	private ArrayList<MultiSubjectItemInfo> mulstisubjectlist = new ArrayList<MultiSubjectItemInfo>();

	/**
	 * Reads the head synchronously; the full parse then runs on a new thread only when the tag
	 * matches, so results are available only after onComplete.
	 */
	public FileParse(Context ctx,String path) {
		
		mContext = ctx;
		this.mPath = path;
		ReadVideoHead();
		if(isHDSP()) {
			ProThread ls = new ProThread();
			ls.start();
		}
	}
	
	/**
	 * Same as the two-argument form, except that parsAll false skips the background parse and
	 * leaves only the head data.
	 */
	public FileParse(Context ctx,String path,boolean parsAll) {
		
		mContext = ctx;
		this.mPath = path;
		ReadVideoHead();
		if(isHDSP() && parsAll) {
			ProThread ls = new ProThread();
			ls.start();
		}
	}
	
	public FileParse(Context ctx,String path,boolean parsAll,boolean parseImage) {
		
		mContext = ctx;
		this.mPath = path;
		ReadVideoHead();
		// The thread starts only when parseImage is false, the tag matches and parsAll is true;
		// every other combination does no background work.
		if(parseImage || (!isHDSP() || !parsAll)) {
			
		} else {
			ProThread ls = new ProThread();
			ls.start();
		}
	}
	
	/**
	 * Synchronized on this so it cannot interleave with the thread's completion block: a listener
	 * set before parsing ends is called by the thread, and one set afterwards is called here at
	 * once.
	 */
	public synchronized void setOnProcessComplete(OnProcessComplete ls) {
		mOnProcessComplete = ls;
		if(mParsed && ls != null) {
			ls.onComplete();
		}
	}
	
	private class ProThread extends Thread {

		private boolean mParse = false;
		public ProThread() {
			
		}
		@Override
		public void run() {
			
			// Runs the whole parse outside the lock, so a listener can be registered while parsing
			// is under way.
			readSubjectObject();	
			// Sets the flag and notifies under the same lock that setOnProcessComplete uses, so
			// completion is never lost between the two.
			synchronized(FileParse.this) {
				mParsed = true;
				if(mOnProcessComplete != null) {
					mOnProcessComplete.onComplete();
				}
			}
		}
		
	}

	/**
	 * Decodes the 8 tag bytes as GB2312, lowercases the result and compares it with a fixed
	 * 8-character tag; a failed decode yields false.
	 */
	public boolean isHDSP() {
		boolean flag = false;
		String hdsp = "noahhdsp";
		String hdspStr = null;
		try {
			hdspStr = new String(bufHDSP,"gb2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(hdspStr != null && hdspStr.toLowerCase().equals(hdsp)) {
			flag = true;
		} else {
			flag = false;
		}
		
		return flag;
	}

	
	/**
	 * Opens the file independently of any instance and returns null when it is missing or its name
	 * does not end in .avy, compared case-insensitively.
	 */
	public static String getVideoID(String path) {
		String id = null;
		File file = new File(path);
		
		if(!file.exists()) {
			return null;
		}
		if(!file.getAbsolutePath().toLowerCase().endsWith(".avy")) {
			return null;
		}
		String myPath = file.getPath();
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file,"r");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if(raf != null) {
			try {
				byte[] buffer = new byte[256];
				// Reads the 256-byte area between the size field and the tag, decodes it as GB2312
				// and keeps the text before the first NUL byte.
				raf.seek(12);
				raf.read(buffer);
				String bString = new String(buffer,"gb2312");
				Log.v("LEM", "1111bString=" + bString);
				byte[] kk = {0};
				String[] temp = bString.split(new String(kk,"gb2312"));
				
				id = temp[0];
				Log.v("LEM", "22222bString=" + bString + "-----");
				buffer = null;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(raf != null) {
					try {
						raf.close();
						raf = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return id;
	}
	

	
	
	/**
	 * Builds a little-endian int from bufVideoSize; each byte is formatted with %x, which treats a
	 * byte as unsigned, then shifted by 8 × i bits. Example: bytes 10 02 00 00 give 0x10 + (0x02
	 * << 8) = 528.
	 */
	private int getVideoSize() {
		videoSize = 0;
		for(int i = 0; i < bufVideoSize.length; i ++) {
			videoSize += (Integer.parseInt(String.format("%x", bufVideoSize[i]),16) << i * 4 * 2);
		}
		return videoSize;
	}
	
	/**
	 * Same little-endian conversion for a buffer of any length; with 4 bytes, a top byte of 0x80
	 * or more makes the int negative, and 1- or 2-byte buffers give values from 0 to 255 or 0 to
	 * 65535.
	 */
	private int addr2Int(byte[] addr) {
		int temp = 0;
		for(int i = 0; i < addr.length; i ++) {
			temp += (Integer.parseInt(String.format("%x", addr[i]),16) << i * 4 * 2);
		}
		return temp;
	}
	
	/**
	 * Only compares a section's length with the total file size; an IOException while reading the
	 * size counts as not fitting.
	 */
	private static boolean fitsInFile(RandomAccessFile rf, int length) {
		try {
			return length <= rf.length();
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Long variant of addr2Int, so a 4-byte value with its top byte at 0x80 or above stays
	 * positive.
	 */
	private long addr2Long(byte[] addr) {
		long temp = 0;
		for(int i = 0; i < addr.length; i ++) {
			temp += (Long.parseLong(String.format("%x", addr[i]),16) << i * 4 * 2);
		}
		return temp;
	}
	
	/**
	 * 
	 * 读取视频文件信息
	 *
	 */
	private void ReadVideoHead() {
		
		RandomAccessFile rf = null;
		if(mPath != null) {
			try {
				rf = new RandomAccessFile(mPath,"r");
				// Reading the 4 size bytes leaves the pointer at 12; skipping 256 then lands
				// exactly on HDSP_FLAG_OFFSET for the tag read.
				rf.seek(VIDEO_SIZE_OFFSET);
				rf.read(bufVideoSize);
				rf.skipBytes(256);
				rf.read(bufHDSP);
			} catch (Exception e) {
			}
		}
		try {
			if(rf != null) {
				rf.close();
				rf = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 读取头文件对象，并分析对象
	 */
	private void readSubjectObject() {
		
		
		// Order matters here: the section table must come first, the Huffman tables before any
		// question is decoded, and both media sections plus the subject index before the time
		// points, because dotTimeParse resolves addresses through them.
		if(mPath != null) {
			try {
				mFile = new RandomAccessFile(mPath,"r");
				// Calling getVideoSize here also sets videoSize, which getSubjectHeadData adds to
				// every section offset.
				mFile.seek(getVideoSize());
				mFile.read(bufSubjectHead);
				getSubjectHeadData();
				readHaffmanList(mFile);
				
				readLinkInfo(mFile);
				readOtherInfo(mFile);
				readSubjectIndex(mFile);
				readTimeDot(mFile);
				readMultiSubject(mFile);
				// Decodes questions by seeking mFile directly, so the file must still be open at
				// this point; it is closed only after the image section has been read too.
				parseSubjects();
				
				readImagenfo(mFile);
			
			} catch (Exception e) {
			}
			
			
			
		}
		
		try {
			if(mFile != null) {
				mFile.close();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads nineteen 4-byte little-endian values in sequence. Each section offset gets videoSize
	 * added, turning it into an absolute file position. Example: a stored offset of 100 in a file
	 * whose video is 528 bytes long gives 628.
	 */
	private void getSubjectHeadData() {
		
		try {
			mSubjectHeadInfo = new SubjectHeadInfo();
			
			ByteArrayInputStream bais = new ByteArrayInputStream(bufSubjectHead);
			byte[] buf = new byte[4];
			
			
			//读取单文件数目
			bais.read(buf);
			mSubjectHeadInfo.subLibNum = addr2Int(buf);
			//读取单文件偏移量
			bais.read(buf);
			mSubjectHeadInfo.singleList.offset = addr2Int(buf) + videoSize;
			//读取单文件大小
			bais.read(buf);
			mSubjectHeadInfo.singleList.length = addr2Int(buf);
			//读取双文件偏移量
			bais.read(buf);
			mSubjectHeadInfo.doubleList.offset = addr2Int(buf) + videoSize;
			//读取双文件大小
			bais.read(buf);
			mSubjectHeadInfo.doubleList.length = addr2Int(buf);
			//读取时间点偏移量
			bais.read(buf);
			mSubjectHeadInfo.timeDot.offset = addr2Int(buf) + videoSize;
			//读取时间点大小
			bais.read(buf);
			mSubjectHeadInfo.timeDot.length = addr2Int(buf);
			//读取Subjectindex偏移量
			bais.read(buf);
			mSubjectHeadInfo.subjectIndex.offset = addr2Int(buf) + videoSize;
			//读取Subjectindex大小
			bais.read(buf);
			mSubjectHeadInfo.subjectIndex.length = addr2Int(buf);
			//读取Subjectinfs偏移量
			bais.read(buf);
			mSubjectHeadInfo.subjectInfo.offset = addr2Int(buf) + videoSize;
			//读取Subjectinfo大小
			bais.read(buf);
			mSubjectHeadInfo.subjectInfo.length = addr2Int(buf);
			//读取multisubject偏移量
			bais.read(buf);
			mSubjectHeadInfo.multiSubject.offset = addr2Int(buf) + videoSize;
			//读取multisubject大小
			bais.read(buf);
			mSubjectHeadInfo.multiSubject.length = addr2Int(buf);
			//读取链接媒体偏移量
			bais.read(buf);
			mSubjectHeadInfo.otherInfo.offset = addr2Int(buf) + videoSize;
			//读取链接媒体大小
			bais.read(buf);
			mSubjectHeadInfo.otherInfo.length = addr2Int(buf);
			//读取延伸媒体偏移量
			bais.read(buf);
			mSubjectHeadInfo.linkInfo.offset = addr2Int(buf) + videoSize;
			//读取延伸媒体大小
			bais.read(buf);
			mSubjectHeadInfo.linkInfo.length = addr2Int(buf);
			//读取软硬快照偏移量
			bais.read(buf);
			mSubjectHeadInfo.imageInfo.offset = addr2Int(buf) + videoSize;
			//读取软硬快照大小
			bais.read(buf);
			mSubjectHeadInfo.imageInfo.length = addr2Int(buf);
		
			buf = null;
			bais = null;
			
		} catch (Exception e) {
		}

	}
	
	private void readHaffmanList(RandomAccessFile rf) {
		
		// Each table is loaded only when its length is positive and no larger than the file;
		// otherwise object stays null and decoding later receives a null table.
		if(mSubjectHeadInfo.singleList.length > 0 && fitsInFile(rf, mSubjectHeadInfo.singleList.length)) {
			mSubjectHeadInfo.singleList.object = new byte[mSubjectHeadInfo.singleList.length];
			try {

				rf.seek((long)mSubjectHeadInfo.singleList.offset);
				rf.read(mSubjectHeadInfo.singleList.object);
				
			} catch (Exception e) {
			}
		}
		
		if(mSubjectHeadInfo.doubleList.length > 0 && fitsInFile(rf, mSubjectHeadInfo.doubleList.length)) {
			mSubjectHeadInfo.doubleList.object = new byte[mSubjectHeadInfo.doubleList.length];
			try {

				rf.seek((long)mSubjectHeadInfo.doubleList.offset);
				rf.read(mSubjectHeadInfo.doubleList.object);
				
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Loads the time-point section and parses it immediately, which needs subjectIndexList and the
	 * link section to be loaded already.
	 */
	private void readTimeDot(RandomAccessFile rf) {
		
		if(mSubjectHeadInfo.timeDot.length > 0 && fitsInFile(rf, mSubjectHeadInfo.timeDot.length)) {
			mSubjectHeadInfo.timeDot.object = new byte[mSubjectHeadInfo.timeDot.length];
			try {

				rf.seek((long)mSubjectHeadInfo.timeDot.offset);
				Log.v("LEM", "mSubjectHeadInfo.timeDot.offset=" + mSubjectHeadInfo.timeDot.offset);
				rf.read(mSubjectHeadInfo.timeDot.object);
				dotTimeParse(mSubjectHeadInfo.timeDot.object);
			} catch (Exception e) {
			}
		}
	}
	
	private ArrayList<Integer> subjectIndexList;
	private DotTimeInfo mDotTimeInfo;
	
	private int multisubjectCount = 0,singlesubjectCount = 0;
	private int dotRange = 0;
	/**
	 * Record layout after a 4-byte count: a 2-byte name length, the name bytes, one skipped byte,
	 * a 2-byte type and a 4-byte value. Types below 0x100 are media whose value is an offset into
	 * the link section. Other types are questions whose value is an index into subjectIndexList.
	 */
	private void dotTimeParse(byte[] buf) {
		
		mDotTimeInfo = new DotTimeInfo();
		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		byte[] temp = new byte[4];
		multisubjectCount = 0 ;
		singlesubjectCount = 0;
		try {
			
			bais.read(temp);
			 mDotTimeInfo.num = addr2Int(temp);
			 
			 // Stops early when the buffer is exhausted, so a count larger than the data does not
			 // produce empty items.
			 for(int i = 0; i < mDotTimeInfo.num; i ++) {
				 if(bais.available() <= 0) {
					 break;
				 }
				 DotTimeItem mItem = new DotTimeItem();
				 byte[] temp1 = new byte[2];
				 bais.read(temp1);
				 mItem.dotSize = addr2Int(temp1);
				 byte[] temp2 = new byte[mItem.dotSize];
				 bais.read(temp2);
				 // Decoded with the platform default charset, unlike the question text, which uses
				 // GB2312.
				 mItem.dotitem = new String(temp2);
				 bais.skip(1);
				 byte[] temp3 = new byte[2];
				 bais.read(temp3);
				 mItem.type = addr2Int(temp3);
				 // Single-question types receive the next singlesubjectCount and group types the
				 // next multisubjectCount; unlisted types fall to default and stay neither subject
				 // nor group.
				 switch (mItem.type) {
				case 0x0001:
					 mItem.sinrange = -1;
					 mItem.mulrange = -1;
					 mItem.isMul = false;
					 mItem.isSubject = false;
					 mItem.mExtendFlash.type = 0x01;
					break;
				case 0x000C:
					 mItem.sinrange = -1;
					 mItem.mulrange = -1;
					 mItem.isMul = false;
					 mItem.isSubject = false;
					 mItem.mExtendFlash.type = 0x0C;
					break;
				case 0x0101://257
				case 0x0102://258
				case 0x0103://259
				case 0x0104://260
				case 0x0105://261
				case 0x0106://262
				case 0x0107://263
				case 0x0108://264
				case 0x0110://272
				case 0x0111://273
				case 0x0112://274
				case 0x0113://275
				case 0x0114://276
				case 0x0120://288
				case 0x0121://289
				case 0x0130://304
				case 0x0131://305
				case 0x0132://306
				case 0x0140://320
				case 0x0141://321
				case 0x0142://322
				case 0x0143://323
				case 0x0144://324
				case 0x0145://325
				case 0x0180://384
					 mItem.sinrange = singlesubjectCount;
					 mItem.mulrange = -1;
					 mItem.isMul = false;
					 mItem.isSubject = true;
					 mItem.mExtendFlash.addr = -1;
					 singlesubjectCount ++;
					break;
				case 0x0150://336
				case 0x0151://337
				case 0x0160://352
				case 0x0170://368
				case 0x0190://400
					mItem.isMul = true;
					mItem.sinrange = -1;
					mItem.mulrange = multisubjectCount;
					mItem.isSubject = false;
					mItem.mExtendFlash.addr = -1;
					multisubjectCount ++;
					break;
				default:
					break;
				}
				 dotRange ++;
				 byte[] temp4 = new byte[4];
				 bais.read(temp4);
				
				 
				// Example for a question: a type of 0x0102 with value 3 gives addr =
				// subjectIndexList.get(3) + subjectInfo.offset, the absolute position of that
				// question's compressed record.
				if(mItem.type < 0x0100) {
					
					mItem.mExtendFlash.addr = addr2Int(temp4);
					 mItem.range = dotRange;
					// For media types the file is extracted right away, during the time-point
					// pass, not later in parseSubjects.
					parseFlashAndSubjectMode(mItem.mExtendFlash,mItem.type);
					
				} else {
					//计算真实的偏移量
					int kk = addr2Int(temp4);
					mItem.addr = subjectIndexList.get(kk) + mSubjectHeadInfo.subjectInfo.offset;
					mItem.range = dotRange;
				}
				
				mDotTimeInfo.itemlist.add(mItem);
				mItem = null;
				temp1 = null;
				temp2 = null;
				temp3 = null;
				temp4 = null;
			}
			 Log.v("LEM", "singlesubjectCount=" + singlesubjectCount);
			 Log.v("LEM", "multisubjectCount=" + multisubjectCount);
			bais = null;
			temp = null;
		} catch (Exception e) {
			Log.v("LEM", "dotTimeParse Exception");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 解析题与多题
	 */
	private void  parseSubjects() {
		

		// Walks the time points in file order, so subjectItemlist entries appear in the order
		// their records are decoded.
		for(int i = 0; i < mDotTimeInfo.itemlist.size(); i ++) {
			
			if(mDotTimeInfo.itemlist.get(i).isSubject) {
				//单题解析
				subjectInfoParse(mDotTimeInfo.itemlist.get(i),mDotTimeInfo.itemlist.get(i).addr,false);
				
			} else if(mDotTimeInfo.itemlist.get(i).isMul) {
				//多题解析
				subjectInfoParse(mDotTimeInfo.itemlist.get(i),mDotTimeInfo.itemlist.get(i).addr, true);
				// The group header's field 5 is a decimal offset relative to the multiSubject
				// section; adding the section offset gives the file position of its member list.
				int muladdr = Integer.parseInt(mDotTimeInfo.itemlist.get(i).subjectItemlist.get(0).subjectItem[5]) + mSubjectHeadInfo.multiSubject.offset;
				multiSubjectParse(muladdr);
				// Each member's subjectoffset is an index into subjectIndexList, resolved the same
				// way as single questions and appended to the same time point.
				for(int j = 0 ; j < mulstisubjectlist.size(); j ++) {
					
					subjectInfoParse(mDotTimeInfo.itemlist.get(i),  subjectIndexList.get(mulstisubjectlist.get(j).subjectoffset) + mSubjectHeadInfo.subjectInfo.offset,false);
				}
			} else {
				if(mDotTimeInfo.itemlist.get(i).mExtendFlash.type == 1) {
					
				} else if(mDotTimeInfo.itemlist.get(i).mExtendFlash.type == 12) {
					
				}
			}
			Log.v("LEM", "mDotTimeInfo=" + mDotTimeInfo.num);
		}
		
	}
	
	private void readSubjectIndex(RandomAccessFile rf) {
		
		if(mSubjectHeadInfo.subjectIndex.length > 0 && fitsInFile(rf, mSubjectHeadInfo.subjectIndex.length)) {
			mSubjectHeadInfo.subjectIndex.object = new byte[mSubjectHeadInfo.subjectIndex.length];
			try {

				rf.seek((long)mSubjectHeadInfo.subjectIndex.offset);
				rf.read(mSubjectHeadInfo.subjectIndex.object);
				subjectIndexParse(mSubjectHeadInfo.subjectIndex.object);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * The section is a flat array of 4-byte little-endian offsets relative to the subjectInfo
	 * section. Example: a length of 12 yields 3 entries.
	 */
	private void subjectIndexParse(byte[] buf) {
		subjectIndexList = new ArrayList<Integer>();
		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		int subjectcount = 0;
		try {
			int value = 0;
			subjectcount = mSubjectHeadInfo.subjectIndex.length / 4;
			
			for(int i = 0; i < subjectcount; i ++) {
				byte[] temp = new byte[4];
				bais.read(temp);
				
				value = addr2Int(temp);
				subjectIndexList.add(value);
				temp = null;
			}
			bais = null;
		} catch (Exception e) {
		}
	}
	private void readSubjectInfo(RandomAccessFile rf) {
		
		if(mSubjectHeadInfo.subjectInfo.length > 0 && fitsInFile(rf, mSubjectHeadInfo.subjectInfo.length)) {
			mSubjectHeadInfo.subjectInfo.object = new byte[mSubjectHeadInfo.subjectInfo.length];
			try {

				rf.seek((long)mSubjectHeadInfo.subjectInfo.offset);
				rf.read(mSubjectHeadInfo.subjectInfo.object);
				Log.v("LEM", "readSubjectIndex=" + new String(mSubjectHeadInfo.subjectInfo.object) + "---|" + mSubjectHeadInfo.subjectInfo.length);
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("LEM", "readSubjectInfo Exception");
			}
		}
	}
	/**
	 * Source and replacement pairs collected by getMyByteArray during one decode; it is cleared
	 * before each question and before the image section, then applied in insertion order.
	 */
	private ArrayList<StringMap> addrInfoMap = new ArrayList<StringMap>();
	private class StringMap {
		private String source;
		private String dest;
	}
	/**
	 * 解析单个题目
	 * @param addr 题目偏移量
	 * @param isMul 是否是多题
	 */
	private void subjectInfoParse(DotTimeItem dottimeitem,int addr,boolean isMul) {
		
		try {
			// Record layout at addr: a 2-byte compressed length, then the compressed bytes,
			// decoded with the single and double Huffman tables into a buffer of at most 10240
			// bytes.
			mFile.seek(addr);
			SubjectParseInfo item = new SubjectParseInfo();
			addrInfoMap.clear();
			byte[] temp1 = new byte[2];
			mFile.read(temp1);
			item.chainsize = addr2Int(temp1);
			byte[] temp2 = new byte[item.chainsize];
			byte[] decode = new byte[10240];
			mFile.read(temp2);
			int length  = HaffmanDecode.HuffmanUnzip(temp2, temp2.length, decode,2048,  mSubjectHeadInfo.singleList.object, mSubjectHeadInfo.doubleList.object);
			
			// Scans the decoded bytes for media and formula markers, extracting files and filling
			// addrInfoMap; the buffer itself is left unchanged.
			getMyByteArray(decode,length);
			item.item = new String(decode,0,length,"gb2312");

			if(addrInfoMap.size() <= 0) {
				item.analyzItem = item.item;
			} else {
				// replaceOne changes only the first match, so repeated identical markers are
				// handled by repeated entries in the map.
				for(int j = 0; j< addrInfoMap.size(); j ++) {
					item.item = replaceOne(item.item, addrInfoMap.get(j).source, addrInfoMap.get(j).dest);
				}
				item.analyzItem = item.item;
			}
			
			String sourcetext = new String(new byte[]{0x0c,0x06},"gb2312");
			// Each pass turns the next two 0x0c 0x06 pairs into an opening and a closing tag.
			// Example: A␣P␣B, where each ␣ is one pair, becomes A<orig src="P"/>B.
			while(item.analyzItem.contains(sourcetext)) {
				item.analyzItem = replaceOne(item.analyzItem, sourcetext, "<orig src=\"");
				item.analyzItem = replaceOne(item.analyzItem, sourcetext, "\"/>");
			}
			if(item.analyzItem.contains("<math>")) {
			}
						
			// Runs after marker replacement, because margin tags can only be found once the text
			// exists as a string.
			item.analyzItem = parse_margin_Tag(item.analyzItem);
			Log.v("LEM", "22222item.analyzItem=" + item.analyzItem);
			
			String[] list = item.analyzItem.split("\t");
			for(int l = 0; l < list.length; l ++) {
				if(l == 5 && isMul) {
					item.subjectItem[l] = list[l];
					for(int i = l; i < list.length; i ++) {
					}
				} else {
					item.subjectItem[l] = list[l];
				}
			}
			
			
			dottimeitem.subjectItemlist.add(item);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("LEM", "subjectInfoParse Exception");
		}
		
		
		
		
	}
	/**
	 * Returns the path written for the media. For type 0x01 the linked bytes are saved as-is; for
	 * type 0x0c the record points into the other-media section, where the data is decrypted before
	 * being written.
	 */
	private String parseFlashAndSubjectMode(ExtendFlash mExtendFlash,int type) {
		
		ByteArrayInputStream bais = new ByteArrayInputStream(mSubjectHeadInfo.linkInfo.object);
		byte[] chainbuf = new byte[4];
		int chainvalue = 0;
		String path = "";
		switch (type) {
		case 0x01:
			try {
				bais.skip(mExtendFlash.addr);
				bais.read(chainbuf);
				chainvalue = addr2Int(chainbuf);
				// Clamps the declared length to the bytes left in the section, so a large value
				// only shortens the copy.
				byte[] data = new byte[Math.min(chainvalue, bais.available())];
				bais.read(data);
				
				// The name combines the section offset and the item offset, so the same media in
				// the same file always maps to the same path.
				path = BASEPATH + mSubjectHeadInfo.linkInfo.offset + "-" + mExtendFlash.addr + ".yyt";
				mExtendFlash.path = path;
				saveLinkFile(path, data, data.length);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case 0x0c:
			try {
				bais.skip(mExtendFlash.addr);
				bais.read(chainbuf);
				chainvalue = addr2Int(chainbuf);
				
				int width = 0,height = 0;
				
				// After the 4-byte length come a 2-byte width, a 2-byte height, 4 skipped bytes
				// and a 4-byte offset into the other-media section.
				byte[] buf = new byte[2];
				bais.read(buf);
				
				width = addr2Int(buf);
				
				bais.read(buf);
				height = addr2Int(buf);
				
				bais.skip(4);
				bais.read(chainbuf);
				
				int flashaddr = addr2Int(chainbuf);
				
				path = BASEPATH + mSubjectHeadInfo.otherInfo.offset + "-" + addr2Int(chainbuf) + ".swf";
				mExtendFlash.path = path;
				mExtendFlash.width = width;
				mExtendFlash.height = height;
				
				try {
					mFile.seek(flashaddr + mSubjectHeadInfo.otherInfo.offset);
					
					byte[] signal = new byte[2];
					byte[] chain = new byte[4];
					byte[] heigtbuf = new byte[2];
					byte[] widthbuf = new byte[2];
					byte[] key = new byte[4];
					
					int datalength = 0;
					// Media record layout: a 2-byte signal, a 4-byte data length, a NUL-terminated
					// name, a 2-byte width, a 2-byte height, a 4-byte key, and then the payload.
					mFile.read(signal);
					addr2Int(signal);
					mFile.read(chain);
					datalength = addr2Int(chain);
					if(datalength < 0 || datalength > mFile.length()) {
						throw new IOException("invalid media length");
					}
					byte[] temp ;
					int nameoffset = 0;
					// Counts the name bytes including the terminator; at end of file the read
					// leaves the zero-filled byte in place, which ends the loop.
					do {
						temp = new byte[1];
						mFile.read(temp);
						nameoffset ++;
					} while(temp[0] != 0);
					
					
					// Seeks back past the signal and length fields so the name can be read in
					// full, now that its length is known.
					mFile.seek(flashaddr + mSubjectHeadInfo.otherInfo.offset + 2 + 4);//跳过标志与长度
					byte[] name = new byte[nameoffset - 1];
					mFile.read(name);
					mFile.skipBytes(1);
					mFile.read(widthbuf);
					mFile.read(heigtbuf);
					mFile.read(key);
					
					// Payload size is the data length minus the name, its NUL byte, width, height
					// and key. Example: datalength 1000 with a 5-byte name gives 1000 − 5 − 1 − 2
					// − 2 − 4 = 986.
					int filelength = datalength - (nameoffset - 1) - 1 - 2 - 2 - 4;
					byte[] media = new byte[filelength];
					
					mFile.read(media);
					
					
					File dir = new File(BASEPATH);
					if(!dir.exists()) {
						dir.mkdir();
					}
					
					setRXMode(BASEPATH);
					
					HaffmanDecode.DecryptMediaData(addr2Int(key), media, filelength);
					
					File file = new File(mExtendFlash.path);

					FileOutputStream fos = new FileOutputStream(file);
					try {

					byte[] buffer = new byte[1024];
					
					int len = 0;
					int remain = filelength;
					ByteArrayInputStream bais1 = new ByteArrayInputStream(media);
					// Copies in 1024-byte chunks; remain tracks what is left, so a 2500-byte
					// payload is written as 1024 + 1024 + 452.
					while (remain >= 1024) {
						len = bais1.read(buffer);
						fos.write(buffer, 0, len);
						remain -= len;
					}
					if (remain > 0 && remain < 1024) {
						len = bais1.read(buffer, 0, remain);
						fos.write(buffer, 0, len);
						remain -= len;
					}
					} finally {
						fos.close();
					}
					
					setRXMode(mExtendFlash.path);
				} catch (Exception e) {
					Log.v("LEM", "createFile Exception");
					e.printStackTrace();
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		
		return path;
	}
	/**
	 * Requests read, write and execute permission for every user, not only the owner; the boolean
	 * results are ignored.
	 */
	public static void setRXMode(String dir) {
		File f = new File(dir);
		f.setReadable(true,false);
		f.setWritable(true,false);
		f.setExecutable(true,false);
	}
	/**
	 * Repeats until no margin tag remains; each pass either replaces the first tag or returns, so
	 * the loop cannot keep finding the same tag.
	 */
	private String parse_margin_Tag(String str) {
		//<margin per="100" type=1(多媒体类型) addr="信息在延伸媒体中的偏移量" />
		while (str.contains("<margin")) {

			int start = str.indexOf("<margin ");
			int end = str.indexOf("/>",start);
			String subString = str.substring(start + "<margin ".length(), end) ;
			String backup = new String(subString);
			// Strips spaces, attribute names and quotes, leaving the values separated by '='.
			// Example: per="100" type="1" addr="40" becomes =100=1=40, which splits into "",
			// "100", "1", "40".
			subString = subString.replaceAll(" ", "");
			subString = subString.replaceAll("per", "");
			subString = subString.replaceAll("type", "");
			subString = subString.replaceAll("addr", "");
			subString = subString.replaceAll("\"", "");
			String[] list = subString.split("=");
			String perstr = list[1];
			String typestr = list[2];
			String addrstr = list[3];
			
			// A non-numeric type or addr throws out of this method into the caller's catch, which
			// drops the whole question.
			int typeint = Integer.parseInt(typestr);
			int addrint = Integer.parseInt(addrstr);
			
			ByteArrayInputStream bais = new ByteArrayInputStream(mSubjectHeadInfo.linkInfo.object);
			byte[] chainbuf = new byte[4];
			int chainvalue = 0;
			String path = "";
			
			// Types 1, 2, 3 and 12 save the linked bytes to a file and point a media tag at it.
			// Types 4 and 5 embed the bytes as GB2312 text in the tag. Any failure removes the
			// tag.
			switch (typeint) {
			case 1: //图片
				try {
					bais.skip(addrint);
					bais.read(chainbuf);
					chainvalue = addr2Int(chainbuf);
					byte[] data = new byte[Math.min(chainvalue, bais.available())];
					bais.read(data);
					
					path = BASEPATH + mSubjectHeadInfo.linkInfo.offset + "-" + addrstr + ".yyt";
					saveLinkFile(path, data, data.length);
					
					str = replaceOne(str, "<margin " + backup + "/>", "<media type=\"" + typestr + "\" path=\"" + path + "\"/>");
				} catch (Exception e) {
					str = replaceOne(str, "<margin " + backup + "/>", "");
				}
				break;
			case 2: //dms
				try {
					bais.skip(addrint);
					bais.read(chainbuf);
					chainvalue = addr2Int(chainbuf);
					byte[] data = new byte[Math.min(chainvalue, bais.available())];
					bais.read(data);
					path = BASEPATH + mSubjectHeadInfo.linkInfo.offset + "-" + addrstr + ".DMS";
					saveLinkFile(path, data, data.length);
					str = replaceOne(str, "<margin " + backup + "/>", "<media type=\"" + typestr + "\" path=\"" + path + "\"/>");
				} catch (Exception e) {
					str = replaceOne(str, "<margin " + backup + "/>", "");
				}
				break;
			case 3://视频
				try {
					bais.skip(addrint);
					bais.read(chainbuf);
					chainvalue = addr2Int(chainbuf);
					byte[] data = new byte[Math.min(chainvalue, bais.available())];
					bais.read(data);
					path = BASEPATH + mSubjectHeadInfo.linkInfo.offset + "-" + addrstr + ".dmp";
					saveLinkFile(path, data, data.length);
					str = replaceOne(str, "<margin " + backup + "/>", "<media type=\"" + typestr + "\" path=\"" + path + "\"/>");
				} catch (Exception e) {
					str = replaceOne(str, "<margin " + backup + "/>", "");
				}
				break;
			case 4://语音
				try {
					bais.skip(addrint);
					bais.read(chainbuf);
					chainvalue = addr2Int(chainbuf);
					byte[] data = new byte[Math.min(chainvalue, bais.available())];
					bais.read(data);
					
					str = replaceOne(str, "<margin " + backup + "/>", "<media type=\"" + typestr + "\" content=\"" + new String(data,"gb2312") + "\"/>");
					
				} catch (Exception e) {
					str = replaceOne(str, "<margin " + backup + "/>", "");
				}
				break;
			case 5://音频
				try {
					bais.skip(addrint);
					bais.read(chainbuf);
					chainvalue = addr2Int(chainbuf);
					byte[] data = new byte[Math.min(chainvalue, bais.available())];
					bais.read(data);

					str = replaceOne(str, "<margin " + backup + "/>", "<media type=\"" + typestr + "\" content=\"" + new String(data,"gb2312") + "\"/>");
					
				} catch (Exception e) {
					str = replaceOne(str, "<margin " + backup + "/>", "");
				}
				break;
				
			case 12://flash
				try {
					bais.skip(addrint);
					bais.read(chainbuf);
					chainvalue = addr2Int(chainbuf);
					byte[] data = new byte[Math.min(chainvalue, bais.available())];
					bais.read(data);
					path = BASEPATH + mSubjectHeadInfo.linkInfo.offset + "-" + addrstr + ".swf";
					saveLinkFile(path, data, data.length);
					str = replaceOne(str, "<margin " + backup + "/>", "<media type=\"" + typestr + "\" path=\"" + path + "\"/>");
				} catch (Exception e) {
					str = replaceOne(str, "<margin " + backup + "/>", "");
				}
				break;
			default:
				// An unknown type returns at once, leaving this tag and any later ones unchanged,
				// because replacing nothing would loop forever.
				return str;
			}
		}
		return str;
	}
	
	/**
	 * Creates BASEPATH if needed and writes the first length bytes of data to path in 1024-byte
	 * chunks, closing the stream even on failure; permission changes apply to both the directory
	 * and the file.
	 */
	private void saveLinkFile(String path,byte[] data,int length) throws Exception{
		File dir = new File(BASEPATH);
		if(!dir.exists()) {
			dir.mkdir();
		}
		
		setRXMode(BASEPATH);
		
		File file = new File(path);

		FileOutputStream fos = new FileOutputStream(file);
		try {

		byte[] buffer = new byte[1024];

		int len = 0;
		int remain = length;
		ByteArrayInputStream bais1 = new ByteArrayInputStream(data);
		while (remain >= 1024) {
			len = bais1.read(buffer);
			fos.write(buffer, 0, len);
			remain -= len;
		}
		if (remain > 0 && remain < 1024) {
			len = bais1.read(buffer, 0, remain);
			fos.write(buffer, 0, len);
			remain -= len;
		}
		} finally {
			fos.close();
		}
		
		setRXMode(path);
	}
	
	/**
	 * Wraps each <math>…</math> span in an img tag whose src starts with mathml=. The work is done
	 * in two passes: each span is first swapped for a fixed placeholder, and the placeholders are
	 * then filled in order. Since each replacement still contains the span, a single pass would
	 * find the already-replaced text again.
	 */
	private String mathImageParse(String url) {
		
		String[] mathlist = url.split("<math>");
		ArrayList<StringMap> maps = new ArrayList<FileParse.StringMap>();
		for(int kk = 0; kk < mathlist.length; kk ++) {
			if(mathlist[kk].contains("</math>")) {
				String[] yy = mathlist[kk].split("</math>");
				String source = "<math>" + yy[0] + "</math>";
				String dest = "<img src=\"" + "mathml=" +source +  "\"/>";
				
				StringMap map = new StringMap();
				map.source = "<img src=\"mathml=\"/>";
				map.dest = dest;
				
				maps.add(map);
				url = replaceOne(url, source, map.source);
			}
		}
		
		
		for(int i = 0; i< maps.size(); i ++) {
			url = replaceOne(url, maps.get(i).source, maps.get(i).dest);
		}
		return url;
	}
	/**
	 * Replaces only the first occurrence. A null container gives null, and a null source or dest
	 * returns the container unchanged.
	 */
	private String replaceOne(String container, String source, String dest) {
		if (container == null) {
			return null;
		}
		if (source == null || dest == null) {
			return container;
		}
		if (container.contains(source)) {
			int start = 0, end = 0;
			start = container.indexOf(source);
			end = start + source.length();
			String sString = container.substring(0, start);
			String eString = container.substring(end);
			return sString + dest + eString;
		} else {
			return container;
		}
	}
	
	/**
	 * Single-pass scanner that records replacements instead of editing the buffer. A 0x0c byte
	 * followed by a byte in MARK_SET opens a marker, and the bytes up to the matching closing pair
	 * are collected. Results go into addrInfoMap as the original GB2312 span mapped to an
	 * HTML-like tag, and any media is extracted along the way.
	 */
	private void getMyByteArray( byte[] Buf,int length) {
		
		if (Buf == null) {
			return;
		}

		byte[] destBuf = new byte[length + 1024];
		byte[] addr = new byte[10];
		int addrindex = 0;
		int destCur = 0;

		int start = 0;
		int end = length;
		byte mark = 0;

		// Pushes happen only while the stack is empty, so it holds at most one open marker at a
		// time.
		Stack<Integer> markStack = new Stack<Integer>();
		ArrayList<Byte> mathl = new ArrayList<Byte>();
		for (int i = start, j = destCur; i < end;) {
			if (!markStack.empty()) {
				int top = markStack.peek();
				mark = (byte) (top & 0xFF);
				switch (top) {
				case 0x0c19:
					// A formula span ends at the next 0x0c 0x19; every other byte, including a
					// lone 0x0c, is collected into mathl.
					if (Buf[i] == (byte) 0x0c && (i + 1) < end) {
						byte second = Buf[i + 1];
						if (second == (byte) 0x19) {
							i += 2;
							markStack.pop();
							byte[] mathb = new byte[4 + mathl.size()];
							mathb[0] = (byte) 0x0c;
							mathb[1] = (byte) 0x19;
							for(int k = 2; k < mathl.size() + 2; k ++) {
								mathb[k] = (byte) mathl.get(k - 2);
							}
							mathb[mathl.size() + 2] =  (byte) 0x0c;
							mathb[mathl.size() + 3] =  (byte) 0x19;
							StringMap item = new StringMap();
							byte[] mathflag = {0x0c,0x19};
							
							String maths = "";
							try {
								item.source = new String(mathb,"gb2312");
								maths = item.source.replace(new String(mathflag,"gb2312"), "");
								
								byte[] spl = {0x07};
								// Content is split on 0x07: the first part is a decimal media
								// offset that becomes an image file, and an optional second part
								// is appended as a mathml image source. Non-numeric content throws
								// and is caught, so no entry is added.
								String[] list = maths.split(new String(spl,"gb2312"));
								int imageaddr = Integer.parseInt(list[0]);
								if(imageaddr >= 0) {
									String path = "";
									// Appending the current time in milliseconds gives each
									// extraction its own base name; createFile adds the extension.
									path = BASEPATH + Integer.toString(imageaddr) + System.currentTimeMillis();
									int value = 0;
									value = createFile(path, imageaddr, 0x01);
									item.dest = "<img src=\"" + path + fileTypeArray[value] + "\"/>";
								} else {
									item.dest = "";
								}
								if(list.length > 1) {
									item.dest = item.dest + "<img src=\"mathml=" + list[1] + "\"/>";
								}
								addrInfoMap.add(item);
							} catch (Exception e) {
							}
							
							destCur = j;

							mathl.clear();
							
						} else { 
							mathl.add(Buf[i]);
							i += 1;
						}
					} else {
						mathl.add(Buf[i]);
						i += 1;
					}
					break;
				case 0x0c01:
				case 0x0c03:
				case 0x0c04:
				case 0x0c05:
					// A media span closes on 0x0c followed by any one of 01, 03, 04 or 05, not
					// only the byte that opened it; the closing byte chooses the tag type.
					if (Buf[i] == (byte) 0x0c && (i + 1) < end) {
						byte second = Buf[i + 1];
						boolean flag = false;
						int filetype = 0;
						switch (second) {
						case 0x01:
						case 0x03:
						case 0x04:
						case 0x05:
							flag = true;
							filetype = second;
							i += 2;
							break;
						default:
							flag = false;
							break;
						}

						if (flag) {
							markStack.pop();
							// Rebuilds the exact original bytes (the marker pair, the digits, the
							// marker pair) so the decoded string can be matched. Example: 0c 01
							// '1' '2' '3' 0c 01 gives offset 123.
							byte[] temp = new byte[addrindex + 4];
							temp[0] = (byte) 0x0c;
							temp[1] = (byte) filetype;
							
							temp[addrindex + 4 - 2] = (byte) 0x0c;
							temp[addrindex + 4 - 1] = (byte) filetype;
							for(int k = 2; k < addrindex  + 4 - 2; k ++) {
								temp[k] = addr[k - 2];
							}
							int addr_int = 0;
							try {
								
								// The collected bytes are ASCII decimal digits; if parsing fails,
								// the offset stays 0.
								addr_int = Integer.parseInt(new String(addr,0,addrindex));
							} catch (Exception e) {
							}
							int value = 0;
							
							String path = "";
							path = BASEPATH + Integer.toString(addr_int) + System.currentTimeMillis();
							value = createFile(path, addr_int, filetype);
							StringMap item = new StringMap();
							
							try {
								item.source = new String(temp,"gb2312");
							} catch (Exception e) {
							}
							// A negative value from createFile means no file type was recognized,
							// so the marker is later replaced with an empty string.
							if (value < 0) {
								item.dest = "";
							} else if (filetype == 0x01) {
								item.dest = "<img src=\"" + path + fileTypeArray[value] + "\"/>";
							} else if (filetype == 0x03) {
								item.dest = "<video src=\"" + path + fileTypeArray[value] + "\"/>";
								
							} else if (filetype == 0x05) {
								item.dest = "<sound src=\"" + path + fileTypeArray[value] + "\"/>";
								
							} else if (filetype == 0x04) {
								item.dest = "<voice src=\"" + path + fileTypeArray[value] + "\"/>";
							}
							
							
							addrInfoMap.add(item);
							// Resets the digit buffer so the next span starts empty.
							for(int k = 0; k < addr.length; k ++)
								addr[k] = 0;
							addrindex = 0;
						} else {
							addr[addrindex] = Buf[i];
							addrindex ++;
							i++;
						}
					} else {
						addr[addrindex] = Buf[i];
						addrindex ++;
						i++;
					}
					break;
				// Markers opened with 0x0c02 or 0x0c0c have no closing handling here; once one is
				// pushed, the remaining bytes are only stepped over.
				default:
					i++;
					break;
				}
			} else {
				switch (Buf[i]) {
				case 0x0c:
					if (i + 1 < end) {
						byte second = Buf[i + 1];
						if (MARK_SET.contains(second)) {
							i+=2;
							// Encodes the marker as 0x0c in the high byte and the second byte in
							// the low byte. Example: 0x0c 0x03 becomes 0x0c03, which selects a
							// case above.
							int newMark = ((12 << 8) + (second << 0));
							markStack.push(newMark);
						} else {
							i++;
						}
					} else {
						i++;
					}
					break;
				default:
					i++;
					break;
				}
			}
		}
	}
	
	/**
	 * Indexed by the media record's 2-byte signal minus one. Example: a signal of 4 selects
	 * ".png".
	 */
	private String[] fileTypeArray = { ".gif", ".jpg", ".bmp", ".png", ".swf", ".nwf", ".nwo", ".nwe", ".nwc", ".nwx", ".htb", ".wtb", ".dms", ".vlc", ".avi", ".vlp", ".lrc", ".mp3", ".rmvb", ".avy" };
	
	/**
	 * Extracts one media record from the other-media section and returns signal − 1 as an index
	 * into fileTypeArray. For filetype values other than 1, 3, 4 and 5, result stays 0 and the
	 * method returns -1.
	 */
	private int createFile(String path,int offset,int filetype) {
		
		int result = 0;
		switch (filetype) {
		case 0x01: 
		case 0x03:
		case 0x04:
		case 0x05:
			
			try {
				mFile.seek(offset + mSubjectHeadInfo.otherInfo.offset);
				
				byte[] signal = new byte[2];
				byte[] chain = new byte[4];
				byte[] heigt = new byte[2];
				byte[] width = new byte[2];
				byte[] key = new byte[4];
				
				int datalength = 0;
				mFile.read(signal);
				// The signal is kept even if a later read fails, so the return value can name a
				// file that was never completed.
				result = addr2Int(signal);
				mFile.read(chain);
				datalength = addr2Int(chain);
				if(datalength < 0 || datalength > mFile.length()) {
					throw new IOException("invalid media length");
				}
				byte[] temp ;
				int nameoffset = 0;
				do {
					temp = new byte[1];
					mFile.read(temp);
					nameoffset ++;
				} while(temp[0] != 0);
				
				
				mFile.seek(offset + mSubjectHeadInfo.otherInfo.offset + 2 + 4);
				byte[] name = new byte[nameoffset - 1];
				mFile.read(name);
				mFile.skipBytes(1);
				mFile.read(width);
				mFile.read(heigt);
				mFile.read(key);
				
				int filelength = datalength - (nameoffset - 1) - 1 - 2 - 2 - 4;
				byte[] media = new byte[filelength];
				
				mFile.read(media);
				
				
				File dir = new File(BASEPATH);
				if(!dir.exists()) {
					dir.mkdir();
				}
				
				setRXMode(BASEPATH);
				
				HaffmanDecode.DecryptMediaData(addr2Int(key), media, filelength);
				
				// The extension is appended here, so callers must add fileTypeArray[returned
				// value] to their base path to refer to the same file.
				File file = new File(path + fileTypeArray[result - 1]);

				FileOutputStream fos = new FileOutputStream(file);
				try {

				byte[] buffer = new byte[1024];
				
				int len = 0;
				int remain = filelength;
				ByteArrayInputStream bais = new ByteArrayInputStream(media);
				while (remain >= 1024) {
					len = bais.read(buffer);
					fos.write(buffer, 0, len);
					remain -= len;
				}
				if (remain > 0 && remain < 1024) {
					len = bais.read(buffer, 0, remain);
					fos.write(buffer, 0, len);
					remain -= len;
				}
				} finally {
					fos.close();
				}
				
				setRXMode(path + fileTypeArray[result - 1]);
			} catch (Exception e) {
				Log.v("LEM", "createFile Exception");
				e.printStackTrace();
			}
			
			break;
		case 0x06:
			Log.v("LEM", "createFile filetype=6");
			break;
		default:
			break;
		}
		return result - 1;
	}
	
	
	/**
	 * Only keeps the raw section bytes; multiSubjectParse reads group lists straight from the file
	 * instead.
	 */
	private void readMultiSubject(RandomAccessFile rf) {
		
		if(mSubjectHeadInfo.multiSubject.length > 0 && fitsInFile(rf, mSubjectHeadInfo.multiSubject.length)) {
			mSubjectHeadInfo.multiSubject.object = new byte[mSubjectHeadInfo.multiSubject.length];
			try {

				rf.seek((long)mSubjectHeadInfo.multiSubject.offset);
				rf.read(mSubjectHeadInfo.multiSubject.object);
				Log.v("LEM", "readMultiSubject=" + new String(mSubjectHeadInfo.multiSubject.object) + "---|" + mSubjectHeadInfo.multiSubject.length);
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * List layout at addr: a 2-byte count, then count entries of 5 bytes each. Seeking to addr + 2
	 * + k × 5 for every entry keeps the position right regardless of earlier reads; for k = 2 that
	 * is addr + 12.
	 */
	private void multiSubjectParse(int addr) {
		try {
			mulstisubjectlist.clear();
			mFile.seek(addr);
			byte[] temp = new byte[2];
			mFile.read(temp);
			
			int count = addr2Int(temp);
			for(int k = 0; k < count; k ++) {
				mFile.seek(addr + 2 + k * 5);
				
				MultiSubjectItemInfo subitem = new MultiSubjectItemInfo();
				byte[] signalbuf = new byte[1];
				byte[] offsetbuf = new byte[4];
				
				mFile.read(signalbuf);
				mFile.read(offsetbuf);
				
				subitem.subjectsignal = addr2Int(signalbuf);
				subitem.subjectoffset = addr2Int(offsetbuf);
				
				mulstisubjectlist.add(subitem);
			}
		} catch (Exception e) {
			Log.v("LEM", "multiSubjectParse Exception");
		}
		Log.v("LEM", "multiSubjectParse Exception");
	}
	
	/**
	 * 读取链接媒体信息
	 * @param rf
	 */
	private void readOtherInfo(RandomAccessFile rf) {
		
		if(mSubjectHeadInfo.otherInfo.length > 0 && fitsInFile(rf, mSubjectHeadInfo.otherInfo.length)) {
			mSubjectHeadInfo.otherInfo.object = new byte[mSubjectHeadInfo.otherInfo.length];
			try {

				rf.seek((long)mSubjectHeadInfo.otherInfo.offset);
				rf.read(mSubjectHeadInfo.otherInfo.object);
			} catch (Exception e) {
			}
		}
		
	}
	
	private void readLinkInfo(RandomAccessFile rf) {
		
		if(mSubjectHeadInfo.linkInfo.length > 0 && fitsInFile(rf, mSubjectHeadInfo.linkInfo.length)) {
			mSubjectHeadInfo.linkInfo.object = new byte[mSubjectHeadInfo.linkInfo.length];
			try {

				rf.seek((long)mSubjectHeadInfo.linkInfo.offset);
				rf.read(mSubjectHeadInfo.linkInfo.object);
			} catch (Exception e) {
			}
		}
	}
	
	private ImageInfoData mImageInfoData = new ImageInfoData();
	private void readImagenfo(RandomAccessFile rf) {

		if(mSubjectHeadInfo.imageInfo.length > 0 && fitsInFile(rf, mSubjectHeadInfo.imageInfo.length)) {
			mSubjectHeadInfo.imageInfo.object = new byte[mSubjectHeadInfo.imageInfo.length];
			try {

				rf.seek((long)mSubjectHeadInfo.imageInfo.offset);
				rf.read(mSubjectHeadInfo.imageInfo.object);
				imageInfoParse(mSubjectHeadInfo.imageInfo.object);
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("LEM", "readImagenfo Exception");
			}
		}
	}
	
	/**
	 * Section layout: a 2-byte length and then that many encrypted bytes, decrypted with the first
	 * length byte as key. The text then goes through the same marker, 0x0c 0x06 and margin-tag
	 * steps as question text.
	 */
	private void imageInfoParse(byte[] buf) {
		Log.v("LEM", "imageInfoParse");
		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		try {
			byte[] chainbuf = new byte[2];
			int chain = 0;
			bais.read(chainbuf);
			chain = addr2Int(chainbuf);
			byte[] data = new byte[chain];
			bais.read(data);
			HaffmanDecode.DecryptMediaOneData(chainbuf[0], data, chain);
			addrInfoMap.clear();
			getMyByteArray(data, data.length);
			String temp = new String(data, "gb2312");
			if (addrInfoMap.size() > 0) {
				for (int j = 0; j < addrInfoMap.size(); j++) {
					temp = replaceOne(temp, addrInfoMap.get(j).source,
							addrInfoMap.get(j).dest);
				}

			}
			if (temp.contains("<math>")) {
			}
			String sourcetext = new String(new byte[] { 0x0c, 0x06 }, "gb2312");
			while (temp
					.contains(sourcetext)) {
				temp = replaceOne(temp, sourcetext,
						"<orig src=\"");
				temp = replaceOne(temp, sourcetext, "\"/>");
			}

			temp = parse_margin_Tag(temp);

			// Tab-separated fields: 0 is the snapshot image tag, 1 is the description and 2 is
			// stored as teacher; missing fields keep their earlier values.
			String[] tempList = temp.split("\t");
			if (tempList != null && tempList.length > 0) {
				mImageInfoData.imagepath = tempList[0];
			}
			if (tempList != null && tempList.length > 1) {
				mImageInfoData.data = tempList[1];
			}
			String cr = new String(new byte[]{13},"gb2312");
			String lf = new String(new byte[]{10},"gb2312");
			String crlf = new String(new byte[]{13,10},"gb2312");
			String lfcr = new String(new byte[]{10,13},"gb2312");
			
			// Two-byte line breaks are replaced before single CR or LF, so a CR LF pair becomes
			// one <br> instead of two.
			while(mImageInfoData.data.contains(crlf)) {
				mImageInfoData.data = replaceOne(mImageInfoData.data, crlf,
						"<br>");
			}
			while(mImageInfoData.data.contains(lfcr)) {
				mImageInfoData.data = replaceOne(mImageInfoData.data, lfcr,
						"<br>");
			}
			while(mImageInfoData.data.contains(lf)) {
				mImageInfoData.data = replaceOne(mImageInfoData.data, lf,
						"<br>");
			}
			while(mImageInfoData.data.contains(cr)) {
				mImageInfoData.data = replaceOne(mImageInfoData.data, cr,
					"<br>");
			}
			
			Log.v("LEM", "mImageInfoData.data=" + mImageInfoData.data);
			if (tempList != null && tempList.length > 2) {
				mImageInfoData.teacher = tempList[2];
			}
		} catch (Exception e) {
			Log.v("LEM", "imageInfoParse Exception");
			e.printStackTrace();
		}
	}
	
	/**
	 * Synchronous pass on the caller's thread that loads only the link and image sections. The
	 * snapshot image is extracted to a temporary file and decoded into a Bitmap. Every file
	 * extracted during this pass is then deleted. It returns null when the tag does not match or
	 * no image file exists.
	 */
	public Bitmap getSnapImage() { 
		
		String temp = null;
		Bitmap bt = null;
		
		if(isHDSP()) {
			if(mPath != null) {
				try {
					// createFile seeks mFile, so the image section must be parsed while this
					// handle is open.
					mFile = new RandomAccessFile(mPath,"r");
					mFile.seek(getVideoSize());
					mFile.read(bufSubjectHead);
					getSubjectHeadData();
					readLinkInfo(mFile);
					readImagenfo(mFile);
				} catch (Exception e) {
				}		
			}
			try {
				if(mFile != null) {
					mFile.close();
				}
			} catch (Exception e) {
			}
			
			temp = null;
			// Unwraps the img tag to a bare path. Example: <img src="/x/a.gif"/> becomes /x/a.gif.
			if(mImageInfoData.imagepath != null) {
				temp = mImageInfoData.imagepath.replace("<img src=\"", "");
				temp = temp.replace("\"/>", "");
			}
			File file = new File(temp);
			if(file != null && file.exists()) {
				bt = BitmapFactory.decodeFile(temp);
			}
			
			
			
			// Deletes the extracted files only after decoding, since the Bitmap already holds the
			// pixels in memory.
			for(int i = 0; addrInfoMap != null && i < addrInfoMap.size(); i ++) {
				
				
				if(addrInfoMap.get(i).dest != null) {
					temp = addrInfoMap.get(i).dest.replace("<img src=\"", "");
					temp = temp.replace("\"/>", "");
					file = new File(temp);
					if(file != null && file.exists()) {
						file.delete();
					}
				}
			}
			
		}
		
		
		
		return bt;
		
		
	}
	
	public ImageInfoData getImageInfoData() {
		
		return mImageInfoData;
	}
	
    /**
     * Null until the background parse has read the time-point section, so callers should wait for
     * onComplete.
     */
    public DotTimeInfo getDotTimeInfo() { 
		
		return mDotTimeInfo;
		
	}
    
    public ArrayList<SubjectParseInfo> getSubjectParseInfoList() {
    		return mSubjectParseInfos;
    }
	
	
	/**
	 * Converts "[mm:ss.cc]" to milliseconds, with the fractional part in hundredths. Example:
	 * "[01:02.50]" gives 1 × 60000 + 2 × 1000 + 50 × 10 = 62500.
	 */
	public static int dotString2Int (String str) {
		int value = 0;
		
		Log.v("LEM", "dotString2Int str=" + str);
		String temp = str.replace("[", "");
		temp = temp.replace("]", "");
		String[] list1 = temp.split(":");
		String[] list2 = list1[1].split("\\.");
		
		value = Integer.parseInt(list1[0]) * 60 * 1000 + Integer.parseInt(list2[0]) * 1000+ Integer.parseInt(list2[1]) * 10;
		
		return value;
	}
	
	
	/**
	 * Called once per registration: by the parse thread when it finishes, or by
	 * setOnProcessComplete if parsing has already ended.
	 */
	public static interface OnProcessComplete {
		public void onComplete();
	}
	
}
