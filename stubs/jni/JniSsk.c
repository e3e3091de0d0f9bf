/*
 * Stand-in for the device's JniSsk library (com.dortevio.learning.miaohong.ssk.JniSsk): one
 * tracing glyph in a file, read from the given byte offset on. Its first line (see linerecords.h) is
 * the glyph: strokes separated by ';', each of "x,y" points.
 */
#include "linerecords.h"

#define FN(name) Java_com_dortevio_learning_miaohong_ssk_JniSsk_##name

JNIEXPORT jlong JNICALL FN(native_1create)(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	return (jlong) (intptr_t) open_jstring(env, path, offset);
}

JNIEXPORT void JNICALL FN(finalizer)(JNIEnv *env, jclass cls, jlong obj)
{
	rec_close((Records *) (intptr_t) obj);
}

JNIEXPORT jobject JNICALL FN(native_1getMHLetter)(JNIEnv *env, jclass cls, jlong obj)
{
	return rec_letter(env, (Records *) (intptr_t) obj, 0, 0);
}
