/*
 * Stand-in for the device's JniMiaoHongLetters library (com.dortevio.learning.miaohong.
 * JniMiaoHongLetters): the tracing glyphs of the letters. It reads a text file of records (see
 * linerecords.h):
 *   line 0        MHLETTER
 *   line 1 + i    letter  glyph        (letter in GBK, e.g. "A"; glyph: strokes of "x,y" points)
 */
#include "linerecords.h"

#define FN(name) Java_com_dortevio_learning_miaohong_JniMiaoHongLetters_##name

RECORD_LIBRARY("MHLETTER")

JNIEXPORT jint JNICALL FN(getCount)(JNIEnv *env, jobject thiz)
{
	Records *r = lib(env, thiz);
	return r != NULL ? r->count - 1 : 0;
}

JNIEXPORT jint JNICALL FN(getIndex)(JNIEnv *env, jobject thiz, jbyteArray key)
{
	Records *r = lib(env, thiz);
	int index = -1;

	if (r != NULL && key != NULL) {
		int len = (*env)->GetArrayLength(env, key);
		jbyte *k = (*env)->GetByteArrayElements(env, key, NULL);
		index = rec_find(r, 1, r->count - 1, (const char *) k, len);
		(*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
	}
	return index;
}

JNIEXPORT jobject JNICALL FN(getMHLetterByIndex)(JNIEnv *env, jobject thiz, jint index)
{
	return index >= 0 ? rec_letter(env, lib(env, thiz), index + 1, 1) : NULL;
}
