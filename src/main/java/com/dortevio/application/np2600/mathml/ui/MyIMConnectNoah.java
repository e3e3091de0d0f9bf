/*
 * Input connection that hands input-method text to a GSCallBack. Committed text goes only to the
 * callback; composing and finish-composing events go to the callback and then to the base
 * behaviour. setCallback must be called before any text arrives, since each forwarding method
 * dereferences the callback.
 */
package com.dortevio.application.np2600.mathml.ui;

import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

public class MyIMConnectNoah extends BaseInputConnection {
	private GSCallBack mHwCallback = null;
	private final EditText mEditText;

	public MyIMConnectNoah(EditText edittext) {
		// true asks BaseInputConnection to act as a full editor.
		super(edittext, true);
		mEditText = edittext;
	}

	// 提交的文字交给回调处理
	public boolean commitText(CharSequence text, int newCursorPosition) {
		// super is never called, so committed text never lands in the EditText's own editable.
		mHwCallback.setText(String.valueOf(text));
		return true;
	}

	public void setCallback(GSCallBack callback) {
		mHwCallback = callback;
	}

	public boolean performEditorAction(int actionCode) {
		mEditText.onEditorAction(actionCode);
		return true;
	}

	// 通知回调结束组合文字
	@Override
	public boolean finishComposingText () {
		mHwCallback.finishComposingText() ;
		return super.finishComposingText();
	}

	// 将组合中的文字交给回调
	@Override
	public boolean setComposingText (CharSequence text, int newCursorPosition)  {
		mHwCallback.setComposingText(String.valueOf(text));
		return super.setComposingText(text,newCursorPosition);
	}

	/*  输入法回调接口：提交文字、设置组合文字、结束组合文字
	 */
	public interface GSCallBack {

		public void setText(String str);

		public void setComposingText(String str);
		
		public void finishComposingText();

	}

}
