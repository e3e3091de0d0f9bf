package com.dortevio.mathmodel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.imageio.ImageIO;

/**
 * Writes a model library file: a 144-byte header (GBK name of 72 bytes at 6, type byte at 117),
 * the u16 count of blocks, one u32 offset a block (relative to byte 144), then the blocks.
 * Little-endian throughout.
 */
final class ModelFile {
	private static final Charset GBK = Charset.forName("GBK");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	ModelFile u8(int... v) {
		for (int x : v)
			out.write(x);
		return this;
	}

	ModelFile u16(int... v) {
		for (int x : v) {
			out.write(x);
			out.write(x >> 8);
		}
		return this;
	}

	ModelFile u32(int... v) {
		for (int x : v) {
			u16(x & 0xffff);
			u16(x >>> 16);
		}
		return this;
	}

	ModelFile bytes(byte[] b) {
		out.write(b, 0, b.length);
		return this;
	}

	/** A u32 length, then the bytes. */
	ModelFile record(byte[] b) {
		return u32(b.length).bytes(b);
	}

	byte[] get() {
		return out.toByteArray();
	}

	static byte[] gbk(String s) {
		return s.getBytes(GBK);
	}

	/** A solid PNG of the given size. */
	static byte[] png(int w, int h) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	/**
	 * An index block (u32 count, u32 offsets into the library) and its library block (u32 length
	 * and bytes a entry). With nul, each entry is GBK text with a trailing 0 that the length counts.
	 */
	static byte[][] lib(boolean nul, byte[]... entries) {
		ModelFile index = new ModelFile().u32(entries.length);
		ModelFile lib = new ModelFile();
		for (byte[] e : entries) {
			index.u32(lib.out.size());
			lib.u32(e.length + (nul ? 1 : 0)).bytes(e);
			if (nul)
				lib.u8(0);
		}
		return new byte[][] { index.get(), lib.get() };
	}

	static byte[][] texts(String... s) {
		byte[][] e = new byte[s.length][];
		for (int i = 0; i < s.length; i++)
			e[i] = gbk(s[i]);
		return lib(true, e);
	}

	static File write(File f, int type, String name, byte[]... blocks) throws IOException {
		ModelFile m = new ModelFile();
		byte[] header = new byte[144];
		byte[] n = gbk(name);
		System.arraycopy(n, 0, header, 6, Math.min(n.length, 72));
		header[117] = (byte) type;
		m.bytes(header).u16(blocks.length);
		int off = 2 + 4 * blocks.length;
		for (byte[] b : blocks) {
			m.u32(off);
			off += b.length;
		}
		for (byte[] b : blocks)
			m.bytes(b);
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(m.get());
		}
		return f;
	}
}
