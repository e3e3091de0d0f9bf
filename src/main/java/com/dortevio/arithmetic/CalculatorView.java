/*
 * Builds an arithmetic exercise or worked example inside this frame from a tagged formula string.
 * setFormula hands the string to parseFormula, which picks a mode from the tags. Vertical forms
 * are stripped of tags, split into operands and result, and shown in a VerMath_Add, _Sub, _Mult or
 * _Div child in a matching state, while horizontal forms go to a CroMath_HybridOper. viewType and
 * the matching field remember the built widget, and setRestoreNums, setEditable, getFillRecords
 * and getResult forward to it. Until one is built those do nothing or return "" or false, and each
 * parse adds children without removing earlier ones.
 */
package com.dortevio.arithmetic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.PatternSyntaxException;

public class CalculatorView extends FrameLayout{
	/**
	 * Tag markers found with indexOf; removeTag strips the vermath ones, while horizontal tags
	 * stay in the string handed to CroMath_HybridOper.
	 */
	private final static String TAG_CROMATH_SHOW = "<cromath-show>";
	private final static String TAG_CROMATH_EXER = "<cromath-exer>";
	private final static String TAG_EQUTION_SHOW = "<equation-show>";
	private final static String TAG_EQUTION_EXER = "<equation-exer>";
	private final static String TAG_VERMATH_SHOW_START = "<vermath-show>";
	private final static String TAG_VERMATH_EXER_START = "<vermath-exer>";
	private final static String TAG_VERMATH_BLANK_START = "<blank>";
	/**
	 * Single-character strings so they work with indexOf and replace and, escaped, as split
	 * patterns.
	 */
	private final static String STRING_ADD = String.valueOf('+');
	private final static String STRING_SUB = String.valueOf('-');
	private final static String STRING_MUL = String.valueOf('*');
	private final static String STRING_DIV = String.valueOf('/');
	
	private String mFormula;
	private Context mContext;
	
	private enum ViewType{
		Add, Sub, Mult, Div, CroMath;
	}
	/**
	 * Starts as Add with add null, so the forwarding methods fall through to their defaults until
	 * a widget is built.
	 */
	private ViewType viewType = ViewType.Add;
	
	private VerMath_Add add;
	private VerMath_Sub sub;
	private VerMath_Mult mult;
	private VerMath_Div div;
	private CroMath_HybridOper croMath_HybridOper;
	
	public CalculatorView(Context context) {
		super(context);
		// Kept for creating the child views in parseFormula.
		mContext = context;
		setPadding(10, 0, 10, 0);
	}
	
