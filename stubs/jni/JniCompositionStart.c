/*
 * Stand-in for the device's JniCompositionStart library (the composition-start data engine,
 * com.dortevio.compositionstart.jni.JniSyncWriting): instead of the composition data package it
 * reads the text record file described in records.h at the path given to native_create. Each
 * native_getX(handle, a, b, ...) returns the record of kind "getX" whose key is its arguments
 * after the handle joined by ':', except where the callers pass other values than the declared
 * names say: native_getQuestion is keyed by the question address (its last argument) and
 * native_getTextContentInfo by "<text address>:<first block>:<block count>". Objects of the
 * declared class come from the record's fields, byte arrays and numbers from its value= field
 * (numbers default to -1 when there is no record).
 */
#include "records.h"

#define PKG "com/dortevio/compositionstart/jni/"
#define F(name) Java_com_dortevio_compositionstart_jni_JniSyncWriting_##name

JNIEXPORT jlong JNICALL F(native_1create)(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	return (jlong) (intptr_t) rec_load_j(env, path);
}

JNIEXPORT void JNICALL F(finalizer)(JNIEnv *env, jclass cls, jlong handle)
{
	rec_free(DBL(handle));
}

JNIEXPORT jobject JNICALL F(native_1getHeadByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "Head", "getHeadByAddr", k);
}

JNIEXPORT jobject JNICALL F(native_1getChildLibsByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "ChildLibs", "getChildLibsByAddr", k);
}

JNIEXPORT jobject JNICALL F(native_1getLogoIndexByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "LogoIndex", "getLogoIndexByAddr", k);
}

JNIEXPORT jobject JNICALL F(native_1getLogoContentByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), "com/dortevio/literacy/engine/LogoContent", "getLogoContentByAddr", k);
}

JNIEXPORT jbyteArray JNICALL F(native_1getName)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_bytes(env, DBL(handle), "getName", k);
}

JNIEXPORT jbyteArray JNICALL F(native_1getName4Byte)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_bytes(env, DBL(handle), "getName4Byte", k);
}

JNIEXPORT jbyteArray JNICALL F(native_1getData)(JNIEnv *env, jclass cls, jlong handle, jint addr, jint size)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, size);
	return rec_bytes(env, DBL(handle), "getData", k);
}

JNIEXPORT jobject JNICALL F(native_1getGradeInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "GradeInfo", "getGradeInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getMain1stMenuInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "Main1stMenuInfo", "getMain1stMenuInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getMain1stMenuName)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "Main1stMenuName", "getMain1stMenuName", k);
}

JNIEXPORT jobject JNICALL F(native_1getMain2ndMenuInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "Main2ndMenuInfo", "getMain2ndMenuInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getThemeSearchInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "ThemeSearchInfo", "getThemeSearchInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getThemeContentInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "ThemeContentInfo", "getThemeContentInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getTheme1stMenuInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "Theme1stMenuInfo", "getTheme1stMenuInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getTheme2ndMenuInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "Theme2ndMenuInfo", "getTheme2ndMenuInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getPageIndexInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "PageIndexInfo", "getPageIndexInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getPageContentInfo_1V)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "PageContent_V", "getPageContentInfo_V", k);
}

JNIEXPORT jobject JNICALL F(native_1getPageContentInfo_1TS)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "PageContent_TS", "getPageContentInfo_TS", k);
}

JNIEXPORT jobject JNICALL F(native_1getPageContentInfo_1TSP)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "PageContent_TSP", "getPageContentInfo_TSP", k);
}

JNIEXPORT jobject JNICALL F(native_1getPageContentInfo_1TSC)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "PageContent_TSC", "getPageContentInfo_TSC", k);
}

JNIEXPORT jobject JNICALL F(native_1getPageContentInfo_1G)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "PageContent_G", "getPageContentInfo_G", k);
}

JNIEXPORT jobject JNICALL F(native_1getPageContentInfo_1R)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "PageContent_R", "getPageContentInfo_R", k);
}

