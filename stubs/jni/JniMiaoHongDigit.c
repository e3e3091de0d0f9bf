/*
 * Stand-in for the device's JniMiaoHongDigit library (com.dortevio.learning.miaohong.
 * JniMiaoHongDigit): the digits' and letters' tracing library. It reads a text file of records
 * (see linerecords.h):
 *   line 0            DIGIT  libIndex  libMain  libGroupFile  libSingleFile
 *   libIndex          the entries' offsets from libMain (also any group-file list: offsets)
 *   libMain + e       digit  soundAddr  picAddr  glyphAddr   (digit in GBK; addresses absolute)
 *   glyphAddr         glyph: strokes separated by ';', each of "x,y" points
 *   libSingleFile + o flag  name  data                   (a single file: its type, name, bytes)
 */
#include "linerecords.h"

#define PKG "com/dortevio/learning/miaohong/"
#define FN(name) Java_com_dortevio_learning_miaohong_JniMiaoHongDigit_##name
#define R(h) ((Records *) (intptr_t) (h))

JNIEXPORT jlong JNICALL FN(native_1create)(JNIEnv *env, jclass cls, jstring path)
{
	Records *r = open_jstring(env, path, 0);

	if (r != NULL && !rec_flag(r, "DIGIT")) {
		rec_close(r);
		r = NULL;
	}
	return (jlong) (intptr_t) r;
}

JNIEXPORT void JNICALL FN(finalizer)(JNIEnv *env, jclass cls, jlong h)
{
	rec_close(R(h));
}

JNIEXPORT jobject JNICALL FN(native_1getFileHeadByAddr)(JNIEnv *env, jclass cls, jlong h)
{
	jobject o;

	if (!rec_has(R(h), 0))
		return NULL;
	o = new_obj(env, PKG "DigitFileHead");
	set_text(env, o, "bHead", R(h), 0, 0);
	set_int(env, o, "libIndex", rec_int(R(h), 0, 1, -1));
	set_int(env, o, "libMain", rec_int(R(h), 0, 2, -1));
	set_int(env, o, "libGroupFile", rec_int(R(h), 0, 3, -1));
	set_int(env, o, "libSingleFile", rec_int(R(h), 0, 4, -1));
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLibIndexByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "LibIndex");
	{
		int n;
		jint *v = rec_list(R(h), addr, 0, &n);
		set_int(env, o, "count", n);
		set_obj(env, o, "addr", "[I", new_ints(env, v, n));
		free(v);
	}
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLibMainByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	int len;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "DigitLibMain");
	set_text(env, o, "digit", R(h), addr, 0);
	if (rec_field(R(h), addr, 0, &len) != NULL)
		set_int(env, o, "len", len);
	set_int(env, o, "addrSound", rec_int(R(h), addr, 1, -1));
	set_int(env, o, "addrPic", rec_int(R(h), addr, 2, -1));
	set_int(env, o, "addrEsk", rec_int(R(h), addr, 3, -1));
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getMHLetterByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return rec_letter(env, R(h), addr, 0);
}

JNIEXPORT jobject JNICALL FN(native_1getLibOtherByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr, jboolean isGetData)
{
	jobject o;
	int len;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "LibOther");
	set_short(env, o, "flag", rec_int(R(h), addr, 0, 0));
	set_text(env, o, "bName", R(h), addr, 1);
	if (rec_field(R(h), addr, 1, &len) != NULL)
		set_int(env, o, "len", len);
	set_int(env, o, "offset", addr);
	if (rec_field(R(h), addr, 2, &len) != NULL)
		set_int(env, o, "size", len);
	if (isGetData)
		set_text(env, o, "data", R(h), addr, 2);
	return o;
}
