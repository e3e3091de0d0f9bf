/*
 * Loads a binary library file with a fixed 144-byte header into memory, in one pass from the
 * constructor: a general record, cup entries, animation process steps, texts, images and sounds.
 * The header gives a name, a type byte and an index count. The index table that follows gives ten
 * offsets, each counted from the end of the header, that locate the sections. Each section reader
 * seeks with the shared RandomAccessFile and stores into this object's fields. The constructor
 * skips the readers after the first one that returns false, except the process reader, which runs
 * last whatever the earlier results because it walks the addresses collected by readCommandLib.
 */
package com.dortevio.mathmodel.parser;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.dortevio.mathmodel.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class ConsistencyParser {
	/**
	 * Size of the fixed header; section offsets from the index table are added to this value, not
	 * to the end of the index count.
	 */
	private final static int HEADERSIZE = 144;
	/**
	 * Width of the index count stored right after the header, at byte 144.
	 */
	private final static int INDEXCOUNTSIZE = 2;
	private RandomAccessFile mFileHandle;
	private String mFilePath;
	private String mFileName;
	/**
	 * Turns false as soon as one section reader fails, which skips the readers after it.
	 */
	private boolean bFileStatus = false;
	private Utils.LibType libType;
	
	private OverView overView = new OverView();
	private ArrayList<AnimProcess> processeList = new ArrayList<AnimProcess>();
	private SparseArray<Cup> cupArray = new SparseArray<Cup>();
	private SparseArray<String> textSparseArray = new SparseArray<String>();
	private SparseArray<Bitmap> imgSparseArray = new SparseArray<Bitmap>();
	private SparseArray<byte[]> soundSparseArray = new SparseArray<byte[]>();
	/**
	 * Number of 4-byte entries in the index table; readLibIndex takes ten offsets from it.
	 */
	private int indexCount;
	private int cupIndexOffset;
	private int cupLibOffset;
	private int commandLibOffset;
	private int processLibOffset;
	private int textIndexOffset;
	private int textLibOffset;
	private int imgIndexOffset;
	private int imgLibOffset;
	private int soundIndexOffset;
	private int soundLibOffset;
	
	/**
	 * The order matters: readLibInfo supplies indexCount, readLibIndex the section offsets used by
	 * every later reader, and readCommandLib the process addresses read last. Only
	 * FileNotFoundException is caught here; each reader catches its own errors, except readImgLib,
	 * which lets non-IO exceptions propagate after the finally block closes the file.
	 */
	public ConsistencyParser(String filePath) {
		mFilePath = filePath;
		try {
			mFileHandle = new RandomAccessFile(mFilePath, "r");
			bFileStatus = true;
			if(bFileStatus)
				bFileStatus = readLibInfo();
			if(bFileStatus)
				bFileStatus = readLibIndex();
			if(bFileStatus)
				bFileStatus = readCommandLib();
			if(bFileStatus)
				bFileStatus = readCupLib();
			if(bFileStatus)
				bFileStatus = readTextLib();
			if(bFileStatus)
				bFileStatus = readImgLib();
			if(bFileStatus)
				bFileStatus = readSoundLib();
			// Runs regardless of bFileStatus; with no collected addresses nothing is read and the
			// process list stays empty.
			readProcessLib();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if(mFileHandle != null) {
				try {
					mFileHandle.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * True when length is non-negative and no more than the bytes between the file pointer and end
	 * of file, e.g. with 10 bytes left it accepts 10 but rejects 11 or -1; checked before each
	 * variable-sized allocation so a corrupt length cannot allocate a huge or negative array.
	 */
	private boolean remains(long length) throws IOException {
		return length >= 0 && length <= mFileHandle.length() - mFileHandle.getFilePointer();
	}
	
	private boolean readLibInfo() {
		try {
			// The 144-byte header plus the 2-byte index count must both be present, so files under
			// 146 bytes are rejected.
			if(mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE)
				return false;
			mFileHandle.seek(0);
			byte[] headerBuffer = new byte[HEADERSIZE + INDEXCOUNTSIZE];
			int count = mFileHandle.read(headerBuffer, 0, HEADERSIZE + INDEXCOUNTSIZE);
			if(count != HEADERSIZE + INDEXCOUNTSIZE)
				return false;
			int pos = 0;
			// Layout: 6 skipped bytes, the 72-byte name at offset 6, 39 skipped bytes, then the
			// type byte at offset 117.
			pos += 6;
			mFileName = Utils.getStringFromBytes(headerBuffer, pos, 72);
			pos += 72;
			pos += 39;
			libType = Utils.getType(headerBuffer[pos]);
			pos += 1;
			// The index count is read from offset 144, just after the header.
			indexCount = Utils.convertToInt(headerBuffer, HEADERSIZE, INDEXCOUNTSIZE);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean readLibIndex() {
		try {
			// The index table begins at 146 and holds indexCount 4-byte entries; for indexCount 10
			// the file must be at least 186 bytes.
			if(mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE + indexCount * 4)
				return false;
			int pos = 0;
			mFileHandle.seek(HEADERSIZE + INDEXCOUNTSIZE);
			byte[] buffer = new byte[indexCount * 4];
			// A short read fails the stage rather than leaving the offsets at 0.
			if(mFileHandle.read(buffer, pos, indexCount * 4) != indexCount * 4)
				return false;
			// Ten offsets are read in fixed order; each is later added to HEADERSIZE, so an offset
			// of 100 means absolute position 244.
			cupIndexOffset = Utils.convertToInt(buffer, pos, 4);
			pos += 4;
			cupLibOffset = Utils.convertToInt(buffer, pos, 4);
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
	
	private boolean readCommandLib() {
		try {
			// The command section starts with a 4-byte length followed by that many bytes of
			// record data.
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
			int pos = 0;
			// Fixed record layout: 2-byte fields, except the 4-byte capacity at offset 8, ending
			// with processCount at offset 26.
			overView.type = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.unitId = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.soluteNameId = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.solventNameId = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			overView.capacity = Utils.convertToInt(contentBuffer, pos, 4);
			pos += 4;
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
			// pos is not advanced after processCount, so the increment comes first in each pass:
			// the first 2-byte process address is read at offset 28, the second at 30.
			for(int i = 0; i < overView.processCount; ++i) {
				pos += 2;
				overView.processAddress.add(Utils.convertToInt(contentBuffer, pos, 2));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Reads an entry count, then count 4-byte addresses relative to cupLibOffset; each addressed
	 * record is a 4-byte length plus content whose first two 2-byte fields become nameId and
	 * tipContent.
	 */
	private boolean readCupLib() {
		try {
			mFileHandle.seek(HEADERSIZE + cupIndexOffset);
			int countLength = 4;
			byte[] countBuffer = new byte[countLength];
			if(mFileHandle.read(countBuffer, 0, countLength) < countLength)
				return false;
			int count = Utils.convertToInt(countBuffer, 0, 4);
			mFileHandle.seek(HEADERSIZE + cupIndexOffset + countLength);
			// The product is computed in long so that a huge count cannot wrap to a small int and
			// pass the check.
			if(!remains((long) count * 4))
				return false;
			int addressLength = count * 4;
			byte[] addressBuffer = new byte[addressLength];
			if(mFileHandle.read(addressBuffer, 0, addressLength) < addressLength)
				return false;
			int offset = 0;
			for(int i = 0; i < count; ++i) {
				offset = i * 4;
				int address = Utils.convertToInt(addressBuffer, offset, 4);
				mFileHandle.seek(HEADERSIZE + cupLibOffset + address);
				byte[] lengthBuffer = new byte[4];
				if(mFileHandle.read(lengthBuffer, 0, 4) < 4)
					return false;
				int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);
				mFileHandle.seek(HEADERSIZE + cupLibOffset + address + 4);
				if(!remains(contentLength))
					return false;
				byte[] contentBuffer = new byte[contentLength];
				if(mFileHandle.read(contentBuffer, 0, contentLength) < contentLength)
					return false;
				int pos = 0;
				Cup cup = new Cup();
				cup.nameId = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				cup.tipContent = Utils.convertToInt(contentBuffer, pos, 2);
				// Ids are 1-based positions in the address table, so the third entry is stored
				// under key 3; percentages and tags keep their defaults here.
				cup.cupId = i + 1;
				cupArray.put(cup.cupId, cup);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Adds one entry per collected address in order, including null when a record cannot be read,
	 * so list positions match processAddress.
	 */
	private void readProcessLib() {
		for(int i = 0; i < overView.processAddress.size(); ++i) {
			int address = overView.processAddress.get(i);
			AnimProcess process = readProcessLib(address);
			processeList.add(process);
		}
	}
	
	/**
	 * Reads one step record at HEADERSIZE + processLibOffset + address: a 4-byte length, then a
	 * 2-byte cup count, 20 bytes per cup, four 2-byte tip fields and a 10-byte image block.
	 */
	private AnimProcess readProcessLib(int address) {
		try {
			mFileHandle.seek(HEADERSIZE + processLibOffset + address);
			int countLength = 4;
			byte[] countBuffer = new byte[countLength];
			if(mFileHandle.read(countBuffer, 0, countLength) < countLength)
				return null;
			int count = Utils.convertToInt(countBuffer, 0, countLength);
			mFileHandle.seek(HEADERSIZE + processLibOffset + address + countLength);
			if(!remains(count))
				return null;
			byte[] contentBuffer = new byte[count];
			if(mFileHandle.read(contentBuffer, 0, count) < count)
				return null;
			int pos = 0;
			int cupCount = Utils.convertToInt(contentBuffer, pos, 2);
			AnimProcess animProcess = new AnimProcess();
			pos += 2;
			// Cups built here are new objects holding per-step fill data; they share only cupId
			// with the entries in cupArray.
			for(int i = 0; i < cupCount; ++i) {
				Cup cup = new Cup();
				cup.cupId =  Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				cup.topPercent = Utils.convertToInt(contentBuffer, pos, 4);
				pos += 4;
				cup.midPercent = Utils.convertToInt(contentBuffer, pos, 4);
				pos += 4;
				cup.bottomPercent = Utils.convertToInt(contentBuffer, pos, 4);
				pos += 4;
				cup.topTag = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				cup.midTag = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				cup.bottomTag = Utils.convertToInt(contentBuffer, pos, 2);
				pos += 2;
				animProcess.cups.add(cup);
			}
			// With cupCount 2 the tip fields start at offset 2 + 2 * 20 = 42.
			animProcess.tipTime = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			animProcess.tipType = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			animProcess.tipId = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			animProcess.tipStation = Utils.convertToInt(contentBuffer, pos, 2);
			pos += 2;
			// The five 2-byte image fields are decoded only when tipType is 1; otherwise the 10
			// bytes are skipped and those fields stay 0.
			if(animProcess.tipType == 1) {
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
			}
			else {
				pos += 10;
			}
			return animProcess;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same index-then-records layout as the cup section, keyed by 1-based position; each string is
	 * built from the record's bytes minus the last one.
	 */
	private boolean readTextLib() {
		try {
			mFileHandle.seek(HEADERSIZE + textIndexOffset);
			int countLength = 4;
			byte[] countBuffer = new byte[countLength];
			if(mFileHandle.read(countBuffer, 0, countLength) < countLength)
				return false;
			int count = Utils.convertToInt(countBuffer, 0, countLength);
			mFileHandle.seek(HEADERSIZE + textIndexOffset + countLength);
			if(!remains((long) count * 4))
				return false;
			int addressLength = count * 4;
			byte[] addressBuffer = new byte[addressLength];
			if(mFileHandle.read(addressBuffer, 0, addressLength) < addressLength)
				return false;
			int offset = 0;
			for(int i = 0; i < count; ++i) {
				offset = i * 4;
				int address = Utils.convertToInt(addressBuffer, offset, 4);
				mFileHandle.seek(HEADERSIZE + textLibOffset + address);
				byte[] lengthBuffer = new byte[4];
				if(mFileHandle.read(lengthBuffer, 0, 4) < 4)
					return false;
				int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);
				mFileHandle.seek(HEADERSIZE + textLibOffset + address + 4);
				// One byte less than the stored length is read: a length of 6 reads 5 bytes, and a
				// length of 0 gives -1, which remains rejects.
				if(!remains((long) contentLength - 1))
					return false;
				byte[] contentBuffer = new byte[contentLength - 1];
				if(mFileHandle.read(contentBuffer, 0, contentLength - 1) < contentLength - 1)
					return false;
				textSparseArray.put(i + 1, Utils.byteToString(contentBuffer, 0, contentLength - 1));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Decodes each record through Utils.byteToBitmap and stores it under its 1-based position;
	 * only IOException is caught, so other exceptions reach the constructor.
	 */
	private boolean readImgLib() {
		try {
			mFileHandle.seek(HEADERSIZE + imgIndexOffset);
			int countLength = 4;
			byte[] countBuffer = new byte[countLength];
			if(mFileHandle.read(countBuffer, 0, countLength) < countLength)
				return false;
			int count = Utils.convertToInt(countBuffer, 0, countLength);
			mFileHandle.seek(HEADERSIZE + imgIndexOffset + countLength);
			if(!remains((long) count * 4))
				return false;
			int addressLength = count * 4;
			byte[] addressBuffer = new byte[addressLength];
			if(mFileHandle.read(addressBuffer, 0, addressLength) < addressLength)
				return false;
			int offset = 0;
			for(int i = 0; i < count; ++i) {
				offset = i * 4;
				int address = Utils.convertToInt(addressBuffer, offset, 4);
				mFileHandle.seek(HEADERSIZE + imgLibOffset + address);
				byte[] lengthBuffer = new byte[4];
				if(mFileHandle.read(lengthBuffer, 0, 4) < 4)
					return false;
				int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);
				mFileHandle.seek(HEADERSIZE + imgLibOffset + address + 4);
				if(!remains(contentLength))
					return false;
				byte[] contentBuffer = new byte[contentLength];
				if(mFileHandle.read(contentBuffer, 0, contentLength) < contentLength)
					return false;
				imgSparseArray.put(i + 1, Utils.byteToBitmap(contentBuffer, 0, contentLength));
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Stores each sound record's bytes, passed through Utils.cutByteArray, under its 1-based
	 * position.
	 */
	private boolean readSoundLib() {
		try {
			mFileHandle.seek(HEADERSIZE + soundIndexOffset);
			int countLength = 4;
			byte[] countBuffer = new byte[countLength];
			if(mFileHandle.read(countBuffer, 0, countLength) < countLength)
				return false;
			int count = Utils.convertToInt(countBuffer, 0, countLength);
			mFileHandle.seek(HEADERSIZE + soundIndexOffset + countLength);
			if(!remains((long) count * 4))
				return false;
			int addressLength = count * 4;
			byte[] addressBuffer = new byte[addressLength];
			if(mFileHandle.read(addressBuffer, 0, addressLength) < addressLength)
				return false;
			int offset = 0;
			for(int i = 0; i < count; ++i) {
				offset = i * 4;
				int address = Utils.convertToInt(addressBuffer, offset, 4);
				mFileHandle.seek(HEADERSIZE + soundLibOffset + address);
				byte[] lengthBuffer = new byte[4];
				if(mFileHandle.read(lengthBuffer, 0, 4) < 4)
					return false;
				int contentLength = Utils.convertToInt(lengthBuffer, 0, 4);
				mFileHandle.seek(HEADERSIZE + soundLibOffset + address + 4);
				if(!remains(contentLength))
					return false;
				byte[] contentBuffer = new byte[contentLength];
				if(mFileHandle.read(contentBuffer, 0, contentLength) < contentLength)
					return false;
				soundSparseArray.put(i + 1, Utils.cutByteArray(contentBuffer, 0, contentLength));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * True only for a NONGDU library whose command record has type 1; type starts at -1, so a file
	 * whose command section was not read gives false.
	 */
	public boolean isConsistency() {
		if(libType == Utils.LibType.NONGDU && overView.type == 1)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the name taken from the header, or null if the header was not read.
	 */
	public String geFileName() {
		return mFileName;
	}
	
	public OverView getOverView() {
		return overView;
	}
	
	public ArrayList<AnimProcess> getProcesses() {
		return processeList;
	}
	
	/**
	 * Returns the cups from the cup section keyed by cupId, not the per-step cups held in each
	 * AnimProcess.
	 */
	public SparseArray<Cup> getRoles() {
		return cupArray;
	}
	
	public SparseArray<String> getTexts() {
		return textSparseArray;
	}
	
	public SparseArray<Bitmap> getImgs() {
		return imgSparseArray;
	}
	
	public SparseArray<byte[]> getSounds() {
		return soundSparseArray;
	}
	
	/**
	 * General record filled by readCommandLib; processAddress holds processCount offsets into the
	 * process section.
	 */
	public class OverView {
		public int type = -1;
		public int unitId;
		public int soluteNameId;
		public int solventNameId;
		public int capacity;
		public int bgSoundId;
		public int bgImgId;
		public int bgImgWidth;
		public int bgImgHeight;
		public int bgImgType;
		public int bgFrameCount;
		public int bgFrameSpeed;
		public int processCount;
		public ArrayList<Integer> processAddress = new ArrayList<Integer>();
	}
	
	public class Cup {
		public int cupId;
		public int nameId;
		public int tipContent;
		public int topPercent;
		public int midPercent;
		public int bottomPercent;
		/**
		 * Tags stay -1 for cups from the cup section and are set only for cups read from a process
		 * step.
		 */
		public int topTag = -1;
		public int midTag = -1;
		public int bottomTag = -1;
	}
	
	public class AnimProcess {
		public ArrayList<Cup> cups = new ArrayList<Cup>();
		public int tipTime;
		public int tipType;
		public int tipId;
		public int tipStation;
		public int tipImgWidth;
		public int tipImgHeight;
		public int tipImgType;
		public int tipFrameCount;
		public int tipFrameSpeed;
	}
	
	/**
	 * The file is closed once the constructor has loaded all sections; closing again here is harmless.
	 */
	@Override
	protected void finalize() throws Throwable {
		if(mFileHandle != null)
			mFileHandle.close();
		super.finalize();
	}
}
