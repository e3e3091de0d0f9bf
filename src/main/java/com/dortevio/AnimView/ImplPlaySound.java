/*
 * Wraps one MediaPlayer that handles a single audio file at a time. setDataSource resets and
 * prepares the player for a path; the byte-array form first writes the data to a fixed file and
 * then uses that path. play hands the player and path to Util.playSound. The player is created
 * lazily by whichever call needs it first, and recyle deletes the current file and releases the
 * player.
 */
package com.dortevio.AnimView;

import android.media.MediaPlayer;

import com.dortevio.learning.miaohong.Util;

import java.io.File;
import java.io.IOException;

public class ImplPlaySound implements IPlaySound 
{
	/**
	 * A single fixed file reused for every byte-array source, so each call replaces the previous
	 * data.
	 */
	private static final String sPath = "/tmp/insSound.mp3";
	
	private String path;
	private int duration;
	
	private MediaPlayer player;
	
	@Override
	public void recyle()
	{
		Util.delete(path);
		
		if(player != null)
		{
			player.release();
			player = null;
		}
	}
	
	@Override
	public void stop() 
	{
		if(player != null)
		{
			try
			{
				player.stop();
			}
			catch(Exception e)
			{
				
			}
		}
	}
	
	@Override
	public void play()
	{
		if(player == null)
		{
			player = new MediaPlayer();
		}
		
		Util.playSound(player, path, false, null);
	}
	
	@Override
	public int getDuration()
	{
		// The duration is cached. setDataSource resets it to 0, so the next call reads it from the
		// player again. It stays 0 when the path is null or the file does not exist.
		if(duration <= 0)
		{
			if(path != null)
			{
				File f = new File(path);

				if(f != null && f.exists())
				{
					if(player == null)
					{
						player = new MediaPlayer();
					}
					
					duration = player.getDuration();
				}
			}
			
			log(" duration = " + duration);
		}
		
		return duration;
	}
	
	@Override
	public void setDataSource(String path)
	{
		log(" setDataSource = " + path);
		
		this.path = path;
		duration = 0;
		
		if(player == null)
		{
			player = new MediaPlayer();
		}

		if(player != null)
		{
			try {
				player.reset();
				player.setDataSource(path);
				player.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void setDataSource(byte[] data)
	{
		Util.delete(sPath);
		Util.saveFile(sPath, data);
		setDataSource(sPath);
	}
    
    protected static void log(int level, String msg)
    {
    	String tag = "ImplPlaySound";
    	Util.log(level, tag, msg);
    }

    protected static void log(String msg)
    {
    	log(0, msg);
    }
}
