/*
 * Checks JniNss.isValidFile against files of 0x40 header bytes plus a body. A file is accepted
 * when the little-endian int at offset 12 equals the body length and byte 95 is 3. A file missing
 * either condition is refused, and a missing file gives false.
 */
package com.dortevio.FetchWordLibData.Nss;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class JniNssTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A file of 0x40 header bytes and the given body; the header records the body's length and a type byte at 95. */
	private String nss(String name, int recorded, int body, int type) throws Exception {
		ByteBuffer b = ByteBuffer.allocate(0x40 + body).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(12, recorded);
		// Byte 95 lies past the header, so a file of 95 bytes or fewer has no type byte. The
		// 64-byte file with an empty body is such a file.
		if (0x40 + body > 95) {
			b.put(95, (byte) type);
		}
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), b.array());
		return file.getPath();
	}

	@Test
	public void validFileNeedsRecordedLengthAndType3() throws Exception {
		assertTrue(JniNss.isValidFile(nss("ok.nss", 300, 300, 3)));
		// A recorded length one short of the 300-byte body fails the check.
		assertFalse(JniNss.isValidFile(nss("short.nss", 299, 300, 3)));
		assertFalse(JniNss.isValidFile(nss("type.nss", 300, 300, 2)));
		assertFalse(JniNss.isValidFile(nss("header.nss", 0, 0, 3)));
		assertFalse(JniNss.isValidFile(new File(tmp.getRoot(), "none.nss").getPath()));
	}
}
