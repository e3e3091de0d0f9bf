/*
 * Robolectric tests of the system library's device calls, each prepared by setting system
 * properties or shadow file state. They cover the product ID and disk size, the serial and
 * password round trips, and the folder made and released by the avy calls. They also cover private
 * data kept in an eeprom file and the stylus toggle settings.
 */
package com.dortevio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemProperties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class SystemLibraryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void deviceInformation() {
		SystemProperties.set("noah.product.id", "NP2600-7");
		SystemProperties.set("noah.publish.stage", "2");
		// The external storage gets 1000 total blocks, so the user disk size must be 1000 blocks
		// of the shadow's block size.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10);
		assertEquals("NP2600-7", SystemLibrary.getProductID());
		assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, SystemLibrary.getDiskSize("user"));
		assertEquals(2, NoahProp.getPublishStage());

		SystemLibrary.setSn("SN0042");
		SystemLibrary.setPw("secret");
		assertEquals("SN0042", SystemLibrary.getSn());
		assertEquals("secret", SystemLibrary.getPw());
	}

	@Test
	public void avyFolderIsMadeAndReleasedWithItsFiles() throws Exception {
		File dir = new File(SystemLibrary.initAvy());
		assertTrue(dir.isDirectory());
		assertTrue(new File(dir, "0-1.swf").createNewFile());
		// Releasing must remove the folder even though a file was put in it.
		SystemLibrary.releaseAvy();
		assertFalse(dir.exists());
	}

	@Test
	public void privateDataIsWrittenAndReadInTheEeprom() throws Exception {
		File eeprom = folder.newFile("eeprom");
		// The file is sized to 256 bytes and the path property points the library at it, so reads
		// and writes use this temporary file.
		new RandomAccessFile(eeprom, "rw").setLength(256);
		SystemProperties.set("noah.eeprom.path", eeprom.getPath());

		// A write returns 1 on success, and multi-byte text must read back unchanged.
		assertEquals(1, SystemLibrary.mPMdataWrite("家长密码", 0));
		assertEquals("家长密码", SystemLibrary.mPMdataRead(0));
		// 90 bytes run past the 76-byte area into the extra bytes behind the header.
		String longer = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefgh";
		assertEquals(1, SystemLibrary.mPMdataWrite(longer, 0));
		assertEquals(longer, SystemLibrary.mPMdataRead(0));

		// 92 bytes, the most the area holds, are too long for the property that caches them
		assertEquals(1, SystemLibrary.mPMdataWrite(longer + "xy", 0));
		assertEquals(longer + "xy", SystemLibrary.mPMdataRead(0));
		// One byte past the 92 fails with -1.
		assertEquals(-1, SystemLibrary.mPMdataWrite(longer + "xyz", 0));
		// Area 1 is refused with -3 and reads back as null.
		assertEquals(-3, SystemLibrary.mPMdataWrite("x", 1));
		assertNull(SystemLibrary.mPMdataRead(1));

		// An area written elsewhere in layout 1 with two different length copies holds no data.
		SystemProperties.set("noah.system.pmc.privatedata", "other");
		RandomAccessFile file = new RandomAccessFile(eeprom, "rw");
		file.seek(96 + 76);
		file.write(new byte[] { 1, 95, 4, 5 });
		file.close();
		assertNull(SystemLibrary.mPMdataRead(0));
	}

	@Test
	public void stylusSettingsFollowTheProperty() {
		// The two assertions fix the meaning: 0x1 makes the toggle read as closed and the show
		// setting as open, while 00 makes the toggle open.
		SystemProperties.set("persist.sys.touchpen.toggle", "0x1");
		assertFalse(NoahSettings.isStylusToggleOpen());
		assertTrue(NoahSettings.isShowStylusToggleOpen());
		SystemProperties.set("persist.sys.touchpen.toggle", "00");
		assertTrue(NoahSettings.isStylusToggleOpen());
	}
}
