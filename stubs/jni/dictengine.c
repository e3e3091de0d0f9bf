/*
 * Stand-in for the device's dictionary engine (com.dortevio.DictEngine.DictEngine's natives). A
 * dictionary's data file, the path that DictEngineInit is given, is a plain UTF-8 text file read by
 * textdata.h, one entry a line:
 *   word  phonetic  explanation(HTML)  sound-file...      a head word; words are numbered from 0
 *   ~form  word  explanation(HTML)  knowledge             a changed form of a head word (e.g.
 *                                                         "~went go ..."); numbered from 0 apart
 * Sound files lie beside the data file. Search keys arrive as GB2312 bytes. Each dictionary id
 * holds at most one open file; the last one opened, or the one DictMainEngineChange picks, is the
 * main engine that the lookups use (GetWordInfoByWord and GetWordInfoByIndex name their dictionary).
 * DictGetDictIDByFile(code, file) gives code when dictionary code is open on that data file (its
 * path, or its name in its folder), else -1.
 */
#include <jni.h>
#include <iconv.h>
#include <strings.h>
#include "textdata.h"

#define F(name) Java_com_dortevio_DictEngine_DictEngine_##name
#define MAX_DICT 256

typedef struct {
	table_t *t;
	char *path;  /* the data file */
	int nwords, nforms;
	int *word;   /* line of each head word */
	int *form;   /* line of each changed form */
} dict_t;

static dict_t *dicts[MAX_DICT];
static int mainId = -1;
static int exapMode = 3, fontType = 24, dispImage = 1;

static void dict_free(int id)
{
	if (id < 0 || id >= MAX_DICT || dicts[id] == NULL)
		return;
	table_free(dicts[id]->t);
	free(dicts[id]->path);
	free(dicts[id]->word);
	free(dicts[id]->form);
	free(dicts[id]);
	dicts[id] = NULL;
	if (mainId == id)
		mainId = -1;
}

static char *bytes_dup(JNIEnv *env, jbyteArray a)
{
	int len;
	char *s;

	if (a == NULL)
		return NULL;
	len = (*env)->GetArrayLength(env, a);
	s = malloc(len + 1);
	(*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *)s);
	s[len] = 0;
	return s;
}

JNIEXPORT jboolean JNICALL F(DictEngineInit)(JNIEnv *env, jclass cls, jint id, jbyteArray file, jbyteArray spd)
{
	char *path = bytes_dup(env, file);
	table_t *t;
	dict_t *d;
	int i;

	if (id < 0 || id >= MAX_DICT || (t = table_load(path)) == NULL) {
		free(path);
		return JNI_FALSE;
	}
	dict_free(id);
	d = calloc(1, sizeof(dict_t));
	d->t = t;
	d->path = path;
	d->word = calloc(t->nlines + 1, sizeof(int));
	d->form = calloc(t->nlines + 1, sizeof(int));
	for (i = 0; i < t->nlines; i++) {
		if (t->fields[i][0][0] == '~')
			d->form[d->nforms++] = i;
		else
			d->word[d->nwords++] = i;
	}
	dicts[id] = d;
	mainId = id;
	return JNI_TRUE;
}

JNIEXPORT void JNICALL F(DictAllEngineDestroy)(JNIEnv *env, jclass cls)
{
	int i;

	for (i = 0; i < MAX_DICT; i++)
		dict_free(i);
}

/* bAll also closes every other dictionary. */
JNIEXPORT void JNICALL F(DictEngineDestroy)(JNIEnv *env, jclass cls, jint id, jboolean bAll)
{
	if (bAll)
		F(DictAllEngineDestroy)(env, cls);
	else
		dict_free(id);
}

JNIEXPORT jboolean JNICALL F(DictMainEngineChange)(JNIEnv *env, jclass cls, jint id)
{
	if (id < 0 || id >= MAX_DICT || dicts[id] == NULL)
		return JNI_FALSE;
	mainId = id;
	return JNI_TRUE;
}

JNIEXPORT jint JNICALL F(DictGetMainEngine)(JNIEnv *env, jclass cls)
{
	return mainId;
}

