/*
 * Stand-in for the device's libmicrovideo: the natives of com.dortevio.fileparse.HaffmanDecode, which
 * unpack and decrypt the texts and media of an interactive video (.avy). The stand-in keeps the data
 * as given: a file made for it holds its texts and media plain.
 */
#include <jni.h>

/* Copies inBuf into unCompRes (as far as it holds) and returns the bytes copied; the tables
 * (extraSize, outBuf) are not needed for plain data. */
JNIEXPORT jint JNICALL Java_com_dortevio_fileparse_HaffmanDecode_HuffmanUnzip(JNIEnv *env, jclass cls, jbyteArray inBuf, jint inSize,
		jbyteArray unCompRes, jint inSizeN, jbyteArray extraSize, jbyteArray outBuf)
{
	jsize room = (*env)->GetArrayLength(env, unCompRes);
	jsize have = (*env)->GetArrayLength(env, inBuf);
	jint n = inSize < have ? inSize : have;
	if (n > room)
		n = room;
	if (n < 0)
		return 0;
	jbyte *in = (*env)->GetByteArrayElements(env, inBuf, NULL);
	(*env)->SetByteArrayRegion(env, unCompRes, 0, n, in);
	(*env)->ReleaseByteArrayElements(env, inBuf, in, JNI_ABORT);
	return n;
}

/* The data stays as it is; returns its length. */
JNIEXPORT jint JNICALL Java_com_dortevio_fileparse_HaffmanDecode_DecryptMediaData(JNIEnv *env, jclass cls, jint flag, jbyteArray pData, jint dataLen)
{
	return dataLen;
}

JNIEXPORT jint JNICALL Java_com_dortevio_fileparse_HaffmanDecode_DecryptMediaOneData(JNIEnv *env, jclass cls, jbyte key, jbyteArray data, jint dataLen)
{
	return dataLen;
}
