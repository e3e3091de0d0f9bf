/*
 * Builds .avy files in a temporary folder with AvyFiles and checks what FileParse reads from them.
 * The interactive file should give three question dots, the lecture text and picture, a snapshot
 * and the video id. A listener registered after parsing has ended should still be called, and a
 * plain file should report no interactive part. Results are read only after a latch, counted down
 * by the completion listener, shows that parsing has finished.
 */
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
import java.nio.file.Files;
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
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call makes a new file in the temporary folder, and TemporaryFolder.newFile throws if
	 * the name is taken, so names within one test must differ.
	 */
	private File avy(String name, boolean interactive, byte[] snapPng) throws Exception {
		return AvyFiles.write(tmp.newFile(name), interactive, snapPng);
	}

	/**
	 * Encodes a w by h bitmap filled with red as PNG, so a test can compare the decoded snapshot's
	 * width and height with the ones it asked for.
	 */
	private static byte[] png(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void interactiveVideoIsParsed() throws Exception {
		// A 3 by 2 picture has unequal sides, so a snapshot with its width and height swapped
		// fails the checks below.
		File f = avy("lesson.avy", true, png(3, 2));
		CountDownLatch done = new CountDownLatch(1);
		// The head carries the "noahhdsp" flag because interactive is true, which is what isHDSP
		// is expected to see.
		FileParse parse = new FileParse(RuntimeEnvironment.getApplication(), f.getPath());
		// The latch starts at 1, so one completion call releases the wait below, which gives up
		// after 5 s.
		parse.setOnProcessComplete(done::countDown);
		assertTrue(parse.isHDSP());
		assertTrue(done.await(5, TimeUnit.SECONDS));

		FileParse.DotTimeInfo dots = parse.getDotTimeInfo();
		// Three dots are expected, in the order AvyFiles wrote them: 5.2 s, 62.5 s and 120 s.
		assertEquals(3, dots.itemlist.size());
		FileParse.DotTimeItem single = dots.itemlist.get(0);
		assertEquals("[00:05.20]", single.dotitem);
		assertTrue(single.isSubject);
		assertEquals(0, single.sinrange);
		// subjectItem is the question record split on tabs, so index 4 is the question, 6 the
		// options and 7 the answer, in the field order AvyFiles lists.
		String[] q = single.subjectItemlist.get(0).subjectItem;
		assertEquals("Which is 2+3?", q[4]);
		assertEquals("A. 4|B. 5", q[6]);
		assertEquals("B", q[7]);
		FileParse.DotTimeItem multi = dots.itemlist.get(1);
		assertTrue(multi.isMul);
		assertEquals(0, multi.mulrange);
		// The group holds its own record and the sub-question that the index table points at.
		assertEquals(2, multi.subjectItemlist.size());
		assertEquals("The story", multi.subjectItemlist.get(0).subjectItem[4]);
		assertEquals("How many?", multi.subjectItemlist.get(1).subjectItem[4]);
		FileParse.DotTimeItem extend = dots.itemlist.get(2);
		// The third dot is neither a single question nor a group but an extension of type 1, whose
		// model bytes have been written to the file at its path.
		assertFalse(extend.isSubject || extend.isMul);
		assertEquals(1, extend.mExtendFlash.type);
		assertArrayEquals(AvyFiles.MODEL.getBytes(), Files.readAllBytes(new File(extend.mExtendFlash.path).toPath()));
		// The extracted files are deleted so that repeated runs leave nothing behind.
		new File(extend.mExtendFlash.path).delete();
		// "[01:02.50]" is 1 min = 60000 ms, plus 2 s = 2000 ms, plus 50 hundredths = 500 ms, for
		// 62500.
		assertEquals(62500, FileParse.dotString2Int(multi.dotitem));

		FileParse.ImageInfoData image = parse.getImageInfoData();
		// The lecture's "\r\n" comes back as "<br>", and the tab after "second" separates the text
		// from the teacher.
		assertEquals("First line<br>second", image.data);
		assertEquals("Mr Li", image.teacher);
		assertTrue(image.imagepath.startsWith("<img src=\"/tmp/avyvideoplay/0"));
		assertTrue(image.imagepath.endsWith(".png\"/>"));
		// Dropping the 10 characters of <img src=" and the 3 characters of "/> leaves the path of
		// the extracted picture.
		new File(image.imagepath.substring(10, image.imagepath.length() - 3)).delete();

		// A second instance built with the three-argument constructor decodes the snapshot, which
		// must have the 3 by 2 size of the PNG written.
		Bitmap snap = new FileParse(RuntimeEnvironment.getApplication(), f.getPath(), false).getSnapImage();
		assertEquals(3, snap.getWidth());
		assertEquals(2, snap.getHeight());
		// The id is the text that AvyFiles writes right after the video size in the head.
		assertEquals("V0042", FileParse.getVideoID(f.getPath()));
	}

	@Test
	public void listenerSetAfterTheParseIsTold() throws Exception {
		// The picture is empty because this test never reads it.
		FileParse parse = new FileParse(RuntimeEnvironment.getApplication(), avy("late.avy", true, new byte[0]).getPath());
		// Joins every running FileParse$ProThread, found by its class name, so parsing has ended
		// before the listener is set.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().equals(FileParse.class.getName() + "$ProThread"))
				t.join();
		CountDownLatch done = new CountDownLatch(1);
		parse.setOnProcessComplete(done::countDown);
		// The listener is registered after completion, so only a call made on registration can
		// release the latch.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(3, parse.getDotTimeInfo().itemlist.size());
	}

	@Test
	public void plainVideoHasNoInteractivePart() throws Exception {
		// With interactive false, the head flag is "noahxxxx" instead of the interactive one.
		File f = avy("plain.avy", false, png(1, 1));
		FileParse parse = new FileParse(RuntimeEnvironment.getApplication(), f.getPath());
		assertFalse(parse.isHDSP());
		assertNull(parse.getSnapImage());
		File renamed = new File(f.getPath().replace(".avy", ".mp4"));
		// renameTo returns false on failure, and the assert stops the test there before the id
		// lookup.
		assertTrue(f.renameTo(renamed));
		assertNull(FileParse.getVideoID(renamed.getPath()));
	}
}
