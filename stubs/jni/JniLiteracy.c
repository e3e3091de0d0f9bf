/*
 * Stand-in for the device's JniLiteracy library (com.dortevio.literacy.engine.JniLiteracy): the
 * literacy new-word library. It reads a text file of records (see linerecords.h), from the given byte
 * offset on; text in GBK:
 *   line 0               dataFlag  logo  childLibs
 *   logo                 the covers' offsets from logo;  logo + o: offset  size (a cover's bytes
 *                        are the line at that offset, at most size of them)
 *   childLibs            stageInfo  themeInfo  newWordSort  newWordMainIndex  newWordMain
 *                        phraseInfo  phraseIndex  phraseContent  exampleInfo  exampleContent  other
 *   stageInfo            names  themes  newWordStarts  newWordCounts   (lists, one entry a stage;
 *                        names: offsets from stageInfo of name lines; themes: offsets from themeInfo)
 *   themeInfo + t        names  anims  thumbnails  newWordStarts  newWordCounts  (one entry a theme;
 *                        names and anims: offsets from themeInfo of text lines)
 *   newWordSort, newWordMainIndex   lists of offsets from newWordMain (the sort list in word order)
 *   newWordMain + w      word  pinyin  property  explain  sound  thumbnail  phraseInfo  exampleInfo
 *   phraseInfo + p, exampleInfo + e, phraseIndex   lists (LibIndex)
 *   phraseContent + c    phrase  sound;   exampleContent + c: example  explain  sound
 *   other + o            flag  name  data
 */
#include "linerecords.h"

#define PKG "com/dortevio/literacy/engine/"
#define FN(name) Java_com_dortevio_literacy_engine_JniLiteracy_##name
#define R(h) ((Records *) (intptr_t) (h))

JNIEXPORT jlong JNICALL FN(native_1create)(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	return (jlong) (intptr_t) open_jstring(env, path, offset);
}

JNIEXPORT void JNICALL FN(finalizer)(JNIEnv *env, jclass cls, jlong h)
{
	rec_close(R(h));
}

JNIEXPORT jobject JNICALL FN(native_1getHeadByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "Head");
	set_text(env, o, "dataFlag", R(h), addr, 0);
	set_int(env, o, "addrLogo", rec_int(R(h), addr, 1, -1));
	set_int(env, o, "addrChildLib", rec_int(R(h), addr, 2, -1));
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getChildLibsByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	static const char *names[] = { "addrStageInfo", "addrThemeInfo", "addrNewWordSort",
		"addrNewWordMainIndex", "addrNewWordMain", "addrPhraseInfo", "addrPhraseIndex",
		"addrPhraseContent", "addrExampleInfo", "addrExampleContent", "addrOther" };
	jobject o;
	int i;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "ChildLibs");
	set_int(env, o, "count", 11);
	for (i = 0; i < 11; i++)
		set_int(env, o, names[i], rec_int(R(h), addr, i, -1));
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLogoIndexByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	int n;
	jint *v;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "LogoIndex");
	v = rec_list(R(h), addr, 0, &n);
	set_short(env, o, "count", n);
	set_obj(env, o, "addr", "[I", new_ints(env, v, n));
	free(v);
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLogoContentByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "LogoContent");
	set_int(env, o, "offset", rec_int(R(h), addr, 0, -1));
	set_int(env, o, "size", rec_int(R(h), addr, 1, 0));
	return o;
}

JNIEXPORT jbyteArray JNICALL FN(native_1getData)(JNIEnv *env, jclass cls, jlong h, jint addr, jint len)
{
	Records *r = R(h);

	if (!rec_has(r, addr) || len < 0)
		return NULL;
	return new_bytes(env, r->line[addr], len < r->len[addr] ? len : r->len[addr]);
}

JNIEXPORT jobject JNICALL FN(native_1getLibOtherByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr, jboolean hasData)
{
	jobject o;
	int len;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "LibOther");
	set_short(env, o, "flag", rec_int(R(h), addr, 0, 0));
	set_text(env, o, "name", R(h), addr, 1);
	if (rec_field(R(h), addr, 1, &len) != NULL)
		set_int(env, o, "len", len);
	set_int(env, o, "offset", addr);
	if (rec_field(R(h), addr, 2, &len) != NULL)
		set_int(env, o, "size", len);
	if (hasData)
		set_text(env, o, "data", R(h), addr, 2);
	return o;
}

