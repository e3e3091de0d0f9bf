// LIBS: -lSoundTouch
/*
 * Stand-in for the device's libsound_touch_jni: the natives of com.dortevio.SoundPlayer.SoundTouch,
 * handed on to Debian's SoundTouch library, which changes the tempo for real. The Java side passes
 * interleaved 16-bit PCM in direct ByteBuffers; counts are in frames (one sample per channel).
 */
#include <jni.h>
#include <soundtouch/SoundTouch.h>
#include <stdint.h>
#include <vector>

using namespace soundtouch;

struct Toucher {
	SoundTouch touch;
	int channels;
	std::vector<SAMPLETYPE> work;
};

static Toucher *toucher(jlong h)
{
	return (Toucher *) (intptr_t) h;
}

extern "C" {

JNIEXPORT jlong JNICALL Java_com_dortevio_SoundPlayer_SoundTouch_createNativeSoundTouch(JNIEnv *env, jobject obj, jint sampleRate, jint channels)
{
	Toucher *t = new Toucher();
	t->channels = channels;
	t->touch.setSampleRate(sampleRate);
	t->touch.setChannels(channels);
	return (jlong) (intptr_t) t;
}

JNIEXPORT void JNICALL Java_com_dortevio_SoundPlayer_SoundTouch_release(JNIEnv *env, jobject obj, jlong h)
{
	delete toucher(h);
}

JNIEXPORT jint JNICALL Java_com_dortevio_SoundPlayer_SoundTouch_numSamples(JNIEnv *env, jobject obj, jlong h)
{
	return toucher(h)->touch.numSamples();
}

JNIEXPORT void JNICALL Java_com_dortevio_SoundPlayer_SoundTouch_putSamples(JNIEnv *env, jobject obj, jlong h, jobject data, jint sampleNum)
{
	Toucher *t = toucher(h);
	const int16_t *in = (const int16_t *) env->GetDirectBufferAddress(data);
	size_t n = (size_t) sampleNum * t->channels;
	t->work.resize(n);
	for (size_t i = 0; i < n; i++)
		t->work[i] = (SAMPLETYPE) (in[i] / 32768.0);
	t->touch.putSamples(t->work.data(), sampleNum);
}

JNIEXPORT jint JNICALL Java_com_dortevio_SoundPlayer_SoundTouch_receiveSamples(JNIEnv *env, jobject obj, jlong h, jobject data, jint maxSample)
{
	Toucher *t = toucher(h);
	jlong capacity = env->GetDirectBufferCapacity(data) / (2 * t->channels);
	if (maxSample > capacity)
		maxSample = (jint) capacity;
	t->work.resize((size_t) maxSample * t->channels);
	uint r = t->touch.receiveSamples(t->work.data(), maxSample);
	int16_t *out = (int16_t *) env->GetDirectBufferAddress(data);
	for (size_t i = 0; i < (size_t) r * t->channels; i++) {
		double v = t->work[i] * 32768.0;
		out[i] = (int16_t) (v > 32767 ? 32767 : v < -32768 ? -32768 : v);
	}
	return r;
}

JNIEXPORT void JNICALL Java_com_dortevio_SoundPlayer_SoundTouch_flush(JNIEnv *env, jobject obj, jlong h)
{
	toucher(h)->touch.flush();
}

JNIEXPORT void JNICALL Java_com_dortevio_SoundPlayer_SoundTouch_setTempoChange(JNIEnv *env, jobject obj, jlong h, jint changePer)
{
	toucher(h)->touch.setTempoChange(changePer);
}

}
