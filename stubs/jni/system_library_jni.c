/*
 * Stand-in for the device's system library (system_library_jni, called by
 * com.dortevio.system.SystemLibrary): the serial number and the password, which the device keeps
 * in its EEPROM, are kept in this process; both are empty until set.
 */
#include <jni.h>
#include <stdio.h>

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
