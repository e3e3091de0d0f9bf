/*
 * Stand-in for the device's knowledge library (the knowledge-point package engine,
 * com.dortevio.knowledge.engine.KnowledgeEngine): instead of the knowledge package it reads the
 * text record file described in records.h. initPackage opens a package file (one that holds a
 * "package 0" record with subject= and stage=) and gives its handle; getHandleIndex gives the
 * handle of the open package of a subject; isValidPackage checks a file's subject and stage.
 * Every other native X(handle, a, b, ...) returns the record of kind "X" whose key is its
 * arguments after the handle joined by ':' (booleans as 0/1): objects of the declared class from
 * the record's fields, arrays and lists (value=@kind:key,... or texts separated by '|'), texts
 * and numbers from its value= field (numbers default to -1 when there is no record).
 */
#include "records.h"

#define PKG "com/dortevio/knowledge/engine/"
#define F(name) Java_com_dortevio_knowledge_engine_KnowledgeEngine_##name

JNIEXPORT jint JNICALL F(initPackage)(JNIEnv *env, jclass cls, jstring packagePath)
{
	return slot_open(env, packagePath);
}

/* The callers pass the subject. */
JNIEXPORT jint JNICALL F(getHandleIndex)(JNIEnv *env, jclass cls, jstring learnstage)
{
	return slot_by_subject(env, learnstage);
}

JNIEXPORT void JNICALL F(destoryEngine)(JNIEnv *env, jclass cls, jint handle)
{
	slot_close(handle);
}

/* The callers pass the subject as the id. */
JNIEXPORT jboolean JNICALL F(isValidPackage)(JNIEnv *env, jclass cls, jstring packagePath, jint fileLength, jstring id, jstring learnstage)
{
	return slot_valid(env, packagePath, id, learnstage);
}

JNIEXPORT jstring JNICALL F(getPackagePath)(JNIEnv *env, jclass cls, jint handle)
{
	return slot(handle) ? (*env)->NewStringUTF(env, rec_slot_path[handle]) : NULL;
}

RECORD_BY_INT(getCatalogIndexInfo, PKG "KnowledgeEngine$CatalogIndexInfo", "getCatalogIndexInfo")

RECORD_BY_INT(getCatalogIndexInfo_11, PKG "KnowledgeEngine$CatalogIndexInfo", "getCatalogIndexInfo_1")

RECORD_BY_INT(getCatalogContent, PKG "KnowledgeEngine$CatalogContentInfo", "getCatalogContent")

JNIEXPORT jint JNICALL F(getAllKnowledgeCount)(JNIEnv *env, jclass cls, jint handleindex)
{
	char k[KEY_SIZE] = "";
	return (jint) ret_num(slot(handleindex), "getAllKnowledgeCount", k, -1);
}

JNIEXPORT jobjectArray JNICALL F(getAllKnowledge)(JNIEnv *env, jclass cls, jint handleindex)
{
	char k[KEY_SIZE] = "";
	return ret_objs(env, slot(handleindex), PKG "KnowledgeEngine$Knowledge_attr", "getAllKnowledge", k);
}

JNIEXPORT jobjectArray JNICALL F(getAllVisibleKnowledge)(JNIEnv *env, jclass cls, jint handleindex)
{
	char k[KEY_SIZE] = "";
	return ret_objs(env, slot(handleindex), PKG "KnowledgeEngine$Knowledge_Visible_Attr", "getAllVisibleKnowledge", k);
}

JNIEXPORT jobjectArray JNICALL F(getVisibleKnowledge)(JNIEnv *env, jclass cls, jint handleindex, jint nKnowledgeYear, jint nKnowledgeTerm, jint nGradeType)
{
	char k[KEY_SIZE] = "";
	key_int(k, nKnowledgeYear);
	key_int(k, nKnowledgeTerm);
	key_int(k, nGradeType);
	return ret_objs(env, slot(handleindex), PKG "KnowledgeEngine$Knowledge_Visible_Attr", "getVisibleKnowledge", k);
}

RECORD_BY_STR(getKnowOtherAttr, PKG "KnowledgeEngine$Knowledge_OtherAttr", "getKnowOtherAttr")

