/*
 * Shared reader for the data-package stand-ins (JniGamePlatformSync, JniTravelParadise,
 * JniCompositionStart, JniMiddleSchoolSyncIndex, JniSyncCompositionIndex, knowledge,
 * knowledgemedia). The device's engines read binary data packages; these stand-ins read a plain
 * text file of their own form at the path the Java hands them instead:
 *
 *   # comment
 *   <kind><TAB><key><TAB><field>=<value><TAB><field>=<value>...
 *
 * A native that returns an object of class C for arguments a, b finds the line whose kind and key
 * it names (its stand-in says which), creates C and sets each listed field by its Java name.
 * Values, by the field's Java type:
 *   numbers (int, byte, short, long, char, boolean): decimal or 0x hex ("true" is 1);
 *   String: the text; byte[]: the text as GBK bytes, or hex:<pairs> for raw bytes;
 *   int[], short[], long[], char[]: comma-separated numbers (int[][]: rows separated by ';');
 *   String[]: texts separated by '|';
 *   another class, C[] or List<C>: @<kind>:<key>[,<key>...], records of this file, built the same
 *   way (List<Integer> takes numbers).
 * Texts take \t, \n, \\ and \xHH escapes (HH below 80). Nothing prints.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

typedef struct {
	char *buf;
	char **lines;
	int count;
	const char *self;	/* the record that init found for the opened part */
} rec_db;

static rec_db *rec_load(const char *path)
{
	FILE *f;
	long n;
	rec_db *db;
	char *p;
	int cap = 64;

	if (path == NULL || (f = fopen(path, "rb")) == NULL)
		return NULL;
	fseek(f, 0, SEEK_END);
	n = ftell(f);
	fseek(f, 0, SEEK_SET);
	db = calloc(1, sizeof(rec_db));
	db->buf = malloc(n + 1);
	n = fread(db->buf, 1, n, f);
	db->buf[n] = 0;
	fclose(f);
	db->lines = malloc(cap * sizeof(char *));
	for (p = db->buf; p < db->buf + n; ) {
		char *end = memchr(p, '\n', db->buf + n - p);
		if (end)
			*end = 0;
		if (*p && *p != '#') {
			if (db->count == cap)
				db->lines = realloc(db->lines, (cap *= 2) * sizeof(char *));
			db->lines[db->count++] = p;
		}
		if (!end)
			break;
		p = end + 1;
	}
	return db;
}

static void rec_free(rec_db *db)
{
	if (db) {
		free(db->lines);
		free(db->buf);
		free(db);
	}
}

static rec_db *rec_load_j(JNIEnv *env, jstring path)
{
	const char *s;
	rec_db *db;

	if (path == NULL)
		return NULL;
	s = (*env)->GetStringUTFChars(env, path, NULL);
	db = rec_load(s);
	(*env)->ReleaseStringUTFChars(env, path, s);
	return db;
}

/* The line "<kind>\t<key>\t..." (returns the part after the key, "" if none), or NULL. */
static const char *rec_find(rec_db *db, const char *kind, const char *key)
{
	size_t kl = strlen(kind), yl = strlen(key);
	int i;

	if (db == NULL)
		return NULL;
	for (i = 0; i < db->count; i++) {
		const char *l = db->lines[i];
		if (strncmp(l, kind, kl) == 0 && l[kl] == '\t' && strncmp(l + kl + 1, key, yl) == 0
				&& (l[kl + 1 + yl] == '\t' || l[kl + 1 + yl] == 0 || l[kl + 1 + yl] == '\r'))
			return l + kl + 1 + yl;
	}
	return NULL;
}

static const char *rec_findi(rec_db *db, const char *kind, long long key)
{
	char k[32];
	snprintf(k, sizeof k, "%lld", key);
	return rec_find(db, kind, k);
}

/* Copies the value of field name from a found line into out (malloc'd), or NULL. */
static char *rec_value(const char *line, const char *name)
{
	size_t nl = strlen(name);
	const char *p = line;

	while (p && *p) {
		if (*p == '\t')
			p++;
		if (strncmp(p, name, nl) == 0 && p[nl] == '=') {
			const char *v = p + nl + 1;
			size_t len = strcspn(v, "\t\r");
			char *out = malloc(len + 1);
			memcpy(out, v, len);
			out[len] = 0;
			return out;
		}
		p = strchr(p, '\t');
	}
	return NULL;
}

