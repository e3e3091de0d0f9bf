/*
 * Stand-in for the device's libJniDmplayer (com.dortevio.dmplayer.engine.JniDmplayer), the engine
 * that reads a courseware animation (DM) file. It reads a plain text form of the file, from the
 * given offset on, one item a line, words split by spaces:
 *
 *   head name=value ...            the FileHead's int fields by name (previewID, bgID, width, ...)
 *   keyword TEXT                   the keyword, its bytes as they stand (GBK)
 *   pic ID FILE                    picture ID: the bytes of FILE, a path beside the DM file
 *   sound ID FILE                  sound ID, the same way
 *   ins TYPE CODE name=value ...   an instruction that is played, in this order
 *   sub TYPE CODE name=value ...   an instruction that only a group or a track reaches
 *
 * Instruction lines (ins and sub) are numbered from 0 in file order: that number is the
 * instruction's address. Their values are the int fields of the instruction's class by name (see
 * KINDS), numbers in C form (0xff00ff00). Lists repeat a name:
 *   frame=picID,width,height,soundID,soundStart,soundEnd     one EleFrame of an InsFrame (frameCount)
 *   line=x,y,soundID,soundStart,soundEnd;x,y,...             one EleTrack (its points) of an InsTrack
 *                                                            (lineCount, pLineLen)
 *   ele=addrIns,soundID,soundStart,soundEnd                  one EleGroup of an InsGroup (count)
 * Lines starting with # are comments.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG "com/dortevio/dmplayer/engine/"
#define MAX_LIST 256

typedef struct {
	char *text;
	char **lines;
	int lineCount;
	int *insLines; /* line of each instruction address */
	int insCount;
	int *played; /* address of each played instruction */
	int playedCount;
	int head; /* line of the head, or -1 */
	char dir[1024];
} Dm;

static const struct {
	int type, code;
	const char *field, *cls;
} KINDS[] = {
	{ 0, 1, "insAlpah", "InsAlpah" }, { 0, 2, "insScale", "InsScale" }, { 0, 3, "insRotate", "InsRotate" },
	{ 0, 4, "insTranslate", "InsTranslate" }, { 0, 5, "insFrame", "InsFrame" }, { 0, 6, "insTrack", "InsTrack" },
	{ 0, 7, "insCls", "InsCls" }, { 0, 8, "insFillColor", "InsFillColor" }, { 1, 1, "insWait", "InsWait" },
	{ 1, 2, "insGroup", "InsGroup" }, { 1, 3, "insGroup", "InsGroup" }, { 2, 1, "insBgSet", "InsBgSet" },
	{ 2, 2, "insBgUndo", "InsBgUndo" }, { 2, 3, "insBgSoundSet", "InsBgSoundSet" },
	{ 2, 4, "insBgSoundUndo", "InsBgSoundUndo" },
};

static Dm *dm(jlong h)
{
	return (Dm *) (intptr_t) h;
}

