/*
 * Stand-in for the device's JniMiaoHongHanzi library: the stroke-order (tracing) hanzi library
 * read by com.dortevio.learning.miaohong.JniMiaoHongHanzi, and the explanation-sound library read
 * by JniHanziExplainSound. Both read a text file of records (see linerecords.h: one record a line, its
 * line number its address, TAB between fields, text in GBK).
 *
 * Hanzi library (.hzmh):
 *   line 0            HZMH  firstHanzi  hanziCount  soundIndex  soundInfo  sound  firstDisturb
 *                     disturbCount
 *   firstHanzi + i    hanzi  glyph  addrSsk  addrChild  soundId  strokeSounds  structures  picture
 *                     (soundId: the hanzi's entry in the sound index, -1 for none; strokeSounds:
 *                     the address of each stroke's sound record; structures: the 1-based stroke
 *                     numbers of each part, parts separated by ';'; picture: the address of its
 *                     picture record)
 *   firstDisturb + d  a disturbing text
 *   addrSsk+addrChild explain  animFragments  animations   (offsets from addrSsk; explain -1: none)
 *   addrSsk+explain   timeLen  fragments          (offsets from animFragments)
 *   addrSsk+animFragments+f   timeLen  soundName  animations   (offsets from animations; "-": no sound)
 *   addrSsk+animations+a      type  timeLen  ...  by type (MiaoHongHanziConstant.sAnim*):
 *                     1 hanzi, 5 clear and wait, 6 wait: nothing more
 *                     2 flicker: clrScreen  times  commands;  3 order: clrScreen  commands
 *                     4 point: points "x,y x,y ..."
 *                     commands separated by ';', each "code time color thickness params": code 1
 *                     line x1 y1 x2 y2, 2 rect / 3 oval l t r b, 4 arc l t r b start sweep,
 *                     5 polygon x y x y ..., 6 stroke index, 7 structure index
 *   soundIndex + id   the sound-info offsets of that hanzi
 *   soundInfo + k     pinyin  soundOffset      sound + soundOffset: the sound's bytes (whole line)
 *   any stroke sound or picture: its bytes (whole line)
 *
 * Explanation sounds (.mhsn), read from the given byte offset on:
 *   line 0            dataFlag  childLibs
 *   childLibs         index  fileNames  sounds  texts
 *   index             the file-name offsets, sorted by name
 *   fileNames + f     name  soundOffset  textOffset;   sounds + s, texts + t: bytes (whole line)
 */
#include "linerecords.h"

#define PKG "com/dortevio/learning/miaohong/"
#define FN(name) Java_com_dortevio_learning_miaohong_JniMiaoHongHanzi_##name
#define ES(name) Java_com_dortevio_learning_miaohong_JniHanziExplainSound_##name

static Records *lib(JNIEnv *env, jobject thiz)
{
	return (Records *) (intptr_t) get_long(env, thiz, "mPointerCplusObject");
}