static long long rec_num(const char *s)
{
	if (s == NULL)
		return 0;
	if (strcmp(s, "true") == 0)
		return 1;
	return strtoll(s, NULL, 0);
}

/* Field value as a number, or dflt when the line or field is missing. */
static long long rec_int(const char *line, const char *name, long long dflt)
{
	char *v = line ? rec_value(line, name) : NULL;
	long long r = v ? rec_num(v) : dflt;
	free(v);
	return r;
}

/* Undoes the escapes in place; returns the length. */
static int rec_unescape(char *s)
{
	char *o = s, *i = s;
	while (*i) {
		if (*i == '\\' && i[1]) {
			i++;
			if (*i == 't') *o++ = '\t';
			else if (*i == 'n') *o++ = '\n';
			else if (*i == 'x' && i[1] && i[2]) {
				char h[3] = { i[1], i[2], 0 };
				*o++ = (char) strtol(h, NULL, 16);
				i += 2;
			} else *o++ = *i;
			i++;
		} else
			*o++ = *i++;
	}
	*o = 0;
	return (int) (o - s);
}

static jstring rec_jstring(JNIEnv *env, const char *text)
{
	char *s = strdup(text);
	int len = rec_unescape(s);
	jbyteArray b = (*env)->NewByteArray(env, len);
	jclass cs = (*env)->FindClass(env, "java/lang/String");
	jmethodID m = (*env)->GetMethodID(env, cs, "<init>", "([BLjava/lang/String;)V");
	jstring r;

	(*env)->SetByteArrayRegion(env, b, 0, len, (jbyte *) s);
	r = (jstring) (*env)->NewObject(env, cs, m, b, (*env)->NewStringUTF(env, "UTF-8"));
	free(s);
	return r;
}

static jbyteArray rec_bytes_of(JNIEnv *env, const char *text)
{
	if (strncmp(text, "hex:", 4) == 0) {
		int n = (int) strlen(text + 4) / 2, i;
		jbyteArray b = (*env)->NewByteArray(env, n);
		jbyte *d = malloc(n + 1);
		for (i = 0; i < n; i++) {
			char h[3] = { text[4 + 2 * i], text[5 + 2 * i], 0 };
			d[i] = (jbyte) strtol(h, NULL, 16);
		}
		(*env)->SetByteArrayRegion(env, b, 0, n, d);
		free(d);
		return b;
	} else {
		jstring s = rec_jstring(env, text);
		jclass cs = (*env)->FindClass(env, "java/lang/String");
		jmethodID m = (*env)->GetMethodID(env, cs, "getBytes", "(Ljava/lang/String;)[B");
		return (jbyteArray) (*env)->CallObjectMethod(env, s, m, (*env)->NewStringUTF(env, "GBK"));
	}
}

/* Field "value" of record kind/key as GBK bytes (or hex), or NULL. */
static jbyteArray rec_bytes(JNIEnv *env, rec_db *db, const char *kind, const char *key)
{
	const char *line = rec_find(db, kind, key);
	char *v = line ? rec_value(line, "value") : NULL;
	jbyteArray r = v ? rec_bytes_of(env, v) : NULL;
	free(v);
	return r;
}

static jbyteArray rec_bytesi(JNIEnv *env, rec_db *db, const char *kind, long long key)
{
	char k[32];
	snprintf(k, sizeof k, "%lld", key);
	return rec_bytes(env, db, kind, k);
}

/* Comma-separated numbers: count and values (malloc'd). */
static int rec_nums(const char *s, long long **out)
{
	int n = 0, cap = 8;
	char *e;
	*out = malloc(cap * sizeof(long long));
	while (*s) {
		if (n == cap)
			*out = realloc(*out, (cap *= 2) * sizeof(long long));
		(*out)[n++] = strtoll(s, &e, 0);
		s = (*e == ',') ? e + 1 : e;
		if (e == s && *s)
			break;
	}
	return n;
}

