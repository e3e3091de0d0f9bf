/*
 * Stand-in for the device's JniExecCmd library (com.dortevio.cmd.Cmd.execCmd): it runs nothing on
 * this machine; each command is recorded as one line appended to the file named by the
 * environment variable JNIEXECCMD_LOG, or /tmp/JniExecCmd.log.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT void JNICALL Java_com_dortevio_cmd_Cmd_execCmd(JNIEnv *env, jclass cls, jstring cmd)
{
	const char *path = getenv("JNIEXECCMD_LOG");
	const char *text;
	FILE *log;

	if (cmd == NULL)
		return;
	log = fopen(path ? path : "/tmp/JniExecCmd.log", "a");
	if (log == NULL)
		return;
	text = (*env)->GetStringUTFChars(env, cmd, NULL);
	fprintf(log, "%s\n", text);
	(*env)->ReleaseStringUTFChars(env, cmd, text);
	fclose(log);
}