JNIEXPORT jobject JNICALL F(native_1getGameIndexInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "GameIndexInfo", "getGameIndexInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getPracticeIndexInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "PracticeIndexInfo", "getPracticeIndexInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getTextContentIndex)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "TextContentIndexInfo", "getTextContentIndex", k);
}

JNIEXPORT jintArray JNICALL F(native_1getTextOriginSize)(JNIEnv *env, jclass cls, jlong handle, jint index)
{
	char k[KEY_SIZE] = "";
	key_int(k, index);
	return ret_ints(env, DBL(handle), "getTextOriginSize", k);
}

JNIEXPORT jobject JNICALL F(native_1getTextContentInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr, jint index, jint pageX, jint pageY, jint fontSize, jint lineSpan, jint pageHeight, jint pageWidth)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, lineSpan);
	key_int(k, pageHeight);
	return rec_newc(env, DBL(handle), PKG "TextContentInfo", "getTextContentInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getMediaIndexInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "MediaIndexInfo", "getMediaIndexInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getMediaIndexName)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "MediaIndexName", "getMediaIndexName", k);
}

JNIEXPORT jobject JNICALL F(native_1getMediaContentInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "MediaContentInfo", "getMediaContentInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getGameChildLibs)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "GameChildLibs", "getGameChildLibs", k);
}

JNIEXPORT jint JNICALL F(native_1getGameTypeAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr, jint index)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, index);
	return (jint) ret_num(DBL(handle), "getGameTypeAddr", k, -1);
}

JNIEXPORT jobject JNICALL F(native_1getGameTypeInfos)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "GameTypeInfos", "getGameTypeInfos", k);
}

JNIEXPORT jobject JNICALL F(native_1getGameTypeInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "GameTypeInfo", "getGameTypeInfo", k);
}

JNIEXPORT jint JNICALL F(native_1getGameExerciseAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr, jint index)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, index);
	return (jint) ret_num(DBL(handle), "getGameExerciseAddr", k, -1);
}

JNIEXPORT jobject JNICALL F(native_1getGameExerciseInfo)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "GameExerciseInfo", "getGameExerciseInfo", k);
}

JNIEXPORT jobject JNICALL F(native_1getPageContentInfo_1Tips)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "PageContent_Tips", "getPageContentInfo_Tips", k);
}

JNIEXPORT jobject JNICALL F(native_1getBigQuestionIndexByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "BigQuestionIndex", "getBigQuestionIndexByAddr", k);
}

JNIEXPORT jobject JNICALL F(native_1getPaperIndexByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "PaperIndex", "getPaperIndexByAddr", k);
}

JNIEXPORT jobject JNICALL F(native_1getSmallQuestionIndexByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "SmallQuestionIndex", "getSmallQuestionIndexByAddr", k);
}

JNIEXPORT jobject JNICALL F(native_1getQuestionSetInfoByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "QuestionSetInfo", "getQuestionSetInfoByAddr", k);
}

JNIEXPORT jobject JNICALL F(native_1getQuestion)(JNIEnv *env, jclass cls, jlong handle, jint addr, jint level_, jint index_, jint totaltrue_, jint total_)
{
	char k[KEY_SIZE] = "";
	key_int(k, total_);
	return rec_newc(env, DBL(handle), PKG "Question", "getQuestion", k);
}

JNIEXPORT jobject JNICALL F(native_1getQuestionChildLibsByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_newc(env, DBL(handle), PKG "QuestionChildLibs", "getQuestionChildLibsByAddr", k);
}

JNIEXPORT jobject JNICALL F(native_1getLibIndexByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr, jint len)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, len);
	return rec_newc(env, DBL(handle), PKG "LibIndex", "getLibIndexByAddr", k);
}

JNIEXPORT jbyteArray JNICALL F(native_1getBigQuestionDescriptionByAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_bytes(env, DBL(handle), "getBigQuestionDescriptionByAddr", k);
}

JNIEXPORT jint JNICALL F(native_1getMediaContentAddrByName)(JNIEnv *env, jclass cls, jlong handle, jint addr, jbyteArray name)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_bytes(env, k, name);
	return (jint) ret_num(DBL(handle), "getMediaContentAddrByName", k, -1);
}

