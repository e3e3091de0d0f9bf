/*
 * Shared by the word-library stand-ins (JniDdsWordLib, JniNssWordLibGoldEnglish). Their data file
 * is GBK text read by textdata.h: a line "U<TAB>unit name" starts a unit, and each line after it is
 * one word of that unit:
 *   head  phonetic  part-of-speech  explanation  example  example's-explanation  syllables
 *   sound-file  picture-file  example-sound-file  explanation-sound-file
 * Words are numbered from 0 across the whole file; a unit's start index counts from 1. The media
 * calls read the files of the word that the last wordInfo call returned.
 */
#include <jni.h>
#include "textdata.h"

typedef struct {
	table_t *t;
	int nunits;
	int *unitLine;    /* line of each unit's "U" record */
	int *unitStart;   /* first word of each unit, from 0 */
	int *unitWords;
	int nwords;
	int *wordLine;    /* line of each word */
	int current;      /* word of the last wordInfo, -1 before */
} wordlib_t;

static wordlib_t *wl_get(JNIEnv *env, jobject obj, const char *handle)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	return (wordlib_t *)(intptr_t)(*env)->GetLongField(env, obj, (*env)->GetFieldID(env, cls, handle, "J"));
}

static void wl_set(JNIEnv *env, jobject obj, const char *handle, wordlib_t *wl)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	(*env)->SetLongField(env, obj, (*env)->GetFieldID(env, cls, handle, "J"), (jlong)(intptr_t)wl);
}

static jboolean wl_unInit(JNIEnv *env, jobject obj, const char *handle)
{
	wordlib_t *wl = wl_get(env, obj, handle);

	if (wl == NULL)
		return JNI_FALSE;
	table_free(wl->t);
	free(wl->unitLine);
	free(wl->unitStart);
	free(wl->unitWords);
	free(wl->wordLine);
	free(wl);
	wl_set(env, obj, handle, NULL);
	return JNI_TRUE;
}

static jboolean wl_init(JNIEnv *env, jobject obj, const char *handle, jstring path)
{
	const char *p;
	wordlib_t *wl;
	int i;

	wl_unInit(env, obj, handle);
	if (path == NULL)
		return JNI_FALSE;
	p = (*env)->GetStringUTFChars(env, path, NULL);
	wl = calloc(1, sizeof(wordlib_t));
	wl->t = table_load(p);
	(*env)->ReleaseStringUTFChars(env, path, p);
	if (wl->t == NULL) {
		free(wl);
		return JNI_FALSE;
	}
	wl->unitLine = calloc(wl->t->nlines + 1, sizeof(int));
	wl->unitStart = calloc(wl->t->nlines + 1, sizeof(int));
	wl->unitWords = calloc(wl->t->nlines + 1, sizeof(int));
	wl->wordLine = calloc(wl->t->nlines + 1, sizeof(int));
	for (i = 0; i < wl->t->nlines; i++) {
		if (strcmp(wl->t->fields[i][0], "U") == 0) {
			wl->unitLine[wl->nunits] = i;
			wl->unitStart[wl->nunits++] = wl->nwords;
		} else if (wl->nunits > 0) {
			wl->unitWords[wl->nunits - 1]++;
			wl->wordLine[wl->nwords++] = i;
		}
	}
	wl->current = -1;
	wl_set(env, obj, handle, wl);
	return JNI_TRUE;
}

static jbyteArray wl_bytes(JNIEnv *env, const void *data, long len)
{
	jbyteArray a;

	if (data == NULL)
		return NULL;
	a = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *)data);
	return a;
}

static jbyteArray wl_text(JNIEnv *env, const char *s)
{
	return wl_bytes(env, s, strlen(s));
}

static jint wl_unitNum(JNIEnv *env, jobject obj, const char *handle)
{
	wordlib_t *wl = wl_get(env, obj, handle);
	return wl ? wl->nunits : 0;
}

static jint wl_wordNum(JNIEnv *env, jobject obj, const char *handle, jint unit)
{
	wordlib_t *wl = wl_get(env, obj, handle);

	if (wl == NULL)
		return 0;
	if (unit < 0)
		return wl->nwords;
	return unit < wl->nunits ? wl->unitWords[unit] : 0;
}

