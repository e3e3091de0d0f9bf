/*
 * Stand-in for the device's .nss word-library reader (com.dortevio.FetchWordLibData.Nss.JniNss):
 * it reads a plain GBK text file of its own form, described in wordlib.h, at the path it is given.
 */
#include <stdint.h>
#include "wordlib.h"

#define F(name) Java_com_dortevio_FetchWordLibData_Nss_JniNss_JniNss_1##name

WORDLIB_NATIVES(F, "mCppObj")
