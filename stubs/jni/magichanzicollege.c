/*
 * Stand-in for the device's magichanzicollege library (com.dortevio.magichanzicollege.engine.
 * HanZiEngine): the character dictionary package of the magic hanzi college. It reads a text file
 * of records (see linerecords.h), in UTF-8:
 *   line 0    MAGICHANZI
 *   H  hanzi  pinyin  splitPinyin  structure  radical  strokes  explain  phrases  synonyms
 *      antonyms  terms               (a character; terms: its related terms, separated by ',')
 *   T  term  pinyin                  (a term)
 */
#include "linerecords.h"

#define PKG "com/dortevio/magichanzicollege/engine/"
#define FN(name) Java_com_dortevio_magichanzicollege_engine_HanZiEngine_##name

static Records *engine;

static int is_package(Records *r)
{
	return rec_flag(r, "MAGICHANZI");
}

JNIEXPORT jboolean JNICALL FN(initHanZiEngine)(JNIEnv *env, jclass cls, jstring path)
{
	Records *r = open_jstring(env, path, 0);

	if (!is_package(r)) {
		rec_close(r);
		return JNI_FALSE;
	}
	rec_close(engine);
	engine = r;
	return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(destoryHanZiEngine)(JNIEnv *env, jclass cls)
{
	rec_close(engine);
	engine = NULL;
}

JNIEXPORT jboolean JNICALL FN(isValidPackage)(JNIEnv *env, jclass cls, jstring path)
{
	Records *r = open_jstring(env, path, 0);
	int valid = is_package(r);
	rec_close(r);
	return valid ? JNI_TRUE : JNI_FALSE;
}

/* First record from `from` on of the kind tag ("H" or "T") whose fields 1..n joined equal key. */
static int find(JNIEnv *env, int from, const char *tag, int n, jstring key)
{
	int line = from, len = 0;

	while ((line = rec_find_joined(env, engine, line, 1, n, key)) >= 0) {
		const char *p = rec_field(engine, line, 0, &len);
		if (p != NULL && len == 1 && *p == *tag)
			return line;
		line++;
	}
	return -1;
}

static jobject terms(JNIEnv *env, int line)
{
	jobject o = new_obj(env, PKG "HanZiEngine$TermsAttribute");
	set_string(env, o, "strTerms", engine, line, 1);
	set_string(env, o, "strTerms_PinYin", engine, line, 2);
	return o;
}

static jobject hanzi(JNIEnv *env, int line)
{
	static const char *names[] = { "strHanZi", "strHanZi_PinYin", "strHanZi_SplitPinYin",
		"strHanZi_Struct", "strHanZi_Bushou", "strHanZi_Bihua", "strHanZi_Explain",
		"strHanZi_Phrase", "strHanZi_Synonymy", "strHanZi_Antonymy" };
	jobject o, found[64];
	jobjectArray related;
	jclass termsCls;
	int i, n = 0, len;
	const char *p;

	if (line < 0)
		return NULL;
	o = new_obj(env, PKG "HanZiEngine$HanZiAttribute");
	for (i = 0; i < 10; i++)
		set_string(env, o, names[i], engine, line, 1 + i);
	p = rec_field(engine, line, 11, &len);
	while (p != NULL && len > 0 && n < 64) {
		const char *comma = memchr(p, ',', len);
		int l = comma != NULL ? (int) (comma - p) : len;
		char *name = malloc(l + 1);
		jstring key;
		int t;
		memcpy(name, p, l);
		name[l] = 0;
		key = (*env)->NewStringUTF(env, name);
		t = find(env, 1, "T", 1, key);
		if (t >= 0)
			found[n++] = terms(env, t);
		(*env)->DeleteLocalRef(env, key);
		free(name);
		p += l + 1;
		len -= l + 1;
	}
	termsCls = (*env)->FindClass(env, PKG "HanZiEngine$TermsAttribute");
	related = (*env)->NewObjectArray(env, n, termsCls, NULL);
	for (i = 0; i < n; i++) {
		(*env)->SetObjectArrayElement(env, related, i, found[i]);
		(*env)->DeleteLocalRef(env, found[i]);
	}
	set_obj(env, o, "hanzi_RelateTerms", "[L" PKG "HanZiEngine$TermsAttribute;", related);
	(*env)->DeleteLocalRef(env, termsCls);
	return o;
}

JNIEXPORT jobject JNICALL FN(searchHanZi)(JNIEnv *env, jclass cls, jstring key)
{
	return hanzi(env, find(env, 1, "H", 1, key));
}

JNIEXPORT jobject JNICALL FN(searchHanZiPinYin)(JNIEnv *env, jclass cls, jstring key)
{
	return hanzi(env, find(env, 1, "H", 2, key));
}

JNIEXPORT jobject JNICALL FN(searchTerms)(JNIEnv *env, jclass cls, jstring key)
{
	int line = find(env, 1, "T", 1, key);
	return line >= 0 ? terms(env, line) : NULL;
}

JNIEXPORT jobject JNICALL FN(searchPolyphone)(JNIEnv *env, jclass cls, jstring key)
{
	jclass listCls = (*env)->FindClass(env, "java/util/ArrayList");
	jobject list = (*env)->NewObject(env, listCls, (*env)->GetMethodID(env, listCls, "<init>", "()V"));
	jmethodID add = (*env)->GetMethodID(env, listCls, "add", "(Ljava/lang/Object;)Z");
	int line = 1;

	while ((line = find(env, line, "H", 1, key)) >= 0) {
		jobject o = hanzi(env, line++);
		(*env)->CallBooleanMethod(env, list, add, o);
		(*env)->DeleteLocalRef(env, o);
	}
	(*env)->DeleteLocalRef(env, listCls);
	return list;
}
