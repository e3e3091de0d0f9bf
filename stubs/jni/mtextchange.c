/*
 * Stand-in for the device's mtextchange library (com.caltelio.MtextSw.mtextswitch): turns each
 * <mtext>...</mtext> run of the converter's MathML into token elements: a letter (or any
 * non-ASCII character) becomes <mi>, a run of digits and points <mn>, an entity or any other
 * character <mo>. The rest of the text is copied unchanged.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static char *out;
static size_t used, cap;

static void add(const char *p, size_t n)
{
	if (used + n + 1 > cap) {
		cap = (used + n + 1) * 2;
		out = realloc(out, cap);
	}
	memcpy(out + used, p, n);
	used += n;
	out[used] = 0;
}

static void token(const char *tag, const char *p, size_t n)
{
	add("<", 1); add(tag, strlen(tag)); add(">", 1);
	add(p, n);
	add("</", 2); add(tag, strlen(tag)); add(">", 1);
}

static void run(const char *p, size_t n)
{
	size_t i = 0, j;

	while (i < n) {
		unsigned char c = p[i];
		if (c >= '0' && c <= '9') {
			for (j = i; j < n && ((p[j] >= '0' && p[j] <= '9') || p[j] == '.'); j++)
				;
			token("mn", p + i, j - i);
		} else if (c == '&' && memchr(p + i, ';', n - i)) {
			j = (const char *)memchr(p + i, ';', n - i) - p + 1;
			token("mo", p + i, j - i);
		} else if (c >= 0x80) {
			for (j = i + 1; j < n && ((unsigned char)p[j] & 0xC0) == 0x80; j++)
				;
			token("mi", p + i, j - i);
		} else {
			j = i + 1;
			token((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ? "mi" : "mo", p + i, 1);
		}
		i = j;
	}
}

JNIEXPORT jstring JNICALL Java_com_caltelio_MtextSw_mtextswitch(JNIEnv *env, jclass cls, jstring text)
{
	const char *s, *p, *open, *close;
	jstring result;

	if (text == NULL)
		return NULL;
	s = (*env)->GetStringUTFChars(env, text, NULL);
	out = NULL;
	used = cap = 0;
	add("", 0);
	p = s;
	while ((open = strstr(p, "<mtext>")) != NULL && (close = strstr(open, "</mtext>")) != NULL) {
		add(p, open - p);
		run(open + 7, close - open - 7);
		p = close + 8;
	}
	add(p, strlen(p));
	(*env)->ReleaseStringUTFChars(env, text, s);
	result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}
