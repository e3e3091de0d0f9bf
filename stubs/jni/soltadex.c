/*
 * Stand-in for the device's LaTeX renderer library soltadex (com.soltadex.Latex2img): no
 * typesetting here. It returns a plain 24-bit BMP image that BitmapFactory decodes, sized from the
 * formula: one cell per visible character (pixsize sets the cell size, gap the space between
 * cells, charheight the cell height when above 0), one row more for each \frac, \over, \sqrt or
 * script, so a longer or taller formula gives a larger image. Each visible character is drawn as
 * a dark block on white (bolditalic > 0 widens it).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static void put32(unsigned char *p, unsigned int v)
{
	p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

static jbyteArray render(JNIEnv *env, jstring latex, int pixsize, int gap, int charheight, int bold)
{
	const char *s;
	int len, i, cells = 0, rows = 1, cw, ch, w, h, row, stride, x, y, c, size;
	unsigned char *img;
	jbyteArray out;

	if (latex == NULL)
		return NULL;
	if (pixsize < 1)
		pixsize = 1;
	s = (*env)->GetStringUTFChars(env, latex, NULL);
	len = strlen(s);
	for (i = 0; i < len; i++) {
		if (s[i] == '\\') {
			if (!strncmp(s + i, "\\frac", 5) || !strncmp(s + i, "\\over", 5) || !strncmp(s + i, "\\sqrt", 5))
				rows++;
			cells++;
			while (i + 1 < len && ((s[i + 1] >= 'a' && s[i + 1] <= 'z') || (s[i + 1] >= 'A' && s[i + 1] <= 'Z')))
				i++;
		} else if (s[i] == '^' || s[i] == '_') {
			rows++;
		} else if (s[i] != '{' && s[i] != '}' && s[i] != ' ' && ((unsigned char)s[i] & 0xC0) != 0x80) {
			cells++;
		}
	}
	if (cells == 0)
		cells = 1;
	cw = 2 * pixsize + 2;
	ch = charheight > 0 ? charheight : 3 * pixsize + 4;
	w = cells * (cw + gap) + 4;
	h = rows * ch + 4;
	stride = (w * 3 + 3) & ~3;
	size = 54 + stride * h;
	img = calloc(1, size);
	img[0] = 'B'; img[1] = 'M';
	put32(img + 2, size);
	put32(img + 10, 54);
	put32(img + 14, 40);
	put32(img + 18, w);
	put32(img + 22, h);
	img[26] = 1;
	img[28] = 24;
	put32(img + 34, stride * h);
	memset(img + 54, 0xFF, stride * h);
	/* Blocks on the middle row; BMP rows run bottom up. */
	row = (rows - 1) / 2;
	for (c = 0; c < cells; c++) {
		int x0 = 2 + c * (cw + gap) + 1, x1 = x0 + cw - 2 + (bold > 0 ? 1 : 0);
		for (y = 2 + row * ch + 1; y < 2 + (row + 1) * ch - 1; y++)
			for (x = x0; x < x1 && x < w; x++)
				memset(img + 54 + (h - 1 - y) * stride + x * 3, 0x20, 3);
	}
	(*env)->ReleaseStringUTFChars(env, latex, s);
	out = (*env)->NewByteArray(env, size);
	(*env)->SetByteArrayRegion(env, out, 0, size, (const jbyte *)img);
	free(img);
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_soltadex_Latex2img_latex2gif(JNIEnv *env, jclass cls, jstring latex, jint pixsize)
{
	return render(env, latex, pixsize, 0, 0, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_soltadex_Latex2img_latex2gifEx(JNIEnv *env, jclass cls, jstring latex,
		jint pixsize, jint gap, jint charheight, jint bolditalic)
{
	return render(env, latex, pixsize, gap, charheight, bolditalic);
}
