/*
 * Stand-in for the device's JniGamePlatformSync library (JniSync and JniDds of
 * com.dortevio.gameplatform.engine.sync): instead of a sync/dds data package it reads the text
 * record file described in records.h at the path the Java hands it. Records it reads:
 *   JniSync <offset>: fields of JniSync (offsetDds, paperCount, catalogStructNode=@node:0,1,...);
 *     init succeeds when the file holds this record.
 *   JniDds <startAddr>: fields of JniDds (isHaveWordLib, talkUnitCount, catalogueCount,
 *     wordCount) and grade=<n> for native_getGrade.
 *   PaperInfo <paper id>, DataInfo <data id>, Question <addr>, NewWord <i>, SyncWord <i>,
 *   LibOther <lib>:<addr>, TalkUnitContent <addr>, TalkTitleContent <addr>,
 *   TalkSentenceContent <addr>, CatalogueLib <addr>, MainLib <i>: objects of those classes.
 *   text <addr>, sound <addr>, wordSound <addr>, wordPic <addr>: value= the bytes (text as GBK).
 *   catalogueIndex <i>: value= the catalogue address; type <index>: value= bit mask of its types.
 */
#include "records.h"

#define PKG "com/dortevio/gameplatform/engine/sync/"
#define SYNC(name) Java_com_dortevio_gameplatform_engine_sync_JniSync_##name
#define DDS(name) Java_com_dortevio_gameplatform_engine_sync_JniDds_##name
#define SYNC_DB rec_this(env, self, "pointerCplusObjectSync")
#define DDS_DB rec_this(env, self, "pointerCplusObject")

static jobject by_id(JNIEnv *env, rec_db *db, const char *cls, const char *kind, jbyteArray id)
{
	int n = id ? (*env)->GetArrayLength(env, id) : 0;
	char *key = calloc(n + 1, 1);
	jobject r;
	if (id)
		(*env)->GetByteArrayRegion(env, id, 0, n, (jbyte *) key);
	r = rec_newc(env, db, cls, kind, key);
	free(key);
	return r;
}

JNIEXPORT jboolean JNICALL SYNC(init)(JNIEnv *env, jobject self, jstring path, jint offset)
{
	jboolean ok = rec_init(env, self, "pointerCplusObjectSync", path, "JniSync", offset);
	(*env)->SetBooleanField(env, self,
			(*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "isInitSucceed", "Z"), ok);
	return ok;
}

JNIEXPORT jboolean JNICALL SYNC(unInit)(JNIEnv *env, jobject self)
{
	rec_free(SYNC_DB);
	rec_keep(env, self, "pointerCplusObjectSync", NULL);
	return JNI_TRUE;
}

JNIEXPORT jobject JNICALL SYNC(getPaperInfoByPaperId)(JNIEnv *env, jobject self, jbyteArray id)
{
	return by_id(env, SYNC_DB, PKG "PaperInfo", "PaperInfo", id);
}

JNIEXPORT jobject JNICALL SYNC(getDataInfoByDataId)(JNIEnv *env, jobject self, jbyteArray id)
{
	return by_id(env, SYNC_DB, PKG "DataInfo", "DataInfo", id);
}

/* The callers pass the question type first and its address second. */
JNIEXPORT jobject JNICALL SYNC(getQuestion)(JNIEnv *env, jobject self, jint type, jint addr)
{
	return rec_newi(env, SYNC_DB, PKG "Question", "Question", addr);
}

JNIEXPORT jobject JNICALL SYNC(getNewWord)(JNIEnv *env, jobject self, jint index)
{
	return rec_newi(env, SYNC_DB, PKG "NewWord", "NewWord", index);
}

JNIEXPORT jobject JNICALL SYNC(getSyncWord)(JNIEnv *env, jobject self, jint index)
{
	return rec_newi(env, SYNC_DB, PKG "SyncWord", "SyncWord", index);
}

