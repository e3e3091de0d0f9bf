/*
 * A seekable byte source limited to a data area. In both implementations here, seek positions and
 * read limits count from the area start, which setDataArea can move.
 */
package com.dortevio.SoundPlayer.DataSource;

import java.io.Closeable;
import java.nio.ByteBuffer;

public interface DataSource extends Closeable {
	
	public int read(byte[] buffer,int len) throws Exception;
	
	public int read(ByteBuffer buffer,int len) throws Exception;

	public int skipBytes(int count) throws Exception;
	
	public void seek(long pos)  throws Exception;
	
	public int length();
	
	public void setDataArea(int start,int len);
	
	public int getDataAreaStart();
	
	public int getDataAreaLen();
}
