/*
 * Stand-in for the device's Korean input engine (nmime_korea, called by
 * com.dortevio.application.np2600.inputtext.KoreaTest). The keyboard file, UTF-8 text, holds
 * "key jamo" lines: an ASCII key and the compatibility jamo (U+3131..U+3163) that it types.
 * setDataPath names the file, InitDataEngine(path) reads it (the named one when path is empty) and
 * returns 0, or -1 when it cannot be read. keyProc composes the typed jamo into Hangul syllables
 * (initial, vowel, optional final; a final moves on when a vowel follows); a key without a jamo
 * ends the syllable and is written as it is. getOutPutStr gives the finished text (UTF-16
 * big-endian), getOutInStr the syllable being composed (UTF-8), getSendKoeChar the number of
 * finished chars.
 */
#include <jni.h>
#include "nmime_text.h"

static const int initials[19] = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143,
	0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314A, 0x314B, 0x314C, 0x314D, 0x314E };
static const int finals[28] = { 0, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136, 0x3137, 0x3139, 0x313A,
	0x313B, 0x313C, 0x313D, 0x313E, 0x313F, 0x3140, 0x3141, 0x3142, 0x3144, 0x3145, 0x3146, 0x3147,
	0x3148, 0x314A, 0x314B, 0x314C, 0x314D, 0x314E };

static char dataPath[1024];
static int jamo[128];
static int done[1024];
static int doneLen;
static int lead, vowel, tail;

static int kr_index(const int *table, int n, int c)
{
	int i;

	for (i = 0; i < n; i++)
		if (table[i] == c)
			return i;
	return -1;
}

static int kr_current(void)
{
	if (lead && vowel)
		return 0xAC00 + (kr_index(initials, 19, lead) * 21 + vowel - 0x314F) * 28 + kr_index(finals, 28, tail);
	return lead ? lead : vowel;
}

static void kr_emit(int c)
{
	if (c && doneLen < 1024)
		done[doneLen++] = c;
}

static void kr_commit(void)
{
	kr_emit(kr_current());
	lead = vowel = tail = 0;
}

static void kr_jamo(int c)
{
	if (c >= 0x314F) {
		if (lead && !vowel) {
			vowel = c;
		} else if (tail && kr_index(initials, 19, tail) >= 0) {
			int next = tail;

			tail = 0;
			kr_commit();
			lead = next;
			vowel = c;
		} else {
			kr_commit();
			vowel = c;
		}
	} else if (lead && vowel && !tail && kr_index(finals, 28, c) > 0) {
		tail = c;
	} else {
		kr_commit();
		if (kr_index(initials, 19, c) >= 0)
			lead = c;
		else
			kr_emit(c);
	}
}

JNIEXPORT void JNICALL Java_com_dortevio_application_np2600_inputtext_KoreaTest_setDataPath(JNIEnv *env, jclass cls, jstring path)
{
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);

	snprintf(dataPath, sizeof(dataPath), "%s", name);
	(*env)->ReleaseStringUTFChars(env, path, name);
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_KoreaTest_InitDataEngine(JNIEnv *env, jclass cls, jstring path)
{
	const char *name = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
	char *text = nm_load(name && *name ? name : dataPath);
	const unsigned char *p;
	int key;

	if (name)
		(*env)->ReleaseStringUTFChars(env, path, name);
	if (text == NULL)
		return -1;
	memset(jamo, 0, sizeof(jamo));
	for (p = (const unsigned char *)text; *p; nm_nextline(&p)) {
		if (nm_skip(&p) && *p < 128) {
			key = *p++;
			if (nm_skip(&p))
				jamo[key] = nm_utf8(&p);
		}
	}
	free(text);
	doneLen = lead = vowel = tail = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_KoreaTest_UninitDataEngine(JNIEnv *env, jclass cls)
{
	memset(jamo, 0, sizeof(jamo));
	doneLen = lead = vowel = tail = 0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_dortevio_application_np2600_inputtext_KoreaTest_keyProc(JNIEnv *env, jclass cls, jint key)
{
	if (key > 0 && key < 128 && jamo[key] >= 0x3131 && jamo[key] <= 0x3163) {
		kr_jamo(jamo[key]);
	} else {
		kr_commit();
		kr_emit(key);
	}
}

JNIEXPORT void JNICALL Java_com_dortevio_application_np2600_inputtext_KoreaTest_ResteBuffer(JNIEnv *env, jclass cls)
{
	doneLen = lead = vowel = tail = 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_KoreaTest_getSendKoeChar(JNIEnv *env, jclass cls)
{
	return doneLen;
}

JNIEXPORT jbyteArray JNICALL Java_com_dortevio_application_np2600_inputtext_KoreaTest_getOutPutStr(JNIEnv *env, jclass cls)
{
	unsigned char out[2048];
	jbyteArray result = (*env)->NewByteArray(env, 2 * doneLen);
	int i;

	for (i = 0; i < doneLen; i++)
		nm_put16(out, i, done[i]);
	(*env)->SetByteArrayRegion(env, result, 0, 2 * doneLen, (const jbyte *)out);
	return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_dortevio_application_np2600_inputtext_KoreaTest_getOutInStr(JNIEnv *env, jclass cls)
{
	unsigned char out[3];
	int c = kr_current(), len = c ? 3 : 0;
	jbyteArray result = (*env)->NewByteArray(env, len);

	out[0] = 0xE0 | (c >> 12);
	out[1] = 0x80 | ((c >> 6) & 0x3F);
	out[2] = 0x80 | (c & 0x3F);
	(*env)->SetByteArrayRegion(env, result, 0, len, (const jbyte *)out);
	return result;
}
