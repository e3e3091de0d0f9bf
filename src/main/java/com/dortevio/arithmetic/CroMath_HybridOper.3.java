package com.dortevio.arithmetic;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import java.util.ArrayList;

public class CroMath_HybridOper extends TableLayout {
	private ArrayList<EditText> blankEdits = new ArrayList<EditText>();
	private ArrayList<LinearLayout> lineLys = new ArrayList<LinearLayout>();
	private Resources res;
	private int curIndex;
	private int lineIndex;
	private int filledCount;

	/**
	 * Flips the signs of an expression: '+' becomes '-', '-' becomes '+', and a '-' is added
	 * before a digit or '<' at the start or after '('. A '-' one place after lBrackets (the last
	 * '(' seen, 0 before any) is dropped. Example: "3+4-2" gives "-3-4+2".
	 */
	private String seekNegative(String str) {
		String out = "";
		char pre = ' ';
		char cur = ' ';
		int lBrackets = 0;
		for (int i = 0; i < str.length(); i++) {
			cur = str.charAt(i);
			if (cur == '(') {
				lBrackets = i;
			}
			if ((i == 0 || pre == '(') && (isDigit(cur) || cur == '<')) {
				out += '-';
			}
			if (cur == '+') {
				out += '-';
			} else if (cur == '-') {
				if (i - lBrackets == 1) {
				} else {
					out += '+';
				}
			} else {
				out += cur;
			}
			pre = cur;
		}
		return out;
	}