static jintArray rec_jints(JNIEnv *env, const char *s)
{
	long long *v;
	int n = rec_nums(s, &v), i;
	jintArray a = (*env)->NewIntArray(env, n);
	for (i = 0; i < n; i++) {
		jint x = (jint) v[i];
		(*env)->SetIntArrayRegion(env, a, i, 1, &x);
	}
	free(v);
	return a;
}

static jobject rec_new(JNIEnv *env, rec_db *db, jclass cls, const char *kind, const char *key);

static const char *rec_class_name(JNIEnv *env, jclass cls, char *out, size_t size)
{
	jclass cc = (*env)->FindClass(env, "java/lang/Class");
	jstring n = (jstring) (*env)->CallObjectMethod(env, cls,
			(*env)->GetMethodID(env, cc, "getName", "()Ljava/lang/String;"));
	const char *s = (*env)->GetStringUTFChars(env, n, NULL);
	snprintf(out, size, "%s", s);
	(*env)->ReleaseStringUTFChars(env, n, s);
	return out;
}

/* Builds the objects named by "@kind:key,key..." into a Java array of element class el. */
static jobjectArray rec_objects(JNIEnv *env, rec_db *db, jclass el, const char *ref)
{
	char *s = strdup(ref + 1), *colon = strchr(s, ':'), *k, *rest;
	jobjectArray a;
	int n = 1, i = 0;

	if (colon == NULL) {
		free(s);
		return NULL;
	}
	*colon = 0;
	for (k = colon + 1; *k; k++)
		if (*k == ',')
			n++;
	if (colon[1] == 0)
		n = 0;
	a = (*env)->NewObjectArray(env, n, el, NULL);
	for (k = strtok_r(colon + 1, ",", &rest); k && i < n; k = strtok_r(NULL, ",", &rest), i++)
		(*env)->SetObjectArrayElement(env, a, i, rec_new(env, db, el, s, k));
	free(s);
	return a;
}

