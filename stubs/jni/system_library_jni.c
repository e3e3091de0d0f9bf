/*
 * Stand-in for the device's system library (system_library_jni, called by
 * com.dortevio.system.SystemLibrary): the serial number and the password, which the device keeps
 * in its EEPROM, are kept in this process; both are empty until set. initJniAvy makes the folder where
 * the players unpack avy media (/tmp/avyvideoplay/) and returns its path; releaseJniAvy removes it
 * with all it holds.
 */
#define _XOPEN_SOURCE 500
#include <jni.h>
#include <stdio.h>
#include <ftw.h>
#include <sys/stat.h>

#define AVY_DIR "/tmp/avyvideoplay/"

static char serial[256];
static char password[256];

static void sl_set(JNIEnv *env, jstring value, char *store, size_t size)
{
	const char *text;

	if (value == NULL) {
		store[0] = 0;
		return;
	}
	text = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(store, size, "%s", text);
	(*env)->ReleaseStringUTFChars(env, value, text);
}

JNIEXPORT void JNICALL Java_com_dortevio_system_SystemLibrary_setJniSn(JNIEnv *env, jclass cls, jstring value)
{
	sl_set(env, value, serial, sizeof(serial));
}

JNIEXPORT jstring JNICALL Java_com_dortevio_system_SystemLibrary_getJniSn(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, serial);
}

JNIEXPORT void JNICALL Java_com_dortevio_system_SystemLibrary_setJniPw(JNIEnv *env, jclass cls, jstring value)
{
	sl_set(env, value, password, sizeof(password));
}

JNIEXPORT jstring JNICALL Java_com_dortevio_system_SystemLibrary_getJniPw(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, password);
}

JNIEXPORT jstring JNICALL Java_com_dortevio_system_SystemLibrary_initJniAvy(JNIEnv *env, jclass cls)
{
	mkdir(AVY_DIR, 0777);
	return (*env)->NewStringUTF(env, AVY_DIR);
}

static int sl_remove(const char *path, const struct stat *st, int flag, struct FTW *ftw)
{
	return remove(path);
}

JNIEXPORT void JNICALL Java_com_dortevio_system_SystemLibrary_releaseJniAvy(JNIEnv *env, jclass cls)
{
	nftw(AVY_DIR, sl_remove, 8, FTW_DEPTH | FTW_PHYS);
}
