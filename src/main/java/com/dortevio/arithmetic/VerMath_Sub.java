/*
 * Draws a column subtraction as a TableLayout of one-character EditText cells in five rows: borrow
 * digits, minuend, subtrahend with a minus sign, a rule line and the difference. setData stores
 * the operand strings and builds the rows according to the STATE set before it. Show mode renders
 * every digit read-only, exercise mode turns the borrow and result cells into empty inputs, and
 * blank mode turns bracketed parts of the input strings into inputs. All input cells share one
 * TextWatcher that compares the typed character with the cell's tag, locks correct cells, counts
 * them in filledCount and moves focus along blankEdits. isCorrect, setEditable, getFillRecords and
 * restoreFillRecords all work on that blankEdits list, so they reflect only the latest setData.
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
import android.util.Log;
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

@SuppressWarnings("deprecation")
public class VerMath_Sub extends TableLayout {

    /**
     * Read only by createView during setData, so changing it afterwards has no effect on rows
     * already built.
     */
    public enum STATE {
        STATE_SHOW,
        STATE_EXER,
        STATE_BLANK
    }

    /**
     * Resources of a separate package, looked up by name in the constructors; the rule-line
     * drawable and the input highlight drawable both come from here, so it must be non-null before
     * setData runs.
     */
    private Resources res;
    /**
     * Raw strings from setData; createBlank overwrites them in place, turning each bracketed group
     * into '#'.
     */
    private String operandA, operandB, result;
    /**
     * Rows in display order: borrows, minuend, minus sign plus subtrahend, rule line, result;
     * initView recreates all five on every setData.
     */
    private TableRow first, second, third, forth, fifth;

    private Context mContext;
    private int fontSize = 36;
    private int fontColor = Color.BLACK;
    private STATE doState = STATE.STATE_SHOW;
    /**
     * Filled by createShow_Exer before setupBlankNums and sortEditText read them right to left; in
     * the decimal case a space or '.' separates the integer and fraction parts.
     */
    private String borrowString, resultString;
    private ImageView lineView;
    /**
     * Holds only the cell addRowView is currently building.
     */
    private EditText editText;
    /**
     * Expected characters for the blanks; in blank mode addRowView reads it by blankCount, so
     * every '#' needs its entry added before its cell is built.
     */
    private ArrayList<String> blankNums = new ArrayList<String>();
    /**
     * Input cells in the order that focus stepping, isCorrect and the fill records use; in
     * exercise mode sortEditText rebuilds it column by column from the right.
     */
    private ArrayList<EditText> blankEdits = new ArrayList<>();
    /**
     * blankCount numbers the '#' cells in blank mode; currentIndex is the id of the cell that last
     * gained focus, used by the watcher when it cannot find the changed cell.
     */
    private int blankCount = 0, currentIndex;

    public VerMath_Sub(Context context) {
        super(context);
        mContext = context;
        // If the package is not found, only the stack trace is printed and res stays null, while
        // initView later calls res.getDrawable.
        try {
            res = mContext.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY)
                    .getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Wrap-content width keeps the table only as wide as its digit columns.
        LayoutParams params = new LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }

    /**
     * Same setup as the single-argument constructor, for inflation from XML with attributes.
     */
    public VerMath_Sub(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        try {
            res = mContext.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY)
                    .getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LayoutParams params = new LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }

    /**
     * Only takes effect on the next setData, which is when createView reads doState.
     */
    public void setState(STATE state) {
        this.doState = state;
    }

    /**
     * Used for operand and result digits and the minus sign; carry digits use a fixed 26 and
     * decimal points 24.
     */
    public void setFontSize(int size) {
        fontSize = size;
    }

    /**
     * Applies to non-carry cells only; carry cells are set to gray afterwards and the minus sign
     * is always black.
     */
    public void setFontColor(int color) {
        fontColor = color;
    }

    /**
     * Builds the rows immediately, so setState, setFontSize and setFontColor have to be called
     * before this. A later call replaces the rows and blanks of the one before.
     */
    public void setData(String operandA, String operandB, String result) {
        this.operandA = operandA;
        this.operandB = operandB;
        this.result = result;
        // Clearing views and both lists keeps blankEdits in step with the cells on screen;
        // resetting blankCount makes the '#' ids start at 0, and resetting filledCount makes
        // isCorrect count only answers for this exercise.
        removeAllViews();
        blankNums.clear();
        blankEdits.clear();
        blankCount = filledCount = 0;
        initView();
    }

    /**
     * Column 0 of the first, second and fifth rows gets an empty placeholder TextView and the
     * third row gets the minus sign, so digits start at column 1; the fourth row gets no
     * placeholder because its rule line spans from column 0.
     */
    private void initView() {
        first = new TableRow(mContext);
        second = new TableRow(mContext);
        third = new TableRow(mContext);
        forth = new TableRow(mContext);
        fifth = new TableRow(mContext);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);

        first.setLayoutParams(layoutParams);
        second.setLayoutParams(layoutParams);
        third.setLayoutParams(layoutParams);
        forth.setLayoutParams(layoutParams);
        fifth.setLayoutParams(layoutParams);

        TextView blankFirst = new TextView(mContext);
        TextView blankSecond = new TextView(mContext);
        TextView blankThird = new TextView(mContext);
        TextView blankFifth = new TextView(mContext);

        blankThird.setTextSize(fontSize);
        blankThird.setTextColor(Color.BLACK);
        blankThird.setText("-");

        first.addView(blankFirst);
        second.addView(blankSecond);
        third.addView(blankThird);
        fifth.addView(blankFifth);
        lineView = new ImageView(mContext);
        // The drawable is looked up by raw integer id in res, so the id has to exist in that
        // package.
        lineView.setBackground(res.getDrawable(2130838489));
        createView();
    }

    /**
     * Builds all five rows for show and exercise modes. With decimals it handles the fraction
     * first: it pads both fractions to the same width, takes the first borrow digit of the
     * fraction as a borrow from the integer part, then subtracts that borrow from the minuend's
     * integer part before working out the integer borrows and result. Without decimals it lays out
     * the integer borrow, the operands and the result right-aligned to the borrow width plus one.
     */
    private void createShow_Exer() {
        String[] opArrayA = operandA.split("\\.");
        String[] opArrayB = operandB.split("\\.");
        // The split is on a literal dot, so "12" gives one element and this branch runs only when
        // either operand contains a point.
        if (opArrayA.length > 1 || opArrayB.length > 1) {// decimal subtraction
            String decimalA = opArrayA.length > 1 ? opArrayA[1] : "0";
            String decimalB = opArrayB.length > 1 ? opArrayB[1] : "0";
            // The shorter fraction is padded with zeros on the right, e.g. 5.3 - 2.25 gives
            // fractions "30" and "25", so both subtract digit for digit.
            if (decimalA.length() != decimalB.length()) {
                int balance = Math.abs(decimalA.length() - decimalB.length());
                for (int i = 0; i < balance; i++) {
                    if (decimalA.length() > decimalB.length()) {
                        decimalB += "0";
                    } else {
                        decimalA += "0";
                    }
                }
            }

            String decimalBorrow = "", decimalResult = "";
            decimalBorrow = Utils.calcSubBorrow(decimalA, decimalB, false);
            decimalResult = String.valueOf(Utils.calcSubResult(decimalA, decimalB));

            // A result shorter than the fraction width (a value with leading zeros comes back
            // short through String.valueOf) gets left-padded with zeros, e.g. "5" for a two-digit
            // fraction becomes "05"; the borrow string gets the same number of leading zeros.
            if (decimalResult.length() < Math.max(decimalA.length(), decimalB.length())) {
                int balance =
                        Math.max(decimalA.length(), decimalB.length()) - decimalResult.length();

                for (int i = 0; i < balance; i++) {
                    decimalResult = "0" + decimalResult;
                    decimalBorrow = "0" + decimalBorrow;
                }
            }

            // The leftmost fraction borrow belongs to the integer part: for decimalBorrow "10",
            // borrow becomes "1" and decimalBorrow becomes "0"; a one-character decimalBorrow is
            // emptied.
            String borrow = "";
            if (decimalBorrow != null && decimalBorrow.length() > 0) {
                borrow = decimalBorrow.substring(0, 1);
                if (decimalBorrow.length() > 1) {
                    decimalBorrow = decimalBorrow.substring(1, decimalBorrow.length());
                } else {
                    decimalBorrow = "";
                }
            }
            // The padded fraction width; a result longer than that loses its first character so
            // the fraction keeps that width.
            int maxDecimalDigit = decimalA.length();
            if (decimalResult.length() > maxDecimalDigit) {
                decimalResult = decimalResult.substring(1, decimalResult.length());
            }


            String tempOpA = opArrayA[0];
            String intBorrow = "", intResult = "";
            // The fraction borrow is taken off the minuend's integer part first, and then appended
            // as the last character of intBorrow, so intBorrow's length sets the integer column
            // count.
            tempOpA = String.valueOf(Utils.calcSubResult(opArrayA[0], borrow));
            intBorrow = Utils.calcSubBorrow(tempOpA, opArrayB[0], true) + borrow;
            intResult = String.valueOf(Utils.calcSubResult(tempOpA, opArrayB[0]));

            int maxIntDigit = intBorrow.length();
            // needSpan is false when intBorrow has fewer than two characters or is longer than two
            // and starts with "00"; otherwise it is true. addRowView uses it to shift
            // right-aligned rows one more column.
            boolean needSpan = true;
            if (intBorrow.length() < 2) {
                needSpan = false;
            } else if (intBorrow.length() > 2 && intBorrow.substring(0, 2).equals("00")) {
                needSpan = false;
            } else {
                needSpan = true;
            }

            // setupBlankNums and sortEditText read these two strings, so they have to be set
            // before either is called.
            borrowString = intBorrow + " " + decimalBorrow;
            resultString = intResult + "." + decimalResult;
            if (doState == STATE.STATE_EXER) {
                setupBlankNums();
            }

            // isFill true makes every borrow and result cell an empty input that starts
            // unfocusable; the others show their digits read-only.
            if (doState == STATE.STATE_EXER) {
                first =
                        addRowView(first, intBorrow, intBorrow.length(), 0, maxIntDigit, 0, true,
                                needSpan, true);

                fifth =
                        addRowView(fifth, intResult, intResult.length(), 0, maxIntDigit, 0, false,
                                needSpan, true);
            } else {
                first =
                        addRowView(first, intBorrow, intBorrow.length(), 0, maxIntDigit, 0, true,
                                needSpan, false);

                fifth =
                        addRowView(fifth, intResult, intResult.length(), 0, maxIntDigit, 0, false,
                                needSpan, false);
            }


            // Operand integer parts are aligned against maxIntDigit, so shorter operands start
            // further right.
            second =
                    addRowView(second, opArrayA[0], opArrayA[0].length(), 0, maxIntDigit, 0, false,
                            needSpan, false);

            third =
                    addRowView(third, opArrayB[0], opArrayB[0].length(), 0, maxIntDigit, 0, false,
                            needSpan, false);
            // The rule line covers the sign column plus every integer column, and is widened below
            // by the fraction width plus one for the point.
            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxIntDigit + 1;
            int balance = 0;
            if (doState == STATE.STATE_EXER) {

                if (decimalBorrow.length() == 0) {
                    balance = 1;
                }
                // With intDigit 0, addRowView draws decimalDigit + 1 cells, so the leading space
                // or point gets its own column ahead of the fraction digits, and no column offset
                // is applied.
                first =
                        addRowView(first, " " + decimalBorrow, 0, decimalBorrow.length(), 0,
                                maxDecimalDigit,
                                true, needSpan, true);

                fifth =
                        addRowView(fifth, "." + decimalResult, 0, decimalResult.length(), 0,
                                maxDecimalDigit, false, needSpan, true);
            } else {
                first =
                        addRowView(first, " " + decimalBorrow, 0, decimalBorrow.length(), 0,
                                maxDecimalDigit,
                                true, needSpan, false);

                fifth =
                        addRowView(fifth, "." + decimalResult, 0, decimalResult.length(), 0,
                                maxDecimalDigit, false, needSpan, false);
            }


            // decimalA stays exactly "0" only when A had no fraction and was not padded, e.g. 7 -
            // 2.5, in which case the minuend shows no fraction part.
            if (!decimalA.equals("0")) {
                second =
                        addRowView(second, "." + Utils.subString0(decimalA), 0, decimalA.length(),
                                0, maxDecimalDigit, false, needSpan, false);
            }
            if (!decimalB.equals("0")) {
                third =
                        addRowView(third, "." + Utils.subString0(decimalB), 0, decimalB.length(), 0,
                                maxDecimalDigit, false, needSpan, false);
            }

            lineParams.span += (maxDecimalDigit + 1);
            forth.addView(lineView, lineParams);

            // Runs after both decimal halves of the borrow and result rows exist, because it
            // reaches cells counting from the end of those rows.
            if (doState == STATE.STATE_EXER) {
                sortEditText();
            }
        } else {
            // Integer subtraction: the column count is the borrow string's length plus one, and
            // operands and result are aligned to that.
            String borrow = "", result = "";
            borrow = Utils.calcSubBorrow(opArrayA[0], opArrayB[0]);
            result = String.valueOf(Utils.calcSubResult(opArrayA[0], opArrayB[0]));
            int maxDigit = borrow.length() + 1;
            boolean needSpan = true;
            borrowString = borrow;
            resultString = result;

            if (doState == STATE.STATE_EXER) {
                setupBlankNums();
            }

            // A borrow starting with "00" turns the extra shift off, but a result shorter than
            // maxDigit turns it back on.
            if (borrow.length() >= 2 && borrow.subSequence(0, 2).equals("00")) {
                needSpan = false;
            }
            if (result.length() < maxDigit) {
                needSpan = true;
            }

            if (doState == STATE.STATE_EXER) {
                first = addRowView(first, borrow, borrow.length(), 0, maxDigit, 0, true, needSpan,
                        true);
                fifth =
                        addRowView(fifth, result, result.length(), 0, maxDigit, 0, false, needSpan,
                                true);
            } else {
                first =
                        addRowView(first, borrow, borrow.length(), 0, maxDigit, 0, true, needSpan,
                                false);
                fifth =
                        addRowView(fifth, result, result.length(), 0, maxDigit, 0, false, needSpan,
                                false);
            }
            second =
                    addRowView(second, operandA, operandA.length(), 0, maxDigit, 0, false,
                            needSpan, false);
            // The subtrahend is left-padded with spaces to the minuend's length, e.g. 123 - 45
            // draws " 45" across three cells so units line up.
            String strThird = "";

            int less = operandA.length() - operandB.length();
            for (int i = 0; i < less; i++) {
                strThird += " ";
            }
            third =
                    addRowView(third, strThird + operandB, less + operandB.length(), 0, maxDigit,
                            0, false, needSpan, false);

            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxDigit + 1;
            forth.addView(lineView, lineParams);

            if (doState == STATE.STATE_EXER) {
                for (int i = 0; i < borrow.length(); i++) {
                    blankNums.add(String.valueOf(borrow.charAt(i)));
                }
                for (int i = 0; i < result.length(); i++) {
                    blankNums.add(String.valueOf(result.charAt(i)));
                }
                // The watcher compares the tags that sortEditText sets, not the entries of
                // blankNums.
                sortEditText();
            }
        }

        // Blank mode adds no borrow row; show and exercise modes add all five rows.
        addView(first);
        addView(second);
        addView(third);
        addView(forth);
        addView(fifth);
    }

    /**
     * Walks the columns from the right, adding each borrow character that Utils.isInteger accepts
     * and that is not "0", then the result character of that column. For borrowString "10" and
     * resultString "35" it adds 5, then 1, then 3.
     */
    private void setupBlankNums() {
        StringBuffer carryBuffer = new StringBuffer(borrowString).reverse();
        StringBuffer resultBuffer = new StringBuffer(resultString).reverse();
        int digit = Math.max(borrowString.length(), resultString.length());
        String temp;
        for (int i = 0; i < digit; i++) {
            if (i < carryBuffer.length()) {
                temp = String.valueOf(carryBuffer.charAt(i));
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
     * Repeats setupBlankNums' right-to-left walk, but pulls cells from the end of the first and
     * fifth rows, giving each an id equal to its position and a tag holding its expected
     * character. The carry index advances past zero borrows too, because addRowView built a cell
     * for each borrow character.
     */
    private void sortEditText() {
        StringBuffer carryBuffer = new StringBuffer(borrowString).reverse();
        StringBuffer resultBuffer = new StringBuffer(resultString).reverse();
        int digit = Math.max(borrowString.length(), resultString.length());
        int carryIndex = 0, resultIndex = 0, index = 0;
        blankEdits.clear();

        for (int i = 0; i < digit; i++) {
            if (i < carryBuffer.length()) {
                String temp = String.valueOf(carryBuffer.charAt(i));
                if (Utils.isInteger(temp) && !temp.equals("0")) {
                    EditText item = null;
                    // A child that is not an EditText, such as the leading placeholder TextView,
                    // throws ClassCastException here and leaves item null.
                    try {
                        item =
                                (EditText) first
                                        .getChildAt(first.getChildCount() - carryIndex - 1);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    if (item != null) {
                        item.setId(index);
                        item.setTag(temp);
                        blankEdits.add(item);
                        index++;
                    } else {
                        carryIndex++;
                        continue;
                    }
                }
                carryIndex++;
            }
            // Each result character has a cell at the same offset from the row's end, because
            // addRowView makes one cell per character.
            if (i < resultBuffer.length()) {
                EditText item =
                        (EditText) fifth.getChildAt(fifth.getChildCount() - resultIndex - 1);
                item.setId(index);
                item.setTag(String.valueOf(resultBuffer.charAt(i)));
                blankEdits.add(item);
                index++;
                resultIndex++;
            }
        }
        // The first blank in right-to-left order gets focus and the highlight, so answering starts
        // at the units column.
        if (blankEdits.size() > 0) {
            blankEdits.get(0).setFocusable(true);
            blankEdits.get(0).setFocusableInTouchMode(true);
            blankEdits.get(0).requestFocus();
            blankEdits.get(0).setBackground(res.getDrawable(2130837550));
        }
    }

    /**
     * Each bracketed group in an input string becomes a blank: "1[2]3" is displayed as "1#3" and
     * expects "2". Groups are collected from A, then B, then the result, which is also the order
     * the rows are built and the '#' cells read blankNums, so each cell gets its own expected
     * value. No borrow row is shown in this mode.
     */
    private void createBlank() {
        // The bracket-free copies are used for the arithmetic and layout widths; the '#' versions
        // are rendered.
        String tempOperandA = operandA.replace("[", "").replace("]", "");
        String tempOperandB = operandB.replace("[", "").replace("]", "");
        // The reluctant match gives two groups for "[1]2[3]" rather than one running to the last
        // bracket.
        Pattern pattern = Pattern.compile("\\[.*?]");
        String tmp;
        Matcher matcher = pattern.matcher(operandA);
        while (matcher.find()) {
            tmp = matcher.group();
            blankNums.add(tmp.replace("[", "").replace("]", ""));
            operandA = operandA.replace(tmp, "#");
        }

        matcher = pattern.matcher(operandB);
        while (matcher.find()) {
            tmp = matcher.group();
            blankNums.add(tmp.replace("[", "").replace("]", ""));
            operandB = operandB.replace(tmp, "#");
        }

        matcher = pattern.matcher(result);
        while (matcher.find()) {
            tmp = matcher.group();
            blankNums.add(tmp.replace("[", "").replace("]", ""));
            result = result.replace(tmp, "#");
        }

        // Arithmetic and widths come from the bracket-free numbers, while the mark arrays hold the
        // '#' strings that are drawn.
        String[] opArrayA = tempOperandA.split("\\.");
        String[] opArrayB = tempOperandB.split("\\.");
        String[] markA = operandA.split("\\.");
        String[] markB = operandB.split("\\.");
        String[] markR = result.split("\\.");
        if (opArrayA.length > 1 || opArrayB.length > 1) {// decimal subtraction
            String decimalA = opArrayA.length > 1 ? opArrayA[1] : "0";
            String decimalB = opArrayB.length > 1 ? opArrayB[1] : "0";
            if (decimalA.length() != decimalB.length()) {
                int balance = Math.abs(decimalA.length() - decimalB.length());
                for (int i = 0; i < balance; i++) {
                    if (decimalA.length() > decimalB.length()) {
                        decimalB += "0";
                    } else {
                        decimalA += "0";
                    }
                }
            }

            String decimalBorrow = "", decimalResult = "";
            decimalBorrow = Utils.calcSubBorrow(decimalA, decimalB, false);
            decimalResult = String.valueOf(Utils.calcSubResult(decimalA, decimalB));

            if (decimalResult.length() < Math.max(decimalA.length(), decimalB.length())) {
                int balance =
                        Math.max(decimalA.length(), decimalB.length()) - decimalResult.length();

                for (int i = 0; i < balance; i++) {
                    decimalResult = "0" + decimalResult;
                    decimalBorrow = "0" + decimalBorrow;
                }
            }

            // The integer borrow is worked out as in createShow_Exer only to size the integer
            // columns; no borrow digits are displayed.
            String borrow = "";
            if (decimalBorrow != null && decimalBorrow.length() > 0) {
                borrow = decimalBorrow.substring(0, 1);
                if (decimalBorrow.length() > 1) {
                    decimalBorrow = decimalBorrow.substring(1, decimalBorrow.length());
                }
            }
            int maxDecimalDigit = decimalA.length();
            if (decimalResult.length() > maxDecimalDigit) {
                decimalResult = decimalResult.substring(1, decimalResult.length());
            }


            String tempOpA = opArrayA[0];
            String intBorrow = "", intResult = "";
            tempOpA = String.valueOf(Utils.calcSubResult(opArrayA[0], borrow));
            intBorrow = Utils.calcSubBorrow(tempOpA, opArrayB[0], true) + borrow;
            intResult = String.valueOf(Utils.calcSubResult(tempOpA, opArrayB[0]));

            int maxIntDigit = intBorrow.length();
            boolean needSpan = true;
            if (intBorrow.length() < 2) {
                needSpan = false;
            } else if (intBorrow.length() > 2 && intBorrow.substring(0, 2).equals("00")) {
                needSpan = false;
            } else {
                needSpan = true;
            }

            // A '#' replaces a whole group, so a one-character group keeps the width unchanged
            // while a longer group takes only one cell.
            second =
                    addRowView(second, markA[0], markA[0].length(), 0, maxIntDigit, 0, false,
                            needSpan, false);

            if (!decimalA.equals("0")) {
                second =
                        addRowView(second,
                                "." + Utils.subString0(markA.length > 1 ? markA[1] : decimalA),
                                0, decimalA.length(),
                                0, maxDecimalDigit, false, needSpan, false);
            }

            third =
                    addRowView(third, markB[0], markB[0].length(), 0, maxIntDigit, 0, false,
                            needSpan, false);
            if (!decimalB.equals("0")) {
                third =
                        addRowView(third,
                                "." + Utils.subString0(markB.length > 1 ? markB[1] : decimalB),
                                0, decimalB.length(), 0,
                                maxDecimalDigit, false, needSpan, false);
            }
            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxIntDigit + 1;
            lineParams.span += (maxDecimalDigit + 1);
            forth.addView(lineView, lineParams);

            // The displayed fraction comes from the marked result when it has a point, otherwise
            // from the computed fraction.
            String fracR = markR.length > 1 ? markR[1] : decimalResult;
            fifth =
                    addRowView(fifth, markR[0], markR[0].length(), 0, maxIntDigit, 0, false,
                            needSpan, false);
            fifth =
                    addRowView(fifth, "." + fracR, 0, fracR.length(), 0,
                            maxDecimalDigit, false, needSpan, false);
        } else {
            String borrow = "";
            borrow = Utils.calcSubBorrow(opArrayA[0], opArrayB[0]);
            // The borrow string is not drawn here but still fixes the column count, as in the show
            // layout.
            int maxDigit = borrow.length() + 1;
            boolean needSpan = true;
            if (borrow.length() >= 2 && borrow.subSequence(0, 2).equals("00")) {
                needSpan = false;
            }

            second =
                    addRowView(second, operandA, operandA.length(), 0, maxDigit, 0, false,
                            needSpan, false);
            third =
                    addRowView(third, operandB, operandB.length(), 0, maxDigit, 0, false,
                            needSpan, false);

            TableRow.LayoutParams lineParams = new TableRow.LayoutParams();
            lineParams.span = maxDigit + 1;
            forth.addView(lineView, lineParams);

            fifth =
                    addRowView(fifth, result, result.length(), 0, maxDigit, 0, false, needSpan,
                            false);
        }

        addView(second);
        addView(third);
        addView(forth);
        addView(fifth);
    }

    /**
     * Show and exercise modes share one builder, which checks doState itself to decide whether
     * borrow and result cells are inputs.
     */
    private void createView() {
        switch (doState) {
            case STATE_SHOW:
            case STATE_EXER:
                createShow_Exer();
                break;
            case STATE_BLANK:
                createBlank();
                break;
        }
    }

    // Appends one cell per character of source to the row; '#' or fill mode makes an input blank
    private TableRow addRowView(TableRow row, String source, int intDigit, int decimalDigit,
                                int maxInt,
                                int maxDecimal, boolean isCarry, boolean needSpan, boolean isFill) {
        // The callers always pass the rows initView built, so the null branch only matters for a
        // null argument.
        if (row == null) {
            row = new TableRow(mContext);
        }
        // For a fraction part, intDigit is 0 and the count includes the point, e.g. decimalDigit 2
        // gives 3 cells for ".05"; count never exceeds the source length.
        int selfDigit = decimalDigit == 0 ? intDigit : intDigit + decimalDigit + 1;
        int count = Math.min(source.length(), selfDigit);
        for (int i = 0; i < count; i++) {
            editText = new EditText(mContext);
            editText.setSelectAllOnFocus(true);
            editText.setText(String.valueOf(source.charAt(i)));
            editText.setTextColor(fontColor);
            editText.setGravity(Gravity.RIGHT);

            editText.setPadding(3, 0, 3, 0);
            // LengthFilter(1) keeps each cell to one character, so each typed answer replaces the
            // whole cell text.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
            if (isCarry) {
                editText.setTextSize(26);
                editText.setTextColor(Color.GRAY);
                editText.setTypeface(null, Typeface.BOLD);
                // A zero borrow is shown empty and cannot take focus.
                if (String.valueOf(source.charAt(i)).equals("0")) {
                    editText.setFocusable(false);
                    editText.setText("");
                }
            } else {
                editText.setTextSize(fontSize);
            }

            if (source.charAt(i) == '.') {
                editText.setGravity(Gravity.CENTER_HORIZONTAL);
                editText.setTextSize(24);
            }

            // Input cells record their id in currentIndex and get the highlight when they gain
            // focus; their text starts empty.
            if (source.charAt(i) == '#' || isFill) {
                editText.setFocusable(true);
                editText.setGravity(Gravity.CENTER);
                editText.setText("");
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            currentIndex = v.getId();
                            v.setBackground(res.getDrawable(2130837550));
                        }
                    }
                });
                // '#' cells take their id and expected value from blankNums in creation order,
                // while fill cells start without background and unfocusable until sortEditText or
                // the watcher gives them focus.
                if (!isFill) {
                    editText.setId(blankCount);
                    editText.setTag(blankNums.get(blankCount));
                    blankCount++;
                    editText.setBackground(res.getDrawable(2130838489));
                } else {
                    editText.setBackgroundDrawable(null);
                    editText.setFocusable(false);
                }
                editText.addTextChangedListener(watcher);
                // Zero carries stay out of blankEdits here; in exercise mode sortEditText rebuilds
                // the list anyway.
                if (isCarry && String.valueOf(source.charAt(i)).equals("0")) {
                    editText.setFocusable(false);
                    editText.setBackgroundDrawable(null);
                } else {
                    blankEdits.add(editText);
                }
            } else {
                editText.setFocusable(false);
                editText.setBackgroundDrawable(null);

            }
            // The first cell of a non-carry row shorter than maxInt is placed at column maxInt -
            // intDigit, plus one when needSpan, and TableRow puts the later cells after it; e.g.
            // maxInt 3, intDigit 2, needSpan true places it in column 2.
            if (i == 0 && maxInt - intDigit > 0) {
                if (!isCarry) {
                    TableRow.LayoutParams params = new TableRow.LayoutParams();
                    params.column = maxInt - intDigit;
                    if (needSpan) {
                        params.column += 1;
                    }
                    editText.setLayoutParams(params);
                }
            }
            row.addView(editText);
        }
        return row;
    }

    /**
     * One instance serves every input cell; temp keeps the latest text from onTextChanged for
     * afterTextChanged to compare.
     */
    private TextWatcher watcher = new TextWatcher() {
        CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            // All cells share this watcher, so the blank being checked is the one in blankEdits
            // whose text is s. A match locks the cell and counts it. A
            // mismatch clears the text; that deletion calls this method again with empty text,
            // which then does nothing further.
            int index = currentIndex;
            for (int i = 0; i < blankEdits.size(); i++) {
                if (blankEdits.get(i).getText() == s) {
                    index = i;
                    break;
                }
            }
            // contentEquals compares characters, so the String tag matches the CharSequence from
            // the Editable.
            if (blankEdits.get(index).getTag().toString().contentEquals(temp)) {
                blankEdits.get(index).setFocusable(false);
                blankEdits.get(index).setBackgroundDrawable(null);
                // Each accepted entry counts once because the cell stops taking focus;
                // restoreFillRecords' setText also passes through here and counts restored
                // answers.
                filledCount++;
                // after a correct answer, move focus to the next empty blank
                if (index < blankEdits.size() - 1 &&
                        blankEdits.get(index + 1).getText().length() == 0) {
                    blankEdits.get(index + 1).setFocusable(true);
                    blankEdits.get(index + 1).setFocusableInTouchMode(true);
                    blankEdits.get(index + 1).requestFocus();
                }
            } else {
                if (s.length() > 0) {
                    s.delete(0, s.length());
                }
            }
        }
    };

    /**
     * Reset to zero on every setData, and compared with blankEdits.size() by isCorrect.
     */
    private int filledCount;

    /**
     * Enables or disables every blank at once, correct or not.
     */
    public void setEditable(boolean editable) {
        for (int i = 0; i < blankEdits.size(); i++) {
            blankEdits.get(i).setEnabled(editable);
        }
    }

    /**
     * True when every blank was accepted; with no blanks it is 0 == 0 and also returns true.
     */
    public boolean isCorrect() {
        if (filledCount == blankEdits.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Entries are '|'-separated in blankEdits order. setText goes through the watcher, so correct
     * ones lock and count while wrong ones are cleared, and extra entries beyond the blanks are
     * ignored.
     */
    public void restoreFillRecords(String records) {
        if (records == null || records.length() == 0) {
            return;
        }
        String[] tmpRecords = records.split("\\|");
        for (int i = 0; i < tmpRecords.length && i < blankEdits.size(); i++) {
            blankEdits.get(i).setText(tmpRecords[i]);
        }
    }

    /**
     * Joins each blank's text with '|', e.g. "5", "" and "3" give "5||3", which restoreFillRecords
     * reads back in the same order; it stops at the first null cell or text.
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
        // Takes off the trailing separator; with no blanks the result is an empty string.
        if (builder.length() > 0) {
            Log.i("xht", builder.substring(0, builder.length() - 1) + "--0");
            return builder.substring(0, builder.length() - 1);
        } else {
            return "";
        }
    }

}
