/*
 * Background thread that calls postInvalidate on the given view about once a second until it is
 * interrupted, which ends the loop.
 */
package com.dortevio.application.np2600.mathml.ui;

/**
 * 光标类
 */
class Caret extends Thread {
	private GSEditViewNoah gsev = null;
	static int i = 0;

	public Caret(GSEditViewNoah gsv) {
		gsev = gsv;
	}

	@Override
	public void run() {
		while (true) {
			gsev.postInvalidate();
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