	public CalculatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setPadding(10, 0, 10, 0);
	}

	public void setFormula(String formula) {
		mFormula = formula;
		parseFormula(mFormula);
	}

	/**
	 * 解析公式
	 */
	@SuppressWarnings("deprecation")
	private void parseFormula(String formula) {
		// A null formula builds nothing and leaves viewType at its earlier value.
		if (formula == null)
			return;

		// The branches below test vertical exercise, vertical display, horizontal exercise, then
		// horizontal display, so a string carrying several tags takes the first that matches.
		boolean isVerExer = formula.indexOf(TAG_VERMATH_EXER_START) != -1;
		boolean isVerShow = formula.indexOf(TAG_VERMATH_SHOW_START) != -1;
		boolean isCroExer = (formula.indexOf(TAG_CROMATH_EXER) != -1)
				|| (formula.indexOf(TAG_EQUTION_EXER) != -1);
		boolean isCroShow = (formula.indexOf(TAG_CROMATH_SHOW) != -1)
				|| (formula.indexOf(TAG_EQUTION_SHOW) != -1);

		if (isVerExer) {
			// Only the vermath tags go here; <blank> tags survive for the blank checks.
			formula = removeTag(formula);
			// For "25-7=18" this is 1; a formula with no operator never reaches the branches
			// below, because getNumbers throws first.
			int type = getOperatorType(formula);
			boolean isBlank = false;
			// getNumbers strips the blank tags but keeps '[' and ']', so the checks below look for
			// the blanks in that form.
			ArrayList<String> numbers = getNumbers(replaceBlankTag(formula));

			if (formula.indexOf(TAG_VERMATH_BLANK_START) != -1) {
				int operatorCount = 0;
				// Counts operators by length difference: "3+4+5=12" loses two characters without
				// '+', giving 2. For multiplication and division it stays 0, so no blank form is
				// chosen.
				if (type == 0)
					operatorCount = formula.length()
							- formula.replace(STRING_ADD, "").length();
				else if (type == 1)
					operatorCount = formula.length()
							- formula.replace(STRING_SUB, "").length();

				// Example: "<blank>3</blank>+4=7" yields numbers ["[3]","4","7"]; the first
				// operand holds '[' so the blank layout is used.
				if (operatorCount == 1) {
					if (numbers.size() > 2) {
						if (numbers.get(0).indexOf('[') != -1
								|| numbers.get(1).indexOf('[') != -1) {
							formula = replaceBlankTag(formula);
							isBlank = true;
						} else if (numbers.get(2).lastIndexOf(
								TAG_VERMATH_EXER_START) == 0) {
							if (Utils.removeTag(numbers.get(2),"<vermath-exer>","</vermath-exer>") != null
									&& !Utils.removeTag(numbers.get(2),"<vermath-exer>","</vermath-exer>").isEmpty()) {
								formula = replaceBlankTag(formula);
								isBlank = true;
							}
						}
					}
				}

				else if (operatorCount == 2) {
					if (numbers.size() > 3) {
						if (numbers.get(3).lastIndexOf(TAG_VERMATH_EXER_START) == 0
								&& numbers.get(0).indexOf('[') != -1
								|| numbers.get(1).indexOf('[') != -1
								|| numbers.get(2).indexOf('[') != -1) {
							formula = replaceBlankTag(formula);
							isBlank = true;
						} else if (Utils.removeTag(numbers.get(3),"<vermath-exer>","</vermath-exer>") != null
								&& !Utils.removeTag(numbers.get(3),"<vermath-exer>","</vermath-exer>").isEmpty()) {
							formula = replaceBlankTag(formula);
							isBlank = true;
						}
					}
				}
				// Recomputed from the formula: with isBlank its blank tags are now '[' and ']', which
				// the operands keep; otherwise getNumbers strips the tags and the exercise is plain.
				numbers = getNumbers(formula);
			}

			if (!isBlank) {
				if (type == 0) {
					viewType = ViewType.Add;
					add = new VerMath_Add(mContext);
					if (isBlank)
						add.setState(VerMath_Add.STATE.STATE_BLANK);
					else
						add.setState(VerMath_Add.STATE.STATE_EXER);

					// Two '+' signs mean three addends: "3+4+5=12" gives
					// setData("3","4","5","12"), otherwise the third addend is null. The last list
					// entry is always the result because getNumbers appends it last.
					if (formula.length() - formula.replace(STRING_ADD, "").length() == 2) {
						add.setData(numbers.get(0), numbers.get(1),
								numbers.get(2), numbers.get(numbers.size() - 1));
					} else {
						add.setData(numbers.get(0), numbers.get(1), null,
								numbers.get(numbers.size() - 1));
					}
					addView(add);
				} else if (type == 1) {
					viewType = ViewType.Sub;
					sub = new VerMath_Sub(mContext);
					if (isBlank)
						sub.setState(VerMath_Sub.STATE.STATE_BLANK);
					else
						sub.setState(VerMath_Sub.STATE.STATE_EXER);

					// Subtraction passes two operands and the last entry, the result.
					sub.setData(numbers.get(0), numbers.get(1),
							numbers.get(numbers.size() - 1));
					addView(sub);
				} else if (type == 2) {
					viewType = ViewType.Mult;
					mult = new VerMath_Mult(mContext);
					mult.setState(VerMath_Mult.STATE.STATE_EXER);
					// Only the two factors go to the multiplication widget; the product is not
					// passed.
					mult.setData(numbers.get(0), numbers.get(1));
					addView(mult);
				} else if (type == 3) {
					String dividend = numbers.get(0);
					String divisor = numbers.get(1);
					String quotient = numbers.get(numbers.size() - 1);

					// Non-numeric operands end the parse with no child added for this formula.
					if (!Utils.isNumeric(dividend)
							|| !Utils.isNumeric(divisor))
						return;

					// A decimal divisor is cleared by scaling both numbers by a power of ten: with
					// decimalDigit 2 the factor is 100, so dividend 1.2 becomes 120.0 and divisor
					// 0.04 becomes 4.00 before their text goes through Utils.subString0. Equal
					// scaling leaves the quotient unchanged, so it is passed as given.
					int decimalDigit = Utils.decimalDigitCount(divisor);
					if (decimalDigit > 0) {

						String oldDividend = dividend;
						String oldDivisor = divisor;

						BigDecimal tmpDividend = new BigDecimal(dividend);
						BigDecimal tmpDivisor = new BigDecimal(divisor);
						BigDecimal decimal = new BigDecimal(
								(int) Math.pow(10, decimalDigit));

						tmpDividend = tmpDividend.multiply(decimal);
						tmpDivisor = tmpDivisor.multiply(decimal);

						if (tmpDividend.toString().indexOf('.') != -1)
							dividend = Utils.subString0(tmpDividend.toString());
						else
							dividend = tmpDividend.toString();

						if (tmpDivisor.toString().indexOf('.') != -1)
							divisor = Utils.subString0(tmpDivisor.toString());
						else
							divisor = tmpDivisor.toString();

						// Shows the original and the scaled division on one line, for example
						// "1.2÷0.04=" followed by the scaled pair.
						String equation = oldDividend + "÷" + oldDivisor + "="
								+ dividend + "÷" + divisor;
						TextView textView = new TextView(mContext);
						textView.setTextSize(22);
						textView.setSingleLine();
						textView.setTextColor(Color.BLACK);
						textView.setText(equation);
						addView(textView);
					}

					viewType = ViewType.Div;
					div = new VerMath_Div(mContext);
					div.setState(VerMath_Div.STATE.STATE_EXER);
					div.setData(dividend, divisor, quotient);

					FrameLayout.LayoutParams layoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// FrameLayout places children at its top-left, so this margin keeps the
					// division widget below the equation line; it is applied even when no line was
					// added.
					layoutParams.topMargin = 30;
					addView(div, layoutParams);
				}
			}

			// Blank layouts exist only for addition and subtraction, since isBlank can only be set
			// when operatorCount is 1 or 2.
			if (isBlank) {
				if (type == 0) {
					viewType = ViewType.Add;
					add = new VerMath_Add(mContext);
					add.setState(VerMath_Add.STATE.STATE_BLANK);

					if (formula.length() - formula.replace(STRING_ADD, "").length() == 2) {
						add.setData(numbers.get(0), numbers.get(1),
								numbers.get(2), numbers.get(numbers.size() - 1));
					} else {
						add.setData(numbers.get(0), numbers.get(1), null,
								numbers.get(numbers.size() - 1));
					}
					addView(add);
				}

				else if (type == 1) {
					viewType = ViewType.Sub;
					sub = new VerMath_Sub(mContext);
					sub.setState(VerMath_Sub.STATE.STATE_BLANK);

					sub.setData(numbers.get(0), numbers.get(1),
							numbers.get(numbers.size() - 1));
					addView(sub);
				}
			}
		}
		/* 竖式 - 显示 */
		else if (isVerShow) {
			// No blank handling here: getNumbers strips any <blank> tags, so blanks show as plain
			// digits.
			formula = removeTag(formula);
			int type = getOperatorType(formula);
			ArrayList<String> numbers = getNumbers(formula);
			if (type == 0) {
				viewType = ViewType.Add;
				add = new VerMath_Add(mContext);
				add.setState(VerMath_Add.STATE.STATE_SHOW);

				if (formula.length() - formula.replace(STRING_ADD, "").length() == 2) {
					add.setData(numbers.get(0), numbers.get(1),
							numbers.get(2), numbers.get(numbers.size() - 1));
				} else {
					add.setData(numbers.get(0), numbers.get(1), null,
							numbers.get(numbers.size() - 1));
				}
				addView(add);
			} else if (type == 1) {
				viewType = ViewType.Sub;
				sub = new VerMath_Sub(mContext);
				sub.setState(VerMath_Sub.STATE.STATE_SHOW);
				sub.setData(numbers.get(0), numbers.get(1),
						numbers.get(numbers.size() - 1));
				addView(sub);
			} else if (type == 2) {
				viewType = ViewType.Mult;
				mult = new VerMath_Mult(mContext);
				mult.setState(VerMath_Mult.STATE.STATE_SHOW);
				mult.setData(numbers.get(0), numbers.get(1));
				addView(mult);
			} else if (type == 3) {

				String dividend = numbers.get(0);
				String divisor = numbers.get(1);
				String quotient = numbers.get(numbers.size() - 1);

				if (!Utils.isNumeric(dividend) || !Utils.isNumeric(divisor))
					return;

				int decimalDigit = Utils.decimalDigitCount(divisor);
				if (decimalDigit > 0) {

					String oldDividend = dividend;
					String oldDivisor = divisor;

					BigDecimal tmpDividend = new BigDecimal(dividend);
					BigDecimal tmpDivisor = new BigDecimal(divisor);
					BigDecimal decimal = new BigDecimal(
							(int) Math.pow(10, decimalDigit));

					tmpDividend = tmpDividend.multiply(decimal);
					tmpDivisor = tmpDivisor.multiply(decimal);

					if (tmpDividend.toString().indexOf('.') != -1)
						dividend = Utils.subString0(tmpDividend.toString());
					else
						dividend = tmpDividend.toString();

					if (tmpDivisor.toString().indexOf('.') != -1)
						divisor = Utils.subString0(tmpDivisor.toString());
					else
						divisor = tmpDivisor.toString();

					String equation = oldDividend + "÷" + oldDivisor + "="
							+ dividend + "÷" + divisor;
					TextView textView = new TextView(mContext);
					textView.setTextSize(22);
					textView.setSingleLine();
					textView.setTextColor(Color.BLACK);
					textView.setText(equation);
					addView(textView);
				}

				viewType = ViewType.Div;
				div = new VerMath_Div(mContext);
				div.setState(VerMath_Div.STATE.STATE_SHOW);
				div.setData(dividend, divisor, quotient);

				FrameLayout.LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = 30;
				addView(div, layoutParams);
			}
		}
		/* 横式 - 填空 */
		else if (isCroExer) {
			// Horizontal forms pass the formula with its tags intact, wrapped in a LinearLayout;
			// the exercise branch passes 2 and the display branch 1.
			LinearLayout layout = new LinearLayout(mContext);
			viewType = ViewType.CroMath;
			croMath_HybridOper = new CroMath_HybridOper(mContext);
			croMath_HybridOper.setData(formula, 2);
			layout.addView(croMath_HybridOper);
			addView(layout);
		}
		/* 横式 - 显示 */
		else if (isCroShow) {
			LinearLayout layout = new LinearLayout(mContext);
			viewType = ViewType.CroMath;
			croMath_HybridOper = new CroMath_HybridOper(mContext);
			croMath_HybridOper.setData(formula, 1);
			layout.addView(croMath_HybridOper);
			addView(layout);
		}
	}

	/**
	 * Forwards saved fill records to whichever widget viewType names; with no widget built it does
	 * nothing.
	 */
	public void setRestoreNums(String records) {
		if (viewType == ViewType.Add) {
			if (add != null) {
				add.restoreFillRecords(records);
			}
		} else if (viewType == ViewType.Sub) {
			if (sub != null) {
				sub.restoreFillRecords(records);
			}
		} else if (viewType == ViewType.Mult) {
			if (mult != null) {
				mult.restoreFillRecords(records);
			}
		} else if (viewType == ViewType.Div) {
			if (div != null) {
				div.restoreFillRecords(records);
			}
		} else if (viewType == ViewType.CroMath) {
			if (croMath_HybridOper != null) {
				croMath_HybridOper.restoreFillRecords(records);
			}
		}
	}
	
	public void setEditable(boolean isEditable) {
		if (viewType == ViewType.Add) {
			if (add != null) {
				add.setEditable(isEditable);
			}
		} else if (viewType == ViewType.Sub) {
			if (sub != null) {
				sub.setEditable(isEditable);
			}
		} else if (viewType == ViewType.Mult) {
			if (mult != null) {
				mult.setEditable(isEditable);
			}
		} else if (viewType == ViewType.Div) {
			if (div != null) {
				div.setEditable(isEditable);
			}
		} else if (viewType == ViewType.CroMath) {
			if (croMath_HybridOper != null) {
				croMath_HybridOper.setEditable(isEditable);
			}
		}
	}
	
	/**
	 * Returns the active widget's records, or "" when viewType's widget was never built.
	 */
	public String getFillRecords() {
		if (viewType == ViewType.Add) {
			if (add != null) {
				return add.getFillRecords();
			}
		} else if (viewType == ViewType.Sub) {
			if (sub != null) {
				return sub.getFillRecords();
			}
		} else if (viewType == ViewType.Mult) {
			if (mult != null) {
				return mult.getFillRecords();
			}
		} else if (viewType == ViewType.Div) {
			if (div != null) {
				return div.getFillRecords();
			}
		} else if (viewType == ViewType.CroMath) {
			if (croMath_HybridOper != null) {
				return croMath_HybridOper.getFillRecords();
			}
		}
		
		return "";
	}
	
	/**
	 * Reports the active widget's check; false when no widget was built.
	 */
	public boolean getResult() {
		if (viewType == ViewType.Add) {
			if (add != null) {
				return add.isCorrect();
			}
		} else if (viewType == ViewType.Sub) {
			if (sub != null) {
				return sub.isCorrect();
			}
		} else if (viewType == ViewType.Mult) {
			if (mult != null) {
				return mult.isCorrect();
			}
		} else if (viewType == ViewType.Div) {
			if (div != null) {
				return div.isCorrect();
			}
		} else if (viewType == ViewType.CroMath) {
			if (croMath_HybridOper != null) {
				return croMath_HybridOper.isCorrect();
			}
		}
		return false;
	}

	/**
	 * @return 0: add; 1: sub; 2: mul; 3: div, -1: Illegal.
	 */
	private int getOperatorType(String formula) {
		// Operators are tested in +, -, *, / order and the first kind present wins: "8*2-1=15"
		// counts as subtraction, "6/3=2" gives 3.
		int type = -1;

		if (formula.indexOf(STRING_ADD) != -1)
			type = 0;
		else if (formula.indexOf(STRING_SUB) != -1)
			type = 1;
		else if (formula.indexOf(STRING_MUL) != -1)
			type = 2;
		else if (formula.indexOf(STRING_DIV) != -1)
			type = 3;

		return type;
	}

	/**
	 * Turns <blank>x</blank> into [x] so blanks survive getNumbers, which deletes only the tag
	 * forms; null gives null.
	 */
	private String replaceBlankTag(String source) {
		String target = null;

		if (source == null)
			return target;

		target = source.replace(TAG_VERMATH_BLANK_START, "[").replace(
				"</blank>", "]");

		return target;
	}

	private String removeTag(String source) {
		String target = null;

		if (source == null)
			return target;

		// Strips the four vermath open and close tags and leaves <blank> tags; if either exception
		// is caught the method returns null.
		try {
			target = source
					.replaceAll(
							"(?:<vermath-show>|</vermath-show>|<vermath-exer>|</vermath-exer>)",
							"");
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return target;
	}

	/**
	 * 获取第一个左子式与第二个左子式以及计算结果
	 * 
	 * @throws NullPointerException
	 */
	private ArrayList<String> getNumbers(String formula)
			throws NullPointerException {
		// Plain blank tags are dropped while brackets from replaceBlankTag stay, so
		// "<blank>3</blank>+4=7" reads as "3+4=7".
		formula = formula.replace("<blank>", "").replace("</blank>", "");
		formula = formula.trim();

		ArrayList<String> numbers = new ArrayList<String>();
		// Splits at the last '=': "12+30=42" gives expression "12+30" and result "42". Without any
		// '=', lastIndexOf returns -1 and subSequence throws.
		String temp = formula.subSequence(0,
				formula.lastIndexOf("=")).toString();
		String result = formula.substring(formula.lastIndexOf("=") + 1,
				formula.length());

		String regularExpression = null;
		String operands[] = null;

		// The operator is looked up in the whole formula in the same order as getOperatorType;
		// with none, operands stays null and the loop below throws NullPointerException.
		if (formula.indexOf(STRING_ADD) != -1) {
			// Escaped because + and * are regex metacharacters in split.
			regularExpression = "\\" + STRING_ADD;
			operands = temp.split(regularExpression);
		} else if (formula.indexOf(STRING_SUB) != -1) {
			regularExpression = "\\" + STRING_SUB;
			operands = temp.split(regularExpression);
		} else if (formula.indexOf(STRING_MUL) != -1) {
			regularExpression = "\\" + STRING_MUL;
			operands = temp.split(regularExpression);
		} else if (formula.indexOf(STRING_DIV) != -1) {
			regularExpression = "\\" + STRING_DIV;
			operands = temp.split(regularExpression);
		}

		for (int i = 0; i < operands.length; i++) {
			if (operands[i] != null) {
				numbers.add(operands[i].trim());
			}
		}

		// Appended last so callers read the result with numbers.get(numbers.size() - 1).
		numbers.add(result);
		return numbers;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int count = getChildCount();
		// Each child is measured again with this view's own incoming specs after the FrameLayout
		// pass.
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
