/*
 * Stand-in for the device's libnssvideodecryptkey (com.dortevio.nss.data.NSSVideodecryptkey), which
 * hands a video's decryption arguments to the platform's video player through two files in /tmp.
 * Here /tmp/nssplayargs.dat gets them as plain text, one a line: file name, file flag, offset of the
 * video header, video length; /tmp/nssvideokey.gst stays empty, as the stand-in's data carries no key.
 */
#include <jni.h>
#include <stdio.h>

#define ARGS_FILE "/tmp/nssplayargs.dat"
#define KEY_FILE "/tmp/nssvideokey.gst"

/* Returns 0 when both files are written, -1 otherwise. */
JNIEXPORT jint JNICALL Java_com_dortevio_nss_data_NSSVideodecryptkey_WriteVideoArgsToFileByC(JNIEnv *env, jclass cls, jbyteArray data,
		jint flag, jint offset, jint length)
{
	FILE *args, *key;
	jsize n;
	jbyte *name;

	if (data == NULL)
		return -1;
	args = fopen(ARGS_FILE, "w");
	if (args == NULL)
		return -1;
	n = (*env)->GetArrayLength(env, data);
	name = (*env)->GetByteArrayElements(env, data, NULL);
	fwrite(name, 1, n, args);
	(*env)->ReleaseByteArrayElements(env, data, name, JNI_ABORT);
	fprintf(args, "\n%d\n%d\n%d\n", flag, offset, length);
	fclose(args);
	key = fopen(KEY_FILE, "w");
	if (key == NULL)
		return -1;
	fclose(key);
	return 0;
}
