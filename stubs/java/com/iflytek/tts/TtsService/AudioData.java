package com.iflytek.tts.TtsService;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Stand-in for the speech SDK's PCM player beside {@link Tts}: the Aisound stand-in (espeak-ng)
 * hands each block of 16-bit mono PCM at 22050 Hz, espeak-ng's output rate, to
 * {@link #onJniOutData}, which writes it to an AudioTrack; {@link #stop} ends playback.
 */
public final class AudioData {
	private static final int SAMPLE_RATE = 22050;
	private static AudioTrack mAudio = null;

	public static synchronized void onJniOutData(int len, byte[] data) {
		if (mAudio == null) {
			int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
			mAudio = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(size, len), AudioTrack.MODE_STREAM);
			mAudio.play();
		}
		mAudio.write(data, 0, len);
	}

	/** The engine reports the text position it has reached. */
	public static void onJniWatchCB(int pos) {
		Log.v("AudioData", "speaking at " + pos);
	}

	public static synchronized void stop() {
		if (mAudio != null) {
			mAudio.stop();
			mAudio.release();
			mAudio = null;
		}
	}
}
