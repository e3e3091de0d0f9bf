/*
 * Stand-in for the device's Baotong2MathML library (GongshiView.util.Baotong2MathML.convertNative):
 * turns the formula editor's own MathML dialect into standard MathML. The editor's left scripts
 * <mlsub>B S</mlsub>, <mlsup>B S</mlsup> and <mlsublsup>B S P</mlsublsup> become
 * <mmultiscripts> with <mprescripts/> (and <none/> for the missing script), and the editor's own
 * entity names become the characters' numeric references. The rest is copied unchanged.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char *entities[][2] = {
	{ "&degreesSign;", "&#x00B0;" },
	{ "&proportonalTo;", "&#x221D;" },
	{ "&per;", "&#x2AB8;" },
	{ "&s0914;", "&#x229E;" },
	{ "&zhenbaohan;", "&#x228A;" },
	{ "&s1311;", "&#x228B;" },
	{ "&yuji;", "&#x2201;" },
	{ "&sun;", "&#x2299;" },
	{ "&drharu;", "&#x21C1;" },
	{ "&Parallelogram;", "&#x25B1;" },
	{ "&leftLineMiddleBracket;", "&#x27E6;" },
	{ "&rightLineMiddleBracket;", "&#x27E7;" },
};

/* End of the element that starts at p (just past its closing tag); tag names are not checked. */
static const char *element_end(const char *p)
{
	int depth = 0;

	do {
		const char *gt = strchr(p, '>');
		if (gt == NULL)
			return p + strlen(p);
		if (p[1] == '/')
			depth--;
		else if (gt[-1] != '/')
			depth++;
		p = gt + 1;
		while (depth > 0 && *p && *p != '<')
			p++;
	} while (depth > 0 && *p);
	return p;
}

/* Replaces the first <name>...</name> in s; returns a new string or NULL when there is none. */
static char *rewrite(const char *s, const char *name, int scripts)
{
	char open[32], close[32], *res;
	const char *start, *base_end, *body_end, *end;
	size_t n;

	snprintf(open, sizeof open, "<%s>", name);
	snprintf(close, sizeof close, "</%s>", name);
	start = strstr(s, open);
	if (start == NULL)
		return NULL;
	base_end = element_end(start + strlen(open));
	end = element_end(start);
	body_end = end - strlen(close);
	n = strlen(s) + 64;
	res = malloc(n);
	res[0] = 0;
	strncat(res, s, start - s);
	strcat(res, "<mmultiscripts>");
	strncat(res, start + strlen(open), base_end - start - strlen(open));
	strcat(res, "<mprescripts/>");
	if (scripts == 2)
		strcat(res, "<none/>");
	strncat(res, base_end, body_end - base_end);
	if (scripts == 1)
		strcat(res, "<none/>");
	strcat(res, "</mmultiscripts>");
	strcat(res, end);
	return res;
}

static char *replace_all(char *s, const char *from, const char *to)
{
	char *hit;

	while ((hit = strstr(s, from)) != NULL) {
		char *res = malloc(strlen(s) - strlen(from) + strlen(to) + 1);
		memcpy(res, s, hit - s);
		strcpy(res + (hit - s), to);
		strcat(res, hit + strlen(from));
		free(s);
		s = res;
	}
	return s;
}

JNIEXPORT jstring JNICALL Java_com_dortevio_application_np2600_GongshiView_util_Baotong2MathML_convertNative(
		JNIEnv *env, jclass cls, jstring in)
{
	static const char *names[] = { "mlsublsup", "mlsub", "mlsup" };
	static const int scripts[] = { 3, 1, 2 };
	const char *text;
	char *s, *next;
	size_t i;
	jstring result;

	if (in == NULL)
		return NULL;
	text = (*env)->GetStringUTFChars(env, in, NULL);
	s = strdup(text);
	(*env)->ReleaseStringUTFChars(env, in, text);
	for (i = 0; i < 3; i++) {
		while ((next = rewrite(s, names[i], scripts[i])) != NULL) {
			free(s);
			s = next;
		}
	}
	for (i = 0; i < sizeof entities / sizeof entities[0]; i++)
		s = replace_all(s, entities[i][0], entities[i][1]);
	result = (*env)->NewStringUTF(env, s);
	free(s);
	return result;
}
