/*
 * Stand-in for the device's check_write_result library (com.dortevio.copybook.util.
 * CheckWriteResult): checks a handwritten character against the tracing library. The library is
 * the stroke-order hanzi file that JniMiaoHongHanzi.c reads (linerecords.h; line 0 "HZMH  firstHanzi
 * hanziCount ...", then one line a character: hanzi in GBK, TAB, its strokes).
 *
 * The written points are x,y pairs in the writing frame; (-1, 0) ends a stroke and (-1, -1) the
 * character. The check: the recognised character (the first of the result string) must be the
 * wanted one (else WRITEERROR_TYPE_WRITE_ERROR), the stroke counts must agree (else
 * WRITEERROR_TYPE_STROKE_NUM), and each written stroke must start nearest to the start of the
 * library's stroke of the same number, both on the 1024x1024 grid (else
 * WRITEERROR_TYPE_STROKE_ORDER, with those strokes' indexes); otherwise WRITEERROR_TYPE_NO_ERROR.
 */
#include "linerecords.h"

#define CLS "com/dortevio/copybook/util/CheckWriteResult"
#define FN(name) Java_com_dortevio_copybook_util_CheckWriteResult_##name
#define R(h) ((Records *) (intptr_t) (h))

static jlong init(JNIEnv *env, jstring path)
{
	Records *r = open_jstring(env, path, 0);

	if (r != NULL && !rec_flag(r, "HZMH")) {
		rec_close(r);
		r = NULL;
	}
	return (jlong) (intptr_t) r;
}

JNIEXPORT jlong JNICALL FN(initCheckWriteEngine)(JNIEnv *env, jclass cls, jstring path)
{
	return init(env, path);
}

JNIEXPORT jlong JNICALL FN(initCheckWriteEngine2)(JNIEnv *env, jclass cls, jstring path)
{
	return init(env, path);
}

JNIEXPORT jlong JNICALL FN(uninitCheckWriteEngine)(JNIEnv *env, jclass cls, jlong h)
{
	rec_close(R(h));
	return 0;
}

/* GBK bytes of a Java string, through String.getBytes("GBK"). */
static jbyteArray gbk(JNIEnv *env, jstring s)
{
	jclass cls = (*env)->FindClass(env, "java/lang/String");
	jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
	jstring name = (*env)->NewStringUTF(env, "GBK");
	jbyteArray bytes = (*env)->CallObjectMethod(env, s, getBytes, name);
	(*env)->DeleteLocalRef(env, name);
	(*env)->DeleteLocalRef(env, cls);
	return bytes;
}

static jobject get_obj(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	return (*env)->GetObjectField(env, obj, field(env, obj, name, sig));
}

static jint get_int(JNIEnv *env, jobject obj, const char *name)
{
	return (*env)->GetIntField(env, obj, field(env, obj, name, "I"));
}

