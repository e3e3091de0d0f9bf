/*
 * Stand-in for the device's JniMiddleSchoolSyncIndex library (the middle-school sync index,
 * tutorship .bin and knowledge readers of com.dortevio.middleschoolsync.index:
 * JniMiddleSchoolSyncIndex, JniMiddleSchoolSyncTutorship, JniKnowledge): instead of the data
 * packages it reads the text record file described in records.h at the path given to
 * native_create. Each native_getX(handle, a, b, ...) returns the record of kind "getX" whose key
 * is its arguments after the handle joined by ':' (booleans as 0/1, byte arrays as their GBK
 * text; the index's native_getQuestion is keyed by the question index alone, its last argument,
 * which is what the callers pass there): objects of the declared class from the record's fields,
 * arrays of objects, byte arrays and numbers from its value= field (numbers default to -1 when
 * there is no record).
 */
#include "records.h"

#define PKG "com/dortevio/middleschoolsync/index/"
#define IDX(name) Java_com_dortevio_middleschoolsync_index_JniMiddleSchoolSyncIndex_##name
#define TUT(name) Java_com_dortevio_middleschoolsync_index_JniMiddleSchoolSyncTutorship_##name
#define KNO(name) Java_com_dortevio_middleschoolsync_index_JniKnowledge_##name

JNIEXPORT jlong JNICALL IDX(native_1create)(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	return (jlong) (intptr_t) rec_load_j(env, path);
}

JNIEXPORT void JNICALL IDX(finalizer)(JNIEnv *env, jclass cls, jlong handle)
{
	rec_free(DBL(handle));
}

JNIEXPORT jlong JNICALL TUT(native_1create)(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	return (jlong) (intptr_t) rec_load_j(env, path);
}

JNIEXPORT void JNICALL TUT(finalizer)(JNIEnv *env, jclass cls, jlong handle)
{
	rec_free(DBL(handle));
}

JNIEXPORT jlong JNICALL KNO(native_1create__Ljava_lang_String_2I)(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	return (jlong) (intptr_t) rec_load_j(env, path);
}

JNIEXPORT void JNICALL KNO(finalizer)(JNIEnv *env, jclass cls, jlong handle)
{
	rec_free(DBL(handle));
}

RECORD_BY_ADDR(IDX, native_1getHeadByAddr, PKG "Head", "getHeadByAddr")

RECORD_BY_ADDR(IDX, native_1getChildLibsByAddr, PKG "ChildLibs", "getChildLibsByAddr")

RECORD_BY_ADDR(IDX, native_1getPropertyCataByAddr, PKG "PropertyCata", "getPropertyCataByAddr")

RECORD_BY_ADDR(IDX, native_1getLogoIndexByAddr, PKG "LogoIndex", "getLogoIndexByAddr")

RECORD_BY_ADDR(IDX, native_1getLogoContentByAddr, "com/dortevio/literacy/engine/LogoContent", "getLogoContentByAddr")

JNIEXPORT jbyteArray JNICALL IDX(native_1getData)(JNIEnv *env, jclass cls, jlong newInstance, jint addr, jint size)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, size);
	return rec_bytes(env, DBL(newInstance), "getData", k);
}

JNIEXPORT jobject JNICALL IDX(native_1getLibOtherByAddr)(JNIEnv *env, jclass cls, jlong newInstance, jint addr, jboolean isGZ)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, isGZ != 0);
	return rec_newc(env, DBL(newInstance), PKG "LibOther", "getLibOtherByAddr", k);
}

RECORD_BY_ADDR(IDX, native_1getOriginalDetailContentByAddr, PKG "OriginalDetailContent", "getOriginalDetailContentByAddr")

RECORD_BY_ADDR(IDX, native_1getQuestionIDContentByAddr, PKG "QuestionIDContent", "getQuestionIDContentByAddr")

RECORD_BY_ADDR(IDX, native_1getBigQuestionIndexByAddr, PKG "BigQuestionIndex", "getBigQuestionIndexByAddr")

RECORD_BY_ADDR(IDX, native_1getPaperIndexByAddr, PKG "PaperIndex", "getPaperIndexByAddr")

RECORD_BY_ADDR(IDX, native_1getSmallQuestionIndexByAddr, PKG "SmallQuestionIndex", "getSmallQuestionIndexByAddr")

RECORD_BY_ADDR(IDX, native_1getQuestionSetInfoByAddr, PKG "QuestionSetInfo", "getQuestionSetInfoByAddr")

RECORD_BY_ADDR(IDX, native_1getLibIndexByAddr, PKG "LibIndex", "getLibIndexByAddr")

RECORD_BY_ADDR(IDX, native_1getKnowledgePointQustionByAddr, PKG "KnowledgePointQustion", "getKnowledgePointQustionByAddr")