JNIEXPORT jboolean JNICALL F(isHasExercise)(JNIEnv *env, jclass cls, jint handleindex, jstring pKnowledgeId)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, pKnowledgeId);
	return ret_num(slot(handleindex), "isHasExercise", k, 0) != 0;
}

JNIEXPORT jobject JNICALL F(getKnowledgeAttr)(JNIEnv *env, jclass cls, jint handleindex, jstring name, jint mode)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, name);
	key_int(k, mode);
	return rec_newc(env, slot(handleindex), PKG "KnowledgeEngine$Knowledge_attr", "getKnowledgeAttr", k);
}

RECORD_BY_STR(getKnowledgeAttrById, PKG "KnowledgeEngine$Knowledge_attr", "getKnowledgeAttrById")

JNIEXPORT jint JNICALL F(getKnowledgeNo)(JNIEnv *env, jclass cls, jint handleindex, jstring knowledgeId)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, knowledgeId);
	return (jint) ret_num(slot(handleindex), "getKnowledgeNo", k, -1);
}

RECORD_BY_INT(getKnowledgeAttrBy, PKG "KnowledgeEngine$Knowledge_attr", "getKnowledgeAttrBy")

JNIEXPORT jobject JNICALL F(getKnowledgeOrderAttr)(JNIEnv *env, jclass cls, jint handleindex, jstring name, jboolean mode)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, name);
	key_int(k, mode != 0);
	return rec_newc(env, slot(handleindex), PKG "KnowledgeEngine$Knowledge_order_attr", "getKnowledgeOrderAttr", k);
}

JNIEXPORT jint JNICALL F(getKnowledgeOrderIndex)(JNIEnv *env, jclass cls, jint handleindex, jstring name)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, name);
	return (jint) ret_num(slot(handleindex), "getKnowledgeOrderIndex", k, -1);
}

RECORD_BY_INT(getKnowledgeOrderAttrByIndex, PKG "KnowledgeEngine$Knowledge_order_attr", "getKnowledgeOrderAttrByIndex")

RECORD_BY_STR(getRelationKnow, PKG "KnowledgeEngine$Knowledge_Relationship", "getRelationKnow")

RECORD_BY_STR(getRelationKnowNew, PKG "KnowledgeEngine$Knowledge_Relationship_new", "getRelationKnowNew")

RECORD_BY_INT(getPageIndex, PKG "KnowledgeEngine$Knowledge_PageIndex", "getPageIndex")

JNIEXPORT jobject JNICALL F(getPageInfo_15051)(JNIEnv *env, jclass cls, jint handleindex, jint addr, jint pageMark)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	key_int(k, pageMark);
	return rec_newc(env, slot(handleindex), PKG "KnowledgeEngine$Knowledge_PageInfo_5051", "getPageInfo_5051", k);
}

RECORD_BY_INT(getPageInfo_153, PKG "KnowledgeEngine$Knowledge_PageInfo_53", "getPageInfo_53")

RECORD_BY_INT(getPageInfo_160, PKG "KnowledgeEngine$Knowledge_PageInfo_60", "getPageInfo_60")

JNIEXPORT jstring JNICALL F(getContent)(JNIEnv *env, jclass cls, jint handleindex, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return ret_string(env, slot(handleindex), "getContent", k);
}

JNIEXPORT jstring JNICALL F(getFileName)(JNIEnv *env, jclass cls, jint handleindex, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return ret_string(env, slot(handleindex), "getFileName", k);
}

JNIEXPORT jstring JNICALL F(getLinkContent)(JNIEnv *env, jclass cls, jint handleindex, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return ret_string(env, slot(handleindex), "getLinkContent", k);
}

RECORD_BY_INT(getLinkContent_1type6, PKG "KnowledgeEngine$Knowledge_LinkContent_type6", "getLinkContent_type6")

RECORD_BY_INT(getLinkContent_1type12, PKG "KnowledgeEngine$Knowledge_LinkContent_type12", "getLinkContent_type12")

RECORD_BY_INT(getTextInfo, PKG "KnowledgeEngine$Text_Info", "getTextInfo")

RECORD_BY_STR(getMediaData, PKG "KnowledgeEngine$Knowledge_Media", "getMediaData")

