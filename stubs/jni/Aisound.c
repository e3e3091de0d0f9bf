// LIBS: -lespeak-ng
/*
 * Stand-in for the speech SDK's Aisound library (com.iflytek.tts.TtsService.Tts): hands the text
 * on to espeak-ng (Mandarin voice) and returns the PCM, 16-bit mono at espeak-ng's 22050 Hz,
 * block by block through AudioData.onJniOutData(int, byte[]), reporting the text position through
 * AudioData.onJniWatchCB(int). JniSpeak returns when the text is spoken or JniStop is called.
 * Parameters: 1280 role (4 a female voice, other values a male one), 1282 speed (-30000..30000
 * around espeak-ng's normal rate); others are only kept. The resource path given to JniCreate
 * is not read: espeak-ng uses its own data.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <espeak-ng/speak_lib.h>

#define PARAM_ROLE 1280
#define PARAM_SPEED 1282
#define MAX_PARAMS 16

static int created = 0;
static volatile int playing = 0;
static volatile int stopping = 0;
static int param_ids[MAX_PARAMS];
static int param_values[MAX_PARAMS];
static int param_count = 0;
static JNIEnv *speak_env = NULL;
static jclass audio_class = NULL;
static jmethodID out_data = NULL;
static jmethodID watch_cb = NULL;

static int synth_callback(short *wav, int numsamples, espeak_EVENT *events)
{
	JNIEnv *env = speak_env;

	if (stopping)
		return 1;
	if (env == NULL)
		return 0;
	for (; events != NULL && events->type != espeakEVENT_LIST_TERMINATED; events++) {
		if (events->type == espeakEVENT_WORD)
			(*env)->CallStaticVoidMethod(env, audio_class, watch_cb, (jint) events->text_position);
	}
	if (wav != NULL && numsamples > 0) {
		jbyteArray data = (*env)->NewByteArray(env, numsamples * 2);
		(*env)->SetByteArrayRegion(env, data, 0, numsamples * 2, (const jbyte *) wav);
		(*env)->CallStaticVoidMethod(env, audio_class, out_data, (jint) (numsamples * 2), data);
		(*env)->DeleteLocalRef(env, data);
	}
	if ((*env)->ExceptionCheck(env))
		return 1;
	return stopping ? 1 : 0;
}

static void apply_voice(int role)
{
	espeak_VOICE voice;

	memset(&voice, 0, sizeof(voice));
	voice.languages = "cmn";
	voice.gender = role == 4 ? 2 : 1;
	if (espeak_SetVoiceByProperties(&voice) != EE_OK)
		espeak_SetVoiceByName("cmn");
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniGetVersion(JNIEnv *env, jclass cls)
{
	const char *version = espeak_Info(NULL);
	int major = 0, minor = 0;

	sscanf(version, "%d.%d", &major, &minor);
	return major * 100 + minor;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniCreate(JNIEnv *env, jclass cls, jstring path)
{
	jclass audio;

	if (created)
		return 0;
	audio = (*env)->FindClass(env, "com/iflytek/tts/TtsService/AudioData");
	if (audio == NULL)
		return -1;
	audio_class = (*env)->NewGlobalRef(env, audio);
	out_data = (*env)->GetStaticMethodID(env, audio_class, "onJniOutData", "(I[B)V");
	watch_cb = (*env)->GetStaticMethodID(env, audio_class, "onJniWatchCB", "(I)V");
	if (out_data == NULL || watch_cb == NULL)
		return -1;
	if (espeak_Initialize(AUDIO_OUTPUT_SYNCHRONOUS, 0, NULL, espeakINITIALIZE_DONT_EXIT) <= 0)
		return -1;
	espeak_SetSynthCallback(synth_callback);
	apply_voice(4);
	param_count = 0;
	created = 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniDestory(JNIEnv *env, jclass cls)
{
	if (!created)
		return -1;
	espeak_Terminate();
	(*env)->DeleteGlobalRef(env, audio_class);
	audio_class = NULL;
	created = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniSpeak(JNIEnv *env, jclass cls, jstring text)
{
	const char *utf;
	espeak_ERROR err;

	if (!created || text == NULL)
		return -1;
	utf = (*env)->GetStringUTFChars(env, text, NULL);
	stopping = 0;
	playing = 1;
	speak_env = env;
	err = espeak_Synth(utf, strlen(utf) + 1, 0, POS_CHARACTER, 0, espeakCHARS_UTF8, NULL, NULL);
	espeak_Synchronize();
	speak_env = NULL;
	playing = 0;
	(*env)->ReleaseStringUTFChars(env, text, utf);
	return err == EE_OK ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniStop(JNIEnv *env, jclass cls)
{
	if (playing)
		stopping = 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniSetParam(JNIEnv *env, jclass cls, jint id, jint value)
{
	int i;

	if (!created)
		return -1;
	for (i = 0; i < param_count && param_ids[i] != id; i++)
		;
	if (i == param_count) {
		if (param_count == MAX_PARAMS)
			return -1;
		param_ids[param_count++] = id;
	}
	param_values[i] = value;
	if (id == PARAM_ROLE)
		apply_voice(value);
	else if (id == PARAM_SPEED)
		espeak_SetParameter(espeakRATE, espeakRATE_NORMAL + value * (espeakRATE_NORMAL - espeakRATE_MINIMUM) / 30000, 0);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniGetParam(JNIEnv *env, jclass cls, jint id)
{
	int i;

	for (i = 0; i < param_count; i++)
		if (param_ids[i] == id)
			return param_values[i];
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniIsPlaying(JNIEnv *env, jclass cls)
{
	return playing;
}

JNIEXPORT jboolean JNICALL Java_com_iflytek_tts_TtsService_Tts_JniIsCreated(JNIEnv *env, jclass cls)
{
	return created ? JNI_TRUE : JNI_FALSE;
}
