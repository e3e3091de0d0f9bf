// LIBS: -lmad
/*
 * Stand-in for the device's libmad_jni: the natives of com.dortevio.SoundPlayer.DataSource.Mp3PcmSource,
 * handed on to Debian's libmad, which decodes the MPEG audio for real.
 *
 * The Java side reads the data and hands it in buffer by buffer (setStreamBuffer). Each call works on
 * the current buffer and, when it runs out, reports how many of its bytes were used up, so that the
 * Java reads on from there. Times are in libmad's fractions (352800000 a second).
 */
#include <jni.h>
#include <mad.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	struct mad_stream stream;
	struct mad_frame frame;
	struct mad_synth synth;
	unsigned char *buf;
	long bufLen;
	long skipped; /* time of frames that could not be decoded, given to the next one */
} Decoder;

static long fractions(mad_timer_t t)
{
	return t.seconds * MAD_TIMER_RESOLUTION + t.fraction;
}

static jint consumed(Decoder *d)
{
	long n = d->stream.next_frame - d->buf;
	return (jint) (n > d->bufLen ? d->bufLen : n);
}

JNIEXPORT jlong JNICALL Java_com_dortevio_SoundPlayer_DataSource_Mp3PcmSource_createNativeDecoder(JNIEnv *env, jobject obj)
{
	Decoder *d = calloc(1, sizeof(Decoder));
	mad_stream_init(&d->stream);
	mad_frame_init(&d->frame);
	mad_synth_init(&d->synth);
	return (jlong) (intptr_t) d;
}

JNIEXPORT void JNICALL Java_com_dortevio_SoundPlayer_DataSource_Mp3PcmSource_releaseNativeDecoder(JNIEnv *env, jobject obj, jlong h)
{
	Decoder *d = (Decoder *) (intptr_t) h;
	if (d == NULL)
		return;
	mad_synth_finish(&d->synth);
	mad_frame_finish(&d->frame);
	mad_stream_finish(&d->stream);
	free(d->buf);
	free(d);
}

JNIEXPORT void JNICALL Java_com_dortevio_SoundPlayer_DataSource_Mp3PcmSource_setStreamBuffer(JNIEnv *env, jobject obj, jlong h, jobject buffer, jint len)
{
	Decoder *d = (Decoder *) (intptr_t) h;
	if (len < 0)
		len = 0;
	/* zero guard bytes after the data let libmad decode the last frame */
	free(d->buf);
	d->buf = calloc(1, len + MAD_BUFFER_GUARD);
	memcpy(d->buf, (*env)->GetDirectBufferAddress(env, buffer), len);
	d->bufLen = len;
	mad_stream_buffer(&d->stream, d->buf, len + MAD_BUFFER_GUARD);
}

JNIEXPORT jint JNICALL Java_com_dortevio_SoundPlayer_DataSource_Mp3PcmSource_getStreamBufferPos(JNIEnv *env, jobject obj, jlong h)
{
	return consumed((Decoder *) (intptr_t) h);
}

/* Returns the offset of the first frame header in the buffer and fills info from it; when the buffer
 * holds none, the bytes searched (info stays empty), or -1 when nothing was used. */
JNIEXPORT jint JNICALL Java_com_dortevio_SoundPlayer_DataSource_Mp3PcmSource_detectMp3Header(JNIEnv *env, jobject obj, jlong h, jobject info)
{
	Decoder *d = (Decoder *) (intptr_t) h;
	struct mad_header header;
	mad_header_init(&header);
	for (;;) {
		if (mad_header_decode(&header, &d->stream) == 0) {
			jclass cls = (*env)->GetObjectClass(env, info);
			(*env)->SetIntField(env, info, (*env)->GetFieldID(env, cls, "mSampleRate", "I"), header.samplerate);
			(*env)->SetIntField(env, info, (*env)->GetFieldID(env, cls, "mNChannels", "I"), MAD_NCHANNELS(&header));
			(*env)->SetIntField(env, info, (*env)->GetFieldID(env, cls, "mBitsNum", "I"), 16);
			return (jint) (d->stream.this_frame - d->buf);
		}
		if (d->stream.error == MAD_ERROR_BUFLEN)
			return consumed(d) > 0 ? consumed(d) : -1;
		if (!MAD_RECOVERABLE(d->stream.error))
			return -1;
	}
}

