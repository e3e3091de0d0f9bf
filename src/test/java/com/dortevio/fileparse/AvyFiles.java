package com.dortevio.fileparse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/** Makes interactive video files for the tests of their parser and players. */
public final class AvyFiles {
	/** The math model file that the dot at 120 s carries. */
	public static final String MODEL = "model";
	private static final Charset GB = Charset.forName("GB2312");
	private static final int VIDEO_SIZE = 300;

	/** Little-endian writer for the parts of the file. */
	static class Out extends ByteArrayOutputStream {
		Out i4(int v) {
			write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array(), 0, 4);
			return this;
		}

		Out i2(int v) {
			write(v & 0xff);
			write(v >> 8 & 0xff);
			return this;
		}

		Out text(String s) {
			byte[] b = s.getBytes(GB);
			write(b, 0, b.length);
			return this;
		}

		Out chained(String s) {
			return i2(s.getBytes(GB).length).text(s);
		}

		Out bytes(int... b) {
			for (int v : b)
				write(v);
			return this;
		}
	}

	/**
	 * Writes an interactive video (.avy) to f: the video head, then the head of the interactive
	 * part and its sections, texts kept plain. Its question dots: a single question at 5.2 s, a
	 * question group at 62.5 s and a math model (an extension of type 1) at 120 s; the lecture
	 * text "First line", "second", by Mr Li, with snapPng as its picture.
	 */
	public static File write(File f, boolean interactive, byte[] snapPng) throws Exception {
		Out file = new Out();
		file.text("noahAVY").bytes(0).i4(VIDEO_SIZE).text("V0042");
		file.write(new byte[256 - 5], 0, 256 - 5);
		file.text(interactive ? "noahhdsp" : "noahxxxx");
		file.write(new byte[VIDEO_SIZE - file.size()], 0, VIDEO_SIZE - file.size());

		// type, id, -, intro, question, blank, options, answer; a group's field 5 is its place in
		// the group table
		String q1 = "1\tq1\t\tAdd them\tWhich is 2+3?\t\tA. 4|B. 5\tB";
		String multi = "2\tm1\t\tRead and answer\tThe story\t0";
		String sub = "1\ts1\t\t\tHow many?\t\t\t3";
		Out info = new Out().chained(q1).chained(multi).chained(sub);
		int multiAt = 2 + q1.getBytes(GB).length, subAt = multiAt + 2 + multi.getBytes(GB).length;
		Out index = new Out().i4(0).i4(multiAt).i4(subAt);
		Out multiSubject = new Out().i2(1).bytes(1).i4(2);
		Out link = new Out().i4(MODEL.length()).text(MODEL);
		Out other = new Out();
		other.i2(4).i4(6 + 1 + 2 + 2 + 4 + snapPng.length).text("s.png").bytes(0).i2(3).i2(2).i4(0);
		other.write(snapPng, 0, snapPng.length);
		Out dots = new Out().i4(3);
		dots.i2(10).text("[00:05.20]").bytes(0).i2(0x0101).i4(0);
		dots.i2(10).text("[01:02.50]").bytes(0).i2(0x0150).i4(1);
		dots.i2(10).text("[02:00.00]").bytes(0).i2(0x0001).i4(0);
		Out image = new Out().bytes(0x0c, 0x01).text("0").bytes(0x0c, 0x01).text("\tFirst line\r\nsecond\tMr Li");
		Out images = new Out().i2(image.size());
		image.writeTo(images);

		Out[] sections = { new Out(), new Out(), dots, index, info, multiSubject, other, link, images };
		Out head = new Out().i4(1);
		int at = 76;
		for (Out s : sections) {
			head.i4(at).i4(s.size());
			at += s.size();
		}
		head.writeTo(file);
		for (Out s : sections)
			s.writeTo(file);
		try (FileOutputStream out = new FileOutputStream(f)) {
			file.writeTo(out);
		}
		return f;
	}
}
