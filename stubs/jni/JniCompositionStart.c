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

RECORD_BY_ADDR(F, native_1getHeadByAddr, PKG "Head", "getHeadByAddr")

RECORD_BY_ADDR(F, native_1getChildLibsByAddr, PKG "ChildLibs", "getChildLibsByAddr")

RECORD_BY_ADDR(F, native_1getLogoIndexByAddr, PKG "LogoIndex", "getLogoIndexByAddr")

RECORD_BY_ADDR(F, native_1getLogoContentByAddr, "com/dortevio/literacy/engine/LogoContent", "getLogoContentByAddr")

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

RECORD_BY_ADDR(F, native_1getGradeInfo, PKG "GradeInfo", "getGradeInfo")

RECORD_BY_ADDR(F, native_1getMain1stMenuInfo, PKG "Main1stMenuInfo", "getMain1stMenuInfo")

RECORD_BY_ADDR(F, native_1getMain1stMenuName, PKG "Main1stMenuName", "getMain1stMenuName")

RECORD_BY_ADDR(F, native_1getMain2ndMenuInfo, PKG "Main2ndMenuInfo", "getMain2ndMenuInfo")

RECORD_BY_ADDR(F, native_1getThemeSearchInfo, PKG "ThemeSearchInfo", "getThemeSearchInfo")

RECORD_BY_ADDR(F, native_1getThemeContentInfo, PKG "ThemeContentInfo", "getThemeContentInfo")

RECORD_BY_ADDR(F, native_1getTheme1stMenuInfo, PKG "Theme1stMenuInfo", "getTheme1stMenuInfo")

RECORD_BY_ADDR(F, native_1getTheme2ndMenuInfo, PKG "Theme2ndMenuInfo", "getTheme2ndMenuInfo")

RECORD_BY_ADDR(F, native_1getPageIndexInfo, PKG "PageIndexInfo", "getPageIndexInfo")

RECORD_BY_ADDR(F, native_1getPageContentInfo_1V, PKG "PageContent_V", "getPageContentInfo_V")

RECORD_BY_ADDR(F, native_1getPageContentInfo_1TS, PKG "PageContent_TS", "getPageContentInfo_TS")

RECORD_BY_ADDR(F, native_1getPageContentInfo_1TSP, PKG "PageContent_TSP", "getPageContentInfo_TSP")

RECORD_BY_ADDR(F, native_1getPageContentInfo_1TSC, PKG "PageContent_TSC", "getPageContentInfo_TSC")

RECORD_BY_ADDR(F, native_1getPageContentInfo_1G, PKG "PageContent_G", "getPageContentInfo_G")

RECORD_BY_ADDR(F, native_1getPageContentInfo_1R, PKG "PageContent_R", "getPageContentInfo_R")

RECORD_BY_ADDR(F, native_1getGameIndexInfo, PKG "GameIndexInfo", "getGameIndexInfo")

RECORD_BY_ADDR(F, native_1getPracticeIndexInfo, PKG "PracticeIndexInfo", "getPracticeIndexInfo")

RECORD_BY_ADDR(F, native_1getTextContentIndex, PKG "TextContentIndexInfo", "getTextContentIndex")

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

RECORD_BY_ADDR(F, native_1getMediaIndexInfo, PKG "MediaIndexInfo", "getMediaIndexInfo")

RECORD_BY_ADDR(F, native_1getMediaIndexName, PKG "MediaIndexName", "getMediaIndexName")

RECORD_BY_ADDR(F, native_1getMediaContentInfo, PKG "MediaContentInfo", "getMediaContentInfo")

RECORD_BY_ADDR(F, native_1getGameChildLibs, PKG "GameChildLibs", "getGameChildLibs")

JNIEXPORT jint JNICALL F(native_1getGameTypeAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr, jint index)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, index);
	return (jint) ret_num(DBL(handle), "getGameTypeAddr", k, -1);
}

RECORD_BY_ADDR(F, native_1getGameTypeInfos, PKG "GameTypeInfos", "getGameTypeInfos")

RECORD_BY_ADDR(F, native_1getGameTypeInfo, PKG "GameTypeInfo", "getGameTypeInfo")

JNIEXPORT jint JNICALL F(native_1getGameExerciseAddr)(JNIEnv *env, jclass cls, jlong handle, jint addr, jint index)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, index);
	return (jint) ret_num(DBL(handle), "getGameExerciseAddr", k, -1);
}

RECORD_BY_ADDR(F, native_1getGameExerciseInfo, PKG "GameExerciseInfo", "getGameExerciseInfo")

RECORD_BY_ADDR(F, native_1getPageContentInfo_1Tips, PKG "PageContent_Tips", "getPageContentInfo_Tips")

RECORD_BY_ADDR(F, native_1getBigQuestionIndexByAddr, PKG "BigQuestionIndex", "getBigQuestionIndexByAddr")

RECORD_BY_ADDR(F, native_1getPaperIndexByAddr, PKG "PaperIndex", "getPaperIndexByAddr")

RECORD_BY_ADDR(F, native_1getSmallQuestionIndexByAddr, PKG "SmallQuestionIndex", "getSmallQuestionIndexByAddr")

RECORD_BY_ADDR(F, native_1getQuestionSetInfoByAddr, PKG "QuestionSetInfo", "getQuestionSetInfoByAddr")

JNIEXPORT jobject JNICALL F(native_1getQuestion)(JNIEnv *env, jclass cls, jlong handle, jint addr, jint level_, jint index_, jint totaltrue_, jint total_)
{
	char k[KEY_SIZE] = "";
	key_int(k, total_);
	return rec_newc(env, DBL(handle), PKG "Question", "getQuestion", k);
}

RECORD_BY_ADDR(F, native_1getQuestionChildLibsByAddr, PKG "QuestionChildLibs", "getQuestionChildLibsByAddr")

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

