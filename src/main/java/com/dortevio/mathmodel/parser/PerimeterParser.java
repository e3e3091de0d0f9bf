/*
 * Loads a perimeter library the same way, all inside the constructor: a header, an index with
 * three offsets, a command block, then a text section. Each stage is skipped once an earlier one
 * fails. The command block fills OverView with hint ids and a list of sides, raises out-of-range
 * side values to fixed minimums, and builds one fallback side when the side count is zero. Texts
 * are stored under 1-based keys.
 */
package com.dortevio.mathmodel.parser;

import android.util.SparseArray;

import com.dortevio.mathmodel.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class PerimeterParser {
	private final String TAG = "PERMIETERPARSERTAG";
	private static final int HEADERSIZE = 144;   // 文件头长度
	private static final int INDEXCOUNTSIZE = 2; // 索引个数固定为2个字节

	// 库基本信息
	private String mFilePath;
	private String mFileName; // 库名
	// 命令集相关
	private int commandLibOffset; // 命令集在文件中的偏移
	//　文字集相关
	private int textIndexOffset; // 文字集索引 在文件中的偏移
	private int textLibOffset; // 文字集 在文件中的偏移

	private int indexCount; // 索引个数
	/**
	 * Stays false on a failed open and turns false at the first failing stage.
	 */
	private boolean bFileStatus = false;
	private Utils.LibType libType;

	private RandomAccessFile mFileHandle;

	private OverView overView = new OverView();
	private SparseArray<String> textSparseArray = new SparseArray<String>();

	public class OverView {
		public int type;
		public int unitId;
		public int lHintId;
		public int rHintType;
		public int rHintId;
		public int rPosId;
		public int sideNum;
		/**
		 * One entry per side in the block, or exactly one when sideNum is 0.
		 */
		public ArrayList<Side> sides = new ArrayList<Side>();
	}

	public class Side {
		public int sideId;
		public int abstractSideLen;
		public int startOx;
		public int startOy;
		/**
		 * readCommandLib never sets these two fields, so they stay 0.0.
		 */
		public float changeOx;
		public float changeOy;
	}

	public PerimeterParser(String filePath) {
		mFilePath = filePath;
		try {
			mFileHandle = new RandomAccessFile(mFilePath, "r");
			// Set only after the open succeeds; a failed open reaches the catch with the flag
			// still false.
			bFileStatus = true;
			if (bFileStatus) {
				bFileStatus = readLibInfo();//读取库的基本信息
			}
			if (bFileStatus) {
				bFileStatus = readLibIndex();//读取库的索引
			}
			if (bFileStatus) {// 读取命令集
				bFileStatus = readCommandLib();
			}
			if (bFileStatus) {// 读取文字集
				bFileStatus = readTextLib();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed on every path, so the getters only return what the constructor already
			// parsed.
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

	/**
	 * True when size bytes remain after the current pointer; a negative size also fails, so it
	 * must be called after the seek to the data start.
	 */
	private boolean fitsInFile(long size) throws IOException {
		return size >= 0 && size <= mFileHandle.length() - mFileHandle.getFilePointer();
	}

	private boolean readLibInfo() {
		try {
			byte[] mFileData;

			// 判断文件是否有基本信息这么大
			if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE) {
				return false;
			}

			// 将文件指针从0开始读取146个字节
			mFileHandle.seek(0);
			mFileData = new byte[HEADERSIZE + INDEXCOUNTSIZE];
			int readSize = mFileHandle.read(mFileData, 0, HEADERSIZE + INDEXCOUNTSIZE);
			if (readSize != HEADERSIZE + INDEXCOUNTSIZE) {
				return false;
			}
			// 获得库名
			int offset = 0;
			offset += 6; // 第6个字节开始是库名，长度72个字节
			mFileName = Utils.getStringFromBytes(mFileData, offset, 72);
			offset = 117; // 库类型位于第117个字节
			libType = Utils.getType(mFileData[offset]);
			offset = HEADERSIZE;
			indexCount = Utils.convertToInt(mFileData, offset, INDEXCOUNTSIZE);// 获得该库的索引个数。
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean readLibIndex() {
		byte[] mIndexData;// 库索引数据
		try {
			// Needs room for all indexCount entries, although only the first three offsets are
			// parsed.
			if (mFileHandle.length() < HEADERSIZE + INDEXCOUNTSIZE + indexCount * 4) {
				return false;
			}
			mFileHandle.seek(HEADERSIZE + INDEXCOUNTSIZE);// 将文件指针移到146位置，索引数据紧跟在索引个数之后
			mIndexData = new byte[indexCount * 4];
			int readSize = mFileHandle.read(mIndexData, 0, indexCount * 4);
			if (readSize != indexCount * 4) {
				return false;
			}
			int offset = 0;
			//每个库的索引由4字节组成，依次为命令集、文字集索引、文字集
			commandLibOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
			offset += 4;

			textIndexOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
			offset += 4;
			textLibOffset = Utils.convertToInt(mIndexData, offset, 4); // 在库中的偏移
			offset += 4;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean readCommandLib() {
		byte[] mCommandData;
		try {
			mFileHandle.seek(HEADERSIZE + commandLibOffset);
			mCommandData = new byte[INDEXCOUNTSIZE * 2];
			int readSize = mFileHandle.read(mCommandData, 0, INDEXCOUNTSIZE * 2);
			if (readSize < INDEXCOUNTSIZE * 2) {
				return false;
			}
			int commandSize = Utils.convertToInt(mCommandData, 0, INDEXCOUNTSIZE * 2);
			// The 4-byte size comes first and the block starts 4 bytes later; the size is checked
			// against the rest of the file before allocation.
			mFileHandle.seek(HEADERSIZE + commandLibOffset + INDEXCOUNTSIZE * 2);
			if (!fitsInFile(commandSize)) {
				return false;
			}
			mCommandData = new byte[commandSize];
			readSize = mFileHandle.read(mCommandData, 0, commandSize);
			if (readSize < commandSize) {
				return false;
			}
			int offset = 0;
			// Six 2-byte fields fill block offsets 0–11. Sixteen bytes are then skipped, so
			// sideNum sits at 28 and sides start at 30. Each side takes 14 bytes (2 + 4 + 4 + 4),
			// so with sideNum 2 the sides start at 30 and 44 and end at 58.
			overView.type = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
			offset += 2;

			overView.unitId = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
			offset += 2;

			overView.lHintId = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
			offset += 2;

			overView.rHintType = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
			offset += 2;

			overView.rHintId = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
			offset += 2;

			overView.rPosId = Utils.convertToInt(mCommandData, offset, INDEXCOUNTSIZE);
			offset += 2;
			offset += 8 * 2;

			overView.sideNum = Utils.convertToInt(mCommandData, offset, 2);
			offset += 2;
			int i = 0 ;
			for (i = 0; i < overView.sideNum; i++) {
				Side side = new Side();
				side.sideId = Utils.convertToInt(mCommandData, offset, 2);
				offset += 2;
				side.abstractSideLen = Utils.convertToInt(mCommandData, offset, 4);
				// Values are raised rather than rejected: a stored length of -5 or 0 becomes 1,
				// and a negative start coordinate becomes 0.
				if(side.abstractSideLen <= 0){
					side.abstractSideLen = 1;// 边长不大于0时取1
				}
				offset += 4;

				side.startOx = Utils.convertToInt(mCommandData, offset, 4);
				if(side.startOx < 0){
					side.startOx = 0;// 起点x为负时取0
				}
				offset += 4;

				side.startOy = Utils.convertToInt(mCommandData, offset, 4);
				if(side.startOy < 0){
					side.startOy = 0;// 起点y为负时取0
				}
				offset += 4;

				overView.sides.add(side);
			}
			// 当sideNum等于0时将当前解析的数值作为边的一个数据，边长固定为50
			if(overView.sideNum == 0) {
				Side side = new Side();
				side.sideId = Utils.convertToInt(mCommandData, offset, 2);
				offset += 2;
				// The stored length is still stepped over to keep the offsets aligned, but its
				// value is replaced; the start coordinates in this branch keep their stored
				// values, even negative ones.
				side.abstractSideLen = Utils.convertToInt(mCommandData, offset, 4);
				side.abstractSideLen = 50;
				offset += 4;
				side.startOx = Utils.convertToInt(mCommandData, offset, 4);
				offset += 4;
				side.startOy = Utils.convertToInt(mCommandData, offset, 4);
				offset += 4;
				overView.sides.add(side);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean readTextLib() {
		byte[] mTextData;
		try {
			mFileHandle.seek(HEADERSIZE + textIndexOffset);
			mTextData = new byte[INDEXCOUNTSIZE * 2];
			int readSize = mFileHandle.read(mTextData, 0, INDEXCOUNTSIZE * 2);
			if (readSize < INDEXCOUNTSIZE * 2) {
				return false;
			}
			// Same layout as the MatchParser text section: a 4-byte count, then 4-byte addresses
			// counting from textLibOffset.
			int textCount = Utils.convertToInt(mTextData, 0, INDEXCOUNTSIZE * 2);
			// 读取文字数据
			mFileHandle.seek(HEADERSIZE + textIndexOffset + INDEXCOUNTSIZE * 2);
			// Widened to long so a huge count cannot wrap to a small product.
			if (!fitsInFile((long) textCount * 4)) {
				return false;
			}
			mTextData = new byte[textCount * 4];
			readSize = mFileHandle.read(mTextData, 0, textCount * 4);
			if (readSize < textCount * 4) {
				return false;
			}
			int offset = 0;
			for (int i = 0; i < textCount; i++) {
				offset = i * 4;
				int address = Utils.convertToInt(mTextData, offset, 4);
				mFileHandle.seek(HEADERSIZE + textLibOffset + address);
				byte[] stringLengthValue = new byte[4]; // 字符串长度用四个字节表示
				readSize = mFileHandle.read(stringLengthValue, 0, 4);
				if (readSize < 4) {
					return false;
				}
				int stringLength = Utils.convertToInt(stringLengthValue, 0, 4);
				mFileHandle.seek(HEADERSIZE + textLibOffset + address + 4);
				// The stored length counts one byte more than is read; a stored 6 yields 5 bytes,
				// and a stored 0 becomes -1 and fails the check.
				stringLength--;
				if (!fitsInFile(stringLength)) {
					return false;
				}
				byte[] stringValue = new byte[stringLength];
				readSize = mFileHandle.read(stringValue, 0, stringLength);
				if (readSize < stringLength) {
					return false;
				}
				textSparseArray.put(i + 1, Utils.byteToString(stringValue, 0, stringLength));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isConsistency() {
		// True only when the header's type byte maps to ZHOUCHANG and the command block's type is
		// 1.
		if (libType == Utils.LibType.ZHOUCHANG && overView.type == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the parser's own object, so changes made by callers show up in the parser's state.
	 */
	public OverView getOverView() {
		return overView;
	}

	public SparseArray<String> getTexts() {
		return textSparseArray;
	}

	/**
	 * The file handle is closed at the end of the constructor; it is also closed here when the
	 * parser is finalized.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (mFileHandle != null) {
			mFileHandle.close();
		}
	}
}