/* Sets field f (java.lang.reflect.Field of obj's class) from text v. */
static void rec_set(JNIEnv *env, rec_db *db, jobject obj, jobject f, const char *v)
{
	jclass fc = (*env)->FindClass(env, "java/lang/reflect/Field");
	jclass type = (jclass) (*env)->CallObjectMethod(env, f,
			(*env)->GetMethodID(env, fc, "getType", "()Ljava/lang/Class;"));
	jfieldID id = (*env)->FromReflectedField(env, f);
	char t[256];
	long long x = 0;

	rec_class_name(env, type, t, sizeof t);
	if (strchr("[", t[0]) == NULL && strchr(t, '.') == NULL)
		x = rec_num(v);
	if (!strcmp(t, "int")) (*env)->SetIntField(env, obj, id, (jint) x);
	else if (!strcmp(t, "byte")) (*env)->SetByteField(env, obj, id, (jbyte) x);
	else if (!strcmp(t, "short")) (*env)->SetShortField(env, obj, id, (jshort) x);
	else if (!strcmp(t, "long")) (*env)->SetLongField(env, obj, id, (jlong) x);
	else if (!strcmp(t, "char")) (*env)->SetCharField(env, obj, id, (jchar) x);
	else if (!strcmp(t, "boolean")) (*env)->SetBooleanField(env, obj, id, x != 0);
	else if (!strcmp(t, "java.lang.String")) (*env)->SetObjectField(env, obj, id, rec_jstring(env, v));
	else if (!strcmp(t, "[B")) (*env)->SetObjectField(env, obj, id, rec_bytes_of(env, v));
	else if (!strcmp(t, "[I")) (*env)->SetObjectField(env, obj, id, rec_jints(env, v));
	else if (!strcmp(t, "[[I")) {
		char *s = strdup(v), *p = s, *semi;
		int n = 1, i;
		jobjectArray a;
		for (semi = s; *semi; semi++)
			if (*semi == ';')
				n++;
		a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "[I"), NULL);
		for (i = 0; i < n; i++) {
			semi = strchr(p, ';');
			if (semi)
				*semi = 0;
			(*env)->SetObjectArrayElement(env, a, i, rec_jints(env, p));
			p = semi ? semi + 1 : p + strlen(p);
		}
		free(s);
		(*env)->SetObjectField(env, obj, id, a);
	}
	else if (!strcmp(t, "[S") || !strcmp(t, "[J") || !strcmp(t, "[C") || !strcmp(t, "[Z")) {
		long long *nv;
		int n = rec_nums(v, &nv), i;
		jarray a;
		if (t[1] == 'S') a = (*env)->NewShortArray(env, n);
		else if (t[1] == 'J') a = (*env)->NewLongArray(env, n);
		else if (t[1] == 'C') a = (*env)->NewCharArray(env, n);
		else a = (*env)->NewBooleanArray(env, n);
		for (i = 0; i < n; i++) {
			if (t[1] == 'S') { jshort e = (jshort) nv[i]; (*env)->SetShortArrayRegion(env, a, i, 1, &e); }
			else if (t[1] == 'J') { jlong e = (jlong) nv[i]; (*env)->SetLongArrayRegion(env, a, i, 1, &e); }
			else if (t[1] == 'C') { jchar e = (jchar) nv[i]; (*env)->SetCharArrayRegion(env, a, i, 1, &e); }
			else { jboolean e = nv[i] != 0; (*env)->SetBooleanArrayRegion(env, a, i, 1, &e); }
		}
		free(nv);
		(*env)->SetObjectField(env, obj, id, a);
	} else if (!strcmp(t, "[Ljava.lang.String;")) {
		char *s = strdup(v), *p = s, *bar;
		int n = 1, i;
		jobjectArray a;
		for (bar = s; *bar; bar++)
			if (*bar == '|')
				n++;
		a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
		for (i = 0; i < n; i++) {
			bar = strchr(p, '|');
			if (bar)
				*bar = 0;
			(*env)->SetObjectArrayElement(env, a, i, rec_jstring(env, p));
			p = bar ? bar + 1 : p + strlen(p);
		}
		free(s);
		(*env)->SetObjectField(env, obj, id, a);
	} else if (t[0] == '[' && v[0] == '@') {
		jclass cc = (*env)->FindClass(env, "java/lang/Class");
		jclass el = (jclass) (*env)->CallObjectMethod(env, type,
				(*env)->GetMethodID(env, cc, "getComponentType", "()Ljava/lang/Class;"));
		(*env)->SetObjectField(env, obj, id, rec_objects(env, db, el, v));
	} else if (!strcmp(t, "java.util.List") || !strcmp(t, "java.util.ArrayList")) {
		jclass al = (*env)->FindClass(env, "java/util/ArrayList");
		jobject list = (*env)->NewObject(env, al, (*env)->GetMethodID(env, al, "<init>", "()V"));
		jmethodID add = (*env)->GetMethodID(env, al, "add", "(Ljava/lang/Object;)Z");
		if (v[0] == '@') {
			/* the element class is the List's type argument */
			jobject g = (*env)->CallObjectMethod(env, f,
					(*env)->GetMethodID(env, fc, "getGenericType", "()Ljava/lang/reflect/Type;"));
			jclass pt = (*env)->FindClass(env, "java/lang/reflect/ParameterizedType");
			jobjectArray args = (jobjectArray) (*env)->CallObjectMethod(env, g,
					(*env)->GetMethodID(env, pt, "getActualTypeArguments", "()[Ljava/lang/reflect/Type;"));
			jobjectArray a = rec_objects(env, db, (jclass) (*env)->GetObjectArrayElement(env, args, 0), v);
			int i, n = a ? (*env)->GetArrayLength(env, a) : 0;
			for (i = 0; i < n; i++)
				(*env)->CallBooleanMethod(env, list, add, (*env)->GetObjectArrayElement(env, a, i));
		} else {
			long long *nv;
			int n = rec_nums(v, &nv), i;
			jclass ic = (*env)->FindClass(env, "java/lang/Integer");
			jmethodID of = (*env)->GetStaticMethodID(env, ic, "valueOf", "(I)Ljava/lang/Integer;");
			for (i = 0; i < n; i++)
				(*env)->CallBooleanMethod(env, list, add,
						(*env)->CallStaticObjectMethod(env, ic, of, (jint) nv[i]));
			free(nv);
		}
		(*env)->SetObjectField(env, obj, id, list);
	} else if (v[0] == '@') {
		char *s = strdup(v + 1), *colon = strchr(s, ':');
		if (colon) {
			*colon = 0;
			(*env)->SetObjectField(env, obj, id, rec_new(env, db, type, s, colon + 1));
		}
		free(s);
	}
}