JNIEXPORT jboolean JNICALL FN(init)(JNIEnv *env, jobject thiz, jstring path)
{
	Records *r = open_jstring(env, path, 0);

	if (r != NULL && !rec_flag(r, "HZMH")) {
		rec_close(r);
		r = NULL;
	}
	if (r == NULL)
		return JNI_FALSE;
	rec_close(lib(env, thiz));
	set_long(env, thiz, "mPointerCplusObject", (jlong) (intptr_t) r);
	set_int(env, thiz, "mHanziCount", rec_int(r, 0, 2, 0));
	set_int(env, thiz, "mDisturbCount", rec_int(r, 0, 7, 0));
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(unInit)(JNIEnv *env, jobject thiz)
{
	rec_close(lib(env, thiz));
	set_long(env, thiz, "mPointerCplusObject", 0);
	return JNI_TRUE;
}

static int search(Records *r, JNIEnv *env, jbyteArray key)
{
	int len, index;
	jbyte *k;

	if (r == NULL || key == NULL)
		return -1;
	len = (*env)->GetArrayLength(env, key);
	k = (*env)->GetByteArrayElements(env, key, NULL);
	index = rec_find(r, rec_int(r, 0, 1, 1), rec_int(r, 0, 2, 0), (const char *) k, len);
	(*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
	return index;
}

JNIEXPORT jint JNICALL FN(search___3B)(JNIEnv *env, jobject thiz, jbyteArray key)
{
	return search(lib(env, thiz), env, key);
}

JNIEXPORT jint JNICALL FN(search__Ljava_lang_String_2_3B)(JNIEnv *env, jclass cls, jstring path, jbyteArray key)
{
	Records *r = open_jstring(env, path, 0);
	int index = rec_flag(r, "HZMH") ? search(r, env, key) : -1;
	rec_close(r);
	return index;
}

/* Line of hanzi index, or -1. */
static int hanzi(Records *r, int index)
{
	return r != NULL && index >= 0 && index < rec_int(r, 0, 2, 0) ? rec_int(r, 0, 1, 1) + index : -1;
}

JNIEXPORT jobject JNICALL FN(getMHLetter)(JNIEnv *env, jobject thiz, jint index)
{
	Records *r = lib(env, thiz);
	int line = hanzi(r, index), n, i, len;
	jobject letter, info;
	jint *v;
	const char *p;

	if (line < 0)
		return NULL;
	letter = rec_letter(env, r, line, 1);
	info = new_obj(env, PKG "HanziInfo");
	set_text(env, info, "mHanzi", r, line, 0);
	set_int(env, info, "mAddrHanziPic", rec_int(r, line, 7, -1));
	v = rec_list(r, line, 5, &n);
	set_obj(env, info, "mAddrSoundHanziStroke", "[I", new_ints(env, v, n));
	free(v);
	p = rec_field(r, line, 6, &len);
	if (p != NULL && len > 0 && *p != '-') {
		jclass bytesCls = (*env)->FindClass(env, "[B");
		jobjectArray parts;
		jint *counts;
		int parts_n = 1;
		for (i = 0; i < len; i++)
			if (p[i] == ';')
				parts_n++;
		parts = (*env)->NewObjectArray(env, parts_n, bytesCls, NULL);
		counts = malloc(sizeof(jint) * parts_n);
		for (i = 0; i < parts_n; i++) {
			const char *semi = memchr(p, ';', len);
			int l = semi != NULL ? (int) (semi - p) : len, j;
			jint *s = malloc(sizeof(jint) * (l / 2 + 1));
			char *b;
			jbyteArray a;
			counts[i] = parse_ints(p, l, s, l / 2 + 1);
			b = malloc(counts[i] + 1);
			for (j = 0; j < counts[i]; j++)
				b[j] = (char) s[j];
			a = new_bytes(env, b, counts[i]);
			(*env)->SetObjectArrayElement(env, parts, i, a);
			(*env)->DeleteLocalRef(env, a);
			free(s);
			free(b);
			p += l + 1;
			len -= l + 1;
		}
		set_int(env, info, "mStructureCount", parts_n);
		set_obj(env, info, "mStrokeCount", "[I", new_ints(env, counts, parts_n));
		set_obj(env, info, "mpStrokeIndex", "[[B", parts);
		free(counts);
	}
	set_obj(env, letter, "mHanziInfo", "L" PKG "HanziInfo;", info);
	return letter;
}

JNIEXPORT jbyteArray JNICALL FN(getSound)(JNIEnv *env, jobject thiz, jint addr)
{
	return rec_bytes(env, lib(env, thiz), addr);
}

JNIEXPORT jbyteArray JNICALL FN(getPic)(JNIEnv *env, jobject thiz, jint addr)
{
	return rec_bytes(env, lib(env, thiz), addr);
}

JNIEXPORT jbyteArray JNICALL FN(getDisturbContent)(JNIEnv *env, jobject thiz, jint index)
{
	Records *r = lib(env, thiz);
	return index >= 0 && index < rec_int(r, 0, 7, 0) ? rec_bytes(env, r, rec_int(r, 0, 6, 0) + index) : NULL;
}

JNIEXPORT jobject JNICALL FN(getLibHanzi)(JNIEnv *env, jobject thiz, jint index)
{
	Records *r = lib(env, thiz);
	int line = hanzi(r, index);
	jobject o;

	if (line < 0)
		return NULL;
	o = new_obj(env, PKG "LibHanzi");
	set_text(env, o, "arrayHanzi", r, line, 0);
	set_int(env, o, "addrSsk", rec_int(r, line, 2, -1));
	set_int(env, o, "addrChild", rec_int(r, line, 3, -1));
	set_int(env, o, "addrInfo", rec_int(r, line, 4, -1));
	set_int(env, o, "addrStroke", line);
	set_int(env, o, "addrPic", rec_int(r, line, 7, -1));
	return o;
}

JNIEXPORT jobject JNICALL FN(getLibChildIndexJJDByAddr)(JNIEnv *env, jobject thiz, jint address, jint count)
{
	Records *r = lib(env, thiz);
	int line = address + count;
	jobject o;

	if (address < 0 || count < 0 || !rec_has(r, line))
		return NULL;
	o = new_obj(env, PKG "LibChildIndexJJD");
	set_int(env, o, "addrExplain", rec_int(r, line, 0, -1));
	set_int(env, o, "addrAnimationFragment", rec_int(r, line, 1, -1));
	set_int(env, o, "addrAnimation", rec_int(r, line, 2, -1));
	return o;
}

JNIEXPORT jobject JNICALL FN(getLibExplainByAddr)(JNIEnv *env, jobject thiz, jint address, jint count)
{
	Records *r = lib(env, thiz);
	int line = address + count, n;
	jobject o;
	jint *v;

	if (address < 0 || count < 0 || !rec_has(r, line))
		return NULL;
	o = new_obj(env, PKG "LibExplain");
	set_int(env, o, "timeLen", rec_int(r, line, 0, 0));
	v = rec_list(r, line, 1, &n);
	set_short(env, o, "count", n);
	set_obj(env, o, "arrayAddr", "[I", new_ints(env, v, n));
	free(v);
	return o;
}

JNIEXPORT jobject JNICALL FN(getAnimationFragmentByAddr)(JNIEnv *env, jobject thiz, jint address, jint count)
{
	Records *r = lib(env, thiz);
	int line = address + count, n, len;
	jobject o;
	jint *v;

	if (address < 0 || count < 0 || !rec_has(r, line))
		return NULL;
	o = new_obj(env, PKG "AnimationFragment");
	set_int(env, o, "timeLen", rec_int(r, line, 0, 0));
	set_text(env, o, "arraySoundName", r, line, 1);
	if (rec_field(r, line, 1, &len) != NULL && len > 0)
		set_byte(env, o, "soundNameLen", len);
	v = rec_list(r, line, 2, &n);
	set_int(env, o, "count", n);
	set_obj(env, o, "arrayAddr", "[I", new_ints(env, v, n));
	free(v);
	return o;
}

/* One drawing command "code time color thickness params" as a GroupCmd. */
static jobject new_cmd(JNIEnv *env, const char *p, int len)
{
	static const char *kinds[] = { NULL, "line", "rect", "oval", "arc", "polygon", "stroke", "structure" };
	static const char *classes[] = { NULL, "CmdLine", "CmdRect", "CmdOval", "CmdArc", "CmdPolygon", "CmdStroke", "CmdStructure" };
	jint v[260];
	int n = parse_ints(p, len, v, 260), code;
	jobject group, cmd;
	char cls[96], sig[100];

	if (n < 4 || v[0] < 1 || v[0] > 7)
		return NULL;
	code = v[0];
	snprintf(cls, sizeof(cls), PKG "%s", classes[code]);
	cmd = new_obj(env, cls);
	set_byte(env, cmd, "code", code);
	set_int(env, cmd, "time", v[1]);
	set_int(env, cmd, "color", v[2]);
	if (code == 1 && n >= 8) {
		set_byte(env, cmd, "thickness", v[3]);
		set_short(env, cmd, "startX", v[4]);
		set_short(env, cmd, "startY", v[5]);
		set_short(env, cmd, "endX", v[6]);
		set_short(env, cmd, "endY", v[7]);
	} else if (code >= 2 && code <= 4 && n >= 8) {
		set_byte(env, cmd, "thickness", v[3]);
		set_short(env, cmd, "left", v[4]);
		set_short(env, cmd, "top", v[5]);
		set_short(env, cmd, "right", v[6]);
		set_short(env, cmd, "bottom", v[7]);
		if (code == 4 && n >= 10) {
			set_short(env, cmd, "startAngle", v[8]);
			set_short(env, cmd, "sweepAngle", v[9]);
		}
	} else if (code == 5) {
		jint x[128], y[128];
		int k, points = (n - 4) / 2;
		for (k = 0; k < points; k++) {
			x[k] = v[4 + 2 * k];
			y[k] = v[5 + 2 * k];
		}
		set_byte(env, cmd, "thickness", v[3]);
		set_int(env, cmd, "count", points);
		set_obj(env, cmd, "arrayX", "[S", new_shorts(env, x, points));
		set_obj(env, cmd, "arrayY", "[S", new_shorts(env, y, points));
	} else if (code >= 6 && n >= 5) {
		set_byte(env, cmd, "index", v[4]);
	}
	group = new_obj(env, PKG "GroupCmd");
	snprintf(sig, sizeof(sig), "L%s;", cls);
	set_obj(env, group, kinds[code], sig, cmd);
	return group;
}

static void set_cmds(JNIEnv *env, jobject anim, Records *r, int line, int k)
{
	int len, n = 0, i;
	const char *p = rec_field(r, line, k, &len), *end;
	jclass groupCls = (*env)->FindClass(env, PKG "GroupCmd");
	jobjectArray cmds;
	jint *sizes;

	if (p == NULL)
		len = 0;
	end = p + len;
	for (i = 0; i < len; i++)
		if (p[i] == ';')
			n++;
	n = len > 0 ? n + 1 : 0;
	cmds = (*env)->NewObjectArray(env, n, groupCls, NULL);
	sizes = calloc(n + 1, sizeof(jint));
	for (i = 0; i < n; i++) {
		const char *semi = memchr(p, ';', end - p);
		const char *stop = semi != NULL ? semi : end;
		jobject cmd = new_cmd(env, p, (int) (stop - p));
		(*env)->SetObjectArrayElement(env, cmds, i, cmd);
		if (cmd != NULL)
			(*env)->DeleteLocalRef(env, cmd);
		p = stop + 1;
	}
	set_int(env, anim, "count", n);
	set_obj(env, anim, "arraySize", "[S", new_shorts(env, sizes, n));
	set_obj(env, anim, "arrayCmd", "[L" PKG "GroupCmd;", cmds);
	free(sizes);
	(*env)->DeleteLocalRef(env, groupCls);
}

JNIEXPORT jobject JNICALL FN(getAnimByAddr)(JNIEnv *env, jobject thiz, jint address, jint count)
{
	static const char *classes[] = { NULL, "AnimHanzi", "AnimFlicker", "AnimOrder", "AnimPoint", "AnimClrWait", "AnimWait" };
	Records *r = lib(env, thiz);
	int line = address + count, type;
	char cls[96];
	jobject o;

	type = rec_int(r, line, 0, 0);
	if (address < 0 || count < 0 || type < 1 || type > 6)
		return NULL;
	snprintf(cls, sizeof(cls), PKG "%s", classes[type]);
	o = new_obj(env, cls);
	set_byte(env, o, "type", type);
	set_int(env, o, "size", r->len[line]);
	set_int(env, o, "timeLen", rec_int(r, line, 1, 0));
	if (type == 2) {
		set_byte(env, o, "clrScreen", rec_int(r, line, 2, 0));
		set_byte(env, o, "times", rec_int(r, line, 3, 0));
		set_cmds(env, o, r, line, 4);
	} else if (type == 3) {
		set_byte(env, o, "clrScreen", rec_int(r, line, 2, 0));
		set_cmds(env, o, r, line, 3);
	} else if (type == 4) {
		int n, k;
		jint *v = rec_list(r, line, 2, &n);
		n /= 2;
		for (k = 0; k < n; k++) {
			jint x = v[2 * k], y = v[2 * k + 1];
			v[k] = x;
			v[n + k] = y;
		}
		set_short(env, o, "count", n);
		set_obj(env, o, "arrayX", "[S", new_shorts(env, v, n));
		set_obj(env, o, "arrayY", "[S", new_shorts(env, v + n, n));
		free(v);
	}
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getHanZiMiaoHongHeadByAddr)(JNIEnv *env, jobject thiz, jint address)
{
	Records *r = lib(env, thiz);
	jobject o;

	if (!rec_has(r, address))
		return NULL;
	o = new_obj(env, PKG "HanZiMiaoHongHead");
	set_int(env, o, "addrLibHanzi", rec_int(r, address, 1, -1));
	set_int(env, o, "addrSoundIndex", rec_int(r, address, 3, -1));
	set_int(env, o, "addrSoundInfo", rec_int(r, address, 4, -1));
	set_int(env, o, "addrSound", rec_int(r, address, 5, -1));
	return o;
}

static jobject lib_index(JNIEnv *env, Records *r, int addr)
{
	jobject o;

	if (!rec_has(r, addr))
		return NULL;
	o = new_obj(env, PKG "LibIndex");
	{
		int n;
		jint *v = rec_list(r, addr, 0, &n);
		set_int(env, o, "count", n);
		set_obj(env, o, "addr", "[I", new_ints(env, v, n));
		free(v);
	}
	return o;
}

JNIEXPORT jobject JNICALL FN(native_1getLibIndexByAddr)(JNIEnv *env, jobject thiz, jint address)
{
	return lib_index(env, lib(env, thiz), address);
}

JNIEXPORT jobject JNICALL FN(native_1getSoundInfoByAddr)(JNIEnv *env, jobject thiz, jint address)
{
	Records *r = lib(env, thiz);
	jobject o;
	int len;

	if (!rec_has(r, address))
		return NULL;
	o = new_obj(env, PKG "SoundInfo");
	set_text(env, o, "arrayPinYin", r, address, 0);
	if (rec_field(r, address, 0, &len) != NULL)
		set_short(env, o, "len", len);
	set_int(env, o, "addr", rec_int(r, address, 1, -1));
	return o;
}

JNIEXPORT jbyteArray JNICALL FN(native_1getSoundByAddr)(JNIEnv *env, jobject thiz, jint address)
{
	return rec_bytes(env, lib(env, thiz), address);
}

/* ---- JniHanziExplainSound ---- */

#define ER(h) ((Records *) (intptr_t) (h))

JNIEXPORT jlong JNICALL ES(native_1create)(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	return (jlong) (intptr_t) open_jstring(env, path, offset);
}

JNIEXPORT void JNICALL ES(finalizer)(JNIEnv *env, jclass cls, jlong h)
{
	rec_close(ER(h));
}

JNIEXPORT jobject JNICALL ES(native_1getHeadByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;

	if (!rec_has(ER(h), addr))
		return NULL;
	o = new_obj(env, PKG "HanziExplainSoundHead");
	set_text(env, o, "dataFlag", ER(h), addr, 0);
	set_int(env, o, "addrChildLib", rec_int(ER(h), addr, 1, -1));
	return o;
}

JNIEXPORT jobject JNICALL ES(native_1getChildLibsByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;

	if (!rec_has(ER(h), addr))
		return NULL;
	o = new_obj(env, PKG "ChildLibs");
	set_int(env, o, "count", 1);
	set_int(env, o, "addrIndex", rec_int(ER(h), addr, 0, -1));
	set_int(env, o, "addrFileName", rec_int(ER(h), addr, 1, -1));
	set_int(env, o, "addrSound", rec_int(ER(h), addr, 2, -1));
	set_int(env, o, "addrText", rec_int(ER(h), addr, 3, -1));
	return o;
}

JNIEXPORT jobject JNICALL ES(native_1getLibIndexByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return lib_index(env, ER(h), addr);
}

JNIEXPORT jobject JNICALL ES(native_1getLibFileNameByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	jobject o;
	int len;

	if (!rec_has(ER(h), addr))
		return NULL;
	o = new_obj(env, PKG "LibFileName");
	set_text(env, o, "arrayName", ER(h), addr, 0);
	if (rec_field(ER(h), addr, 0, &len) != NULL)
		set_int(env, o, "len", len);
	set_int(env, o, "addrSound", rec_int(ER(h), addr, 1, -1));
	set_int(env, o, "addrText", rec_int(ER(h), addr, 2, -1));
	return o;
}

JNIEXPORT jbyteArray JNICALL ES(native_1getBufferByAddr)(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	return rec_bytes(env, ER(h), addr);
}

JNIEXPORT jobject JNICALL ES(native_1search)(JNIEnv *env, jclass cls, jlong h, jintArray addrs, jint base, jbyteArray key)
{
	int n, i, len, keyLen;
	jint *a;
	jbyte *k;
	jobject found = NULL;

	if (addrs == NULL || key == NULL)
		return NULL;
	n = (*env)->GetArrayLength(env, addrs);
	a = (*env)->GetIntArrayElements(env, addrs, NULL);
	keyLen = (*env)->GetArrayLength(env, key);
	k = (*env)->GetByteArrayElements(env, key, NULL);
	for (i = 0; i < n && found == NULL; i++) {
		const char *p = rec_field(ER(h), base + a[i], 0, &len);
		if (p != NULL && len == keyLen && memcmp(p, k, len) == 0)
			found = ES(native_1getLibFileNameByAddr)(env, cls, h, base + a[i]);
	}
	(*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, addrs, a, JNI_ABORT);
	return found;
}
