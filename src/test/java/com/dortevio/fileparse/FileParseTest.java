package com.dortevio.fileparse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileParseTest {
	private static final Charset GB = Charset.forName("GB2312");
	private static final int VIDEO_SIZE = 300;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Little-endian writer for the parts of the file. */
	private static class Out extends ByteArrayOutputStream {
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

	/** The video head, then the head of the interactive part and its sections, texts kept plain. */
	private File avy(String name, boolean interactive, byte[] snapPng) throws Exception {
		Out file = new Out();
		file.text("noahAVY").bytes(0).i4(VIDEO_SIZE).text("V0042");
		file.write(new byte[256 - 5], 0, 256 - 5);
		file.text(interactive ? "noahhdsp" : "noahxxxx");
		file.write(new byte[VIDEO_SIZE - file.size()], 0, VIDEO_SIZE - file.size());

		String q1 = "1\tWhich is 2+3?\t5\tadd the two\tA. 4\tB. 5";
		String multi = "2\tRead and answer\t\t\t\t0";
		String sub = "1\tHow many?\t3";
		Out info = new Out().chained(q1).chained(multi).chained(sub);
		int multiAt = 2 + q1.getBytes(GB).length, subAt = multiAt + 2 + multi.getBytes(GB).length;
		Out index = new Out().i4(0).i4(multiAt).i4(subAt);
		Out multiSubject = new Out().i2(1).bytes(1).i4(2);
		Out link = new Out().i4(4).text("link");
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
		File f = tmp.newFile(name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			file.writeTo(out);
		}
		return f;
	}

	private static byte[] png(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void interactiveVideoIsParsed() throws Exception {
		File f = avy("lesson.avy", true, png(3, 2));
		CountDownLatch done = new CountDownLatch(1);
		FileParse parse = new FileParse(RuntimeEnvironment.getApplication(), f.getPath());
		parse.setOnProcessComplete(done::countDown);
		assertTrue(parse.isHDSP());
		assertTrue(done.await(5, TimeUnit.SECONDS));

		FileParse.DotTimeInfo dots = parse.getDotTimeInfo();
		assertEquals(3, dots.itemlist.size());
		FileParse.DotTimeItem single = dots.itemlist.get(0);
		assertEquals("[00:05.20]", single.dotitem);
		assertTrue(single.isSubject);
		assertEquals(0, single.sinrange);
		String[] q = single.subjectItemlist.get(0).subjectItem;
		assertEquals("Which is 2+3?", q[1]);
		assertEquals("5", q[2]);
		assertEquals("B. 5", q[5]);
		FileParse.DotTimeItem multi = dots.itemlist.get(1);
		assertTrue(multi.isMul);
		assertEquals(0, multi.mulrange);
		assertEquals(2, multi.subjectItemlist.size());
		assertEquals("Read and answer", multi.subjectItemlist.get(0).subjectItem[1]);
		assertEquals("How many?", multi.subjectItemlist.get(1).subjectItem[1]);
		FileParse.DotTimeItem extend = dots.itemlist.get(2);
		assertFalse(extend.isSubject || extend.isMul);
		assertEquals(1, extend.mExtendFlash.type);
		assertArrayEquals("link".getBytes(), Files.readAllBytes(new File(extend.mExtendFlash.path).toPath()));
		new File(extend.mExtendFlash.path).delete();
		assertEquals(62500, FileParse.dotString2Int(multi.dotitem));

		FileParse.ImageInfoData image = parse.getImageInfoData();
		assertEquals("First line<br>second", image.data);
		assertEquals("Mr Li", image.teacher);
		assertTrue(image.imagepath.startsWith("<img src=\"/tmp/avyvideoplay/0"));
		assertTrue(image.imagepath.endsWith(".png\"/>"));
		new File(image.imagepath.substring(10, image.imagepath.length() - 3)).delete();

		Bitmap snap = new FileParse(RuntimeEnvironment.getApplication(), f.getPath(), false).getSnapImage();
		assertEquals(3, snap.getWidth());
		assertEquals(2, snap.getHeight());
		assertEquals("V0042", FileParse.getVideoID(f.getPath()));
	}

	@Test
	public void plainVideoHasNoInteractivePart() throws Exception {
		File f = avy("plain.avy", false, png(1, 1));
		FileParse parse = new FileParse(RuntimeEnvironment.getApplication(), f.getPath());
		assertFalse(parse.isHDSP());
		assertNull(parse.getSnapImage());
		File renamed = new File(f.getPath().replace(".avy", ".mp4"));
		assertTrue(f.renameTo(renamed));
		assertNull(FileParse.getVideoID(renamed.getPath()));
	}
}
