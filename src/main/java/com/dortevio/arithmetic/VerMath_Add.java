/*
 * Draws an addition problem as a column sum, in a table of single-character EditText cells, for
 * two or three operands given as strings with or without a decimal part. setData stores the
 * operands, initView builds fresh rows, and createView picks a builder by state. Show and exercise
 * modes get carries and sums from Utils and lay out operand rows, a carry row, a line and a result
 * row. Blank mode turns digits wrapped in square brackets into empty cells and adds no carry row.
 * Empty cells go into blankEdits, each tagged with its expected character, and one shared
 * TextWatcher keeps only matching input, counts it in filledCount and moves focus on, which
 * isCorrect and the fill-record methods then read.
 */
package com.dortevio.arithmetic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows are rebuilt by initView on each setData, then the builders fill them and add them to the
 * table in display order: A, B, optional C, carry (not in blank mode), line, result.
 */
public class VerMath_Add extends TableLayout {
    private Context mContext;
    /**
     * fontsize sizes operand and result cells and the '+' sign; carry cells use a fixed 26 and dot
     * cells 24. fontColor is set on each cell's text, after which carry cells switch to gray.
     */
    private int fontsize = 36, fontColor = Color.BLACK;
    /**
     * Hold the setData strings; the blank-mode builders overwrite operandA, operandB, operandC and
     * result with a '#' in place of each bracketed group.
     */
    private String operandA, operandB, operandC, result;
    /**
     * first, second and six hold operands A, B and C, third the carry row, forth the line and
     * fifth the result; six is created only when isThree is set.
     */
    private TableRow first, second, third, forth, fifth, six;
    private Resources res;
    //结果上方的横线
    private ImageView lineView;
    /**
     * Reassigned to each cell addRowView creates, so it ends up holding the last one made.
     */
    private EditText editText;
    /**
     * Id of the blank that last gained focus; ids equal positions in blankEdits, and the watcher
     * falls back to this index when no listed blank owns the changed text.
     */
    private int currentIndex;
    //显示模式,显示式（答案式）、填空题式、练习题式
    private STATE doState = STATE.STATE_SHOW;
    //第三个加数使用标识
    private boolean isThree = false;
    /**
     * Written by the show/exercise builders with the carry and result characters in the same order
     * as the cells of the carry and result rows, including a space and a '.' in the decimal point
     * column, so setupBlankNums and sortEditText can match characters to cells by counting from
     * the right.
     */
    private String carryString, resultString;

    /**
     * createView switches on this; STATE_EXER and STATE_SHOW share one builder and differ only in
     * whether carry and result cells show their digits or start empty.
     */
    public enum STATE {
        STATE_SHOW,//显示模式
        STATE_EXER,//练习模式
        STATE_BLANK//填空模式，挖空的地方显示空格，无论是整数部分还是小数部分
    }


    /**
     * 状态
     */
    public void setState(STATE state) {
        this.doState = state;
    }

    /**
     * 字体大小
     *
     * @param fontsize
     */
    public void setFontSize(int fontsize) {
        this.fontsize = fontsize;
    }

    /**
     * 字体颜色
     *
     * @param fontColor
     */
    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Builds all views at once from the current state, font size and color, so those setters must
     * be called first. A null or empty operandC means two operands. A later call replaces the rows
     * and blanks of the one before.
     */
    public void setData(String operandA, String operandB, String operandC, String result) {
        this.operandA = operandA;
        this.operandB = operandB;
        this.result = result;
        // Set before initView and createView read it to choose the three-operand rows and
        // builders.
        isThree = operandC != null && !operandC.isEmpty();
        this.operandC = operandC;
        removeAllViews();
        // blankCount indexes blankNums while cells are built, so both restart from empty;
        // resetting filledCount keeps isCorrect counting only the new blanks.
        blankNums.clear();
        blankEdits.clear();
        blankCount = filledCount = 0;
        initView();
    }

