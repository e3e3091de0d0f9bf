/*
 * Stand-in for the device's JniTravelParadise library (the Travel Paradise game data engine,
 * com.dortevio.gameplatform.engine.travelparadise.JniTravelParadise): instead of the game data
 * package it reads the text record file described in records.h at the path the Java hands it.
 * Records it reads:
 *   JniTravelParadise <offset>: fields of JniTravelParadise (libIndexGradeInfo=@..., 
 *     addrLibGameType); init succeeds when the file holds it. isValid and isHaveBigAdventure read
 *     the record at offset 0 (its field bigAdventure=1 marks the adventure island).
 *   LibIndexSpecialInfo <addr>, LibIndexSubjectInfo <addr>, LibGameType <addr>,
 *   LibQuestionContent <addr>, LibDifficulty <addr>:<difficulty>, LibOther <addr>: objects.
 *   questionAddr <index>: value= content address (-1 when missing); text <addr>: value= GBK text;
 *   picPlay <addr>: value= frame addresses; explainFlag <addr>, level <addr>: value= the byte.
 */
#include "records.h"

#define PKG "com/dortevio/gameplatform/engine/travelparadise/"
#define TP(name) Java_com_dortevio_gameplatform_engine_travelparadise_JniTravelParadise_##name
#define DB rec_this(env, self, "pointerCplusObject")

static const char *record0(JNIEnv *env, jstring path, rec_db **db)
{
	*db = rec_load_j(env, path);
	return rec_findi(*db, "JniTravelParadise", 0);
}

JNIEXPORT jboolean JNICALL TP(init)(JNIEnv *env, jobject self, jstring path, jint offset)
{
	jclass c = (*env)->GetObjectClass(env, self);
	jboolean ok = rec_init(env, self, "pointerCplusObject", path, "JniTravelParadise", offset);
	(*env)->SetIntField(env, self, (*env)->GetFieldID(env, c, "offset", "I"), offset);
	(*env)->SetBooleanField(env, self, (*env)->GetFieldID(env, c, "isInitSucceed", "Z"), ok);
	return ok;
}

JNIEXPORT jboolean JNICALL TP(unInit)(JNIEnv *env, jobject self)
{
	rec_free(DB);
	rec_keep(env, self, "pointerCplusObject", NULL);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL TP(isValid)(JNIEnv *env, jclass cls, jstring path)
{
	rec_db *db;
	jboolean r = record0(env, path, &db) != NULL;
	rec_free(db);
	return r;
}

JNIEXPORT jboolean JNICALL TP(isHaveBigAdventure)(JNIEnv *env, jclass cls, jstring path)
{
	rec_db *db;
	jboolean r = rec_int(record0(env, path, &db), "bigAdventure", 0) != 0;
	rec_free(db);
	return r;
}

JNIEXPORT jobject JNICALL TP(getLibIndexSpecialInfoByAddr)(JNIEnv *env, jobject self, jint addr)
{
	return rec_newi(env, DB, PKG "LibIndexSpecialInfo", "LibIndexSpecialInfo", addr);
}

JNIEXPORT jobject JNICALL TP(getLibIndexSubjectInfoByAddr)(JNIEnv *env, jobject self, jint addr)
{
	return rec_newi(env, DB, PKG "LibIndexSubjectInfo", "LibIndexSubjectInfo", addr);
}

JNIEXPORT jobject JNICALL TP(getLibGameTypeByAddr)(JNIEnv *env, jobject self, jint addr)
{
	return rec_newi(env, DB, PKG "LibGameType", "LibGameType", addr);
}

JNIEXPORT jint JNICALL TP(getAddrQuestionContent)(JNIEnv *env, jobject self, jint index)
{
	return (jint) rec_int(rec_findi(DB, "questionAddr", index), "value", -1);
}

JNIEXPORT jobject JNICALL TP(getLibQuestionContentByAddr)(JNIEnv *env, jobject self, jint addr)
{
	return rec_newi(env, DB, PKG "LibQuestionContent", "LibQuestionContent", addr);
}

JNIEXPORT jobject JNICALL TP(getLibDifficulty)(JNIEnv *env, jobject self, jint addr, jint difficulty)
{
	char key[48];
	snprintf(key, sizeof key, "%d:%d", addr, difficulty);
	return rec_newc(env, DB, PKG "LibDifficulty", "LibDifficulty", key);
}

JNIEXPORT jbyteArray JNICALL TP(getLibTextContentByAddr)(JNIEnv *env, jobject self, jint addr)
{
	return rec_bytesi(env, DB, "text", addr);
}

JNIEXPORT jintArray JNICALL TP(getLibPicPlayByAddr)(JNIEnv *env, jobject self, jint addr)
{
	const char *line = rec_findi(DB, "picPlay", addr);
	char *v = line ? rec_value(line, "value") : NULL;
	jintArray r = v ? rec_jints(env, v) : NULL;
	free(v);
	return r;
}

JNIEXPORT jobject JNICALL TP(getLibOtherByAddr)(JNIEnv *env, jobject self, jint addr)
{
	return rec_newi(env, DB, PKG "LibOther", "LibOther", addr);
}

JNIEXPORT jbyte JNICALL TP(getExplainFlag)(JNIEnv *env, jobject self, jint addr)
{
	return (jbyte) rec_int(rec_findi(DB, "explainFlag", addr), "value", 0);
}

JNIEXPORT jbyte JNICALL TP(getLevel)(JNIEnv *env, jobject self, jint addr)
{
	return (jbyte) rec_int(rec_findi(DB, "level", addr), "value", 0);
}
