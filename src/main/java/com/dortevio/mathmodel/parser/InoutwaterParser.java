/*
 * Parses a packed animation library file into in-memory models when the object is constructed,
 * then closes the file, so the getters only return what that single pass filled. The constructor
 * runs the readers in a fixed chain, and each runs only if the previous one returned true: header,
 * section offset table, command overview, loop records, texts, images, sounds. The process pass
 * runs last without that check, because it walks the process addresses that the command overview
 * collected. All section offsets are relative to the end of the 144-byte header. Each indexed
 * section is stored as a count, then 4-byte addresses, then length-prefixed records, and the
 * results are keyed from 1 in SparseArrays.
 */
package com.dortevio.mathmodel.parser;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.dortevio.mathmodel.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class InoutwaterParser {

	private static final String TAG = "InoutwaterParser";
	/**
	 * Every section offset from the index table is added to this value, so offsets count from the
	 * end of the fixed header.
	 */
	private static final int HEADERSIZE = 144;
	private static final int INDEXCOUNTSIZE = 2;
	private String mFilePath;
	private RandomAccessFile mFileHandle;
	private String mFileName;
	private Utils.LibType libType;
	/** 索引个数 */
	private int indexCount;
	/**
	 * Tracks whether every step of the constructor's chain has succeeded so far, and gates the
	 * next step.
	 */
	private boolean bFileStatus = false;
	private int roleIndexOffset;
	private int roleLibOffset; 
	private int commandLibOffset;
	private int processLibOffset;
	private int textIndexOffset;
	private int textLibOffset;
	private int imgIndexOffset;
	private int imgLibOffset;
	private int soundIndexOffset;
	private int soundLibOffset;

	private OverView overView = new OverView();
	private ArrayList<AnimProcess> processeList = new ArrayList<>();
	private SparseArray<Loop> loopSparseArray = new SparseArray<>();
	private SparseArray<String> textSparseArray = new SparseArray<>();
	private SparseArray<Bitmap> imgSparseArray = new SparseArray<>();
	private SparseArray<byte[]> soundSparseArray = new SparseArray<>();

	/**
	 * All file access happens here. The finally block closes the handle whatever the outcome, so
	 * no reader may be called after construction. Only FileNotFoundException is caught, so runtime
	 * exceptions thrown by a reader that does not catch them leave the constructor once the file
	 * is closed.
	 */
	public InoutwaterParser(String fileName) {
		this.mFilePath = fileName;
		try {
			mFileHandle = new RandomAccessFile(mFilePath, "r");
			bFileStatus = true;
			// 获取lib头文件信息，
			if (bFileStatus) {
				Log.i(TAG, "readLibInfo");
				bFileStatus = readLibInfo();
			}
			// 读取各子文件索引库在文件中的偏移信息
			if (bFileStatus) {
				Log.i(TAG, "readLibIndex");
				bFileStatus = readLibIndex();
			}
			// 获取命令库信息
			if (bFileStatus) {
				Log.i(TAG, "readCommandLib");
				bFileStatus = readCommandLib();
			}
			// 读取角色库信息
			if (bFileStatus) {
				Log.i(TAG, "readRoleLib");
				bFileStatus = readLoopLib();
			}
			// 读取文字库
			if (bFileStatus) {
				Log.i(TAG, "readTextLib");
				bFileStatus = readTextLib();
			}
			// 读取图片库素材
			if(bFileStatus){
				Log.i(TAG,"readImgLib");
				bFileStatus = readImgLib();
			}
			// 读取音频素材
			if(bFileStatus){
				Log.i(TAG, "readSoundLib");
				bFileStatus = readSoundLib();
			}
			// 读取过程库
			 readProcessLib();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (mFileHandle != null) {
				try {
					mFileHandle.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	// 读取动画档头信息
	private boolean readLibInfo() {
		// Reads 146 bytes from the start: a 72-byte name at offset 6, the library type from byte
		// 117, and a 2-byte index count at offset 144. It fails if the file is shorter than that.
		try {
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
			int pos = 0;
			pos = 6;
			mFileName = Utils.getStringFromBytes(headerBuffer, pos, 72);
			Log.i(TAG, "mFileName =" + mFileName);

			libType = Utils.getType(headerBuffer[117]);
			Log.i(TAG, "libType =" + libType);
			indexCount = Utils.convertToInt(headerBuffer, HEADERSIZE,
					INDEXCOUNTSIZE);
			Log.i(TAG, "indexCount =" + indexCount);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/** 读取存储库中的索引信息 得到各库中的偏移量 */
	private boolean readLibIndex() {
		try {
			if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE
					+ indexCount * 4) {
				return false;
			}
			int pos = 0;
			mFileHandle.seek(HEADERSIZE + INDEXCOUNTSIZE);
			byte[] buffer = new byte[indexCount * 4];
			if (mFileHandle.read(buffer, pos, indexCount * 4) != indexCount * 4) {
				return false;
			}
			pos += 0;
			roleIndexOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			roleLibOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			commandLibOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			processLibOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			textIndexOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			textLibOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			imgIndexOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			imgLibOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			soundIndexOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			soundLibOffset = Utils.convertToInt(buffer, pos, 4);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 得到循环体 包括角色图片声音 */
	private boolean readLoopLib() {
		try {
			mFileHandle.seek(HEADERSIZE + roleIndexOffset);
			byte[] countBuffer = new byte[4];
			if (mFileHandle.read(countBuffer, 0, 4) < 4) {
				return false;
			}
			// 读取循环体的个数
			int count = Utils.convertToInt(countBuffer, 0, 4);
			Log.i(TAG, "readRoleLib count=" + count);
			mFileHandle.seek(HEADERSIZE + roleIndexOffset + 4);
			// Guards the allocation below. The size is computed as a long, so a huge or negative
			// count fails here and does not overflow.
			if (!fitsInFile(4L * count)) {
				return false;
			}
			byte[] addressBuffer = new byte[4 * count];
			if (mFileHandle.read(addressBuffer, 0, 4 * count) < 4 * count) {
				return false;
			}
			Log.i(TAG, "readRoleLib 1 count=" + count);
			int offset = 0;
			for (int i = 0; i < count; i++) {
				offset = i * 4;
				int address = Utils.convertToInt(addressBuffer, offset, 4);
				Log.i(TAG, "readRoleLib 2 count=" + count);
				Log.i(TAG, "address = " + address);
				mFileHandle.seek(HEADERSIZE + roleLibOffset + address);
				byte[] lengthBuffer = new byte[4];
				if (mFileHandle.read(lengthBuffer, 0, 4) < 4) {
					return false;
				}
				int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);
				Log.i(TAG, "contentLength = " + contentLength);
				// A zero record length stops the whole loop pass and reports success, so records
				// listed after it are not stored.
				if (contentLength == 0) { return true; }
				Log.i(TAG, "readRoleLib 3 contentLength=" + contentLength);
				mFileHandle.seek(HEADERSIZE + roleLibOffset + address + 4);
				Log.i(TAG, "address=144" + roleLibOffset + address + 4);
				if (!fitsInFile(contentLength)) {
					return false;
				}
				byte[] contentBuffer = new byte[contentLength];
				if (mFileHandle.read(contentBuffer, 0, contentLength) < contentLength) {
					return false;
				}
				Log.i(TAG, "readRoleLib 3 count=" + count);
				int pos = 0;
				Loop role = new Loop();
				pos += 0;
				Log.i(TAG, "lenth = " + contentBuffer.length);
				role.loopTime = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				role.pauseTime = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				role.loopType = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				role.loopTypeId = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				role.loopPosition = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				if (role.loopType == 1) {
					role.imgWidth = Utils.convertToInt(contentBuffer, pos, 2);
					pos += 2;
					role.imgHeight = Utils.convertToInt(contentBuffer, pos, 2);
					pos += 2;
					role.imgType = Utils.convertToInt(contentBuffer, pos, 2);
					pos += 2;
					role.frameCount = Utils.convertToInt(contentBuffer, pos, 2);// 图片序列数
					pos += 2;
					role.frameSpeed = Utils.convertToInt(contentBuffer, pos, 2);
					pos += 2;
				}
				if (role.loopType == 2) {
					role.soundId = Utils.convertToInt(contentBuffer, pos, 2);
				}
				pos += 2;

				Log.i(TAG, "looptime = " + role.loopTime);
				Log.i(TAG, "pauseTime = " + role.pauseTime);
				// Keys start at 1: index entry 0 is stored under key 1, matching how the other
				// libraries number their entries.
				loopSparseArray.put(i + 1, role);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}

	/** 读取运行过程概述==主要包括一些全局设置 */
	private boolean readCommandLib() {
		try {
			mFileHandle.seek(HEADERSIZE + commandLibOffset);
			byte[] countBuffer = new byte[4];
			if (mFileHandle.read(countBuffer, 0, 4) < 4) {
				return false;
			}

			int count = Utils.convertToInt(countBuffer, 0, 4);// 获取信息的大小
			mFileHandle.seek(HEADERSIZE + commandLibOffset + 4);
			if (!fitsInFile(count)) {
				return false;
			}
			byte[] contentBuffer = new byte[count];
			if (mFileHandle.read(contentBuffer, 0, count) < count) {
				return false;
			}
			int pos = 0;
			pos += 0;
			overView.type = Utils.convertToInt(contentBuffer, pos, 2);	// 题目类型
			pos += 2;
			overView.timeUnitId = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.startNumerator = Utils.convertToInt(contentBuffer, pos, 4);
			pos += 4;
			overView.startDenominator = Utils.convertToInt(contentBuffer, pos, 4);
			pos += 4;
			overView.endNumerator = Utils.convertToInt(contentBuffer, pos, 4);
			pos += 4;
			overView.endDenominator = Utils.convertToInt(contentBuffer, pos, 4);
			pos += 4;
			overView.feacetCount = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.pipCount = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.bgSoundId = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.bgImgId = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.bgImgWidth = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.bgImgHeight = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.bgImgType = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.bgFrameCount = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.bgFrameSpeed = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.processCount = Utils.convertToInt(contentBuffer, pos, 2);
			// pos still points at processCount, so each iteration first steps past the previous
			// word. With processCount 2, the addresses are read at 40 and 42, and the add after
			// the loop moves pos to 44 for the answer count.
			for (int i = 0; i < overView.processCount; i++) {
				pos += 2;
				overView.processAddress.add(Utils.convertToInt(contentBuffer,
						pos, 2));
			}
			pos += 2;
			overView.froceAnswerCount = Utils
					.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			for (int i = 0; i < overView.froceAnswerCount; i++) {
				// Answers are stored as integers scaled by 100, so a stored 250 becomes 2.5f.
				overView.froceAnswer.add(Utils.convertToInt(contentBuffer, pos, 4) / 100.0f);
				pos += 4;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
 
	/**
	 * One AnimProcess is built per collected address, in the order given. A failed read adds null,
	 * so the list can hold null entries.
	 */
	private void readProcessLib(){
		for (int i = 0; i < overView.processAddress.size(); i++) {
			int address = overView.processAddress.get(i);
			AnimProcess process = readProcessLib(address);
			processeList.add(process);
		}
	}
	
	//读取单个的过程 
	private AnimProcess readProcessLib(int address){
		try {
			mFileHandle.seek(HEADERSIZE + processLibOffset+address);
			byte[] countBuffer = new byte[4];
			if (mFileHandle.read(countBuffer, 0, 4) < 4) {
				return null;
			}
			int count = Utils.convertToInt(countBuffer, 0, 4);// 获取信息的大小
			mFileHandle.seek(HEADERSIZE + processLibOffset+address+4);
			if (!fitsInFile(count)) {
				return null;
			}
			byte[] contentBuffer = new byte[count];
			if (mFileHandle.read(contentBuffer, 0, count) < count) {
				return null;
			}
			int pos = 0;
			int roleCount = Utils.convertToInt(contentBuffer, pos, 2);
			AnimProcess animProcess = new AnimProcess();
			animProcess.pipCount = roleCount;
			pos += 2;
			for (int i = 0; i < roleCount; i++) {
				int roleId = Utils.convertToInt(contentBuffer, pos, 2);//word (0x0002)Pip_ID
				feacet pip = new feacet();
				pip.feacetId =roleId;
				pos += 2;
				pip.numerator = Utils.convertToInt(contentBuffer, pos, 4);
				pos += 4;
				pip.denominator = Utils.convertToInt(contentBuffer, pos, 4);
				pos += 4;
				pip.time = Utils.convertToInt(contentBuffer, pos, 4);
				pos += 4;
				pip.direction = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				animProcess.feacet.add(pip);
			}
			animProcess.tipTime = Utils .convertToInt(contentBuffer, pos, 2);
			Log.i(TAG,"animProcess.tipTime ="+animProcess.tipTime);
			pos += 2;
			animProcess.tipType = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			animProcess.tipId = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			animProcess.tipStation = Utils
					.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			if(animProcess.tipType ==1){
				animProcess.tipImgWidth = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				animProcess.tipImgHeight = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				animProcess.tipImgType = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				animProcess.tipFrameCount = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				animProcess.tipFrameSpeed = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
			}else{
				// Skips the five unused image words so that tipSoundId is always at the same
				// offset. With two feacets it sits at 2 + 32 + 8 + 10 = 52.
				pos += 10;
			}
			animProcess.tipSoundId = Utils.convertToInt(contentBuffer, pos, 2);
			return animProcess;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/** 读取文字部分 */
	private boolean readTextLib() {
		try {
			mFileHandle.seek(HEADERSIZE + textIndexOffset);
			byte[] countBuffer = new byte[4];
			if (mFileHandle.read(countBuffer, 0, 4) < 4) {
				return false;
			}
			// 获取文字的数量
			int count = Utils.convertToInt(countBuffer, 0, 4);
			Log.i(TAG, "readTextLib count=" + count);
			mFileHandle.seek(HEADERSIZE + textIndexOffset + 4);
			if (!fitsInFile(4L * count)) {
				return false;
			}
			byte[] addressBuffer = new byte[4 * count];
			if (mFileHandle.read(addressBuffer, 0, 4 * count) < 4 * count) {
				return false;
			}
			int offset = 0;
			for (int i = 0; i < count; i++) {
				offset = i * 4;
				int address = Utils.convertToInt(addressBuffer, offset, 4);
				mFileHandle.seek(HEADERSIZE + textLibOffset + address);
				byte[] lengthBuffer = new byte[4];
				if (mFileHandle.read(lengthBuffer, 0, 4) < 4) {
					return false;
				}
				int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);
				mFileHandle.seek(HEADERSIZE + textLibOffset + address + 4);
				// Only contentLength - 1 bytes are read, so the last byte of each record is never
				// read. A zero length gives -1, which fitsInFile rejects, and the method returns
				// false.
				if (!fitsInFile(contentLength - 1L)) {
					return false;
				}
				byte[] contentBuffer = new byte[contentLength - 1];
				
				if (mFileHandle.read(contentBuffer, 0, contentLength - 1) < contentLength - 1) {
					return false;
				}
	
				textSparseArray.put(i + 1, Utils.byteToString(contentBuffer, 0,
						contentLength - 1));
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/** 读取图片库 */
	private boolean readImgLib(){
		try {
			mFileHandle.seek(HEADERSIZE+imgIndexOffset);
			byte[] countBuffer = new byte[4];
			if (mFileHandle.read(countBuffer, 0, 4) < 4) {
				return false;
			}
			//获取图片的数量
			int count = Utils.convertToInt(countBuffer, 0, 4);
			mFileHandle.seek(HEADERSIZE+imgIndexOffset+4);
			if (!fitsInFile(4L * count)) {
				return false;
			}
			byte[]  addressBuffer = new byte[4*count];
			if (mFileHandle.read(addressBuffer, 0, 4*count) < 4*count) {
				return false;
			}
			int offset = 0;
			for (int i = 0; i < count; i++) {
				offset = i*4;
				int address =Utils.convertToInt(addressBuffer, offset, 4);
				mFileHandle.seek(HEADERSIZE+imgLibOffset+address);
				byte[] lengthBuffer = new byte[4];
				if (mFileHandle.read(lengthBuffer, 0, 4) < 4) {
					return false;
				}
				int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);
				mFileHandle.seek(HEADERSIZE+imgLibOffset+address+4);
				if (!fitsInFile(contentLength)) {
					return false;
				}
				byte[]  contentBuffer = new byte[contentLength];
				if (mFileHandle.read(contentBuffer, 0, contentLength)< contentLength) {
					return false;
				}
				imgSparseArray.put(i + 1,
						Utils.byteToBitmap(contentBuffer, 0, contentLength));
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/** 读取声音库 */
	private boolean readSoundLib(){
		try {
			mFileHandle.seek(HEADERSIZE+soundIndexOffset);
			byte[] countBuffer = new byte[4];
			if (mFileHandle.read(countBuffer, 0, 4) < 4) {
				return false;
			}
			int count = Utils.convertToInt(countBuffer, 0, 4);
			mFileHandle.seek(HEADERSIZE+soundIndexOffset+4);
			if (!fitsInFile(4L * count)) {
				return false;
			}
			byte[] addressBuffer = new byte[4*count];
			if (mFileHandle.read(addressBuffer, 0, 4*count) < 4*count) {
				return false;
			}
			int offset = 0;
			for (int i = 0; i < count; i++) {
				offset = i*4;
				int address = Utils.convertToInt(addressBuffer, offset, 4);
				mFileHandle.seek(HEADERSIZE+soundLibOffset+address);
				byte[] lengthBuffer = new byte[4];
				if (mFileHandle.read(lengthBuffer, 0, 4) < 4) {
					return false;
				}
				int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);
				mFileHandle.seek(HEADERSIZE+soundLibOffset+address+4);
				if (!fitsInFile(contentLength)) {
					return false;
				}
				byte[] contentBuffer = new byte[contentLength];
				if (mFileHandle.read(contentBuffer, 0, contentLength)< contentLength) {
					return false;
				}
				byte[] soucreData = Utils.cutByteArray(contentBuffer, 0, contentLength);
				soundSparseArray.put(i+1, soucreData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 判断从当前位置起文件中是否还有 size 个字节 */
	private boolean fitsInFile(long size) throws IOException {
		return size >= 0
				&& size <= mFileHandle.length() - mFileHandle.getFilePointer();
	}

	@Override
	protected void finalize() throws Throwable {
		if (mFileHandle != null) {
			mFileHandle.close();
		}
		super.finalize();
	}
	

	/**
	 * True only for a ZHUIJI library whose overview type is 1. type starts at -1, so this stays
	 * false if the command block was never parsed.
	 */
	public boolean isZhuiji() {
		if (libType == Utils.LibType.ZHUIJI && overView.type == 1) { return true; }
		return false;

	}

	public String geFileName() {
		return mFileName;
	}
	
	public OverView getOverView(){
		return overView;
	}
	
	/**
	 * Returns the live list the constructor filled, which may contain null entries for processes
	 * that failed to read.
	 */
	public ArrayList<AnimProcess> getProcesses(){
		return processeList;
	}
	
	/**
	 * Keys are 1-based record positions from the loop index, and a position is missing if the read
	 * stopped before it.
	 */
	public SparseArray<Loop> getLoops(){
		return loopSparseArray;
	}
	
	public SparseArray<String> getTexts(){
		return textSparseArray;
	}
	
	public SparseArray<Bitmap> getImgs(){
		return imgSparseArray;
	}
	
	public SparseArray<byte[]> getSounds(){
		return soundSparseArray;
	}

	/**
	 * One entry from the loop library. Which optional fields are filled depends on loopType: the
	 * image fields for 1 and soundId for 2, and the others stay 0.
	 */
	public class Loop {
		/** 轮询次数 */
		public int loopTime;
		public int pauseTime;
		/** 类型：图片1 声音2 */
		public int loopType;
		/**角色id 声音id 文字id */
		public int loopTypeId;
		public int loopPosition;
		public int imgWidth;
		public int imgHeight;
		public int imgType;
		public int frameCount;
		public int frameSpeed;
		public int soundId;
	}

	/**
	 * One process from the process library. The tip image fields are read only when tipType is 1.
	 */
	public class AnimProcess {
		/**角色个数 */
		public int pipCount; 
		/**
		 * Filled in file order, with one entry per count read into pipCount.
		 */
		public ArrayList<feacet>feacet = new ArrayList<>();
		public int tipTime;
		public int tipType;
		public int tipId;
		public int tipStation;
		public int tipImgWidth;
		public int tipImgHeight;
		public int tipImgType;
		public int tipFrameCount;
		public int tipFrameSpeed;
		/** 音频不存在设为-1*/
		public int tipSoundId = -1;
	}
	

	/**
	 * One moving element inside a process, with its position given as a numerator over a
	 * denominator, plus a time and a direction word.
	 */
	public class feacet {
		public int feacetId;
		public int numerator;
		public int denominator;
		public int time;
		public int direction;
	}

	/**
	 * Global settings read from the command block. processAddress holds offsets relative to the
	 * process library, which readProcessLib(int) adds to processLibOffset.
	 */
	public class OverView {

		/** 题目类型 */
		public int type = -1;
		public int timeUnitId;
		public int startNumerator;
		public int startDenominator;
		public int endNumerator;
		public int endDenominator;
		public int feacetCount;
		/** 演示窗口个数*/
		public int pipCount;
		/** 背景声音id*/
		public int bgSoundId;
		/** 背景图片id*/
		public int bgImgId;
		public int bgImgWidth;
		public int bgImgHeight;
		public int bgImgType;
		/**背景图片序列*/
		public int bgFrameCount;
		public int bgFrameSpeed;
		public int processCount;
		/**
		 * Holds processCount 2-byte values, each an offset into the process library.
		 */
		public ArrayList<Integer> processAddress = new ArrayList<>();
		public int froceAnswerCount;
		/**
		 * Holds froceAnswerCount values, each a stored integer divided by 100.
		 */
		public ArrayList<Float> froceAnswer = new ArrayList<>();
	}

}
