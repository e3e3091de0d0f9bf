/*
 * Stand-in for the device's .nss word-library reader (com.dortevio.FetchWordLibData.Nss.JniNss):
 * it reads a plain GBK text file of its own form, described in wordlib.h, at the path it is given.
 */
#include <stdint.h>
#include "wordlib.h"

#define H "mCppObj"
#define F(name) Java_com_dortevio_FetchWordLibData_Nss_JniNss_JniNss_1##name

JNIEXPORT jboolean JNICALL F(init)(JNIEnv *env, jobject obj, jstring path) { return wl_init(env, obj, H, path); }
JNIEXPORT jboolean JNICALL F(unInit)(JNIEnv *env, jobject obj) { return wl_unInit(env, obj, H); }
JNIEXPORT jint JNICALL F(unitNum)(JNIEnv *env, jobject obj) { return wl_unitNum(env, obj, H); }
JNIEXPORT jint JNICALL F(wordNum__)(JNIEnv *env, jobject obj) { return wl_wordNum(env, obj, H, -1); }
JNIEXPORT jint JNICALL F(wordNum__I)(JNIEnv *env, jobject obj, jint unit) { return wl_wordNum(env, obj, H, unit); }
JNIEXPORT jint JNICALL F(startIndex)(JNIEnv *env, jobject obj, jint unit) { return wl_startIndex(env, obj, H, unit); }
JNIEXPORT jbyteArray JNICALL F(unitName)(JNIEnv *env, jobject obj, jint unit) { return wl_unitName(env, obj, H, unit); }
JNIEXPORT jobject JNICALL F(wordInfo)(JNIEnv *env, jobject obj, jint index) { return wl_wordInfo(env, obj, H, index); }
JNIEXPORT jbyteArray JNICALL F(wordSound)(JNIEnv *env, jobject obj) { return wl_media(env, obj, H, 7); }
JNIEXPORT jbyteArray JNICALL F(wordPic)(JNIEnv *env, jobject obj) { return wl_media(env, obj, H, 8); }
JNIEXPORT jbyteArray JNICALL F(wordEgSound)(JNIEnv *env, jobject obj) { return wl_media(env, obj, H, 9); }
