/*
 * Shared helpers of the native stand-ins under stubs/jni (not a library of its own).
 *
 * Every stand-in reads a plain text data file of records: one record a line, the line number
 * (counted from 0, after the first `offset` bytes of the file) being the record's address, and the
 * fields of a record separated by TAB. A list field holds numbers separated by commas or spaces
 * ("-" or empty for none); a glyph field holds strokes separated by ';', each stroke its points
 * "x,y" separated by spaces on the 1024x1024 grid. Text fields are taken as bytes (the library's
 * own encoding, GBK where the Java decodes GBK).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	char *buf;
	int count;
	char **line;
	int *len;
} Records;

static Records *rec_open(const char *path, long offset)
{
	FILE *f = fopen(path, "rb");
	Records *r;
	long size;
	int i, n;

	if (f == NULL)
		return NULL;
	fseek(f, 0, SEEK_END);
	size = ftell(f) - offset;
	if (size < 0 || fseek(f, offset, SEEK_SET) != 0) {
		fclose(f);
		return NULL;
	}
	r = calloc(1, sizeof(Records));
	r->buf = malloc(size + 1);
	size = (long) fread(r->buf, 1, size, f);
	fclose(f);
	r->buf[size] = '\n';
	for (i = 0, n = 0; i < size; i++)
		if (r->buf[i] == '\n')
			n++;
	if (size > 0 && r->buf[size - 1] != '\n')
		n++;
	r->line = calloc(n + 1, sizeof(char *));
	r->len = calloc(n + 1, sizeof(int));
	for (i = 0; i < size && r->count < n; ) {
		char *start = r->buf + i;
		char *end = memchr(start, '\n', size + 1 - i);
		int len = (int) (end - start);
		i += len + 1;
		if (len > 0 && start[len - 1] == '\r')
			len--;
		start[len] = 0;
		r->line[r->count] = start;
		r->len[r->count++] = len;
	}
	return r;
}

static void rec_close(Records *r)
{
	if (r != NULL) {
		free(r->line);
		free(r->len);
		free(r->buf);
		free(r);
	}
}

/* Field k of the record at addr: its start and length, or NULL when there is none. */
static const char *rec_field(Records *r, int addr, int k, int *len)
{
	const char *p, *end, *tab;

	if (r == NULL || addr < 0 || addr >= r->count)
		return NULL;
	p = r->line[addr];
	end = p + r->len[addr];
	for (; k > 0; k--) {
		tab = memchr(p, '\t', end - p);
		if (tab == NULL)
			return NULL;
		p = tab + 1;
	}
	tab = memchr(p, '\t', end - p);
	*len = (int) ((tab != NULL ? tab : end) - p);
	return p;
}

static int rec_has(Records *r, int addr)
{
	return r != NULL && addr >= 0 && addr < r->count;
}

static long rec_long(Records *r, int addr, int k, long def)
{
	int len;
	const char *p = rec_field(r, addr, k, &len);
	char tmp[32];

	if (p == NULL || len <= 0 || len >= (int) sizeof(tmp) || (len == 1 && *p == '-'))
		return def;
	memcpy(tmp, p, len);
	tmp[len] = 0;
	return strtol(tmp, NULL, 0);
}

static int rec_int(Records *r, int addr, int k, int def)
{
	return (int) rec_long(r, addr, k, def);
}

/* Numbers of a list text (commas, spaces or other separators); returns how many, at most max. */
static int parse_ints(const char *p, int len, jint *out, int max)
{
	const char *end = p + len;
	int n = 0;
	char tmp[32];

	while (p < end && n < max) {
		if ((*p >= '0' && *p <= '9') || (*p == '-' && p + 1 < end && p[1] >= '0' && p[1] <= '9')) {
			int l = 0;
			while (p < end && l < 31 && strchr("-0123456789abcdefABCDEFxX", *p) != NULL)
				tmp[l++] = *p++;
			tmp[l] = 0;
			out[n++] = (jint) strtoul(tmp[0] == '-' ? tmp + 1 : tmp, NULL, 0) * (tmp[0] == '-' ? -1 : 1);
		} else {
			p++;
		}
	}
	return n;
}

/* The list field k of the record at addr; *n gets its length. The caller frees the array. */
static jint *rec_list(Records *r, int addr, int k, int *n)
{
	int len;
	const char *p = rec_field(r, addr, k, &len);
	jint *out;

	*n = 0;
	if (p == NULL)
		return NULL;
	out = malloc(sizeof(jint) * (len / 2 + 1));
	*n = parse_ints(p, len, out, len / 2 + 1);
	return out;
}

/* ---- Java objects ---- */

