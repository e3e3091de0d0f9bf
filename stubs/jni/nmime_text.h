/*
 * Helpers shared by the input-method stand-ins (nmime_*.c, jni_freestylus.c): reading a data file
 * whole, GBK code tokens, UTF-8 decoding and UTF-16 (big-endian) output. Included, not a library
 * of its own.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Reads the whole file at path into a NUL-terminated buffer; NULL when it cannot be read. */
static char *nm_load(const char *path)
{
	FILE *f = path ? fopen(path, "rb") : NULL;
	char *buf;
	long len;

	if (f == NULL)
		return NULL;
	fseek(f, 0, SEEK_END);
	len = ftell(f);
	fseek(f, 0, SEEK_SET);
	buf = malloc(len + 1);
	if (buf != NULL && fread(buf, 1, len, f) != (size_t)len) {
		free(buf);
		buf = NULL;
	}
	if (buf != NULL)
		buf[len] = 0;
	fclose(f);
	return buf;
}

static int nm_hex(const unsigned char *p)
{
	char h[5] = { 0 };

	memcpy(h, p, 4);
	return (int)strtol(h, NULL, 16);
}

/*
 * Reads one char token of GBK text at *p into out and returns its byte count, 0 at a space, a
 * line end or the end: "~XXXX" is an extended code written 0xFF XX XX, "^XXXX" one written
 * 0x08 XX XX, a byte of 0x81 or above starts a two-byte GBK char, any other byte is one char.
 */
static int nm_code(const unsigned char **p, unsigned char *out)
{
	const unsigned char *s = *p;
	int code;

	if (*s == 0 || *s == ' ' || *s == '\t' || *s == '\r' || *s == '\n')
		return 0;
	if ((*s == '~' || *s == '^') && strlen((const char *)s) >= 5) {
		code = nm_hex(s + 1);
		out[0] = *s == '~' ? 0xFF : 0x08;
		out[1] = code >> 8;
		out[2] = code & 0xFF;
		*p = s + 5;
		return 3;
	}
	if (*s >= 0x81 && s[1] != 0) {
		out[0] = s[0];
		out[1] = s[1];
		*p = s + 2;
		return 2;
	}
	out[0] = s[0];
	*p = s + 1;
	return 1;
}

/* Decodes one UTF-8 char at *p (Basic Multilingual Plane) and moves past it. */
static int nm_utf8(const unsigned char **p)
{
	const unsigned char *s = *p;
	int c = *s++;

	if (c >= 0xE0 && s[0] && s[1]) {
		c = ((c & 0x0F) << 12) | ((s[0] & 0x3F) << 6) | (s[1] & 0x3F);
		s += 2;
	} else if (c >= 0xC0 && s[0]) {
		c = ((c & 0x1F) << 6) | (s[0] & 0x3F);
		s++;
	}
	*p = s;
	return c;
}

/* Writes c as UTF-16 big-endian at out[2 * i]. */
static void nm_put16(unsigned char *out, int i, int c)
{
	out[2 * i] = (c >> 8) & 0xFF;
	out[2 * i + 1] = c & 0xFF;
}

/* Moves *p to the start of the next word on the line; returns 0 at the line's end. */
static int nm_skip(const unsigned char **p)
{
	while (**p == ' ' || **p == '\t' || **p == '\r')
		(*p)++;
	return **p != 0 && **p != '\n';
}

/* Moves *p past the end of its line; returns 0 when no text follows. */
static int nm_nextline(const unsigned char **p)
{
	while (**p && **p != '\n')
		(*p)++;
	if (**p)
		(*p)++;
	return **p != 0;
}
