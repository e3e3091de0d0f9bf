/*
 * Stand-in for the device's JniPhoneticLib (com.dortevio.widget.JniScale): splits a word into its
 * syllables as listed in a dictionary. JniScale_Init(dir) reads the plain text file <dir>/scale.txt,
 * one word a line with its syllables parted by '-', e.g. "wa-ter" or "beau-ti-ful"; lines starting
 * with '#' are skipped. JniScale_Search looks a word up (ignoring case) and fills the WordInfo:
 * word (the word's bytes), scaleNum (syllable count) and scaleIndex (each syllable's start).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define MAX_LINE 256

struct entry {
	char word[MAX_LINE];
	short starts[MAX_LINE];
	short count;
};

struct dict {
	struct entry *entries;
	int size;
};

static jfieldID obj_field(JNIEnv *env, jobject self)
{
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "mCppObj", "J");
}

static void free_dict(JNIEnv *env, jobject self)
{
	jfieldID fid = obj_field(env, self);
	struct dict *d = (struct dict *) (intptr_t) (*env)->GetLongField(env, self, fid);

	if (d != NULL) {
		free(d->entries);
		free(d);
	}
	(*env)->SetLongField(env, self, fid, 0);
}

JNIEXPORT jboolean JNICALL Java_com_dortevio_widget_JniScale_JniScale_1Init(JNIEnv *env, jobject self, jstring dir)
{
	char path[1024], line[MAX_LINE];
	const char *d;
	FILE *f;
	struct dict *dict;
	int cap = 64;

	if (dir == NULL)
		return JNI_FALSE;
	d = (*env)->GetStringUTFChars(env, dir, NULL);
	snprintf(path, sizeof(path), "%s/scale.txt", d);
	(*env)->ReleaseStringUTFChars(env, dir, d);
	f = fopen(path, "r");
	if (f == NULL)
		return JNI_FALSE;
	free_dict(env, self);
	dict = calloc(1, sizeof(*dict));
	dict->entries = malloc(cap * sizeof(struct entry));
	while (fgets(line, sizeof(line), f) != NULL) {
		struct entry *e;
		int i, n = 0;

		line[strcspn(line, "\r\n")] = 0;
		if (line[0] == 0 || line[0] == '#')
			continue;
		if (dict->size == cap) {
			cap *= 2;
			dict->entries = realloc(dict->entries, cap * sizeof(struct entry));
		}
		e = &dict->entries[dict->size++];
		e->count = 1;
		e->starts[0] = 0;
		for (i = 0; line[i]; i++) {
			if (line[i] == '-')
				e->starts[e->count++] = n;
			else
				e->word[n++] = line[i];
		}
		e->word[n] = 0;
	}
	fclose(f);
	(*env)->SetLongField(env, self, obj_field(env, self), (jlong) (intptr_t) dict);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dortevio_widget_JniScale_JniScale_1Search(JNIEnv *env, jobject self, jstring source, jobject result)
{
	struct dict *dict = (struct dict *) (intptr_t) (*env)->GetLongField(env, self, obj_field(env, self));
	const char *word;
	struct entry *found = NULL;
	jclass cls;
	jbyteArray bytes;
	jshortArray index;
	int i;

	if (dict == NULL || source == NULL || result == NULL)
		return JNI_FALSE;
	word = (*env)->GetStringUTFChars(env, source, NULL);
	for (i = 0; i < dict->size && found == NULL; i++)
		if (strcasecmp(dict->entries[i].word, word) == 0)
			found = &dict->entries[i];
	if (found == NULL) {
		(*env)->ReleaseStringUTFChars(env, source, word);
		return JNI_FALSE;
	}
	cls = (*env)->GetObjectClass(env, result);
	bytes = (*env)->NewByteArray(env, strlen(word));
	(*env)->SetByteArrayRegion(env, bytes, 0, strlen(word), (const jbyte *) word);
	(*env)->ReleaseStringUTFChars(env, source, word);
	index = (*env)->NewShortArray(env, found->count);
	(*env)->SetShortArrayRegion(env, index, 0, found->count, found->starts);
	(*env)->SetObjectField(env, result, (*env)->GetFieldID(env, cls, "word", "[B"), bytes);
	(*env)->SetShortField(env, result, (*env)->GetFieldID(env, cls, "scaleNum", "S"), found->count);
	(*env)->SetObjectField(env, result, (*env)->GetFieldID(env, cls, "scaleIndex", "[S"), index);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dortevio_widget_JniScale_JniScale_1Destory(JNIEnv *env, jobject self)
{
	free_dict(env, self);
	return JNI_TRUE;
}
