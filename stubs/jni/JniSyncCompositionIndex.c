/*
 * Stand-in for the device's JniSyncCompositionIndex library (the sync composition index engine,
 * com.dortevio.synccompositionindex.engine.JniSyncCompositionIndex): instead of the index package
 * it reads the text record file described in records.h at the path given to native_create. Each
 * native_getX(id, a, b, ...) returns the record of kind "getX" whose key is its arguments after
 * the id joined by ':' (booleans as 0/1): objects of the declared class from the record's fields,
 * byte arrays from its value= field. The two searches walk those records: native_searchBookId
 * compares the key with each book id of the book id index at addrFrom (getBookIdByAddr at
 * addrFrom + addrContent[i]) and gives the position found or -1; native_search compares it with
 * the tag of each entry of the tag index (getTagInfoByAddr at offset + index[i]) and gives that
 * TagInfo or null.
 */
#include "records.h"

#define PKG "com/dortevio/synccompositionindex/engine/"
#define F(name) Java_com_dortevio_synccompositionindex_engine_JniSyncCompositionIndex_##name

JNIEXPORT jlong JNICALL F(native_1create)(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	return (jlong) (intptr_t) rec_load_j(env, path);
}

JNIEXPORT void JNICALL F(finalizer)(JNIEnv *env, jclass cls, jlong id)
{
	rec_free(DBL(id));
}

/* True when the text (GBK-encoded) equals key up to key's end or its first zero byte. */
static int same_text(JNIEnv *env, const char *text, jbyteArray key)
{
	jbyteArray b = rec_bytes_of(env, text);
	int n = (*env)->GetArrayLength(env, b), m = (*env)->GetArrayLength(env, key), r;
	jbyte *x = (*env)->GetByteArrayElements(env, b, NULL);
	jbyte *y = (*env)->GetByteArrayElements(env, key, NULL);

	while (m > 0 && y[m - 1] == 0)
		m--;
	r = n == m && memcmp(x, y, n) == 0;
	(*env)->ReleaseByteArrayElements(env, b, x, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, key, y, JNI_ABORT);
	return r;
}

/* The addresses listed in field name of record kind/addr: count and values (malloc'd). */
static int entries(rec_db *db, const char *kind, int addr, const char *name, long long **out)
{
	const char *line = rec_findi(db, kind, addr);
	char *v = line ? rec_value(line, name) : NULL;
	int n = v ? rec_nums(v, out) : 0;
	if (!v)
		*out = NULL;
	free(v);
	return n;
}

JNIEXPORT jint JNICALL F(native_1searchBookId)(JNIEnv *env, jclass cls, jlong id, jint addrFrom, jbyteArray bookid)
{
	long long *addr;
	int n = entries(DBL(id), "getBookIdIndexByAddr", addrFrom, "addrContent", &addr), i, found = -1;

	for (i = 0; i < n && found < 0 && bookid; i++) {
		const char *line = rec_findi(DBL(id), "getBookIdByAddr", addrFrom + addr[i]);
		char *v = line ? rec_value(line, "value") : NULL;
		if (v && same_text(env, v, bookid))
			found = i;
		free(v);
	}
	free(addr);
	return found;
}

JNIEXPORT jobject JNICALL F(native_1search)(JNIEnv *env, jclass cls, jlong id, jint addrFrom, jint offset, jbyteArray key)
{
	long long *addr;
	int n = entries(DBL(id), "getTagIndexByAddr", addrFrom, "index", &addr), i;
	jobject found = NULL;

	for (i = 0; i < n && found == NULL && key; i++) {
		char k[32];
		const char *line;
		char *v;
		snprintf(k, sizeof k, "%lld", offset + addr[i]);
		line = rec_find(DBL(id), "getTagInfoByAddr", k);
		v = line ? rec_value(line, "tag") : NULL;
		if (v && same_text(env, v, key))
			found = rec_newc(env, DBL(id), PKG "TagInfo", "getTagInfoByAddr", k);
		free(v);
	}
	free(addr);
	return found;
}

RECORD_BY_ADDR(F, native_1getHeadByAddr, PKG "Head", "getHeadByAddr")

RECORD_BY_ADDR(F, native_1getChildLibsByAddr, PKG "ChildLibs", "getChildLibsByAddr")

RECORD_BY_ADDR(F, native_1getLogoIndexByAddr, PKG "LogoIndex", "getLogoIndexByAddr")

RECORD_BY_ADDR(F, native_1getLogoContentByAddr, "com/dortevio/literacy/engine/LogoContent", "getLogoContentByAddr")

JNIEXPORT jbyteArray JNICALL F(native_1getData)(JNIEnv *env, jclass cls, jlong id, jint addrFrom, jint len)
{
	char k[KEY_SIZE] = "";
	key_int(k, addrFrom);
	key_int(k, len);
	return rec_bytes(env, DBL(id), "getData", k);
}

JNIEXPORT jobject JNICALL F(native_1getLibOtherByAddr)(JNIEnv *env, jclass cls, jlong id, jint addrFrom, jboolean offset)
{
	char k[KEY_SIZE] = "";
	key_int(k, addrFrom);
	key_int(k, offset != 0);
	return rec_newc(env, DBL(id), PKG "LibOther", "getLibOtherByAddr", k);
}

RECORD_BY_ADDR(F, native_1getBookIdIndexByAddr, PKG "BookIdIndex", "getBookIdIndexByAddr")

JNIEXPORT jbyteArray JNICALL F(native_1getBookIdByAddr)(JNIEnv *env, jclass cls, jlong id, jint addrFrom)
{
	char k[KEY_SIZE] = "";
	key_int(k, addrFrom);
	return rec_bytes(env, DBL(id), "getBookIdByAddr", k);
}

RECORD_BY_ADDR(F, native_1getCompositionIndexByAddr, PKG "CompositionIndex", "getCompositionIndexByAddr")

JNIEXPORT jbyteArray JNICALL F(native_1getLinkThemeByAddr)(JNIEnv *env, jclass cls, jlong id, jint addrFrom)
{
	char k[KEY_SIZE] = "";
	key_int(k, addrFrom);
	return rec_bytes(env, DBL(id), "getLinkThemeByAddr", k);
}

RECORD_BY_ADDR(F, native_1getVideoIndexByAddr, PKG "VideoIndex", "getVideoIndexByAddr")

RECORD_BY_ADDR(F, native_1getTagIndexByAddr, PKG "LibIndex", "getTagIndexByAddr")

RECORD_BY_ADDR(F, native_1getTagInfoByAddr, PKG "TagInfo", "getTagInfoByAddr")

RECORD_BY_ADDR(F, native_1getMediaIndexByAddr, PKG "LibIndex", "getMediaIndexByAddr")

RECORD_BY_ADDR(F, native_1getMediaContentByAddr, PKG "MediaContent", "getMediaContentByAddr")