/* Sets each field named on the line on obj (fields of its class and superclasses). */
static void rec_fill(JNIEnv *env, rec_db *db, jobject obj, const char *line)
{
	jclass cc = (*env)->FindClass(env, "java/lang/Class");
	jclass fc = (*env)->FindClass(env, "java/lang/reflect/Field");
	jmethodID getField = (*env)->GetMethodID(env, cc, "getDeclaredField",
			"(Ljava/lang/String;)Ljava/lang/reflect/Field;");
	jmethodID getSuper = (*env)->GetMethodID(env, cc, "getSuperclass", "()Ljava/lang/Class;");
	jmethodID access = (*env)->GetMethodID(env, fc, "setAccessible", "(Z)V");
	const char *p = line;

	while (p && *p) {
		const char *eq, *end;
		char name[128];
		char *v;
		jclass c = (*env)->GetObjectClass(env, obj);
		jobject f = NULL;

		while (*p == '\t')
			p++;
		eq = strchr(p, '=');
		end = p + strcspn(p, "\t\r");
		if (eq == NULL || eq > end || eq - p >= (long) sizeof name) {
			p = *end ? end + 1 : end;
			continue;
		}
		memcpy(name, p, eq - p);
		name[eq - p] = 0;
		v = rec_value(p, name);
		while (c != NULL && f == NULL) {
			f = (*env)->CallObjectMethod(env, c, getField, (*env)->NewStringUTF(env, name));
			if ((*env)->ExceptionCheck(env)) {
				(*env)->ExceptionClear(env);
				f = NULL;
				c = (jclass) (*env)->CallObjectMethod(env, c, getSuper);
			}
		}
		if (f != NULL) {
			(*env)->CallVoidMethod(env, f, access, JNI_TRUE);
			rec_set(env, db, obj, f, v);
		}
		free(v);
		p = *end ? end + 1 : end;
	}
}

/* A new object of class cls from record kind/key (no-argument constructor when it has one), or
 * NULL when the file holds no such record. */
static jobject rec_new(JNIEnv *env, rec_db *db, jclass cls, const char *kind, const char *key)
{
	const char *line = rec_find(db, kind, key);
	jmethodID init;
	jobject obj;

	if (line == NULL || cls == NULL)
		return NULL;
	init = (*env)->GetMethodID(env, cls, "<init>", "()V");
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		obj = (*env)->AllocObject(env, cls);
	} else
		obj = (*env)->NewObject(env, cls, init);
	rec_fill(env, db, obj, line);
	return obj;
}

static jobject rec_newc(JNIEnv *env, rec_db *db, const char *cls, const char *kind, const char *key)
{
	return rec_new(env, db, (*env)->FindClass(env, cls), kind, key);
}

static jobject rec_newi(JNIEnv *env, rec_db *db, const char *cls, const char *kind, long long key)
{
	char k[32];
	snprintf(k, sizeof k, "%lld", key);
	return rec_newc(env, db, cls, kind, k);
}

/* The data file loaded by init, kept in the Java object's long field. */
static rec_db *rec_this(JNIEnv *env, jobject self, const char *field)
{
	jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), field, "J");
	return (rec_db *) (intptr_t) (*env)->GetLongField(env, self, id);
}

/* init: loads path, fills the Java object self from record kind/key (its part of the file) and
 * keeps the file in its long field; false when the file or the record is missing. */
static jboolean rec_init(JNIEnv *env, jobject self, const char *field, jstring path,
		const char *kind, long long key)
{
	rec_db *db = rec_load_j(env, path);
	jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), field, "J");

	if (db != NULL && (db->self = rec_findi(db, kind, key)) == NULL) {
		rec_free(db);
		db = NULL;
	}
	if (db != NULL)
		rec_fill(env, db, self, db->self);
	(*env)->SetLongField(env, self, id, (jlong) (intptr_t) db);
	return db != NULL;
}

