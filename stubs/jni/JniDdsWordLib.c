/*
 * Stand-in for the device's .dds word-library reader (com.dortevio.FetchWordLibData.Dds.JniDds):
 * it reads a plain GBK text file of its own form, described in wordlib.h, at the path it is given.
 */
#include <stdint.h>
#include "wordlib.h"

#define F(name) Java_com_dortevio_FetchWordLibData_Dds_JniDds_JniDds_1##name

WORDLIB_NATIVES(F, "nativeObj")

JNIEXPORT jbyteArray JNICALL F(wordExplainSound)(JNIEnv *env, jobject obj)
{
	return wl_media(env, obj, "nativeObj", 10);
}
