/*
 * Stand-in for the device's handwriting recogniser (jni_freestylus, called by
 * com.jalmetor.FreeStylus). It recognises a few simple shapes: each stroke of the input (x, y
 * pairs, (-1, 0) after each stroke, (-1, -1) at the end) is classed by its start and end point as
 * a dot, a horizontal, a vertical, a left-falling or a right-falling stroke, and the strokes'
 * classes in order pick the candidates of the table below whose range bit (ALC_* of HWTest) is
 * in the range set; the Latin word mode (3) takes letters. GetResult writes up to the asked
 * number of candidates as UTF-16 big-endian chars and returns their count.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

struct candidate {
	const char *strokes;	/* D dot, H horizontal, V vertical, P left-falling, N right-falling */
	int ch;
	long range;
};

static const struct candidate table[] = {
	{ "D", '.', 0x800 }, { "D", 0x4E36, 0x200000 },
	{ "H", 0x4E00, 0x1 }, { "H", '-', 0x800 },
	{ "V", '1', 0x100 }, { "V", 'l', 0x400 }, { "V", 'I', 0x200 }, { "V", 0x4E28, 0x200000 },
	{ "P", '/', 0x2000 }, { "P", 0x4E3F, 0x200000 }, { "N", '\\', 0x2000 },
	{ "HH", 0x4E8C, 0x1 }, { "HH", '=', 0x2000 },
	{ "HHH", 0x4E09, 0x1 },
	{ "HV", 0x5341, 0x1 }, { "HV", 'T', 0x200 }, { "HV", '+', 0x2000 },
	{ "VH", 'L', 0x200 }, { "VH", 't', 0x400 },
	{ "PN", 0x4EBA, 0x1 }, { "PN", 0x516B, 0x1 }, { "PN", 0x5165, 0x1 }
};

static int mode = 1;
static long range;
static char strokes[64];

JNIEXPORT jint JNICALL Java_com_jalmetor_FreeStylus_SetWorkSpace(JNIEnv *env, jclass cls, jlongArray workspace, jlong size)
{
	return workspace == NULL ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_jalmetor_FreeStylus_SetRecogMode(JNIEnv *env, jclass cls, jint m)
{
	if (m < 1 || m > 3)
		return -24;
	mode = m;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_jalmetor_FreeStylus_GetRecogMode(JNIEnv *env, jclass cls)
{
	return mode;
}

JNIEXPORT jint JNICALL Java_com_jalmetor_FreeStylus_SetRecogRange(JNIEnv *env, jclass cls, jlong r)
{
	range = r;
	return 0;
}

static char fs_class(int x0, int y0, int x1, int y1)
{
	int dx = x1 - x0, dy = y1 - y0, ax = abs(dx), ay = abs(dy);

	if (ax < 8 && ay < 8)
		return 'D';
	if (ax > 2 * ay)
		return 'H';
	if (ay > 2 * ax)
		return 'V';
	return dx < 0 ? 'P' : 'N';
}

JNIEXPORT jint JNICALL Java_com_jalmetor_FreeStylus_Recognize(JNIEnv *env, jclass cls, jshortArray data)
{
	int len = (*env)->GetArrayLength(env, data), n = 0, i, start = -1;
	jshort *pt = (*env)->GetShortArrayElements(env, data, NULL);

	for (i = 0; i + 1 < len && !(pt[i] == -1 && pt[i + 1] == -1); i += 2) {
		if (pt[i] == -1) {
			if (start >= 0 && n < (int)sizeof(strokes) - 1)
				strokes[n++] = fs_class(pt[start], pt[start + 1], pt[i - 2], pt[i - 1]);
			start = -1;
		} else if (start < 0) {
			start = i;
		}
	}
	strokes[n] = 0;
	(*env)->ReleaseShortArrayElements(env, data, pt, JNI_ABORT);
	return n > 0 ? 0 : -3;
}

JNIEXPORT jint JNICALL Java_com_jalmetor_FreeStylus_GetResult(JNIEnv *env, jclass cls, jint max, jbyteArray out)
{
	long mask = mode == 3 ? 0x600 : range;
	int count = 0, room = (*env)->GetArrayLength(env, out) / 2, i;
	jbyte ch[2];

	for (i = 0; i < (int)(sizeof(table) / sizeof(table[0])) && count < max && count < room; i++) {
		if (strcmp(table[i].strokes, strokes) == 0 && (table[i].range & mask)) {
			ch[0] = (jbyte)(table[i].ch >> 8);
			ch[1] = (jbyte)table[i].ch;
			(*env)->SetByteArrayRegion(env, out, 2 * count++, 2, ch);
		}
	}
	return count;
}
