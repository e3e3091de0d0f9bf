/*
 * Stand-in for the device's JniLearningPinyin library (com.dortevio.learning.pinyin.
 * JniLearningPinyin): the pinyin course library. It reads a text file of records (see linerecords.h),
 * text in GBK. The device's files start with a 64-byte header that every address counts in, so here
 * address A is line A - 64; the numbers written in the file are line numbers and offsets in lines.
 *   line 0           dataFlag  version  catalogue  pinyinIndex  pinyinMain  contentInfo
 *                    textContent  frame  tips  gameCatalogue  game  other   (section lines, -1: none)
 *   version          names  catalogues    (lists: offsets from version of name lines, offsets from
 *                    catalogue of each version's catalogue index)
 *   catalogue + c    the areas' offsets from that index line;  its line + a: name  pinyinIds
 *   pinyinIndex, tips, gameCatalogue, game   lists of offsets from their section
 *   pinyinMain + p   pinyin  version  sound  formula  example  soundFeature  writingRegulate  tone
 *                    exercise  sounds       (formula .. exercise: offsets from contentInfo)
 *   contentInfo + c  a content: its items' offsets from contentInfo; an item: flagMedia  text
 *                    sounds  medias  medias2  (text: offset from textContent; medias: from other);
 *                    an exercise: questions separated by ';', each "flag content sound picture"
 *   textContent + t  the text;  frame + f: width  height  addresses
 *   tips + t         name  flagMedia  media  picture
 *   gameCatalogue + g   name  startId  count
 *   game + g         syllable  pinDu  word  phrases  syllableSounds  pinDuSounds  phraseSounds
 *                    hintSounds
 *   other + o        flag  name  data
 */
#include "linerecords.h"

#define PKG "com/dortevio/learning/pinyin/"
#define FN(name) Java_com_dortevio_learning_pinyin_JniLearningPinyin_##name
#define R(h) ((Records *) (intptr_t) (h))
#define HEAD 64

JNIEXPORT jlong JNICALL FN(native_1create)(JNIEnv *env, jclass cls, jstring path)
{
	return (jlong) (intptr_t) open_jstring(env, path, 0);
}

JNIEXPORT void JNICALL FN(native_1finalizer)(JNIEnv *env, jclass cls, jlong h)
{
	rec_close(R(h));
}

JNIEXPORT jobject JNICALL FN(native_1getFileHead)(JNIEnv *env, jclass cls, jlong h)
{
	static const int at[] = { 131, 134, 137, 152, 156, 160, 164, 168, 176, 180, 184 };
	static const int width[] = { 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4 };
	unsigned char head[188];
	const char *p;
	jobject o;
	int len, i, j;

	p = rec_field(R(h), 0, 0, &len);
	if (p == NULL)
		return NULL;
	memset(head, 0, sizeof(head));
	memcpy(head, p, len < 130 ? len : 130);
	for (i = 0; i < 11; i++) {
		unsigned int v = (unsigned int) rec_int(R(h), 0, 1 + i, -1);
		for (j = 0; j < width[i]; j++)
			head[at[i] + j] = (unsigned char) (v >> (8 * j));
	}
	o = new_obj(env, PKG "FileHead");
	set_obj(env, o, "bHead", "[B", new_bytes(env, (const char *) head, sizeof(head)));
	return o;
}

static int line(int addr)
{
	return addr - HEAD;
}

static jobject lib_index(JNIEnv *env, Records *r, int addr)
{
	jobject o;
	int n;
	jint *v;

	if (!rec_has(r, line(addr)))
		return NULL;
	o = new_obj(env, PKG "LibIndex");
	v = rec_list(r, line(addr), 0, &n);
	set_int(env, o, "count", n);
	set_obj(env, o, "addr", "[I", new_ints(env, v, n));
	free(v);
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLibIndexByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr, jint countSize)
{
	return lib_index(env, R(h), addr);
}

JNIEXPORT jobject JNICALL FN(native_1getLibVersionByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	int n;

	if (!rec_has(R(h), line(addr)))
		return NULL;
	o = new_obj(env, PKG "LibVersion");
	set_list(env, o, "addrName", R(h), line(addr), 0);
	set_list(env, o, "addrLibPinyinCatalogue", R(h), line(addr), 1);
	free(rec_list(R(h), line(addr), 0, &n));
	set_short(env, o, "count", n);
	return o;
}

