/*
 * Repaints the given GSEditView once a second from a background thread, and ends when it is
 * interrupted while sleeping.
 */
package com.dortevio.application.np2600.GongshiView.ui;

/**
 * 光标线程
 *
 */
class Caret extends Thread {
	private GSEditView gsev = null;
	static int i = 0;

	public Caret(GSEditView gsv) {
		this.gsev = gsv;
	}

	public void run() { 
		while (true) {
			gsev.postInvalidate();

			try { 
				Thread.sleep(1000);
			} catch (InterruptedException e) { 
				return;
			}
		}
	}
}