JNIEXPORT jint JNICALL IDX(native_1getQuestionCount)(JNIEnv *env, jclass cls, jlong newInstance, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return (jint) ret_num(DBL(newInstance), "getQuestionCount", k, -1);
}

JNIEXPORT jobject JNICALL IDX(native_1getQuestionCompressionInfoByIndex)(JNIEnv *env, jclass cls, jlong newInstance, jint addr, jint indexAddr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, indexAddr);
	return rec_newc(env, DBL(newInstance), PKG "QuestionCompressionInfo", "getQuestionCompressionInfoByIndex", k);
}

RECORD_BY_ADDR(IDX, native_1getQuestionCompressionInfoByAddr, PKG "QuestionCompressionInfo", "getQuestionCompressionInfoByAddr")

RECORD_BY_ADDR(IDX, native_1getTextLengthByAddr, PKG "TextLength", "getTextLengthByAddr")

RECORD_BY_ADDR(IDX, native_1getCataIndexByAddr, PKG "CataIndex", "getCataIndexByAddr")

RECORD_BY_ADDR(IDX, native_1getFormulaContentPositionByAddr, PKG "FormulaContentPosition", "getFormulaContentPositionByAddr")

JNIEXPORT jint JNICALL IDX(native_1getHighFrequencyMaxCount)(JNIEnv *env, jclass cls, jlong newInstance, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return (jint) ret_num(DBL(newInstance), "getHighFrequencyMaxCount", k, -1);
}

RECORD_BY_ADDR(IDX, native_1getPosInfoByAddr, PKG "PosInfo", "getPosInfoByAddr")

RECORD_BY_ADDR(IDX, native_1getTextContentPositionByAddr, PKG "TextContentPosition", "getTextContentPositionByAddr")

JNIEXPORT jint JNICALL IDX(native_1getPosInfoAddr)(JNIEnv *env, jclass cls, jlong newInstance, jint addr, jint size)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, size);
	return (jint) ret_num(DBL(newInstance), "getPosInfoAddr", k, -1);
}

JNIEXPORT jobjectArray JNICALL IDX(native_1getCataNode)(JNIEnv *env, jclass cls, jlong newInstance, jint addr, jint catalogID, jint parentID)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, catalogID);
	key_int(k, parentID);
	return ret_objs(env, DBL(newInstance), PKG "CataNode", "getCataNode", k);
}

JNIEXPORT jobjectArray JNICALL IDX(native_1getCataNodeByVersion)(JNIEnv *env, jclass cls, jlong newInstance, jint addr, jint catalogID, jint parentID, jint verCode)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, catalogID);
	key_int(k, parentID);
	key_int(k, verCode);
	return ret_objs(env, DBL(newInstance), PKG "CataNode", "getCataNodeByVersion", k);
}

JNIEXPORT jobject JNICALL IDX(native_1getQuestion)(JNIEnv *env, jclass cls, jlong newInstance, jint catalogID, jint parentID, jint ID, jint questionType, jint Difficulty, jint level, jint verCode, jint totalCatalogID)
{
	char k[KEY_SIZE] = "";
	key_int(k, totalCatalogID);
	return rec_newc(env, DBL(newInstance), PKG "Question", "getQuestion", k);
}

JNIEXPORT jobject JNICALL IDX(native_1getLinkContent)(JNIEnv *env, jclass cls, jlong newInstance, jint addr, jint flag)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, flag);
	return rec_newc(env, DBL(newInstance), PKG "LinkContent", "getLinkContent", k);
}

JNIEXPORT jbyteArray JNICALL IDX(native_1getBigQuestionDescriptionByAddr)(JNIEnv *env, jclass cls, jlong newInstance, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_bytes(env, DBL(newInstance), "getBigQuestionDescriptionByAddr", k);
}

RECORD_BY_ADDR(IDX, native_1getQuestionLevelByAddr, PKG "QuestionLevel", "getQuestionLevelByAddr")

JNIEXPORT jbyteArray JNICALL IDX(native_1getOriginalDetailTextByAddr)(JNIEnv *env, jclass cls, jlong newInstance, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_bytes(env, DBL(newInstance), "getOriginalDetailTextByAddr", k);
}

JNIEXPORT jbyteArray JNICALL IDX(native_1getPaperPropertyByAddr)(JNIEnv *env, jclass cls, jlong newInstance, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_bytes(env, DBL(newInstance), "getPaperPropertyByAddr", k);
}

JNIEXPORT jobject JNICALL IDX(native_1getPropertyCataByAddrVersion)(JNIEnv *env, jclass cls, jlong newInstance, jint addr, jint version)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, version);
	return rec_newc(env, DBL(newInstance), PKG "PropertyCata", "getPropertyCataByAddrVersion", k);
}

