/*
 * Stand-in for the device's pinyin input engine (nmime_gupinyin, called by
 * com.dortevio.application.np2600.inputtext.PinYinTest). Initialise(filename) reads a UTF-8 text
 * file of "pinyin chars" lines and returns 0, or -1 when it cannot be read. ImeKeyApp takes an
 * ASCII key (a letter is typed, 8 deletes the last one), writes the typed letters to the key map
 * and, as UTF-16 big-endian chars to the output, the chars of every line whose pinyin starts with
 * them, in file order; it returns their count. ResetStack clears the typed letters.
 */
#include <jni.h>
#include "nmime_text.h"

static char *data;
static char typed[64];
static int typedLen;

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_PinYinTest_Initialise(JNIEnv *env, jclass cls, jstring path)
{
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);
	char *text = nm_load(name);

	(*env)->ReleaseStringUTFChars(env, path, name);
	if (text == NULL)
		return -1;
	free(data);
	data = text;
	typedLen = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_PinYinTest_Uninitialise(JNIEnv *env, jclass cls)
{
	free(data);
	data = NULL;
	typedLen = 0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_dortevio_application_np2600_inputtext_PinYinTest_ResetStack(JNIEnv *env, jclass cls)
{
	typedLen = 0;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_PinYinTest_ImeKeyApp(JNIEnv *env, jclass cls, jint key, jbyteArray keyMap, jbyteArray output)
{
	unsigned char out[4096];
	const unsigned char *p;
	int max = (*env)->GetArrayLength(env, output) / 2, count = 0;

	if (key == 8 && typedLen > 0)
		typedLen--;
	else if (((key >= 'a' && key <= 'z') || (key >= 'A' && key <= 'Z')) && typedLen < (int)sizeof(typed) - 1)
		typed[typedLen++] = (char)(key | 0x20);
	typed[typedLen] = 0;
	if ((*env)->GetArrayLength(env, keyMap) > typedLen)
		(*env)->SetByteArrayRegion(env, keyMap, 0, typedLen + 1, (const jbyte *)typed);
	if (max > (int)sizeof(out) / 2)
		max = sizeof(out) / 2;
	for (p = (const unsigned char *)data; typedLen > 0 && p && *p; nm_nextline(&p)) {
		if (nm_skip(&p) && strncasecmp((const char *)p, typed, typedLen) == 0) {
			while (*p > ' ')
				p++;
			while (nm_skip(&p) && count < max)
				nm_put16(out, count++, nm_utf8(&p));
		}
	}
	(*env)->SetByteArrayRegion(env, output, 0, 2 * count, (const jbyte *)out);
	return count;
}
