/*
 * Stand-in for the device's radical input engine (nmime_bushou, called by
 * com.dortevio.application.np2600.inputtext.BuShou). Initialise(path) reads a GBK text file: each
 * line is a radical, its stroke count, a rest stroke count and the chars made of that radical
 * with that many more strokes, separated by spaces; "~XXXX" and "^XXXX" write extended chars as
 * 0xFF XX XX and 0x08 XX XX (see nmime_text.h). A radical is handed out as an 8-byte entry: its
 * code, zero-padded; the same entry asks for its chars. Returns 0, or -1 when the file cannot be
 * read.
 */
#include <jni.h>
#include "nmime_text.h"

#define MAX_RADICALS 512

struct radical {
	unsigned char code[8];
	int strokes;
};

struct group {
	int radical;
	int rest;
	unsigned char *codes;
	int len;
	int count;
};

static struct radical radicals[MAX_RADICALS];
static int radicalCount;
static struct group *groups;
static int groupCount;

static void bs_clear(void)
{
	int i;

	for (i = 0; i < groupCount; i++)
		free(groups[i].codes);
	free(groups);
	groups = NULL;
	groupCount = radicalCount = 0;
}

static int bs_radical(const unsigned char *code)
{
	int i;

	for (i = 0; i < radicalCount; i++)
		if (memcmp(radicals[i].code, code, 3) == 0)
			return i;
	return -1;
}

static struct group *bs_group(JNIEnv *env, jbyteArray key, int rest)
{
	unsigned char code[8];
	int i, r;

	(*env)->GetByteArrayRegion(env, key, 0, 8, (jbyte *)code);
	r = bs_radical(code);
	for (i = 0; i < groupCount; i++)
		if (groups[i].radical == r && groups[i].rest == rest)
			return &groups[i];
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BuShou_Initialise(JNIEnv *env, jclass cls, jstring path)
{
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);
	char *text = nm_load(name);
	const unsigned char *p;
	unsigned char code[8];
	struct group *g;
	int k, r, strokes;

	(*env)->ReleaseStringUTFChars(env, path, name);
	if (text == NULL)
		return -1;
	bs_clear();
	for (p = (const unsigned char *)text; *p; nm_nextline(&p)) {
		memset(code, 0, sizeof(code));
		if (nm_skip(&p) && nm_code(&p, code) > 0 && nm_skip(&p)) {
			strokes = (int)strtol((const char *)p, (char **)&p, 10);
			r = bs_radical(code);
			if (r < 0 && radicalCount < MAX_RADICALS) {
				r = radicalCount++;
				memcpy(radicals[r].code, code, 8);
				radicals[r].strokes = strokes;
			}
			groups = realloc(groups, (groupCount + 1) * sizeof(struct group));
			g = &groups[groupCount++];
			g->radical = r;
			g->rest = (int)strtol((const char *)p, (char **)&p, 10);
			g->codes = NULL;
			g->len = g->count = 0;
			nm_skip(&p);
			while ((k = nm_code(&p, code)) > 0) {
				g->codes = realloc(g->codes, g->len + k);
				memcpy(g->codes + g->len, code, k);
				g->len += k;
				g->count++;
			}
		}
	}
	free(text);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BuShou_Uninitialise(JNIEnv *env, jclass cls)
{
	bs_clear();
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BuShou_GetPartNumByStrokeCnt(JNIEnv *env, jclass cls, jint strokes)
{
	int i, n = 0;

	for (i = 0; i < radicalCount; i++)
		if (radicals[i].strokes == strokes)
			n++;
	return n;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BuShou_GetPartByStrokeCount(JNIEnv *env, jclass cls, jint strokes, jbyteArray buf, jint len)
{
	int i, n = 0;

	for (i = 0; i < radicalCount && (n + 1) * 8 <= len; i++)
		if (radicals[i].strokes == strokes)
			(*env)->SetByteArrayRegion(env, buf, 8 * n++, 8, (const jbyte *)radicals[i].code);
	return n;
}

/* The chars' bytes and a two-byte zero end. */
JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BuShou_GetCharsBufferSize(JNIEnv *env, jclass cls, jbyteArray key, jint rest)
{
	struct group *g = bs_group(env, key, rest);

	return (g ? g->len : 0) + 2;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BuShou_GetCharsByRestCount(JNIEnv *env, jclass cls, jbyteArray key, jint rest, jbyteArray buf, jint len)
{
	struct group *g = bs_group(env, key, rest);

	if (g == NULL || g->len > len)
		return 0;
	(*env)->SetByteArrayRegion(env, buf, 0, g->len, (const jbyte *)g->codes);
	return g->count;
}
