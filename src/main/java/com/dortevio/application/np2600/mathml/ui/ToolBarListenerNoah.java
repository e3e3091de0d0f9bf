/*
 * Inserts the template box Selector builds for a command into the current box, doing nothing when
 * the current box is an ElectronBox. The template is built first so its size can be checked: if
 * root plus template width or height reaches the edit pane size minus 5, the warning dialog shows
 * and nothing is inserted.
 */
package com.dortevio.application.np2600.mathml.ui;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.ElectronBox;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.Selector;
import com.dortevio.application.np2600.mathml.util.CommonLog;

public class ToolBarListenerNoah {

	public static void hanleGongshi(HandleMathML handle, String cmd) {
		BoxBasic rootBox = handle.getRootBox();
		BoxBasic currBox = handle.getCurrentBox();

		if (currBox instanceof ElectronBox) {
			return;
		}
		CommonLog.v("liming", "cmd=" + cmd);
		BoxBasic box = Selector.select(cmd, handle);

		// Example: pane width 400, root 300, template 100 gives 400 >= 395, so it is rejected.
		if (rootBox.getWidth() + box.getWidth() >= (handle.getEditPane()
				.getWidth() - 5)) {
			CommonLog.v("liming", "it is too width box");
			DialogActivityNoah.show(handle.getEditPane());
			return;
		}

		if (rootBox.getHeight() + box.getHeight() >= (handle.getEditPane()
				.getHeight() - 5)) {
			CommonLog.v("liming", "it is too height box");
			DialogActivityNoah.show(handle.getEditPane());
			return;
		}

		handle.getCurrentBox().insertBox(box);

	}

}