static jobject newObject(JNIEnv *env, const char *cls)
{
	char name[128];
	snprintf(name, sizeof name, PKG "%s", cls);
	jclass c = (*env)->FindClass(env, name);
	return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

/* Sets an int field by name; a name the class lacks is left out. */
static void setInt(JNIEnv *env, jobject obj, const char *name, int value)
{
	jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
	if (id == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	(*env)->SetIntField(env, obj, id, value);
}

static void setObject(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject value)
{
	(*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig), value);
}

static int number(const char *s)
{
	return (int) strtoul(s, NULL, 0);
}

/* Reads up to max numbers split by commas into out; returns how many. */
static int numbers(const char *s, int *out, int max)
{
	int n = 0;
	while (*s && n < max) {
		char *end;
		out[n++] = (int) strtoul(s, &end, 0);
		if (*end != ',')
			break;
		s = end + 1;
	}
	return n;
}

static jintArray intArray(JNIEnv *env, const int *values, int n)
{
	jintArray a = (*env)->NewIntArray(env, n);
	(*env)->SetIntArrayRegion(env, a, 0, n, values);
	return a;
}

/* An item of a list: its int fields by names, from comma-split numbers; a missing soundID is -1. */
static jobject listItem(JNIEnv *env, const char *cls, const char **names, const char *value)
{
	int v[8], n = 0;
	while (names[n] != NULL)
		n++;
	for (int i = 0; i < n; i++)
		v[i] = strcmp(names[i], "soundID") == 0 ? -1 : 0;
	numbers(value, v, n);
	jobject item = newObject(env, cls);
	for (int i = 0; i < n; i++)
		setInt(env, item, names[i], v[i]);
	return item;
}

/* Fills the head or an instruction from the name=value words of a line (a copy of it). */
static void setFields(JNIEnv *env, jobject obj, char *words)
{
	jobject frames[MAX_LIST], tracks[MAX_LIST], eles[MAX_LIST];
	int lineLen[MAX_LIST];
	int frameCount = 0, trackCount = 0, eleCount = 0;

	char *rest;
	for (char *w = strtok_r(words, " \t", &rest); w != NULL; w = strtok_r(NULL, " \t", &rest)) {
		char *eq = strchr(w, '=');
		if (eq == NULL)
			continue;
		*eq = 0;
		char *value = eq + 1;
		static const char *frameNames[] = { "picID", "width", "height", "soundID", "soundStart", "soundEnd", NULL };
		static const char *eleNames[] = { "addrIns", "soundID", "soundStart", "soundEnd", NULL };
		if (strcmp(w, "frame") == 0 && frameCount < MAX_LIST) {
			frames[frameCount++] = listItem(env, "EleFrame", frameNames, value);
		} else if (strcmp(w, "ele") == 0 && eleCount < MAX_LIST) {
			eles[eleCount++] = listItem(env, "EleGroup", eleNames, value);
		} else if (strcmp(w, "line") == 0 && trackCount < MAX_LIST) {
			int xs[MAX_LIST], ys[MAX_LIST], ids[MAX_LIST], starts[MAX_LIST], ends[MAX_LIST], n = 0;
			for (char *p = value; p != NULL && *p && n < MAX_LIST; n++) {
				int pt[5] = { 0, 0, -1, 0, 0 };
				numbers(p, pt, 5);
				xs[n] = pt[0], ys[n] = pt[1], ids[n] = pt[2], starts[n] = pt[3], ends[n] = pt[4];
				p = strchr(p, ';');
				if (p != NULL)
					p++;
			}
			jobject t = newObject(env, "EleTrack");
			setInt(env, t, "frameCount", n);
			setObject(env, t, "pX", "[I", intArray(env, xs, n));
			setObject(env, t, "pY", "[I", intArray(env, ys, n));
			setObject(env, t, "pSoundID", "[I", intArray(env, ids, n));
			setObject(env, t, "pSoundStart", "[I", intArray(env, starts, n));
			setObject(env, t, "pSoundEnd", "[I", intArray(env, ends, n));
			lineLen[trackCount] = n;
			tracks[trackCount++] = t;
		} else {
			setInt(env, obj, w, number(value));
		}
	}
	if (frameCount > 0) {
		jobjectArray a = (*env)->NewObjectArray(env, frameCount, (*env)->FindClass(env, PKG "EleFrame"), NULL);
		for (int i = 0; i < frameCount; i++)
			(*env)->SetObjectArrayElement(env, a, i, frames[i]);
		setObject(env, obj, "pEleFrame", "[L" PKG "EleFrame;", a);
		setInt(env, obj, "frameCount", frameCount);
	}
	if (trackCount > 0) {
		jobjectArray a = (*env)->NewObjectArray(env, trackCount, (*env)->FindClass(env, PKG "EleTrack"), NULL);
		for (int i = 0; i < trackCount; i++)
			(*env)->SetObjectArrayElement(env, a, i, tracks[i]);
		setObject(env, obj, "pEleTrack", "[L" PKG "EleTrack;", a);
		setObject(env, obj, "pLineLen", "[I", intArray(env, lineLen, trackCount));
		setInt(env, obj, "lineCount", trackCount);
	}
	if (eleCount > 0) {
		jobjectArray a = (*env)->NewObjectArray(env, eleCount, (*env)->FindClass(env, PKG "EleGroup"), NULL);
		for (int i = 0; i < eleCount; i++)
			(*env)->SetObjectArrayElement(env, a, i, eles[i]);
		setObject(env, obj, "pEleGroup", "[L" PKG "EleGroup;", a);
		setInt(env, obj, "count", eleCount);
	}
}

static int startsWith(const char *line, const char *word)
{
	size_t n = strlen(word);
	return strncmp(line, word, n) == 0 && (line[n] == ' ' || line[n] == '\t' || line[n] == 0);
}

JNIEXPORT jlong JNICALL Java_com_dortevio_dmplayer_engine_JniDmplayer_native_1create(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *f = fopen(name, "rb");
	Dm *d = calloc(1, sizeof(Dm));
	const char *slash = strrchr(name, '/');
	if (slash != NULL)
		snprintf(d->dir, sizeof d->dir, "%.*s/", (int) (slash - name), name);
	(*env)->ReleaseStringUTFChars(env, path, name);
	d->head = -1;
	if (f == NULL)
		return (jlong) (intptr_t) d;
	fseek(f, 0, SEEK_END);
	long size = ftell(f) - offset;
	if (size < 0)
		size = 0;
	d->text = calloc(1, size + 1);
	fseek(f, offset, SEEK_SET);
	size = (long) fread(d->text, 1, size, f);
	fclose(f);

	int max = 1;
	for (long i = 0; i < size; i++)
		if (d->text[i] == '\n')
			max++;
	d->lines = calloc(max, sizeof(char *));
	d->insLines = calloc(max, sizeof(int));
	d->played = calloc(max, sizeof(int));
	for (char *p = d->text; p != NULL && *p;) {
		char *end = strchr(p, '\n');
		if (end != NULL)
			*end = 0;
		size_t n = strlen(p);
		if (n > 0 && p[n - 1] == '\r')
			p[n - 1] = 0;
		int line = d->lineCount++;
		d->lines[line] = p;
		if (startsWith(p, "head") && d->head < 0)
			d->head = line;
		if (startsWith(p, "ins"))
			d->played[d->playedCount++] = d->insCount;
		if (startsWith(p, "ins") || startsWith(p, "sub"))
			d->insLines[d->insCount++] = line;
		p = end != NULL ? end + 1 : NULL;
	}
	return (jlong) (intptr_t) d;
}

JNIEXPORT jboolean JNICALL Java_com_dortevio_dmplayer_engine_JniDmplayer_native_1isInitSucceed(JNIEnv *env, jclass cls, jlong h)
{
	return dm(h) != NULL && dm(h)->head >= 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_dmplayer_engine_JniDmplayer_native_1getInstructionsCount(JNIEnv *env, jclass cls, jlong h)
{
	return dm(h)->playedCount;
}

JNIEXPORT jobject JNICALL Java_com_dortevio_dmplayer_engine_JniDmplayer_native_1getFileHead(JNIEnv *env, jclass cls, jlong h)
{
	Dm *d = dm(h);
	if (d == NULL || d->head < 0)
		return NULL;
	jobject head = newObject(env, "FileHead");
	char *words = strdup(d->lines[d->head] + 4);
	setFields(env, head, words);
	free(words);
	return head;
}

JNIEXPORT jbyteArray JNICALL Java_com_dortevio_dmplayer_engine_JniDmplayer_native_1getKeyWord(JNIEnv *env, jclass cls, jlong h)
{
	Dm *d = dm(h);
	for (int i = 0; i < d->lineCount; i++) {
		if (startsWith(d->lines[i], "keyword")) {
			const char *text = d->lines[i] + 7 + (d->lines[i][7] != 0);
			jbyteArray a = (*env)->NewByteArray(env, strlen(text));
			(*env)->SetByteArrayRegion(env, a, 0, strlen(text), (const jbyte *) text);
			return a;
		}
	}
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_dortevio_dmplayer_engine_JniDmplayer_native_1getInstructionsAddrByIndex(JNIEnv *env, jclass cls, jlong h, jint index)
{
	Dm *d = dm(h);
	return index >= 0 && index < d->playedCount ? d->played[index] : -1;
}

JNIEXPORT jobject JNICALL Java_com_dortevio_dmplayer_engine_JniDmplayer_native_1getInstructionsByAddr(JNIEnv *env, jclass cls, jlong h, jint addr)
{
	Dm *d = dm(h);
	int type, code, used;
	if (addr < 0 || addr >= d->insCount)
		return NULL;
	const char *line = d->lines[d->insLines[addr]] + 3;
	if (sscanf(line, "%d %d%n", &type, &code, &used) != 2)
		return NULL;
	jobject ins = newObject(env, "Instructions");
	setInt(env, ins, "type", type);
	setInt(env, ins, "code", code);
	for (size_t k = 0; k < sizeof KINDS / sizeof KINDS[0]; k++) {
		if (KINDS[k].type == type && KINDS[k].code == code) {
			char sig[128];
			jobject part = newObject(env, KINDS[k].cls);
			char *words = strdup(line + used);
			setFields(env, part, words);
			free(words);
			snprintf(sig, sizeof sig, "L" PKG "%s;", KINDS[k].cls);
			setObject(env, ins, KINDS[k].field, sig, part);
		}
	}
	return ins;
}

/* The BinData of the pic or sound line with this ID: the bytes of its file. */
static jobject binData(JNIEnv *env, Dm *d, const char *kind, int id)
{
	for (int i = 0; i < d->lineCount; i++) {
		char file[512], full[1600];
		int lineId;
		if (!startsWith(d->lines[i], kind) || sscanf(d->lines[i] + strlen(kind), "%d %511s", &lineId, file) != 2 || lineId != id)
			continue;
		snprintf(full, sizeof full, "%s%s", file[0] == '/' ? "" : d->dir, file);
		FILE *f = fopen(full, "rb");
		if (f == NULL)
			return NULL;
		fseek(f, 0, SEEK_END);
		long size = ftell(f);
		fseek(f, 0, SEEK_SET);
		jbyte *bytes = malloc(size > 0 ? size : 1);
		size = (long) fread(bytes, 1, size, f);
		fclose(f);
		jobject bin = newObject(env, "BinData");
		jbyteArray data = (*env)->NewByteArray(env, size);
		(*env)->SetByteArrayRegion(env, data, 0, size, bytes);
		free(bytes);
		jbyteArray name = (*env)->NewByteArray(env, strlen(file));
		(*env)->SetByteArrayRegion(env, name, 0, strlen(file), (const jbyte *) file);
		setInt(env, bin, "len", (int) size);
		setObject(env, bin, "pData", "[B", data);
		setInt(env, bin, "fileNameLen", (int) strlen(file));
		setObject(env, bin, "pFileName", "[B", name);
		return bin;
	}
	return NULL;
}

JNIEXPORT jobject JNICALL Java_com_dortevio_dmplayer_engine_JniDmplayer_native_1getPic(JNIEnv *env, jclass cls, jlong h, jint id)
{
	return binData(env, dm(h), "pic", id);
}

JNIEXPORT jobject JNICALL Java_com_dortevio_dmplayer_engine_JniDmplayer_native_1getSound(JNIEnv *env, jclass cls, jlong h, jint id)
{
	return binData(env, dm(h), "sound", id);
}

JNIEXPORT void JNICALL Java_com_dortevio_dmplayer_engine_JniDmplayer_finalizer(JNIEnv *env, jclass cls, jlong h)
{
	Dm *d = dm(h);
	if (d == NULL)
		return;
	free(d->text);
	free(d->lines);
	free(d->insLines);
	free(d->played);
	free(d);
}