/* Adds up the frames' times in info.decodedFraction, up to info.targetFraction when stopAtTarget. */
static jint scan(JNIEnv *env, Decoder *d, jobject info, int stopAtTarget)
{
	jclass cls = (*env)->GetObjectClass(env, info);
	jfieldID decodedId = (*env)->GetFieldID(env, cls, "decodedFraction", "J");
	jfieldID consumedId = (*env)->GetFieldID(env, cls, "consumedBytes", "I");
	jlong target = (*env)->GetLongField(env, info, (*env)->GetFieldID(env, cls, "targetFraction", "J"));
	jlong decoded = (*env)->GetLongField(env, info, decodedId);
	struct mad_header header;
	mad_header_init(&header);
	for (;;) {
		if (stopAtTarget && decoded >= target)
			break;
		if (mad_header_decode(&header, &d->stream) == 0) {
			decoded += fractions(header.duration);
			continue;
		}
		if (d->stream.error == MAD_ERROR_BUFLEN)
			break;
		if (!MAD_RECOVERABLE(d->stream.error))
			return -1;
	}
	(*env)->SetLongField(env, info, decodedId, decoded);
	(*env)->SetIntField(env, info, consumedId, consumed(d));
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_SoundPlayer_DataSource_Mp3PcmSource_getDuration(JNIEnv *env, jobject obj, jlong h, jobject info)
{
	return scan(env, (Decoder *) (intptr_t) h, info, 0);
}

JNIEXPORT jint JNICALL Java_com_dortevio_SoundPlayer_DataSource_Mp3PcmSource_seekTime(JNIEnv *env, jobject obj, jlong h, jobject info)
{
	Decoder *d = (Decoder *) (intptr_t) h;
	/* the reserve of earlier frames no longer fits the new place */
	d->stream.md_len = 0;
	d->skipped = 0;
	mad_frame_mute(&d->frame);
	mad_synth_mute(&d->synth);
	return scan(env, d, info, 1);
}

static short toShort(mad_fixed_t s)
{
	s += 1L << (MAD_F_FRACBITS - 16);
	if (s >= MAD_F_ONE)
		s = MAD_F_ONE - 1;
	else if (s < -MAD_F_ONE)
		s = -MAD_F_ONE;
	return (short) (s >> (MAD_F_FRACBITS + 1 - 16));
}

/* Decodes one frame into node.mData as interleaved 16-bit PCM (mSampleNum frames, mDataLength bytes,
 * mTimePosition its time in fractions) and returns 1. At the end of the buffer mSampleNum and mDataLength
 * are 0 and the bytes used are returned (0: no whole frame is left). -1 on a fatal error. */
JNIEXPORT jint JNICALL Java_com_dortevio_SoundPlayer_DataSource_Mp3PcmSource_readPcms(JNIEnv *env, jobject obj, jlong h, jobject node)
{
	Decoder *d = (Decoder *) (intptr_t) h;
	jclass cls = (*env)->GetObjectClass(env, node);
	jfieldID sampleNumId = (*env)->GetFieldID(env, cls, "mSampleNum", "I");
	jfieldID dataLengthId = (*env)->GetFieldID(env, cls, "mDataLength", "I");
	(*env)->SetIntField(env, node, sampleNumId, 0);
	(*env)->SetIntField(env, node, dataLengthId, 0);
	for (;;) {
		if (mad_frame_decode(&d->frame, &d->stream) != 0) {
			if (d->stream.error == MAD_ERROR_BUFLEN)
				return consumed(d);
			if (!MAD_RECOVERABLE(d->stream.error))
				return -1;
			if (d->stream.error != MAD_ERROR_LOSTSYNC)
				d->skipped += fractions(d->frame.header.duration);
			continue;
		}
		mad_synth_frame(&d->synth, &d->frame);
		jobject data = (*env)->GetObjectField(env, node, (*env)->GetFieldID(env, cls, "mData", "Ljava/nio/ByteBuffer;"));
		short *out = (*env)->GetDirectBufferAddress(env, data);
		jlong capacity = (*env)->GetDirectBufferCapacity(env, data);
		int channels = d->synth.pcm.channels;
		int n = d->synth.pcm.length;
		if ((jlong) n * channels * 2 > capacity)
			n = (int) (capacity / (channels * 2));
		for (int i = 0; i < n; i++)
			for (int c = 0; c < channels; c++)
				*out++ = toShort(d->synth.pcm.samples[c][i]);
		(*env)->SetIntField(env, node, sampleNumId, n);
		(*env)->SetIntField(env, node, dataLengthId, n * channels * 2);
		(*env)->SetIntField(env, node, (*env)->GetFieldID(env, cls, "mTimePosition", "I"),
				(jint) (fractions(d->frame.header.duration) + d->skipped));
		d->skipped = 0;
		return 1;
	}
}
