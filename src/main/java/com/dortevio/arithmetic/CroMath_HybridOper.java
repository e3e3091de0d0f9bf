/*
 * Renders a tagged arithmetic expression or a one-unknown equation as a worked solution inside a
 * TableLayout. setData strips the wrapper tags, then initView rewrites the string one step at a
 * time, through calResultFraction for expressions or calEquation for equations, and stores each
 * result in strStep until nothing is left to reduce. proFractionMix or showEquation then split
 * each step on the <mz>/<mn> tags and build rows of views, drawing fractions as vertical stacks
 * with a bar image. In fill-in mode, parenthesized numbers become EditTexts tagged with their
 * expected text, and one shared TextWatcher moves curIndex through blankEdits in creation order,
 * revealing hidden rows as it goes.
 */
package com.dortevio.arithmetic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds one exercise at a time: each setData call clears the previous views, blanks and rows
 * before rebuilding, and the public fill-in methods (setEditable, isCorrect, restoreFillRecords,
 * getFillRecords) all work on the blanks built by the most recent call.
 */
public class CroMath_HybridOper extends TableLayout  {
	
	private static final String TAG = "CroMath_HybridOper";
	private Context mContext;  //Activity的内容类
	private String formula;// 算式
	/**
	 * Per-row table of expected numbers, indexed by the id given to each blank. It is reset to -1
	 * at the start of every fill-in row and written as that row's blanks are created, so its 20
	 * slots cap the ids a single row can use.
	 */
	private float[] answer = new float[20];
	private int[] operResult;
	/**
	 * Upper bound on the number of entries in strStep: 20 for expressions, 16 for equations, or
	 * the operand count in proIntegerMix. The rewrite loops stop one short of it because each pass
	 * writes the entry after the current one.
	 */
	private int operStepCount = 0;// 计算过程中，操作步骤的总数
	private int showMode; // 1 shows all steps at once, otherwise step by step
	/**
	 * Resources of a separately installed package, loaded in the constructor. Every drawable used
	 * for fraction bars and blank backgrounds is fetched from here; it remains null when that
	 * package cannot be found, and the drawing code assumes it is set.
	 */
	private Resources res;
	// 调试日志开关
	private boolean DEBUG_RESULT = false;
	private LinearLayout lyFirst; //用于添加布局的第一个大的LinearLayout
	/**
	 * Position in blankEdits of the blank the watcher is currently checking. The row-building
	 * loops reset it to 0 for every row, so after a build it points at the first blank;
	 * afterTextChanged advances it by one per correct answer.
	 */
	private int curIndex;
	/**
	 * One string per solution step: entry 0 is the cleaned formula and each later entry is the
	 * rewrite of the one before it. Entries past the last step stay null, and every layout loop
	 * skips null or empty entries.
	 */
	private String[] strStep;
	/**
	 * Equals the length of "<unknown>x</unknown>", the unknown tag with a one-character name (9 +
	 * 1 + 10 characters); calEquation uses the literal 20 for the same span when it cuts a tag out
	 * of a string.
	 */
	private static final int LEN_UNKNOWN = 20;
	/**
	 * Passed to setTextSize on every TextView and EditText, so it is a scaled-pixel size; it only
	 * affects views built by a later setData.
	 */
	private int fontsize = 30;      //字体大小
	private int fontColor = Color.BLACK;
	/**
	 * Every fill-in EditText in creation order, which is the left-to-right, top-to-bottom order on
	 * screen. The watcher, getFillRecords and restoreFillRecords all index this list, so its order
	 * defines both the order in which answers are checked and the order in which they are saved.
	 */
	private ArrayList<EditText> blankEdits = new ArrayList<EditText>();
    /**
     * Step rows built in fill-in mode, in step order. Each row's view id is set to
     * blankEdits.size() at the moment the row is created, which is the index of its first blank;
     * the watcher compares that id with curIndex to decide when to show the row.
     */
    private ArrayList<LinearLayout> lineLys = new ArrayList<LinearLayout>();
    /**
     * Index in lineLys of the last row made visible. It starts at 1 because rows 0 and 1 are
     * visible from the start, and the watcher increments it each time it reveals the following
     * row.
     */
    private int lineIndex;
    /**
     * Set to true when initView takes the equation path.
     */
    private boolean isEquation = false;
    private ImageView lineView;
	/**
	 * Raised once per correct answer by the watcher and reset to 0 by setData; isCorrect compares
	 * it with the number of blanks.
	 */
	private int filledCount; // 已经填了的空格数量
	
	/**
	 * Only loads resources and sets the layout width; nothing is drawn until setData is called.
	 */
	public CroMath_HybridOper(Context context) {
		super(context);
		mContext = context;
		try {
			// Loads the other package's Resources with CONTEXT_IGNORE_SECURITY so its drawables
			// can be fetched with getDrawable. On NameNotFoundException the trace is printed and
			// res stays null.
			res = context.createPackageContext("com.dortevio.res", 
					Context.CONTEXT_IGNORE_SECURITY).getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// LayoutParams resolves to TableLayout.LayoutParams here; its width is replaced with
		// WRAP_CONTENT so the table is only as wide as its widest step row.
		LayoutParams params = new LayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		setLayoutParams(params);
	}
	
	/**
	 * Takes effect on the next setData; views that already exist keep their text size.
	 */
	public void setFontSize(int fontsize) {
		this.fontsize = fontsize;
	}
	
	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}
	
	public void setData(String formula, int showMode) {
		this.formula = formula;
		this.showMode = showMode;
		removeAllViews();
		blankEdits.clear();
		lineLys.clear();
		filledCount = 0;
		initView();
	}
	
	private void initView() {
		if (formula.startsWith("<cromath-show>") || formula.startsWith("<cromath-exer>")) {
			formula = formula.replace("<cromath-show>", "");
			formula = formula.replace("<cromath-exer>", "");
			formula = formula.replace("</cromath-show>", "");
			formula = formula.replace("</cromath-exer>", "");
			formula = formula.replace("*", "×");
			formula = formula.replace("/", "÷");
			formula = formula.replace("÷m", "/m");
			proFractionMix();
		} else if (formula.startsWith("<equation-show>") || formula.startsWith("<equation-exer>")) {
			formula = formula.replace("<equation-show>", "");
			formula = formula.replace("</equation-show>", "");
			formula = formula.replace("<equation-exer>", "");
			formula = formula.replace("</equation-exer>", "");
			formula = formula.replace("*", "×");
			formula = formula.replace("/", "÷");
			formula = formula.replace("÷u", "/u");
			formula = formula.replace("÷m", "/m");
			formula = formula.replace("×<unknown>", "<unknown>");
			isEquation = true;
			int nStepCount = 0;
			operStepCount = 16;
			strStep = new String[operStepCount];
			strStep[0] = formula;
			Boolean bBracket = false; //是否存在括号
			Boolean bEqual = false; //是否同时存在乘号或除号以及等号
			for (nStepCount = 0; nStepCount < operStepCount - 1; nStepCount++) {
				String strTemp = filtBracket(strStep[nStepCount]);
				String[] strArry= strTemp.split("=");//用“=”分割字符串
				if (strArry.length != 2) {
					return;//如果不是分为2组，错误，不计算结果			
				}
				if (strArry[0].startsWith("<unknown>") && !strArry[0].contains("+") && !strArry[0].contains("-") && 
						!strArry[0].contains("÷") && !strArry[0].contains("×")) {
					//等式左边是未知数，右边不含括号和运算符（首位“-”除外）时为最终结果
					if (strArry[1].contains("(") || strArry[1].contains("+") || (strArry[1].length() != 1 && 
							(strArry[1].length() <= 1 || strArry[1].substring(1).contains("-"))) || 
							strArry[1].contains("÷") || strArry[1].contains("×")) {
						strStep[nStepCount + 1] = calEquation(strTemp);
					} else {
						if (!isSimpFra(strArry[1])) {//如果不是最简分数，则化简
							String strSmp = simpleFra(strArry[1]);
							strStep[nStepCount + 1] = strTemp.replace(strArry[1], strSmp);
						}
						break;
					}
				} else {
					strStep[nStepCount + 1] = calEquation(strTemp); //计算下一步
				}
			}
			showEquation(nStepCount);
		}
	}

	private void proFractionMix() {
		operStepCount = 20;
		strStep = new String[operStepCount];

		strStep[0] = formula;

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
					String strArry[] = strTemp.split("<mz>|</mn>");
					if (strArry != null && strArry.length > 0) {
						for (int j = 0; j < strArry.length; j++) {
							if (strArry[j] == null || strArry[j].length() < 0) {
								continue;
							}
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

								String[] str = strArry[j].split("</mz><mn>");
								if (str != null && str.length > 0) {
									if (str[0] != null && str[0].length() > 0) {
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

									if ((len - idx2) >= 2) {
										strBehind = strTp.substring(idx2 + 1);
									}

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
				lyLine.setId(blankEdits.size());
				if (i > 1) {
					lyLine.setVisibility(View.INVISIBLE);
				}
				lineLys.add(lyLine);
				keyStep = 0;
				strTemp = strStep[i];
				Boolean flagBack = false;

				String strArry[] = strTemp.split("<mz>|</mn>");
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

								if (!isFramBkt) {
									if (str.contains("+") || str.contains("-")
											|| str.contains("×")
											|| str.contains("÷")) {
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
									str = str.replace("(", "");
									str = str.replace(")", "");
									et.setEms(str.length());

									blankEdits.add(et);
									et.setId(keyStep);// 为了计算key

									et.setTag(str);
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
										last = n;
									}
								} else {
									last = n + 1;// 表示从]开始
									isFramBkt = false;// 结束了.
									LinearLayout lyFract = new LinearLayout(
											mContext);
									lyFract.setLayoutParams(new LinearLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.MATCH_PARENT));
									lyFract.setOrientation(LinearLayout.VERTICAL);
									lyFract.setGravity(Gravity.CENTER_VERTICAL);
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

			blankEdits.get(0).setBackground(res.getDrawable(2130839156));
			blankEdits.get(0).setFocusable(true);
			blankEdits.get(0).setFocusableInTouchMode(true);
		}
		addView(lyFirst);
	}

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
			if (blankEdits.get(curIndex).getTag().toString()
					.equals(temp.toString())) {// 正确填写
				blankEdits.get(curIndex).setFocusable(false);
				blankEdits.get(curIndex).setBackgroundDrawable(null);
				filledCount++;
				if (curIndex < blankEdits.size() - 1) {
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
						s.delete(s.length() - 1, s.length());
					}
				}
			}
		}
	};

