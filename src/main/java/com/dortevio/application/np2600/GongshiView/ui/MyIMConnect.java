/*
 * Input connection for an EditText that forwards committed and composing text to a callback and
 * passes editor actions to the EditText.
 */
package com.dortevio.application.np2600.GongshiView.ui;

import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

public class MyIMConnect extends BaseInputConnection {
    private final EditText mEditText;
    private GSCallBack mHwCallback = null;
    public interface GSCallBack {	
	void setText(String str);
	void setComposingText(String str);
	void finishComposingText();
    }
    public MyIMConnect(EditText editText) {
	super(editText, true);
	mEditText = editText;
    }

    /**
     * Skips the base commit, so committed text reaches only the callback; setCallback must be
     * called first, as no null check is made.
     */
    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
	mHwCallback.setText(String.valueOf(text));
	return true;
    }
    
    public void setCallback(GSCallBack hwCallback)
    {
	mHwCallback = hwCallback;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
	mEditText.onEditorAction(actionCode);
	return true;
    }

    @Override
    public boolean finishComposingText() {
	mHwCallback.finishComposingText();
        return super.finishComposingText();
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
       // Forwards the text first, then lets the base connection record the composing span as
       // usual.
       mHwCallback.setComposingText(String.valueOf(text));
       return super.setComposingText(text, newCursorPosition);
    }

}
