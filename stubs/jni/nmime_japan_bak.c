/*
 * Stand-in for the device's Japanese input engine (nmime_japan_bak, called by
 * com.dortevio.application.np2600.inputtext.JapanTest). InitImeBuff(path) reads a GBK text file of
 * "key text" lines: a key in ASCII letters is a romaji spelling of the kana text; any other key is
 * a kana reading and its text a word for it. setKeycode takes ASCII keys: a letter is typed, 8
 * deletes the last one. getResult gives a count byte, the typed letters turned into kana (longest
 * spelling first), then, when words have that reading, 0xFF and the words separated by spaces;
 * an empty array while nothing is typed. Returns 0, or -1 when the file cannot be read.
 */
#include <jni.h>
#include "nmime_text.h"

#define MAX_PAIRS 1024

static char *data;
static const char *keys[MAX_PAIRS];
static const char *texts[MAX_PAIRS];
static int pairCount;
static char input[256];
static int inputLen;

JNIEXPORT jint JNICALL Java_com_dortevio_application_np2600_inputtext_JapanTest_InitImeBuff(JNIEnv *env, jclass cls, jstring path)
{
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);
	char *text = nm_load(name), *line, *key, *value, *save;

	(*env)->ReleaseStringUTFChars(env, path, name);
	if (text == NULL)
		return -1;
	free(data);
	data = text;
	pairCount = inputLen = 0;
	for (line = strtok_r(data, "\r\n", &save); line && pairCount < MAX_PAIRS; line = strtok_r(NULL, "\r\n", &save)) {
		key = strtok(line, " \t");
		value = key ? strtok(NULL, " \t") : NULL;
		if (value != NULL) {
			keys[pairCount] = key;
			texts[pairCount++] = value;
		}
	}
	return 0;
}

JNIEXPORT void JNICALL Java_com_dortevio_application_np2600_inputtext_JapanTest_release(JNIEnv *env, jclass cls)
{
	free(data);
	data = NULL;
	pairCount = inputLen = 0;
}

JNIEXPORT void JNICALL Java_com_dortevio_application_np2600_inputtext_JapanTest_setKeycode(JNIEnv *env, jclass cls, jint key)
{
	if (key == 8 && inputLen > 0)
		input[--inputLen] = 0;
	else if (((key >= 'a' && key <= 'z') || (key >= 'A' && key <= 'Z')) && inputLen < (int)sizeof(input) - 1)
		input[inputLen++] = (char)(key | 0x20);
}

JNIEXPORT jstring JNICALL Java_com_dortevio_application_np2600_inputtext_JapanTest_getInputBuf(JNIEnv *env, jclass cls)
{
	input[inputLen] = 0;
	return (*env)->NewStringUTF(env, input);
}

static int jp_romaji(const char *key)
{
	for (; *key; key++)
		if (!((*key >= 'a' && *key <= 'z') || (*key >= 'A' && *key <= 'Z')))
			return 0;
	return 1;
}

JNIEXPORT jbyteArray JNICALL Java_com_dortevio_application_np2600_inputtext_JapanTest_getResult(JNIEnv *env, jclass cls)
{
	char out[4096], *kana = out + 1;
	int len = 1, pos = 0, best, bestLen, i, n, words = 0;
	size_t kanaLen;
	jbyteArray result;

	while (pos < inputLen && len < 1024) {
		best = -1;
		bestLen = 0;
		for (i = 0; i < pairCount; i++) {
			n = (int)strlen(keys[i]);
			if (n > bestLen && jp_romaji(keys[i]) && strncasecmp(keys[i], input + pos, n) == 0) {
				best = i;
				bestLen = n;
			}
		}
		if (best < 0) {
			out[len++] = input[pos++];
		} else if (len + strlen(texts[best]) < 1024) {
			memcpy(out + len, texts[best], strlen(texts[best]));
			len += (int)strlen(texts[best]);
			pos += bestLen;
		} else {
			break;
		}
	}
	kanaLen = len - 1;
	for (i = 0; i < pairCount; i++) {
		if (len + 1 + strlen(texts[i]) < sizeof(out) && !jp_romaji(keys[i]) && strlen(keys[i]) == kanaLen && memcmp(keys[i], kana, kanaLen) == 0) {
			out[len++] = words ? ' ' : (char)0xFF;
			memcpy(out + len, texts[i], strlen(texts[i]));
			len += (int)strlen(texts[i]);
			words++;
		}
	}
	out[0] = (char)words;
	if (inputLen == 0)
		len = 0;
	result = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, result, 0, len, (const jbyte *)out);
	return result;
}