static void rec_keep(JNIEnv *env, jobject self, const char *field, rec_db *db)
{
	jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), field, "J");
	(*env)->SetLongField(env, self, id, (jlong) (intptr_t) db);
}

/* Keys of the generated natives: the arguments after the handle, joined by ':' (numbers in
 * decimal, booleans 0/1, texts and byte arrays as their characters). */
#define KEY_SIZE 1024

static void key_sep(char *k)
{
	if (*k)
		strncat(k, ":", KEY_SIZE - strlen(k) - 1);
}

static void key_int(char *k, long long v)
{
	char n[32];
	key_sep(k);
	snprintf(n, sizeof n, "%lld", v);
	strncat(k, n, KEY_SIZE - strlen(k) - 1);
}

static void key_str(JNIEnv *env, char *k, jstring s)
{
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	key_sep(k);
	if (c) {
		strncat(k, c, KEY_SIZE - strlen(k) - 1);
		(*env)->ReleaseStringUTFChars(env, s, c);
	}
}

/* A GBK byte array argument, turned back into text for the key. */
static void key_bytes(JNIEnv *env, char *k, jbyteArray b)
{
	jclass cs = (*env)->FindClass(env, "java/lang/String");
	jstring s = b ? (jstring) (*env)->NewObject(env, cs,
			(*env)->GetMethodID(env, cs, "<init>", "([BLjava/lang/String;)V"), b,
			(*env)->NewStringUTF(env, "GBK")) : NULL;
	key_str(env, k, s);
}

static char *rec_value_of(rec_db *db, const char *kind, const char *key)
{
	const char *line = rec_find(db, kind, key);
	return line ? rec_value(line, "value") : NULL;
}

static long long ret_num(rec_db *db, const char *kind, const char *key, long long dflt)
{
	return rec_int(rec_find(db, kind, key), "value", dflt);
}

static jstring ret_string(JNIEnv *env, rec_db *db, const char *kind, const char *key)
{
	char *v = rec_value_of(db, kind, key);
	jstring r = v ? rec_jstring(env, v) : NULL;
	free(v);
	return r;
}

static jintArray ret_ints(JNIEnv *env, rec_db *db, const char *kind, const char *key)
{
	char *v = rec_value_of(db, kind, key);
	jintArray r = v ? rec_jints(env, v) : NULL;
	free(v);
	return r;
}

/* value=@kind:key,... gives an array of class el. */
static jobjectArray ret_objs(JNIEnv *env, rec_db *db, const char *el, const char *kind, const char *key)
{
	char *v = rec_value_of(db, kind, key);
	jobjectArray r = v && v[0] == '@' ? rec_objects(env, db, (*env)->FindClass(env, el), v) : NULL;
	free(v);
	return r;
}

/* value=@kind:key,... (objects of class el) or texts separated by '|' give an ArrayList. */
static jobject ret_list(JNIEnv *env, rec_db *db, const char *el, const char *kind, const char *key)
{
	char *v = rec_value_of(db, kind, key), *p, *bar;
	jclass al = (*env)->FindClass(env, "java/util/ArrayList");
	jmethodID add = (*env)->GetMethodID(env, al, "add", "(Ljava/lang/Object;)Z");
	jobject list;
	int i, n;

	if (v == NULL)
		return NULL;
	list = (*env)->NewObject(env, al, (*env)->GetMethodID(env, al, "<init>", "()V"));
	if (v[0] == '@') {
		jobjectArray a = rec_objects(env, db, (*env)->FindClass(env, el), v);
		n = a ? (*env)->GetArrayLength(env, a) : 0;
		for (i = 0; i < n; i++)
			(*env)->CallBooleanMethod(env, list, add, (*env)->GetObjectArrayElement(env, a, i));
	} else
		for (p = v; p; p = bar ? bar + 1 : NULL) {
			bar = strchr(p, '|');
			if (bar)
				*bar = 0;
			(*env)->CallBooleanMethod(env, list, add, rec_jstring(env, p));
		}
	free(v);
	return list;
}

