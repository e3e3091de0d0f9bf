/*
 * Stand-in for the device's knowledgemedia library (the knowledge media package engine,
 * com.dortevio.knowledge.engine.KnowledgeMediaEngine): instead of the media package it reads the
 * text record file described in records.h. initPackage opens a package file (one that holds a
 * "package 0" record with subject=) and gives its handle; getHandleIndex gives the handle of the
 * open package of a subject. Every other native X(handle, a, ...) returns the record of kind "X"
 * whose key is its arguments after the handle joined by ':': objects of the declared class from
 * its fields.
 */
#include "records.h"

#define PKG "com/dortevio/knowledge/engine/"
#define F(name) Java_com_dortevio_knowledge_engine_KnowledgeMediaEngine_##name

JNIEXPORT jint JNICALL F(initPackage)(JNIEnv *env, jclass cls, jstring packagePath)
{
	return slot_open(env, packagePath);
}

/* The callers pass the subject. */
JNIEXPORT jint JNICALL F(getHandleIndex)(JNIEnv *env, jclass cls, jstring packagePath)
{
	return slot_by_subject(env, packagePath);
}

JNIEXPORT void JNICALL F(destoryEngine)(JNIEnv *env, jclass cls, jint handle)
{
	slot_close(handle);
}

JNIEXPORT jobject JNICALL F(getKnowledgeHeadInfo)(JNIEnv *env, jclass cls, jint handle)
{
	char k[KEY_SIZE] = "";
	return rec_newc(env, slot(handle), PKG "KnowledgeMediaEngine$Knowledge_HeadInfo", "getKnowledgeHeadInfo", k);
}

RECORD_BY_STR(getKnowledgeMediaInfo, PKG "KnowledgeMediaEngine$Knowledge_Media", "getKnowledgeMediaInfo")

RECORD_BY_INT(getKnowInfo, PKG "KnowledgeMediaEngine$Knowledge_Media", "getKnowInfo")

RECORD_BY_INT(getPicData, PKG "KnowledgeMediaEngine$Knowledge_Pic", "getPicData")

