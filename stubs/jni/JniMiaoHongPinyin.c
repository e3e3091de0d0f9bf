/*
 * Stand-in for the device's JniMiaoHongPinyin library (com.dortevio.learning.miaohong.
 * JniMiaoHongPinyin): the tracing glyphs of the pinyin syllables. It reads a text file of records (see
 * linerecords.h):
 *   line 0        MHPINYIN
 *   line 1 + i    pinyin  glyph        (pinyin in GBK, e.g. "ma"; glyph: strokes of "x,y" points)
 */
#include "linerecords.h"

#define FN(name) Java_com_dortevio_learning_miaohong_JniMiaoHongPinyin_##name

RECORD_LIBRARY("MHPINYIN")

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

JNIEXPORT jobject JNICALL FN(getMHLetter)(JNIEnv *env, jobject thiz, jint index)
{
	return index >= 0 ? rec_letter(env, lib(env, thiz), index + 1, 1) : NULL;
}
