/*
 * Decodes MP3 data to PCM with the native mad_jni decoder. It feeds the decoder chunks of up to 32
 * KB, read into a direct ByteBuffer from a file or buffer DataSource. The constructor finds the
 * first audio frame and then narrows the input's data area to the frames, so later positions count
 * from that frame. mCurPos is the input offset of the chunk the decoder currently holds. readPcms,
 * seekTime and getDuration refill the decoder by seeking to an offset and reading a fresh chunk.
 * Time is tracked in fractions, FRACTIONS_IN_MS of them per millisecond.
 */
package com.dortevio.SoundPlayer.DataSource;

import com.dortevio.SoundPlayer.PcmQueue;
import com.dortevio.SoundPlayer.SoundPlayerParam;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class Mp3PcmSource extends PcmSource {

	static {
		System.loadLibrary("mad_jni");
	}

	/**
	 * Exchanged with the native scans. targetFraction is the goal, decodedFraction is the time
	 * decoded so far, and consumedBytes is how far the scan advanced in the current chunk.
	 */
	public class SeekingInfo {
		long targetFraction;
		long decodedFraction;
		int consumedBytes;

	};

	DataSource mInput;

	/**
	 * Native decoder handle from createNativeDecoder, passed to every native call and freed in
	 * release.
	 */
	long mHandler;

	private static final int DEFAULT_BUFFER_SIZE = 32 * 1024;
	private ByteBuffer mBuffer;
	private int mCurPos;
	private int mBufferSize;

	private long mDecodedDuration;
	private static final int FRACTIONS_IN_MS = 352800;

	private native long createNativeDecoder();

	private native void releaseNativeDecoder(long handler);

	private native int detectMp3Header(long handler, PcmInfo info);

	private native int getDuration(long handler, SeekingInfo info);

	private native int seekTime(long handler, SeekingInfo info);

	private native int readPcms(long handler, PcmQueue.PcmNode node);

	private native void setStreamBuffer(long handler, ByteBuffer buffer,
			int bufLen);

	private native int getStreamBufferPos(long handler);

	public Mp3PcmSource(String file, int start, int len,SoundPlayerParam.onDecryptDataListener dl) throws Exception {
		mInput = new FileDataSource(file, start, len,dl);
		mHandler = createNativeDecoder();
		try {
			detectMp3Header();
		} catch (Exception e) {
			release();
			throw e;
		}
	}

	public Mp3PcmSource(byte[] buffer, int start, int len,SoundPlayerParam.onDecryptDataListener dl) throws Exception {
		mInput = new BufferDataSource(buffer, start, len,dl);
		mHandler = createNativeDecoder();
		try {
			detectMp3Header();
		} catch (Exception e) {
			release();
			throw e;
		}
	}

	@Override
	public void release() {
		if (mInput != null) {
			try {
				mInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		releaseNativeDecoder(mHandler);
	}

	@Override
	public int readPcms(PcmQueue.PcmNode node) {
		while (true) {
			// A positive r with no samples means the decoder used r bytes of the chunk and needs
			// more input. The loop then advances mCurPos by r and reloads from there.
			int r = readPcms(mHandler, node);

			if (r < 0) {
				return -1;
			} else {
				if (node.mSampleNum > 0) {
					// The native side leaves this frame's length in fractions in mTimePosition,
					// which is added to the running total and converted to milliseconds. For
					// example, a total of 352800000 fractions becomes 1000 ms.
					mDecodedDuration += node.mTimePosition;

					node.mTimePosition = (int) (mDecodedDuration / FRACTIONS_IN_MS);

					return node.mSampleNum;

				} else {
					if (r == 0) {
						return 0;
					} else {
						mCurPos += r;

						try {
							mInput.seek(mCurPos);

							int rsize = mInput.read(mBuffer, mBufferSize);

							if (rsize < 0) {
								return -1;
							} else if (rsize == 0) {
								return 0;
							} else {
								setStreamBuffer(mHandler, mBuffer, rsize);
							}
						} catch (Exception e) {
							return -1;
						}
					}
				}
			}
		}
	}

	void detectMp3Header() throws Exception {
		int r = 0;
		int rsize = 0;
		int mp3FrameStart = 0;
		int mp3DataLen = mInput.length();

		// The buffer is never larger than the data, so short inputs get a buffer of their own
		// length.
		if (mp3DataLen < DEFAULT_BUFFER_SIZE) {
			mBufferSize = mp3DataLen;
		} else {
			mBufferSize = DEFAULT_BUFFER_SIZE;
		}

		mBuffer = ByteBuffer.allocateDirect(mBufferSize);
		// ID3标识的字符串
		byte Id3HeaderStr[] = { 0x49, 0x44, 0x33 };
		byte Id3TagStr[] = { 0x54, 0x41, 0x47 };
		byte Id3Header[] = new byte[3];
		byte id3Size[] = new byte[4];

		while (true) {
			rsize = mInput.read(mBuffer, mBufferSize);

			if (rsize <= 0) {
				throw new Exception("Can't find valid mp3 data.");
			}

			
			mBuffer.get(Id3Header);
			
			// Leading tags may be stacked, so the loop keeps reading at each new offset until a
			// chunk no longer starts with Id3HeaderStr.
			if (Arrays.equals(Id3Header, Id3HeaderStr)) {
				mp3FrameStart += 10;
				// 跳过主版本号+副版本号
				mBuffer.get();
				mBuffer.get();
				// 标记
				byte flag = mBuffer.get();

				// When flag bit 4 is set, a 10-byte footer follows the tag and is skipped too.
				if ((flag & 0x10) != 0) // bit.4
				{
					// if support footer
					mp3FrameStart += 10;
				}
				// 总tag长度
				mBuffer.get(id3Size);

				// The size uses 7 bits per byte. For example, size bytes 00 00 02 01 give 2<<7 + 1
				// = 257, so with the 10-byte header the frames start at 267.
				int s3 = id3Size[3] & 0x7f;
				int s2 = id3Size[2] & 0x7f;
				s2 <<= 7;
				int s1 = id3Size[1] & 0x7f;
				s1 <<= 14;
				int s0 = id3Size[0] & 0x7f;
				s0 <<= 21;

				mp3FrameStart += s0 + s1 + s2 + s3;

				mInput.seek(mp3FrameStart);
			}
			else
			{
				break;
			}
		}
		
		mInput.seek(mp3DataLen - 128);
		
		rsize = mInput.read(Id3Header, 3);
		
		if (rsize <= 0) {
			throw new Exception("Can't find valid mp3 data.");
		}
		
		// If the last 128 bytes start with Id3TagStr, they are dropped from the data length.
		if(Arrays.equals(Id3Header, Id3TagStr))
		{
			mp3DataLen -= 128;
		}

		mCurPos = mp3FrameStart;

		while (true) {
			mInput.seek(mCurPos);

			rsize = mInput.read(mBuffer, mBufferSize);

			if (rsize <= 0) {
				throw new Exception("Can't find valid mp3 data.");
			}

			setStreamBuffer(mHandler, mBuffer, rsize);

			// Each call consumes r bytes. The loop continues until the decoder has filled in a
			// sample rate, which marks the first real frame.
			r = detectMp3Header(mHandler, mInfo);

			if (r < 0) {
				throw new Exception("Can't find valid mp3 data.");
			}

			mCurPos += r;

			if (mInfo.mSampleRate != 0) {
				break;
			}
		}

		mp3FrameStart = mCurPos;
		mp3DataLen -= mp3FrameStart;

		// The input's data area now begins at the first frame and excludes any trailing tag, so
		// offset 0 from here on means the first frame.
		mInput.setDataArea(mInput.getDataAreaStart() + mCurPos, mp3DataLen);

		mCurPos = 0;

		// The decoder is preloaded with the first chunk, so readPcms can start immediately.
		mInput.seek(mCurPos);

		rsize = mInput.read(mBuffer, mBufferSize);

		setStreamBuffer(mHandler, mBuffer, rsize);
	}

	@Override
	public boolean seekTime(int time) {
		int r = 0;
		int rsize;

		mCurPos = 0;
		mDecodedDuration = 0;

		// 时间为0时直接回到数据起点
		if (time == 0) {
			// A seek to 0 needs no scan: the decoder is simply reloaded from the start of the
			// frames.
			try {
				mInput.seek(0);

				rsize = mInput.read(mBuffer, mBufferSize);

				setStreamBuffer(mHandler, mBuffer, rsize);
			} catch (Exception e) {
				return false;
			}

			return true;
		}

		SeekingInfo dinfo = new SeekingInfo();

		// The value is widened to long before multiplying, because 10000 ms already gives
		// 3528000000 fractions, which is beyond int.
		dinfo.targetFraction = time;
		dinfo.targetFraction *= FRACTIONS_IN_MS;

		while (true) {
			try {
				// The scan restarts from the first frame. Each chunk lets the native side advance
				// decodedFraction, and mCurPos moves by the consumed bytes until the target is
				// reached or no progress is made.
				mInput.seek(mCurPos);

				rsize = mInput.read(mBuffer, mBufferSize);

			} catch (Exception e) {
				return false;
			}

			if (rsize == -1) {
				return false;
			} else if (rsize == 0) {
				mDecodedDuration = dinfo.decodedFraction;
				return true;
			} else {
				setStreamBuffer(mHandler, mBuffer, rsize);

				r = seekTime(mHandler, dinfo);

				if (r < 0) {
					return false;
				} else {
					if (dinfo.consumedBytes != 0) {
						if (dinfo.decodedFraction >= dinfo.targetFraction) {
							mDecodedDuration = dinfo.decodedFraction;
							return true;
						} else {
							mCurPos += dinfo.consumedBytes;
						}
					} else {
						mDecodedDuration = dinfo.decodedFraction;
						return true;
					}
				}
			}
		}
	}

	@Override
	public int getDuration() {
		int r = 0;
		int rsize;
		int resultDuration = 0;

		// mCurPos is advanced by the decoder's position inside the current chunk. That records the
		// playback point so it can be restored after the scan.
		mCurPos += getStreamBufferPos(mHandler);

		int curPos = 0;

		SeekingInfo dinfo = new SeekingInfo();

		while (true) {
			try {
				// After a result is found, including -1, the decoder is reloaded at the saved
				// playback point before returning.
				if (resultDuration != 0) {
					mInput.seek(mCurPos);

					rsize = mInput.read(mBuffer, mBufferSize);

					setStreamBuffer(mHandler, mBuffer, rsize);
					break;
				}

				// curPos scans the whole stream from the first frame. It is separate from mCurPos,
				// which holds the playback point.
				mInput.seek(curPos);

				rsize = mInput.read(mBuffer, mBufferSize);

			} catch (Exception e) {
				return -1;
			}

			if (rsize == -1) {
				resultDuration = -1;
			} else if (rsize == 0) {
				resultDuration = (int) (dinfo.decodedFraction / FRACTIONS_IN_MS);
			} else {
				setStreamBuffer(mHandler, mBuffer, rsize);

				r = getDuration(mHandler, dinfo);

				if (r < 0) {
					resultDuration = -1;
				} else {
					if (dinfo.consumedBytes == 0) {
						resultDuration = (int) (dinfo.decodedFraction / FRACTIONS_IN_MS);
					} else {
						curPos += dinfo.consumedBytes;
					}
				}
			}
		}

		return resultDuration;
	}
}