#define DBL(h) ((rec_db *) (intptr_t) (h))


/* Package table of the engines that hand out int handles (knowledge, knowledgemedia): a package
 * file holds a record "package 0" whose fields name it: subject (what the callers open it by)
 * and stage (the learning stage). */
#define REC_SLOTS 16
static rec_db *rec_slots[REC_SLOTS];
static char *rec_slot_path[REC_SLOTS];

static rec_db *slot(int h)
{
	return h >= 0 && h < REC_SLOTS ? rec_slots[h] : NULL;
}

/* A native of an int-handle engine that returns the record of `kind` keyed by its one int (or
 * String) argument, built as class cls. The stand-in defines F(name) as its JNI prefix. */
#define RECORD_BY_INT(name, cls, kind) \
JNIEXPORT jobject JNICALL F(name)(JNIEnv *env, jclass c, jint handle, jint key) \
{ \
	char k[KEY_SIZE] = ""; \
	key_int(k, key); \
	return rec_newc(env, slot(handle), cls, kind, k); \
}
#define RECORD_BY_STR(name, cls, kind) \
JNIEXPORT jobject JNICALL F(name)(JNIEnv *env, jclass c, jint handle, jstring key) \
{ \
	char k[KEY_SIZE] = ""; \
	key_str(env, k, key); \
	return rec_newc(env, slot(handle), cls, kind, k); \
}
/* The same for an engine whose jlong handle is its rec_db (DBL); prefix names its JNI prefix macro. */
#define RECORD_BY_ADDR(prefix, name, cls, kind) \
JNIEXPORT jobject JNICALL prefix(name)(JNIEnv *env, jclass c, jlong handle, jint key) \
{ \
	char k[KEY_SIZE] = ""; \
	key_int(k, key); \
	return rec_newc(env, DBL(handle), cls, kind, k); \
}

/* Opens the package at path (once), giving its handle, or -1 when it holds no package record. */
static int slot_open(JNIEnv *env, jstring path)
{
	const char *p;
	int i, free_slot = -1;
	rec_db *db;

	if (path == NULL)
		return -1;
	p = (*env)->GetStringUTFChars(env, path, NULL);
	for (i = 0; i < REC_SLOTS; i++) {
		if (rec_slots[i] && strcmp(rec_slot_path[i], p) == 0)
			break;
		if (!rec_slots[i] && free_slot < 0)
			free_slot = i;
	}
	if (i == REC_SLOTS) {
		i = -1;
		db = rec_load(p);
		if (db && free_slot >= 0 && rec_findi(db, "package", 0)) {
			i = free_slot;
			rec_slots[i] = db;
			rec_slot_path[i] = strdup(p);
		} else
			rec_free(db);
	}
	(*env)->ReleaseStringUTFChars(env, path, p);
	return i;
}

static int field_is(rec_db *db, const char *name, JNIEnv *env, jstring want)
{
	char *v = rec_value(rec_findi(db, "package", 0), name);
	const char *w = want ? (*env)->GetStringUTFChars(env, want, NULL) : NULL;
	int r = v && w && rec_unescape(v) >= 0 && strcmp(v, w) == 0;
	if (w)
		(*env)->ReleaseStringUTFChars(env, want, w);
	free(v);
	return r;
}

/* The handle of the open package of the given subject, or -1. */
static int slot_by_subject(JNIEnv *env, jstring subject)
{
	int i;
	for (i = 0; i < REC_SLOTS; i++)
		if (rec_slots[i] && field_is(rec_slots[i], "subject", env, subject))
			return i;
	return -1;
}

static void slot_close(int h)
{
	if (slot(h)) {
		rec_free(rec_slots[h]);
		free(rec_slot_path[h]);
		rec_slots[h] = NULL;
	}
}

/* True when the file at path is a package of this subject and stage. */
static jboolean slot_valid(JNIEnv *env, jstring path, jstring subject, jstring stage)
{
	rec_db *db = rec_load_j(env, path);
	jboolean r = db && rec_findi(db, "package", 0) && field_is(db, "subject", env, subject)
			&& field_is(db, "stage", env, stage);
	rec_free(db);
	return r;
}