static dict_t *main_dict(void)
{
	return mainId < 0 ? NULL : dicts[mainId];
}

static dict_t *dict_of(jint id)
{
	return (id < 0 || id >= MAX_DICT) ? NULL : dicts[id];
}

/* A search key's GB2312 bytes as UTF-8 in utf; 0 for a null key. */
static int key_utf(JNIEnv *env, jbyteArray key, char *utf, size_t size)
{
	char *gb = bytes_dup(env, key), *in = gb, *out = utf;
	size_t inLeft, outLeft = size - 1;
	iconv_t cv;

	if (gb == NULL)
		return 0;
	inLeft = strlen(gb);
	cv = iconv_open("UTF-8", "GBK");
	iconv(cv, &in, &inLeft, &out, &outLeft);
	iconv_close(cv);
	*out = 0;
	free(gb);
	return 1;
}

/* The head word of d that is text (in any case), -1 when d lacks it. */
static int word_of(dict_t *d, const char *text)
{
	int i;

	for (i = 0; d != NULL && i < d->nwords; i++) {
		if (strcasecmp(field(d->t, d->word[i], 0), text) == 0)
			return i;
	}
	return -1;
}

/* {0, word} for a head word, {2, form} for a changed form, else {1, the first word after the key}. */
JNIEXPORT jintArray JNICALL F(DictSearchWordIndexForMovement)(JNIEnv *env, jclass cls, jbyteArray key)
{
	dict_t *d = main_dict();
	char utf[1024];
	jint result[2] = { 1, -1 };
	jintArray a;
	int i;

	if (d == NULL || !key_utf(env, key, utf, sizeof(utf)))
		return NULL;
	for (i = 0; i < d->nwords; i++) {
		int cmp = strcasecmp(field(d->t, d->word[i], 0), utf);
		if (cmp == 0) {
			result[0] = 0;
			result[1] = i;
			break;
		}
		if (cmp > 0 && result[1] == -1)
			result[1] = i;
	}
	for (i = 0; result[0] != 0 && i < d->nforms; i++) {
		if (strcasecmp(field(d->t, d->form[i], 0) + 1, utf) == 0) {
			result[0] = 2;
			result[1] = i;
		}
	}
	a = (*env)->NewIntArray(env, 2);
	(*env)->SetIntArrayRegion(env, a, 0, 2, result);
	return a;
}

static int word_line(jint index)
{
	dict_t *d = main_dict();
	return (d == NULL || index < 0 || index >= d->nwords) ? -1 : d->word[index];
}

static int form_line(jint index)
{
	dict_t *d = main_dict();
	return (d == NULL || index < 0 || index >= d->nforms) ? -1 : d->form[index];
}

JNIEXPORT jstring JNICALL F(DictGetWordByIndex)(JNIEnv *env, jclass cls, jint index)
{
	int line = word_line(index);
	return line < 0 ? NULL : (*env)->NewStringUTF(env, field(main_dict()->t, line, 0));
}

static jobjectArray strings(JNIEnv *env, table_t *t, int line, int first, int n)
{
	jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	int i;

	for (i = 0; i < n; i++)
		(*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, field(t, line, first + i)));
	return a;
}

/* {head word, phonetic, explanation} */
JNIEXPORT jobjectArray JNICALL F(DictGetExplainByIndex)(JNIEnv *env, jclass cls, jint index)
{
	int line = word_line(index);
	return line < 0 ? NULL : strings(env, main_dict()->t, line, 0, 3);
}

/* {head word, phonetic, explanation} of word index of dictionary id */
JNIEXPORT jobjectArray JNICALL F(GetWordInfoByIndex)(JNIEnv *env, jclass cls, jint id, jint index)
{
	dict_t *d = dict_of(id);
	return (d == NULL || index < 0 || index >= d->nwords) ? NULL : strings(env, d->t, d->word[index], 0, 3);
}

