package com.dortevio.arithmetic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import java.util.ArrayList;

// CroMath_HybridOper ============================================================
public class CroMath_HybridOper extends TableLayout {

	private int showMode; // 1 shows all steps at once, otherwise step by step
	private int operStepCount;
	/**
	 * One entry per displayed line: index 0 is the question, and each later entry is derived from
	 * the one before it. Entries after the last step stay null, and both render loops skip them.
	 */
	private String[] strStep;
	private Context mContext;
	private int fontsize = 30;

	private String operandA; // question string

	private Resources res;

	private ImageView lineView;
	private LinearLayout lyFirst;
	/**
	 * Holds every answer blank from every line, in creation order. In step mode, each line's
	 * LinearLayout gets the count of blanks created before it as its id, so that id is the index
	 * of the line's first blank in this list.
	 */
	private ArrayList<EditText> blankEdits = new ArrayList<EditText>();
	private ArrayList<LinearLayout> lineLys = new ArrayList<LinearLayout>();
	private int lineIndex;
	private int curIndex;

	/**
	 * Holds the expected value for each blank on the line being built, indexed by the blank's view
	 * id. It is reset to -1 at the start of every line, so a line can hold at most 20 expected
	 * values (ids 0..19).
	 */
	private float[] answer = new float[20];