JNIEXPORT jobject JNICALL FN(CheckWriteEngine_1GetResult)(JNIEnv *env, jclass cls, jlong h, jstring desHanzi, jobject info)
{
	Records *r = R(h);
	jbyteArray wanted, written;
	jstring resultString;
	jshortArray samples;
	jbyte *w;
	jshort *pt;
	int wantedLen, writtenLen, line, strokes, len, i, n, frameW, frameH, count, errors = 0, fit = 0;
	int starts[256][2];
	char errorIndex[256];
	jobject result;
	const char *glyph;

	if (r == NULL || desHanzi == NULL || info == NULL)
		return NULL;
	wanted = gbk(env, desHanzi);
	wantedLen = (*env)->GetArrayLength(env, wanted);
	w = (*env)->GetByteArrayElements(env, wanted, NULL);
	line = rec_find(r, rec_int(r, 0, 1, 1), rec_int(r, 0, 2, 0), (const char *) w, wantedLen);
	(*env)->ReleaseByteArrayElements(env, wanted, w, JNI_ABORT);
	if (line < 0)
		return NULL;
	line += rec_int(r, 0, 1, 1);

	/* the library's strokes: the start point of each */
	glyph = rec_field(r, line, 1, &len);
	for (strokes = 0, i = 0; glyph != NULL && i < len && strokes < 256; strokes++) {
		jint v[2];
		const char *semi = memchr(glyph + i, ';', len - i);
		int end = semi != NULL ? (int) (semi - glyph) : len;
		if (parse_ints(glyph + i, end - i, v, 2) < 2)
			v[0] = v[1] = 0;
		starts[strokes][0] = v[0];
		starts[strokes][1] = v[1];
		i = end + 1;
	}

	result = new_obj(env, CLS "$Result");
	resultString = get_obj(env, info, "resultString", "Ljava/lang/String;");
	written = NULL;
	if (resultString != NULL && (*env)->GetStringLength(env, resultString) > 0) {
		jclass strCls = (*env)->FindClass(env, "java/lang/String");
		jmethodID substring = (*env)->GetMethodID(env, strCls, "substring", "(II)Ljava/lang/String;");
		jstring first = (*env)->CallObjectMethod(env, resultString, substring, 0, 1);
		written = gbk(env, first);
		(*env)->DeleteLocalRef(env, first);
		(*env)->DeleteLocalRef(env, strCls);
	}

	/* the written strokes, their start points taken to the 1024 grid */
	frameW = get_int(env, info, "writeFrameW");
	frameH = get_int(env, info, "writeFrameH");
	n = get_int(env, info, "pointNum");
	samples = get_obj(env, info, "samplePt", "[S");
	count = 0;
	if (samples != NULL && frameW > 0 && frameH > 0) {
		int total = (*env)->GetArrayLength(env, samples) / 2, start = 1;
		pt = (*env)->GetShortArrayElements(env, samples, NULL);
		for (i = 0; i < n && i < total; i++) {
			int x = pt[2 * i], y = pt[2 * i + 1];
			if (x == -1 && y == -1)
				break;
			if (x == -1) {
				start = 1;
				continue;
			}
			if (start) {
				start = 0;
				if (count < strokes) {
					int j, best = 0;
					long bestD = -1;
					x = x * 1024 / frameW;
					y = y * 1024 / frameH;
					for (j = 0; j < strokes; j++) {
						long dx = x - starts[j][0], dy = y - starts[j][1], d = dx * dx + dy * dy;
						if (bestD < 0 || d < bestD) {
							bestD = d;
							best = j;
						}
					}
					if (best == count)
						fit++;
					else
						errorIndex[errors++] = (char) count;
				}
				count++;
			}
		}
		(*env)->ReleaseShortArrayElements(env, samples, pt, JNI_ABORT);
	}

	writtenLen = written != NULL ? (*env)->GetArrayLength(env, written) : 0;
	if (written == NULL || writtenLen != wantedLen) {
		set_int(env, result, "errorType", 0);
	} else {
		jbyte *a = (*env)->GetByteArrayElements(env, written, NULL);
		jbyte *b = (*env)->GetByteArrayElements(env, wanted, NULL);
		int same = memcmp(a, b, wantedLen) == 0;
		(*env)->ReleaseByteArrayElements(env, written, a, JNI_ABORT);
		(*env)->ReleaseByteArrayElements(env, wanted, b, JNI_ABORT);
		set_int(env, result, "errorType", !same ? 0 : count != strokes ? 1 : errors > 0 ? 2 : 26);
	}
	if (written != NULL)
		set_obj(env, result, "aWrite", "[B", written);
	set_int(env, result, "fitCount", fit);
	set_int(env, result, "writeStroke", count);
	set_int(env, result, "miaoHongStroke", strokes);
	set_int(env, result, "errorCount", errors);
	set_obj(env, result, "errorIndex", "[B", new_bytes(env, errorIndex, errors));
	set_obj(env, result, "errorBlockIndex", "[B", new_bytes(env, errorIndex, 0));
	set_obj(env, result, "aMiaoHong", "[B", wanted);
	return result;
}