static jobject new_obj(JNIEnv *env, const char *name)
{
	jclass cls = (*env)->FindClass(env, name);
	jmethodID init;
	jobject obj;

	if (cls == NULL)
		return NULL;
	init = (*env)->GetMethodID(env, cls, "<init>", "()V");
	if (init == NULL) {
		(*env)->ExceptionClear(env);
		obj = (*env)->AllocObject(env, cls);
	} else {
		obj = (*env)->NewObject(env, cls, init);
	}
	(*env)->DeleteLocalRef(env, cls);
	return obj;
}

static jfieldID field(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	jfieldID id = (*env)->GetFieldID(env, cls, name, sig);
	(*env)->DeleteLocalRef(env, cls);
	return id;
}

static void set_int(JNIEnv *env, jobject obj, const char *name, jint v)
{
	(*env)->SetIntField(env, obj, field(env, obj, name, "I"), v);
}

static void set_short(JNIEnv *env, jobject obj, const char *name, jint v)
{
	(*env)->SetShortField(env, obj, field(env, obj, name, "S"), (jshort) v);
}

static void set_byte(JNIEnv *env, jobject obj, const char *name, jint v)
{
	(*env)->SetByteField(env, obj, field(env, obj, name, "B"), (jbyte) v);
}

static void set_char(JNIEnv *env, jobject obj, const char *name, jint v)
{
	(*env)->SetCharField(env, obj, field(env, obj, name, "C"), (jchar) v);
}

static jlong get_long(JNIEnv *env, jobject obj, const char *name)
{
	return (*env)->GetLongField(env, obj, field(env, obj, name, "J"));
}

static void set_long(JNIEnv *env, jobject obj, const char *name, jlong v)
{
	(*env)->SetLongField(env, obj, field(env, obj, name, "J"), v);
}

static void set_obj(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject v)
{
	(*env)->SetObjectField(env, obj, field(env, obj, name, sig), v);
	if (v != NULL)
		(*env)->DeleteLocalRef(env, v);
}

static jbyteArray new_bytes(JNIEnv *env, const char *p, int len)
{
	jbyteArray a;

	if (p == NULL)
		return NULL;
	a = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) p);
	return a;
}

static jintArray new_ints(JNIEnv *env, const jint *v, int n)
{
	jintArray a = (*env)->NewIntArray(env, n);
	(*env)->SetIntArrayRegion(env, a, 0, n, v);
	return a;
}

static jshortArray new_shorts(JNIEnv *env, const jint *v, int n)
{
	jshortArray a = (*env)->NewShortArray(env, n);
	int i;
	for (i = 0; i < n; i++) {
		jshort s = (jshort) v[i];
		(*env)->SetShortArrayRegion(env, a, i, 1, &s);
	}
	return a;
}

/* Sets the byte[] field `name` from field k of the record at addr ("-" or no field leaves null). */
static void set_text(JNIEnv *env, jobject obj, const char *name, Records *r, int addr, int k)
{
	int len;
	const char *p = rec_field(r, addr, k, &len);
	if (p != NULL && !(len == 1 && *p == '-'))
		set_obj(env, obj, name, "[B", new_bytes(env, p, len));
}

static void set_list(JNIEnv *env, jobject obj, const char *name, Records *r, int addr, int k)
{
	int n;
	jint *v = rec_list(r, addr, k, &n);
	set_obj(env, obj, name, "[I", new_ints(env, v, n));
	free(v);
}

/* The whole record at addr as bytes, or NULL. */
static jbyteArray rec_bytes(JNIEnv *env, Records *r, int addr)
{
	return rec_has(r, addr) ? new_bytes(env, r->line[addr], r->len[addr]) : NULL;
}

/* Index of the first record in [first, first + count) whose field 0 equals key, or -1. */
static int rec_find(Records *r, int first, int count, const char *key, int keyLen)
{
	int i, len;
	for (i = 0; i < count; i++) {
		const char *p = rec_field(r, first + i, 0, &len);
		if (p != NULL && len == keyLen && memcmp(p, key, len) == 0)
			return i;
	}
	return -1;
}

