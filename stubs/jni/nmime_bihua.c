/*
 * Stand-in for the device's stroke-count input engine (nmime_bihua, called by
 * com.dortevio.application.np2600.inputtext.BiHua). Initialize(path) reads a GBK text file: each
 * line is a stroke count, a space and the chars with that many strokes; "~XXXX" writes an
 * extended char as 0xFF XX XX (see nmime_text.h). Lines with the same count add up. Returns 0, or
 * -1 when the file cannot be read.
 */
#include <jni.h>
#include "nmime_text.h"

#define MAX_STROKES 64

static unsigned char *codes[MAX_STROKES];
static int codeLen[MAX_STROKES];
static int codeCount[MAX_STROKES];
static int maxStroke;

static void bh_clear(void)
{
	int i;

	for (i = 0; i < MAX_STROKES; i++) {
		free(codes[i]);
		codes[i] = NULL;
		codeLen[i] = codeCount[i] = 0;
	}
	maxStroke = 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BiHua_Initialize(JNIEnv *env, jclass cls, jstring path)
{
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);
	char *text = nm_load(name);
	const unsigned char *p;
	unsigned char code[3];
	int n, k;

	(*env)->ReleaseStringUTFChars(env, path, name);
	if (text == NULL)
		return -1;
	bh_clear();
	for (p = (const unsigned char *)text; *p; nm_nextline(&p)) {
		n = (int)strtol((const char *)p, (char **)&p, 10);
		if (n > 0 && n < MAX_STROKES && nm_skip(&p)) {
			while ((k = nm_code(&p, code)) > 0) {
				codes[n] = realloc(codes[n], codeLen[n] + k);
				memcpy(codes[n] + codeLen[n], code, k);
				codeLen[n] += k;
				codeCount[n]++;
			}
			if (n > maxStroke)
				maxStroke = n;
		}
	}
	free(text);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BiHua_Uninitialize(JNIEnv *env, jclass cls)
{
	bh_clear();
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BiHua_getMaxStrokeCount(JNIEnv *env, jclass cls)
{
	return maxStroke;
}

/* The chars' bytes and a two-byte zero end. */
JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BiHua_getCharsBufferSize(JNIEnv *env, jclass cls, jint n)
{
	return (n > 0 && n < MAX_STROKES ? codeLen[n] : 0) + 2;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_BiHua_GetCharsByStrokeCnt(JNIEnv *env, jclass cls, jint n, jbyteArray buf)
{
	if (n <= 0 || n >= MAX_STROKES || codeLen[n] == 0 || (*env)->GetArrayLength(env, buf) < codeLen[n])
		return 0;
	(*env)->SetByteArrayRegion(env, buf, 0, codeLen[n], (const jbyte *)codes[n]);
	return codeCount[n];
}
