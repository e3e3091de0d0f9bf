/*
 * Lays out a long division as table rows and, in exercise mode, turns it into a fill-in drill that
 * checks each cell as it is typed. setData resets the per-build counters and calls initView.
 * initView gets the quotient parts, the product and remainder strings and their columns from
 * Utils.calcDiv, then adds a quotient row, a division line, a divisor-sign-dividend row, and
 * alternating product and remainder rows with line rows between them. In exercise mode the cells
 * are emptied and their expected characters are stored as view tags, and sortEditText appends them
 * to blankEdits in working order. One shared TextWatcher walks that list through currentIndex and
 * handles the decimal point as an extra step marked by dotIndex, and getFillRecords and
 * restoreFillRecords save and replay answers in the same order.
 */
package com.dortevio.arithmetic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.Stack;

public class VerMath_Div extends TableLayout {

	/**
	 * Resources of the separate com.dortevio.res package; every drawable used here (focus
	 * background, division lines, division sign) is read from it.
	 */
	private Resources res;
	private Context mContext;
	private String dividend;
	private String divisor;
	private String quotient;
	/**
	 * Table column where the dividend starts: the divisor digits fill columns 0 to
	 * divisor.length()-1 and the division sign the next one, so divisor "12" puts the sign in
	 * column 2 and the dividend from column 3; the other rows are placed relative to it.
	 */
	private int leftColumn = 0;
	private TableRow quotientRow;
	private TableRow formulaRow;
	private TableRow divLineRow;
	/**
	 * Position in blankEdits of the cell now waiting for input; the watcher advances it after each
	 * correct entry.
	 */
	private int currentIndex;
	/**
	 * Blank cells in the order they must be filled; each left view's tag holds the one character
	 * that is accepted there.
	 */
	private ArrayList<MyEditText> blankEdits = new ArrayList<MyEditText>();

	public enum STATE {
		STATE_SHOW, STATE_EXER
	}

	/**
	 * Read only while initView runs, so changing it later does not alter rows already built.
	 */
	private STATE doState = STATE.STATE_SHOW;

	public void setState(STATE state) {
		doState = state;
	}

	public VerMath_Div(Context context) {
		super(context);
		mContext = context;
		try {
			// CONTEXT_IGNORE_SECURITY lets resources be read from another package; if that package
			// is missing, the trace is printed and res stays null.
			res = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY)
					.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TableLayout.LayoutParams params = new TableLayout.LayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		setLayoutParams(params);
	}

	public VerMath_Div(Context context, AttributeSet attrs) {

		super(context, attrs);
		mContext = context;
		try {
			res = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY)
					.getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TableLayout.LayoutParams params = new TableLayout.LayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		this.setLayoutParams(params);

	}

	/**
	 * Fields are stored before the numeric check, but non-numeric input builds no views. Each call
	 * that builds replaces the rows and blanks of the one before, and setState must come first
	 * because initView reads doState.
	 */
	public void setData(String dividend, String divisor, String mQuotient) {
		this.dividend = dividend;
		this.divisor = divisor;
		this.quotient = mQuotient;
		if (!Utils.isNumeric(dividend) || !Utils.isNumeric(divisor)) {
			return;
		}

		double tempQuotient = Double.parseDouble(dividend)
				/ Double.parseDouble(divisor);// 商未进行小数位截取
		Utils.decimalDigitCount(String.valueOf(tempQuotient));

		// One column per divisor digit plus one for the division sign.
		leftColumn = divisor.length() + 1;
		removeAllViews();
		blankEdits.clear();
		// Counters from an earlier build are reset so that a new fill order starts at blank 0; -1
		// in dotIndex and dotChildAt means there is no decimal-point step.
		editIndex = quotientIndex = currentIndex = filledCount = 0;
		quotientDot = false;
		dotIndex = dotChildAt = -1;
		initView();
	}

