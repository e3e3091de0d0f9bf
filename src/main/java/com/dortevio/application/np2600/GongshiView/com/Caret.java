/*
 * Runs a daemon thread, started by its own constructor, that asks the handle's edit pane to redraw
 * through postInvalidate once a second until interrupted.
 */
package com.dortevio.application.np2600.GongshiView.com;

/** 光标闪烁效果 */ 
public class Caret extends Thread
{
	private Handle handle;
	
	public Caret(Handle handle)
	{
		this.setDaemon(true);
		this.handle = handle;
		this.start();
	}
	
	@Override
	public void run()
	{
		while(true)
		{
			handle.getEditPane().postInvalidate();
			try{
				Thread.sleep(1000);
			}catch(InterruptedException e)
			{
				break;
			}
		}
	}
	
}