JNIEXPORT jobjectArray JNICALL F(GetWordInfoByWord)(JNIEnv *env, jclass cls, jint id, jbyteArray word)
{
	char utf[1024];
	return key_utf(env, word, utf, sizeof(utf)) ? F(GetWordInfoByIndex)(env, cls, id, word_of(dict_of(id), utf)) : NULL;
}

/* {explanation, knowledge} of a changed form */
JNIEXPORT jobjectArray JNICALL F(DictGetDeformatInfoByIndex)(JNIEnv *env, jclass cls, jint index)
{
	int line = form_line(index);
	return line < 0 ? NULL : strings(env, main_dict()->t, line, 2, 2);
}

/* The head word that a changed form comes from, -1 when the dictionary lacks it. */
JNIEXPORT jint JNICALL F(DictDeformatIDToQueryID)(JNIEnv *env, jclass cls, jint index)
{
	dict_t *d = main_dict();
	int line = form_line(index), i;

	for (i = 0; line >= 0 && i < d->nwords; i++) {
		if (strcasecmp(field(d->t, d->word[i], 0), field(d->t, line, 1)) == 0)
			return i;
	}
	return -1;
}

/* The data file lists the words in their order, so order and position agree. */
JNIEXPORT jint JNICALL F(DictOrderID2MainID)(JNIEnv *env, jclass cls, jint order)
{
	return word_line(order) < 0 ? -1 : order;
}

JNIEXPORT jint JNICALL F(DictGetSoundCount)(JNIEnv *env, jclass cls, jint index)
{
	int line = word_line(index);
	return line < 0 ? 0 : (main_dict()->t->nfields[line] > 3 ? main_dict()->t->nfields[line] - 3 : 0);
}

/* {length, bytes} of the word's sound number nPos (from 1). */
JNIEXPORT jobjectArray JNICALL F(DictGetSoundInfo__II)(JNIEnv *env, jclass cls, jint nPos, jint index)
{
	int line = word_line(index);
	unsigned char *data;
	long len = 0;
	jobjectArray a;
	jbyteArray bytes;
	jclass integer;

	if (line < 0 || nPos < 1)
		return NULL;
	data = media(main_dict()->t, field(main_dict()->t, line, 2 + nPos), &len);
	if (data == NULL)
		return NULL;
	bytes = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, bytes, 0, len, (jbyte *)data);
	free(data);
	integer = (*env)->FindClass(env, "java/lang/Integer");
	a = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
	(*env)->SetObjectArrayElement(env, a, 0, (*env)->NewObject(env, integer,
			(*env)->GetMethodID(env, integer, "<init>", "(I)V"), (jint)len));
	(*env)->SetObjectArrayElement(env, a, 1, bytes);
	return a;
}

/* {length, bytes} of the first sound of the main dictionary's head word that the String info names. */
JNIEXPORT jobjectArray JNICALL F(DictGetSoundInfo__Ljava_lang_Object_2)(JNIEnv *env, jclass cls, jobject info)
{
	const char *text;
	int index;

	if (info == NULL)
		return NULL;
	text = (*env)->GetStringUTFChars(env, (jstring)info, NULL);
	index = word_of(main_dict(), text);
	(*env)->ReleaseStringUTFChars(env, (jstring)info, text);
	return F(DictGetSoundInfo__II)(env, cls, 1, index);
}

JNIEXPORT jint JNICALL F(DictGetDictIDByFile)(JNIEnv *env, jclass cls, jint code, jbyteArray file)
{
	dict_t *d = dict_of(code);
	char *name = bytes_dup(env, file);
	int open = d != NULL && name != NULL
			&& (strcmp(d->path, name) == 0 || strcmp(d->path + strlen(d->t->dir), name) == 0);

	free(name);
	return open ? code : -1;
}

/* The display settings: each setter returns the value it replaces. */
#define SETTING(set, var) \
	JNIEXPORT jint JNICALL F(set)(JNIEnv *env, jclass cls, jint v) { jint old = var; var = v; return old; }
SETTING(DictSetExapMode, exapMode)
SETTING(DictSetFontType, fontType)
SETTING(DictSetDispImage, dispImage)