	private void initView() {
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<Integer> columns = new ArrayList<Integer>();
		ArrayList<Integer> supplyCounts = new ArrayList<Integer>();
		Stack<String> firstQuotient = new Stack<String>();
		Stack<String> secondQutient = new Stack<String>();
		// calcDiv fills the lists in place: first and second quotient parts, product and remainder
		// strings, their start columns, and the number of digits brought down at each step.
		Utils.calcDiv(columns, result, supplyCounts,firstQuotient, secondQutient, dividend,
				divisor, quotient);//计算除法竖式
		// 商
		quotient = "";
		for (int i = 0; i < firstQuotient.size(); i++) {
			quotient += firstQuotient.get(i);
		}
		// Empty columns before the first quotient digit, so its integer digits end above the
		// dividend's; dividend "156" with integer quotient part "13" gives 3-2 = 1.
		int balance = Utils.intDigitCount(dividend)
				- Utils.intDigitCount(quotient);// 首商前空位数

		// When intDigitCount reports -1 (a quotient that starts with the point), two more columns
		// are taken off.
		if (Utils.intDigitCount(quotient) == -1) {// .XX
			balance = balance - 2;
		}

		for (int i = 0; i < secondQutient.size(); i++) {
			quotient += secondQutient.get(i);
		}

		// A leading "0" is added so the point has a digit cell whose right box can hold it.
		if ((quotient.indexOf('.')) == 0) {
			quotient = 0 + quotient;
		}// .XX补零
		boolean isDot = false;
		quotientRow = new TableRow(mContext);
		// A point never gets its own cell: it becomes the right text of the digit before it, and i
		// skips it, so "12.5" makes the three cells "1", "2." and "5".
		for (int i = 0; i < quotient.length(); i++) {
			MyEditText editText = new MyEditText(mContext);
			editText.setLeftText(String.valueOf(quotient.charAt(i)));// 商
			if (i < (quotient.length() - 1) && quotient.charAt(i + 1) == '.') {// 整数位有小数

				editText.setRightText(".");
				isDot = true;
			} else {
				isDot = false;
			}
			// In exercise mode the shown characters are cleared and the watcher is attached, so
			// the cells fill only through typing; a dot cell gets the watcher on both boxes.
			if (doState == STATE.STATE_EXER) {
				if (isDot == true) {
					editText.setLeftText("");
					editText.getLeftView().setOnFocusChangeListener(
							new OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									if (hasFocus) {
										v.setBackground(res
												.getDrawable(R.drawable.edit_text_3));// 获取焦点添加背景
									}
								}
							});
					editText.getLeftView().addTextChangedListener(watcher);
					editText.setRightText("");
					editText.getRightView().setOnFocusChangeListener(
							new OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									if (hasFocus) {
										v.setBackground(res
												.getDrawable(R.drawable.edit_text_3));// 获取焦点添加背景
									}
								}
							});
					editText.getRightView().addTextChangedListener(watcher);
				} else {
					editText.setLeftText("");
					editText.getLeftView().setOnFocusChangeListener(
							new OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									if (hasFocus) {
										v.setBackground(res
												.getDrawable(R.drawable.edit_text_3));// 获取焦点添加背景
									}
								}
							});
					editText.getLeftView().addTextChangedListener(watcher);
				}

			}
			if (i == 0) {
				TableRow.LayoutParams params = new TableRow.LayoutParams();
				// Only the first cell gets an explicit column; TableRow places the following cells
				// in the next columns.
				params.column = balance + leftColumn;
				editText.setLayoutParams(params);
			}
			quotientRow.addView(editText);
			if (isDot == true) {
				i++;
			}
		}
		// 除式右下横线
		divLineRow = new TableRow(mContext);
		ImageView lineView = new ImageView(mContext);
		lineView.setBackground(res.getDrawable(R.drawable.edit_text_16));

		TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
		// The line starts at the sign column and covers the dividend characters plus one column
		// for each appended quotient entry.
		lineParams.span = dividend.length() + secondQutient.size() + 1;
		lineParams.column = leftColumn - 1;
		divLineRow.addView(lineView, lineParams);

		// 带有除法符号的除式
		formulaRow = new TableRow(mContext);
		ImageView leftView = new ImageView(mContext);
		leftView.setBackground(res.getDrawable(R.drawable.edit_text_18));
		leftView.setPadding(0, 0, 0, 0);

		// Divisor digits come first, then the sign image, then the dividend, so the dividend
		// begins at leftColumn.
		for (int i = 0; i < divisor.length(); i++) {// 除数
			MyEditText editText = new MyEditText(mContext);
			editText.setLeftText(String.valueOf(divisor.charAt(i)));
			formulaRow.addView(editText);
		}
		formulaRow.addView(leftView);// ÷

		isDot = false;

		for (int i = 0; i < dividend.length(); i++) {// 被除数
			MyEditText editText = new MyEditText(mContext);
			editText.setLeftText(String.valueOf(dividend.charAt(i)));
			if (i < (dividend.length() - 1) && dividend.charAt(i + 1) == '.') {// 整数位有小数
				editText.setRightText(".");
				isDot = true;
			} else {
				isDot = false;
			}
			formulaRow.addView(editText);
			if (isDot == true) {
				i++;
			}
		}

		isDot = false;
		// A whole dividend gets a point on its last cell when the quotient continues into
		// decimals; one gray "0" cell is then appended for each non-point entry of secondQutient,
		// so entries ".", "2", "5" add two zeros.
		if (dividend.indexOf('.') == -1 && secondQutient.size() > 0) {
			MyEditText editText = (MyEditText) formulaRow
					.getChildAt(formulaRow.getChildCount() - 1);
			editText.setRightText(".");
		}
		for (int j = 0; j < secondQutient.size(); j++) {// 补零

			if (!secondQutient.get(j).equals(".")) {
				MyEditText fillText = new MyEditText(mContext);
				fillText.setTextColor(Color.GRAY);
				fillText.setLeftText("0");
				formulaRow.addView(fillText);
			}

		}

		// Child order is fixed: 0 quotient, 1 division line, 2 formula; the step rows follow, and
		// the getChildCount() offsets below depend on this order.
		addView(quotientRow);
		addView(divLineRow);
		addView(formulaRow);

		// 分解竖式
		result.remove(0);
		supplyCounts.remove(0);
		int step = 0;
		TableRow row = null;
		boolean isResult = true;
		// For a "0." quotient the leading cell becomes blank 0 with tags "0" and ".", and both
		// counters move past it so that sortEditText starts at the point.
		if(doState == STATE.STATE_EXER&&quotient.length()>1
				&&quotient.substring(0, 2).equals("0.")){
			MyEditText firstDigit = (MyEditText) quotientRow.getChildAt(0);
			firstDigit.getLeftView().setTag("0");
			firstDigit.getRightView().setTag(".");
			blankEdits.add(firstDigit);
			editIndex++;
			quotientIndex++;
		}
		for (int i = 0; i < result.size(); i++) {
			row = null;
			// Before each remainder row a line is drawn from the product's start column to the
			// remainder's end: a product at column 0 and a remainder of length 2 at column 1 give
			// span 1-0+2 = 3.
			if (i % 2 == 1) {
				TableRow lineRow = null;
				// 若当前行在上一行基础上补了零，下划线长度要加上
				int lineSpan = columns.get(i) - columns.get(i - 1) + result.get(i).length();
				int column = columns.get(i - 1);
				lineRow = addLineRow(lineRow, lineSpan, column + leftColumn);
				addView(lineRow);
			}
			if (doState == STATE.STATE_EXER) {
				// isResult starts true, so the first toggle makes it false; it becomes true after
				// each remainder row, once a product-remainder pair exists.
				isResult = !isResult;// true为填空结果
				row = addRowView(row, columns.get(i) + leftColumn, result.get(i),
						true);
			} else {
				row = addRowView(row, columns.get(i) + leftColumn, result.get(i),
						false);
			}
			addView(row);

			if (doState == STATE.STATE_EXER && isResult && step < supplyCounts.size()) {
				// Right after a remainder row is added, the last child is that row, the one before
				// it is its line, and the one three back is the matching product row.
				sortEditText(quotientRow,(TableRow) getChildAt(getChildCount()-3),(TableRow) getChildAt(getChildCount()-1),
						result.get(step*2), result.get(step*2+1), supplyCounts.get(step),step);
				// 当前商应填填数字个数
				step++;
			}
		}

		// Quotient cells not registered by any step, such as trailing digits, become blanks after
		// all step cells.
		if(quotientIndex<quotient.length()
				&&quotientIndex<quotientRow.getChildCount()){
			int tempIndex = quotientIndex;
			for(int j=0;j<quotient.length()-tempIndex;j++){
				MyEditText quotientEdit = (MyEditText) quotientRow
						.getChildAt(quotientIndex);
				if(quotientEdit==null){
					break;
				}
				String blankQuotient = "";
				// After the point, the string index is one more than the cell index, because the
				// point shares a cell.
				String quotientString = quotientDot
						? quotient.substring(quotientIndex + 1, quotientIndex + 2)
						: quotient.substring(quotientIndex, quotientIndex + 1);
				if (quotientString != null && quotientString.length() > 0)
					blankQuotient = quotientString.substring(0, 1);
				if (!blankQuotient.equals("")) {
					quotientEdit.getLeftView().setTag(blankQuotient);
					blankEdits.add(quotientEdit);
					editIndex++;
				}
				quotientIndex++;
			}
		
		}
		
		// Only the first blank is opened; every later blank is opened by the watcher once the one
		// before it is correct.
		if (doState == STATE.STATE_EXER) {
			blankEdits.get(0).setLeftEditable(true);
			blankEdits.get(0).requestFocus();
		}
	}

	/**
	 * Number of blanks registered so far, which is also the blankEdits position the next one
	 * takes.
	 */
	private int editIndex = 0;
	/**
	 * Cell index in quotientRow of the next quotient digit to register.
	 */
	private int quotientIndex;
	/**
	 * Set once the point has been passed; from then on the quotient string is read at
	 * quotientIndex+1.
	 */
	private boolean quotientDot;
	/**
	 * blankEdits position at which the watcher asks for the point instead of a digit; -1 when none
	 * is pending.
	 */
	private int dotIndex = -1;
	/**
	 * quotientRow child whose right box holds the point.
	 */
	private int dotChildAt = -1;

	/**
	 * Registers one division step in working order: quotient digit, product digits right to left,
	 * remainder digits right to left, then brought-down digits left to right, each brought-down
	 * digit after the first followed by its quotient digit. For product "12", remainder "35" and
	 * one brought-down digit, the order is the quotient digit, "2", "1", "3", then "5".
	 */
	private void sortEditText(TableRow quotientRow, TableRow jiRow,
			TableRow chaRow, String ji, String cha, int supplyCount, int step) {
		
		StringBuffer jiBuffer  = new StringBuffer(ji);
		StringBuffer chaBuffer  = new StringBuffer(cha);
		jiBuffer.reverse();//逆序
		// The last supplyCount remainder characters are the brought-down digits; the rest are the
		// subtraction result proper.
		String chaFront = chaBuffer.substring(0,chaBuffer.length()-supplyCount);
		String chaBack = chaBuffer.substring(chaBuffer.length()-supplyCount,chaBuffer.length());
		StringBuffer chaFrontBuffer = new StringBuffer(chaFront);
		chaFrontBuffer.reverse();//逆序
		StringBuffer chaBackBuffer = new StringBuffer(chaBack);
		String quotientString = "";
		// Reads supplyCount quotient characters (at least one) from the current cell, skipping the
		// point once it is behind.
		if(quotientDot){
			if(supplyCount ==0){
				quotientString = quotient.substring(quotientIndex+1, quotientIndex+1+1);
			}else{
				quotientString = quotient.substring(quotientIndex+1, quotientIndex+1+supplyCount);
			}
		}else{
			if(supplyCount==0){
				quotientString = quotient.substring(quotientIndex, quotientIndex + 1);
			}else{
				quotientString = quotient.substring(quotientIndex, quotientIndex + supplyCount);
			}
		}
		
		
		MyEditText quotientEdit = (MyEditText) quotientRow
				.getChildAt(quotientIndex);
		String blankQuotient = "";
		if (quotientString != null && quotientString.length() > 0)
			blankQuotient = quotientString.substring(0, 1);
		if (!blankQuotient.equals("")) {
			// 只在输入商为小数时补零右侧EditText处输入
			if (blankQuotient.equals(".")) {
				// The point takes no blank: its "." tag goes on the previous cell's right box,
				// dotIndex records where the watcher must ask for it, and this cell is tagged with
				// the digit after the point.
				quotientDot = true;
				dotIndex = editIndex;
				dotChildAt = quotientIndex-1;
				((MyEditText)quotientRow.getChildAt(quotientIndex-1)).getRightView().setTag(".");
				if(supplyCount ==0){
					quotientString = quotient.substring(quotientIndex+1, quotientIndex+1+1);
				}else{
					quotientString = quotient.substring(quotientIndex+1, quotientIndex+1+supplyCount);
				}
				blankQuotient = quotientString.substring(0, 1);
				quotientEdit.getLeftView().setTag(blankQuotient);
			}else{
				quotientEdit.getLeftView().setTag(blankQuotient);
			}
			blankEdits.add(quotientEdit);
			
			editIndex++;
	
		}
		quotientIndex++;
		// A zero quotient digit adds no product or remainder rows of its own, so the loop keeps
		// registering following quotient cells while the digit just taken is "0".
		while(!blankQuotient.equals("")&&blankQuotient.equals("0")){//补零
			if(quotientDot){
				if(supplyCount ==0){
					quotientString = quotient.substring(quotientIndex+1, quotientIndex+1+1);
				}else{
					quotientString = quotient.substring(quotientIndex+1, quotientIndex+1+supplyCount);
				}
			}else{
				if(supplyCount==0){
					quotientString = quotient.substring(quotientIndex, quotientIndex + 1);
				}else{
					quotientString = quotient.substring(quotientIndex, quotientIndex + supplyCount);
				}
			}
			
			if (quotientString != null && quotientString.length() > 0)
				blankQuotient = quotientString.substring(0, 1);
			MyEditText quotientEdit_next = (MyEditText) quotientRow
					.getChildAt(quotientIndex);
			if (!blankQuotient.equals("")) {
				// Views are given editIndex as their id here, matching their position in
				// blankEdits.
				quotientEdit_next.setId(editIndex);
				// 只在输入商为小数时补零右侧EditText处输入
				if (blankQuotient.equals(".")) {
					quotientDot = true;
					dotIndex = editIndex;
					dotChildAt = quotientIndex-1;
					((MyEditText)quotientRow.getChildAt(quotientIndex-1)).getRightView().setTag(".");
					if(supplyCount ==0){
						quotientString = quotient.substring(quotientIndex+1, quotientIndex+1+1);
					}else{
						quotientString = quotient.substring(quotientIndex+1, quotientIndex+1+supplyCount);
					}
					blankQuotient = quotientString.substring(0, 1);
					quotientEdit_next.getLeftView().setId(editIndex);
					quotientEdit_next.getLeftView().setTag(blankQuotient);
				}else{
					quotientEdit_next.getLeftView().setId(editIndex);
					quotientEdit_next.getLeftView().setTag(blankQuotient);
				}
				blankEdits.add(quotientEdit_next);
				
				editIndex++;
			}
			quotientIndex++;
		}
		// The reversed product is matched with cells taken from the row's end, so units come
		// first.
		for (int i = 0; i < jiBuffer.length(); i++) {// ji结果
			MyEditText jiEdit = (MyEditText) jiRow.getChildAt(jiRow
					.getChildCount() - i - 1);
			String blankJi = String.valueOf(jiBuffer.charAt(i));
			blankEdits.add(jiEdit);
			jiEdit.getLeftView().setTag(blankJi);
			
			editIndex++;
			
		
		}
		for (int i= 0; i<chaFrontBuffer.length(); i++) {// cha结果
			MyEditText chaFrontEdit = (MyEditText) chaRow
					.getChildAt(chaFrontBuffer.length() -i -1);
			String blankChaFront = String.valueOf(chaFrontBuffer.charAt(i));
			blankEdits.add(chaFrontEdit);
			chaFrontEdit.getLeftView().setTag(blankChaFront);
			
			editIndex++;
			
			
		}
		// Brought-down cells follow the subtraction part in the same row, in left-to-right order.
		for (int i= 0; i<supplyCount; i++) {// 补的结果
			
			if(chaBackBuffer.length()>0){
				MyEditText buEdit = (MyEditText) chaRow
						.getChildAt(chaFrontBuffer.length() + i );
				String buString = String.valueOf(chaBackBuffer.charAt(i));
				blankEdits.add(buEdit);
				buEdit.getLeftView().setTag(buString);
				
				editIndex++;
				
			
			}
			// Each brought-down digit after the first needs its own quotient digit, taken from
			// quotientString at i+1.
			if(i+1 < supplyCount){// 补的商
				MyEditText buQuotientEdit = (MyEditText) quotientRow
						.getChildAt(quotientIndex);
				String buQuotientString = String.valueOf(quotientString.substring(i+1, i+2));
				
				if(buQuotientString.equals(".")){
					quotientDot = true;
					dotIndex = editIndex;
					dotChildAt = quotientIndex-1;
					((MyEditText)quotientRow.getChildAt(quotientIndex-1)).getRightView().setTag(".");
					if(supplyCount ==0){
						buQuotientString = quotient.substring(quotientIndex+1, quotientIndex+1+1);
					}else{
						buQuotientString = quotient.substring(quotientIndex+1, quotientIndex+1+supplyCount);
					}
					buQuotientString = buQuotientString.substring(0, 1);
					buQuotientEdit.getLeftView().setTag(buQuotientString);
				}else{
					buQuotientEdit.getLeftView().setTag(buQuotientString);
				}
				blankEdits.add(buQuotientEdit);
				
				editIndex++;
				quotientIndex++;
			
			}

		}

	}

	/**
	 * Adds one cell per character of source, the first at column; with isFill the cell starts
	 * empty and not editable until the watcher opens it.
	 */
	private TableRow addRowView(TableRow row, int column, String source,
			boolean isFill) {
		if (row == null) {
			row = new TableRow(mContext);
		}

		int count = source.length();
		for (int i = 0; i < count; i++) {
			MyEditText editText = new MyEditText(mContext);
			editText.setLeftText(String.valueOf(source.charAt(i)));
			if (isFill) {
				editText.setLeftText("");
				editText.setLeftEditable(false);
				editText.getLeftView().setOnFocusChangeListener(
						new OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
							}
						});
				editText.getLeftView().addTextChangedListener(watcher);
			}

			if (i == 0) {
				TableRow.LayoutParams params = new TableRow.LayoutParams();
				params.column = column;
				editText.setLayoutParams(params);
			}
			row.addView(editText);
		}
		return row;

	}

	/**
	 * A single horizontal line image spanning span columns from column.
	 */
	private TableRow addLineRow(TableRow row, int span, int column) {
		if (row == null) {
			row = new TableRow(mContext);
		}
		ImageView lineView = new ImageView(mContext);
		lineView.setBackground(res.getDrawable(R.drawable.edit_text_16));

		TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
		lineParams.span = span;
		lineParams.column = column;
		row.addView(lineView, lineParams);

		return row;
	}

	/**
	 * Shared by every blank, so it never knows which view changed; it always checks the cell at
	 * currentIndex, or the point box while currentIndex equals dotIndex.
	 */
	private TextWatcher watcher = new TextWatcher() {

		CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Whole current text, compared with the expected tag in afterTextChanged.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Point step: input goes to the right box of the dotChildAt cell and is checked
			// against its "." tag.
			if (currentIndex == dotIndex) {// 补零小数点输入框
				MyEditText editText = (MyEditText) quotientRow
						.getChildAt(dotChildAt);

				if (editText.getRightView().getTag().toString()
						.contentEquals(temp)) {
					editText.setRightEditable(false);
					editText.getRightView().setBackground(null);

					// currentIndex stays put because the point holds no list slot; the blank at
					// this position is the digit after the point.
					if (currentIndex < blankEdits.size()) {
						dotIndex = -1;

						blankEdits.get(currentIndex).setLeftEditable(true);
						blankEdits.get(currentIndex).getLeftView()
								.requestFocus();
					}
				} else {
					// Deleting the text fires this watcher again with empty text, which fails the
					// match, and the length check then stops any further deletion.
					if (s.length() > 0) {
						s.delete(0, s.length());
					}
				}

			} else {
				if (blankEdits.get(currentIndex).getLeftView().getTag()
						.toString().contentEquals(temp)) {
					blankEdits.get(currentIndex).setLeftEditable(false);
					blankEdits.get(currentIndex).getLeftView()
							.setBackground(null);
					// Counts only digit blanks; the point is not counted, matching blankEdits,
					// which has no point entry.
					filledCount += 1;

					if (currentIndex < blankEdits.size() - 1) {

						// When the next slot is the point step, the point box is opened instead,
						// and currentIndex becomes dotIndex so the next text change is checked
						// against the point.
						if (currentIndex + 1 == dotIndex) {// 下一个是小数点
							currentIndex = dotIndex;
							MyEditText lastQuotient = (MyEditText) quotientRow
									.getChildAt(dotChildAt);
							lastQuotient.setRightEditable(true);
							lastQuotient.getRightView().requestFocus();
						} else {
							currentIndex += 1;
							blankEdits.get(currentIndex).setLeftEditable(true);
							blankEdits.get(currentIndex).getLeftView()
									.requestFocus();
							blankEdits
									.get(currentIndex)
									.getLeftView()
									.setBackground(
											res.getDrawable(R.drawable.edit_text_3));// 获取焦点添加背景
						}

					}
				} else {
					if (s.length() > 0) {
						s.delete(0, s.length());
					}
				}
			}

		}
	};
	private int filledCount;

	/**
	 * Enables or disables every registered blank, for example to freeze answers.
	 */
	public void setEditable(boolean editable) {
		for (int i = 0; i < blankEdits.size(); i++) {
			blankEdits.get(i).setEnabled(editable);
		}
	}

	// 判断答案是否正确
	public boolean isCorrect() {
		// filledCount grows only on a correct entry, and a correct cell is locked, so equality
		// means every blank has been answered correctly.
		if (filledCount == blankEdits.size()) {
			return true;
		} else {
			return false;
		}
	}

	public void restoreFillRecords(String records) {
		if (records == null || records.length() == 0) {
			return;
		}
		// split takes a regex, so the separator must be escaped.
		String[] tmpRecords = records.split("\\|");
		// The dot has its own record entry, so dotDigit offsets the record index from the blank
		// index. It goes to the right box of the quotient digit before the point, where the
		// watcher takes it and sets dotIndex to -1, so blank dotIndex comes next.
		int dotDigit = 0;
		for (int i = 0; i + dotDigit < tmpRecords.length
				&& i < blankEdits.size(); i++) {
			if (i == dotIndex) {
				i--;
				dotDigit++;
				((MyEditText) quotientRow.getChildAt(dotChildAt)).setRightText(tmpRecords[i + dotDigit]);
			} else {
				blankEdits.get(i).setLeftText(tmpRecords[i + dotDigit]);
			}
		}
	}

	/**
	 * Non-empty left texts are joined with '|' in the order they are typed, the point just before
	 * the quotient digit that follows it. Building stops at the first item with both texts null.
	 */
	public String getFillRecords() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < blankEdits.size(); i++) {
			MyEditText item = blankEdits.get(i);
			if (item == null
					|| (item.getLeftView().getText() == null && item
							.getRightView().getText() == null)) {
				break;
			}
			// With dotChildAt at -1, getChildAt returns null, so no point entry is written.
			MyEditText dot = (MyEditText) quotientRow.getChildAt(dotChildAt);
			if (dot != null && item == quotientRow.getChildAt(dotChildAt + 1)
					&& !dot.getRightView().getText().toString().isEmpty()) {
				builder.append(dot.getRightView().getText().toString() + "|");
			}
			if (item.getLeftView().getText() != null
					&& !item.getLeftView().getText().toString().isEmpty()) {
				builder.append(item.getLeftView().getText().toString() + "|");
			}
		}
		if (builder.length() > 0) {
			// Drops the trailing separator, so entries "3" and "6" give "3|6".
			return builder.substring(0, builder.length() - 1);
		} else {
			return "";
		}
	}

}
