/*
 * Inserts a box built from a toolbar command into the current box, first adding a row box when the
 * cursor is at the root, and shows a dialog instead when the box would outgrow the edit pane.
 */
package com.dortevio.application.np2600.GongshiView.ui;

import android.util.Log;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.ElectronBox;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.Selector;

public class ToolBarListener {

    public static void hanleGongshi(Handle handle, String cmd) {
        Box rootbox = handle.getRootBox();
        Box currbox = handle.getCurrentBox();
        if (currbox instanceof ElectronBox)
            return;
        // For any command but "0010", a cursor at the root or a full selection first gets an empty
        // mrow box under the root, and that box becomes the insertion target.
        if (!cmd.equals("0010") && (currbox == rootbox || rootbox.isSelectionAll())) {
            handle.getEditPane().grabFocus();
            Box newbox = Box.createStandardBox(handle);
            newbox.setMathTag("<mrow></mrow>");
            rootbox.insertBox(newbox);
            handle.setCurrentBox(newbox);
        }

        Log.v("liming", "cmd=" + cmd);
        Box box = Selector.select(cmd, handle);
        // A root 300 wide plus a 196-wide box in a 500-wide pane gives 496, which is at least 495,
        // so the dialog shows.
        if (rootbox.getWidth() + box.getWidth() >= handle.getEditPane().getWidth() - 5) {
            Log.v("liming", "it is too width box");
            DialogActivity.show(handle.getEditPane());
            return;
        }
        if (rootbox.getHeight() + box.getHeight() >= handle.getEditPane().getHeight() - 5) {
            Log.v("liming", "it is too height box");
            DialogActivity.show(handle.getEditPane());
            return;
        }

        handle.getCurrentBox().insertBox(box);

    }

}