JNIEXPORT jint JNICALL F(getQuesAbsAddr)(JNIEnv *env, jclass cls, jint handleIndex)
{
	char k[KEY_SIZE] = "";
	return (jint) ret_num(slot(handleIndex), "getQuesAbsAddr", k, -1);
}

JNIEXPORT jobject JNICALL F(getMediaInfo)(JNIEnv *env, jclass cls, jint handleIndex)
{
	char k[KEY_SIZE] = "";
	return rec_newc(env, slot(handleIndex), PKG "KnowledgeEngine$Media_Info", "getMediaInfo", k);
}

JNIEXPORT jboolean JNICALL F(isExistInNotTestLib)(JNIEnv *env, jclass cls, jint handleIndex, jstring knowId)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, knowId);
	return ret_num(slot(handleIndex), "isExistInNotTestLib", k, 0) != 0;
}

JNIEXPORT jboolean JNICALL F(isExistInNotTestLibByName)(JNIEnv *env, jclass cls, jint handleIndex, jstring knowName)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, knowName);
	return ret_num(slot(handleIndex), "isExistInNotTestLibByName", k, 0) != 0;
}

JNIEXPORT jboolean JNICALL F(hasYztById)(JNIEnv *env, jclass cls, jint handleIndex, jstring knowId)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, knowId);
	return ret_num(slot(handleIndex), "hasYztById", k, 0) != 0;
}

JNIEXPORT jboolean JNICALL F(hasYztByName)(JNIEnv *env, jclass cls, jint handleIndex, jstring knowName)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, knowName);
	return ret_num(slot(handleIndex), "hasYztByName", k, 0) != 0;
}

JNIEXPORT jobject JNICALL F(getYztNameList)(JNIEnv *env, jclass cls, jint handleIndex)
{
	char k[KEY_SIZE] = "";
	return ret_list(env, slot(handleIndex), "java/lang/String", "getYztNameList", k);
}

JNIEXPORT jobject JNICALL F(getYztExamInfoListById)(JNIEnv *env, jclass cls, jint handleIndex, jstring knowId)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, knowId);
	return ret_list(env, slot(handleIndex), PKG "KnowledgeEngine$TtExamInfo", "getYztExamInfoListById", k);
}

JNIEXPORT jobject JNICALL F(getYztExamInfoListByName)(JNIEnv *env, jclass cls, jint handleIndex, jstring knowName)
{
	char k[KEY_SIZE] = "";
	key_str(env, k, knowName);
	return ret_list(env, slot(handleIndex), PKG "KnowledgeEngine$TtExamInfo", "getYztExamInfoListByName", k);
}

RECORD_BY_INT(getYztNormalQuestionData, PKG "KnowledgeEngine$NormalQuestion", "getYztNormalQuestionData")

RECORD_BY_INT(getYztTtQuestionData, PKG "KnowledgeEngine$TtQuestion", "getYztTtQuestionData")

RECORD_BY_INT(getYztTextInfo, PKG "KnowledgeEngine$Tt_Text_Info", "getYztTextInfo")

RECORD_BY_STR(getYztPageInfoDataById, PKG "KnowledgeEngine$Knowledge_PageInfo_60", "getYztPageInfoDataById")

RECORD_BY_STR(getYztPageInfoDataByName, PKG "KnowledgeEngine$Knowledge_PageInfo_60", "getYztPageInfoDataByName")

JNIEXPORT jstring JNICALL F(getYztLinkContent)(JNIEnv *env, jclass cls, jint handleindex, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return ret_string(env, slot(handleindex), "getYztLinkContent", k);
}

RECORD_BY_INT(getYztLinkContent_1type6, PKG "KnowledgeEngine$Knowledge_LinkContent_type6", "getYztLinkContent_type6")

RECORD_BY_INT(getYztLinkContent_1type12, PKG "KnowledgeEngine$Knowledge_LinkContent_type12", "getYztLinkContent_type12")

JNIEXPORT jstring JNICALL F(getYztFileName)(JNIEnv *env, jclass cls, jint handleindex, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return ret_string(env, slot(handleindex), "getYztFileName", k);
}

JNIEXPORT jstring JNICALL F(getYztContent)(JNIEnv *env, jclass cls, jint handleindex, jint addr)
{
	char k[KEY_SIZE] = "";
	key_int(k, addr);
	return ret_string(env, slot(handleindex), "getYztContent", k);
}

