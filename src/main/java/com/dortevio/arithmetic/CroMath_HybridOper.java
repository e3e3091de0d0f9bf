package com.dortevio.arithmetic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import java.util.ArrayList;

public class CroMath_HybridOper extends TableLayout  {
	
	private static final String TAG = "CroMath_HybridOper";
	private Context mContext;
	private String operandA;
	private float[] answer = new float[20];
	private int[] operResult;
	private int operStepCount = 0;
	private int showMode;
	private Resources res;
	private boolean DEBUG_RESULT = false;
	private LinearLayout lyFirst;
	private int curIndex;
	private String[] strStep;
	private static final int LEN_UNKNOWN = 20;
	private int fontsize = 30;
	private int fontColor = Color.BLACK;
	private ArrayList<EditText> blankEdits = new ArrayList<EditText>();
    private ArrayList<LinearLayout> lineLys = new ArrayList<LinearLayout>();
    private int lineIndex;
    private boolean isEquation = false;
    private ImageView lineView;
	
	public CroMath_HybridOper(Context context) {
		super(context);
		mContext = context;
		try {
			// If the package is missing, res stays null.
			res = context.createPackageContext("com.dortevio.res", 
					Context.CONTEXT_IGNORE_SECURITY).getResources();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LayoutParams params = new LayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		setLayoutParams(params);
	}
	
	public void setFontSize(int fontsize) {
		this.fontsize = fontsize;
	}
	
	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}
	
	public void setData(String operandA, int showMode) {
		this.operandA = operandA;
		this.showMode = showMode;
		initView();
	}
	
	private void initView() {
		if (operandA.startsWith("<cromath-show>") || operandA.startsWith("<cromath-exer>")) {
			// The tags are removed before "/" becomes "÷"; the other way round, closing tags would
			// turn into "<÷cromath-…>" and never match.
			operandA = operandA.replace("<cromath-show>", "");
			operandA = operandA.replace("<cromath-exer>", "");
			operandA = operandA.replace("</cromath-show>", "");
			operandA = operandA.replace("</cromath-exer>", "");
			operandA = operandA.replace("*", "×");
			operandA = operandA.replace("/", "÷");
			// Turns "÷m" back into "/m", so a "/m" sequence keeps its slash after the division
			// swap.
			operandA = operandA.replace("÷m", "/m");
			proFractionMix();
		} else if (operandA.startsWith("<equation-show>") || operandA.startsWith("<equation-exer>")) {
			operandA = operandA.replace("<equation-show>", "");
			operandA = operandA.replace("</equation-show>", "");
			operandA = operandA.replace("<equation-exer>", "");
			operandA = operandA.replace("</equation-exer>", "");
			operandA = operandA.replace("*", "×");
			operandA = operandA.replace("/", "÷");
			operandA = operandA.replace("÷u", "/u");
			operandA = operandA.replace("÷m", "/m");
			// Drops the sign before an unknown coefficient, e.g. "3*<unknown>" becomes
			// "3×<unknown>" and then "3<unknown>".
			operandA = operandA.replace("×<unknown>", "<unknown>");
			isEquation = true;
			int nStepCount = 0;
			// Holds at most 16 steps; the loop stops at index 14, so writing strStep[nStepCount +
			// 1] stays within the array.
			operStepCount = 16;
			strStep = new String[operStepCount];
			strStep[0] = operandA;
			Boolean bBracket = false; //是否存在括号
			Boolean bEqual = false; //是否同时存在乘号或除号以及等号
			for (nStepCount = 0; nStepCount < operStepCount - 1; nStepCount++) {
				String strTemp = filtBracket(strStep[nStepCount]);
				String[] strArry= strTemp.split("=");//用“=”分割字符串
				// Zero or several "=" signs end the method before showEquation is reached.
				if (strArry.length != 2) {
					return;//如果不是分为2组，错误，不计算结果			
				}
				// The result is final only when the right side has no bracket, "+", "×", "÷" or
				// "-" after its first character; an empty right side is not final.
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
						// Breaking keeps nStepCount at the last step written; with no break it
						// ends at 15.
						break;
					}
				} else {
					strStep[nStepCount + 1] = calEquation(strTemp); //计算下一步
				}
			}
			showEquation(nStepCount);
		}
	}

}
