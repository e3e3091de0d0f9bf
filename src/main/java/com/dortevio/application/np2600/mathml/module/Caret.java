package com.dortevio.application.np2600.mathml.module;

/**
 * This is a thread for re- paint EditBoard to make caret blink.
 */

public class Caret extends Thread{
	
	private HandleMathML handle;
	/**
	 * Construct handle.
	 * @param handle
	 */
	public Caret(HandleMathML handle){
		//将其设置为后台线程。
		this.setDaemon(true);
		// Daemon status lets the process exit while this loop runs. The constructor starts the
		// thread, so creating a Caret starts repainting at once.
		this.handle = handle;
		//启动线程
		start();
	}

	/**
	 * If this thread is started, it will run here until it is destroyed.
	 */
	public void run(){
		
		// Repaints once a second with no stop flag. Only an interrupt during sleep ends the loop.
		while(true){
			//告诉EditPane重画
			handle.getEditPane().postInvalidate();
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