	/**
	 * Fills strStep with the working, then builds one horizontal row per step inside lyFirst. In
	 * step mode, numbers inside ( ) become empty blanks, with the expected value kept in each
	 * blank's tag and in answer[].
	 */
	private void proFractionMix() {
		operStepCount = 20;
		strStep = new String[operStepCount];

		strStep[0] = operandA;

		// Stops at the first step whose filtBracket form has no + - × ÷. At that point one
		// simpleFra step is appended, but only if the form contains "mz" and isSimpFra is false.
		// If operators remain every time, the loop stops after strStep[19].
		for (int i = 0; i < operStepCount - 1; i++) {

			String strTemp = filtBracket(strStep[i]);

			if (strTemp.contains("+") || strTemp.contains("-")
					|| strTemp.contains("×") || strTemp.contains("÷")) {
				strStep[i + 1] = calResultFraction(strTemp);
			} else {
				if (strTemp.contains("mz") && (!isSimpFra(strTemp))) {
					strStep[i + 1] = simpleFra(strTemp);
				}
				break;
			}

		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		LinearLayout.LayoutParams layoutFra = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		lyFirst = new LinearLayout(mContext);
		lyFirst.setLayoutParams(layoutParams);
		lyFirst.setOrientation(LinearLayout.VERTICAL);

		lineView = new ImageView(mContext);
		lineView.setBackground(res.getDrawable(2130839156));
		lineView.setLayoutParams(layoutParams);

		// Show-all mode: every row is plain text and fractions, with no blanks, and every row is
		// visible.
		if (showMode == 1) {// 1 表示一步到位
			String strTemp = "";
			for (int i = 0; i < strStep.length; i++) {
				if (strStep[i] == null || strStep[i].length() <= 0) {
					continue;
				}
				LinearLayout lyLine = new LinearLayout(mContext);
				lyLine.setLayoutParams(layoutParams);
				lyLine.setOrientation(LinearLayout.HORIZONTAL);

				strTemp = strStep[i];

				if (!strTemp.contains("<mz>")) {
					TextView tvStep = new TextView(mContext);
					tvStep.setTextColor(Color.BLACK);
					tvStep.setTextSize(fontsize);
					tvStep.setGravity(Gravity.CENTER_VERTICAL);
					if (i == 0) {
						tvStep.setText(Html.fromHtml(strTemp));
					} else {
						tvStep.setText(Html.fromHtml("= " + strTemp));
					}
					lyLine.addView(tvStep);
				} else {
					// Example: "1+<mz>2</mz><mn>3</mn>-4" splits into "1+", "2</mz><mn>3", "-4". A
					// token that contains <mn> is a fraction; anything else is inline text.
					String strArry[] = strTemp.split("<mz>|</mn>");
					if (strArry != null && strArry.length > 0) {
						for (int j = 0; j < strArry.length; j++) {
							if (strArry[j] == null || strArry[j].length() < 0) {
								continue;
							}
							// An empty first token means the step starts with a fraction. Rows
							// after the question then get a leading "= ". Other empty tokens are
							// dropped.
							if (strArry[j].length() == 0) {
								if (i == 0 || j != 0) {
									continue;
								}
								strArry[j] = "= ";
								TextView tvStep = new TextView(mContext);
								tvStep.setTextColor(Color.BLACK);
								tvStep.setTextSize(fontsize);
								tvStep.setGravity(Gravity.CENTER_VERTICAL);
								tvStep.setLayoutParams(layoutParams);
								tvStep.setText(Html.fromHtml(strArry[j]));
								lyLine.addView(tvStep);
								continue;
							}
							// 分式
							if (strArry[j].contains("<mn>")) {
								LinearLayout lyFract = new LinearLayout(mContext);
								lyFract.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.MATCH_PARENT));
								lyFract.setOrientation(LinearLayout.VERTICAL);
								lyFract.setGravity(Gravity.CENTER_VERTICAL);

								// str[0] is drawn above the fraction bar and str[1] below it. Both
								// must be present, or str[1] is out of range.
								String[] str = strArry[j].split("</mz><mn>");
								if (str != null && str.length > 0) {
									if (str[0] != null && str[0].length() > 0) {
										// Expects a pair of values joined by ")[", "](" or ")(",
										// such as "(6)[3". Splitting removes the joining brackets,
										// so each side gets one bracket back. A part containing
										// "[" with no joiner has no strTmp[1].
										if (str[0].contains("[")) {
											String[] strTmp = str[0]
													.split("\\)\\[|\\]\\(|\\)\\(");
											String strTop = "";
											String strBot = "";

											if (strTmp != null && strTmp.length > 0) {
												if (strTmp[0].startsWith("(")) {
													strTop = strTmp[0] + ")";
													if (strTmp[1].endsWith(")")) {
														strBot = "(" + strTmp[1];
													} else {
														strBot = "[" + strTmp[1];
													}
												} else if (strTmp[0].startsWith("[")) {
													strTop = strTmp[0] + "]";
													if (strTmp[1].endsWith(")")) {
														strBot = "(" + strTmp[1];
													} else {
														strBot = "[" + strTmp[1];
													}
												}
											}

											// Square brackets are only markers; both values are
											// displayed in round brackets.
											strTop = strTop.replace("[", "(");
											strTop = strTop.replace("]", ")");
											strBot = strBot.replace("[", "(");
											strBot = strBot.replace("]", ")");

											TextView tvMzTop = new TextView(
													mContext);
											tvMzTop.setTextColor(Color.BLACK);
											tvMzTop.setTextSize(fontsize);
											tvMzTop.setLayoutParams(new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.WRAP_CONTENT));
											tvMzTop.setGravity(Gravity.CENTER);
											tvMzTop.setText(strTop);
											lyFract.addView(tvMzTop);

											TextView tvMzBot = new TextView(
													mContext);
											tvMzBot.setTextColor(Color.BLACK);
											tvMzBot.setTextSize(fontsize);
											tvMzBot.setLayoutParams(new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.WRAP_CONTENT));
											tvMzBot.setGravity(Gravity.CENTER);

											// When the two values differ, the lower one is struck
											// through. Equal values are shown plainly.
											if (strBot.equals(strTop)) {
												tvMzBot.setText(strBot);
											} else {
												// 创建一个 SpannableString对象
												SpannableString spanString = new SpannableString(
														strBot);
												// 创建一个 StrikethroughSpan对象
												StrikethroughSpan span = new StrikethroughSpan();
												// 设置 Span
												spanString.setSpan(span, 0,
														strBot.length(),
														Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
												tvMzBot.append(spanString);
											}

											lyFract.addView(tvMzBot);
										} else {
											TextView tvMz = new TextView(mContext);
											tvMz.setTextColor(Color.BLACK);
											tvMz.setTextSize(fontsize);
											tvMz.setLayoutParams(new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.WRAP_CONTENT));
											tvMz.setGravity(Gravity.CENTER);
											tvMz.setText(str[0]);
											lyFract.addView(tvMz);
										}
									}
									ImageView imgView = new ImageView(mContext);
									imgView.setBackground(res
											.getDrawable(2130839156));
									imgView.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT));
									lyFract.addView(imgView);
									if (str[1] != null && str[1].length() > 0) {
										if (str[1].contains("[")) {
											String[] strTmp = str[1]
													.split("\\)\\[|\\]\\(|\\)\\(");
											String strTop = "";
											String strBot = "";
											if (strTmp != null && strTmp.length > 0) {
												if (strTmp[0].startsWith("(")) {
													strTop = strTmp[0] + ")";
													if (strTmp[1].endsWith(")")) {
														strBot = "(" + strTmp[1];
													} else {
														strBot = "[" + strTmp[1];
													}
												} else if (strTmp[0].startsWith("[")) {
													strTop = strTmp[0] + "]";
													if (strTmp[1].endsWith(")")) {
														strBot = "(" + strTmp[1];
													} else {
														strBot = "[" + strTmp[1];
													}
												}
											}

											strTop = strTop.replace("[", "(");
											strTop = strTop.replace("]", ")");
											strBot = strBot.replace("[", "(");
											strBot = strBot.replace("]", ")");

											TextView tvMnTop = new TextView(
													mContext);
											tvMnTop.setTextColor(Color.BLACK);
											tvMnTop.setTextSize(fontsize);
											tvMnTop.setLayoutParams(new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.WRAP_CONTENT));
											tvMnTop.setGravity(Gravity.CENTER);
											// Here, under the bar, the upper value of the pair is
											// the one struck through.
											if (strBot.equals(strTop)) {
												tvMnTop.setText(strTop);
											} else {
												SpannableString spanString = new SpannableString(
														strTop);
												// 创建一个 StrikethroughSpan对象
												StrikethroughSpan span = new StrikethroughSpan();
												// 设置 Span
												spanString.setSpan(span, 0,
														strTop.length(),
														Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
												// 显示
												tvMnTop.append(spanString);
											}
											lyFract.addView(tvMnTop);

											TextView tvMnBot = new TextView(mContext);
											tvMnBot.setTextColor(Color.BLACK);
											tvMnBot.setTextSize(fontsize);
											tvMnBot.setLayoutParams(new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.WRAP_CONTENT));
											tvMnBot.setGravity(Gravity.CENTER);
											tvMnBot.setText(strBot);
											lyFract.addView(tvMnBot);
										} else {
											TextView tvMn = new TextView(mContext);
											tvMn.setTextColor(Color.BLACK);
											tvMn.setTextSize(fontsize);
											tvMn.setLayoutParams(new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.WRAP_CONTENT));
											tvMn.setGravity(Gravity.CENTER);
											tvMn.setText(str[1]);
											lyFract.addView(tvMn);
										}

									}

								}
								if (lyFract != null) {
									lyLine.addView(lyFract);
								}
							} else {
								// A bracket fraction written inline as "[a](b)". A × directly
								// before "[" or directly after ")" is dropped from strTp, so it
								// does not end up in the text around the fraction.
								if (strArry[j].contains("[")) {
									String strTp =strArry[j];
									if(strTp.startsWith("×[")){
										strTp = strTp.replace("×[", "[");
									}
									if(strTp.endsWith(")×")){
										strTp = strTp.replace(")×", ")");
									}

									if (i != 0 && j == 0) {
										TextView tvStep = new TextView(mContext);
										tvStep.setTextColor(Color.BLACK);
										tvStep.setTextSize(fontsize);
										tvStep.setGravity(Gravity.CENTER_VERTICAL);
										tvStep.setLayoutParams(layoutParams);
										tvStep.setText(Html.fromHtml("= "));
										lyLine.addView(tvStep);
									}

									if (strArry[j].startsWith("×")
											|| strArry[j].startsWith("+")
											|| strArry[j].startsWith("-")
											|| strArry[j].startsWith("÷")) {
										TextView tvStep = new TextView(mContext);
										tvStep.setTextSize(fontsize);
										tvStep.setLayoutParams(layoutParams);
										tvStep.setGravity(Gravity.CENTER_VERTICAL);
										// only a leading × gets its sign shown
										if (strArry[j].startsWith("×")) {
											tvStep.setText(Html.fromHtml("×"));
										} else if (strArry[j].startsWith("+")) {
										} else if (strArry[j].startsWith("-")) {
										} else if (strArry[j].startsWith("÷")) {
										}
										tvStep.setTextColor(Color.BLACK);
										lyLine.addView(tvStep);
									}
									String strFront = "";
									String strBehind = "";

									int idx1 = strTp.indexOf("[");
									int idx2 = strTp.indexOf(")");
									int len = strTp.length();

									if (idx1 > 0) {
										strFront = strTp.substring(0, idx1);
										TextView tvStep = new TextView(mContext);
										tvStep.setTextSize(fontsize);
										tvStep.setLayoutParams(layoutParams);
										tvStep.setGravity(Gravity.CENTER_VERTICAL);
										tvStep.setTextColor(Color.BLACK);
										tvStep.setText(Html.fromHtml(strFront));
										lyLine.addView(tvStep);

									}

									// Anything after the first ")" is shown as trailing text. The
									// length check means at least one character must follow it.
									if ((len - idx2) >= 2) {
										strBehind = strTp.substring(idx2 + 1);
									}

									// Example: "[4](2)" gives "[4](2", which splits into "[4" and
									// "2". The display is (2) over a struck-through (4); text
									// order and display order are reversed.
									strTp = strTp.substring(idx1, idx2);

									String[] tmpA = strTp.split("\\]\\(");
									if (tmpA != null && tmpA.length > 0) {
										LinearLayout lyFract = new LinearLayout(
												mContext);
										lyFract.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.MATCH_PARENT));
										lyFract.setOrientation(LinearLayout.VERTICAL);
										String strTop = "";
										String strBot = "";
										strTop = tmpA[0].replace("(", "");

										strTop = strTop.replace(")", "");
										strTop = strTop.replace("[", "");
										strTop = strTop.replace("]", "");

										strTop = "(" + strTop + ")";

										strBot = tmpA[1].replace("(", "");
										strBot = strBot.replace(")", "");
										strBot = strBot.replace("[", "");
										strBot = strBot.replace("]", "");
										strBot = "(" + strBot + ")";

										TextView tvMnTop = new TextView(mContext);
										tvMnTop.setTextColor(Color.BLACK);
										tvMnTop.setTextSize(fontsize);
										tvMnTop.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT));
										tvMnTop.setGravity(Gravity.CENTER);
										tvMnTop.setText(strBot);
										lyFract.addView(tvMnTop);

										TextView tvMnBot = new TextView(mContext);
										tvMnBot.setTextColor(Color.BLACK);
										tvMnBot.setTextSize(fontsize);
										tvMnBot.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT));
										tvMnBot.setGravity(Gravity.CENTER);
										SpannableString spanString = new SpannableString(
												strTop);
										// 创建一个 StrikethroughSpan对象
										StrikethroughSpan span = new StrikethroughSpan();
										// 设置 Span
										spanString.setSpan(span, 0, strTop.length(),
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										// 显示
										tvMnBot.append(spanString);
										lyFract.addView(tvMnBot);
										lyLine.addView(lyFract);
										if (strArry[j].endsWith("×")
												|| strArry[j].endsWith("+")
												|| strArry[j].endsWith("-")
												|| strArry[j].endsWith("÷")) {
											TextView tvStep = new TextView(mContext);
											tvStep.setTextSize(fontsize);
											tvStep.setLayoutParams(layoutParams);
											tvStep.setGravity(Gravity.CENTER_VERTICAL);
											if (strArry[j].endsWith("×")) {
												tvStep.setText(Html.fromHtml("×"));
											} else if (strArry[j].endsWith("+")) {
												tvStep.setText(Html.fromHtml("+"));
											} else if (strArry[j].endsWith("-")) {
												tvStep.setText(Html.fromHtml("-"));
											} else if (strArry[j].endsWith("÷")) {
												tvStep.setText(Html.fromHtml("÷"));
											}
											tvStep.setTextColor(Color.BLACK);
											lyLine.addView(tvStep);
										}
									}
									if (!strBehind.equals("")) {
										TextView tvStep = new TextView(mContext);
										tvStep.setTextSize(fontsize);
										tvStep.setLayoutParams(layoutParams);
										tvStep.setGravity(Gravity.CENTER_VERTICAL);
										tvStep.setTextColor(Color.BLACK);
										tvStep.setText(Html.fromHtml(strBehind));
										lyLine.addView(tvStep);
									}
								} else {
									TextView tvStep = new TextView(mContext);
									tvStep.setTextSize(fontsize);
									tvStep.setLayoutParams(layoutParams);
									tvStep.setGravity(Gravity.CENTER_VERTICAL);
									tvStep.setTextColor(Color.BLACK);
									if (i == 0) {
										tvStep.setText(Html.fromHtml(strArry[j]));
									} else {
										strArry[j] = strArry[j].replace("<ms>", "");
										strArry[j] = strArry[j].replace("</ms>", "");

										if (j == 0) {
											tvStep.setText(Html.fromHtml("= "
													+ strArry[j]));
										} else {
											tvStep.setText(Html
													.fromHtml(strArry[j]));
										}
									}
									lyLine.addView(tvStep);
								}
							}
						}
					}
				}

				lyFirst.addView(lyLine);
			}
		} else { // 0  表示一步步来.
			// Step mode: only the question and the first step are visible at first. Each value
			// becomes a non-focusable EditText.
			String strTemp = "";
			int keyStep = 0;
			lineIndex = 1;
			for (int i = 0; i < strStep.length; i++) {

				// 每一行 把对应的数据清0
				for (int m = 0; m < 20; m++) {
					answer[m] = -1;
				}
				curIndex = 0;

				if (strStep[i] == null || strStep[i].length() <= 0) {
					continue;
				}
				LinearLayout lyLine = new LinearLayout(mContext);
				lyLine.setLayoutParams(layoutParams);
				lyLine.setOrientation(LinearLayout.HORIZONTAL);
				lyLine.setGravity(Gravity.CENTER_VERTICAL);
				// This must run before this row's blanks are added to blankEdits.
				lyLine.setId(blankEdits.size());
				// INVISIBLE rather than GONE, so hidden rows still take their place in the table.
				if (i > 1) {
					lyLine.setVisibility(View.INVISIBLE);
				}
				lineLys.add(lyLine);
				keyStep = 0;
				strTemp = strStep[i];
				Boolean flagBack = false;

				String strArry[] = strTemp.split("<mz>|</mn>");
				// Any malformed token returns before addView(lyFirst), so nothing at all is shown
				// and no blank gets focus.
				if (strArry == null || strArry.length <= 0) {
					return;
				}
				for (int j = 0; j < strArry.length; j++) {
					if (strArry[j] == null) {
						return;
					}
					if (strArry[j].length() == 0) {
						if (j != 0) {
							return;
						}
						if (i == 0) {
							continue;
						}
						strArry[j] = "= ";
						TextView tvStep = new TextView(mContext);
						tvStep.setTextColor(Color.BLACK);
						tvStep.setTextSize(fontsize);
						tvStep.setGravity(Gravity.CENTER_VERTICAL);
						tvStep.setLayoutParams(layoutParams);
						tvStep.setText(Html.fromHtml(strArry[j]));
						lyLine.addView(tvStep);
						continue;
					}

					if (strArry[j].contains("<mn>")) {
						LinearLayout lyFract = new LinearLayout(mContext);
						lyFract.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.MATCH_PARENT));
						lyFract.setOrientation(LinearLayout.VERTICAL);
						lyFract.setGravity(Gravity.CENTER_VERTICAL);
						if (strArry[j].contains("[")) {

							String[] strA = strArry[j].split("</mz><mn>");
							if (strA == null || strA.length != 2) {
								return;
							}
							// Holds numerator, factor under the numerator, factor above the
							// denominator, and denominator, all as integers. Example: "(6)[3]"
							// over "[3](9)" gives {6, 3, 3, 9}. Without "[" in the numerator, the
							// second slot is 0.
							int nEtText[] = new int[4];
							String[] strEt = null;
							if (strA[0].contains("[")) {
								strEt = strA[0].split("\\)\\[");
								strEt[0] = strEt[0].replace("(", "");
								nEtText[0] = Integer.parseInt(strEt[0]);
								strEt[1] = strEt[1].replace("]", "");
								nEtText[1] = Integer.parseInt(strEt[1]);
							} else {
								strEt = new String[2];
								strEt[0] = strA[0].replace("(", "");
								strEt[0] = strEt[0].replace(")", "");
								nEtText[0] = Integer.parseInt(strEt[0]);
								strEt[1] = "";
								nEtText[1] = 0;
							}

							strEt = strA[1].split("\\]\\(");
							strEt[0] = strEt[0].replace("[", "");
							nEtText[2] = Integer.parseInt(strEt[0]);
							strEt[1] = strEt[1].replace(")", "");
							nEtText[3] = Integer.parseInt(strEt[1]);

							// A value of 0 counts as absent and gets no blank; a real zero cannot
							// be asked for. The bar is still drawn when slot 1 is absent.
							for (int n = 0; n < 4; n++) {
								if (nEtText[n] == 0) {
									if (n == 1) {
										ImageView imgView = new ImageView(
												mContext);
										imgView.setBackground(res
												.getDrawable(2130839156));
										imgView.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT));
										lyFract.addView(imgView);
									}
									continue;
								}
								LinearLayout lyMzOrMn = new LinearLayout(
										mContext);
								lyMzOrMn.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));
								lyMzOrMn.setOrientation(LinearLayout.HORIZONTAL);
								lyMzOrMn.setGravity(Gravity.CENTER_VERTICAL);

								TextView tvLeft = new TextView(mContext);
								tvLeft.setTextColor(Color.BLACK);
								tvLeft.setTextSize(fontsize);
								tvLeft.setGravity(Gravity.CENTER_VERTICAL);
								tvLeft.setLayoutParams(layoutParams);
								tvLeft.setText("(");
								lyMzOrMn.addView(tvLeft);

								EditText etFirst = new EditText(mContext);
								etFirst.setTextSize(fontsize);
								etFirst.setTextColor(Color.BLACK);
								etFirst.setGravity(Gravity.CENTER);
								etFirst.setPadding(5, 0, 5, 0);
								etFirst.setFocusable(false);
								etFirst.setBackgroundDrawable(null);
								blankEdits.add(etFirst);
								etFirst.setEms(String.valueOf(nEtText[n])
										.length());
								etFirst.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT));
								etFirst.addTextChangedListener(watcher);
								lyMzOrMn.addView(etFirst);

								TextView tvRight = new TextView(mContext);
								tvRight.setTextColor(Color.BLACK);
								tvRight.setTextSize(fontsize);
								tvRight.setGravity(Gravity.CENTER_VERTICAL);
								tvRight.setLayoutParams(layoutParams);
								tvRight.setText(")");
								lyMzOrMn.addView(tvRight);

								lyFract.addView(lyMzOrMn);

								// The ids set the answer[] slot for each value. With all four
								// present: factor above the denominator = keyStep, factor under
								// the numerator = +1, denominator = +2, numerator = +3. keyStep is
								// not advanced in this branch.
								if (n == 0) {
									if (nEtText[1] == 0) {
										etFirst.setId(keyStep + 2);// 为了计算key
										answer[keyStep + 2] = nEtText[n];
									} else {
										etFirst.setId(keyStep + 3);// 为了计算key
										answer[keyStep + 3] = nEtText[n];
									}

									etFirst.setTag(String.valueOf(nEtText[n]));
								} else if (n == 1) {
									etFirst.setId(keyStep + 1);// 为了计算key
									etFirst.setTag(String.valueOf(nEtText[n]));
									answer[keyStep + 1] = nEtText[n];
									ImageView imgView = new ImageView(mContext);
									imgView.setBackground(res
											.getDrawable(2130839156));
									imgView.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT));
									lyFract.addView(imgView);

								} else if (n == 2) {
									etFirst.setId(keyStep);// 为了计算key
									etFirst.setTag(String.valueOf(nEtText[n]));
									answer[keyStep] = nEtText[n];
								} else if (n == 3) {
									if (nEtText[1] == 0) {
										etFirst.setId(keyStep + 1);// 为了计算key
										answer[keyStep + 1] = nEtText[n];
									} else {
										etFirst.setId(keyStep + 2);// 为了计算key
										answer[keyStep + 2] = nEtText[n];
									}
									etFirst.setTag(String.valueOf(nEtText[n]));
								}
							}
						} else {
							// Each side of a plain fraction is either literal text (no "(") or one
							// or two bracketed operands that become blanks. The denominator's
							// blanks take the lower ids.
							String[] strA = strArry[j].split("</mz><mn>");
							if (strA == null || strA.length != 2) {
								return;
							}
							for (int k1 = 0; k1 < 2; k1++) {
								if (!strA[k1].contains("(")) {
									TextView tvStep = new TextView(mContext);
									tvStep.setTextColor(Color.BLACK);
									tvStep.setTextSize(fontsize);
									tvStep.setGravity(Gravity.CENTER);
									tvStep.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT));
									tvStep.setText(Html
											.fromHtml(strA[k1]));
									lyFract.addView(tvStep);
									if (k1 == 0) {
										ImageView imgView1 = new ImageView(
												mContext);
										imgView1.setBackground(res
												.getDrawable(2130839156));
										imgView1.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT));
										lyFract.addView(imgView1);
									}

								} else {
									LinearLayout lyMzOrMn = new LinearLayout(
											mContext);
									lyMzOrMn.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT));
									lyMzOrMn.setOrientation(LinearLayout.HORIZONTAL);
									lyMzOrMn.setGravity(Gravity.CENTER_VERTICAL);

									TextView tvStep = new TextView(mContext);
									tvStep.setTextColor(Color.BLACK);
									tvStep.setTextSize(fontsize);
									tvStep.setGravity(Gravity.CENTER);
									tvStep.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT));
									tvStep.setText(Html.fromHtml("("));
									lyMzOrMn.addView(tvStep);

									EditText etFirst = new EditText(mContext);
									etFirst.setTextSize(fontsize);
									etFirst.setTextColor(Color.BLACK);
									etFirst.setGravity(Gravity.CENTER);
									etFirst.setPadding(5, 0, 5, 0);
									etFirst.setBackgroundDrawable(null);
									etFirst.setFocusable(false);
									blankEdits.add(etFirst);
									etFirst.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT));
									etFirst.addTextChangedListener(watcher);
									lyMzOrMn.addView(etFirst);

									// Splits an expression side into operands, e.g. "(2)+(3)"
									// gives "(2" and "(3)". Operands must parse as floats, so a
									// side like "(-2)" does not work.
									String[] str = strA[k1].split("\\+|\\-|\\×");
									if (str == null || str.length <= 0) {
										return;
									}
									str[0] = str[0].replace("(", "");
									str[0] = str[0].replace(")", "");
									etFirst.setEms(str[0].length());
									if (k1 == 0) {
										if (strA[1].contains("+")
												|| strA[1].contains("-")
												|| strA[1].contains("×")) {
											etFirst.setId(keyStep + 2);// 为了计算key
											etFirst.setTag(str[0]);
											answer[keyStep + 2] = Float
													.parseFloat(str[0]);
										} else {
											etFirst.setId(keyStep + 1);// 为了计算key
											etFirst.setTag(str[0]);
											answer[keyStep + 1] = Float
													.parseFloat(str[0]);
										}
									} else if (k1 == 1) {
										etFirst.setId(keyStep);// 为了计算key
										etFirst.setTag(str[0]);
										answer[keyStep] = Float
												.parseFloat(str[0]);
									}
									if (str.length > 1
											&& (strA[k1].contains("+")
													|| strA[k1].contains("-") || strA[k1]
													.contains("×"))) {
										// If a side contains more than one kind of operator, +
										// wins over -, and - wins over ×.
										String strBacket = "";
										if (strA[k1].contains("+")) {
											strBacket = ")+(";
										} else if (strA[k1].contains("-")) {
											strBacket = ")-(";
										} else if (strA[k1].contains("×")) {
											strBacket = ")×(";
										}
										TextView tvBacket = new TextView(
												mContext);
										tvBacket.setTextColor(Color.BLACK);
										tvBacket.setTextSize(fontsize);
										tvBacket.setGravity(Gravity.CENTER);
										tvBacket.setLayoutParams(layoutFra);
										tvBacket.setText(Html
												.fromHtml(strBacket));
										lyMzOrMn.addView(tvBacket);

										EditText etSecond = new EditText(
												mContext);
										etSecond.setTextSize(fontsize);
										etSecond.setTextColor(Color.BLACK);
										etSecond.setGravity(Gravity.CENTER);
										etSecond.setPadding(5, 0, 5, 0);
										etSecond.setBackgroundDrawable(null);
										etSecond.setFocusable(false);
										blankEdits.add(etSecond);
										etSecond.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT));
										etSecond.addTextChangedListener(watcher);
										lyMzOrMn.addView(etSecond);
										str[1] = str[1].replace("(", "");
										str[1] = str[1].replace(")", "");
										etSecond.setEms(str[1].length());

										if (k1 == 0) {
											if (strA[1].contains("+")
													|| strA[1].contains("-")
													|| strA[1].contains("×")) { 
												etSecond.setId(keyStep + 3);// 为了计算key
												etSecond.setTag(str[1]);
												answer[keyStep + 3] = Float
														.parseFloat(str[1]);
											} else {
												etSecond.setId(keyStep + 2);// 为了计算key
												etSecond.setTag(str[1]);
												answer[keyStep + 2] = Float
														.parseFloat(str[1]);
											}
										} else if (k1 == 1) {
											etSecond.setId(keyStep + 1);// 为了计算key
											etSecond.setTag(str[1]);
											answer[keyStep + 1] = Float
													.parseFloat(str[1]);
											if (strA[0].contains("+")
													|| strA[0].contains("-")
													|| strA[0].contains("×")) { 
												keyStep += 4;
											} else {
												keyStep += 2;
											}
										}
									} else {
										keyStep += 2;
									}

									TextView tvSign = new TextView(mContext);
									tvSign.setTextColor(Color.BLACK);
									tvSign.setTextSize(fontsize);
									tvSign.setGravity(Gravity.CENTER);
									tvSign.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT));
									tvSign.setText(Html.fromHtml(")"));
									lyMzOrMn.addView(tvSign);
									lyFract.addView(lyMzOrMn);
									if (k1 == 0) {
										ImageView imgView = new ImageView(mContext);
										imgView.setBackground(res.getDrawable(2130839156));
										imgView.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT));
										lyFract.addView(imgView);
									}
								}
							}
						}

						lyLine.addView(lyFract);
					} else {
						// 因为里面有<ms></ms>所以去除.
						int left =0;// (
						int right =0;// )
						int last = 0;
						boolean isFramBkt = false;// 中括号
						String strText = "";
						
						if (strArry[j].contains("<ms>")) {
							strArry[j] = strArry[j].replace("<ms>", "");
							strArry[j] = strArry[j].replace("</ms>", "");
						}
						// Scans the text character by character. "last" is where the next unshown
						// text starts; "left" is the most recent "(" or "[".
						for (int n = 0; n < strArry[j].length(); n++) {

							// 这里判断是否有()
							if (strArry[j].charAt(n) == '(' && !isFramBkt) {
								flagBack = true;
								left = n;
							}
							else if (strArry[j].charAt(n) == '[') {
								isFramBkt = true;
								left = n;// '['的位置
								if (left != 0) {
									String subStr = strArry[j].substring(0, n);
									
									if (j == 0 && i != 0) {
										subStr = "= " + subStr;
									}
									TextView tvLeft = new TextView(mContext);
									tvLeft.setTextColor(Color.BLACK);
									tvLeft.setTextSize(fontsize);
									tvLeft.setGravity(Gravity.CENTER_VERTICAL);
									tvLeft.setLayoutParams(layoutParams);
									tvLeft.setText(subStr);
									lyLine.addView(tvLeft);
								}
							}
							// ')' closing an open ( or [
							else if ((flagBack || isFramBkt)
									&& strArry[j].charAt(n) == ')') {
								flagBack = false;
								String str = strArry[j].substring(left, n);

								// A bracketed group that contains an operator stays as text. If it
								// ends the token, everything from last is shown as is.
								if (!isFramBkt) {
									if (str.contains("+") || str.contains("-")
											|| str.contains("×")
											|| str.contains("÷")) {
										// Only a group at the very end is flushed here. Otherwise
										// it is printed later as part of the text after last.
										if (n == strArry[j].length() - 1) {
											TextView tvStep = new TextView(mContext);
											tvStep.setTextColor(Color.BLACK);
											tvStep.setTextSize(fontsize);
											tvStep.setGravity(Gravity.CENTER_VERTICAL);
											tvStep.setLayoutParams(layoutParams);
											tvStep.setText(Html.fromHtml(strArry[j].substring(last)));
											lyLine.addView(tvStep);
										}
										continue;
									}									
									// Shows the text before the blank, including its "(". Example:
									// "3×(4)" gives "3×(" followed by a blank for 4.
									if (left > last + 1) {
										if (left < strArry[j].length()-1) {
											strText = strArry[j].substring(last, left+ 1);
										} else {
											strText = strArry[j].substring(last);
										}
										TextView tvStep = new TextView(mContext);
										tvStep.setTextColor(Color.BLACK);
										tvStep.setTextSize(fontsize);
										tvStep.setGravity(Gravity.CENTER_VERTICAL				
										| Gravity.CENTER_HORIZONTAL);
										tvStep.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.MATCH_PARENT));

										if (j == 0 && last == 0 && i != 0) {
											tvStep.setText(Html
													.fromHtml("= " + strText));
										} else {
											tvStep.setText(Html
													.fromHtml(strText));
										}
										last = left;
										lyLine.addView(tvStep);
									} else {
										TextView tvStep = new TextView(mContext);
										tvStep.setTextColor(Color.BLACK);
										tvStep.setTextSize(fontsize);
										tvStep.setGravity(Gravity.CENTER);
										tvStep.setLayoutParams(layoutParams);
										if (j == 0 && last == 0) {
											tvStep.setText(Html.fromHtml("= ("));
										} else {
											tvStep.setText(Html.fromHtml("("));
										}
										last = left;
										lyLine.addView(tvStep);
									}

									EditText et = new EditText(mContext);
									et.setTextSize(fontsize);
									et.setGravity(Gravity.CENTER);
									et.setPadding(5, 0, 5, 0);
									et.setBackgroundDrawable(null);
									et.setFocusable(false);
									et.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.MATCH_PARENT));
									// Example: "(4)+5" shows "(" (or "= (" when it leads a later
									// row), a blank expecting 4, and then ")+5" from the last
									// character.
									str = str.replace("(", "");
									str = str.replace(")", "");
									et.setEms(str.length());

									blankEdits.add(et);
									et.setId(keyStep);// 为了计算key

									et.setTag(str);
									// Ids on a row increase in reading order here, starting from
									// whatever keyStep earlier parts left.
									answer[keyStep++] = Float.parseFloat(str);
									et.addTextChangedListener(watcher);
									lyLine.addView(et);

									if (n == strArry[j].length() - 1) {
										TextView tvStep = new TextView(mContext);
										tvStep.setTextColor(Color.BLACK);
										tvStep.setTextSize(fontsize);
										tvStep.setGravity(Gravity.CENTER);
										tvStep.setLayoutParams(layoutParams);
										tvStep.setText(Html.fromHtml(")"));
										lyLine.addView(tvStep);
									} else {
										// last points at ")", so the closing bracket is shown with
										// the text that follows it.
										last = n;
									}
								} else {
									// Text after the closing ")" of "[a](b)" starts right after
									// it.
									last = n + 1;// 表示从]开始
									isFramBkt = false;// 结束了.
									LinearLayout lyFract = new LinearLayout(
											mContext);
									lyFract.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.MATCH_PARENT));
									lyFract.setOrientation(LinearLayout.VERTICAL);
									lyFract.setGravity(Gravity.CENTER_VERTICAL);
									// Example: "[4](2" gives tmpArry = {"4", "2"}. The upper blank
									// expects 2 and the lower blank expects 4.
									String[] tmpArry = str.split("\\]\\(");
									if (tmpArry.length != 2) {
										return;
									}
									tmpArry[0] = tmpArry[0].replace("[", "");
									tmpArry[0] = tmpArry[0].replace("]", "");
									tmpArry[1] = tmpArry[1].replace(")", "");

									for (int k1 = 0; k1 < tmpArry.length; k1++) {
										LinearLayout lyMzOrMn = new LinearLayout(
												mContext);
										lyMzOrMn.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.MATCH_PARENT,
												LayoutParams.WRAP_CONTENT));
										lyMzOrMn.setOrientation(LinearLayout.HORIZONTAL);
										lyMzOrMn.setGravity(Gravity.CENTER_VERTICAL);

										TextView tvLeft = new TextView(mContext);
										tvLeft.setTextColor(Color.BLACK);
										tvLeft.setTextSize(fontsize);
										tvLeft.setGravity(Gravity.CENTER_VERTICAL);																	
										tvLeft.setLayoutParams(layoutParams);
										tvLeft.setText("(");
										lyMzOrMn.addView(tvLeft);

										EditText etFirst = new EditText(mContext);
										etFirst.setTextSize(fontsize);
										etFirst.setGravity(Gravity.CENTER);
										etFirst.setPadding(5, 0, 5, 0);
										etFirst.setFocusable(false);
										etFirst.setBackgroundDrawable(null);
										blankEdits.add(etFirst);
										etFirst.setEms(tmpArry[1].length());
										etFirst.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutParams.WRAP_CONTENT,
												LayoutParams.WRAP_CONTENT));
										etFirst.addTextChangedListener(watcher);
										lyMzOrMn.addView(etFirst);
										TextView tvRight = new TextView(mContext);
										tvRight.setTextColor(Color.BLACK);
										tvRight.setTextSize(fontsize);
										tvRight.setGravity(Gravity.CENTER_VERTICAL);
										tvRight.setLayoutParams(layoutParams);
										tvRight.setText(")");
										lyMzOrMn.addView(tvRight);

										lyFract.addView(lyMzOrMn);

										etFirst.setId(keyStep);// 为了计算key
										if (k1 == 0) {
											etFirst.setTag(tmpArry[1]);
											answer[keyStep++] = Float
													.parseFloat(tmpArry[1]);
										} else if (k1 == 1) {
											etFirst.setTag(tmpArry[0]);
											answer[keyStep++] = Float
													.parseFloat(tmpArry[0]);
										}
									}
									TextView tvSpace = new TextView(mContext);
									tvSpace.setTextColor(Color.BLACK);
									tvSpace.setTextSize(fontsize);
									tvSpace.setGravity(Gravity.CENTER_VERTICAL);	
									tvSpace.setLayoutParams(layoutParams);
									// A space-filled row that widens the fraction column.
									tvSpace.setText("               ");
									lyFract.addView(tvSpace);

									lyLine.addView(lyFract);
								}
								}
							else if (n == strArry[j].length() - 1 && !isFramBkt) {

								TextView tvStep = new TextView(mContext);
								tvStep.setTextColor(Color.BLACK);
								tvStep.setTextSize(fontsize);
								tvStep.setGravity(Gravity.CENTER_VERTICAL);
								tvStep.setLayoutParams(layoutParams);
								if (j == 0 && last == 0 && i != 0) {
									tvStep.setText(Html.fromHtml("= "
											+ strArry[j].substring(last)));
								} else {
									tvStep.setText(Html.fromHtml(strArry[j]
											.substring(last)));
								}
								lyLine.addView(tvStep);
							}
						}
					}
				}
				lyFirst.addView(lyLine);
			}

			// Needs at least one blank across all rows, or get(0) throws. Only the first blank is
			// focusable and gets the drawable that is also used for the fraction bars.
			blankEdits.get(0).setBackground(res.getDrawable(2130839156));
			blankEdits.get(0).setFocusable(true);
			blankEdits.get(0).setFocusableInTouchMode(true);
		}
		addView(lyFirst);
	}

}