/* The callers pass the library number first and the address second. */
JNIEXPORT jobject JNICALL SYNC(getLibOtherByAddr)(JNIEnv *env, jobject self, jint lib, jint addr)
{
	char key[48];
	snprintf(key, sizeof key, "%d:%d", lib, addr);
	return rec_newc(env, SYNC_DB, PKG "LibOther", "LibOther", key);
}

JNIEXPORT jboolean JNICALL DDS(init)(JNIEnv *env, jobject self, jstring path, jint startAddr)
{
	jboolean ok = rec_init(env, self, "pointerCplusObject", path, "JniDds", startAddr);
	(*env)->SetBooleanField(env, self,
			(*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "isInitSucceed", "Z"), ok);
	return ok;
}

JNIEXPORT jboolean JNICALL DDS(unInit)(JNIEnv *env, jobject self)
{
	rec_free(DDS_DB);
	rec_keep(env, self, "pointerCplusObject", NULL);
	return JNI_TRUE;
}

JNIEXPORT jbyte JNICALL DDS(native_1getGrade)(JNIEnv *env, jobject self)
{
	rec_db *db = DDS_DB;
	return db ? (jbyte) rec_int(db->self, "grade", 0) : 0;
}

JNIEXPORT jobject JNICALL DDS(getTalkUnitContent)(JNIEnv *env, jobject self, jint addr)
{
	return rec_newi(env, DDS_DB, PKG "TalkUnitContent", "TalkUnitContent", addr);
}

JNIEXPORT jobject JNICALL DDS(getTalkTitleContent)(JNIEnv *env, jobject self, jint addr)
{
	return rec_newi(env, DDS_DB, PKG "TalkTitleContent", "TalkTitleContent", addr);
}

JNIEXPORT jobject JNICALL DDS(getTalkSentenceContent)(JNIEnv *env, jobject self, jint addr)
{
	return rec_newi(env, DDS_DB, PKG "TalkSentenceContent", "TalkSentenceContent", addr);
}

JNIEXPORT jbyteArray JNICALL DDS(getTextAttribContent)(JNIEnv *env, jobject self, jint addr, jint size)
{
	return rec_bytesi(env, DDS_DB, "text", addr);
}

JNIEXPORT jbyteArray JNICALL DDS(getSoundAttribContent)(JNIEnv *env, jobject self, jint addr, jint size)
{
	return rec_bytesi(env, DDS_DB, "sound", addr);
}

JNIEXPORT jboolean JNICALL DDS(isHaveType)(JNIEnv *env, jobject self, jint index, jint type)
{
	return (rec_int(rec_findi(DDS_DB, "type", index), "value", 0) >> type) & 1;
}

JNIEXPORT jint JNICALL DDS(getCatalogueIndex)(JNIEnv *env, jobject self, jint index)
{
	return (jint) rec_int(rec_findi(DDS_DB, "catalogueIndex", index), "value", -1);
}

JNIEXPORT jobject JNICALL DDS(getCatalogueLib)(JNIEnv *env, jobject self, jint addr)
{
	return rec_newi(env, DDS_DB, PKG "CatalogueLib", "CatalogueLib", addr);
}

JNIEXPORT jobject JNICALL DDS(getMainLib)(JNIEnv *env, jobject self, jint index)
{
	return rec_newi(env, DDS_DB, PKG "MainLib", "MainLib", index);
}

JNIEXPORT jbyteArray JNICALL DDS(getWordSound)(JNIEnv *env, jobject self, jint addr)
{
	return rec_bytesi(env, DDS_DB, "wordSound", addr);
}

JNIEXPORT jbyteArray JNICALL DDS(getWordPic)(JNIEnv *env, jobject self, jint addr)
{
	return rec_bytesi(env, DDS_DB, "wordPic", addr);
}

JNIEXPORT jboolean JNICALL DDS(isHaveWord)(JNIEnv *env, jobject self, jint index)
{
	return rec_findi(DDS_DB, "MainLib", index) != NULL;
}