/* A glyph text ("x,y x,y;x,y ...") as a com.dortevio.learning.miaohong.MHLetter. */
static jobject new_letter(JNIEnv *env, const char *p, int len)
{
	jobject letter = new_obj(env, "com/dortevio/learning/miaohong/MHLetter");
	jclass strokeCls = (*env)->FindClass(env, "com/dortevio/learning/miaohong/MHStroke");
	const char *end = p + len;
	int count = 0, i;
	jobjectArray strokes;

	if (len == 0 || (len == 1 && *p == '-'))
		return letter;
	for (i = 0; i < len; i++)
		if (p[i] == ';')
			count++;
	strokes = (*env)->NewObjectArray(env, count + 1, strokeCls, NULL);
	for (i = 0; i <= count; i++) {
		const char *semi = memchr(p, ';', end - p);
		const char *stop = semi != NULL ? semi : end;
		jint *v = malloc(sizeof(jint) * ((stop - p) / 2 + 2));
		int n = parse_ints(p, (int) (stop - p), v, (int) ((stop - p) / 2 + 2)) / 2, j;
		jint *x = malloc(sizeof(jint) * (n + 1)), *y = malloc(sizeof(jint) * (n + 1));
		jobject stroke = new_obj(env, "com/dortevio/learning/miaohong/MHStroke");
		for (j = 0; j < n; j++) {
			x[j] = v[2 * j];
			y[j] = v[2 * j + 1];
		}
		set_obj(env, stroke, "mPointX", "[I", new_ints(env, x, n));
		set_obj(env, stroke, "mPointY", "[I", new_ints(env, y, n));
		(*env)->SetObjectArrayElement(env, strokes, i, stroke);
		(*env)->DeleteLocalRef(env, stroke);
		free(v);
		free(x);
		free(y);
		p = stop + 1;
	}
	set_obj(env, letter, "mMHStroke", "[Lcom/dortevio/learning/miaohong/MHStroke;", strokes);
	(*env)->DeleteLocalRef(env, strokeCls);
	return letter;
}

/* The glyph in field k of the record at addr, or NULL when the record is missing. */
static jobject rec_letter(JNIEnv *env, Records *r, int addr, int k)
{
	int len;
	const char *p = rec_field(r, addr, k, &len);
	return p != NULL ? new_letter(env, p, len) : NULL;
}

static Records *open_jstring(JNIEnv *env, jstring path, long offset)
{
	const char *s;
	Records *r;

	if (path == NULL)
		return NULL;
	s = (*env)->GetStringUTFChars(env, path, NULL);
	r = rec_open(s, offset);
	(*env)->ReleaseStringUTFChars(env, path, s);
	return r;
}

/* Does field 0 of record 0 equal flag? */
static int rec_flag(Records *r, const char *flag)
{
	int len;
	const char *p = rec_field(r, 0, 0, &len);
	return p != NULL && len == (int) strlen(flag) && memcmp(p, flag, len) == 0;
}

/* Field k of the record at addr as a Java string (the file in UTF-8), or NULL. */
static jstring rec_string(JNIEnv *env, Records *r, int addr, int k)
{
	int len;
	const char *p = rec_field(r, addr, k, &len);
	char *s;
	jstring str;

	if (p == NULL)
		return NULL;
	s = malloc(len + 1);
	memcpy(s, p, len);
	s[len] = 0;
	str = (*env)->NewStringUTF(env, s);
	free(s);
	return str;
}

static void set_string(JNIEnv *env, jobject obj, const char *name, Records *r, int addr, int k)
{
	set_obj(env, obj, name, "Ljava/lang/String;", rec_string(env, r, addr, k));
}

/* Index of the first record at or after `from` whose fields `first`..`first + n - 1`, joined
 * without separator, equal the string key; -1 when none does. */
static int rec_find_joined(JNIEnv *env, Records *r, int from, int first, int n, jstring key)
{
	const char *k;
	int keyLen, i, found = -1;

	if (r == NULL || key == NULL)
		return -1;
	k = (*env)->GetStringUTFChars(env, key, NULL);
	keyLen = (int) strlen(k);
	for (i = from; i < r->count && found < 0; i++) {
		int pos = 0, j, len;
		for (j = 0; j < n; j++) {
			const char *p = rec_field(r, i, first + j, &len);
			if (p == NULL || pos + len > keyLen || memcmp(k + pos, p, len) != 0)
				break;
			pos += len;
		}
		if (j == n && pos == keyLen)
			found = i;
	}
	(*env)->ReleaseStringUTFChars(env, key, k);
	return found;
}

/*
 * The natives every library object shares: init opens the file and keeps it in the object's
 * mPointerCplusObject when its first line starts with `flag`, unInit closes it, lib() finds it.
 * A stand-in defines FN(name) as its JNI prefix, then writes RECORD_LIBRARY("FLAG").
 */
#define RECORD_LIBRARY(flag) \
static Records *lib(JNIEnv *env, jobject thiz) \
{ \
	return (Records *) (intptr_t) get_long(env, thiz, "mPointerCplusObject"); \
} \
\
JNIEXPORT jboolean JNICALL FN(init)(JNIEnv *env, jobject thiz, jstring path) \
{ \
	Records *r = open_jstring(env, path, 0); \
\
	if (!rec_flag(r, flag)) { \
		rec_close(r); \
		return JNI_FALSE; \
	} \
	rec_close(lib(env, thiz)); \
	set_long(env, thiz, "mPointerCplusObject", (jlong) (intptr_t) r); \
	return JNI_TRUE; \
} \
\
JNIEXPORT jboolean JNICALL FN(unInit)(JNIEnv *env, jobject thiz) \
{ \
	rec_close(lib(env, thiz)); \
	set_long(env, thiz, "mPointerCplusObject", 0); \
	return JNI_TRUE; \
}