/* An object of cls whose int[] fields are the record's list fields in turn; count from the first. */
static jobject lists(JNIEnv *env, Records *r, int addr, const char *cls, const char **names, int n)
{
	jobject o;
	int i, count;

	if (!rec_has(r, addr))
		return NULL;
	o = new_obj(env, cls);
	for (i = 0; i < n; i++)
		set_list(env, o, names[i], r, addr, i);
	free(rec_list(r, addr, 0, &count));
	set_int(env, o, "count", count);
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getStageInfoByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	static const char *names[] = { "addrName", "addrThemeInfo", "newWordStart", "newWordCount" };
	return lists(env, R(h), addr, PKG "StageInfo", names, 4);
}

JNIEXPORT jobject JNICALL FN(native_1getThemeInfoByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	static const char *names[] = { "addrName", "addrAnim", "addrThumbnail", "newWordStart", "newWordCount" };
	return lists(env, R(h), addr, PKG "ThemeInfo", names, 5);
}

static jobject lib_index(JNIEnv *env, Records *r, int addr)
{
	static const char *names[] = { "index" };
	return lists(env, r, addr, PKG "LibIndex", names, 1);
}

JNIEXPORT jobject JNICALL FN(native_1getNewWordSortByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return lib_index(env, R(h), addr);
}

JNIEXPORT jobject JNICALL FN(native_1getNewWordMainIndexByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return lib_index(env, R(h), addr);
}

JNIEXPORT jobject JNICALL FN(native_1getPhraseIndexByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return lib_index(env, R(h), addr);
}

JNIEXPORT jobject JNICALL FN(native_1getPhraseInfoByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return lib_index(env, R(h), addr);
}

JNIEXPORT jobject JNICALL FN(native_1getExampleInfoByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return lib_index(env, R(h), addr);
}

JNIEXPORT jobject JNICALL FN(native_1getNewWordMainByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	static const char *texts[] = { "newWord", "pinyin", "property", "explain" };
	static const char *addrs[] = { "addrNewWordSound", "addrThumbnail", "addrPhraseInfo", "addrExampleInfo" };
	jobject o;
	int i;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "NewWordMain");
	set_int(env, o, "len", R(h)->len[addr]);
	for (i = 0; i < 4; i++) {
		set_text(env, o, texts[i], R(h), addr, i);
		set_int(env, o, addrs[i], rec_int(R(h), addr, 4 + i, -1));
	}
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getPhraseContentByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "PhraseContent");
	set_int(env, o, "len", R(h)->len[addr]);
	set_text(env, o, "phrase", R(h), addr, 0);
	set_int(env, o, "addrSound", rec_int(R(h), addr, 1, -1));
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getExampleContentByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;

	if (!rec_has(R(h), addr))
		return NULL;
	o = new_obj(env, PKG "ExampleContent");
	set_int(env, o, "len", R(h)->len[addr]);
	set_text(env, o, "example", R(h), addr, 0);
	set_text(env, o, "exampleExplain", R(h), addr, 1);
	set_int(env, o, "addrSound", rec_int(R(h), addr, 2, -1));
	return o;
}

JNIEXPORT jbyteArray JNICALL FN(native_1getStageNameByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return rec_bytes(env, R(h), addr);
}

JNIEXPORT jbyteArray JNICALL FN(native_1getThemeNameByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return rec_bytes(env, R(h), addr);
}

JNIEXPORT jbyteArray JNICALL FN(native_1getThemeAnimIdByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return rec_bytes(env, R(h), addr);
}

/*
 * Position in the sort list (at addrSort) of the first word whose record (at addrMain plus the
 * list's offset) starts with the key: the word alone, or with withPinyin the word, TAB and pinyin.
 */
JNIEXPORT jint JNICALL FN(native_1search)(JNIEnv *env, jclass cls, jlong h, jint addrSort, jint addrMain, jbyteArray key, jboolean withPinyin)
{
	Records *r = R(h);
	int n, i, found = -1, keyLen;
	jint *sort = rec_list(r, addrSort, 0, &n);
	jbyte *k;

	if (key == NULL) {
		free(sort);
		return -1;
	}
	keyLen = (*env)->GetArrayLength(env, key);
	k = (*env)->GetByteArrayElements(env, key, NULL);
	for (i = 0; i < n && found < 0; i++) {
		int line = addrMain + sort[i], len;
		const char *p = rec_field(r, line, withPinyin ? 1 : 0, &len);
		if (p != NULL && p + len - r->line[line] == keyLen && memcmp(r->line[line], k, keyLen) == 0)
			found = i;
	}
	(*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
	free(sort);
	return found;
}
