/*
 * Shared by the stand-in native libraries (dictengine, JniDdsWordLib, JniNssWordLibGoldEnglish):
 * reading their plain text data files. A data file holds one record a line, fields separated by
 * tabs; empty lines and lines starting with '#' are skipped. Media that a record names are files
 * beside the data file (or absolute paths), read as they are.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	char *buf;       /* the file's text, cut into fields in place */
	char *dir;       /* the data file's folder, with a trailing '/' */
	int nlines;
	char ***fields;  /* fields[line][field] */
	int *nfields;
} table_t;

static unsigned char *read_all(const char *path, long *len)
{
	FILE *f = fopen(path, "rb");
	unsigned char *data;

	if (f == NULL)
		return NULL;
	fseek(f, 0, SEEK_END);
	*len = ftell(f);
	fseek(f, 0, SEEK_SET);
	data = malloc(*len + 1);
	if (data != NULL && fread(data, 1, *len, f) != (size_t)*len) {
		free(data);
		data = NULL;
	}
	fclose(f);
	if (data != NULL)
		data[*len] = 0;
	return data;
}

static void table_free(table_t *t)
{
	int i;

	if (t == NULL)
		return;
	for (i = 0; i < t->nlines; i++)
		free(t->fields[i]);
	free(t->fields);
	free(t->nfields);
	free(t->buf);
	free(t->dir);
	free(t);
}

/* Returns the parsed file, or NULL when it cannot be read. */
static table_t *table_load(const char *path)
{
	long len;
	char *line, *next, *slash;
	table_t *t;

	if (path == NULL)
		return NULL;
	t = calloc(1, sizeof(table_t));
	t->buf = (char *)read_all(path, &len);
	if (t->buf == NULL) {
		free(t);
		return NULL;
	}
	t->dir = strdup(path);
	slash = strrchr(t->dir, '/');
	if (slash != NULL)
		slash[1] = 0;
	else
		t->dir[0] = 0;
	for (line = t->buf; line != NULL && *line != 0; line = next) {
		int n = 1;
		char *p;

		next = strchr(line, '\n');
		if (next != NULL)
			*next++ = 0;
		if (*line && line[strlen(line) - 1] == '\r')
			line[strlen(line) - 1] = 0;
		if (*line == 0 || *line == '#')
			continue;
		for (p = line; *p; p++)
			n += (*p == '\t');
		t->fields = realloc(t->fields, (t->nlines + 1) * sizeof(char **));
		t->nfields = realloc(t->nfields, (t->nlines + 1) * sizeof(int));
		t->fields[t->nlines] = malloc(n * sizeof(char *));
		t->nfields[t->nlines] = n;
		for (n = 0, p = line; ; n++) {
			t->fields[t->nlines][n] = p;
			p = strchr(p, '\t');
			if (p == NULL)
				break;
			*p++ = 0;
		}
		t->nlines++;
	}
	return t;
}

/* Field i of a line, "" when the line is shorter. */
static const char *field(table_t *t, int line, int i)
{
	return i < t->nfields[line] ? t->fields[line][i] : "";
}

/* The bytes of the media file that a field names, NULL for an empty field or a missing file. */
static unsigned char *media(table_t *t, const char *name, long *len)
{
	char *path;
	unsigned char *data;

	if (name == NULL || *name == 0)
		return NULL;
	path = malloc(strlen(t->dir) + strlen(name) + 1);
	strcpy(path, name[0] == '/' ? "" : t->dir);
	strcat(path, name);
	data = read_all(path, len);
	free(path);
	return data;
}
