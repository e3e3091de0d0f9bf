/*
 * Stand-in for the device's zrpdengine library (com.dortevio.magichanzicollege.engine.ZrpdEngine):
 * an English word package. It reads a text file of records (see linerecords.h), in UTF-8:
 *   line 0      ZRPD  packageName
 *   line 1 + i  word  property  phonetic  paraphrase  splits
 *               (splits: the word's parts separated by ';', each "part:example,example")
 */
#include "linerecords.h"

#define PKG "com/dortevio/magichanzicollege/engine/ZrpdEngine$"
#define FN(name) Java_com_dortevio_magichanzicollege_engine_ZrpdEngine_##name

static Records *engine;
static int order;

static Records *open_package(JNIEnv *env, jstring path)
{
	Records *r = open_jstring(env, path, 0);

	if (r != NULL && !rec_flag(r, "ZRPD")) {
		rec_close(r);
		r = NULL;
	}
	return r;
}

JNIEXPORT jboolean JNICALL FN(initHanZiEngine)(JNIEnv *env, jclass cls, jstring path)
{
	Records *r = open_package(env, path);

	if (r == NULL)
		return JNI_FALSE;
	rec_close(engine);
	engine = r;
	order = 0;
	return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(destoryHanZiEngine)(JNIEnv *env, jclass cls)
{
	rec_close(engine);
	engine = NULL;
}

JNIEXPORT jboolean JNICALL FN(isValidPackage)(JNIEnv *env, jclass cls, jstring path)
{
	Records *r = open_package(env, path);
	rec_close(r);
	return r != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL FN(getPackageInnerName)(JNIEnv *env, jclass cls, jstring path)
{
	Records *r = open_package(env, path);
	jstring name = rec_string(env, r, 0, 1);
	rec_close(r);
	return name;
}

JNIEXPORT jint JNICALL FN(getWordsCount)(JNIEnv *env, jclass cls)
{
	return engine != NULL ? engine->count - 1 : 0;
}

static jobjectArray array(JNIEnv *env, const char *cls, int n)
{
	jclass c = (*env)->FindClass(env, cls);
	jobjectArray a = (*env)->NewObjectArray(env, n, c, NULL);
	(*env)->DeleteLocalRef(env, c);
	return a;
}

static int count(const char *p, int len, char sep)
{
	int n = len > 0 ? 1 : 0, i;
	for (i = 0; i < len; i++)
		if (p[i] == sep)
			n++;
	return n;
}

static jstring string(JNIEnv *env, const char *p, int len)
{
	char *s = malloc(len + 1);
	jstring str;
	memcpy(s, p, len);
	s[len] = 0;
	str = (*env)->NewStringUTF(env, s);
	free(s);
	return str;
}

static jobject word(JNIEnv *env, int line)
{
	jobject o;
	jobjectArray parts;
	const char *p;
	int len, n, i;

	if (line < 1 || !rec_has(engine, line))
		return NULL;
	o = new_obj(env, PKG "WordInfo");
	set_string(env, o, "strWord", engine, line, 0);
	set_string(env, o, "wordProperty", engine, line, 1);
	set_string(env, o, "wordPhonetic", engine, line, 2);
	set_string(env, o, "wordParaphrase", engine, line, 3);
	p = rec_field(engine, line, 4, &len);
	if (p == NULL || (len == 1 && *p == '-'))
		len = 0;
	n = count(p, len, ';');
	parts = array(env, PKG "SplitPartInfo", n);
	for (i = 0; i < n; i++) {
		const char *semi = memchr(p, ';', len);
		int l = semi != NULL ? (int) (semi - p) : len, k, e;
		const char *colon = memchr(p, ':', l);
		int partLen = colon != NULL ? (int) (colon - p) : l;
		const char *ex = colon != NULL ? colon + 1 : p + l;
		int exLen = (int) (p + l - ex);
		int exN = count(ex, exLen, ',');
		jobject part = new_obj(env, PKG "SplitPartInfo");
		jobjectArray examples = array(env, PKG "ExampleWordInfo", exN);
		set_obj(env, part, "strSplit", "Ljava/lang/String;", string(env, p, partLen));
		for (k = 0; k < exN; k++) {
			const char *comma = memchr(ex, ',', exLen);
			jobject example = new_obj(env, PKG "ExampleWordInfo");
			e = comma != NULL ? (int) (comma - ex) : exLen;
			set_obj(env, example, "strExampleWord", "Ljava/lang/String;", string(env, ex, e));
			(*env)->SetObjectArrayElement(env, examples, k, example);
			(*env)->DeleteLocalRef(env, example);
			ex += e + 1;
			exLen -= e + 1;
		}
		set_obj(env, part, "exampleWordList", "[L" PKG "ExampleWordInfo;", examples);
		(*env)->SetObjectArrayElement(env, parts, i, part);
		(*env)->DeleteLocalRef(env, part);
		p += l + 1;
		len -= l + 1;
	}
	set_obj(env, o, "splitPartInfo", "[L" PKG "SplitPartInfo;", parts);
	return o;
}

JNIEXPORT jobject JNICALL FN(getWordData)(JNIEnv *env, jclass cls, jstring name)
{
	return word(env, rec_find_joined(env, engine, 1, 0, 1, name));
}

JNIEXPORT jobject JNICALL FN(getWordDataByIndex)(JNIEnv *env, jclass cls, jint i)
{
	return i >= 0 ? word(env, i + 1) : NULL;
}

JNIEXPORT void JNICALL FN(resetZrpdEngineWordIndex)(JNIEnv *env, jclass cls)
{
	order = 0;
}

JNIEXPORT jobject JNICALL FN(getWordDataByOrder)(JNIEnv *env, jclass cls)
{
	jobject o = word(env, order + 1);
	if (o != NULL)
		order++;
	return o;
}
