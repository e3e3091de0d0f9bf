package com.dortevio.application.np2600.mathml.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogActivityNoah {
	/**
	 * Built on the first show and reused while the passed view has the same window token; it is
	 * built again when the token changes.
	 */
	static AlertDialog mOptionsDialog = null;

	public static void show(View view) {
		if (mOptionsDialog == null
				|| mOptionsDialog.getWindow().getAttributes().token != view.getWindowToken()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view
					.getContext());
			builder.setCancelable(true);
			builder.setNegativeButton("确定", null);

			builder.setTitle("提示");
			builder.setMessage("请不要输入过多的公式或符号！");

			mOptionsDialog = builder.create();
			Window window = mOptionsDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The token attaches the dialog to the view's window, so the view must already be
			// attached when first shown.
			lp.token = view.getWindowToken();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
		mOptionsDialog.show();
	}

	public static void hide() {
		if (mOptionsDialog != null) {
			mOptionsDialog.dismiss();
		}
	}
}
