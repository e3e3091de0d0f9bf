/*
 * Stand-in for the device's libhaidianvideoengine (com.dortevio.HaiDianVideoEngine.HaiDianVideoEngine),
 * which finds a video stored inside a larger file and its decryption key. Here the embedded video is
 * a plain video file at the given offset: its flag ("noahAV…", 8 bytes) first, then its length as 4
 * bytes little-endian. It carries no key: the data is kept as given.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

/* Reads the embedded file's header; returns its length, or -1 when there is none at offset. */
static int readHeader(JNIEnv *env, jstring path, jint offset)
{
	unsigned char head[12];
	const char *name;
	FILE *f;
	int ok = 0;

	if (path == NULL || offset < 0)
		return -1;
	name = (*env)->GetStringUTFChars(env, path, NULL);
	f = fopen(name, "rb");
	(*env)->ReleaseStringUTFChars(env, path, name);
	if (f == NULL)
		return -1;
	if (fseek(f, offset, SEEK_SET) == 0 && fread(head, 1, sizeof head, f) == sizeof head)
		ok = memcmp(head, "noahAV", 6) == 0;
	fclose(f);
	if (!ok)
		return -1;
	return head[8] | head[9] << 8 | head[10] << 16 | head[11] << 24;
}

JNIEXPORT jint JNICALL Java_com_dortevio_HaiDianVideoEngine_HaiDianVideoEngine_GetVideoFileLength(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	return readHeader(env, path, offset);
}

JNIEXPORT jint JNICALL Java_com_dortevio_HaiDianVideoEngine_HaiDianVideoEngine_GetVideoFileStartOffset(JNIEnv *env, jclass cls, jstring path, jint offset)
{
	return readHeader(env, path, offset) < 0 ? -1 : offset;
}

/* No key: returns its length, 0, and leaves key as it is. */
JNIEXPORT jint JNICALL Java_com_dortevio_HaiDianVideoEngine_HaiDianVideoEngine_GetDecryptKey_1(JNIEnv *env, jclass cls, jstring path, jint offset, jbyteArray key)
{
	return readHeader(env, path, offset) < 0 ? -1 : 0;
}
