/*
 * Package-visible count, block size and length array with no methods of its own.
 */
package com.dortevio.middleschoolsync.index;

public class TextLength {
	int count;
	int blockSize;
	int[] len;
}
