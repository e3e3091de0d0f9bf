/*
 * Draws a multiplication worked in columns inside a TableLayout: a row for each factor, rows of
 * carries and partial products, two dividing lines and the product row. setData stores the two
 * factor strings and calls initView, which rebuilds the whole table, so setState, setFontSize and
 * setFontColor only take effect if called before it. In show mode every cell holds its digit. In
 * exercise mode the working rows are empty MyEditText cells tagged with their expected digit,
 * listed in blankEdits in fill order from the rightmost column, and graded by the shared watcher,
 * which counts correct answers in filledCount for isCorrect. getFillRecords and restoreFillRecords
 * save and replay the answers as one "|"-separated string.
 */
package com.dortevio.arithmetic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class VerMath_Mult extends TableLayout {
	/**
	 * Passed to TextView.setTextSize(int), so the unit is scaled pixels.
	 */
	private int fontSize = 36;
	private int fontColor = Color.BLACK;

	private String multiplicand;// 被乘数
	private String multiplier;// 乘数

	private ArrayList<String> compStrings = new ArrayList<String>(); // 计算结果

	/**
	 * Resources come from another installed package; the line and focus-highlight drawables are
	 * looked up in res, which stays null if that package is missing.
	 */
	private Context mContext;

	public enum STATE {
		STATE_SHOW, STATE_EXER;
	}

	private STATE doState = STATE.STATE_SHOW;

	public VerMath_Mult(Context context) {
		super(context);
		mContext = context;
		try {
			res = mContext.createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY).getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TableLayout.LayoutParams params = new TableLayout.LayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		this.setLayoutParams(params);
	}

	public VerMath_Mult(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		try {
			res = mContext.createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY).getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TableLayout.LayoutParams params = new TableLayout.LayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		this.setLayoutParams(params);
	}

	/**
	 * 设置状态
	 * 
	 * @param state
	 */
	public void setState(STATE state) {
		// Read only by initView, so a new state shows after the next setData.
		doState = state;
	}

	/**
	 * 设置字体大小
	 * 
	 * @param fontSize
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param fontColor
	 */
	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public void setData(String multiplicand, String multiplier) {
		this.multiplicand = multiplicand;
		this.multiplier = multiplier;
		initView();
	}

	/**
	 * The watcher returns at once while this is false, so the empty text set on cells during the
	 * build is never graded.
	 */
	private boolean initFinish = false;// 初始化完成之前，不进行赋值操作，否则会找不到对象。
	private ArrayList<String> blankNums = new ArrayList<String>();// 空格内应该填写的数字
	private ArrayList<MyEditText> blankEdits = new ArrayList<MyEditText>();// 填空条目
	/**
	 * Set to the focused view's id by the focus listeners; the watcher uses it only when it can't
	 * find the edited Editable in blankEdits.
	 */
	private int currentIndex;// 当前正在操作的空格
	private int groupIndex = 0;// 进位和结果的组数计数。

	/**
	 * 根据被乘数和乘数生成竖式表格
	 */
	private void initView() {
		// Clear every list and counter first, because blankEdits, index and filledCount must start
		// from zero for ids and the isCorrect count to line up with this question.
		initFinish = false;
		// 清掉上一题的行、空格和计数
		removeAllViews();
		compStrings.clear();
		blankNums.clear();
		blankEdits.clear();
		groupIndex = 0;
		index = 0;
		filledCount = 0;
		// 被乘数和乘数的小数位
		int multed0Count = Utils.get0Count(multiplicand);
		int multer0Count = Utils.get0Count(multiplier);
		// 去除小数点
		multiplicand = Utils.subString0(multiplicand);
		multiplier = Utils.subString0(multiplier);

		// 乘法计算结果
		ArrayList<String> result = Utils.calcMulResult(multiplicand, multiplier);
		// 进位结果
		ArrayList<String> carry = Utils.calcMultCarrys(multiplicand, multiplier);
		int dotIndex = 0;
		// Move the point in the product by the decimal counts. Example: "12.345" with counts
		// summing to 1 rebuilds "12", appends '3', then adds "." before '4', giving "123.45" and
		// dotIndex 3.
		if (result != null && result.size() > 0) {
			String tempResult = result.get(result.size() - 1);
			if (tempResult.indexOf(".") != -1) {
				String[] resultTmp = tempResult.split("\\.");
				if (resultTmp != null && resultTmp.length > 1) {
					StringBuilder stringBuilder = new StringBuilder(resultTmp[0]);
					boolean dot = false;
					for (int i = 0; i < resultTmp[1].length(); i++) {
						dotIndex++;
						// The point goes in once the fraction digits reach the combined count;
						// leading zeros of the integer part are dropped at that moment, always
						// keeping at least one character.
						if (i >= multed0Count + multer0Count) {
							if (!dot) {
								dot = true;
								while (stringBuilder.length() > 1
										&& stringBuilder.charAt(0) == '0') {
									stringBuilder = stringBuilder.replace(0, 1,
											"");
								}
								stringBuilder.append(".");
							}
						}
						stringBuilder.append(resultTmp[1].charAt(i));
					}
					String tmpResult = Utils.subFront0(stringBuilder
							.toString());
					// A product that begins with the point gets a leading "0", e.g. ".25" becomes
					// "0.25".
					if (tmpResult.indexOf(".") == 0) {
						tmpResult = "0" + tmpResult;
					}
					stringBuilder = null;
					result.set(result.size() - 1, tmpResult);
				}
			}
		}
		int processRowCount = result.size() - 2;// 减去被乘数和乘数那两行
		int carryRowCount = processRowCount + 1; // 结果一数减去总和那行就是进位数

		int totalRowCount = 0;
		/** 表格的总行数 */
		boolean oneDigit = false;
		// A multiplier of "0." plus one nonzero digit after zeros counts as one digit: for "0.05",
		// tmp "05" loses its zeros to "5", which equals its last char; "0.50" fails because its
		// last char is '0'.
		if (multiplier != null && multiplier.indexOf("0.") == 0) {
			String tmp = multiplier.substring(2, multiplier.length());
			if (tmp != null && tmp.length() == 1) {
				oneDigit = true;
			}
			if (tmp != null && tmp.length() > 0) {
				String lastChar = tmp.substring(tmp.length() - 1, tmp.length());
				tmp = tmp.replace("0", "");
				if (tmp.equals(lastChar)) {
					oneDigit = true;
				}
			}
		}
		// A one-digit multiplier needs just five rows: two factors, one carry row, one line (3 is
		// also total−2) and the product.
		if (multiplier.length() == 1 || oneDigit) {
			totalRowCount = 4 + 1;
		} else {
			// Example: two partial products give 4 + 2 + 3 + 1 = 10 rows, with the lines at rows 3
			// and 8.
			totalRowCount = 4 + processRowCount + carryRowCount + 1;// 故在加上乘积这行
		}

		// Column count: longest carry length plus the number of carry strings plus one, then one
		// more for the "×" column.
		int maxDigit = carry.get(carry.size() - 1).length() + carry.size()
				+ 1;// 最终数的位数
		maxDigit += 1;// 加上乘号
		// First pass creates every row, with a leading TextView that holds "×" on row 1; the two
		// line rows get only an ImageView spanning the full width, including the appended zero
		// cells.
		for (int i = 0; i < totalRowCount; i++) {
			TableRow row = new TableRow(mContext);
			TextView blankText = new TextView(mContext);
			blankText.setTextSize(fontSize);
			blankText.setTextColor(fontColor);
			
			if (i == 1) {
				blankText.setText("×");
			}
			
			if (i == 3 || i == totalRowCount - 2) {
				ImageView lineView = new ImageView(mContext);
				lineView.setBackground(res
						.getDrawable(2130838489));
				TableRow.LayoutParams lineParams=new TableRow.LayoutParams();
				lineParams.span=maxDigit + multed0Count + multer0Count;
				row.addView(lineView,lineParams);
			} else {
				row.addView(blankText);
			}
			this.addView(row);
		}
		// 合并计算结果列表
		result = Utils.crossMerge(carry, result);
		compStrings.addAll(result);
		result.add(0, multiplicand);
		result.add(1, multiplier);

		// c counts line rows already passed, e.g. row 4 reads result.get(3).
		int c = 0;// 行号矫正
		int endBlank = 0;// 结束位置空格数
		for (int i = 0; i < totalRowCount; i++) {
			if (i == 3 || i == totalRowCount - 2) {
				c++;
				continue;
			}
			// 被乘数和乘数（即第一行和第二行）补全仍为数字，故不需填写
			// 是否为进位行
			boolean isCarry = false;
			boolean needSpan = false;
			// Row 2 is the first carry row; between the lines odd rows are carries and even rows
			// are partial products.
			if (i == 2)
				isCarry = true;
			else if (i > 3 && i < totalRowCount - 2 && i % 2 == 1) {
				isCarry = true;
			}

			if (i > 3 && i < totalRowCount - 2) {// 进位行和计算结果行
				if (i % 2 == 1) {
					isCarry = true;
				} else {
					needSpan = true;
					// Each partial-product row raises endBlank, which addRowView uses to shift
					// that row's start column one place further left.
					endBlank++;
				}
				if (i == totalRowCount - 3) {
					// The last carry row before the lower line starts from zero offset again.
					endBlank = 0;
				}
				// 将需要填空的数依次存入列表
				if (i == 4) {
					setupBlankNums(compStrings.get(groupIndex * 2),
							compStrings.get(groupIndex * 2 + 1));
				} else if (i > 5 && i % 2 == 0) {
					setupBlankNums(compStrings.get(groupIndex * 2),
							compStrings.get(groupIndex * 2 + 1));
				}
			} else if (i == totalRowCount - 1) {
				setupBlankNums(
						compStrings.get(compStrings.size() - 2),
						compStrings.get(compStrings.size() - 1));
			}

			TableRow itemRow = (TableRow) this.getChildAt(i);

			// In exercise mode every row from 2 on, except the lines, gets empty editable cells;
			// the factor rows always show their digits.
			if (doState == STATE.STATE_EXER && i > 1
					&& i != 3 && i != totalRowCount - 2) {
				itemRow = addRowView(itemRow, result.get(i - c), maxDigit,
						isCarry, needSpan, endBlank - 1, true);
			} else {
				itemRow = addRowView(itemRow, result.get(i - c), maxDigit,
						isCarry, needSpan, endBlank - 1, false);
			}

			// The zero cells are appended to the right of each factor row, after its digits.
			if (multed0Count > 0 && i == 0) {
				for (int j = 0; j < multed0Count; j++) {
					MyEditText editText = new MyEditText(mContext);
					editText.setLeftText("0");
					if (doState == STATE.STATE_SHOW) {
						editText.setLeftEditable(false);
						editText.getLeftView().setBackgroundDrawable(null);
					}
					((TableRow) this.getChildAt(i)).addView(editText);
				}
			}

			if (multer0Count > 0 && i == 1) {
				for (int j = 0; j < multer0Count; j++) {
					MyEditText editText = new MyEditText(mContext);
					editText.setLeftText("0");
					if (doState == STATE.STATE_SHOW) {
						editText.setLeftEditable(false);
						editText.getLeftView().setBackgroundDrawable(null);
					}
					((TableRow) this.getChildAt(i)).addView(editText);
				}
			}

			// 排列进位和结果的数字
			if (doState == STATE.STATE_EXER) {
				if (i > 3 && i < totalRowCount - 2) {
					// 这里处理进位和结果
					if (i == 4) {
						sortEditText(
								compStrings.get(groupIndex * 2),
								compStrings.get(groupIndex * 2 + 1),
								(TableRow) this.getChildAt(i - 2),
								(TableRow) this.getChildAt(i));
						groupIndex++;
					} else if (i > 5 && i % 2 == 0) {
						sortEditText(
								compStrings.get(groupIndex * 2),
								compStrings.get(groupIndex * 2 + 1),
								(TableRow) this.getChildAt(i - 1),
								(TableRow) this.getChildAt(i));
						groupIndex++;
					}
				} else if (i == totalRowCount - 1) {
					sortEditText(
							compStrings.get(compStrings.size() - 2),
							compStrings.get(compStrings.size() - 1),
							(TableRow) this.getChildAt(i - 2),
							(TableRow) this.getChildAt(i));
				}
			}
		}
		// 让第一个空格获得焦点
		if (doState == STATE.STATE_EXER) {
			MyEditText firstEdit = blankEdits.get(0);
			if (firstEdit.getRightFill()) {
				blankEdits.get(0).setRightEditable(true);
				blankEdits.get(0).getRightView().requestFocus();
				blankEdits
						.get(0)
						.getRightView()
						.setBackground(
								res.getDrawable(2130837550));
			} else {
				blankEdits.get(0).setLeftEditable(true);
				blankEdits.get(0).getLeftView().requestFocus();
				blankEdits
						.get(0)
						.getLeftView()
						.setBackground(
								res.getDrawable(2130837550));
			}
		}
		// 这里为空行补上若干个"0"占位符
		for (int i = 0; i < multer0Count + multed0Count - dotIndex; i++) {
			MyEditText editText = new MyEditText(mContext);
			editText.getLeftView().setTag("0");
			if (doState == STATE.STATE_SHOW) {
				editText.setLeftText("0");
			}
			editText.getLeftView().addTextChangedListener(watcher);
			editText.getLeftView().setId(index++);
			editText.getLeftView().setOnFocusChangeListener(
					new OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								currentIndex = v.getId();
								v.setBackground(res
										.getDrawable(2130837550));
							}
						}
					});
			if (doState == STATE.STATE_SHOW) {
				editText.setLeftEditable(false);
				editText.getLeftView().setBackgroundDrawable(null);
			}
			((TableRow) this.getChildAt(this.getChildCount() - 1)).addView(
					editText);
			blankEdits.add(editText);
		}
		// Only now may the watcher grade input.
		initFinish = true;
	}

	/**
	 * 将填空位置所需的数字依次存入列表中 第0个为乘积第一个空格内的数 第1个为乘积第二个空格内的数
	 * ...........................................
	 * 第n-1和n为最后一组数
	 * 
	 * 其余的则是与进位有关的数
	 * 
	 * @param carryString
	 * @param resultString
	 */
	private void setupBlankNums(String carryString, String resultString) {
		// Reversing lets i walk from the rightmost column; per column a nonzero carry digit goes
		// in before the result digit. Example: carry "10", result "256" add 6, 1, 5, 2.
		StringBuffer carryBuffer = new StringBuffer(carryString);
		carryBuffer = carryBuffer.reverse();
		StringBuffer resultBuffer = new StringBuffer(resultString);
		resultBuffer = resultBuffer.reverse();
		// 结果和进位的数比较，谁大就填写谁内部的数
		int digit = Math.max(carryString.length(), resultString.length());
		for (int i = 0; i < digit; i++) {
			if (i < carryBuffer.length()) {
				String temp = String.valueOf(carryBuffer.charAt(i));
				if (Utils.isInteger(temp) && !temp.equals("0")) {
					blankNums.add(temp);
				}
			}
			if (i < resultBuffer.length()) {
				blankNums.add(String.valueOf(resultBuffer.charAt(i)));
			}
		}
	}

	private int index = 0;

	/**
	 * 给相关的EditText填适量的数字 (乘法的另一个版本，结果填空时是左右分成两部分)
	 * 
	 * @param carry
	 * @param result
	 * @param carryRow
	 * @param resultRow
	 */
	private void sortEditText(String carry, String result, TableRow carryRow,
			TableRow resultRow) {
		StringBuffer carryBuffer = new StringBuffer(carry);
		carryBuffer = carryBuffer.reverse();
		StringBuffer resultBuffer = new StringBuffer(result);
		resultBuffer = resultBuffer.reverse();
		// 小数点不单独占一个格子
		int resultLength = resultBuffer.length();
		// The point shares a cell with the digit on its left, so it is not counted as a column.
		if (result.indexOf(".") != -1) {
			resultLength -= 1;
		}
		int digit = Math.max(carry.length(), resultLength);
		int carryIndex = 0;
		int resultIndex = 0;
		boolean isDot = false;
		int dotCount = 0;
		for (int i = 0; i < digit; i++) {
			if (i < carryBuffer.length()) {
				String temp = String.valueOf(carryBuffer.charAt(i));
				if (Utils.isInteger(temp) && !temp.equals("0")) {
					// Cells are taken from the right end of the row; carryIndex advances for zero
					// carries too, so each digit stays over its own column.
					MyEditText item = (MyEditText) carryRow
							.getChildAt(carryRow.getChildCount() - carryIndex
									- 1);
					// Ids come from the shared index in the same order entries are appended to
					// blankEdits, so in exercise mode an id equals its entry's position there.
					item.setId(index);
					item.getRightView().setId(index);
					item.getRightView().setTag(temp);
					blankEdits.add(item);
					item.getRightView().setOnFocusChangeListener(
							new OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									if (hasFocus) {
										currentIndex = v.getId();
										v.setBackground(res
												.getDrawable(2130837550));
									}
								}
							});
					index++;
				}
				carryIndex++;
			}

			if (i < resultLength) {
				MyEditText item = (MyEditText) resultRow.getChildAt(resultRow
						.getChildCount() - resultIndex - 1);
				item.setId(index);
				// A cell with a right blank holds the point; its right tag is the point itself,
				// and dotCount makes later left tags skip that character. For "12.5" (reversed
				// "5.21") the tags are 5, then "." and 2 on one cell, then 1.
				if (item.getRightFill() && !isDot) {
					isDot = true;
					dotCount++;

					item.getRightView().setId(index);
					item.getRightView().setTag(
							String.valueOf(resultBuffer.charAt(i)));
					item.getRightView().setOnFocusChangeListener(
							new OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									if (hasFocus) {
										currentIndex = v.getId();
										v.setBackground(res
												.getDrawable(2130837550));
									}
								}
							});
				}

				if (item.getLeftFill()) {
					item.getLeftView().setId(index);
					item.getLeftView().setTag(
							String.valueOf(resultBuffer.charAt(i + dotCount)));
					// A point cell is listed once, carrying both tags.
					blankEdits.add(item);
					resultIndex++;
					item.getLeftView().setOnFocusChangeListener(
							new OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									if (hasFocus) {
										currentIndex = v.getId();
										v.setBackground(res
												.getDrawable(2130837550));
									}
								}
							});
					isDot = false;
				}
				// Advances once per result cell, matching the single blankEdits entry each cell
				// gets.
				index++;
			}
		}
	}

	private TableRow addRowView(TableRow row, String source, int maxInt,
			boolean isCarry, boolean needSpan, int endBlank, boolean isFill) {
		if (row == null) {
			row = new TableRow(mContext);
		}

		// count includes the point, which takes no cell of its own, so maxInt rises by one to
		// compensate: "12.5" with maxInt 10 starts at column 11 − 4 = 7, leaving three cells.
		int count = source.length();
		if (source.indexOf(".") != -1) {// 包含小数点，加自增1
			maxInt += 1;
		}
		boolean isDot = false;
		for (int i = 0; i < count; i++) {
			editText = new MyEditText(mContext);
			// 对小数点特殊处理
			if (i < count - 1 && source.charAt(i + 1) == '.') {
				if (isFill) {
					editText.setLeftText("");
					editText.getLeftView().addTextChangedListener(watcher);
					editText.setLeftFill();

					editText.setRightText("");
					editText.getRightView().addTextChangedListener(watcher);
					editText.setRightFill();
				} else {
					editText.setLeftText(String.valueOf(source.charAt(i)));
					editText.setRightText(".");
				}

				isDot = true;
			} else {
				// Carry digits sit on the right side; every other digit uses the left side.
				if (isCarry) {
					// 理论上进位标识识别不能出现小数点
					if (isFill) {
						editText.setRightText("");
						editText.getRightView().addTextChangedListener(watcher);
						editText.setRightFill();
					} else {
						editText.setRightText(String.valueOf(source.charAt(i)));
					}
				} else {
					if (isFill) {
						editText.setLeftText("");
						editText.getLeftView().addTextChangedListener(watcher);
						editText.setLeftFill();
					} else {
						editText.setLeftText(String.valueOf(source.charAt(i)));
					}
				}
				isDot = false;
			}

			if (isCarry) {
				editText.setGravity(Gravity.CENTER);
				// A zero carry is shown as an empty, disabled cell and sortEditText does not list
				// it as a blank.
				if (String.valueOf(source.charAt(i)).equals("0")) {
					editText.setFocusable(false);
					editText.setRightText("");
					editText.getRightView().clearFocus();
					editText.getRightView().setEnabled(false);
				}
			}

			// Only the first cell gets a column, which right-aligns the row: carry rows start
			// endBlank+2 columns further left and partial-product rows endBlank further left.
			if (i == 0 && maxInt - count > 0) {
				TableRow.LayoutParams params = new TableRow.LayoutParams();
				params.column = maxInt - count;
				if (isCarry) {
					params.column = params.column - endBlank - 2;
				}
				if (needSpan) {
					params.column = params.column - endBlank;
				}
				editText.setLayoutParams(params);
			}
			row.addView(editText);

			// Skip the "." already placed in this cell.
			if (isDot) {
				i++;
			}
		}
		return row;
	}

	/**
	 * Scratch reference reused by each addRowView call.
	 */
	private MyEditText editText;

	private TextWatcher watcher = new TextWatcher() {

		// Text as of the last onTextChanged; afterTextChanged compares it with the expected tag.
		CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!initFinish) {
				return;
			}
			String tag = "";// 做标记提交时比对用
			// The blank judged is the one in blankEdits whose text is s, and its side is the one
			// holding s. Failing that, currentIndex comes from a view id; ids past the end of
			// blankEdits are ignored.
			int blankIndex = currentIndex;
			for (int i = 0; i < blankEdits.size(); i++) {
				if (blankEdits.get(i).getLeftView().getText() == s
						|| blankEdits.get(i).getRightView().getText() == s) {
					blankIndex = i;
					break;
				}
			}
			if (blankIndex > blankEdits.size() - 1) {
				return;
			}
			MyEditText currentEdit = blankEdits.get(blankIndex);
			if (currentEdit.getRightView().getText() == s) {
				if (currentEdit.getRightView().getTag() != null) {
					tag = currentEdit.getRightView().getTag().toString();
				}
			} else {
				if (currentEdit.getLeftView().getTag() != null) {
					tag = currentEdit.getLeftView().getTag().toString();
				}
			}
			// A match locks that side and moves focus on; anything else is erased below.
			if (tag.contentEquals(temp)) {
				if (tag.equals(".")) { // 处理如果是小数点被填入，那么填完数的情况下填空框还有一个需要填入
					// For a point, the decrement cancels the increment below, so a point cell adds
					// to filledCount only when its digit is right, matching its single blankEdits
					// entry.
					filledCount--;
				}
				if (currentEdit.getRightView().getText() == s) {
					currentEdit.setRightEditable(false);
					currentEdit.getRightView().setBackgroundDrawable(null);
					filledCount++;// 正确填上一个空格，更新已填空格数
					// A point cell goes on to its own digit on the left before focus moves to the
					// next entry.
					if (currentEdit.getLeftFill()) {
						currentEdit.setLeftEditable(true);
						currentEdit.getLeftView().requestFocus();
					} else {// 自动获取焦点
						if (blankIndex < blankEdits.size() - 1) {
							if (blankEdits.get((blankIndex + 1)).getRightFill()) {
								blankEdits.get((blankIndex + 1))
										.setRightEditable(true);
								blankEdits.get((blankIndex + 1))
										.getRightView().requestFocus();
							} else {
								blankEdits.get((blankIndex + 1))
										.setLeftEditable(true);
								blankEdits.get((blankIndex + 1))
										.getLeftView().requestFocus();
							}
						}
					}
				} else {
					currentEdit.setLeftEditable(false);
					currentEdit.getLeftView().setBackgroundDrawable(null);
					filledCount++;
					if (blankIndex < blankEdits.size() - 1) {
						if (blankEdits.get((blankIndex + 1)).getRightFill()) {
							blankEdits.get((blankIndex + 1))
									.setRightEditable(true);
							blankEdits.get((blankIndex + 1)).getRightView()
									.requestFocus();
						} else {
							blankEdits.get((blankIndex + 1))
									.setLeftEditable(true);
							blankEdits.get((blankIndex + 1)).getLeftView()
									.requestFocus();
						}
					}
				}
			} else {
				if (s.length() > 0) {
					// The delete fires this watcher again with empty text, which matches no digit
					// tag and so changes nothing.
					s.delete(0, s.length());
				}
			}
		}
	};

	private Resources res;
	private int filledCount;

	/**
	 * 设置空格是否可以操作 ，true可填，false 不可
	 */
	public void setEditable(boolean editable) {
		for (int i = 0; i < blankEdits.size(); i++) {
			blankEdits.get(i).setEnabled(editable);
		}
	}

	/**
	 * 判断是否完全正确
	 * 
	 * @return
	 */
	public boolean isCorrect() {
		// True only after every entry was answered correctly through the watcher, e.g. two
		// carries, one point cell and two digits must reach 5.
		if (filledCount == blankEdits.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 恢复填写记录,以｜间隔，其中空格为空字符串
	 * 
	 * @param records
	 */
	public void restoreFillRecords(String records) {
		if (records == null || records.length() == 0) {
			return;
		}
		String[] tmpRecords = records.split("\\|");
		// Records come in getFillRecords' order, one per blank, so a point cell takes two: the
		// point, then the digit on its left, and dotDigit offsets the record index from the entry
		// index. Extra records are ignored. Every string contains "", so an empty record matches
		// any tag.
		int dotDigit = 0;
		for (int i = 0; i + dotDigit < tmpRecords.length
				&& i < blankEdits.size(); i++) {
			MyEditText currentEdit = blankEdits.get(i);

			String tag = "";// 做标记提交时比对用
			if (currentEdit.getRightView().getTag() != null) {
				tag = (String) currentEdit.getRightView().getTag();
				// A record is written only if it occurs in the expected tag, so wrong digits are
				// dropped; setText runs the watcher, which grades the restored digit like typed
				// input.
				if (tag.contains(tmpRecords[i + dotDigit])) {
					currentEdit.getRightView().setText(tmpRecords[i + dotDigit]);
				}
				if (currentEdit.getLeftView().getTag() != null) {
					dotDigit++;
				}
			}
			if (currentEdit.getLeftView().getTag() != null
					&& i + dotDigit < tmpRecords.length) {
				tag = (String) currentEdit.getLeftView().getTag();
				if (tag.contains(tmpRecords[i + dotDigit])) {
					currentEdit.getLeftView().setText(tmpRecords[i + dotDigit]);
				}
			}
		}
	}

	/**
	 * 获取填写记录,以｜间隔，其中空格为空字符串
	 */
	public String getFillRecords() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < blankEdits.size(); i++) {
			MyEditText item = blankEdits.get(i);
			// One entry per blank, empty ones too, so records keep their positions. A point cell
			// gives two, the point before the digit on its left, in the order they are filled. The
			// loop stops at a null entry.
			if (item != null
					&& (item.getLeftView().getText() != null || item
							.getRightView().getText() != null)) {
				if (item.getRightView().getTag() != null) {
					builder.append(item.getRightView().getText().toString()
							+ "|");
				}
				if (item.getLeftView().getTag() != null) {
					builder.append(item.getLeftView().getText().toString()
							+ "|");
				}
			} else {
				break;
			}
		}
		// Drop the trailing "|" left by the last entry, e.g. "5|.|2|1|" becomes "5|.|2|1".
		if (builder.length() > 0) {
			return builder.substring(0, (builder.length() - 1));
		} else {
			return "";
		}
	}
}
