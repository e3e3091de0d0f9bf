package com.dortevio.arithmetic;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CroMath_HybridOper extends TableLayout{
	private Context mContext;  //Activity的内容类
	private int fontsize = 30;      //字体大小
	private String operandA;// 第一个操作数
	private int showMode;// parent 父类的类型（横式还是竖式）
	private int operStepCount;// 计算过程中，操作步骤的总数
	private LinearLayout lyFirst; //用于添加布局的第一个大的LinearLayout
	private String[] strStep; // 存放每个计算步骤的数组
	private ArrayList<EditText> blankEdits = new ArrayList<EditText>();
	private int filledCount; // 已经填了的空格数量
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
			// Numerator of the improper fraction is whole × denominator + numerator: 2 1/3 gives
			// 2×3+1 = 7, so the result is "<mz>(7)</mz><mn>(3)</mn>". Input without "<ms>" is
			// returned as is.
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
		// Euclid's algorithm with the larger value first: (12,18) gives 18%12=6, then 12%6=0, so
		// 6. Both values must be nonzero, or the modulo throws ArithmeticException.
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
		// The product is taken before dividing, so large inputs can overflow int: (4,6) gives 24/2
		// = 12.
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
			// Both numerators are scaled to the least common denominator: 1/4 and 1/6 give
			// "<mz>(3)+(2)</mz><mn>(12)</mn>". If neither side is a fraction, the operands are
			// only joined with the sign.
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
			// Input without a "." yields an empty string, a zero whole part adds no "<ms>", and a
			// zero decimal part adds no fraction.
			if(tmp != null && tmp.length >= 2){ //有整数和小数两部分，转化后变成整数和真分数两部分
				if(Integer.parseInt(tmp[0]) > 0)
					ms = "<ms>("+tmp[0]+")</ms>";
				if(Integer.parseInt(tmp[1]) > 0){
					mz = Integer.parseInt(tmp[1]);
					// The denominator is a power of ten, so cancelling factors 2 and 5 fully
					// reduces it. Length keeps leading zeros: "0.05" gives 5/100 and then 1/20.
					// "2.25" gives "<ms>(2)</ms><mz>(1)</mz><mn>(4)</mn>".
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
					// Whole hundreds become the integer part, and the remainder is the numerator
					// over 100.
					int mms = nIntNum/100;
					if(mms>0)
						ms = "<ms>("+mms+")</ms>";
					mz = nIntNum%100;
				}
				nDeci = Integer.parseInt(strArry[1]);
				if(nDeci > 0){
					if(mz > 0){
						// The remainder and the decimal digits are merged into one numerator over
						// 100·10^k: "12.5%" gives 125/1000, reduced by gcd 125 to 1/8.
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
				// "150%" gives the integer part 1 and 50/100, which reduces to 1/2.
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
		// Splitting on the opening or closing tag leaves the tag's content at index 1; for
		// "<ms>2</ms><mz>1</mz><mn>3</mn>" and "<mz>" the parts are "<ms>2</ms>", "1",
		// "<mn>3</mn>". With no such tag the whole input comes back unchanged.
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
		// One step per operand: "3+4×5" has three operands, so three entries, and only the first
		// is the original text.
		operStepCount = calOperateCount(operandA);// 先计算步骤数
		if (operStepCount <= 1)// 如果只有一步计算，就没必要分步显示计算结果了
			return;
		
		strStep = new String[operStepCount];// 分配一个数组空间，存放每一步计算结果字符串
		
		strStep[0] = operandA;// 将原始的字符串放入数组第一个位置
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
			// Horizontal mode shows every step in one HTML text, each later step starting on a new
			// line with "=".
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
					// The freshly computed value sits in brackets; the row shows the text around
					// it and puts an empty blank where it was. Blanks are added in step order,
					// which the fill records rely on.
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
						// This later call wins, so the blank ends up not focusable.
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
			// Splits around the first bracketed operand without operators: "(23)-4" gives "" and
			// "-4". Returns null when the text has no brackets.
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
			// Uses the last "(" before the first ")", which is the innermost pair, and evaluates
			// one operation inside it.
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
			// A result that already starts with "(" is not wrapped a second time.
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
			// Finds the first × or ÷; its left operand starts after the nearest preceding + or -.
			// "3+4×5-1" becomes "3+(20)-1".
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
					// A division that does not come out even is returned as fraction markup of the
					// two operands.
					strResult = "<mz>" + opLeft + "</mz><mn>" + opRight + "</mn>";
					return strResult;
				}
			}
			strResult = strFirst + "(" + calResult + ")" + strSecond;
		} else { // 没有乘除代表只有加减运算
			boolean flag = false; // 是否遇到第二个运算符
			// Leftmost addition or subtraction first: "10-3+2" becomes "(7)+2".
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
			// Brackets around plain numbers, such as the previous step's result, are removed so
			// the next step reads them as numbers; brackets that still hold an operator stay.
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
			// Only + and - are looked for, so a bracketed product still counts as one value.
			String[] split = strOunt.split("\\+|\\-");
			if(split.length == 1)
				return true;
		}
		return false;
	}
	/**
	 * 将竖式中的填空格设置为不可用的状态（参数editable未使用）
	 */
	public void setEditable(boolean editable){
		for(int i=0;i<blankEdits.size();i++){
			blankEdits.get(i).setEnabled(false);
		}
	}
	/**
	 * 检查是否已填完所有空格
	 */
	public boolean isCorrect(){
		// Only the number of filled blanks is compared, not their values; with no blanks this is
		// always true.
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
		// Records map to blanks by position, and extra records are ignored. Split drops trailing
		// empty entries, so those blanks keep their current text.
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
			// Answers are joined with "|"; an answer that itself contains "|" would shift every
			// later blank on restore.
			builder.append(blankEdits.get(i).getText().toString()+"|");
		}
		if(builder.length()>0){
			Log.i("xht",builder.substring(0,builder.length()-1)+"--0");
			return builder.substring(0,builder.length()-1);
		}
		else
			return "";
	}
}
