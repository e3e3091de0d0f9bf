/*
 * Stand-in for the device's word-search engine (wdsearchengine, called by
 * com.dortevio.application.wordsearch.WordSEngine). A data file is UTF-8 text: the first line is
 * "SSL", each further line one word. WDS_Init opens it (0, or -1 when it cannot be read or has
 * another form), WDS_Search gives the index of the word equal to the input (ASCII case ignored),
 * or -1, and WDS_Final closes it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

static FILE *wds_open(JNIEnv *env, jstring path)
{
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *f = fopen(name, "r");
	char line[16];

	(*env)->ReleaseStringUTFChars(env, path, name);
	if (f != NULL && (fgets(line, sizeof(line), f) == NULL || strncmp(line, "SSL", 3) != 0 || line[3] > ' ')) {
		fclose(f);
		f = NULL;
	}
	return f;
}

static FILE *data;

JNIEXPORT jint JNICALL Java_com_dortevio_application_wordsearch_WordSEngine_WDS_1Init(JNIEnv *env, jclass cls, jstring path)
{
	FILE *f = wds_open(env, path);

	if (f == NULL)
		return -1;
	if (data != NULL)
		fclose(data);
	data = f;
	return 0;
}

JNIEXPORT jboolean JNICALL Java_com_dortevio_application_wordsearch_WordSEngine_WDS_1TestFileFormat(JNIEnv *env, jclass cls, jstring path)
{
	FILE *f = wds_open(env, path);

	if (f == NULL)
		return JNI_FALSE;
	fclose(f);
	return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_wordsearch_WordSEngine_WDS_1Search(JNIEnv *env, jclass cls, jstring input, jint type)
{
	const char *word;
	char line[512];
	int index = 0, found = -1;

	if (data == NULL)
		return -1;
	word = (*env)->GetStringUTFChars(env, input, NULL);
	fseek(data, 0, SEEK_SET);
	fgets(line, sizeof(line), data);
	while (found < 0 && fgets(line, sizeof(line), data) != NULL) {
		line[strcspn(line, "\r\n")] = 0;
		if (strcasecmp(line, word) == 0)
			found = index;
		index++;
	}
	(*env)->ReleaseStringUTFChars(env, input, word);
	return found;
}

JNIEXPORT jint JNICALL Java_com_dortevio_application_wordsearch_WordSEngine_WDS_1Final(JNIEnv *env, jclass cls)
{
	if (data != NULL)
		fclose(data);
	data = NULL;
	return 0;
}