static jint wl_startIndex(JNIEnv *env, jobject obj, const char *handle, jint unit)
{
	wordlib_t *wl = wl_get(env, obj, handle);
	return (wl && unit >= 0 && unit < wl->nunits) ? wl->unitStart[unit] + 1 : 0;
}

static jbyteArray wl_unitName(JNIEnv *env, jobject obj, const char *handle, jint unit)
{
	wordlib_t *wl = wl_get(env, obj, handle);

	if (wl == NULL || unit < 0 || unit >= wl->nunits)
		return NULL;
	return wl_text(env, field(wl->t, wl->unitLine[unit], 1));
}

static jobject wl_wordInfo(JNIEnv *env, jobject obj, const char *handle, jint index)
{
	static const char *names[] = { "wordHead", "wordPhonetic", "wordPropterty", "wordExplain", "wordEg",
			"wordEgExplain", "pindu", "wordSoundName" };
	wordlib_t *wl = wl_get(env, obj, handle);
	jclass cls;
	jobject item;
	int i;

	if (wl == NULL || index < 0 || index >= wl->nwords)
		return NULL;
	wl->current = index;
	cls = (*env)->FindClass(env, "com/dortevio/FetchWordLibData/WordItem");
	item = (*env)->AllocObject(env, cls);
	for (i = 0; i < 8; i++)
		(*env)->SetObjectField(env, item, (*env)->GetFieldID(env, cls, names[i], "[B"),
				wl_text(env, field(wl->t, wl->wordLine[index], i)));
	return item;
}

/* Media field 7 (sound), 8 (picture), 9 (example sound) or 10 (explanation sound) of the current word. */
static jbyteArray wl_media(JNIEnv *env, jobject obj, const char *handle, int i)
{
	wordlib_t *wl = wl_get(env, obj, handle);
	unsigned char *data;
	long len = 0;
	jbyteArray a;

	if (wl == NULL || wl->current < 0)
		return NULL;
	data = media(wl->t, field(wl->t, wl->wordLine[wl->current], i), &len);
	a = wl_bytes(env, data, len);
	free(data);
	return a;
}

/* The natives of one reader class: F(name) makes the JNI name, H names its handle field. */
#define WORDLIB_NATIVES(F, H) \
JNIEXPORT jboolean JNICALL F(init)(JNIEnv *env, jobject obj, jstring path) { return wl_init(env, obj, H, path); } \
JNIEXPORT jboolean JNICALL F(unInit)(JNIEnv *env, jobject obj) { return wl_unInit(env, obj, H); } \
JNIEXPORT jint JNICALL F(unitNum)(JNIEnv *env, jobject obj) { return wl_unitNum(env, obj, H); } \
JNIEXPORT jint JNICALL F(wordNum__)(JNIEnv *env, jobject obj) { return wl_wordNum(env, obj, H, -1); } \
JNIEXPORT jint JNICALL F(wordNum__I)(JNIEnv *env, jobject obj, jint unit) { return wl_wordNum(env, obj, H, unit); } \
JNIEXPORT jint JNICALL F(startIndex)(JNIEnv *env, jobject obj, jint unit) { return wl_startIndex(env, obj, H, unit); } \
JNIEXPORT jbyteArray JNICALL F(unitName)(JNIEnv *env, jobject obj, jint unit) { return wl_unitName(env, obj, H, unit); } \
JNIEXPORT jobject JNICALL F(wordInfo)(JNIEnv *env, jobject obj, jint index) { return wl_wordInfo(env, obj, H, index); } \
JNIEXPORT jbyteArray JNICALL F(wordSound)(JNIEnv *env, jobject obj) { return wl_media(env, obj, H, 7); } \
JNIEXPORT jbyteArray JNICALL F(wordPic)(JNIEnv *env, jobject obj) { return wl_media(env, obj, H, 8); } \
JNIEXPORT jbyteArray JNICALL F(wordEgSound)(JNIEnv *env, jobject obj) { return wl_media(env, obj, H, 9); }