	private String calFraction(String strAddend) {
		String strResult = strAddend;
		if (strAddend.indexOf("+") != -1 || strAddend.indexOf("-") != -1
				|| strAddend.indexOf("×") != -1 || strAddend.indexOf("÷") != -1) {

			String[] strArray = strAddend.split("\\+|\\-|\\×|\\÷");//使用或者运算符，拆分数字
			String strIntLeft = "";
			String strIntRight = "";
			String strFraLeft = "";
			String strFraRight = "";
			if (strArray != null && strArray.length >= 2) {			//拆分不了，直接返回原式
				strResult = "";
				if (strAddend.indexOf(".") == -1 && strAddend.indexOf("%") == -1) {	//不含小数或百分比
					if (strAddend.indexOf("×") == -1 && strAddend.indexOf("÷") == -1) {	//加减运算
						if (strArray[0].indexOf("<ms>") == -1 && strArray[0].indexOf("<mz>") != -1
								|| strArray[1].indexOf("<ms>") == -1 && strArray[1].indexOf("<mz>") != -1) {
							if (strArray[0].indexOf("<mz>") != -1 && strArray[1].indexOf("<mz>") != -1) {		//两边都有分数
								if (strArray[0].indexOf("<ms>") != -1) {		//左边是带分数，转换成假分数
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
									String mz = "<mz>(" + Integer.parseInt(getDigit(strArray[0], "<mn>"))
											* Integer.parseInt(strArray[1]) + ")</mz>";
									strResult = strLeft + "-" + mz + "<mn>(" + mn + ")</mn>";
								} else {
									int mn = Integer.parseInt(getDigit(strArray[1], "<mn>"));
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
								if (strArray[1].indexOf("<ms>") == -1) {
									return strAddend;
								}
								strFraLeft = "<mz>(" + Integer.parseInt(strArray[0])
										* Integer.parseInt(getDigit(strArray[1], "<mn>")) + ")</mz><mn>("
										+ getDigit(strArray[1], "<mn>") + ")</mn>";
							}
							if (strArray[1].indexOf("<ms>") != -1) {
								strFraRight = cvtMixedToImpro(strArray[1]);
							} else {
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
							int nLeftComDiv = getCommonDivisor(Integer.parseInt(getDigit(strArray[0], "<mz>")),
									Integer.parseInt(getDigit(strArray[1].replace(")", ""), "<mn>")));
							int nRightComDiv = getCommonDivisor(Integer.parseInt(getDigit(strArray[1], "<mz>")),
									Integer.parseInt(getDigit(strArray[0], "<mn>")));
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
					BigDecimal floatResult = new BigDecimal(0);
					BigDecimal percent = new BigDecimal(100);
					BigDecimal floatLeft;
					if (strArray[0].indexOf("%") != -1) {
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
						floatResult = floatLeft.divide(floatRight);
					}
					String strRet = floatResult.toString();
					String zoreStr = "0000000000";
					//去掉小数末尾的0
					if (strRet.indexOf(".") != -1) {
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
					strResult = "(" + strRet + ")";
				}
			}
		}
		return strResult;
	}
	/**
	 * 将输入的带分数转化为假分数
	 */
	private String cvtMixedToImpro(String strOperate){
		String strResult = "";
		int mz = 0;
		String mn = "";
		if(strOperate == null)
			return strOperate;
		if(strOperate.contains("<ms>")){  //如果是带分数，就进行转化
			mz = Integer.parseInt(getDigit(strOperate,"<ms>"))*Integer.parseInt(getDigit(strOperate,"<mn>"))
												+Integer.parseInt(getDigit(strOperate,"<mz>"));
			mn = getDigit(strOperate,"<mn>");
			strResult = "<mz>("+mz+")</mz><mn>("+mn+")</mn>";
			return strResult;
		}
		return strOperate;
	}
	/**
	 * 求nLeft和nRight的最大公约数
	 */
	private int getCommonDivisor(int nLeft,int nRight){
		int nA = 0;
		int nB = 0;
		int nStep = 0;
		int nResult = 0;
		if(nLeft > nRight){
			nA = nLeft;
			nB = nRight;
		}else{
			nA = nRight;
			nB = nLeft;
		}
		while(nA%nB!=0){
			nStep = nA % nB;
			nA = nB;
			nB = nStep;
		}
		nResult = nB;
		return nResult;
	}
	/**
	 * 求最小公倍数
	 */
	private int getCommonMultiple(int nLeft,int nRight){
		int nResult = 0;
		nResult = nLeft*nRight/getCommonDivisor(nLeft,nRight);
		return nResult;
	}
	/**
	 * 求分数相加减的公分母与分子
	 */
	private String getCommonFra(String strLeft,String strRight,String strSign){
		String strResult = "";
		int nMulti = 0;
		int nLeft = 0;
		int nRight = 0;
		if(strLeft.contains("<mz>")||strRight.contains("<mz>")){
			nMulti = getCommonMultiple(Integer.parseInt(getDigit(strLeft,"<mn>")),Integer.parseInt(getDigit(strRight,"<mn>")));
			nLeft = nMulti/Integer.parseInt(getDigit(strLeft,"<mn>"))*Integer.parseInt(getDigit(strLeft,"<mz>"));
			nRight = nMulti/Integer.parseInt(getDigit(strRight,"<mn>"))*Integer.parseInt(getDigit(strRight,"<mz>"));
			strResult = "<mz>("+nLeft+")"+strSign+"("+nRight+")</mz><mn>("+nMulti+")</mn>";
			return strResult;
		}
		return strLeft+strSign+strRight;
	}
	/**
	 * 将小数或百分数转化为分数
	 */
	private String convertPercentToFra(String strOperate,String strSign){
		String strResult = "";
		String ms = "";
		String fra = "";
		int mz = 0;
		int mn = 0;
		if(strOperate == null)
			return strResult;
		if(strSign.equals(".")){ //如果是小数，将其转化为分数
			String[] tmp = strOperate.split("\\.");
			if(tmp != null && tmp.length >= 2){ //有整数和小数两部分，转化后变成整数和真分数两部分
				if(Integer.parseInt(tmp[0]) > 0)
					ms = "<ms>("+tmp[0]+")</ms>";
				if(Integer.parseInt(tmp[1]) > 0){
					mz = Integer.parseInt(tmp[1]);
					mn = (int) Math.pow(10,tmp[1].length());
					while((mz%2==0)&&(mn%2==0)){
						mz = mz/2;
						mn = mn/2;
					}
					while((mz%5==0)&&(mn%5==0)){
						mz = mz/5;
						mn = mn/5;
					}
					fra = "<mz>("+mz+")</mz><mn>("+mn+")</mn>";
				}
				if(ms!=null&&ms.length()>0)
					strResult = ms;
				if(fra!=null&&fra.length()>0)
					strResult = strResult + fra;
			}
		}else if(strSign.equals("%")){  //如果是百分数，转化成分数
			String strTmp = strOperate.replace("%","");
			if(strTmp.contains(".")){ //说明百分数内有小数，要按小数转化为分数的方法
				String strArry[] = null;
				int nIntNum = 0;
				int nDeci = 0; //小数部分的数值
				int mzD = 0;
				int mnD = 0;
				int comDiv = 0;   //最大公因数
				strArry = strTmp.split("\\.");
				nIntNum = Integer.parseInt(strArry[0]);   //先算整数部分的分数，再算小数部分分数，两个分数相加
				if(nIntNum > 0){
					int mms = nIntNum/100;
					if(mms>0)
						ms = "<ms>("+mms+")</ms>";
					mz = nIntNum%100;
				}
				nDeci = Integer.parseInt(strArry[1]);
				if(nDeci > 0){
					if(mz > 0){
						mzD = nDeci +mz*(int) Math.pow(10,strArry[1].length());
					}else{
						mzD = nDeci;
					}
					mnD = 100*(int) Math.pow(10,strArry[1].length());
					comDiv = getCommonDivisor(mzD,mnD); //求最大公因数
					if(comDiv>1){
						mz = mzD/comDiv;
						mn = mnD/comDiv;
					}else{
						mz = mzD;
						mn = mnD;
					}
					fra = "<mz>("+mz+")</mz><mn>("+mn+")</mn>";
				}else{
					if(mz > 0){
						mn = 100;
						comDiv = getCommonDivisor(mz,mn); //求最大公因数
						if(comDiv>1){
							mz = mz/comDiv;
							mn = 100/comDiv;
						}
						fra = "<mz>("+mz+")</mz><mn>("+mn+")</mn>";
					}
				}
				if(ms!=null&&ms.length()>0)
					strResult = ms;
				if(fra!=null&&fra.length()>0)
					strResult = strResult + fra;
			}else{ //没有小数，按百分数的方法转化
				int mms = Integer.valueOf(strTmp)/100;
				if(mms>0)
					ms = "<ms>("+mms+")</ms>";
				mz = Integer.valueOf(strTmp)%100;
				mn = 100;
				while((mz%2==0)&&(mn%2==0)){
					mz = mz/2;
					mn = mn/2;
				}
				while((mz%5==0)&&(mn%5==0)){
					mz = mz/5;
					mn = mn/5;
				}
				fra = "<mz>("+mz+")</mz><mn>("+mn+")</mn>";
				if(ms!=null&&ms.length()>0)
					strResult = ms;
				if(fra!=null&&fra.length()>0)
					strResult = strResult + fra;
			}
		}
		return strResult;
	}
	/**
	 * 从分数等标签中提取数值
	 */
	private String getDigit(String strOperate, String strStamp) {
		String strDigit = strOperate;
		String strSign = strStamp.replace("<","</");
		String[] strArray = strOperate.split(strStamp+"|"+strSign);
		if(strArray.length < 2 )
			return strDigit;
		strDigit = strArray[1];
		return strDigit;
	}
	/**
	 * 处理整数四则混合运算的题目
	 */
	private void proIntegerMix(){
		int i = 0;
		operStepCount = calOperateCount(formula);// 先计算步骤数
		if (operStepCount <= 1)// 如果只有一步计算，就没必要分步显示计算结果了
			return;
		
		strStep = new String[operStepCount];// 分配一个数组空间，存放每一步计算结果字符串
		
		strStep[0] = formula;// 将原始的字符串放入数组第一个位置
		for (i = 0; i < operStepCount - 1; i++) {
			// 计算共operStepCount-1步
			String strTemp = filtBracket(strStep[i]);
			strStep[i + 1] = calResultInt(strTemp);// 每次计算结果放入数组下一个空间里
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		lyFirst = new LinearLayout(mContext);
		lyFirst.setLayoutParams(layoutParams);
		
		if(showMode == 1){ //Parent为横式
			TextView tvStep = new TextView(mContext);
			tvStep.setTextColor(Color.BLACK);
			tvStep.setTextSize(fontsize);
			String strTemp = "";
			for(int j=0;j<strStep.length;j++){
				strTemp += strStep[j];
				if(j<strStep.length-1)
					strTemp += "<br>=";
			}
			tvStep.setText(Html.fromHtml(strTemp));
			lyFirst.addView(tvStep);
			addView(lyFirst);
		}else{  //Parent为竖式
			String strTemp = "";
			LinearLayout lyTemp;
			lyFirst.setOrientation(VERTICAL);
			for(i=0;i<strStep.length;i++){ //按步骤计算逐个显示
				
				if(i == 0){
					strTemp = strStep[i];
					strTemp = strTemp.replace("/","÷");
					strTemp = strTemp.replace("*","×");
					TextView tvLeft  = new TextView(mContext);
					tvLeft.setTextColor(Color.BLACK);
					tvLeft.setLayoutParams(layoutParams);
					tvLeft.setTextSize(fontsize);
					tvLeft.setText(strTemp);
					lyFirst.addView(tvLeft);
				}else{
					lyTemp = new LinearLayout(mContext);
					lyTemp.setLayoutParams(layoutParams);
					lyTemp.setOrientation(HORIZONTAL);
					String[] strLine = splitText(strStep[i]);
					if(strLine != null){
						TextView tvLeft  = new TextView(mContext);
						tvLeft.setTextColor(Color.BLACK);
						tvLeft.setTextSize(fontsize);
						if(strLine.length > 0){
							strTemp = strLine[0];
							strTemp = strTemp.replace("/","÷");
							strTemp = strTemp.replace("*","×");
							tvLeft.setText("="+strTemp+"(");
						}else{
							tvLeft.setText("=(");
						}
						lyTemp.addView(tvLeft);
						EditText etText = new EditText(mContext);
						etText.setTextSize(fontsize);
						etText.setFocusable(true);
						etText.setSelectAllOnFocus(true);
						etText.setGravity(Gravity.RIGHT);
						etText.setPadding(5, 0, 5, 0);
						etText.setBackgroundDrawable(null);
						etText.setFocusable(false);
						blankEdits.add(etText);
						etText.addTextChangedListener(watcher);
						lyTemp.addView(etText);
						TextView tvRight  = new TextView(mContext);
						tvRight.setTextColor(Color.BLACK);
						tvRight.setTextSize(fontsize);
						if(strLine.length > 1){
							strTemp = strLine[1];
							strTemp = strTemp.replace("/","÷");
							strTemp = strTemp.replace("*","×");
							tvRight.setText(")"+strTemp);
						}else{
							tvRight.setText(")");
						}
						lyTemp.addView(tvRight);
					}
					lyFirst.addView(lyTemp);
				}
			}
			addView(lyFirst);
		}
	}
	/**
	 * 从带有括号的式子中提取出括号里面的内容
	 */
	private String[] splitText(String strOperate){
		String[] strArray = null;
		String[] opArray = strOperate.split("\\(|\\)");
		if(opArray.length <= 1)
			return strArray;
		for(int i=0;i<opArray.length;i++){  //取出括号里面的数字或式子
			if(opArray[i].length() == 0)
				continue;
			if(opArray[i].contains("*")||opArray[i].contains("/")||opArray[i].contains("+")||opArray[i].contains("-"))
				continue;
			String str = "\\("+opArray[i]+"\\)";
			strArray = strOperate.split(str);
			break;
		}
		return strArray;
	}
	/**
	 * 计算四则混合运算的步骤数
	 */
	private int calOperateCount(String strOperate) {
		int count = 0;
		String[] opArrayA = strOperate.split("\\+|\\×|\\-|\\÷");
		count = opArrayA.length;
		return count;
	}
	/**
	 * 整型四则运算
	 */
	private String calResultInt(String strOperate) {
		String strResult = strOperate;
		String opLeft = "";
		String opRight = "";
		String strFirst = "";
		String strSecond = "";
		int indexL = 0;
		String[] opArrayA = strOperate.split("\\(");
		if (opArrayA.length > 1) { // 有括号
			for (int i = 0; i < strOperate.length(); i++) {
				if (strOperate.charAt(i) == '(') {
					indexL = i;
				} else if (strOperate.charAt(i) == ')') {
					strFirst = strOperate.substring(0, indexL);
					if (i < strOperate.length() - 1){
						strSecond = strOperate.substring(i + 1);
					}
					if (i == strOperate.length() - 1){
						opLeft = strOperate.substring(indexL + 1);
					}else{
						opLeft = strOperate.substring(indexL + 1, i);
					}
					break;
				}
			}
			opRight = calWithoutBracket(opLeft);
			if (opRight == null)
				return strResult;
			if (opRight.length() == 0)
				return strResult;
			if (!opRight.startsWith("(")){
				strResult = strFirst + "(" + opRight + ")" + strSecond;
			}else{
				strResult = strFirst + opRight + strSecond;
			}
		} else { // 没有括号,从乘除后的第一个算起，同级中有乘除运算，先算乘除
			strResult = calWithoutBracket(strOperate);
		}
		return strResult;
	}
	/**
	 * 算式中无括号的情况
	 */
	private String calWithoutBracket(String strOperate) {
		String strResult = strOperate;
		int i = 0;
		String opLeft = "";
		String opRight = "";
		String strFirst = "";
		String strSecond = "";
		String strOper = ""; // 运算符号
		int indexL = 0;
		int indexR = 0;
		int calResult = 0;
		if (strOperate.contains("×") || strOperate.contains("÷")) { // 有乘除运算
			indexL = 0;
			boolean flag = false;// false 代表第一个运算符
			for (i = 0; i < strOperate.length(); i++) {
				if (strOperate.charAt(i) == '+' || strOperate.charAt(i) == '-'
						|| strOperate.charAt(i) == '×'
						|| strOperate.charAt(i) == '÷') {
					if (!flag) {
						if (strOperate.charAt(i) == '+' || strOperate.charAt(i) == '-') {
							indexL = i + 1;
						} else if (strOperate.charAt(i) == '×' || strOperate.charAt(i) == '÷') {
							if (indexL > 0){
								strFirst = strOperate.substring(0, indexL);
							}
							opLeft = strOperate.substring(indexL, i);
							strOper = String.valueOf(strOperate.charAt(i));
							flag = true;
							indexR = i + 1;
						}
					} else { // 第二个运算符开始遇到运算符立即计算
						if (strOperate.charAt(i) == '+' || strOperate.charAt(i) == '-' ||strOperate.charAt(i) == '×' ||strOperate.charAt(i) == '÷') {
							
							opRight = strOperate.substring(indexR,i);
							if (i < strOperate.length() - 1){
								strSecond = strOperate.substring(i);
							}else{
								strSecond = "";
							}
							break;
						}
					}
				}
				// 到达末尾时取出右操作数
				if(i>=strOperate.length()-1){
					opRight = strOperate.substring(indexR);
				}
				
			}
			opRight = opRight.replace(")", "");
			opRight = opRight.replace("(", "");
			opLeft = opLeft.replace(")", "");
			opLeft = opLeft.replace("(", "");
			if (strOper.compareTo("×") == 0){
				calResult = Integer.parseInt(opLeft) * Integer.parseInt(opRight);
			}else if(strOper.compareTo("÷") == 0){
				if (Integer.parseInt(opLeft) % Integer.parseInt(opRight) == 0){
					calResult = Integer.parseInt(opLeft) / Integer.parseInt(opRight);
				}else{
					strResult = "<mz>" + opLeft + "</mz><mn>" + opRight + "</mn>";
					return strResult;
				}
			}
			strResult = strFirst + "(" + calResult + ")" + strSecond;
		} else { // 没有乘除代表只有加减运算
			boolean flag = false; // 是否遇到第二个运算符
			for (i = 0; i < strOperate.length(); i++) {
				if (strOperate.charAt(i) == '+' || strOperate.charAt(i) == '-'|| i == strOperate.length() - 1) {
					// 遇到第一个运算符、或最后一个数字
					if (flag || i == strOperate.length() - 1) { // 遇到第二个运算符立即计算
						if (i == strOperate.length() - 1){
							opRight = strOperate.substring(indexL + 1);
						}else{
							opRight = strOperate.substring(indexL + 1,i);
						}
						indexR = i;
						
						if (i < strOperate.length() - 1){
							strSecond = strOperate.substring(i);
						}else {
							strSecond = "";
						}
						break;
					} else {
						opLeft = strOperate.substring(0, i);
						indexL = i;
						flag = true;
						strOper = String.valueOf(strOperate.charAt(i));
					}
				}
			}
			opRight = opRight.replace(")", "");
			opRight = opRight.replace("(", "");
			opLeft = opLeft.replace(")", "");
			opLeft = opLeft.replace("(", "");
			if (strOper.compareTo("+") == 0)
				calResult = Integer.parseInt(opLeft) + Integer.parseInt(opRight);
			else if (strOper.compareTo("-") == 0)
				calResult = Integer.parseInt(opLeft) - Integer.parseInt(opRight);
			strResult = "(" + calResult + ")" + strSecond;
		}
		return strResult;
	}
	/**
	 * 将算式中的括号过滤
	 */
	private String filtBracket(String strOperate) {
		String strFilt = strOperate;
		String[] opArray = strOperate.split("\\(|\\)");
		if(opArray.length <= 1)
			return strOperate;
		for (int i = 0; i < opArray.length; i++) { //去掉小括号
			if (opArray[i].length() == 0)
				continue;
			if (opArray[i].contains("×") || opArray[i].contains("÷")
					|| opArray[i].contains("+") || opArray[i].contains("-"))
				continue;
			strFilt = strFilt.replace("(" + opArray[i] + ")", opArray[i]);
		}
		Pattern pattern = Pattern.compile("\\[.*?]");
		Matcher matcher = pattern.matcher(strFilt);
		while(matcher.find()){ //去掉中括号的内容
			String tmp = matcher.group();
			strFilt = strFilt.replace(tmp,"");
		}
		return strFilt;
	}
	/**
	 * 算式是否被一个括号括起来，且其中不含加减运算
	 */
	private boolean isDigitWithBracket(String strOperate){
		String strOunt = strOperate;
		if(strOunt.startsWith("(")&&strOunt.endsWith(")")){
			strOunt.substring(1,strOunt.length()-1);
			String[] split = strOunt.split("\\+|\\-");
			if(split.length == 1)
				return true;
		}
		return false;
	}
	/**
	 * 设置竖式中的填空格是否可用
	 */
	public void setEditable(boolean editable){
		for(int i=0;i<blankEdits.size();i++){
			blankEdits.get(i).setEnabled(editable);
		}
	}
	/**
	 * 检查是否已填完所有空格
	 */
	public boolean isCorrect(){
		if(filledCount >= blankEdits.size())
			return true;
		return false;
	}
	/**
	 * 将复合运算竖式中的答案恢复
	 */
	public void restoreFillRecords(String records){
		if(records == null || records.length() == 0)
			return;
		String[] tmpRecords = records.split("\\|");
		for(int i=0;i<tmpRecords.length;i++){
			if(i>=blankEdits.size())
				break;
			blankEdits.get(i).setText(tmpRecords[i]);
		}
	}
	/**
	 * 获取复合运算竖式的答案
	 */
	public String getFillRecords(){
		StringBuilder builder = new StringBuilder();
		for(int i=0;i<blankEdits.size();i++){
			if(blankEdits.get(i) == null || blankEdits.get(i).getText() == null)
				break;
			builder.append(blankEdits.get(i).getText().toString()+"|");
		}
		if(builder.length()>0){
			Log.i("xht",builder.substring(0,builder.length()-1)+"--0");
			return builder.substring(0,builder.length()-1);
		}
		else
			return "";
	}


    void showEquation(int nStepCount){
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams layoutFra=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lyFirst=new LinearLayout(mContext);
        lyFirst.setLayoutParams(layoutParams);
        lyFirst.setOrientation(LinearLayout.VERTICAL);


        lineView=new ImageView(mContext);
        lineView.setBackground(res.getDrawable(R.drawable.shuxianxian));
        lineView.setLayoutParams(layoutParams);
        //文字
        String strTemp="";
        if (showMode==1){
            for (int i=0;i<operStepCount-1;i++){
                if (strStep[i]!=null&&strStep[i].length()>0){
                    LinearLayout lyLine=new LinearLayout(mContext);
                    lyLine.setLayoutParams(layoutParams);
                    lyLine.setOrientation(LinearLayout.HORIZONTAL);
                    strTemp=strStep[i];
                    strTemp=strTemp.replace("<unknown>","");
                    strTemp=strTemp.replace("</unknown>","");
                    if (!strTemp.contains("<mz>")){
                        TextView tvStep = new TextView(mContext);
                        tvStep.setTextColor(Color.BLACK);
                        tvStep.setTextSize(fontsize);
                        tvStep.setGravity(Gravity.CENTER_VERTICAL);

                        tvStep.setText(Html.fromHtml(strTemp));
                        lyLine.addView(tvStep);
                    }else {
                        String[] strArry=strTemp.split("<mz>|</mn>");

                        if (strArry!=null&&strArry.length>0){
                            for (int j=0;j<strArry.length;j++){
                                if (strArry[j]!=null&&strArry[j].length()>=0){
                                    if (strArry[j].length()==0){
                                        if (i==0){
                                        }else {
                                            if (j==0){
                                                TextView tvStep = new TextView(mContext);
                                                tvStep.setTextColor(Color.BLACK);
                                                tvStep.setTextSize(fontsize);
                                                tvStep.setGravity(Gravity.CENTER_VERTICAL);
                                                tvStep.setLayoutParams(layoutParams);
                                                tvStep.setText(Html.fromHtml(strArry[j]));
                                                lyLine.addView(tvStep);
                                            }
                                        }
                                    }else if (strArry[j].contains("<mn>")){
                                        LinearLayout lyFract=new LinearLayout(mContext);
                                        lyFract.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                        lyFract.setOrientation(LinearLayout.VERTICAL);
                                        lyFract.setGravity(Gravity.CENTER_VERTICAL);
                                        String[] str=strArry[j].split("</mz><mn>");
                                        if (str!=null&&str.length>0){
                                            if (str[0]!=null&&str[0].length()>0){
                                                if (str[0].contains("[")){
                                                    String strTop="";
                                                    String strBot="";
                                                    String[] strTmp= str[0].split("\\)\\[|\\]\\(|\\)\\(");
                                                    if (strTmp!=null&&strTmp.length>0){
                                                        if (strTmp[0].startsWith("(")){
                                                            strTop=strTmp[0]+")";
                                                            if (strTmp[1].endsWith(")")){
                                                                strBot="("+strTmp[1];
                                                            }else{
                                                                strBot="["+strTmp[1];
                                                            }
                                                        }else if (strTmp[0].startsWith("[")){
                                                            strTop=strTmp[0]+"]";
                                                            if (strTmp[1].endsWith(")")){
                                                                strBot="("+strTmp[1];
                                                            }else{
                                                                strBot="["+strTmp[1];
                                                            }
                                                        }
                                                    }
                                                    strTop=strTop.replace("[","(");
                                                    strTop=strTop.replace("]",")");
                                                    strBot=strBot.replace("[","(");
                                                    strBot=strBot.replace("]",")");
                                                    TextView tvMzTop=new TextView(mContext);
                                                    tvMzTop.setTextColor(Color.BLACK);
                                                    tvMzTop.setTextSize(fontsize);
                                                    tvMzTop.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                    tvMzTop.setGravity(Gravity.CENTER);
                                                    tvMzTop.setText(strTop);
                                                    lyFract.addView(tvMzTop);
                                                    TextView tvMzBot=new TextView(mContext);
                                                    tvMzBot.setTextColor(Color.BLACK);
                                                    tvMzBot.setTextSize(fontsize);
                                                    tvMzBot.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                    tvMzBot.setGravity(Gravity.CENTER);
                                                    if (strBot.equals(strTop)){
                                                        tvMzBot.setText(strBot);
                                                    }else{
                                                        SpannableString spanString=new SpannableString(strBot);
                                                        StrikethroughSpan span = new StrikethroughSpan();
                                                        spanString.setSpan(span, 0, strBot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                        tvMzBot.append(spanString);
                                                    }
                                                    lyFract.addView(tvMzBot);
                                                }else {
                                                    TextView tvMz=new TextView(mContext);
                                                    tvMz.setTextColor(Color.BLACK);
                                                    tvMz.setTextSize(fontsize);
                                                    tvMz.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                    tvMz.setGravity(Gravity.CENTER);
                                                    tvMz.setText(str[0]);
                                                    lyFract.addView(tvMz);
                                                }
                                            }
                                            ImageView imgView=new ImageView(mContext);
                                            imgView.setBackground(res.getDrawable(R.drawable.shuxianxian));
                                            imgView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                            lyFract.addView(imgView);
                                            if (str[1]!=null&&str[1].length()>0){
                                                if (str[1].contains("[")){
                                                    String strTop="";
                                                    String strBot="";
                                                    String[] strTmp= str[1].split("\\)\\[|\\]\\(|\\)\\(");
                                                    if (strTmp!=null&&strTmp.length>0){
                                                        if (strTmp[0].startsWith("(")){
                                                            strTop=strTmp[0]+")";
                                                            if (strTmp[1].endsWith(")")){
                                                                strBot="("+strTmp[1];
                                                            }else{
                                                                strBot="["+strTmp[1];
                                                            }
                                                        }else if (strTmp[0].startsWith("[")){
                                                            strTop=strTmp[0]+"]";
                                                            if (strTmp[1].endsWith(")")){
                                                                strBot="("+strTmp[1];
                                                            }else{
                                                                strBot="["+strTmp[1];
                                                            }
                                                        }
                                                    }
                                                    strTop=strTop.replace("[","(");
                                                    strTop=strTop.replace("]",")");
                                                    strBot=strBot.replace("[","(");
                                                    strBot=strBot.replace("]",")");
                                                    TextView tvMnTop=new TextView(mContext);
                                                    tvMnTop.setTextColor(Color.BLACK);
                                                    tvMnTop.setTextSize(fontsize);
                                                    tvMnTop.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                    tvMnTop.setGravity(Gravity.CENTER);
                                                    if (strBot.equals(strTop)){
                                                        tvMnTop.setText(strTop);
                                                    }else{
                                                        SpannableString spanString=new SpannableString(strTop);
                                                        StrikethroughSpan span = new StrikethroughSpan();
                                                        spanString.setSpan(span, 0, strTop.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                        tvMnTop.append(spanString);
                                                    }
                                                    lyFract.addView(tvMnTop);
                                                    TextView tvMnBot=new TextView(mContext);
                                                    tvMnBot.setTextColor(Color.BLACK);
                                                    tvMnBot.setTextSize(fontsize);
                                                    tvMnBot.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                    tvMnBot.setGravity(Gravity.CENTER);
                                                    tvMnBot.setText(strBot);
                                                    lyFract.addView(tvMnBot);
                                                }else {
                                                    TextView tvMn=new TextView(mContext);
                                                    tvMn.setTextColor(Color.BLACK);
                                                    tvMn.setTextSize(fontsize);
                                                    tvMn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                    tvMn.setGravity(Gravity.CENTER);
                                                    tvMn.setText(str[1]);
                                                    lyFract.addView(tvMn);
                                                }
                                            }
                                        }
                                        if (lyFract!=null){
                                            lyLine.addView(lyFract);
                                        }
                                    }else {
                                        TextView tvStep = new TextView(mContext);
                                        tvStep.setTextColor(Color.BLACK);
                                        tvStep.setTextSize(fontsize);
                                        tvStep.setLayoutParams(layoutParams);
                                        tvStep.setGravity(Gravity.CENTER_VERTICAL);
                                        if (i==0){
                                            tvStep.setText(Html.fromHtml(strArry[j]));
                                        }else{
                                            strArry[j]=strArry[j].replace("<ms>","");
                                            strArry[j]=strArry[j].replace("</ms>","");
                                            tvStep.setText(Html.fromHtml(strArry[j]));
                                        }
                                        lyLine.addView(tvStep);
                                    }
                                }
                            }
                        }
                    }
                    lyFirst.addView(lyLine);
                }
            }
        }else {
            strTemp="";
            boolean flagBack=false;
            int last=0;
            int keyStep=0;
            int left=0,right=0;
            lineIndex=1;
            for (int i=0;i<operStepCount-1;i++){
                for (int m=0;m<20;m++){
                    answer[m]=-1;
                }
                curIndex=0;
                if (strStep[i]!=null&&strStep[i].length()>0){
                    LinearLayout lyLine=new LinearLayout(mContext);
                    lyLine.setLayoutParams(layoutParams);
                    lyLine.setOrientation(LinearLayout.HORIZONTAL);
                    lyLine.setGravity(Gravity.CENTER_VERTICAL);
                    lyLine.setId(blankEdits.size());
                    if (i>1){
                        lyLine.setVisibility(INVISIBLE);
                    }
                    lineLys.add(lyLine);
                    keyStep=0;
                    flagBack=false;
                    strTemp=strStep[i];
                    strTemp=strTemp.replace("<unknown>","");
                    strTemp=strTemp.replace("</unknown>","");
                    last=0;
                    flagBack=false;
                    boolean isFramBkt = false; // 括号里是否含有中括号
                    String strText = "";
                    String[] strArry=strTemp.split("<mz>|</mn>|<ms>");
                    if (strArry!=null&&strArry.length>0){
                        for (int j=0;j<strArry.length;j++){
                            if (strArry[j]==null){
                                return;
                            }
                            if (strArry[j].length() == 0) {
                                if (j != 0)
                                    return;
                                if (i != 0) {
                                    strArry[j] = "= ";
                                    TextView tvStep = new TextView(mContext);
                                    tvStep.setTextColor(Color.BLACK);
                                    tvStep.setTextSize(fontsize);
                                    tvStep.setGravity(Gravity.CENTER_VERTICAL);
                                    tvStep.setLayoutParams(layoutParams);
                                    tvStep.setText(Html.fromHtml(strArry[j].toString()));
                                    lyLine.addView(tvStep);
                                }
                            }else if (strArry[j].contains("<mn>")){
                                int nEtText[] = new int[4]; // 分子和分母各两个EditText的值
                                String[] strEt; // 截断后的EditText的值
                                LinearLayout lyFract=new LinearLayout(mContext);
                                lyFract.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                lyFract.setOrientation(LinearLayout.VERTICAL);
                                lyFract.setGravity(Gravity.CENTER_VERTICAL);
                                if (strArry[j].contains("[")) {
                                    String[] strA =strArry[j].split("</mz><mn>");
                                    if(strA != null && strA.length == 2) {
                                        Log.e("------split--000-----", strA[0]+"------"+strA[1]);
                                        if (strA[0].contains("[")) {
                                            strEt = strA[0].split("\\)\\[");
                                            strEt[0] = strEt[0].replace("(","");
                                            nEtText[0] = Integer.parseInt(strEt[0]);
                                            strEt[1] = strEt[1].replace("]","");
                                            nEtText[1] = Integer.parseInt(strEt[1]);
                                        }else {
                                            Log.e("------split-33333-----", "============"+strA[0]);
                                            strEt =new String[2];
                                            strEt[0] = strA[0].replace("(","");
                                            strEt[0] = strEt[0].replace(")","");
                                            nEtText[0] = Integer.parseInt(strEt[0]);
                                            strEt[1] = "";
                                            nEtText[1] = 0;
                                        }
                                        strEt = strA[1].split("\\]\\(");
                                        Log.e("------split--1111-----", strEt[0]+"------"+strEt[1]);
                                        strEt[0] = strEt[0].replace("[","");
                                        nEtText[2] = Integer.parseInt(strEt[0]);
                                        strEt[1] = strEt[1].replace(")","");
                                        nEtText[3] = Integer.parseInt(strEt[1]);
                                    }else {
                                        return;
                                    }
                                    Log.e("------split--66666-----", nEtText[0]+"---"+nEtText[1]+"---"+nEtText[2]+"----"+nEtText[3]);
                                    for (int n = 0;n < 4;n++){
                                        Log.e("------split--2222-----", "============");
                                        if (nEtText[n] == 0) {
                                            if (n != 1)
                                                continue;
                                            ImageView imgView=new ImageView(mContext);
                                            imgView.setBackground(res.getDrawable(R.drawable.shuxianxian));
                                            imgView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                            lyFract.addView(imgView);
                                        }else {
                                            Log.e("------split--555555-----", "============");
                                            LinearLayout lyMzOrMn=new LinearLayout(mContext);
                                            lyMzOrMn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                            lyMzOrMn.setOrientation(LinearLayout.HORIZONTAL);
                                            lyMzOrMn.setGravity(Gravity.CENTER_VERTICAL);
                                            TextView tvLeft=new TextView(mContext);
                                            tvLeft.setTextColor(Color.BLACK);
                                            tvLeft.setTextSize(fontsize);
                                            tvLeft.setGravity(Gravity.CENTER_VERTICAL);
                                            tvLeft.setLayoutParams(layoutParams);
                                            tvLeft.setText("(");
                                            lyMzOrMn.addView(tvLeft);
                                            EditText etFirst=new EditText(mContext);
                                            etFirst.setTextSize(fontsize);
                                            etFirst.setGravity(Gravity.CENTER);
                                            etFirst.setPadding(5, 0, 5, 0);
                                            etFirst.setFocusable(false);
                                            etFirst.setBackgroundDrawable(null);
                                            blankEdits.add(etFirst);
                                            etFirst.setEms(String.valueOf(nEtText[n]).length());
                                            etFirst.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                            etFirst.addTextChangedListener(watcher);
                                            lyMzOrMn.addView(etFirst);
                                            TextView tvRight=new TextView(mContext);
                                            tvRight.setTextColor(Color.BLACK);
                                            tvRight.setTextSize(fontsize);
                                            tvRight.setGravity(Gravity.CENTER_VERTICAL);
                                            tvRight.setLayoutParams(layoutParams);
                                            tvRight.setText(")");
                                            lyMzOrMn.addView(tvRight);
                                            lyFract.addView(lyMzOrMn);
                                            if (n == 0) {
                                                if (nEtText[1] == 0) {
                                                    etFirst.setId(keyStep+2);
                                                    answer[keyStep+2]=nEtText[n];
                                                } else {
                                                    etFirst.setId(keyStep+3);
                                                    answer[keyStep+3]=nEtText[n];
                                                }
                                                etFirst.setTag(String.valueOf(nEtText[n]));
                                            } else if (n == 1) {
                                                etFirst.setId(keyStep+1);
                                                etFirst.setTag(String.valueOf(nEtText[n]));
                                                answer[keyStep+1]=nEtText[n];
                                                ImageView imgView=new ImageView(mContext);
                                                imgView.setBackground(res.getDrawable(R.drawable.shuxianxian));
                                                imgView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                lyFract.addView(imgView);
                                            } else if (n == 2) {
                                                etFirst.setId(keyStep);
                                                etFirst.setTag(String.valueOf(nEtText[n]));
                                                answer[keyStep]=nEtText[n];
                                            } else if (n == 3) {
                                                if (nEtText[1] == 0) {
                                                    etFirst.setId(keyStep+1);
                                                    answer[keyStep+1]=nEtText[n];
                                                } else {
                                                    etFirst.setId(keyStep+2);
                                                    answer[keyStep+2]=nEtText[n];
                                                }
                                                etFirst.setTag(String.valueOf(nEtText[n]));
                                            }
                                        }
                                    }
                                }else {
                                    String[] strA=strArry[j].split("</mz><mn>");
                                    if(strA != null && strA.length == 2) {
                                        for (int k = 0;k < 2;k++){
                                            if (!strA[k].contains("(")) {
                                                TextView tvStep=new TextView(mContext);
                                                tvStep.setTextColor(Color.BLACK);
                                                tvStep.setTextSize(fontsize);
                                                tvStep.setGravity(Gravity.CENTER);
                                                tvStep.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                tvStep.setText(Html.fromHtml(strA[k]));
                                                lyFract.addView(tvStep);
                                                if (k == 0) {
                                                    ImageView imgView=new ImageView(mContext);
                                                    imgView.setBackground(res.getDrawable(R.drawable.shuxianxian));
                                                    imgView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                    lyFract.addView(imgView);
                                                }
                                            }else {
                                                LinearLayout lyMzOrMn=new LinearLayout(mContext);
                                                lyMzOrMn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                lyMzOrMn.setOrientation(LinearLayout.HORIZONTAL);
                                                lyMzOrMn.setGravity(Gravity.CENTER_VERTICAL);
                                                TextView tvStep=new TextView(mContext);
                                                tvStep.setTextColor(Color.BLACK);
                                                tvStep.setTextSize(fontsize);
                                                tvStep.setGravity(Gravity.CENTER);
                                                tvStep.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                                tvStep.setText(Html.fromHtml("("));
                                                lyMzOrMn.addView(tvStep);
                                                EditText etFirst=new EditText(mContext);
                                                etFirst.setTextSize(fontsize);
                                                etFirst.setGravity(Gravity.CENTER);
                                                etFirst.setPadding(5, 0, 5, 0);
                                                etFirst.setBackgroundDrawable(null);
                                                etFirst.setFocusable(false);
                                                blankEdits.add(etFirst);
                                                etFirst.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                                etFirst.addTextChangedListener(watcher);
                                                lyMzOrMn.addView(etFirst);
                                                String[] str=strA[k].split("\\+|\\-|\\×");
                                                if (str!=null&&str.length>0){
                                                    str[0] = str[0].replace("(","");
                                                    str[0] = str[0].replace(")","");
                                                    etFirst.setEms(str[0].length());
                                                    if (k == 0){
                                                        if (!strA[1].contains("+") && !strA[1].contains("-") && !strA[1].contains("×")) {
                                                            etFirst.setId(keyStep+1);
                                                            etFirst.setTag(str[0]);
                                                            answer[keyStep+1]=Float.parseFloat(str[0]);
                                                        }else {
                                                            etFirst.setId(keyStep+2);
                                                            etFirst.setTag(str[0]);
                                                            answer[keyStep+2]=Float.parseFloat(str[0]);
                                                        }
                                                    } else if (k == 1){
                                                        etFirst.setId(keyStep);
                                                        etFirst.setTag(str[0]);
                                                        answer[keyStep]=Float.parseFloat(str[0]);
                                                    }
                                                    if (str.length>1&&(strA[k].contains("+")||strA[k].contains("-")||strA[k].contains("×"))){
                                                        String strBacket = "";
                                                        if (strA[k].contains("+")) {
                                                            strBacket = ")+(";
                                                        } else if (strA[k].contains("-")) {
                                                            strBacket = ")-(";
                                                        } else if (strA[k].contains("×")) {
                                                            strBacket = ")×(";
                                                        }
                                                        TextView tvBacket=new TextView(mContext);
                                                        tvBacket.setTextColor(Color.BLACK);
                                                        tvBacket.setTextSize(fontsize);
                                                        tvBacket.setGravity(Gravity.CENTER);
                                                        tvBacket.setLayoutParams(layoutFra);
                                                        tvBacket.setText(Html.fromHtml(strBacket));
                                                        lyMzOrMn.addView(tvBacket);
                                                        EditText etSecond=new EditText(mContext);
                                                        etSecond.setTextSize(fontsize);
                                                        etSecond.setGravity(Gravity.CENTER);
                                                        etSecond.setPadding(5, 0, 5, 0);
                                                        etSecond.setBackgroundDrawable(null);
                                                        etSecond.setFocusable(false);
                                                        blankEdits.add(etSecond);
                                                        etSecond.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                                        etSecond.addTextChangedListener(watcher);
                                                        lyMzOrMn.addView(etSecond);
                                                        str[1] = str[1].replace("(","");
                                                        str[1] = str[1].replace(")","");
                                                        etSecond.setEms(str[1].length());
                                                        if (k == 0) {
                                                            if (!strA[1].contains("+") && !strA[1].contains("-") && !strA[1].contains("×")){
                                                                etSecond.setId(keyStep+2);
                                                                etSecond.setTag(str[1]);
                                                                answer[keyStep+2]=Float.parseFloat(str[1]);
                                                            }else {
                                                                etSecond.setId(keyStep+3);
                                                                etSecond.setTag(str[1]);
                                                                answer[keyStep+3]=Float.parseFloat(str[1]);
                                                            }
                                                        }else if (k == 1){
                                                            etSecond.setId(keyStep+1);
                                                            etSecond.setTag(str[1]);
                                                            answer[keyStep+1]=Float.parseFloat(str[1]);
                                                            if (!strA[0].contains("+") && !strA[0].contains("-") && !strA[0].contains("×")){
                                                                keyStep += 2;
                                                            }else {
                                                                keyStep += 4;
                                                            }
                                                        }
                                                    }else {
                                                        keyStep += 2;
                                                    }
                                                    TextView tvSign=new TextView(mContext);
                                                    tvSign.setTextColor(Color.BLACK);
                                                    tvSign.setTextSize(fontsize);
                                                    tvSign.setGravity(Gravity.CENTER);
                                                    tvSign.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                                                    tvSign.setText(Html.fromHtml(")"));
                                                    lyMzOrMn.addView(tvSign);
                                                }else {
                                                    return;
                                                }
                                                lyFract.addView(lyMzOrMn);
                                                if (k == 0) {
                                                    ImageView imgView=new ImageView(mContext);
                                                    imgView.setBackground(res.getDrawable(R.drawable.shuxianxian));
                                                    imgView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                                    lyFract.addView(imgView);
                                                }
                                            }
                                        }
                                    }else {
                                        return;
                                    }
                                }
                                lyLine.addView(lyFract);
                            } else {
                                Log.e("--------------mmmmm-------------", strArry[j]);
                                left=0;
                                right=0;
                                last=0;
                                isFramBkt = false;
                                strText = "";
                                if (strArry[j].contains("<ms>")) {
                                    strArry[j] = strArry[j].replace("<ms>","");
                                    strArry[j] = strArry[j].replace("</ms>","");
                                }
                                for (int n = 0;n < strArry[j].length();n++){
                                    Log.e("===========SSSSS=========", strArry[j]);
                                    if ((strArry[j].charAt(n) == '(' && isFramBkt == false)) {
                                        Log.e("===========VVVV=========", strArry[j]);
                                        flagBack = true;
                                        left = n;
                                    } else if (strArry[j].charAt(n) == '[') {
                                        isFramBkt = true;
                                        Log.e("=============================jjjjjj", "jjjjjjjjjjj");
                                        left = n;
                                        if (n != 0) {
                                            String subStr = strArry[j].substring(0, n);
                                            TextView tvLeft=new TextView(mContext);
                                            tvLeft.setTextColor(Color.BLACK);
                                            tvLeft.setTextSize(fontsize);
                                            tvLeft.setGravity(Gravity.CENTER_VERTICAL);
                                            tvLeft.setLayoutParams(layoutParams);
                                            tvLeft.setText(subStr);
                                            lyLine.addView(tvLeft);
                                        }
                                    } else if (flagBack || isFramBkt) {
                                        if (strArry[j].charAt(n) == ')') {
                                            flagBack = false;
                                            String str=strArry[j].substring(left, n);
                                            Log.e( "================pppppp=", str);
                                            if (isFramBkt) {
                                                last = n+1;
                                                isFramBkt = false;
                                                LinearLayout lyFract=new LinearLayout(mContext);
                                                lyFract.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                                lyFract.setOrientation(LinearLayout.VERTICAL);
                                                lyFract.setGravity(Gravity.CENTER_VERTICAL);
                                                String[] tmpArry = str.split("\\]\\(");
                                                if (tmpArry.length != 2) {
                                                    return;
                                                }
                                                Log.e( "=====000000=============", tmpArry[0]+"----------"+tmpArry[1]);
                                                tmpArry[0] = tmpArry[0].replace("[","");
                                                tmpArry[0] = tmpArry[0].replace("]","");
                                                tmpArry[1] = tmpArry[1].replace(")","");
                                                for (int k = 0;k < tmpArry.length;k++) {
                                                    LinearLayout lyMzOrMn = new LinearLayout(mContext);
                                                    lyMzOrMn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
                                                    etFirst.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
                                                    etFirst.setId(keyStep);
                                                    if (k == 0) {
                                                        etFirst.setTag(tmpArry[1]);
                                                        answer[keyStep++] = Float.parseFloat(tmpArry[1]);
                                                    } else if (k == 1) {
                                                        etFirst.setTag(tmpArry[0]);
                                                        answer[keyStep++] = Float.parseFloat(tmpArry[0]);
                                                    }
                                                }
                                                TextView tvSpace = new TextView(mContext);
                                                tvSpace.setTextColor(Color.BLACK);
                                                tvSpace.setTextSize(fontsize);
                                                tvSpace.setGravity(Gravity.CENTER_VERTICAL);
                                                tvSpace.setLayoutParams(layoutParams);
                                                tvSpace.setText("               ");
                                                lyFract.addView(tvSpace);
                                                lyLine.addView(lyFract);
                                                Log.e( "=====11111111=============", tmpArry[0] + "----------" + tmpArry[1]);
                                            } else {
                                                if (str.contains("+") || str.contains("-") || str.contains("×") || str.contains("÷")) {
                                                    Log.e("FFFFFFFFFFFFFFFFFFFFF", "-000000000000");
                                                    if (n == strArry[j].length()-1) {
                                                        TextView tvStep=new TextView(mContext);
                                                        tvStep.setTextColor(Color.BLACK);
                                                        tvStep.setTextSize(fontsize);
                                                        tvStep.setGravity(Gravity.CENTER_VERTICAL);
                                                        tvStep.setLayoutParams(layoutParams);
                                                        tvStep.setText(Html.fromHtml(strArry[j].substring(last)));
                                                        Log.e("GGGGGGGGGGGGG", strArry[j].substring(last));
                                                        lyLine.addView(tvStep);
                                                    }
                                                    continue;
                                                }else {
                                                    Log.e("=====================HHH", str);
                                                    if (left > last+1) {
                                                        if (left < strArry[j].length()-1) {
                                                            strText = strArry[j].substring(last, left + 1);
                                                        }else {
                                                            strText = strArry[j].substring(last);
                                                        }
                                                        TextView tvStep=new TextView(mContext);
                                                        tvStep.setTextColor(Color.BLACK);
                                                        tvStep.setTextSize(fontsize);
                                                        tvStep.setGravity(Gravity.CENTER);
                                                        tvStep.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                                        tvStep.setText(Html.fromHtml(strText));
                                                        last=left;
                                                        lyLine.addView(tvStep);
                                                    } else {
                                                        TextView tvStep=new TextView(mContext);
                                                        tvStep.setTextColor(Color.BLACK);
                                                        tvStep.setTextSize(fontsize);
                                                        tvStep.setGravity(Gravity.CENTER);
                                                        tvStep.setLayoutParams(layoutParams);
                                                        tvStep.setText(Html.fromHtml("("));
                                                        last=left;
                                                        lyLine.addView(tvStep);
                                                    }
                                                    EditText et=new EditText(mContext);
                                                    et.setTextSize(fontsize);
                                                    et.setGravity(Gravity.CENTER);
                                                    et.setPadding(5, 0, 5, 0);
                                                    et.setBackgroundDrawable(null);
                                                    et.setFocusable(false);
                                                    et.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                                    str = str.replace("(","");
                                                    str = str.replace(")","");
                                                    et.setEms(str.length());
                                                    blankEdits.add(et);
                                                    et.setId(keyStep);
                                                    et.setTag(str);
                                                    answer[keyStep++]=Float.parseFloat(str);
                                                    et.addTextChangedListener(watcher);
                                                    lyLine.addView(et);
                                                    if (n == strArry[j].length()-1) {
                                                        TextView tvStep=new TextView(mContext);
                                                        tvStep.setTextColor(Color.BLACK);
                                                        tvStep.setTextSize(fontsize);
                                                        tvStep.setGravity(Gravity.CENTER);
                                                        tvStep.setLayoutParams(layoutParams);
                                                        tvStep.setText(Html.fromHtml(")"));
                                                        lyLine.addView(tvStep);
                                                    } else {
                                                        last = n;
                                                    }
                                                }
                                            }
                                        } else if (n == strArry[j].length()-1 && isFramBkt == false) {
                                            TextView tvStep=new TextView(mContext);
                                            tvStep.setTextColor(Color.BLACK);
                                            tvStep.setTextSize(fontsize);
                                            tvStep.setGravity(Gravity.CENTER_VERTICAL);
                                            tvStep.setLayoutParams(layoutParams);
                                            tvStep.setText(Html.fromHtml(strArry[j].substring(last)));
                                            lyLine.addView(tvStep);
                                        }
                                    } else if (n == strArry[j].length()-1 && isFramBkt == false) {
                                        TextView tvStep=new TextView(mContext);
                                        tvStep.setTextColor(Color.BLACK);
                                        tvStep.setTextSize(fontsize);
                                        tvStep.setGravity(Gravity.CENTER_VERTICAL);
                                        tvStep.setLayoutParams(layoutParams);
                                        tvStep.setText(Html.fromHtml(strArry[j].substring(last)));
                                        lyLine.addView(tvStep);
                                    }
                                }

                            }
                        }
                    } else {
                        return;
                    }
                    Log.e("==========44444===========", "000000000-----------over------------");
                    lyFirst.addView(lyLine);
                }
            }
            blankEdits.get(0).setBackground(res.getDrawable(R.drawable.shuxianxian));
            blankEdits.get(0).setFocusable(true);
            blankEdits.get(0).setFocusableInTouchMode(true);
        }
        addView(lyFirst);
    }

    String calEquation(String strCal) {
        String strResult = strCal;
        String strArry[] = strCal.split("=");
        if (strArry.length != 2)
            return null;

        String strLeft = strArry[0];
        String strRight = strArry[1];
        //如果整个左边被一对括号包住，去掉这对括号

        if ((strLeft != null && strLeft.indexOf("(") == 0) && (strLeft.indexOf(")") == strLeft.length() - 1)
            && strLeft.replace("(","").indexOf("(") == -1 && strLeft.replace(")","").indexOf(")") == -1) {
            strLeft = strLeft.replace("(", "");
            strLeft = strLeft.replace(")", "");
        }

        Boolean isCal = false;
        Boolean isBacket = false;
        Boolean isPreCal = false;
        String strUnknown = "<unknown>x</unknown>";
        // 如果左边有括号，把左边括号里不含unknown的值运算掉
        //参考seekNegative(String str)
        if (strLeft.contains("(")) {
            for (int j = 0; j < strLeft.length(); j++) {
                int n = strLeft.indexOf('(');
                int m = strLeft.indexOf(')');
                String subStr = strLeft;
                if (n >= 0 && m <= strLeft.length()){
                    subStr = strLeft.substring(n + 1, m);
                }
                String subResult = "";
                if (!subStr.contains("<unknown>")) {
                    subResult = calResultFraction(subStr);
                    if (subResult.length() > 1){
                        if (subResult.substring(1).contains("+") || subResult.substring(1).contains("-")) {
                            subResult = "(" + subResult + ")";// 结果含有+/-时加上括号
                        }
                    }
                    strLeft = strLeft.replace('(' + subStr + ')', subResult);
                    isCal = true;
                }
            }
            if (strLeft.charAt(0) == '-'){
                String strTmp = strLeft.substring(1);
                strArry = strTmp.split("\\+|\\-|\\×|\\÷");//不保留符号
                int index = 0;
                if (strArry.length > 1 && strArry[0].contains("<unknown>")){
                    if (strLeft.contains("+")){
                        index = strLeft.indexOf('+');
                        strLeft = strLeft.substring(index + 1) + strLeft.substring(0,index);

                    }
                    else {//-(2-<unknown>x</unknown>)-4=-8
                            strLeft = seekNegative(strLeft);
                            strRight = seekNegative(strRight);
                    }
                    isCal = true;
                }
            }
        } else {//strLeft不含有"("
            // 先把不含unknown的乘除项运算掉，如10-6+5-3=0
            String[] leftArray = strLeft.split("\\+|\\-");
            if (leftArray != null && leftArray.length > 1) {
                for (int i = 0; i < leftArray.length; i++) {
                    String item = leftArray[i];
                    String subResult = "";
                    if ((item.contains("×") || item.contains("÷")) && !item.contains("<unknown>")) {

                        subResult = calResultFraction(item);
                        strLeft = strLeft.replace(item,subResult);
                        leftArray[i] = subResult;
                        isCal = true;
                    }
                }
            }

            // 解决多unknown的情况，如<unknown>x</unknown>-1+<unknown>x</unknown>=0
            if (strLeft.contains("<unknown>")){
                List<Integer> listSubs = findSubNum(strLeft,"<unknown>");

                if (leftArray.length - listSubs.size() > 1){// 如：10-7+<unknown>x</unknown> + <unknown>y</unknown>=0
                    boolean isMerger = false;
                    boolean isFirst = false;
                    String strTotal = "(", strOne = "",strUnkn = "";
                    int idx = 0;
                    int count = 0;
                    char oper = ' ',firstOper = ' ';
                    char[] chOper = new char[8];
                    String strDigit[] = new String[8];
                    int unAddIdx = 0;
                    for (int i = 0; i < leftArray.length; i++) {
                        strOne = leftArray[i];
                        // 先merge要相加的项，再转 unknown 项
                        if (i > 0){//从第二项开始才有操作符
                            oper = strLeft.charAt(count);//得到操作符
                            count ++;
                            if (!isFirst && firstOper == '-'){
                                    if (oper == '-')
                                        oper = '+';
                                    else if (oper == '+')
                                        oper = '-';
                            }
                        }
                        if (!strOne.contains("<unknown>")){
                            if (i == 0)
                                isFirst = true;
                            if (!isMerger){
                                // 只有+或者空格,(即，只有第一项不需要额外符号)才可以合并，其他一律不合并
                                if (oper == '+'||oper == ' '){
                                    isMerger = true;
                                    strTotal += strOne;
                                }else{
                                    chOper[unAddIdx] = oper;
                                    strDigit[unAddIdx] = strOne;
                                    unAddIdx ++;
                                }
                            }else{
                                if (isMerger){
                                    strTotal += oper;
                                    strTotal += strOne;
                                }
                            }
                        } else{//是unknown项
                            if (i == 0) {
                                isFirst = false;
                                firstOper = strLeft.charAt(strOne.length());
                            } else {//如果第一项不是unknown，第二项起，都要添加操作符到strUnkn中，否则会粘在一起
                                strUnkn += oper;
                            }
                            strUnkn += strOne;//原始未变化的项
                        }
                        count += strOne.length();
                    }// end for
                    if (!isMerger) {//都不是可以合并的数字项
                        if(firstOper == '-')
                          firstOper = '+';
                        else if(firstOper == '+')
                          firstOper = '-';                      

                        for (int m = 0; m < unAddIdx; m++) {
                            strTotal += strDigit[m];
                        } 
                    } else {
                        if (unAddIdx > 0) {
                            for (int m = 0; m < unAddIdx; m++) {
                                strTotal += chOper[m];
                                strTotal += strDigit[m];
                            }
                        }
                    }
                    strTotal += ")";
                    if (isFirst) {
                        strLeft = (strTotal + strUnkn);
                    } else {
                        strLeft =  strUnkn + firstOper + strTotal;//把其他数据放到unknown后面
                    }
                    log("111--00--22==strLeft=" + strLeft + ",strRight=" + strRight + ",isCal=" + isCal);

                    isCal = true;
                } // end if (leftArray.length - listSubs.size() > 1)
                else if (listSubs.size() > 1 && leftArray != null && leftArray.length > 1){//多个unknown项，合并unknown的系数
                    String strTmp = "";
                    String strTotal = "",strUnknDigit = "(",strOterDigit = "";
                    String strOne = "", strTwo = "";
                    int idx = 0;
                    int count = 0;
                    char oper = ' ',firstOper = ' ';
                    boolean isMergerUnkn = false;
                    boolean isFirstUnkn = false;
                    idx = strLeft.indexOf("<unknown>");
                    strUnknown = strLeft.substring(idx,idx + 20);
                    char[] chOper = new char[8];
                    String strDigit[] = new String[8];
                    int unAddIdx = 0;
                    for (int i = 0; i < leftArray.length; i++) {
                        String item = leftArray[i];
                        String subResult = "";
                        strTwo = item.replace(strUnknown,"");//<unknown>x</unknown>
                        if (strTwo.equals(""))//unknown前面没有数字
                            strOne = "1";
                        else{
                            strOne = strTwo.replace("×","");//<unknown>x</unknown>*3
                            strOne = strOne.replace("*","");
                        }
                        if (i > 0){//从第二项开始都有操作符
                            oper = strLeft.charAt(count);//得到操作符
                            count ++;
                            if (!isFirstUnkn && firstOper == '-'){
                                if (oper == '-')//2-2<unknown>x</unknown>-2=0
                                    oper = '+';
                                else if (oper == '+')
                                    oper = '-';
                            }
                        }   
                        if (item.contains("<unknown>")){
                            if (i == 0)
                                isFirstUnkn = true;
                            if (!isMergerUnkn){
                                if (oper == '+'||oper == ' '){//第一项无操作符，也加上去
                                    isMergerUnkn = true;
                                    strUnknDigit += strOne;
                                }else{
                                    chOper[unAddIdx] = oper;
                                    strDigit[unAddIdx] = strOne;
                                    unAddIdx ++;
                                }
                            }else{
                                if (isMergerUnkn){
                                    strUnknDigit += oper;
                                    strUnknDigit += strOne;
                                }
                            }
                        } else{//不是unknown项
                            if (i == 0){
                                isFirstUnkn = false;
                                firstOper = strLeft.charAt(item.length());
                            }else//如果第一项不是unknown，第二项起，都要添加操作符，否则会粘在一起
                                strOterDigit += oper;
                            strOterDigit += strOne;
                        }
                        count += item.length();
                    }// for (int i = 0; i < leftArray.length; i++)
                    if (!isMergerUnkn){//(<unknown>1*<unknown>x</unknown>+12-3-2)-6=0
                        if(firstOper == '-')
                          firstOper = '+';
                        else if(firstOper == '+')
                          firstOper = '-';
                        
                        for (int m = 0; m < unAddIdx; m++) {
                            strUnknDigit += strDigit[m];
                        } 
                    } else {
                        if (unAddIdx > 0) {
                            for (int m = 0; m < unAddIdx; m++) {
                                strUnknDigit += chOper[m];
                                strUnknDigit += strDigit[m];
                            }
                        }
                    }
                    strUnknDigit += ")" + strUnknown;
                    if (isFirstUnkn) {
                        strLeft = strUnknDigit + strOterDigit;
                    } else {
                        strLeft = strOterDigit + firstOper + strUnknDigit;//把其他数据放到unknown后面
                    }
                    isCal = true;
                }
            }// end if (strLeft.contains("<unknown>"))
        }

        // 如果右边有括号，把括号里不含unknown的值运算掉
        if (strRight.contains("(")) {
            for (int j = 0; j < strRight.length(); j++) {
                int n = strRight.indexOf('(');
                int m = strRight.indexOf(')');
                String subStr = strRight;
                if (n >= 0 && m <= strRight.length()){
                    subStr = strRight.substring(n + 1, m);
                }
                String subResult = "";
                if (!subStr.contains("<unknown>")) {
                    if (subStr.length() > 0 && subStr.charAt(0) == '-') {
                        String str = subStr.substring(1);
                        if(!str.contains("+") && !str.contains("-")&& !str.contains("×")&& !str.contains("÷")) {
                            //括号里只是一个负数，不再运算
                            break;
                        }
                    }
                    subResult = calResultFraction(subStr);
                    strRight = strRight.replace(subStr, subResult);
                    isCal = true;
                }
            }
        }else{//右边没有括号
            //strRight = -6+9-6    -x+5=3
            String[] rightArray = strRight.split("\\+|\\-");
            int rawLen = strRight.startsWith("-") ? rightArray.length - 1 : rightArray.length;
            
            //strRight只有2项时可以直接运算出来，多项时只运算其中的乘除项
            //否则4-x=10-6-5，其实得到-x=10-6-5-4，结果是错的，4-x=10-(6-5)，才是4-x=10-6+5，即-x=10-6+5-4
            if (rightArray != null && rawLen > 1) {
                if(rawLen == 2) {
                    if (!strRight.contains("<unknown>")) {
                            strRight = calResultFraction(strRight);
                            isCal = true;
                    }
                } else {
                    for (int i = 0; i < rightArray.length; i++) {
                        String item = rightArray[i];
                        String subResult = "";
                        if ((item.contains("×") || item.contains("÷")&& !item.contains("<unknown>"))) {
                            subResult = calResultFraction(item);
                            strRight = strRight.replace(item,subResult);
                            isCal = true;
                        }
                    }
                }
            }
        }

        // 把左边不含unknown的加减项移到右边
        int nLeft = 0;
        String preMark = "";
        String preStr = "";
        String moveStr = "";
        String preStrMark = "";
        boolean isPreUnknown = false;
        String[] strReplace = new String[8];
        int nPlayCount = 0;
        String strMoveLeft = "";
        boolean minusAtFirst = false;//左侧第一项是否为负数
        if ((strLeft.contains("+") || strLeft.contains("-")) && !isCal) {
            for (int k = 0; k < strLeft.length(); k++) {
                if (nLeft >= 1) {
                    preStrMark = strLeft.substring(nLeft - 1, nLeft);
                    if (preStrMark.equals("×") || preStrMark.equals("÷")) {
                        nLeft = k + 1;
                        continue;
                    }
                }
                if (strLeft.charAt(k) == '(')
                    isBacket = true;
                else if (strLeft.charAt(k) == ')')
                    isBacket = false;
                else if (strLeft.charAt(k) != '+' && strLeft.charAt(k) != '-'
                        && strLeft.charAt(k) != '×'
                        && strLeft.charAt(k) != '÷') {
                    // 最右侧的是加上或减去之前的操作项
                    if (k == strLeft.length() - 1) {
                        preStr = strLeft.substring(nLeft);
                        if (!preStr.contains("<unknown>")) {
                            String oldStr = preStr;
                            if (preMark == "+") {
                                if (preStr.contains("<mz>")){//+3(2-<unknown>x</unknown>)
                                    preStr = preStr.replace("<ms>","<ms>(");
                                    preStr = preStr.replace("</ms>",")</ms>");
                                    // + (-<mz>3</mz><mn>2</mn>)，被移动后变为-(-<mz>3</mz><mn>2</mn>)，即需要添加负号时，在内的每一项都要变号
                                    preStr = preStr.replace("<mz>","<mz>(");
                                    preStr = preStr.replace("</mz>",")</mz>");
                                    preStr = preStr.replace("<mn>","<mn>(");
                                    preStr = preStr.replace("</mn>",")</mn>");
                                }else{
                                    preStr = "(" + preStr + ")";
                                }
                                moveStr += "-" + preStr;
                                strReplace[nPlayCount ++] = "+" +  oldStr;
                                isCal = true;
                            } else if (preMark == "-") {
                                moveStr += "+(" + preStr + ")";
                                strReplace[nPlayCount ++] = "-" +  oldStr;
                                isCal = true;
                            }
                        }
                    }
                } else {
                    // 符号 +/-/×/÷
                    preStr = strLeft.substring(nLeft, k);
                    if (!preStr.contains("<unknown>") && !isBacket && !preStr.equals("") &&!preStrMark.equals("×")&& !preStrMark.equals("÷")
                            && !preStrMark.equals("(")) {
                        if (preMark != null && preMark.length() != 0){//有前项符号
                            if ((strLeft.charAt(k) == '+' || strLeft.charAt(k) == '-')
                                    && (!preStrMark.equals("×"))&& (!preStrMark.equals("÷"))&& (!preStrMark.equals("(")
                                    )) {
                                if (preMark == "+") {
                                    moveStr += "-(" + preStr + ")";
                                    strReplace[nPlayCount ++] = "+" +  preStr;
                                    isCal = true;
                                } else if (preMark == "-") {
                                    moveStr += "+(" + preStr + ")";
                                    strReplace[nPlayCount ++] = "-" +  preStr;
                                    isCal = true;
                                }
                            }
                        }else{
                            if (strLeft.charAt(k) == '+') {
                                moveStr += "-(" + preStr + ")";
                                strReplace[nPlayCount ++] = preStr + "+";
                                isCal = true;

                                nLeft = k + 1;
                                continue;
                            }else if (strLeft.charAt(k) == '-') {
                                if (k == 0)//1-<unknown>x</unknown>-(-5+3+<unknown>x</unknown>)=0
                                    minusAtFirst = true;
                                moveStr += "(" + preStr + ")-";
                                strReplace[nPlayCount ++] = preStr + "-";//带上符号，防止重复替换
                                isCal = true;

                                nLeft = k + 1;
                                continue;
                            }
                        }
                    }
                    if (strLeft.charAt(k) == '+') {
                        preMark = "+";
                    } else if (strLeft.charAt(k) == '-') {
                        preMark = "-";
                    }
                    nLeft = k + 1;
                }
            }

            for (int h = 0; h < nPlayCount; h++) {
                strLeft =  strLeft.replace(strReplace[h],"");
            }
            // 左侧移出来的部分，移到右侧到合适位置
            if (moveStr != null && !moveStr.equals("")) {
                if (strRight.equals("0")) {
                    if ((moveStr.startsWith("+")) || (moveStr.startsWith("-")) 
                            || (moveStr.startsWith("×")) || (moveStr.startsWith("÷")))
                        strRight = moveStr.substring(1);
                    else
                        strRight = moveStr;
                } else {
                    // 1:1-(8-7-<unknown>y</unknown>+<unknown>x</unknown>)=0
                    //1-(-1*<unknown>x</unknown>-2*<unknown>y</unknown>+4)=0
                    if (moveStr.endsWith("-")) {//右移后，需要变号
                        if(minusAtFirst){//-4+(-3+2-<unknown>y</unknown>)
                            minusAtFirst = false;
                            strRight = seekNegative(strRight);
                        } else{
                            if (!strRight.contains("+") && !strRight.contains("-")) {
                                strRight =  moveStr + strRight;//+6-6+<mz>9</mz><mn>64</mn>
                            } else {//+12-6 moveStr + (+12-6)
                                strRight = moveStr + "(" + strRight + ")";
                            }
                        }
                    } else {
                        strRight = strRight + moveStr;//12-8-(+12-6)
                    }
                }
            }

        }
        // 左边是乘除的，把不含unknown的乘数、除数移到右边
        if ((strLeft.contains("×") || strLeft.contains("÷")) && !isCal) {
            nLeft = 0;
            for (int k = 0; k < strLeft.length(); k++) {
                if (strLeft.charAt(k) == '×' || strLeft.charAt(k) == '÷') {//<unknown>项先不作运算
                    preStr = strLeft.substring(nLeft, k);
                    //2+3*6
                    if(preStr.contains("<unknown>")){
                        isPreUnknown = true;
                    } else{
                        //-6+(-3)÷2
                        if (strLeft.charAt(k) == '×') {
                            moveStr += "÷(" + preStr + ")";
                            strReplace[nPlayCount ++] = preStr + "×";
                            isCal = true;
                        } else if (strLeft.charAt(k) == '÷') {
                            if(preMark != null && preMark.length() != 0){// ÷的前面已有×或÷
                                moveStr += "×(" + preStr + ")";
                                strReplace[nPlayCount ++] = "÷" + preStr;
                            } else{
                                moveStr += "(" + preStr + ")÷";
                                strReplace[nPlayCount ++] = preStr + "÷";
                            }
                            isCal = true;
                        }
                    }

                    if (strLeft.charAt(k) == '×') {//下一次循环要用
                        preMark = "×";
                    } else if (strLeft.charAt(k) == '÷') {
                        preMark = "÷";
                    }

                    nLeft = k + 1;

                }else if (k == strLeft.length() - 1) {
                    //最后一项前可能是*或÷
                    preStr = strLeft.substring(nLeft);
                    if (preMark == "×" && !strLeft.contains("(")){
                        if (!preStr.contains("<unknown>"))
                            moveStr += "÷(" + preStr + ")";
                        strReplace[nPlayCount ++] = "×" + preStr;
                        isCal = true;
                    } else if(preMark == "÷" && !strLeft.contains("(")){
                        if (!preStr.contains("<unknown>"))
                            moveStr += "×(" + preStr + ")";
                        strReplace[nPlayCount ++] = "÷" + preStr;
                        isCal = true;
                    }
                }

            }

            for (int h = 0; h < nPlayCount; h++) {
                strLeft =  strLeft.replace(strReplace[h],"");
            }

            if (moveStr.endsWith("÷")) {
                if (strRight.contains("+") || strRight.contains("-") || strRight.contains("×") 
                        || strLeft.contains("÷")) { 
                    if (moveStr != null)
                        strRight =  moveStr + "(" + strRight + ")";
                } else {
                    if (moveStr != null)
                        strRight =  moveStr + strRight;
                }
            } else {
                if (moveStr != null ){
                    if((moveStr.startsWith("×") || (moveStr.startsWith("÷") && !strRight.startsWith("(")))
                            && !strRight.endsWith(")")){

                        int idx1 = strRight.lastIndexOf("+");
                        int idx2 = strRight.lastIndexOf("-");
                        //此处对需要加括号的地方，把括号加的更精确,如-6+5-4
                        if( idx1 >= 0 || (idx2 >= 0 && idx2 < strRight.length() - 1)){//-5表示负数，不能添加括号
                            strRight = "(" + strRight + ")" + moveStr;
                        }else {
                            strRight = strRight + moveStr;
                        }
                    }
                    else
                        strRight =  strRight + moveStr;
                }
                else
                    strRight =  strRight + moveStr;
            }
        }

        // 左侧还没运算过时，把数字项与unknown项合并
        if (!isCal) {
            int tmpIdx = 0;
            if (!strLeft.contains("(") && (strLeft.contains("+") || strLeft.contains("-"))) {
                String []strTmpArry = strLeft.split("\\+|\\-");//不保留符号
                String strTmp = "";
                int len = 0;
                int total = 0;
                String item1 = "1",item2 = "1";
                if (strTmpArry != null && strTmpArry.length > 1){
                    strTmp = strLeft.replace("<unknown>(.*?)</unknown>","");
                    //"1-<unknown>x</unknown>+<unknown>z</unknown>-3+8+1+3-2+<unknown>y</unknown>+6-8-9"
                    preMark = "";//记录每一项前面的符号
                    strTmp = "";
                    for (int i = 0; i < strTmpArry.length; i++){
                        len = strTmpArry[i].length();
                        tmpIdx = strTmpArry[i].indexOf("<unknown>");
                        if (tmpIdx >=0){
                            strUnknown = strTmpArry[i].substring(tmpIdx,tmpIdx + 20);
                        }
                        item1 = strTmpArry[i].replace(strUnknown,"");
                        if (item1.equals(""))
                            item1 = "1";
                        strTmp += preMark + item1;
                        
                        if( i < strTmpArry.length - 1)
                            preMark = strLeft.substring(len + total, len + total + 1);
                        
                       total += len; 
                    }
                }
                strLeft = "(" + strTmp + ")<unknown>x</unknown>";
            } else{
                if(strLeft.contains("(") && strLeft.contains("<unknown>") ){//9-(3+<unknown>x</unknown>-1)+3+4-<unknown>y</unknown>-7+5+3-1-2=0
                    //    1:-<unknown>x</unknown>+(3-2+<unknown>y</unknown>-3)-1=0
                    // (2+<unknown>2*x</unknown>+2*x)-(6-3)-<unknown>y</unknown>+4=0

                    List<Integer> listSubs = findSubNum(strLeft,"<unknown>");
                    List<UnknowData> unknowDatas = new ArrayList<UnknowData>();
                    UnknowData dataTmp = null;
                    int size = listSubs.size();
                    int numL = 0;
                    int numR = 0;
                    int idxL = 0;
                    int index = 0;
                    int preIndex = 0;
                    int subId = 0;
                    int start = 0;
                    int bracketsNum = 0;
                    int bracketsMax = 0;
                    boolean lastL = false;
                    boolean canAdd = false;
                    String preHelp = "";
                    String leftTmp = "";
                    if (size >= 2){
                        index = listSubs.get(subId);
                        int k = 0;
                        for (int i = 0; i < size; i++){
                            dataTmp = new UnknowData();
                            index = listSubs.get(subId);
                            idxL = strLeft.lastIndexOf('(', index);//(3+4)-(6-3)-<unknown>x</unknown>-10
                            //找到的idxL不能小于上一次的，可能idxL属于上一步，如(2+<unknown>2*x</unknown>+2*x)-(6-3)-<unknown>y</unknown>+4
                            if (idxL >= 0 && idxL >= preIndex){
                                for (k = start; k < strLeft.length(); k++){
                                    if (strLeft.charAt(k) == '('){
                                        if (canAdd && !lastL){//当左右有序时，才可以保存上一次数据
                                            dataTmp.id = i;
                                            dataTmp.bracketsNum = bracketsNum;
                                            bracketsMax = (bracketsNum > bracketsMax) ? bracketsNum : bracketsMax;
                                            unknowDatas.add(i,dataTmp);
                                            numL = 0;
                                            bracketsNum = 0;
                                            canAdd = false;
                                            start = k;//new begin
                                            subId ++;
                                            break;
                                        }
                                        if (k < index){//unknown前面的左括号
                                            dataTmp.lBrackets[numL ++] = k;
                                        }
                                        lastL = true;//记录上一次是不是左括号
                                    } else if (strLeft.charAt(k) == ')'){
                                        if(k > index){//unknown后面的右括号
                                            if (lastL){
                                                bracketsNum = numL;
                                                canAdd = true;
                                            }
                                            dataTmp.rBrackets[-- numL] = k;
                                            lastL = false;
                                        }else{//4+2*(3-<unknown>z</unknown>-<unknown>y</unknown>)-<unknown>x</unknown>+3=0
                                            Log.w("CroMath_HybridOper",
                                                    "calEquation here still have brackets with disit");
                                        }
                                    }
                                }
                                if (canAdd && k == strLeft.length() && bracketsNum > 0){
                                    dataTmp.id = i;
                                    dataTmp.bracketsNum = bracketsNum;
                                    bracketsMax = (bracketsNum > bracketsMax) ? bracketsNum : bracketsMax;
                                    unknowDatas.add(i,dataTmp);
                                    numL = 0;
                                    bracketsNum = 0;
                                    canAdd = false;
                                }
                                preIndex = index;
                            }else{//相邻的unknown之间没有括号
                                dataTmp.id = i;
                                dataTmp.bracketsNum = 0;
                                unknowDatas.add(i , dataTmp);
                                start = index + 1;
                                subId ++;
                            }
                        }//end for 的处理
                        if (bracketsMax > 1){
                            for (int i = 0; i < size; i++){//多层括号
                                dataTmp = unknowDatas.get(i);
                                if (dataTmp.bracketsNum == bracketsMax){
                                    preStr = strLeft.substring(dataTmp.lBrackets[bracketsMax - 2] + 1,
                                            dataTmp.rBrackets[bracketsMax - 2] - 1);
                                }
                            }
                        }else if (bracketsMax == 1){//都是单层数据
                            preStr = "";                            
                            char operators = ' ';
                            char operators2 = ' ';
                            String strReps[] = new String[size];				
                            int comTotal = 0;
                            for (int i = 0; i < size; i++){
                                dataTmp = unknowDatas.get(i);
                                if(i == 0)
                                    start = 0;
                                else
                                    start = comTotal;
                                if(dataTmp.bracketsNum == 0)
                                    comTotal = listSubs.get(i) + 20;
                                else
                                    comTotal = dataTmp.rBrackets[0] + 1;//1+1*(3+<unknown>x</unknown>)-<unknown>y</unknown>-2

                                if(dataTmp.bracketsNum == 0){
                                     strReps[i] = "";
                                     preStr += strLeft.substring(start,comTotal);  
                                }else if(dataTmp.bracketsNum == 1){
                                    strReps[i] = strLeft.substring(dataTmp.lBrackets[0],dataTmp.rBrackets[0] + 1);
                                    preStr += strLeft.substring(start,dataTmp.lBrackets[0]) + "V";  
                                    if(i == size - 1 && dataTmp.lBrackets[0] < strLeft.length() - 1)//4+9.8*0.9*(3+<unknown>x</unknown>)-<unknown>x</unknown>=0
                                        preStr += strLeft.substring(dataTmp.rBrackets[0] + 1);  
                                }
                            }
                            // 括号部分用V代替，如9-(1-(<unknown>x</unknown>-5))=13=>9-V=13
                            
                            String[] strTmpArry = preStr.split("\\+|\\-");//不保留符号
                            
                            start = 0;//记录每一项前面的运算符号
                            for (int i = 0; i < size; i++){
                                dataTmp = unknowDatas.get(i);
                                if (i == 0){
                                    dataTmp.operators = '+';
                                }else{
                                    dataTmp.operators = strLeft.charAt(start);
                                    start ++;
                                }
                                dataTmp.str = strTmpArry[i].replace("V",strReps[i]);
                                unknowDatas.add(i,dataTmp);
                                start += dataTmp.str.length();
                            }
                            
                            //(表达式)的乘法和除法，注意加减法情况
                            preStr = "";
                            String[] strTmpArry1 = null;
                            String[] strTmpArry2 = null;
                            String strOne = "";
                            String strTwo = "";
                            String strTotal = "",noBrackets = "";
                            for (int i = 0; i < size; i++){
                                dataTmp = unknowDatas.get(i);
                                strTotal = "";
                                //strReps中，只取(3+2+<unknown>x</unknown>)里的内容
                                if (strReps[i].length() > 1)
                                    noBrackets = strReps[i].substring(1, strReps[i].length() - 1);

                                if (i > 0)
                                    leftTmp = leftTmp + dataTmp.operators;

                                if(strTmpArry[i].contains("V")){//（表达式）的乘法或除法
                                    strOne = strTmpArry[i].replace("V", "");//得到2*，3/
                                    if (!strOne.contains("×") && !strOne.contains("÷")){//没有符号时，默认为乘
                                        operators = '×';
                                    } else {
                                        if (strOne.contains("×"))
                                            operators = '×';
                                        else if (strOne.contains("÷"))
                                            operators = '÷';
                                    }
                                    strOne = strOne.replace("×","");
                                    strOne = strOne.replace("÷","");

                                    strReps[i] = strReps[i].replace("(", "");
                                    strReps[i] = strReps[i].replace(")", "");
                                    strTmpArry1 = strReps[i].split("\\+|\\-");//不保留符号	

                                    for(int loop = 0; loop < strTmpArry1.length; loop++)
                                    {
                                    }
                                    start = 0;//strReps[i]里面的位置
                                    if (dataTmp.operators == '+') {
                                        if (strOne.equals("")){//x
                                            strTotal = noBrackets;										
                                        } else {
                                            if (strTmpArry1.length == 1) {
                                                tmpIdx = strTmpArry1[0].indexOf("<unknown>");
                                                if(tmpIdx >= 0)
                                                    strUnknown = strTmpArry1[0].substring(tmpIdx,tmpIdx + 20);

                                                strTwo = strTmpArry1[0].replace(strUnknown, "");
                                                if (operators == '×'){
                                                    if (!strTwo.equals(""))
                                                        strTotal = "(" + strOne + operators + strTwo + ")" + strUnknown;
                                                    else
                                                        strTotal = strOne + strUnknown;
                                                }else if (operators == '÷')
                                                    strTotal = "<mz>" + noBrackets + "</mz><mn>" + strOne + "</mn>";
                                            } else if (strTmpArry1.length > 1){
                                                if (operators == '×') {//乘法满足分配律，不影响原来的符号
                                                    for (int j = 0; j < strTmpArry1.length; j++){
                                                        tmpIdx = strTmpArry1[j].indexOf("<unknown>");
                                                        if(tmpIdx >= 0)
                                                            strUnknown = strTmpArry1[j].substring(tmpIdx,tmpIdx + 20);
                                                        strTwo = strTmpArry1[j].replace(strUnknown, "");//<unknown>x</unknown>*3
                                                        if (j >= 1){
                                                            operators2= strReps[i].charAt(start);//得到操作符
                                                            strTotal += operators2;
                                                            start ++;
                                                        }
                                                        start += strTmpArry1[j].length();
                                                        if (!strTwo.equals("")) {
                                                            strTotal += "(" + strOne + operators + strTwo + ")";
                                                            if(strTmpArry1[j].contains("<unknown>"))//只要不含有unknown,就不需要在其后加上strUnknown
                                                                strTotal += strUnknown;
                                                        } else {
                                                            strTotal += strOne + strUnknown;
                                                        }
                                                    }												
                                                } else if (operators == '÷')//如3/(1-2+<unknown>x</unknown>)
                                                    strTotal = "<mz>" + noBrackets + "</mz><mn>" + strOne + "</mn>";
                                            }
                                        }
                                        leftTmp += strTotal;
                                    } else if (dataTmp.operators == '-'){//前面是减号，需要把括号内的符号都改掉
                                        if (strOne.equals("")){
                                            char c = ' ';
                                            for (int m=0; m < strReps[i].length(); m++){
                                                c = strReps[i].charAt(m);
                                                if(c == '+')
                                                    strTotal += '-';
                                                else if(c == '-')
                                                    strTotal += '+';
                                                else
                                                    strTotal += c;
                                            }
                                        } else if (strTmpArry1.length > 0){
                                            if (operators == '×'){
                                                for (int j = 0; j < strTmpArry1.length; j++){
                                                    tmpIdx = strTmpArry1[j].indexOf("<unknown>");
                                                    if(tmpIdx >= 0)
                                                        strUnknown = strTmpArry1[j].substring(tmpIdx,tmpIdx + 20);
                                                    strTwo = strTmpArry1[j].replace(strUnknown, "");//<unknown>x</unknown>*3
                                                    if (j >= 1){
                                                        operators2= strReps[i].charAt(start);//得到操作符
                                                        if(operators2 == '+')
                                                            operators2 = '-';
                                                        else if(operators2 == '-')
                                                            operators2 = '+';
                                                        strTotal += operators2;
                                                        start ++;
                                                    }
                                                    start += strTmpArry1[j].length();
                                                    if (!strTwo.equals("")){
                                                        strTotal += "(" + strOne + operators + strTwo + ")";
                                                        if(strTmpArry1[j].contains("<unknown>"))//只要不含有unknown,就不需要在其后加上strUnknown
                                                            strTotal += strUnknown;
                                                    } else{
                                                        strTotal += strOne + strUnknown;
                                                    }
                                                }
                                            }
                                            else if (operators == '÷')
                                                strTotal = "<mz>" + noBrackets + "</mz><mn>" + strOne + "</mn>";
                                        }
                                        leftTmp += strTotal;
                                    }

                                }else{//不带有V的strTmpArry[i]
                                    leftTmp += strTmpArry[i];
                                }
                            }
                            isCal = true;
                            strLeft = leftTmp;
                        }//end else if (bracketsMax == 1)
                    }
                }// (strLeft.contains("(") 且内部含有<unknown>
                if(!strRight.contains("+") && 
                        (strRight.length() <= 1 || !strRight.substring(1).contains("-")) &&
                        !strRight.contains("×") && !strRight.contains("÷") ) {
                    // 右边只有一项时，把unknown前面的系数除到右边
                    if (!isCal){
                        String[] strArr = strLeft.split("<unknown>");
                        if (strArr != null && strArr.length > 1 && strArr[0] != null){
                            strArr[0] = strArr[0].replace("(", "");
                            strLeft = strLeft.replaceFirst(strArr[0], "");
                            strRight = strRight + "÷(" + strArr[0] +")";
                        }
                    }
                } else {
                    strRight = calResultFraction(strRight);
                }
            }
        }
        strResult = strLeft + "=" + strRight;
        return strResult;
    }
    
    public List<Integer> findSubNum(String s, String subs) {
        List<Integer> lists = new  ArrayList<Integer>();
        int len = 0;
        while (s != null && s.length() >= subs.length()) {
            int n = s.indexOf(subs);
            if (n < 0) break;
            lists.add(n + len);
            s = s.substring(n + 1);
            len += n + 1;
        }
        return lists;
    }
    
    
    public boolean isInBrackets(String src, int index){
        boolean in = false;
        int leftFromBefore = src.lastIndexOf("(",index);        
        int rightFromBefore = src.lastIndexOf(")",index);
        int rightFromBehind = src.indexOf(")",index);
        
        //3-(3+<unknown>x</unknown>)+(5+<unknown>y</unknown>)=<unknown>x</unknown>+<unknown>y</unknown>
        //3-<unknown>x</unknown>*(2+<unknown>x</unknown>+<unknown>y</unknown>)=0
        //2+2x-(2+(-1))-4=0找到左前括号是在unknown的前面

        if ((rightFromBefore < 0) || (rightFromBefore >= 0 && (rightFromBefore < leftFromBefore))){//左前括号在右前括号之后，就符合条件
            //左前括号存在，且其后有右后括号
            if (leftFromBefore >= 0 && leftFromBefore < index && rightFromBehind > 0 && rightFromBehind > index){
                in = true;
            }
        }
        
        return in;
    }
    
    private void log(String str) {
        if(DEBUG_RESULT)
          Log.e("CroMath_HybridOper", str);
        return;
    }
    
    private class UnknowData{
        int id;
        char operators;
        String str;
        int bracketsNum;
        int lBrackets[] = new int[8];
        int rBrackets[] = new int[8];
        public UnknowData(){

        }
    }

}