    public VerMath_Add(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        try {
            // Drawables come from the com.dortevio.res package. If it is absent the exception is
            // only logged and res stays null, which initView needs when it sets the line
            // background.
            this.res = context.createPackageContext("com.dortevio.res",
                    Context.CONTEXT_IGNORE_SECURITY).getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // WRAP_CONTENT width lets the table take the width of its digit columns instead of filling
        // its parent.
        LayoutParams lp = new LayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(lp);
    }

    public VerMath_Add(Context context) {
        super(context);
        this.mContext = context;
        try {
            // Same resource lookup as the attribute constructor; a failure leaves res null.
            this.res = context.createPackageContext("com.dortevio.res",
                    Context.CONTEXT_IGNORE_SECURITY).getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LayoutParams lp = new LayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(lp);
    }


    private void initView() {
        first = new TableRow(mContext);
        second = new TableRow(mContext);
        //第三个加数
        if (isThree) {
            six = new TableRow(mContext);
        }

        third = new TableRow(mContext);
        forth = new TableRow(mContext);
        fifth = new TableRow(mContext);

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        first.setLayoutParams(layoutParams);
        second.setLayoutParams(layoutParams);
        if (isThree) {
            //第三个加数
            six.setLayoutParams(layoutParams);
        }
        third.setLayoutParams(layoutParams);
        forth.setLayoutParams(layoutParams);
        fifth.setLayoutParams(layoutParams);


        // blankSix is created even with two operands but is only added to row six when isThree is
        // set.
        TextView blankFirst = new TextView(mContext);
        TextView blankSecond = new TextView(mContext);
        TextView blankSix = new TextView(mContext);
        TextView blankThird = new TextView(mContext);
        TextView blankFifth = new TextView(mContext);

        // The '+' sign goes in the last operand row: six with three operands, second otherwise. It
        // is drawn in Color.BLACK, not fontColor.
        if (isThree) {
            blankSix.setTextSize(fontsize);
            blankSix.setTextColor(Color.BLACK);
            blankSix.setText("+");
        } else {
            blankSecond.setTextSize(fontsize);
            blankSecond.setTextColor(Color.BLACK);
            blankSecond.setText("+");
        }


        // Each of these rows gets an empty or '+' TextView in column 0, so digit cells begin at
        // column 1; column offsets and the line span add one for it. forth gets no such cell, so
        // the line view starts at column 0 and its span counts that column.
        first.addView(blankFirst);
        second.addView(blankSecond);
        if (isThree) {
            six.addView(blankSix);
        }
        third.addView(blankThird);
        fifth.addView(blankFifth);

        // A new ImageView is made on each build because the previous one stays a child of the old
        // forth row, and a view that already has a parent cannot be added to another.
        lineView = new ImageView(mContext);
        lineView.setBackground(res.getDrawable(2130838489));

        createView();
    }

    /**
     * Show/exercise builder for three operands; the steps match createShow_Exer, with C padded and
     * added alongside A and B and row six placed between B and the carry row.
     */
    private void createShow_Exer_three() {
        String[] opArrayA = operandA.split("\\.");
        String[] opArrayB = operandB.split("\\.");
        String[] opArrayC = operandC.split("\\.");

        //整数加法
        if (opArrayA.length <= 1 && opArrayB.length <= 1 && opArrayC.length <= 1) {
            String carry = "", result = "";

            //数字进位情况
            carry = Utils.calcAddCarry(opArrayA[0], opArrayB[0], opArrayC[0]);
            // carry and result come from Utils over the integer strings of all three operands;
            // this method only lays them out.
            result = String.valueOf(Utils.calcAddResult(opArrayA[0], opArrayB[0], opArrayC[0]));

            //最大位
            int maxDigit = carry.length() + 1;

            //记录下进位和结果
            carryString = carry;
            resultString = result;

            //记录下需要填空的
            if (doState == STATE.STATE_EXER) {
                // Must run after carryString and resultString are set, since it reads both.
                setupBlankNums();
            }

            // maxDigit is carry.length() + 1: with a three-character carry it is 4, carry cells
            // fill columns 1 to 3, and operands and result no longer than 4 are right-aligned to
            // end at column 4, one column right of the last carry.
            first = addRowView(first, operandA, operandA.length(), 0, maxDigit, 0, false, false);
            second = addRowView(second, operandB, operandB.length(), 0, maxDigit, 0, false, false);
            //第三个加数
            six = addRowView(six, operandC, operandC.length(), 0, maxDigit, 0, false, false);

            if (doState == STATE.STATE_SHOW) {
                third = addRowView(third, carry, carry.length(), 0, maxDigit, 0, true, false);
                fifth = addRowView(fifth, result, result.length(), 0, maxDigit, 0, false, false);
            } else {
                //处理填空
                for (int i = 0; i < carry.length(); i++) {
                    blankNums.add(String.valueOf(carry.charAt(i)));
                }

                for (int i = 0; i < result.length(); i++) {
                    blankNums.add(String.valueOf(result.charAt(i)));
                }

                // isFill makes every carry and result cell an empty blank; zero carries stay
                // hidden and out of blankEdits.
                third = addRowView(third, carry, carry.length(), 0, maxDigit, 0, true, true);
                fifth = addRowView(fifth, result, result.length(), 0, maxDigit, 0, false, true);
            }

            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            // The span covers the leading column 0 plus the maxDigit digit columns.
            lineParams.span = maxDigit + 1;
            forth.addView(lineView, lineParams);

            //对需要填入的空进行排序
            if (doState == STATE.STATE_EXER) {
                // Runs after the carry and result rows exist, because it looks up their cells by
                // position.
                sortEditText();
            }

        } else {
            //小数加法

            String decimalA = opArrayA.length > 1 ? opArrayA[1] : "0";
            // An operand without a decimal part counts as '0' after the point, so every part can
            // be padded and added.
            String decimalB = opArrayB.length > 1 ? opArrayB[1] : "0";
            String decimalC = opArrayC.length > 1 ? opArrayC[1] : "0";

            //小数位对齐，在后面补零
            int maxDecimal = Math.max(Math.max(decimalA.length(), decimalB.length()), decimalC.length());
            // Trailing zeros leave a decimal's value unchanged, so parts '5', '25' and '125'
            // become '500', '250' and '125' and line up digit by digit.
            while (decimalA.length() < maxDecimal) {
                decimalA = decimalA + "0";
            }

            while (decimalB.length() < maxDecimal) {
                decimalB = decimalB + "0";
            }

            while (decimalC.length() < maxDecimal) {
                decimalC = decimalC + "0";
            }


            String decimalCarry = "";
            String decimalResult = "";

            //数字进位情况
            decimalCarry = Utils.calcAddCarry(decimalA, decimalB, decimalC);
            decimalResult = String.valueOf(Utils.calcAddResult(decimalA, decimalB, decimalC));

            // When the sum comes back shorter than the width, zeros go in front of both result and
            // carry, keeping them shifted together: a result '5' at two places becomes '05'.
            if (decimalResult.length() < maxDecimal) {
                int balance = maxDecimal - decimalResult.length();
                for (int i = 0; i < balance; i++) {
                    decimalResult = "0" + decimalResult;
                    decimalCarry = "0" + decimalCarry;
                }
            }

            //去除进位数字
            String add = decimalCarry.substring(0, 1);
            // The first carry character is the one that crosses the decimal point; add keeps it
            // for the integer part and the rest stay as the decimal carry row.
            decimalCarry = decimalCarry.substring(1, decimalCarry.length());

            //结果最大位
            int maxDecimalDigit = decimalA.length();

            // A sum longer than the padded width has run into the units column, so its leading
            // character is dropped, e.g. '125' at two places becomes '25'; add already carries
            // that amount into the integer part.
            if (decimalResult.length() > maxDecimalDigit) {
                decimalResult = decimalResult.substring(1, decimalResult.length());
            }

            //整数相加
            String tempOpA = opArrayA[0];
            String intCarry = "", intResult = "";

            // add is folded into A's integer part before the integer sum and appended as the
            // rightmost integer carry.
            tempOpA = String.valueOf(Utils.calcAddResult(add, opArrayA[0]));
            intCarry = Utils.calcAddCarry(tempOpA, opArrayB[0], opArrayC[0]) + add;
            intResult = String.valueOf(Utils.calcAddResult(tempOpA, opArrayB[0], opArrayC[0]));

            // No +1 here as in the integer case: appending add already makes intCarry one
            // character longer, so the carry row reaches the units column.
            int maxIntDigit = intCarry.length();

            //记录下进位和结果
            carryString = intCarry + " " + decimalCarry;
            // The space and '.' stand for the dot column of the carry and result rows, matching
            // the ' ' and '.' cells added below.
            resultString = intResult + "." + decimalResult;
            //记录下需要填空的
            if (doState == STATE.STATE_EXER) {
                setupBlankNums();
            }

            //整数部分添加
            first = addRowView(first, opArrayA[0], opArrayA[0].length(), 0, maxIntDigit, 0, false, false);
            second = addRowView(second, opArrayB[0], opArrayB[0].length(), 0, maxIntDigit, 0, false, false);
            //第三个加数
            six = addRowView(six, opArrayC[0], opArrayC[0].length(), 0, maxIntDigit, 0, false, false);
            if (doState == STATE.STATE_SHOW) {
                third = addRowView(third, intCarry, intCarry.length(), 0, maxIntDigit, 0, true, false);
                fifth = addRowView(fifth, intResult, intResult.length(), 0, maxIntDigit, 0, false, false);
            } else {
                //处理填空
                third = addRowView(third, intCarry, intCarry.length(), 0, maxIntDigit, 0, true, true);
                fifth = addRowView(fifth, intResult, intResult.length(), 0, maxIntDigit, 0, false, true);
            }

            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxIntDigit + 1;


            //小数部分添加
            if (!Utils.isZero(decimalA)) {
                // intDigit 0 with the padded width as decimalDigit makes selfDigit width + 1, one
                // cell for '.' plus the digits; maxInt 0 gives no column offset, so these cells
                // follow the integer cells directly. Parts that Utils.isZero reports as zero get
                // no cells at all.
                first = addRowView(first, "." + Utils.subString0(decimalA), 0, decimalA.length(), 0, maxDecimalDigit, false, false);
            }

            if (!Utils.isZero(decimalB)) {
                second = addRowView(second, "." + Utils.subString0(decimalB), 0, decimalB.length(), 0, maxDecimalDigit, false, false);
            }

            if (!Utils.isZero(decimalC)) {
                six = addRowView(six, "."+Utils.subString0(decimalC), 0, decimalC.length(), 0, maxDecimalDigit, false, false);
            }

            if (doState == STATE.STATE_SHOW) {
                // The leading space takes the dot column so each decimal carry sits over a decimal
                // digit.
                third = addRowView(third, " " + decimalCarry, 0, decimalCarry.length(), 0, maxDecimalDigit, true, false);
                fifth = addRowView(fifth, "." + decimalResult, 0, decimalResult.length(), 0, maxDecimalDigit, false, false);
            } else {
                third = addRowView(third, " " + decimalCarry, 0, decimalCarry.length(), 0, maxDecimalDigit, true, true);
                fifth = addRowView(fifth, "." + decimalResult, 0, decimalResult.length(), 0, maxDecimalDigit, false, true);
            }

            // Adds one column for the decimal point and one per decimal place to the integer span.
            lineParams.span += maxDecimalDigit + 1;
            forth.addView(lineView, lineParams);


            //对需要填入的空进行排序
            if (doState == STATE.STATE_EXER) {
                sortEditText();
            }

        }

        // Rows are added in display order, with C between B and the carry row.
        this.addView(first);
        this.addView(second);
        this.addView(six);
        this.addView(third);
        this.addView(forth);
        this.addView(fifth);

    }


    /**
     * 显示 练习 二个加数
     */
    private void createShow_Exer() {
        String[] opArrayA = operandA.split("\\.");
        String[] opArrayB = operandB.split("\\.");


        //整数加法
        if (opArrayA.length <= 1 && opArrayB.length <= 1) {
            String carry = "", result = "";

            //数字进位情况
            carry = Utils.calcAddCarry(opArrayA[0], opArrayB[0]);
            // Same layout as the three-operand builder over two operands, including maxDigit =
            // carry length + 1 for placing columns.
            result = String.valueOf(Utils.calcAddResult(opArrayA[0], opArrayB[0]));

            //最大位
            int maxDigit = carry.length() + 1;

            //记录下进位和结果
            carryString = carry;
            resultString = result;

            //记录下需要填空的
            if (doState == STATE.STATE_EXER) {
                setupBlankNums();
            }

            first = addRowView(first, operandA, operandA.length(), 0, maxDigit, 0, false, false);
            second = addRowView(second, operandB, operandB.length(), 0, maxDigit, 0, false, false);

            if (doState == STATE.STATE_SHOW) {
                third = addRowView(third, carry, carry.length(), 0, maxDigit, 0, true, false);
                fifth = addRowView(fifth, result, result.length(), 0, maxDigit, 0, false, false);
            } else {
                //处理填空
                for (int i = 0; i < carry.length(); i++) {
                    blankNums.add(String.valueOf(carry.charAt(i)));
                }

                for (int i = 0; i < result.length(); i++) {
                    blankNums.add(String.valueOf(result.charAt(i)));
                }

                third = addRowView(third, carry, carry.length(), 0, maxDigit, 0, true, true);
                fifth = addRowView(fifth, result, result.length(), 0, maxDigit, 0, false, true);
            }

            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxDigit + 1;
            forth.addView(lineView, lineParams);

            //对需要填入的空进行排序
            if (doState == STATE.STATE_EXER) {
                sortEditText();
            }

        } else {
            //小数加法
            String decimalA = opArrayA.length > 1 ? opArrayA[1] : "0";
            String decimalB = opArrayB.length > 1 ? opArrayB[1] : "0";


            // Only the shorter decimal part gets trailing zeros: '5' and '25' become '50' and
            // '25'.
            if (decimalA.length() != decimalB.length()) {
                int balance = Math.abs(decimalA.length() - decimalB.length());
                for (int i = 0; i < balance; i++) {
                    if (decimalA.length() > decimalB.length()) {
                        decimalB = decimalB + "0";
                    } else {
                        decimalA = decimalA + "0";
                    }
                }
            }


            String decimalCarry = "";
            String decimalResult = "";

            //数字进位情况
            decimalCarry = Utils.calcAddCarry(decimalA, decimalB);
            decimalResult = String.valueOf(Utils.calcAddResult(decimalA, decimalB));

            // Same zero-prefixing as the three-operand case; the width is the now equal decimal
            // length.
            if (decimalResult.length() < Math.max(decimalA.length(), decimalB.length())) {
                int balance = Math.max(decimalA.length(), decimalB.length()) - decimalResult.length();
                for (int i = 0; i < balance; i++) {
                    decimalResult = "0" + decimalResult;
                    decimalCarry = "0" + decimalCarry;
                }
            }

            //去除进位数字
            String add = decimalCarry.substring(0, 1);
            decimalCarry = decimalCarry.substring(1, decimalCarry.length());

            //结果最大位
            int maxDecimalDigit = decimalA.length();

            if (decimalResult.length() > maxDecimalDigit) {
                decimalResult = decimalResult.substring(1, decimalResult.length());
            }

            //整数相加
            String tempOpA = opArrayA[0];
            String intCarry = "", intResult = "";

            tempOpA = String.valueOf(Utils.calcAddResult(add, opArrayA[0]));
            // As in the three-operand case, the carry out of the decimals is added into A's
            // integer part and appended as the rightmost integer carry, so maxIntDigit needs no
            // +1.
            intCarry = Utils.calcAddCarry(tempOpA, opArrayB[0]) + add;
            intResult = String.valueOf(Utils.calcAddResult(tempOpA, opArrayB[0]));

            int maxIntDigit = intCarry.length();

            //记录下进位和结果
            carryString = intCarry + " " + decimalCarry;
            resultString = intResult + "." + decimalResult;
            //记录下需要填空的
            if (doState == STATE.STATE_EXER) {
                setupBlankNums();
            }

            //整数部分添加
            first = addRowView(first, opArrayA[0], opArrayA[0].length(), 0, maxIntDigit, 0, false, false);
            second = addRowView(second, opArrayB[0], opArrayB[0].length(), 0, maxIntDigit, 0, false, false);
            if (doState == STATE.STATE_SHOW) {
                third = addRowView(third, intCarry, intCarry.length(), 0, maxIntDigit, 0, true, false);
                fifth = addRowView(fifth, intResult, intResult.length(), 0, maxIntDigit, 0, false, false);
            } else {
                //处理填空
                third = addRowView(third, intCarry, intCarry.length(), 0, maxIntDigit, 0, true, true);
                fifth = addRowView(fifth, intResult, intResult.length(), 0, maxIntDigit, 0, false, true);

            }

            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxIntDigit + 1;


            //小数部分添加
            if (!Utils.isZero(decimalA)) {
                // A decimal part that Utils.isZero reports as zero gets no cells, so such an
                // operand shows no '.'.
                first = addRowView(first, "." + Utils.subString0(decimalA), 0, decimalA.length(), 0, maxDecimalDigit, false, false);
            }

            if (!Utils.isZero(decimalB)) {
                second = addRowView(second, "." + Utils.subString0(decimalB), 0, decimalB.length(), 0, maxDecimalDigit, false, false);
            }

            if (doState == STATE.STATE_SHOW) {
                third = addRowView(third, " " + decimalCarry, 0, decimalCarry.length(), 0, maxDecimalDigit, true, false);
                fifth = addRowView(fifth, "." + decimalResult, 0, decimalResult.length(), 0, maxDecimalDigit, false, false);
            } else {
                third = addRowView(third, " " + decimalCarry, 0, decimalCarry.length(), 0, maxDecimalDigit, true, true);
                fifth = addRowView(fifth, "." + decimalResult, 0, decimalResult.length(), 0, maxDecimalDigit, false, true);
            }

            lineParams.span += maxDecimalDigit + 1;
            forth.addView(lineView, lineParams);

            //对需要填入的空进行排序
            if (doState == STATE.STATE_EXER) {
                sortEditText();
            }

        }


        // No row six here; the table has five rows.
        this.addView(first);
        this.addView(second);
        this.addView(third);
        this.addView(forth);
        this.addView(fifth);
    }

    /**
     * Fills blankNums with the exercise answers by walking carryString and resultString from the
     * right together: for each position it appends the carry character if Utils.isInteger accepts
     * it and it is not '0', then the result character. sortEditText walks the same way, so the two
     * lists line up. With carryString '10' and resultString '123' the order is 3, then the carry 1
     * if accepted, then 2, then 1.
     */
    private void setupBlankNums() {
        StringBuffer carryBuffer = new StringBuffer(carryString);
        //取反
        carryBuffer = carryBuffer.reverse();

        StringBuffer resultBuffer = new StringBuffer(resultString);
        resultBuffer = resultBuffer.reverse();

        // digit is the longer length so the loop reaches the leftmost character of either string;
        // the bounds checks skip the one that has run out.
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

    /**
     * 对需要填入的空进行排序
     */
    private void sortEditText() {
        StringBuffer carryBuffer = new StringBuffer(carryString);
        //取反
        carryBuffer = carryBuffer.reverse();

        StringBuffer resultBuffer = new StringBuffer(resultString);
        resultBuffer = resultBuffer.reverse();

        //进位和结果的最大值
        int digit = Math.max(carryString.length(), resultString.length());

        //进位
        int carryIndex = 0;

        //结果
        int resultIndex = 0;

        // index is the position the next blank takes in blankEdits; it also becomes the view id,
        // so currentIndex from the focus listener matches.
        int index = 0;

        //清空
        blankEdits.clear();

        for (int i = 0; i < digit; i++) {
            if (i < carryBuffer.length()) {
                String temp = String.valueOf(carryBuffer.charAt(i));
                if (Utils.isInteger(temp) && !temp.equals("0")) {
                    // Counts from the right end of the carry row, so the leading TextView at index
                    // 0 is not reached while carryIndex stays below the number of carry cells.
                    EditText item = (EditText) third.getChildAt(third.getChildCount() - carryIndex - 1);
                    item.setId(index);
                    item.setTag(temp);
                    blankEdits.add(item);
                    index++;
                }
                // carryIndex advances for every carry character, zeros and the decimal space
                // included, because each one has its own cell in the row.
                carryIndex++;
            }

            if (i < resultBuffer.length()) {
                // Every result character, the '.' included, becomes a blank tagged with that
                // character.
                EditText item = (EditText) fifth.getChildAt(fifth.getChildCount() - resultIndex - 1);
                item.setId(index);
                item.setTag(String.valueOf(resultBuffer.charAt(i)));
                blankEdits.add(item);
                index++;
                resultIndex++;
            }

        }

        // Only the first blank is made focusable here; addRowView left the others non-focusable,
        // and the watcher unlocks each next one once the one before is filled correctly.
        if (blankEdits.size() > 0) {
            //默认让第一个空的获取焦点
            blankEdits.get(0).setFocusable(true);
            blankEdits.get(0).setFocusableInTouchMode(true);
            blankEdits.get(0).requestFocus();
            blankEdits.get(0).setBackground(res.getDrawable(2130837550));
        }
    }

    /**
     * Expected answers in blank mode, in the order the bracketed groups appear in A, B, C and then
     * the result; addRowView tags each '#' cell with the entry at blankCount.
     */
    private ArrayList<String> blankNums = new ArrayList<>();
    /**
     * Blank cells in answer order; each blank's id is its index here, and the watcher,
     * setEditable, isCorrect and the fill records all walk this list.
     */
    private ArrayList<EditText> blankEdits = new ArrayList<>();
    /**
     * Next unused index into blankNums while blank-mode cells are built.
     */
    private int blankCount = 0;


    /**
     * Blank-mode builder for three operands: sizes the columns from the full numbers with brackets
     * removed, but shows operand and result strings with each bracketed group as a '#' cell. No
     * carry row is added.
     */
    private void createBlank_three() {
        //去掉挖空标记，得到完整的数字
        String tempOperandA = operandA.replace("[", "").replace("]", "");
        String tempOperandB = operandB.replace("[", "").replace("]", "");
        // Brackets are stripped so the arithmetic and the widths use the full numbers.
        String tempOPerandC = operandC.replace("[", "").replace("]", "");

        //替换挖空数字
        Pattern pattern = Pattern.compile("\\[.*?]");
        // The matcher scans the original string, so reassigning operandA in the loop does not
        // disturb it. replace swaps every identical group at once, but each later match still adds
        // its own entry, so blankNums keeps one entry per '#'. A group such as '[12]' becomes one
        // '#' cell and one entry '12'.
        Matcher matcher = pattern.matcher(operandA);
        while (matcher.find()) {
            String tmp = matcher.group();
            blankNums.add(tmp.replace("[", "").replace("]", ""));
            operandA = operandA.replace(tmp, "#");
        }

        matcher = pattern.matcher(operandB);
        while (matcher.find()) {
            String tmp = matcher.group();
            blankNums.add(tmp.replace("[", "").replace("]", ""));
            operandB = operandB.replace(tmp, "#");
        }

        matcher = pattern.matcher(operandC);
        while (matcher.find()) {
            String tmp = matcher.group();
            blankNums.add(tmp.replace("[", "").replace("]", ""));
            operandC = operandC.replace(tmp, "#");
        }

        // The result's groups come last, matching the order the rows are built: A, B, C, then
        // result.
        matcher = pattern.matcher(result);
        while (matcher.find()) {
            String tmp = matcher.group();
            blankNums.add(tmp.replace("[", "").replace("]", ""));
            result = result.replace(tmp, "#");
        }


        // opArray* split the full numbers for arithmetic; blankArray* split the '#' strings for
        // display.
        String[] opArrayA = tempOperandA.split("\\.");
        String[] opArrayB = tempOperandB.split("\\.");
        String[] opArrayC = tempOPerandC.split("\\.");

        //使用时的数组
        String[] blankArrayA = operandA.split("\\.");
        String[] blankArrayB = operandB.split("\\.");
        String[] blankArrayC = operandC.split("\\.");
        String[] blankArrayResult = result.split("\\.");

        //整数加法
        if (opArrayA.length <= 1 && opArrayB.length <= 1 && opArrayC.length <= 1) {
            String carry = "", result = "";

            //数字进位情况
            carry = Utils.calcAddCarry(opArrayA[0], opArrayB[0], opArrayC[0]);
            // The carry here only sizes the columns the same way as show mode; no carry row is
            // shown in blank mode.
            result = String.valueOf(Utils.calcAddResult(opArrayA[0], opArrayB[0], opArrayC[0]));

            //最大位
            int maxDigit = carry.length() + 1;

            first = addRowView(first, operandA, operandA.length(), 0, maxDigit, 0, false, false);
            second = addRowView(second, operandB, operandB.length(), 0, maxDigit, 0, false, false);
            six = addRowView(six, operandC, operandC.length(), 0, maxDigit, 0, false, false);

            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxDigit + 1;
            forth.addView(lineView, lineParams);

            // this.result is the field with '#' marks; the local result is the computed sum and is
            // not shown.
            fifth = addRowView(fifth, this.result, this.result.length(), 0, maxDigit, 0, false, false);


        } else {//小数加法

            String decimalA = opArrayA.length > 1 ? opArrayA[1] : "0";
            String decimalB = opArrayB.length > 1 ? opArrayB[1] : "0";
            String decimalC = opArrayC.length > 1 ? opArrayC[1] : "0";

            //小数位对齐，在后面补零
            int maxDecimal = Math.max(Math.max(decimalA.length(), decimalB.length()), decimalC.length());
            while (decimalA.length() < maxDecimal) {
                decimalA = decimalA + "0";
            }

            while (decimalB.length() < maxDecimal) {
                decimalB = decimalB + "0";
            }

            while (decimalC.length() < maxDecimal) {
                decimalC = decimalC + "0";
            }


            String decimalCarry = "";
            String decimalResult = "";

            //数字进位情况
            decimalCarry = Utils.calcAddCarry(decimalA, decimalB, decimalC);
            decimalResult = String.valueOf(Utils.calcAddResult(decimalA, decimalB, decimalC));

            if (decimalResult.length() < maxDecimal) {
                int balance = maxDecimal - decimalResult.length();
                for (int i = 0; i < balance; i++) {
                    decimalResult = "0" + decimalResult;
                    decimalCarry = "0" + decimalCarry;
                }
            }

            //去除进位数字
            String add = decimalCarry.substring(0, 1);
            decimalCarry = decimalCarry.substring(1, decimalCarry.length());

            //结果最大位
            int maxDecimalDigit = decimalA.length();

            if (decimalResult.length() > maxDecimalDigit) {
                decimalResult = decimalResult.substring(1, decimalResult.length());
            }

            //整数相加
            String tempOpA = opArrayA[0];
            String intCarry = "", intResult = "";

            tempOpA = String.valueOf(Utils.calcAddResult(add, opArrayA[0]));
            intCarry = Utils.calcAddCarry(tempOpA, opArrayB[0], opArrayC[0]) + add;
            intResult = String.valueOf(Utils.calcAddResult(tempOpA, opArrayB[0], opArrayC[0]));


            int maxIntDigit = intCarry.length();

            //整数部分添加
            first = addRowView(first, blankArrayA[0], blankArrayA[0].length(), 0, maxIntDigit, 0, false, false);
            // The shown decimal part is re-read from the '#' string, while maxDecimalDigit still
            // comes from the padded full numbers.
            decimalA = blankArrayA.length > 1 ? blankArrayA[1] : "0";
            if (!Utils.isZero(decimalA)) {
                first = addRowView(first, "." + Utils.subString0(decimalA), 0, decimalA.length(), 0, maxDecimalDigit, false, false);
            }

            second = addRowView(second, blankArrayB[0], blankArrayB[0].length(), 0, maxIntDigit, 0, false, false);
            decimalB = blankArrayB.length > 1 ? blankArrayB[1] : "0";
            if (!Utils.isZero(decimalB)) {
                second = addRowView(second, "." + Utils.subString0(decimalB), 0, decimalB.length(), 0, maxDecimalDigit, false, false);
            }

            six = addRowView(six, blankArrayC[0], blankArrayC[0].length(), 0, maxIntDigit, 0, false, false);
            decimalC = blankArrayC.length > 1 ? blankArrayC[1] : "0";
            if (!Utils.isZero(decimalC)) {
                six = addRowView(six, "."+Utils.subString0(decimalC), 0, decimalC.length(), 0, maxDecimalDigit, false, false);
            }

            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxIntDigit + 1;

            lineParams.span += maxDecimalDigit + 1;
            forth.addView(lineView, lineParams);


            fifth = addRowView(fifth, blankArrayResult[0], blankArrayResult[0].length(), 0, maxIntDigit, 0, false, false);
            // If the result string has no decimal part, the computed decimalResult is shown
            // instead.
            decimalResult = blankArrayResult.length > 1 ? blankArrayResult[1] : decimalResult;

            // The result row always gets a '.' cell, unlike the operand rows.
            fifth = addRowView(fifth, "." + decimalResult, 0, decimalResult.length(), 0, maxDecimalDigit, false, false);

        }
        // third, the carry row, is not added in blank mode.
        this.addView(first);
        this.addView(second);
        this.addView(six);
        this.addView(forth);
        this.addView(fifth);

    }

    /**
     * Two-operand version of createBlank_three; bracketed groups become '#' cells and blankNums
     * entries the same way.
     */
    private void createBlank() {
        //去掉挖空标记，得到完整的数字
        String tempOperandA = operandA.replace("[", "").replace("]", "");
        String tempOperandB = operandB.replace("[", "").replace("]", "");
        result.replace("[", "").replace("]", "");

        //替换挖空数字
        Pattern pattern = Pattern.compile("\\[.*?]");
        Matcher matcher = pattern.matcher(operandA);
        while (matcher.find()) {
            String tmp = matcher.group();
            blankNums.add(tmp.replace("[", "").replace("]", ""));
            operandA = operandA.replace(tmp, "#");
        }

        matcher = pattern.matcher(operandB);
        while (matcher.find()) {
            String tmp = matcher.group();
            blankNums.add(tmp.replace("[", "").replace("]", ""));
            operandB = operandB.replace(tmp, "#");
        }

        matcher = pattern.matcher(result);
        while (matcher.find()) {
            String tmp = matcher.group();
            blankNums.add(tmp.replace("[", "").replace("]", ""));
            result = result.replace(tmp, "#");
        }


        String[] opArrayA = tempOperandA.split("\\.");
        String[] opArrayB = tempOperandB.split("\\.");

        //使用时的数组
        String[] blankArrayA = operandA.split("\\.");
        String[] blankArrayB = operandB.split("\\.");
        String[] blankArrayResult = result.split("\\.");

        //整数加法
        if (opArrayA.length <= 1 && opArrayB.length <= 1) {
            String carry = "", result = "";

            //数字进位情况
            carry = Utils.calcAddCarry(opArrayA[0], opArrayB[0]);
            result = String.valueOf(Utils.calcAddResult(opArrayA[0], opArrayB[0]));

            //最大位
            int maxDigit = carry.length() + 1;

            first = addRowView(first, operandA, operandA.length(), 0, maxDigit, 0, false, false);
            second = addRowView(second, operandB, operandB.length(), 0, maxDigit, 0, false, false);

            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxDigit + 1;
            forth.addView(lineView, lineParams);

            fifth = addRowView(fifth, this.result, this.result.length(), 0, maxDigit, 0, false, false);


        } else {//小数加法

            String decimalA = opArrayA.length > 1 ? opArrayA[1] : "0";
            String decimalB = opArrayB.length > 1 ? opArrayB[1] : "0";


            if (decimalA.length() != decimalB.length()) {
                int balance = Math.abs(decimalA.length() - decimalB.length());
                for (int i = 0; i < balance; i++) {
                    if (decimalA.length() > decimalB.length()) {
                        decimalB = decimalB + "0";
                    } else {
                        decimalA = decimalA + "0";
                    }
                }
            }


            String decimalCarry = "";
            String decimalResult = "";

            //数字进位情况
            decimalCarry = Utils.calcAddCarry(decimalA, decimalB);
            decimalResult = String.valueOf(Utils.calcAddResult(decimalA, decimalB));

            if (decimalResult.length() < Math.max(decimalA.length(), decimalB.length())) {
                int balance = Math.max(decimalA.length(), decimalB.length()) - decimalResult.length();
                for (int i = 0; i < balance; i++) {
                    decimalResult = "0" + decimalResult;
                    decimalCarry = "0" + decimalCarry;
                }
            }

            //去除进位数字
            String add = decimalCarry.substring(0, 1);
            decimalCarry = decimalCarry.substring(1, decimalCarry.length());

            //结果最大位
            int maxDecimalDigit = decimalA.length();

            if (decimalResult.length() > maxDecimalDigit) {
                decimalResult = decimalResult.substring(1, decimalResult.length());
            }

            //整数相加
            String tempOpA = opArrayA[0];
            String intCarry = "", intResult = "";

            tempOpA = String.valueOf(Utils.calcAddResult(add, opArrayA[0]));
            intCarry = Utils.calcAddCarry(tempOpA, opArrayB[0]) + add;
            intResult = String.valueOf(Utils.calcAddResult(tempOpA, opArrayB[0]));


            int maxIntDigit = intCarry.length();

            //整数部分添加
            first = addRowView(first, blankArrayA[0], blankArrayA[0].length(), 0, maxIntDigit, 0, false, false);

            decimalA = blankArrayA.length > 1 ? blankArrayA[1] : "0";

            // Here a decimal part is hidden only when it is exactly '0', not via Utils.isZero.
            if (!decimalA.equals("0")) {
                first = addRowView(first, "." + Utils.subString0(decimalA), 0, decimalA.length(), 0, maxDecimalDigit, false, false);
            }

            second = addRowView(second, blankArrayB[0], blankArrayB[0].length(), 0, maxIntDigit, 0, false, false);

            decimalB = blankArrayB.length > 1 ? blankArrayB[1] : "0";
            if (!decimalB.equals("0")) {
                second = addRowView(second, "." + Utils.subString0(decimalB), 0, decimalB.length(), 0, maxDecimalDigit, false, false);
            }


            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxIntDigit + 1;

            lineParams.span += maxDecimalDigit + 1;
            forth.addView(lineView, lineParams);


            fifth = addRowView(fifth, blankArrayResult[0], blankArrayResult[0].length(), 0, maxIntDigit, 0, false, false);
            decimalResult = blankArrayResult.length > 1 ? blankArrayResult[1] : decimalResult;

            fifth = addRowView(fifth, "." + decimalResult, 0, decimalResult.length(), 0, maxDecimalDigit, false, false);

        }
        this.addView(first);
        this.addView(second);
        this.addView(forth);
        this.addView(fifth);

    }

    /**
     * Picks a builder by doState and isThree.
     */
    private void createView() {

        switch (doState) {
            case STATE_BLANK://待填空
                if (isThree) {
                    //三个加数
                    createBlank_three();
                } else {
                    createBlank();
                }

                break;
            // STATE_EXER has no break and falls through to the STATE_SHOW branch.
            case STATE_EXER: //练习状态

            case STATE_SHOW: //运算结果

                if (isThree) {
                    //三个加数
                    createShow_Exer_three();
                } else {//2个加数
                    createShow_Exer();
                }
                break;
        }

    }

    /**
     * Appends one single-character EditText per character of source to row and returns the row,
     * creating it if given null. intDigit and decimalDigit set how many cells to make, maxInt the
     * width to right-align integer cells to; isCarry styles carry cells, and isFill turns every
     * cell into an empty exercise blank. With isFill false only '#' characters become blanks.
     */
    private TableRow addRowView(TableRow row, String source, int intDigit,
                                int decimalDigit, int maxInt, int maxDecimal, boolean isCarry, boolean isFill) {
        if (row == null) {
            row = new TableRow(mContext);
        }

        // An integer part '123' passes intDigit 3 and decimalDigit 0, giving 3; a decimal part
        // '.25' passes 0 and 2, giving 3, one of them for the dot.
        int selfDigit = decimalDigit == 0 ? intDigit : intDigit + decimalDigit + 1;

        // Capped by source length, so a source shorter than the width yields fewer cells.
        int count = Math.min(source.length(), selfDigit);

        for (int i = 0; i < count; i++) {
            editText = new EditText(mContext);
            editText.setSelectAllOnFocus(true);
            editText.setText(String.valueOf(source.charAt(i)));
            editText.setTextColor(fontColor);
            editText.setGravity(Gravity.RIGHT);
            editText.setPadding(3, 0, 3, 0);
            // LengthFilter(1) keeps every cell to one character.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            if (isCarry) {
                editText.setTextSize(26);
                editText.setTextColor(Color.GRAY);
                editText.setTypeface(null, Typeface.BOLD);
                //将"0"隐藏
                if (String.valueOf(source.charAt(i)).equals("0")) {
                    // A zero carry shows nothing and cannot take focus.
                    editText.setFocusable(false);
                    editText.setText("");
                }
            } else {
                editText.setTextSize(fontsize);
            }

            //小数点
            if (source.charAt(i) == '.') {
                // Dot cells are centered and smaller.
                editText.setGravity(Gravity.CENTER_HORIZONTAL);
                editText.setTextSize(24);
            }

            //挖空处理
            if (source.charAt(i) != '#' && !isFill) {
                // A plain digit cell: display only, no focus and no background.
                editText.setFocusable(false);
                editText.setBackgroundDrawable(null);
            } else {
                // Reached for each '#' in blank mode and for every cell when isFill is set; the
                // text is cleared so the answer is typed in.
                editText.setFocusable(true);
                editText.setGravity(Gravity.CENTER);
                editText.setText("");
                // On focus, records the blank's id in currentIndex and highlights it.
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            currentIndex = v.getId();
                            v.setBackground(res.getDrawable(2130837550));
                        }
                    }
                });

                if (!isFill) {
                    // Blank-mode ids and tags come from blankCount, so '#' cells must be built in
                    // the same order their groups were added to blankNums.
                    editText.setId(blankCount);
                    editText.setTag(blankNums.get(blankCount));
                    blankCount++;

                    // Blank-mode cells are focusable and highlighted from the start.
                    editText.setBackground(res.getDrawable(2130837550));
                } else {
                    // Exercise cells start locked; sortEditText later unlocks the first one and
                    // assigns ids and tags.
                    editText.setBackgroundDrawable(null);
                    editText.setFocusable(false);
                }

                editText.addTextChangedListener(watcher);
                // Zero carry cells stay out of blankEdits; in exercise mode sortEditText rebuilds
                // the list anyway.
                if (isCarry && String.valueOf(source.charAt(i)).equals("0")) {
                    editText.setFocusable(false);
                    editText.setBackgroundDrawable(null);
                } else {
                    blankEdits.add(editText);
                }
            }