JNIEXPORT jbyteArray JNICALL FN(native_1getVersionNameByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return rec_bytes(env, R(h), line(addr));
}

JNIEXPORT jbyteArray JNICALL FN(native_1getTextContentByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return rec_bytes(env, R(h), line(addr));
}

JNIEXPORT jobject JNICALL FN(native_1getAreaCatalogueByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	int n, l = line(addr);

	if (!rec_has(R(h), l))
		return NULL;
	o = new_obj(env, PKG "AreaCatalogue");
	set_int(env, o, "len", R(h)->len[l]);
	set_text(env, o, "pinyinCatalogue", R(h), l, 0);
	set_list(env, o, "arrayID", R(h), l, 1);
	free(rec_list(R(h), l, 1, &n));
	set_int(env, o, "count", n);
	return o;
}

/* Sets flagSound<name> (1 when the list has entries), countSound<name> and addrSounds<name> from a
 * list field. */
static void set_sounds(JNIEnv *env, jobject o, const char *name, Records *r, int l, int k)
{
	char f[64], c[64], a[64];
	int n;
	jint *v = rec_list(r, l, k, &n);

	snprintf(f, sizeof(f), "flagSound%s", name);
	snprintf(c, sizeof(c), "countSound%s", name);
	snprintf(a, sizeof(a), "addrSounds%s", name);
	set_byte(env, o, f, n > 0);
	set_int(env, o, c, n);
	set_obj(env, o, a, "[I", new_ints(env, v, n));
	free(v);
}

JNIEXPORT jobject JNICALL FN(native_1getLibPinyinMainByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	static const char *names[] = { "addrSoundPinyin", "addrFormula", "addrExample",
		"addrSoundFeature", "addrSoundWritingRegulate", "addrTone", "addrExercise" };
	jobject o;
	int l = line(addr), i;

	if (!rec_has(R(h), l))
		return NULL;
	o = new_obj(env, PKG "LibPinyinMain");
	set_int(env, o, "len", R(h)->len[l]);
	set_text(env, o, "bPinyin", R(h), l, 0);
	set_text(env, o, "bVersion", R(h), l, 1);
	for (i = 0; i < 7; i++)
		set_int(env, o, names[i], rec_int(R(h), l, 2 + i, -1));
	set_sounds(env, o, "", R(h), l, 9);
	return o;
}

static jobject content_item(JNIEnv *env, Records *r, int l)
{
	jobject o;
	int n;
	jint *v;

	if (!rec_has(r, l))
		return NULL;
	o = new_obj(env, PKG "LibContentItem");
	set_int(env, o, "len", r->len[l]);
	set_byte(env, o, "flagMedia", rec_int(r, l, 0, 0));
	set_int(env, o, "addrText", rec_int(r, l, 1, -1));
	set_sounds(env, o, "", r, l, 2);
	v = rec_list(r, l, 3, &n);
	set_byte(env, o, "flagAddrMedia", n > 0);
	set_int(env, o, "countMedia", n);
	set_obj(env, o, "addrMedias", "[I", new_ints(env, v, n));
	free(v);
	set_list(env, o, "addrMedia2s", r, l, 4);
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLibContentItemByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return content_item(env, R(h), line(addr));
}

/* The content items whose offsets from base the record's list field 0 holds. */
static jobjectArray items(JNIEnv *env, Records *r, int l, int base, int *count)
{
	jclass c = (*env)->FindClass(env, PKG "LibContentItem");
	jint *v = rec_list(r, l, 0, count);
	jobjectArray a = (*env)->NewObjectArray(env, *count, c, NULL);
	int i;

	for (i = 0; i < *count; i++) {
		jobject item = content_item(env, r, base + v[i]);
		(*env)->SetObjectArrayElement(env, a, i, item);
		if (item != NULL)
			(*env)->DeleteLocalRef(env, item);
	}
	free(v);
	(*env)->DeleteLocalRef(env, c);
	return a;
}