	/**
	 * Values without "mz" count as simplest; otherwise a proper fraction with common divisor at
	 * most 1 is needed.
	 */
	private Boolean isSimpFra(String strOperate) {
		if (strOperate.contains("mz")) {
			int mz = Integer.parseInt(getDigit(strOperate, "<mz>"));
			int mn = Integer.parseInt(getDigit(strOperate, "<mn>"));
			if (mz < mn && getCommonDivisor(mz, mn) <= 1) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Puts a fraction into lowest terms and moves whole units into the "<ms>" part. With comDiv 2,
	 * "<mz>6</mz><mn>4</mn>" gives ms 1 and 1/2. The reduced case writes the denominator in
	 * brackets, the other case does not.
	 */
	private String simpleFra(String strOperate) {
		String strResult = "";
		int ms = 0;
		if (strOperate.contains("<mz>") == false) {
			return strOperate;
		}
		if (strOperate.contains("<ms>")) {
			ms = Integer.parseInt(getDigit(strOperate, "<ms>"));
		}
		int mz = Integer.parseInt(getDigit(strOperate, "<mz>"));
		int mn = Integer.parseInt(getDigit(strOperate, "<mn>"));
		int comDiv = getCommonDivisor(mz, mn);
		if (comDiv > 1) {
			// 可约分，还继续判断是否为最简真假分数
			mz = mz / comDiv;
			mn = mn / comDiv;
			// Equal numerator and denominator are not split.
			if (mz > mn) {
				// 继续判断是否为最简假分数
				ms += mz / mn;
				mz = mz % mn;
			} else {
				// 保持真分数不变
			}
		} else {
			if (mz > mn) {
				// 不可约分，但是是假分数，可以拆成明带假分数
				ms += mz / mn;
				mz = mz % mn;
			} else {
				// 不可约分，可以保持不变，是最简分数
			}
		}
		if (ms > 0) {
			if (comDiv > 1) {
				// 可约分，
				if (ms > 0) {
					strResult = "<ms>(" + ms + ")</ms>";
				}
				if (mz > 0) {
					if (mn == 1) {
						strResult += "(" + mz + ")";
					} else {
						strResult += "<mz>(" + mz + ")</mz>" + "<mn>(" + mn
								+ ")</mn>";
					}
				}
			} else {
				// 不可约分
				if (ms > 0) {
					strResult = "<ms>(" + ms + ")</ms>";
				}
				if (mz > 0) {
					if (mn == 1) {
						strResult += "(" + mz + ")";
					} else {
						strResult += "<mz>(" + mz + ")</mz>" + "<mn>" + mn
								+ "</mn>";
					}
				}
			}
		} else {
			// No whole part and a zero numerator give an empty string.
			if (mz == 0) {
				strResult = "";
			} else if (comDiv > 1) {
				// 可约分，但是无整数部分
				if (mn == 1) {
					strResult += "(" + mz + ")";
				} else {
					strResult = "<mz>(" + mz + ")</mz>" + "<mn>(" + mn
							+ ")</mn>";
				}
			} else {
				// 不可约分，
				if (mn == 1) {
					strResult += "(" + mz + ")";
				} else {
					strResult = "<mz>(" + mz + ")</mz>" + "<mn>" + mn + "</mn>";
				}
			}
		}
		return strResult;
	}

	private String calResultFraction(String strOperate) {
		if (!strOperate.contains("+") && !strOperate.contains("-")
				&& !strOperate.contains("×") && !strOperate.contains("÷")) {
			return strOperate;
		}
		if (strOperate.charAt(0) == '-') {
			String str = strOperate.substring(1);
			if (!str.contains("+") && !str.contains("-") && !str.contains("×")
					&& !str.contains("÷")) {
				return strOperate;
			}
		}
		// 最外部括号去除
		if (strOperate.startsWith("(") && strOperate.charAt(1) == '-') {
			String[] split = strOperate.split("\\-");
			if (split.length == 2)
				return strOperate.substring(1, strOperate.length() - 1);
		}

		// 去除不必须括号
		filtBracket(strOperate);
		String strResult = strOperate;
		// Length 1 or less means no '(' before the last character.
		String[] opArrayA = strOperate.split("\\(");
		String opLeft = "", opRight = "";
		String strFirst = "", strSecond = "";
		int indexL = 0;
		if (opArrayA.length <= 1) {
			// 没有括号，直接进入计算
			strResult = calWithoutBracketFra(strOperate);
			return strResult;
		} else {
			// 有括号，先计算括号内部数据
			if (checkFracConSign(strOperate) == false) {
				// Takes the first ')' and the last '(' before it, so the bracket evaluated has no
				// bracket inside. An empty result leaves the expression unchanged.
				for (int i = 0; i < strOperate.length(); i++) {
					// 没有与分数同级的符号「+-」，直接左右递归计算
					if (strOperate.charAt(i) == '(') {
						// 获取括号中内容，进入计算括号子程序
						indexL = i;
					} else if (strOperate.charAt(i) == ')') {
						strFirst = strOperate.substring(0, indexL);
						if (i < (strOperate.length() - 1)) {
							strSecond = strOperate.substring(i + 1);
						}
						opLeft = strOperate.substring(indexL + 1, i);
						break;
					}
				}
				opRight = calWithoutBracketFra(opLeft); // 进入无括号的左右递归计算
				if (opRight == null || opRight.length() == 0) {
				} else if (opRight.startsWith("(") && opRight.endsWith(")")) {
					strResult = strFirst + opRight + strSecond;
					return strResult;
				} else {
					strResult = strFirst + "(" + opRight + ")" + strSecond;
					return strResult;
				}
			} else {
				// Fraction parts holding a two-operand integer sum, difference or product are
				// folded, so "<mz>3+4</mz>" becomes "<mz>(7)</mz>". Matching on ">" + str + "<"
				// keeps the replacement inside one tag.
				String[] strArry = strOperate.split("<mz>|</mz>|<mn>|</mn>");
				if (strArry != null && strArry.length > 0) {
					for (int j = 0; j < strArry.length; j++) {
						if ((strArry[j].contains("+") || strArry[j]
								.contains("-") || strArry[j].contains("×"))
								&& isDigit(strArry[j].charAt(0))
								&& isDigit(strArry[j]
										.charAt(strArry[j].length() - 1))) {
							String str = strArry[j];
							String[] temp = strArry[j].split("\\+|\\-|\\×");
							// Only exactly two operands are folded; "1+2+3" or "2×3-1" stays as it
							// is.
							if (temp.length == 2) {
								int cal = -1;
								if (strArry[j].contains("+")) {
									cal = Integer.parseInt(temp[0])
											+ Integer.parseInt(temp[1]);
								} else if (strArry[j].contains("-")) {
									cal = Integer.parseInt(temp[0])
											- Integer.parseInt(temp[1]);
								} else if (strArry[j].contains("×")) {
									cal = Integer.parseInt(temp[0])
											* Integer.parseInt(temp[1]);
								}
								strResult = strResult.replace(">" + str + "<",
										">(" + cal + ")<");
							}
						}
					}
				}
			}
		}
		return strResult;
	}

	// 计算无括号的一组数据
	private String calWithoutBracketFra(String strOperate) {
		String strResult = strOperate;
		if (strResult.contains("×") || strResult.contains("÷")) {
			// 可先计算
			String[] strFilt = strResult.split("\\+|\\-");
			for (int i = 0; i < strFilt.length; i++) {
				// 找含有代分数的组
				if (strFilt[i].contains("<ms>")) {
					String strOld = strFilt[i];
					String[] strDaiFra = strFilt[i].split("\\×|\\÷");
					for (int j = 0; j < strDaiFra.length; j++) {
						// 带分数化假分数
						if (strDaiFra[j].contains("<ms>")) {
							String strTmp = cvtMixedToImpro(strDaiFra[j]);
							strFilt[i] = strFilt[i].replace(strDaiFra[j],
									strTmp);
						}
					}
					strResult = strResult.replace(strOld, strFilt[i]);
				} else if (checkFracConSign(strFilt[i])) {
					String[] strArry = strFilt[i]
							.split("<mz>|</mz>|<mn>|</mn>");
					if (strArry != null && strArry.length > 0) {
						for (int j = 0; j < strArry.length; j++) {
							if ((strArry[j].contains("+")
									|| strArry[j].contains("-") || strArry[j]
									.contains("×"))
									&& isDigit(strArry[j].charAt(0))
									&& isDigit(strArry[j].charAt(strArry[j]
											.length() - 1))) {
								String str = strArry[j];
								String[] temp = strArry[j]
										.split("\\+|\\-|\\×");
								if (temp.length == 2) {
									int cal = -1;
									if (strArry[j].contains("+")) {
										cal = Integer.parseInt(temp[0])
												+ Integer.parseInt(temp[1]);
										strResult = strResult.replace(">" + str
												+ "<", ">(" + cal + ")<");
									} else if (strArry[j].contains("-")) {
										cal = Integer.parseInt(temp[0])
												- Integer.parseInt(temp[1]);
										if (cal == 0) {
											strResult = strResult
													.replace(">" + str + "<",
															"");
										} else {
											strResult = strResult
													.replace(">" + str + "<",
															">(" + cal + ")<");
										}
									} else if (strArry[j].contains("×")) {
										cal = Integer.parseInt(temp[0])
												* Integer.parseInt(temp[1]);
										strResult = strResult.replace(">" + str
												+ "<", ">(" + cal + ")<");
									}
								}
							}
						}
					}
				} else if (strFilt[i].contains("×") || strFilt[i].contains("÷")) {
					// 数值运算
					String strTmp = strFilt[i];
					Boolean nFalg = false;
					// Evaluates one operation per term: at the second '×' or '÷', or at the end,
					// the text before it is computed. "2×3÷4" computes "2×3" and keeps "÷4".
					for (int j = 0; j < strFilt[i].length(); j++) {
						boolean isLast = (j == (strFilt[i].length() - 1));
						if (strFilt[i].charAt(j) == '×'
								|| strFilt[i].charAt(j) == '÷' || isLast) {
							if (nFalg) {
								nFalg = false;
								String strCal = "";
								if (j == (strFilt[i].length() - 1)) {
									strCal = strFilt[i];
								} else {
									strCal = strFilt[i].substring(0, j);
								}
								String strRet = "";
								// Text with "mz", '.' or '%' goes to calFraction, anything else to
								// calResultInt.
								if (strCal.contains("mz")
										|| strCal.contains(".")
										|| strCal.contains("%")) {
									strRet = calFraction(strCal);
								} else {
									strRet = calResultInt(strCal);
								}
								strFilt[i] = strFilt[i].replace(strCal, strRet);
								break;
							} else {
								nFalg = true;
							}
						}
					}
					strResult = strResult.replace(strTmp, strFilt[i]);
				}
			}
		} else {
			// 直接计算
			if (checkFracConSign(strOperate)) {
				String[] strArry = strOperate.split("<mz>|</mz>|<mn>|</mn>");
				if (strArry != null && strArry.length > 0) {
					for (int j = 0; j < strArry.length; j++) {
						if ((strArry[j].contains("+") || strArry[j]
								.contains("-") || strArry[j].contains("×"))
								&& isDigit(strArry[j].charAt(0))
								&& isDigit(strArry[j].charAt(strArry[j]
										.length() - 1))) {
							String str = strArry[j];
							String[] temp = strArry[j].split("\\+|\\-|\\×");
							if (temp.length == 2) {
								int cal = -1;
								if (strArry[j].contains("+")) {
									cal = Integer.parseInt(temp[0])
											+ Integer.parseInt(temp[1]);
									strResult = strResult.replace(">" + str
											+ "<", ">(" + cal + ")<");
								} else if (strArry[j].contains("-")) {
									cal = Integer.parseInt(temp[0])
											- Integer.parseInt(temp[1]);
									if (cal == 0) {
										strResult = strResult.replace(">" + str
												+ "<", "");
									} else {
										strResult = strResult.replace(">" + str
												+ "<", ">(" + cal + ")<");
									}
								} else if (strArry[j].contains("×")) {
									cal = Integer.parseInt(temp[0])
											* Integer.parseInt(temp[1]);
									strResult = strResult.replace(">" + str
											+ "<", ">(" + cal + ")<");
								}
							}
						}
					}
				}
			} else {
				// The first sign sets flag; at the second sign or the end, the prefix is evaluated
				// and the rest appended. "1+2-3" becomes the result of "1+2" followed by "-3". A
				// leading '-' counts as the first sign, so "-1+2" evaluates only "-1".
				boolean flag = false;
				for (int i = 0; i < strOperate.length(); i++) {
					if (strOperate.charAt(i) == '+'
							|| strOperate.charAt(i) == '-'
							|| i == (strOperate.length() - 1)) {
						if (flag || i == (strOperate.length() - 1)) {
							String strCal = "";
							if (i == (strOperate.length() - 1)) {
								strCal = strOperate.substring(0);
							} else {
								strCal = strOperate.substring(0, i);
							}

							String strRet = "";
							if (strCal.contains("mz") || strCal.contains(".")
									|| strCal.contains("%")) {
								strRet = calFraction(strCal);
							} else {
								strRet = calResultInt(strCal);
							}
							// 数值运算
							if (i == (strOperate.length() - 1)) {
								strResult = strRet;
								return strResult;
							} else {
								strResult = strRet + strOperate.substring(i);
								return strResult;
							}
						}
						flag = true;
					}
				}
			}
		}
		return strResult;
	}

	private boolean isDigit(char c) {
		if (c >= '0' && c <= '9') {
			return true;
		}
		return false;
	}

	// 判断分数的分子或分母中是否含有未计算的「+-×」运算
	private Boolean checkFracConSign(String strAddend) {
		if (!strAddend.contains("<mz>")) {
			return false;
		}
		String[] strArry = strAddend.split("<mz>|<\\/mz>|<mn>|<\\/mn>");
		if (strArry != null && strArry.length > 0) {
			for (int i = 0; i < strArry.length; i++) {
				if ((strArry[i].contains("+") || strArry[i].contains("-") || strArry[i]
						.contains("×"))
						&& isDigit(strArry[i].charAt(0))
						&& isDigit(strArry[i].charAt(strArry[i].length() - 1))) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	private TextWatcher watcher = new TextWatcher() {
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
			// The answer is the tag of the blank at curIndex, whichever field raised the change.
			if (blankEdits.get(curIndex).getTag().toString()
					.equals(temp.toString())) {// 正确填写
				blankEdits.get(curIndex).setFocusable(false);
				blankEdits.get(curIndex).setBackgroundDrawable(null);
				filledCount++;
				// At the last blank curIndex stays put, and later edits are checked against it
				// again.
				if (curIndex < blankEdits.size() - 1) {
					// The next blank gets focus only if empty, but curIndex advances either way.
					if (blankEdits.get(curIndex + 1).getText().length() == 0) {
						blankEdits.get(curIndex + 1).setFocusable(true);
						blankEdits.get(curIndex + 1).setFocusableInTouchMode(
								true);
						blankEdits.get(curIndex + 1).requestFocus();
						blankEdits.get(curIndex + 1).setBackground(
								res.getDrawable(2130837550));
					}
					curIndex++;

					if (lineIndex + 1 < lineLys.size()
							&& curIndex == lineLys.get(lineIndex + 1).getId()) {
						lineLys.get(lineIndex + 1).setVisibility(VISIBLE);
						lineIndex++;
					}
				}
			} else {
				if (!blankEdits.get(curIndex).getTag().toString()
						.startsWith(temp.toString())) {
					if (s.length() > 0) {
						// Editing s here fires this watcher again, so characters are trimmed one
						// by one until the text is a prefix of the answer; the empty string always
						// is, which ends the loop.
						s.delete(s.length() - 1, s.length());
					}
				}
			}
		}
	};
}
