/*
 * Shows one shared, cancelable warning dialog that tells the user not to enter too many formulas
 * or symbols, and dismisses it on request. The dialog is kept in a static field, so every caller
 * shares the same instance between show and hide calls.
 */
package com.dortevio.application.np2600.GongshiView.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogActivity {

	static AlertDialog mOptionsDialog = null;
	/**
	 * Built using the view's context and window token; rebuilt when the window token changes, otherwise only shown again.
	 */
	public static void show(View view){
		if(mOptionsDialog == null || mOptionsDialog.getWindow().getAttributes().token != view.getWindowToken()){
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());		
			localBuilder.setCancelable(true);
			localBuilder.setNegativeButton("确定", null);
			localBuilder.setTitle("提示");
			localBuilder.setMessage("请不要输入过多的公式或符号！");	
			mOptionsDialog = localBuilder.create();
			Window localWindow = mOptionsDialog.getWindow();
			WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
			// Setting the view's window token and the attached-dialog type ties the dialog to the
			// window that holds the view.
			localLayoutParams.token = view.getWindowToken();
			localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			localWindow.setAttributes(localLayoutParams);				
			localWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				
		}		
		mOptionsDialog.show();
		
	}
	
	public static void hide(){
		// Calling hide before any show does nothing, because no dialog exists yet.
		if(mOptionsDialog != null){
			mOptionsDialog.dismiss();
		}		
	};
}
