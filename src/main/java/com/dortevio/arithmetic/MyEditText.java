/*
 * A horizontal pair of one-character numeric input fields, left and right. Both start unable to
 * take focus; setLeftEditable and setRightEditable enable input per field, while setLeftFill and
 * setRightFill mark a field and set its minimum width, and getLeftFill and getRightFill report
 * those marks. The right field is drawn smaller, gray and bold.
 */
package com.dortevio.arithmetic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MyEditText extends LinearLayout{
	private Context mContext;
	private EditText leftText;
	private EditText rightText;
	private boolean isRightFill = false;
	private boolean isLeftFill = false;

	public MyEditText(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setPadding(3, 0, 3, 0);
		leftText = new EditText(context);
		rightText = new EditText(context);
		leftText = setTextParams(leftText);
		rightText = setTextParams(rightText);
		// Overrides the shared size of 36 and the black color set by setTextParams.
		rightText.setTextSize(26);
		rightText.setTextColor(Color.GRAY);
		rightText.setTypeface(null, Typeface.BOLD);
		addView(leftText);
		addView(rightText);
	}
	
	/**
	 * The attributes are ignored; XML-inflated instances get the same setup as code-created ones.
	 */
	public MyEditText(Context context, AttributeSet attr) {
		this(context);
	}
	
	private EditText setTextParams(EditText editText) {
		if (editText == null)
			editText = new EditText(mContext);
		// Fields start without focus; setLeftEditable and setRightEditable turn it on per field.
		editText.setFocusable(false);
		editText.setSelectAllOnFocus(true);
		editText.setTextSize(36);
		editText.setTextColor(Color.BLACK);
		editText.setPadding(0, 0, 0, 0);
		// No sign, decimal allowed: only digits and '.' are accepted.
		KeyListener l = new DigitsKeyListener(false, true);
		editText.setKeyListener(l);
		editText.setGravity(Gravity.RIGHT);
		// Caps each field at one character.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
		editText.setBackground(null);
		return editText;
	}
	
	public void setLeftText(String string) {
		leftText.setText(string);
	}
	
	public void setRightText(String string) {
		rightText.setText(string);
	}
	
	public void setRightEditable(boolean flag) {
		// Both flags are needed, since setFocusable alone does not let a touch focus the field.
		rightText.setFocusable(flag);
		rightText.setFocusableInTouchMode(flag);
	}
	
	public void setLeftEditable(boolean flag) {
		leftText.setFocusable(flag);
		leftText.setFocusableInTouchMode(flag);
	}
	
	public void setTextColor(int color) {
		leftText.setTextColor(color);
		rightText.setTextColor(color);
	}

	/**
	 * 分别设置左右文本框的颜色
	 * 
	 * @param left
	 *            -- 左侧文本框颜色
	 * @param right
	 *            -- 右侧文本框颜色
	 */
	public void setTextColor(int left, int right) {
		leftText.setTextColor(left);
		rightText.setTextColor(right);
	}
	
	public EditText getLeftView() {
		return leftText;
	}
	
	public EditText getRightView() {
		return rightText;
	}
	
	public void setRightFill() {
		// The flag is only set true; nothing in this class clears it.
		isRightFill = true;
		rightText.setMinWidth(5);
	}
	
	public void setLeftFill() {
		isLeftFill = true;
		leftText.setMinWidth(18);
	}
	
	public boolean getRightFill() {
		return isRightFill;
	}
	
	public boolean getLeftFill() {
		return isLeftFill;
	}
}