            //竖式右对齐：首位移到对应的列
            if (i == 0 && maxInt - intDigit > 0 && (!isCarry)) {
                // Only the first integer cell gets a column; later cells follow it. With maxInt 4
                // and intDigit 2 it goes to column 3, so the digits fill columns 3 and 4. Carry
                // rows skip this and start at column 1.
                TableRow.LayoutParams params = new TableRow.LayoutParams();
                params.column = maxInt - intDigit + 1;
                editText.setLayoutParams(params);
            }


            row.addView(editText);
        }


        return row;
    }

    /**
     * One watcher serves every blank. It checks the typed character against the tag of the blank
     * in blankEdits whose text changed. A
     * wrong character is deleted. Deleting it fires the watcher again with empty text, which is a
     * mismatch, but then s is empty and nothing more happens. A correct character locks the cell,
     * counts toward filledCount, and moves focus to the next blank if that one is still empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        // Full text after the change, captured in onTextChanged, which runs before
        // afterTextChanged.
        CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int index = currentIndex;
            for (int i = 0; i < blankEdits.size(); i++) {
                // Compares by identity: the Editable passed in is the changed cell's own text, so
                // this finds its position in blankEdits.
                if (blankEdits.get(i).getText() == s) {
                    index = i;
                    break;
                }
            }
            // contentEquals compares the typed text with the expected character stored in the tag.
            if (!blankEdits.get(index).getTag().toString().contentEquals(temp)) {
                if (s.length() > 0) {
                    s.delete(0, s.length());
                }
            } else {
                blankEdits.get(index).setFocusable(false);
                blankEdits.get(index).setBackgroundDrawable(null);
                filledCount++;
                //空格还没有填写
                if (index < blankEdits.size() - 1 && blankEdits.get(index + 1).getText().length() == 0) {
                    // The next blank is unlocked only if still empty, so a cell that already holds
                    // text is not refocused.
                    blankEdits.get(index + 1).setFocusable(true);
                    blankEdits.get(index + 1).setFocusableInTouchMode(true);
                    blankEdits.get(index + 1).requestFocus();
                }
            }

        }
    };
    /**
     * Count of correct entries since the last setData; isCorrect compares it with the number of
     * blanks.
     */
    private int filledCount;

    /**
     * 设置填空输入框是否可用
     */
    public void setEditable(boolean state) {
        // Changes only the enabled flag; the focusability set by the watcher is left as it is.
        for (int i = 0; i < blankEdits.size(); i++) {
            blankEdits.get(i).setEnabled(state);
        }
    }

    /**
     * 检查当前题目是否全部正确
     */
    public boolean isCorrect() {
        // With no blanks, as in show mode, both are 0 and this returns true.
        if (filledCount == blankEdits.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * restore records
     */
    public void restoreFillRecords(String records) {
        // A null or empty string leaves every cell as it is.
        if (records == null || records.length() == 0) {
            return;
        }
        // One '|'-separated record per blank, in blankEdits order. Extra records are ignored, and
        // missing ones leave cells untouched. setText fires the shared watcher, which judges
        // against the cell whose text was set.
        String[] tmpRecords = records.split("\\|");
        //restore fill records
        for (int i = 0; i < tmpRecords.length && i < blankEdits.size(); i++) {
            // String.split drops trailing empty strings, so '3||' restores only the first cell,
            // while '3||5' sets the middle cell to empty.
            blankEdits.get(i).setText(tmpRecords[i]);
        }
    }

    /**
     * Joins each blank's text in blankEdits order with '|', so cells '3', '' and '5' give '3||5'
     * and an empty cell keeps its slot. Stops at the first null cell or text, and returns '' when
     * there are no blanks.
     */
    public String getFillRecords() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < blankEdits.size(); i++) {
            EditText item = blankEdits.get(i);
            if (item == null || item.getText() == null) {
                break;
            }
            builder.append(blankEdits.get(i).getText().toString() + "|");
        }
        if (builder.length() > 0) {
            // Drops the '|' appended after the last cell.
            return builder.substring(0, builder.length() - 1);
        }
        return "";
    }
}
