/*
 * Stand-in for the device's speech recognition and evaluation engine (mesr-jni, called by
 * com.valvobex.ValvoBex). MESRStart takes the grammar (words separated by spaces or '|') and the
 * type ("0" recognition, any other evaluation), MESRSendData 16-bit little-endian PCM. MESRStop
 * splits the speech into one equal part a word and scores each word by the share of its 10 ms
 * frames that are voiced (mean loudness above 300); the total is the words' mean. As the engine
 * does, it reports to onNativeCodeMessage: ENGINESTART on start; on stop NOSPEECH (no voiced
 * frame), SPEECHTOOSHORT (fewer than 10) or GETRESULT, then ENGINESTOP. MESRGetResult gives the
 * result's XML: for recognition a <word> for each word scoring 50 or more, for evaluation the
 * sentence, the total score and each word's name and score.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MSG_GETRESULT 1
#define MSG_SPEECHTOOSHORT 2
#define MSG_NOSPEECH 3
#define MSG_ENGINESTART 9
#define MSG_ENGINESTOP 10
#define FRAME 160
#define MAX_WORDS 64

static int started;
static int evaluation;
static char grammar[4096];
static unsigned char *pcm;
static long pcmLen;
static char result[16384];

static void me_message(JNIEnv *env, jobject thiz, int msg)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID id = (*env)->GetMethodID(env, cls, "onNativeCodeMessage", "(III)Z");

	if (id != NULL)
		(*env)->CallBooleanMethod(env, thiz, id, msg, 0, 0);
}

static void me_string(JNIEnv *env, jstring value, char *store, size_t size)
{
	const char *text = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;

	snprintf(store, size, "%s", text ? text : "");
	if (text)
		(*env)->ReleaseStringUTFChars(env, value, text);
}

/* Appends text to the result, with XML's special chars escaped. */
static void me_append(const char *text, int escape)
{
	size_t len = strlen(result);

	for (; *text && len + 8 < sizeof(result); text++) {
		if (escape && (*text == '&' || *text == '<' || *text == '>'))
			len += sprintf(result + len, "%s", *text == '&' ? "&amp;" : *text == '<' ? "&lt;" : "&gt;");
		else
			result[len++] = *text;
	}
	result[len] = 0;
}

/* Voiced 10 ms frames among the samples [from, to). */
static int me_voiced(long from, long to, int *frames)
{
	long i, sum;
	int j, voiced = 0;
	short s;

	*frames = 0;
	for (i = from; i + FRAME <= to; i += FRAME) {
		for (sum = 0, j = 0; j < FRAME; j++) {
			s = (short)(pcm[2 * (i + j)] | (pcm[2 * (i + j) + 1] << 8));
			sum += s < 0 ? -s : s;
		}
		(*frames)++;
		if (sum / FRAME > 300)
			voiced++;
	}
	return voiced;
}

static int me_result(void)
{
	char copy[sizeof(grammar)], *words[MAX_WORDS], *save, *w, num[16];
	int n = 0, i, frames, voiced, score[MAX_WORDS], total = 0;
	long samples = pcmLen / 2;

	snprintf(copy, sizeof(copy), "%s", grammar);
	for (w = strtok_r(copy, " |\t\r\n", &save); w && n < MAX_WORDS; w = strtok_r(NULL, " |\t\r\n", &save))
		words[n++] = w;
	voiced = me_voiced(0, samples, &frames);
	if (voiced == 0)
		return MSG_NOSPEECH;
	if (voiced < 10 || n == 0)
		return MSG_SPEECHTOOSHORT;
	for (i = 0; i < n; i++) {
		voiced = me_voiced(samples * i / n, samples * (i + 1) / n, &frames);
		score[i] = frames ? 100 * voiced / frames : 0;
		total += score[i];
	}
	result[0] = 0;
	me_append("<result>\n", 0);
	if (evaluation) {
		me_append(" <sentence>", 0);
		for (i = 0; i < n; i++) {
			me_append(i ? " " : "", 0);
			me_append(words[i], 1);
		}
		sprintf(num, "%d", total / n);
		me_append("</sentence>\n <totalScore>", 0);
		me_append(num, 0);
		me_append("</totalScore>\n", 0);
	}
	for (i = 0; i < n; i++) {
		if (evaluation) {
			sprintf(num, "%d", score[i]);
			me_append(" <word>\n  <wordName>", 0);
			me_append(words[i], 1);
			me_append("</wordName>\n  <wordScore>", 0);
			me_append(num, 0);
			me_append("</wordScore>\n </word>\n", 0);
		} else if (score[i] >= 50) {
			me_append(" <word>", 0);
			me_append(words[i], 1);
			me_append("</word>\n", 0);
		}
	}
	me_append("</result>\n", 0);
	return MSG_GETRESULT;
}

JNIEXPORT jint JNICALL Java_com_valvobex_ValvoBex_MESRInit(JNIEnv *env, jobject thiz, jobjectArray types, jstring cap)
{
	started = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valvobex_ValvoBex_MESRExit(JNIEnv *env, jobject thiz)
{
	free(pcm);
	pcm = NULL;
	pcmLen = 0;
	started = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valvobex_ValvoBex_MESRStart(JNIEnv *env, jobject thiz, jobjectArray types, jstring words, jstring type)
{
	char kind[16];

	me_string(env, words, grammar, sizeof(grammar));
	me_string(env, type, kind, sizeof(kind));
	evaluation = kind[0] != 0 && strcmp(kind, "0") != 0;
	pcmLen = 0;
	result[0] = 0;
	started = 1;
	me_message(env, thiz, MSG_ENGINESTART);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valvobex_ValvoBex_MESRSetGrammarOneByOne(JNIEnv *env, jobject thiz, jstring type, jstring words)
{
	me_string(env, words, grammar, sizeof(grammar));
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valvobex_ValvoBex_MESRSendData(JNIEnv *env, jobject thiz, jbyteArray data, jint size)
{
	unsigned char *grown;

	if (!started || size <= 0 || size > (*env)->GetArrayLength(env, data))
		return -1;
	grown = realloc(pcm, pcmLen + size);
	if (grown == NULL)
		return -1;
	pcm = grown;
	(*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *)pcm + pcmLen);
	pcmLen += size;
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_valvobex_ValvoBex_MESRGetResult(JNIEnv *env, jobject thiz)
{
	return (*env)->NewStringUTF(env, result);
}

JNIEXPORT jint JNICALL Java_com_valvobex_ValvoBex_MESRStop(JNIEnv *env, jobject thiz)
{
	if (!started)
		return -1;
	started = 0;
	me_message(env, thiz, me_result());
	me_message(env, thiz, MSG_ENGINESTOP);
	return 0;
}
