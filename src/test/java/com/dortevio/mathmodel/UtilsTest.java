/*
 * Checks the little-endian integer reader, GBK text extraction, the float add and divide helpers
 * and trailing-zero trimming against fixed inputs.
 */
package com.dortevio.mathmodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {
	@Test
	public void littleEndianFieldsAndDecimals() throws Exception {
		// Little-endian pairs: bytes 0–1 form 0x8000, bytes 2–3 form 0x7fff, and bytes 4–6 are all
		// 0xff.
		byte[] b = { 0x00, (byte) 0x80, (byte) 0xff, 0x7f, (byte) 0xff, (byte) 0xff, (byte) 0xff };
		// two-byte fields are signed, so 0xffff reads -1 (the "none" marker); others are not
		assertEquals(-32768, Utils.convertToInt(b, 0, 2));
		assertEquals(32767, Utils.convertToInt(b, 2, 2));
		assertEquals(-1, Utils.convertToInt(b, 4, 2));
		// The same 0xff bytes read three wide give 16777215, not a negative number.
		assertEquals(0xffffff, Utils.convertToInt(b, 4, 3));
		// Reads two bytes from offset 1, skipping the leading 0x41, and expects one character
		// back.
		assertEquals("中", Utils.getStringFromBytes(new byte[] { 0x41, (byte) 0xd6, (byte) 0xd0 }, 1, 2));
		// A delta of 0 demands exact float equality.
		assertEquals(0.3f, Utils.add(0.1f, 0.2f), 0f);
		assertEquals(0.33333334f, Utils.div(1, 3), 0f);
		// Trailing zeros are dropped, and the point too once nothing follows it.
		assertEquals("12.5", Utils.subString0("12.500"));
		assertEquals("0", Utils.subString0("0.0"));
	}
}