JNIEXPORT jobject JNICALL FN(native_1getLibContentByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	int l = line(addr), n;
	jobjectArray a;

	if (!rec_has(R(h), l))
		return NULL;
	o = new_obj(env, PKG "LibContent");
	set_int(env, o, "len", R(h)->len[l]);
	/* item offsets count from the content-info section, whose line is in the head */
	a = items(env, R(h), l, rec_int(R(h), 0, 5, 0), &n);
	set_int(env, o, "count", n);
	set_obj(env, o, "contentItem", "[L" PKG "LibContentItem;", a);
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLibExerciseByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	jclass c;
	jobjectArray a;
	const char *p;
	int l = line(addr), len, n, i;

	if (!rec_has(R(h), l))
		return NULL;
	o = new_obj(env, PKG "LibExercise");
	set_int(env, o, "len", R(h)->len[l]);
	p = rec_field(R(h), l, 0, &len);
	for (n = len > 0 ? 1 : 0, i = 0; i < len; i++)
		if (p[i] == ';')
			n++;
	c = (*env)->FindClass(env, PKG "Question");
	a = (*env)->NewObjectArray(env, n, c, NULL);
	for (i = 0; i < n; i++) {
		const char *semi = memchr(p, ';', len);
		int q = semi != NULL ? (int) (semi - p) : len;
		jint v[4] = { 0, -1, -1, -1 };
		jobject question = new_obj(env, PKG "Question");
		parse_ints(p, q, v, 4);
		set_byte(env, question, "flag", v[0]);
		set_int(env, question, "addrContent", v[1]);
		set_int(env, question, "addrSound", v[2]);
		set_int(env, question, "addrPic", v[3]);
		(*env)->SetObjectArrayElement(env, a, i, question);
		(*env)->DeleteLocalRef(env, question);
		p += q + 1;
		len -= q + 1;
	}
	set_int(env, o, "count", n);
	set_obj(env, o, "questions", "[L" PKG "Question;", a);
	(*env)->DeleteLocalRef(env, c);
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLibFrameByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	int l = line(addr), n;

	if (!rec_has(R(h), l))
		return NULL;
	o = new_obj(env, PKG "LibFrame");
	set_int(env, o, "width", rec_int(R(h), l, 0, 0));
	set_int(env, o, "height", rec_int(R(h), l, 1, 0));
	set_list(env, o, "addr", R(h), l, 2);
	free(rec_list(R(h), l, 2, &n));
	set_int(env, o, "count", n);
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLibOtherByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr, jboolean hasID)
{
	jobject o;
	int l = line(addr), len;

	if (!rec_has(R(h), l))
		return NULL;
	o = new_obj(env, PKG "LibOther");
	set_short(env, o, "flag", rec_int(R(h), l, 0, 0));
	set_text(env, o, "bName", R(h), l, 1);
	if (rec_field(R(h), l, 1, &len) != NULL)
		set_int(env, o, "len", len);
	set_int(env, o, "offset", addr);
	if (rec_field(R(h), l, 2, &len) != NULL)
		set_int(env, o, "size", len);
	set_text(env, o, "data", R(h), l, 2);
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLibTipsByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	int l = line(addr);

	if (!rec_has(R(h), l))
		return NULL;
	o = new_obj(env, PKG "LibTips");
	set_int(env, o, "len", R(h)->len[l]);
	set_text(env, o, "name", R(h), l, 0);
	set_byte(env, o, "flagMedia", rec_int(R(h), l, 1, 0));
	set_int(env, o, "addrMedia", rec_int(R(h), l, 2, -1));
	set_int(env, o, "addrPic", rec_int(R(h), l, 3, -1));
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getGameCatalogueByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	int l = line(addr);

	if (!rec_has(R(h), l))
		return NULL;
	o = new_obj(env, PKG "GameCatalogue");
	set_int(env, o, "mLength", R(h)->len[l]);
	set_text(env, o, "mpGameCatalogue", R(h), l, 0);
	set_int(env, o, "mStartId", rec_int(R(h), l, 1, 0));
	set_int(env, o, "mCount", rec_int(R(h), l, 2, 0));
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getPinyinGameContentByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	int l = line(addr);

	if (!rec_has(R(h), l))
		return NULL;
	o = new_obj(env, PKG "PinyinGameContent");
	set_int(env, o, "len", R(h)->len[l]);
	set_text(env, o, "syllable", R(h), l, 0);
	set_text(env, o, "pinDu", R(h), l, 1);
	set_text(env, o, "representWord", R(h), l, 2);
	set_text(env, o, "phrases", R(h), l, 3);
	set_sounds(env, o, "Syllable", R(h), l, 4);
	set_sounds(env, o, "PinDu", R(h), l, 5);
	set_sounds(env, o, "Phrases", R(h), l, 6);
	set_sounds(env, o, "Hint", R(h), l, 7);
	return o;
}