JNIEXPORT jbyteArray JNICALL IDX(native_1getTextByAddr)(JNIEnv *env, jclass cls, jlong newInstance, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return rec_bytes(env, DBL(newInstance), "getTextByAddr", k);
}

RECORD_BY_ADDR(IDX, native_1getQuestionExpandByAddr, PKG "QuestionExpand", "getQuestionExpandByAddr")

RECORD_BY_ADDR(TUT, native_1getTutorshipHeadByAddr, PKG "TutorshipHead", "getTutorshipHeadByAddr")

JNIEXPORT jobjectArray JNICALL TUT(native_1getCataNode)(JNIEnv *env, jclass cls, jlong nativeObj, jint type, jint offset, jint getSun)
{
	char k[KEY_SIZE] = "";
	key_int(k, type);
	key_int(k, offset);
	key_int(k, getSun);
	return ret_objs(env, DBL(nativeObj), PKG "CataNode", "getCataNode", k);
}

JNIEXPORT jint JNICALL TUT(native_1getAddrMain)(JNIEnv *env, jclass cls, jlong nativeObj, jint offset, jint index)
{
	char k[KEY_SIZE] = "";
	key_int(k, offset);
	key_int(k, index);
	return (jint) ret_num(DBL(nativeObj), "getAddrMain", k, -1);
}

JNIEXPORT jobject JNICALL TUT(native_1getTutorshipMain)(JNIEnv *env, jclass cls, jlong nativeObj, jbyte temType, jint offset, jint filePoint, jint outLen, jint screenWidth, jint screenHeight, jint noahRate, jint extra1, jint extra2)
{
	char k[KEY_SIZE] = "";
	key_int(k, temType);
	key_int(k, offset);
	key_int(k, filePoint);
	key_int(k, outLen);
	key_int(k, screenWidth);
	key_int(k, screenHeight);
	key_int(k, noahRate);
	key_int(k, extra1);
	key_int(k, extra2);
	return rec_newc(env, DBL(nativeObj), PKG "TutorshipMain", "getTutorshipMain", k);
}

JNIEXPORT jobject JNICALL TUT(native_1getTutorshipQuestionByAddr)(JNIEnv *env, jclass cls, jlong nativeObj, jint offset, jint type, jint filePoint, jint outLen, jint screenWidth, jint screenHeight, jint noahRate)
{
	char k[KEY_SIZE] = "";
	key_int(k, offset);
	key_int(k, type);
	key_int(k, filePoint);
	key_int(k, outLen);
	key_int(k, screenWidth);
	key_int(k, screenHeight);
	key_int(k, noahRate);
	return rec_newc(env, DBL(nativeObj), PKG "TutorshipQuestion", "getTutorshipQuestionByAddr", k);
}

JNIEXPORT jbyteArray JNICALL TUT(native_1getBufferContent)(JNIEnv *env, jclass cls, jlong nativeObj, jint offset, jint len)
{
	char k[KEY_SIZE] = "";
	key_int(k, offset);
	key_int(k, len);
	return rec_bytes(env, DBL(nativeObj), "getBufferContent", k);
}

JNIEXPORT jobject JNICALL TUT(native_1getLibOtherByAddr)(JNIEnv *env, jclass cls, jlong nativeObj, jint offset, jboolean isFetchData, jint screen)
{
	char k[KEY_SIZE] = "";
	key_int(k, offset);
	key_int(k, isFetchData != 0);
	key_int(k, screen);
	return rec_newc(env, DBL(nativeObj), PKG "LibOther", "getLibOtherByAddr", k);
}

RECORD_BY_ADDR(TUT, native_1getTutorshipFileInfoByAddr, PKG "TutorshipFileInfo", "getTutorshipFileInfoByAddr")

RECORD_BY_ADDR(TUT, native_1getTutorshipChildLibsByAddr, PKG "TutorshipChildLibs", "getTutorshipChildLibsByAddr")

RECORD_BY_ADDR(TUT, native_1getInternalCodingByAddr, PKG "InternalCoding", "getInternalCodingByAddr")

JNIEXPORT jobject JNICALL KNO(native_1getLibOtherByName)(JNIEnv *env, jclass cls, jlong instance, jbyteArray bytes, jboolean isGZ)
{
	char k[KEY_SIZE] = "";
	key_bytes(env, k, bytes);
	key_int(k, isGZ != 0);
	return rec_newc(env, DBL(instance), PKG "LibOther", "getLibOtherByName", k);
}

JNIEXPORT jobject JNICALL KNO(native_1getKnowledgetChildLibs)(JNIEnv *env, jclass cls, jlong instance)
{
	char k[KEY_SIZE] = "";
	return rec_newc(env, DBL(instance), PKG "KnowledgetChildLibs", "getKnowledgetChildLibs", k);
}

RECORD_BY_ADDR(KNO, native_1getHeadByAddr, PKG "Head", "getHeadByAddr")

