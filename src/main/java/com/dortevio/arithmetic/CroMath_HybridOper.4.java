package com.dortevio.arithmetic;
import android.widget.TableLayout;

import java.math.BigDecimal;

public class CroMath_HybridOper extends TableLayout {

	/**
	 * This rewrites a two-operand expression into its next step. Input with no operator, or one
	 * that does not split into two parts, is returned as is.
	 */
	private String calFraction(String strAddend) {
		String strResult = strAddend;
		if (strAddend.indexOf("+") != -1 || strAddend.indexOf("-") != -1
				|| strAddend.indexOf("×") != -1 || strAddend.indexOf("÷") != -1) {

			// The split uses all four operators, but only the first two parts are read. Which
			// operator applies is decided by the first match in the order + - × ÷.
			String[] strArray = strAddend.split("\\+|\\-|\\×|\\÷");//使用或者运算符，拆分数字
			String strIntLeft = "";
			String strIntRight = "";
			String strFraLeft = "";
			String strFraRight = "";
			if (strArray != null && strArray.length >= 2) {			//拆分不了，直接返回原式
				// Once the split yields two parts, the result starts empty. Any branch below that
				// matches none of its cases returns "" rather than the input.
				strResult = "";
				if (strAddend.indexOf(".") == -1 && strAddend.indexOf("%") == -1) {	//不含小数或百分比
					if (strAddend.indexOf("×") == -1 && strAddend.indexOf("÷") == -1) {	//加减运算
						// && binds tighter than ||, so this holds when at least one side has <mz>
						// but no <ms>.
						if (strArray[0].indexOf("<ms>") == -1 && strArray[0].indexOf("<mz>") != -1
								|| strArray[1].indexOf("<ms>") == -1 && strArray[1].indexOf("<mz>") != -1) {
							if (strArray[0].indexOf("<mz>") != -1 && strArray[1].indexOf("<mz>") != -1) {		//两边都有分数
								if (strArray[0].indexOf("<ms>") != -1) {		//左边是带分数，转换成假分数
									// A mixed number becomes <ms>×<mn>+<mz>, so 2 and 3/4 gives
									// 2×3+3 = 11 over 4. The arithmetic is plain int.
									int strFra = Integer.parseInt(getDigit(strArray[0], "<ms>"))
											* Integer.parseInt(getDigit(strArray[0], "<mn>"))
											+ Integer.parseInt(getDigit(strArray[0], "<mz>"));
									strFraLeft = strArray[1];
									if (strAddend.indexOf("+") != -1) {
										strResult = "<mz>(" + strFra + ")</mz><mn>(" + getDigit(strArray[0], "<mn>")
												+ ")</mn>+" + strFraLeft;
									} else if (strAddend.indexOf("-") != -1) {
										strResult = "<mz>(" + strFra + ")</mz><mn>(" + getDigit(strArray[0], "<mn>")
												+ ")</mn>-" + strFraLeft;
									}
								} else if (strArray[1].indexOf("<ms>") != -1) {	//右边是带分数，转换成假分数
									int strFra = Integer.parseInt(getDigit(strArray[1], "<ms>"))
											* Integer.parseInt(getDigit(strArray[1], "<mn>"))
											+ Integer.parseInt(getDigit(strArray[1], "<mz>"));
									strFraLeft = strArray[0];
									if (strAddend.indexOf("+") != -1) {
										strResult = strFraLeft + "+<mz>(" + strFra + ")</mz><mn>("
												+ getDigit(strArray[1], "<mn>") + ")</mn>";
									} else if (strAddend.indexOf("-") != -1) {
										strResult = strFraLeft + "-<mz>(" + strFra + ")</mz><mn>("
												+ getDigit(strArray[1], "<mn>") + ")</mn>";
									}
								} else if (getDigit(strArray[0], "<mn>").equals(getDigit(strArray[1], "<mn>"))) {	//同分母，分子直接相加减
									if (strAddend.indexOf("+") != -1) {
										strResult = "<mz>(" + getDigit(strArray[0], "<mz>") + ")+("
												+ getDigit(strArray[1], "<mz>") + ")</mz><mn>("
												+ getDigit(strArray[0], "<mn>") + ")</mn>";
									} else if (strAddend.indexOf("-") != -1) {
										strResult = "<mz>(" + getDigit(strArray[0], "<mz>") + ")-("
												+ getDigit(strArray[1], "<mz>") + ")</mz><mn>("
												+ getDigit(strArray[0], "<mn>") + ")</mn>";
									}
								} else {		//异分母，通分
									String strSign = "";
									if (strAddend.indexOf("+") != -1) {
										strSign = "+";
									} else if (strAddend.indexOf("-") != -1) {
										strSign = "-";
									}
									strResult = getCommonFra(strArray[0], strArray[1], strSign);
								}
							} else if (strAddend.indexOf("+") != -1) {		//整数加分数，写成带分数
								if (strArray[0].indexOf("<mz>") != -1) {
									strFraLeft = strArray[0].replace("<mz>", "<mz>(");
									strFraLeft = strFraLeft.replace("</mz>", ")</mz>");
									strFraLeft = strFraLeft.replace("<mn>", "<mn>(");
									strFraLeft = strFraLeft.replace("</mn>", ")</mn>");
									// The integer always moves in front as <ms>, whichever side it
									// was on, and the fraction's tag contents get wrapped in
									// parentheses.
									strResult = "<ms>(" + strArray[1] + ")</ms>" + strFraLeft;
								} else {
									strFraLeft = strArray[1].replace("<mz>", "<mz>(");
									strFraLeft = strFraLeft.replace("</mz>", ")</mz>");
									strFraLeft = strFraLeft.replace("<mn>", "<mn>(");
									strFraLeft = strFraLeft.replace("</mn>", ")</mn>");
									strResult = "<ms>(" + strArray[0] + ")</ms>" + strFraLeft;
								}
							} else if (strAddend.indexOf("-") != -1) {	//减号，整数化成同分母的分数
								if (strArray[0].indexOf("<mz>") != -1) {
									int mn = Integer.parseInt(getDigit(strArray[0], "<mn>"));
									String strLeft = strArray[0];
									// The integer is rewritten over the fraction's <mn>. With <mn>
									// 4, an integer 3 becomes 12 over 4.
									String mz = "<mz>(" + Integer.parseInt(getDigit(strArray[0], "<mn>"))
											* Integer.parseInt(strArray[1]) + ")</mz>";
									strResult = strLeft + "-" + mz + "<mn>(" + mn + ")</mn>";
								} else {
									int mn = Integer.parseInt(getDigit(strArray[1], "<mn>"));
									// The integer on the left takes the <mn> of the right
									// fraction.
									String mz = "<mz>(" + Integer.parseInt(strArray[0]) * mn + ")</mz><mn>("
											+ getDigit(strArray[1], "<mn>") + ")</mn>-";
									String strRight = strArray[1];
									strResult = mz + strRight;
								}
							}
						} else if (strAddend.indexOf("+") != -1) {		//带分数加法，整数部分与分数部分分开相加
							if (strArray[0].indexOf("<ms>") != -1) {
								strIntLeft = getDigit(strArray[0], "<ms>");
								String[] tempArray = strArray[0].split("</ms>");
								if (tempArray.length >= 2) {
									strFraLeft = tempArray[1];
								}
							} else {
								strIntLeft = strArray[0];
							}
							if (strArray[1].indexOf("<ms>") != -1) {
								strIntRight = getDigit(strArray[1], "<ms>");
								String[] tempArray = strArray[1].split("</ms>");
								if (tempArray.length >= 2) {
									strFraRight = tempArray[1];
								}
							} else {
								strIntRight = strArray[1];
							}
							String strInt = "(" + strIntLeft + ")+(" + strIntRight + ")";
							String strFra = "";
							if (strFraLeft != null && strFraLeft.length() > 0) {
								strFra = strFraLeft;
							}
							if (strFraRight != null && strFraRight.length() > 0) {
								if (strFra != null && strFra.length() > 0) {
									strFra = strFra + "+";
								}
								strFra = strFra + strFraRight;
							}
							strResult = strInt + "+" + strFra;
						} else if (strAddend.indexOf("-") != -1) {	//带分数减法，转换成假分数
							if (strArray[0].indexOf("<ms>") != -1) {
								strFraLeft = cvtMixedToImpro(strArray[0]);
							} else {
								// Neither side is a mixed number, so the input comes back
								// unchanged.
								if (strArray[1].indexOf("<ms>") == -1) {
									return strAddend;
								}
								// The integer takes the <mn> of the mixed number on the other
								// side.
								strFraLeft = "<mz>(" + Integer.parseInt(strArray[0])
										* Integer.parseInt(getDigit(strArray[1], "<mn>")) + ")</mz><mn>("
										+ getDigit(strArray[1], "<mn>") + ")</mn>";
							}
							if (strArray[1].indexOf("<ms>") != -1) {
								strFraRight = cvtMixedToImpro(strArray[1]);
							} else {
								// Neither side is a mixed number, so the input comes back
								// unchanged.
								if (strArray[0].indexOf("<ms>") == -1) {
									return strAddend;
								}
								strFraRight = "<mz>(" + Integer.parseInt(strArray[1])
										* Integer.parseInt(getDigit(strArray[0], "<mn>")) + ")</mz><mn>("
										+ getDigit(strArray[0], "<mn>") + ")</mn>";
							}
							strResult = strFraLeft + "-" + strFraRight;
						}
					} else if (strAddend.indexOf("<ms>") != -1) {	//带分数乘除，先转换成假分数
						if (strArray[0].indexOf("<ms>") != -1) {
							strFraLeft = cvtMixedToImpro(strArray[0]);
						} else if (strArray[0].indexOf("<mz>") != -1) {
							strFraLeft = strArray[0];
						} else {
							strFraLeft = strArray[0];
						}
						if (strArray[1].indexOf("<ms>") != -1) {
							strFraRight = cvtMixedToImpro(strArray[1]);
						} else if (strArray[1].indexOf("<mz>") != -1) {
							strFraRight = strArray[1];
						} else {
							strFraRight = "(" + strArray[1] + ")";
						}
						if (strFraLeft != null && strFraLeft.length() > 0) {
							strResult = strFraLeft;
						}
						if (strAddend.indexOf("×") != -1) {
							strResult = strResult + "×";
						} else if (strAddend.indexOf("÷") != -1) {
							strResult = strResult + "÷";
						}
						if (strFraRight != null && strFraRight.length() > 0) {
							strResult = strResult + strFraRight;
						}
					} else if (strAddend.indexOf("×") != -1) {	//乘法，可约分
						if (strArray[0].indexOf("<mz>") != -1 && strArray[1].indexOf("<mz>") != -1) {	//两边都是分数，交叉约分
							// Cross reduction pairs the left <mz> with the right <mn> and the
							// right <mz> with the left <mn>. For 2/3 × 9/4 the divisors are 2 and
							// 3, giving (1)[2]/[3](1) × (3)[9]/[4](2), with the original value in
							// brackets and the reduced one in parentheses.
							int nLeftComDiv = getCommonDivisor(Integer.parseInt(getDigit(strArray[0], "<mz>")),
									Integer.parseInt(getDigit(strArray[1].replace(")", ""), "<mn>")));
							int nRightComDiv = getCommonDivisor(Integer.parseInt(getDigit(strArray[1], "<mz>")),
									Integer.parseInt(getDigit(strArray[0], "<mn>")));
							// A common divisor of 1 or less counts as no shared factor on that
							// diagonal.
							if (nLeftComDiv <= 1 && nRightComDiv <= 1) {		//无公约数，分子分母分别相乘
								strResult = "<mz>(" + getDigit(strArray[0], "<mz>") + ")×("
										+ getDigit(strArray[1], "<mz>") + ")</mz><mn>(" + getDigit(strArray[0], "<mn>")
										+ ")×(" + getDigit(strArray[1], "<mn>") + ")</mn>";
							} else {
								String strLeft = "";
								String strRight = "";
								if (nLeftComDiv > 1 && nRightComDiv > 1) {
									strLeft = "<mz>(" + Integer.parseInt(getDigit(strArray[0], "<mz>")) / nLeftComDiv
											+ ")[" + getDigit(strArray[0], "<mz>") + "]</mz><mn>["
											+ getDigit(strArray[0], "<mn>") + "]("
											+ Integer.parseInt(getDigit(strArray[0], "<mn>")) / nRightComDiv + ")</mn>";
									strRight = "<mz>(" + Integer.parseInt(getDigit(strArray[1], "<mz>")) / nRightComDiv
											+ ")[" + getDigit(strArray[1], "<mz>") + "]</mz><mn>["
											+ getDigit(strArray[1], "<mn>") + "]("
											+ Integer.parseInt(getDigit(strArray[1], "<mn>")) / nLeftComDiv + ")</mn>";
									strResult = strLeft + "×" + strRight;
								} else if (nLeftComDiv > 1 && nRightComDiv <= 1) {
									strLeft = "<mz>(" + Integer.parseInt(getDigit(strArray[0], "<mz>")) / nLeftComDiv
											+ ")[" + getDigit(strArray[0], "<mz>") + "]</mz><mn>["
											+ getDigit(strArray[0], "<mn>") + "](" + getDigit(strArray[0], "<mn>")
											+ ")</mn>";
									strRight = "<mz>(" + getDigit(strArray[1], "<mz>") + ")["
											+ getDigit(strArray[1], "<mz>") + "]</mz><mn>["
											+ getDigit(strArray[1], "<mn>") + "]("
											+ Integer.parseInt(getDigit(strArray[1], "<mn>")) / nLeftComDiv + ")</mn>";
									strResult = strLeft + "×" + strRight;
								} else if (nLeftComDiv <= 1 && nRightComDiv > 1) {
									strLeft = "<mz>(" + getDigit(strArray[0], "<mz>") + ")["
											+ getDigit(strArray[0], "<mz>") + "]</mz><mn>["
											+ getDigit(strArray[0], "<mn>") + "]("
											+ Integer.parseInt(getDigit(strArray[0], "<mn>")) / nRightComDiv + ")</mn>";
									strRight = "<mz>(" + Integer.parseInt(getDigit(strArray[1], "<mz>")) / nRightComDiv
											+ ")[" + getDigit(strArray[1], "<mz>") + "]</mz><mn>["
											+ getDigit(strArray[1], "<mn>") + "](" + getDigit(strArray[1], "<mn>")
											+ ")</mn>";
									strResult = strLeft + "×" + strRight;
								}
							}
						} else {		//一边是整数，整数与分母约分
							// The integer is reduced against the <mn> of the fraction. For 5/6 ×
							// 4, the divisor 2 gives <mn>[6](3) and [4](2).
							int comDiv = 0;
							int ms = 0;
							int mn = 0;
							if (strArray[0].indexOf("<mz>") != -1) {
								mn = Integer.parseInt(getDigit(strArray[0], "<mn>"));
								ms = Integer.parseInt(strArray[1]);
								comDiv = getCommonDivisor(mn, ms);
								if (comDiv > 1) {		//有公共约数，约分
									strResult = "<mz>(" + getDigit(strArray[0], "<mz>") + ")</mz><mn>["
											+ getDigit(strArray[0], "<mn>") + "]("
											+ Integer.parseInt(getDigit(strArray[0], "<mn>")) / comDiv + ")</mn>×["
											+ strArray[1] + "](" + Integer.parseInt(strArray[1]) / comDiv + ")";
								} else if (Integer.parseInt(getDigit(strArray[0], "<mn>")) == 1) {	//分母为1，转换成整数相乘
									strResult = "(" + getDigit(strArray[0], "<mz>") + ")×(" + strArray[1] + ")";
								} else {
									strResult = "<mz>(" + getDigit(strArray[0], "<mz>") + ")×(" + strArray[1]
											+ ")</mz><mn>(" + getDigit(strArray[0], "<mn>") + ")</mn>";
								}
							} else {
								mn = Integer.parseInt(getDigit(strArray[1], "<mn>"));
								ms = Integer.parseInt(strArray[0]);
								comDiv = getCommonDivisor(mn, ms);
								if (comDiv > 1) {		//有公共约数，约分
									strResult = "[" + strArray[0] + "](" + Integer.parseInt(strArray[0]) / comDiv
											+ ")×<mz>(" + getDigit(strArray[1], "<mz>") + ")</mz><mn>["
											+ getDigit(strArray[1], "<mn>") + "]("
											+ Integer.parseInt(getDigit(strArray[1], "<mn>")) / comDiv + ")</mn>";
								} else if (Integer.parseInt(getDigit(strArray[1], "<mn>")) == 1) {	//分母为1，转换成整数相乘
									strResult = "(" + strArray[0] + ")×(" + getDigit(strArray[1], "<mz>") + ")";
								} else {
									strResult = "<mz>(" + strArray[0] + ")×(" + getDigit(strArray[1], "<mz>")
											+ ")</mz><mn>(" + getDigit(strArray[1], "<mn>") + ")</mn>";
								}
							}
						}
					} else if (strAddend.indexOf("÷") != -1) {			//除法，乘以除数的倒数
						String strLeft = "";
						String strRight = "";
						if (strArray[0].indexOf("<mz>") != -1 && strArray[1].indexOf("<mz>") != -1) {	//两边是分数
							strLeft = strArray[0];
							strRight = "<mz>(" + getDigit(strArray[1], "<mn>") + ")</mz><mn>("
									+ getDigit(strArray[1], "<mz>") + ")</mn>";
							strResult = strLeft + "×" + strRight;
						} else if (strArray[0].indexOf("<mz>") != -1) {			//左边是分数，右边是整数
							strLeft = strArray[0];
							strRight = "<mz>(1)</mz><mn>(" + strArray[1] + ")</mn>";
							strResult = strLeft + "×" + strRight;
						} else {
							strLeft = strArray[0];
							strRight = "<mz>(" + getDigit(strArray[1], "<mn>") + ")</mz><mn>("
									+ getDigit(strArray[1], "<mz>") + ")</mn>";
							strResult = strLeft + "×" + strRight;
						}
					}
				} else if (strAddend.indexOf("<mz>") != -1) {			//检查是否含有分数符号
					//检查其中是否存在小数点或百分比，存在的话，转换成分数
					if (strArray[0].indexOf(".") == -1 && strArray[0].indexOf("%") == -1) {
						strResult = strArray[0];
					} else {
						if (strArray[0].indexOf("%") != -1) {
							strFraLeft = convertPercentToFra(strArray[0], "%");
						} else if (strArray[0].indexOf(".") != -1) {
							strFraLeft = convertPercentToFra(strArray[0], ".");
						}
						if (strFraLeft != null && strFraLeft.length() > 0) {
							strResult = strFraLeft;
						}
					}
					String strRight = "";
					if (strArray[1].indexOf(".") == -1 && strArray[1].indexOf("%") == -1) {
						strRight = strArray[1];
					} else {
						if (strArray[1].indexOf("%") != -1) {
							strFraRight = convertPercentToFra(strArray[1], "%");
						} else if (strArray[1].indexOf(".") != -1) {
							strFraRight = convertPercentToFra(strArray[1], ".");
						}
						if (strFraRight != null && strFraRight.length() > 0) {
							strRight = strFraRight;
						}
					}
					if (strAddend.indexOf("+") != -1) {
						strResult = strResult + "+";
					} else if (strAddend.indexOf("-") != -1) {
						strResult = strResult + "-";
					} else if (strAddend.indexOf("×") != -1) {
						strResult = strResult + "×";
					} else if (strAddend.indexOf("÷") != -1) {
						strResult = strResult + "÷";
					}
					strResult = strResult + strRight;
				} else {		//无分数，直接计算小数或百分比
					// With no <mz>, both sides are read as BigDecimal, so decimal results are
					// exact.
					BigDecimal floatResult = new BigDecimal(0);
					BigDecimal percent = new BigDecimal(100);
					BigDecimal floatLeft;
					if (strArray[0].indexOf("%") != -1) {
						// Percent input is divided by 100, so "50%" reads as 0.5.
						floatLeft = new BigDecimal(strArray[0].substring(0, strArray[0].indexOf("%"))).divide(percent);
					} else {
						floatLeft = new BigDecimal(strArray[0]);
					}
					BigDecimal floatRight;
					if (strArray[1].indexOf("%") != -1) {
						floatRight = new BigDecimal(strArray[1].substring(0, strArray[1].indexOf("%"))).divide(percent);
					} else {
						floatRight = new BigDecimal(strArray[1]);
					}
					if (strAddend.indexOf("+") != -1) {
						floatResult = floatLeft.add(floatRight);
					} else if (strAddend.indexOf("-") != -1) {
						floatResult = floatLeft.subtract(floatRight);
					} else if (strAddend.indexOf("×") != -1) {
						floatResult = floatLeft.multiply(floatRight);
					} else if (strAddend.indexOf("÷") != -1) {
						// Without a MathContext, BigDecimal.divide throws ArithmeticException when
						// the quotient does not terminate, as in 1÷3, and also when the divisor is
						// zero.
						floatResult = floatLeft.divide(floatRight);
					}
					String strRet = floatResult.toString();
					String zoreStr = "0000000000";
					//去掉小数末尾的0
					if (strRet.indexOf(".") != -1) {
						// An all-zero fraction part drops the point, so "3.00" gives "3".
						// Otherwise trailing zeros are cut, so "2.50" gives "2.5".
						String[] strArry = strRet.split("\\.");
						if (strArry != null && strArry.length >= 2 && strArry[1] != null && strArry[0] != null) {
							int len = strArry[1].length();
							zoreStr = zoreStr.substring(0, len);
							if (strArry[1].compareTo(zoreStr) == 0) {
								strRet = strArry[0];
							} else {
								int j = 0;
								for (int i = strArry[1].length() - 1; i >= 0 && strArry[1].charAt(i) == '0'; i--) {
									j++;
								}
								if (j > 0 && strArry[1].length() >= j) {
									strArry[1] = strArry[1].substring(0, strArry[1].length() - j);
									strRet = strArry[0] + "." + strArry[1];
								}
							}
						}
					}
					// The computed value is always returned inside parentheses.
					strResult = "(" + strRet + ")";
				}
			}
		}
		return strResult;
	}

}
