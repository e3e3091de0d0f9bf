/*
 * Provides static helpers for showing written arithmetic step by step: column carries and borrows
 * for addition and subtraction, partial products and carries for multiplication, and the rows,
 * offsets and quotient digits of a long division. It also has BigDecimal-based float arithmetic,
 * trimming of zeros in number text, numeric checks, tag stripping, byte decoding and bitmap
 * mirroring. Digit counting in intDigitCount and digitCount depends on sizeTable. calcMulResult
 * relies on decimalDigitCount and intPlus, calcMultCarrys trims its inputs with subString0 then
 * subFront0, and add, sub and mul finish through round. Results come back either as strings whose
 * characters are per-column values, highest place first, or through lists and stacks supplied by
 * the caller, which are appended to and never cleared.
 */
package com.dortevio.arithmetic;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Stack;
import java.util.regex.Pattern;

public class Utils {

    /**
     * trans int to Stack
     *
     * @param src
     *
     * @return
     */
    public static Stack<Integer> intToStack(int src) {
        // Each pass i divides by 10 i-1 times and pushes the next digit, so the ones digit is
        // pushed first and the highest digit ends on top; for 305 the pushes are 5, 0, 3, and pop
        // returns 3 first.
        Stack<Integer> stack = new Stack<Integer>();
        for (int i = 1; i <= String.valueOf(src).length(); i++) {
            int number = src;
            for (int index = i; index > 1; index--) {
                number /= 10;
            }
            int num = number % 10;
            stack.push(num);
        }
        return stack;
    }

    /**
     * get decimal count
     *
     * @param str
     *
     * @return
     */
    public static int decimalDigitCount(String str) {
        // Returns -1 for null, empty or unparseable text, 0 when the parsed value has no
        // fractional part, and otherwise the number of characters after the first '.', with
        // trailing zeros included.
        if ((str == null) || (str.equals(""))) {
            return -1;
        }
        double arg1 = 0.0;
        try {
            arg1 = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return -1;
        }
        double ret = arg1 % 1d;
        // A whole value such as "3.0" or "12" yields 0 here; "2.50" has fraction 0.5, so the count
        // is 4 - 1 - 1 = 2, keeping the trailing zero.
        if (ret == 0) {
            return 0;
        } else {

            int digit_count = str.length() - str.indexOf(".") - 1;
            // The count is also printed to standard output.
            System.out.println(digit_count + "");
            return digit_count;
        }
    }

    /**
     * Entry i is the largest value with i+1 digits. The last entry is Integer.MAX_VALUE, so a scan
     * for the first bound an int does not exceed stops at index 9 at the latest, giving at most 10
     * digits.
     */
    public final static int[] sizeTable = {9, 99, 999, 9999, 99999, 999999,
            9999999, 99999999, 999999999, Integer.MAX_VALUE};

    /**
     * get int count
     *
     * @param str
     *
     * @return
     */
    public static int intDigitCount(String str) {
        // Counts digits of the integer part only: the text is parsed as a double and truncated
        // toward zero, so "123.45" gives 123 and a count of 3; -1 marks null, empty or unparseable
        // text.
        if ((str == null) || (str.equals(""))) {
            return -1;
        }
        int arg1 = 0;
        try {
            arg1 = (int) Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
        int i = 0;
        // The scan stops at the first bound the value does not exceed, so 0 and any negative value
        // give 1.
        for (; arg1 > sizeTable[i]; i++) ;
        return (i + 1);
    }

    /**
     * for v add caculate,get carry number string
     *
     * @param arg1
     * @param arg2
     * @param arg3
     *
     * @return
     */
    public static String calcAddCarry(String arg1, String arg2, String arg3) {
        // Computes column-by-column carries for adding three digit strings: column i reads the
        // i-th character from the right of each string, a missing position counts as 0, and the
        // carry out of that column is stored. The loop length comes from intDigitCount, so the
        // inputs are expected to be plain digit strings whose length matches their digit count.
        String carrys = null;
        int digit_or = 0;
        int digit_er = 0;
        int digit_ed = 0;
        digit_or = intDigitCount(arg1);
        digit_er = intDigitCount(arg2);
        digit_ed = intDigitCount(arg3);
        char[] resultArray = arg1.toCharArray();
        char[] minuserArray = arg2.toCharArray();
        char[] min_suberArray = arg3.toCharArray();
        int tmpCarry = 0;
        int maxLength = Math.max(Math.max(digit_or, digit_er), digit_ed);
        StringBuffer carryBuffer = new StringBuffer();
        for (int i = 0; i < maxLength; i++) {
            int tmpresult = 0;
            int tmpminuser = 0;
            int tmpminuser2 = 0;
            if (resultArray.length > i) {
                tmpresult = Integer.parseInt(String.valueOf(resultArray[resultArray.length - 1 - i]));
            }
            if (minuserArray.length > i) {
                tmpminuser = Integer.parseInt(String.valueOf(minuserArray[minuserArray.length - 1 - i]));
            }
            if (min_suberArray.length > i) {
                tmpminuser2 = Integer.parseInt(String.valueOf(min_suberArray[min_suberArray.length - 1 - i]));
            }
            // The incoming carry is included, so with three addends a column can carry up to 2
            // (9+9+9+2 = 29).
            int value = tmpresult + tmpminuser + tmpminuser2 + tmpCarry;
            tmpCarry = value / 10;
            carryBuffer.append(String.valueOf(tmpCarry));
        }

        // Carries were appended lowest column first, and reversing puts the highest column first:
        // "95", "8" and "7" give column sums 20 and 11, so the method returns "12".
        carrys = carryBuffer.reverse().toString();
        return carrys;
    }

    /**
     * for v add caculate,get result number
     *
     * @param arg1
     * @param arg2
     * @param arg3
     *
     * @return
     */
    public static int calcAddResult(String arg1, String arg2, String arg3) {
        // The three parsed ints are summed, and int overflow wraps. If any text fails to parse,
        // the sum is never assigned, the stack trace is printed and 0 is returned.
        int result = 0;
        try {
            result = Integer.parseInt(arg1) + Integer.parseInt(arg2) + Integer.parseInt(arg3);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * for v add caculate,get carry number string
     *
     * @param arg1
     * @param arg2
     *
     * @return
     */
    public static String calcAddCarry(String arg1, String arg2) {
        // Uses the same column walk as the three-operand overload with two addends, so each carry
        // is 0 or 1; for "58" and "67" the columns give 15 then 12, returning "11".
        String carrys = null;
        int digit_or = 0;
        int digit_er = 0;
        digit_or = intDigitCount(arg1);
        digit_er = intDigitCount(arg2);
        char[] resultArray = arg1.toCharArray();
        char[] minuserArray = arg2.toCharArray();
        int tmpCarry = 0;
        int maxLength = Math.max(digit_or, digit_er);
        StringBuffer carryBuffer = new StringBuffer();
        for (int i = 0; i < maxLength; i++) {
            int tmpresult = 0;
            int tmpminuser = 0;
            if (resultArray.length > i) {
                tmpresult = Integer.parseInt(String.valueOf(resultArray[resultArray.length - 1 - i]));
            }
            if (minuserArray.length > i) {
                tmpminuser = Integer.parseInt(String.valueOf(minuserArray[minuserArray.length - 1 - i]));
            }
            int value = tmpresult + tmpminuser + tmpCarry;
            tmpCarry = value / 10;
            carryBuffer.append(String.valueOf(tmpCarry));
        }

        carrys = carryBuffer.reverse().toString();
        // StringBuffer.reverse changes the buffer itself, so this prints the same highest-first
        // text that is returned.
        System.out.println(carryBuffer.toString());
        return carrys;
    }

    /**
     * for v add caculate,get result number
     *
     * @param arg1
     * @param arg2
     *
     * @return
     */
    public static int calcAddResult(String arg1, String arg2) {
        // Adds the two parsed ints; a parse failure prints the stack trace and returns 0.
        int result = 0;
        try {
            result = Integer.parseInt(arg1) + Integer.parseInt(arg2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * for v sub caculate,get borrow string
     *
     * @param arg1
     * @param arg2
     *
     * @return
     */
    public static String calcSubBorrow(String arg1, String arg2) {
        // Returns borrow flags for subtracting arg2 from arg1 column by column from the right. A
        // column borrows when its minuend digit, minus the previous borrow, minus the subtrahend
        // digit, is negative.
        String borrows = null;
        int digit_or = 0;
        int digit_er = 0;
        digit_or = intDigitCount(arg1);
        digit_er = intDigitCount(arg2);
        char[] resultArray = arg1.toCharArray();
        char[] minuserArray = arg2.toCharArray();
        int tmpBorrow = 0;
        int maxLength = Math.max(digit_or, digit_er);
        StringBuffer borrowBuffer = new StringBuffer();
        // The highest column is left out, so the result has one flag fewer than the longer
        // operand's digit count; "1000" minus "1" borrows in all three walked columns and returns
        // "111".
        for (int i = 0; i < maxLength - 1; i++) {
            int tmpresult = 0;
            int tmpminuser = 0;
            if (resultArray.length > i) {
                tmpresult = Integer
                        .parseInt(String.valueOf(resultArray[resultArray.length - 1 - i]));
            }
            if (minuserArray.length > i) {
                tmpminuser = Integer.parseInt(String.valueOf(minuserArray[minuserArray.length - 1
                        - i]));
            }
            int value = tmpresult - tmpBorrow - tmpminuser;
            if (value < 0) {
                tmpBorrow = 1;
            } else {
                tmpBorrow = 0;
            }
            borrowBuffer.append(String.valueOf(tmpBorrow));
        }
        // The flags were appended lowest column first, so reversing puts the highest examined
        // column leftmost.
        borrows = borrowBuffer.reverse().toString();
        System.out.println(borrows);
        return borrows;

    }

    /**
     * for v sub(advance cacu) caculate,get borrow string
     *
     * @param arg1
     * @param arg2
     * @param max_min_same
     *
     * @return
     */
    public static String calcSubBorrow(String arg1, String arg2, boolean max_min_same) {
        // When max_min_same is set, this variant also handles a minuend with fewer digits than the
        // subtrahend, counting the minuend as if it were prefixed by a 1, and then drops one
        // column from the walk.
        String borrows = null;
        int digit_or = 0;
        int digit_er = 0;
        digit_or = intDigitCount(arg1);
        digit_er = intDigitCount(arg2);
        //like (1)00 - .10 must expand an integer place
        if ((max_min_same) && (digit_or < digit_er)) {
            // With arg1 "00" and arg2 "10" the counts are 1 and 2, so the minuend count becomes
            // that of "100", which is 3. After the drop below, two columns are walked: 0-0 borrows
            // nothing and 0-0-1 borrows, returning "10".
            digit_or = intDigitCount("1" + arg1);
        }

        char[] resultArray = arg1.toCharArray();
        char[] minuserArray = arg2.toCharArray();
        int tmpBorrow = 0;
        int maxLength = Math.max(digit_or, digit_er);
        //like 10 - .10 must find borrow at integer place
        if (max_min_same) {
            maxLength -= 1;
        }
        StringBuffer borrowBuffer = new StringBuffer();
        // Without the flag every column is walked, the highest included, unlike the two-operand
        // overload.
        for (int i = 0; i < maxLength; i++) {
            int tmpresult = 0;
            int tmpminuser = 0;
            if (resultArray.length > i) {
                tmpresult = Integer
                        .parseInt(String.valueOf(resultArray[resultArray.length - 1 - i]));
            }
            if (minuserArray.length > i) {
                tmpminuser = Integer.parseInt(String.valueOf(minuserArray[minuserArray.length - 1
                        - i]));
            }
            int value = tmpresult - tmpBorrow - tmpminuser;
            if (value < 0) {
                tmpBorrow = 1;
            } else {
                tmpBorrow = 0;
            }
            borrowBuffer.append(String.valueOf(tmpBorrow));
        }
        borrows = borrowBuffer.reverse().toString();
        System.out.println(borrows);
        return borrows;

    }

    /**
     * for v sub caculate,get result number
     *
     * @param arg1
     * @param arg2
     *
     * @return
     */
    public static int calcSubResult(String arg1, String arg2) {
        // When the minuend is smaller, a "1" is prefixed to its text to borrow from the next
        // higher place, so "5" minus "7" becomes 15 - 7 = 8. Unparseable text, including a
        // prefixed value beyond the int range, leaves 0.
        int result = 0;
        try {
            int tmpminuend = Integer.parseInt(arg1);
            int tmpminuser = Integer.parseInt(arg2);
            if (tmpminuend >= tmpminuser) {
                result = tmpminuend - tmpminuser;
            } else {
                //borrow from a higher place
                tmpminuend = Integer.parseInt("1" + arg1);
                result = tmpminuend - tmpminuser;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Number of decimal places kept, rounding half up, by add, sub, mul and div.
     */
    private static int floatScale = 10;

    //精确加法
    public static float add(float f1, float f2) {
        // Each float goes through String.valueOf, so the BigDecimal starts from the float's
        // shortest decimal text rather than its binary expansion: 0.1f becomes exactly 0.1, and
        // 0.1f + 0.2f sums to exactly 0.3 before converting back.
        BigDecimal b1 = new BigDecimal(String.valueOf(f1));
        BigDecimal b2 = new BigDecimal(String.valueOf(f2));
        // The exact sum is narrowed to float and then passed to round, which rebuilds it from
        // double text and cuts it to floatScale places.
        return round(b1.add(b2).floatValue(), floatScale);
    }

    //精确减法
    public static float sub(float f1, float f2) {
        // A NaN or infinite argument gives text such as "NaN", which the BigDecimal constructor
        // rejects with NumberFormatException; this holds for all four helpers.
        BigDecimal b1 = new BigDecimal(String.valueOf(f1));
        BigDecimal b2 = new BigDecimal(String.valueOf(f2));
        return round(b1.subtract(b2).floatValue(), floatScale);
    }

    //精确乘法
    public static float mul(float f1, float f2) {
        // The exact product may have more places than floatScale, and round limits it after it is
        // narrowed to float.
        BigDecimal b1 = new BigDecimal(String.valueOf(f1));
        BigDecimal b2 = new BigDecimal(String.valueOf(f2));
        return round(b1.multiply(b2).floatValue(), floatScale);
    }

    //精确除法，保留floatScale位小数，四舍五入
    public static float div(float f1, float f2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(f1));
        BigDecimal b2 = new BigDecimal(String.valueOf(f2));
        // Rounds the quotient to floatScale places, half up, before narrowing to float, without
        // calling round; a zero divisor makes BigDecimal.divide throw ArithmeticException.
        return b1.divide(b2, floatScale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    //保留scale位小数，四舍五入
    public static float round(float b, int scale) {
        // A negative scale returns the input untouched.
        if (scale < 0)
            return b;
        // Double.toString is applied to the float widened to double, so the decimal text can carry
        // digits beyond those String.valueOf shows for the float; dividing by one at the given
        // scale then rounds half up.
        BigDecimal d = new BigDecimal(Double.toString(b));
        BigDecimal one = new BigDecimal("1");
        return d.divide(one, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * addition arg1, arg2 and arg3 digit by digit
     *
     * @param arg1
     * @param arg2
     * @param arg3        may be null
     * @param resultStack output parameter, every digit of the sum
     * @param carryStack  output parameter, every carry value
     */
    public static void plus(Stack<Integer> arg1, Stack<Integer> arg2, Stack<Integer> arg3, Stack<Integer> resultStack, Stack<Integer> carryStack) {
        // Each input is popped from the top, so every stack must hold its lowest-place digit on
        // top. A stack that runs out counts as 0, arg3 may be null, and all the inputs are
        // emptied.
        int carry = 0;
        int sum = 0;
        while (true) {
            try {
                if (arg1.empty() && arg2.empty() && (arg3 == null || arg3.empty())) {
                    break;
                } else {
                    int a = 0;
                    int b = 0;
                    int c = 0;
                    if (!arg1.empty())
                        a = arg1.pop();
                    if (!arg2.empty())
                        b = arg2.pop();
                    if (arg3 != null && !arg3.empty())
                        c = arg3.pop();
                    // Only a column value above 9 is split; otherwise the carry stays 0 for the
                    // next column.
                    sum = a + b + c + carry;
                    carry = 0;
                    if (sum > 9) {
                        carry = sum / 10;
                        sum %= 10;
                    }
                    resultStack.push(sum);
                    // A carry is pushed for every column, zeros included, so carryStack gets one
                    // entry per column.
                    carryStack.push(carry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A carry left after the last column becomes one extra digit. For inputs 99 (9 on top, 9
        // below) and 5, the columns give 14 and 10 and the pushes are 4, 0, then 1, so resultStack
        // holds 104 with its highest digit on top.
        if (carry > 0) {
            resultStack.push(carry);
        }

    }

    /**
     * at the same time, you can get every carry value;
     *
     * @param adds
     * @param carries
     */
    public static int intPlus(ArrayList<Integer> adds, ArrayList<Integer> carries) {
        // Returns the plain int sum of adds and appends to carries the carry out of each digit
        // column, lowest column first; null or empty adds returns 0 and leaves carries untouched.
        int resultAddition = 0;
        if (adds == null || adds.size() == 0) {
            return resultAddition;
        }
        int carry = 0;//every carry number
        int maxDigitCount = 0;
        for (int i = 0; i < adds.size(); i++) {
            // The number of columns is set by the widest addend, measured with digitCount.
            maxDigitCount = Math.max(digitCount(adds.get(i)), maxDigitCount);
            resultAddition += adds.get(i);
        }
        // Column d is read by dividing each addend by 10, d-1 times, and the carry out of the top
        // column is recorded as well. For 48 and 75 the columns sum to 13 and then 4+7+1 = 12, so
        // carries gets [1, 1] and 123 is returned.
        for (int idigit = 1; idigit <= (maxDigitCount); idigit++) {
            int sum = 0;
            for (int ie = 0; ie < adds.size(); ie++) {
                int number = adds.get(ie);
                for (int index = idigit; index > 1; index--) {
                    number /= 10;
                }
                int num = number % 10;
                sum += num;
            }
            sum += carry;
            carry = sum / 10;
            carries.add(carry);
        }

        return resultAddition;
    }

    /**
     * Builds the rows of a written multiplication. Both factors are scaled to integers, one
     * partial product is formed per multiplier digit, intPlus derives the column carries of their
     * sum, and the final product is formatted. Returns null if either text fails to parse.
     */
    public static ArrayList<String> calcMulResult(String arg1, String arg2) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(30);// 保留几位小数
        nf.setMaximumIntegerDigits(30);// 保留几位整数
        // Without grouping, and with up to 30 places on either side, digits print plainly without
        // separators.
        nf.setGroupingUsed(false);// 不显示组分隔符(如：￥,###.##)

        double md = 0;
        double mr = 0;
        ArrayList<String> results = new ArrayList<String>();
        try {
            md = Double.parseDouble(arg1);
            mr = Double.parseDouble(arg2);
        } catch (NumberFormatException e) {
            return null;
        }
        // Both texts have already parsed, so these counts cannot be -1 here; "2.50" counts as 2
        // places.
        int digit_ed = decimalDigitCount(arg1);// 被乘数的小数位数
        int digit_er = decimalDigitCount(arg2);// 乘数的小数位数
        // Scaling by 10 to the place count and then rounding turns 1.25 into 125, removing the
        // binary error that multiplying a double by a power of ten can leave.
        md = Math.round(md * Math.pow(10, digit_ed));// 将被乘数变为整数
        mr = Math.round(mr * Math.pow(10, digit_er));// 将乘数变成整数
        ArrayList<Integer> plus = new ArrayList<Integer>();// 乘法累加列表
        // Multiplier digits are taken from the ones place upward, and the idigit-th digit is found
        // by dividing idigit-1 times.
        for (int idigit = 1; idigit <= String.valueOf((int) mr).length(); idigit++) {
            // 获取乘数的单独的一个数字
            int number = (int) mr;
            for (int index = idigit; index > 1; index--) {
                number /= 10;
            }
            int num = number % 10;
            int tempResult = 0;
            tempResult = (int) (num * md);
            // The accumulation list gets the partial product shifted to its place, while results
            // keeps it unshifted as a row to display.
            plus.add(tempResult * (int) Math.pow(10, idigit - 1));// 将过程中的乘积放入累加列表
            String temp = String.valueOf(tempResult);// 将过程中的乘积放入result列表
            // 如果乘数是一位数，不将结果放入列表中
            if (String.valueOf((int) mr).length() > 1) {
                results.add(temp);
            }
        }
        // 将乘积累加，得到进位
        ArrayList<Integer> carry = new ArrayList<Integer>();
        // Only the carries are used; the returned sum is ignored because the product is recomputed
        // from md and mr.
        intPlus(plus, carry);
        String temp3 = "";
        StringBuffer tp = new StringBuffer();
        // Carries arrive lowest column first and are read backwards, so the text is highest column
        // first. For "12" times "34" the partials are 48 and 360, column sums 8, 10 and 4 give
        // carries [0, 1, 0] and the text "010", and the list becomes 48, 36, 010, 408.
        for (int i = carry.size() - 1; i >= 0; i--) {
            tp.append(carry.get(i));
        }
        temp3 = tp.toString();
        // 将累加的进位放入结果列表中
        if (String.valueOf((int) mr).length() > 1) {
            results.add(temp3);
        }
        // 将最后的结果放入结果列表中
        double result = 0;
        // The product of the scaled integers is divided by 10 to the total place count and printed
        // with exactly that many places: 1.5 times 0.2 becomes 15 x 2 = 30, then "0.30".
        result = md * mr;
        if ((digit_ed + digit_er) != 0) {
            result /= Math.pow(10, (digit_ed + digit_er));// 将乘积变为小数
        }
        nf.setMinimumFractionDigits(digit_ed + digit_er);// 保留几位小数
        nf.setMaximumFractionDigits(digit_ed + digit_er);// 保留几位小数

        results.add(nf.format(result));// 乘法结果
        return results;

    }

    /**
     * Lists, for each multiplier digit from the ones place up, the carries produced when that
     * digit multiplies the multiplicand from right to left. Both texts first lose trailing zeros
     * and a dangling '.', then a leading "0.", then leading zeros, so "0.50" reduces to "5".
     */
    public static ArrayList<String> calcMultCarrys(String one, String second) {
        ArrayList<String> carry = new ArrayList<String>();
        one = subString0(one);
        second = subString0(second);

        if (one != null && one.indexOf("0.") == 0) {
            one = one.substring(2, one.length());
        }
        if (one != null) {
            one = subFront0(one);
        }
        if (second != null && second.indexOf("0.") == 0) {
            second = second.substring(2, second.length());
        }
        if (second != null) {
            second = subFront0(second);
        }
        char[] multedArray = one.toCharArray();
        char[] multerArray = second.toCharArray();
        //多位数乘法遍历子项需要从个位开始
        for (int i = multerArray.length - 1; i >= 0; i--) {
            int tmpCarry = 0;
            String carryitem = "";
            // A '.' in the multiplier is skipped and adds no row.
            if (multerArray[i] == '.') {
                continue;
            }
            for (int j = multedArray.length - 1; j >= 0; j--) {
                try {
                    // A '.' in the multiplicand makes parseInt throw. The catch leaves the carry
                    // and the row text unchanged, so that position adds no character.
                    int tmpresult = Integer.parseInt(String.valueOf(multedArray[j]))
                            * Integer.parseInt(String.valueOf(multerArray[i]))
                            + tmpCarry;
                    tmpCarry = tmpresult / 10;
                    // Carries are prepended so the row reads highest place first; "25" times "3"
                    // gives 15 (carry 1), then 2x3+1 = 7 (carry 0), for the row "01".
                    carryitem = String.valueOf(tmpCarry) + carryitem;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            carry.add(carryitem);
        }

        return carry;
    }

    /**
     * calc div result
     *
     * @param column         数字位
     * @param result         结果栈
     * @param supplyzeros    当遇到被除数小于除数时需要补0
     * @param firstquotient  商的整数部分(被除数含小数时也包括小数点及其后的位)
     * @param secondquotient 被除数除尽后继续计算得到的商的小数部分
     * @param mdStr          被除数
     * @param mrStr          除数
     * @param mQuotient      商
     */
    public static void calcDiv(ArrayList<Integer> column, ArrayList<String> result, ArrayList<Integer> supplyzeros, Stack<String> firstquotient,
                               Stack<String> secondquotient, String mdStr, String mrStr, String mQuotient) {
        NumberFormat nf = NumberFormat.getIntegerInstance();
        // 保留几位小数
        nf.setMaximumFractionDigits(30);
        // 保留几位整数
        nf.setMaximumIntegerDigits(30);
        // 不显示组分隔符(如：￥,###.##)
        nf.setGroupingUsed(false);
        // 被除数
        double md = Double.parseDouble(mdStr);
        // 除数
        double mr = Double.parseDouble(mrStr);
        // 被除数的小数位数
        int digit_ed = decimalDigitCount(mdStr);
        // 除数的小数位数
        int digit_or = decimalDigitCount(mrStr);
        if ((digit_ed == -1) || (digit_or == -1)) {
            return;
        }
        // 商
        int middle = 0;
        int remainder = 0;
        String tempmiddle = "";
        // 被除数当前截取的位置
        int neednum = 0;
        // 商中连续补0的个数，用于对齐位积
        int blankzeroitem = 0;

        int supplyzeroitem = 0;
        // This branch is taken when neither value has a fractional part, which includes text like
        // "6.0" because decimalDigitCount reports 0 for it; the dividend digits are rebuilt from
        // its int value.
        if ((digit_ed == 0) && (digit_or == 0)) {
            // 如果被除数和除数都没有小数
            String N_md = String.valueOf((int)md);
            // Each pass brings down one digit: neednum equals divider-1, so the substring is that
            // single digit, and subd becomes the previous remainder times 10 plus that digit.
            for (int divider = 1; divider <= N_md.length(); divider++) {
                ++supplyzeroitem;
                remainder = remainder * 10;
                int subd = Integer.valueOf(N_md.substring(
                        neednum, divider));
                //正在被运算的数
                subd = remainder + subd;
                neednum++;
                // 获取划分以后的商
                middle = (int) (subd / mr);
                // For 156 / 12: digit 1 gives quotient 0 and nothing is pushed. Then 15 gives 1
                // with remainder 3, adding rows 15 and 12 and offsets 0 and 1. Then 36 gives 3
                // with remainder 0, adding rows 36 and 36 and offsets 1 and 2. result ends as 15,
                // 12, 36, 36, 0 and supplyzeros as 2, 1, 0.
                if (middle > 0) {
                    supplyzeros.add(supplyzeroitem);
                    supplyzeroitem = 0;
                    // 当前级别的位积之差补0
                    if (blankzeroitem != 0 && column != null && column.size() > 0) {
                        column
                                .set(column.size() - 1, column
                                        .get(column.size() - 1)
                                        + blankzeroitem);
                    }
                    firstquotient.push(String.valueOf(middle));
                    remainder = (int) (subd % mr);
                    tempmiddle = String.valueOf((int) (middle * mr));
                    int result_s3 = 0;// 需要补0的个数
                    // 正在被运算的数长度与位积的差即为补0的个数
                    String tmpNminus = String.valueOf(subd);
                    // The first offset of a step is how much longer the partial dividend is than
                    // the product, added to the previous offset, so all offsets are cumulative.
                    result_s3 = tmpNminus.length()
                            - tempmiddle.length();
                    if (column.size() > 0) {
                        result_s3 += column.get(column.size() - 1);
                    }
                    column.add(result_s3);
                    // The second offset is the product length when the step divides exactly (one
                    // less on the final dividend digit), otherwise the product length minus the
                    // remainder length, again added to the previous offset.
                    if (remainder == 0) {
                        // 当断除且被除数整除时，相减不补0
                        result_s3 = tempmiddle.length();
                        if (divider == N_md.length()) {// 当被除数最后一位被剔除时
                            result_s3--;
                        }
                    } else {
                        // 当两数相减时的补0个数
                        result_s3 = tempmiddle.length()
                                - (String.valueOf(remainder).length());
                    }
                    if (column.size() > 0) {
                        result_s3 += column.get(column.size() - 1);
                    }
                    column.add(result_s3);
                    result.add(tmpNminus);
                    result.add(tempmiddle);
                    blankzeroitem = 0;
                } else {
                    // 当前级别的位积之差补0
                    if (blankzeroitem != 0 && column.size() > 0) {
                        column
                                .set(column.size() - 1, column
                                        .get(column.size() - 1)
                                        + blankzeroitem);
                    }
                    remainder = subd;
                    // Leading zeros of the quotient are suppressed, because a zero is pushed only
                    // after a nonzero digit.
                    if (firstquotient.size() > 0) {
                        // 商中补0
                        firstquotient.push("0");
                        if (remainder == 0) {
                            // 当保持同位补0
                            blankzeroitem++;
                        }
                    }
                }
            }
            // If the caller's expected quotient mQuotient already equals the integer digits, the
            // remainder is recorded and the method stops without expanding decimals.
            if (remainder != 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < firstquotient.size(); i++) {
                    sb.append(firstquotient.get(i));
                }
                String caltmp = sb.toString();
                sb = null;
                if (caltmp != null && caltmp.equals(mQuotient)) {
                    supplyzeros.add(0);
                    result.add(String.valueOf(remainder));
                    return;
                }
            }
            // 求余数
            String remainderstr = String.valueOf(remainder);
            if ((tempmiddle.length() - remainderstr.length()) > 0) {
                // 余数要进行对齐，在前面补空格对齐
                for (int i = 0; i < tempmiddle.length()
                        - remainderstr.length(); i++) {
                    remainderstr = " " + remainderstr;
                }
            }
            // 累加余数的小数部分
            int add = 0;
            // 余数添加0
            StringBuffer remainderBf = new StringBuffer();
            remainderBf.append(remainder);

            if (remainder != 0) {
                // A '.' goes before any fractional digits, and only when there is a remainder to
                // expand.
                secondquotient.push(".");
            }
            // At most three fractional digits are produced. The loop ends early when the remainder
            // reaches 0 or when the quotient text built so far (integer digits, '.', fractional
            // digits) equals mQuotient.
            while ((remainder != 0) && (add < 3)) {
                if (remainder != 0) {
                    StringBuilder sbInt = new StringBuilder();

                    for (int i = 0; i < firstquotient.size(); i++) {
                        sbInt.append(firstquotient.get(i));
                    }
                    for (int i = 0; i < secondquotient.size(); i++) {
                        sbInt.append(secondquotient.get(i));
                    }
                    String caltmp = sbInt.toString();
                    sbInt = null;
                    if (caltmp != null && caltmp.equals(mQuotient)) {
                        supplyzeros.add(0);
                        result.add(String.valueOf(remainder));
                        return;
                    }
                }
                add++;
                // Bringing down a zero appends 0 to the remainder text. For 5 / 4 with mQuotient
                // "1.25", remainder 1 becomes 10, giving digit 2 and remainder 2; then 20 gives 5
                // and remainder 0, so secondquotient holds '.', '2', '5'.
                remainderBf.append(0);
                int tmp = Integer.valueOf(remainderBf.toString());
                // 当不整除时,被除数小于除数时补0
                ++supplyzeroitem;
                middle = (int) (tmp / mr);
                if (middle > 0) {
                    supplyzeros.add(supplyzeroitem);
                    supplyzeroitem = 0;
                    tempmiddle = String.valueOf(middle);
                    // 保存小数部分
                    secondquotient.push(tempmiddle);
                    // 求小数部分余数
                    remainder = (int) (tmp % mr);

                    remainderBf.delete(0, remainderBf.length());// 清空
                    remainderBf.append(remainder);
                    // 最终位积要补0的个数
                    int mulwith0 = 0;
                    tempmiddle = String.valueOf((int) (middle * mr));
                    // 依次获取被划分数的位积
                    int result_s3 = 0;
                    // 正在被运算的数长度与位积的差即为补0的个数
                    String tmpNminus = String.valueOf(tmp);
                    result_s3 = tmpNminus.length()
                            - tempmiddle.length();
                    if (column.size() > 0) {
                        result_s3 += column.get(column.size() - 1);
                    }
                    // 输出补0的个数
                    column.add(result_s3);

                    // mulwith0 mirrors the second offset of the integer steps, except that an
                    // exact division always takes the product length minus 1.
                    if (remainder == 0) {
                        // 当剔除的数字结果为0
                        mulwith0 = tempmiddle.length() - 1;
                    } else {
                        mulwith0 = tempmiddle.length()
                                - String.valueOf(remainder).length();
                    }
                    if (column.size() > 0) {
                        mulwith0 += column.get(column.size() - 1);
                    }
                    column.add(mulwith0);
                    // 保存位积
                    result.add(tmpNminus);
                    result.add(tempmiddle);

                } else {
                    // A zero digit keeps the enlarged value as the remainder, so the next pass
                    // appends another 0 to it.
                    remainder = tmp;
                    remainderBf.delete(0, remainderBf.length());// 清空
                    remainderBf.append(remainder);
                    if (secondquotient.size() > 0) {
                        secondquotient.push("0");
                    }

                }
            }
            // 余数需要补0
            supplyzeros.add(0);
            result.add(String.valueOf(remainder));
        } else {
            // This branch handles a fractional dividend or divisor. The dividend text is walked
            // character by character, and digits after the '.' are brought down into the same
            // running value; firstquotient gets one '.' when the first digit after the point is
            // reached.
            double numer = 0;
            int digit_ed3 = 0;// 小数点后已参与运算的位数
            //被除数变成整数
            md *= Math.pow(10, digit_ed);
            int tempjsindex = 0;
            // 求结果的时候要将未计算的小数输出一个‘.’
            boolean isFirstDot = false;
            // 整数部分是否为0
            boolean tmpismdzero = false;
            if ((mdStr.length() > 2)
                    && (mdStr.substring(0, 2).equals("0."))) {
                // Marks a dividend of the form 0.x, whose first row is shifted one place further
                // because of the point.
                tmpismdzero = true;
            }
            for (int divider = 1; divider <= mdStr.length(); divider++) {
                // The '.' itself makes no step, but tempjsindex still advances so that the next
                // substring is the following digit.
                if (mdStr.charAt(divider - 1) == '.') {
                    // 将正在计算的商中未划分的小数点位也输出小数点
                    isFirstDot = true;
                    tempjsindex++;
                    continue;
                }
                if (isFirstDot) {
                    if (digit_ed3 == 0) {
                        firstquotient.push(".");
                    }
                    ++digit_ed3;
                }
                ++supplyzeroitem;
                numer = numer * 10;
                double subd = Double.valueOf(mdStr.substring(
                        tempjsindex, divider));
                //正在被运算的数
                subd = numer + subd;
                tempjsindex++;
                // 获取划分以后的商
                middle = (int) (subd / mr);
                if (middle >= 1) {
                    supplyzeros.add(supplyzeroitem);
                    supplyzeroitem = 0;
                    // 当前级别的位积之差补0
                    if (blankzeroitem != 0 && column != null && column.size() > 0) {
                        column
                                .set(column.size() - 1, column
                                        .get(column.size() - 1)
                                        + blankzeroitem);
                    }
                    firstquotient.push(String.valueOf(middle));
                    numer = (subd % mr);
                    tempmiddle = String.valueOf((int) (middle * mr));
                    int result_s3 = 0;// 需要补0的个数
                    // 正在被运算的数长度与位积的差即为补0的个数
                    String tmpNminus = "";
                    tmpNminus = String.valueOf((int) subd);
                    result_s3 = tmpNminus.length()
                            - tempmiddle.length();
                    if (blankzeroitem != 0
                            && (column == null || column.size() == 0)) {
                        // 前面已补0且尚无位积时，小数点使结果自动多一位
                        result_s3 = result_s3 + 1;
                    }
                    if (tmpismdzero) {
                        // 当被除数整数部分为0时小数点使结果自动多一位
                        result_s3 = result_s3 + 1;
                        tmpismdzero = false;
                    }
                    if (column.size() > 0) {
                        result_s3 += column.get(column.size() - 1);
                    }
                    // 输出补0的个数
                    column.add(result_s3);

                    if (numer == 0) {
                        // 当断除且被除数整除时，相减不补0
                        result_s3 = tempmiddle.length();
                        if (divider == mdStr.length()) {// 当被除数最后一位被剔除时
                            result_s3--;
                        }
                    } else {
                        // 当两数相减时的补0个数
                        result_s3 = tempmiddle.length()
                                - (String.valueOf((int) numer).length());
                    }
                    if (column.size() > 0) {
                        result_s3 += column.get(column.size() - 1);
                    }
                    column.add(result_s3);
                    result.add(tmpNminus);
                    result.add(tempmiddle);

                    isFirstDot = false;
                    digit_ed3 = 0;
                    blankzeroitem = 0;
                } else {
                    // 被除数小于除数时的数
                    numer = subd;
                    if (firstquotient.size() > 0) {
                        // 商中补0
                        firstquotient.push("0");
                        if (numer == 0) {
                            // 当保持同位补0
                            blankzeroitem++;
                        }
                    }
                }
            }

            if (numer != 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < firstquotient.size(); i++) {
                    sb.append(firstquotient.get(i));
                }
                for (int i = 0; i < secondquotient.size(); i++) {
                    sb.append(secondquotient.get(i));
                }
                String caltmp = sb.toString();
                sb = null;
                if (caltmp != null && caltmp.equals(mQuotient)) {
                    supplyzeros.add(0);
                    result.add(String.valueOf((int) numer));
                    return;
                }
            }
            // 累加余数的小数部分
            int add = 0;
            // 余数添加0
            StringBuffer remainderBf = new StringBuffer();
            remainderBf.append((int) numer);
            // Unlike the integer branch, no '.' is pushed onto secondquotient here, and a zero
            // digit is recorded there only when firstquotient is non-empty.
            while ((numer != 0) && (add < 3)) {
                if (numer != 0) {
                    StringBuilder sbInt = new StringBuilder();

                    for (int i = 0; i < firstquotient.size(); i++) {
                        sbInt.append(firstquotient.get(i));
                    }
                    for (int i = 0; i < secondquotient.size(); i++) {
                        sbInt.append(secondquotient.get(i));
                    }
                    String caltmp = sbInt.toString();
                    sbInt = null;
                    if (caltmp != null && caltmp.equals(mQuotient)) {
                        supplyzeros.add(0);
                        result.add(String.valueOf((int) numer));
                        return;
                    }
                }
                add++;
                remainderBf.append(0);
                // The remainder is kept as text and reparsed on every pass; the (int) casts keep
                // only its whole part.
                double tmp = Double
                        .parseDouble(remainderBf.toString());
                // 当不整除时,被除数小于除数时补0
                ++supplyzeroitem;
                middle = (int) (tmp / mr);
                if (middle >= 1) {
                    supplyzeros.add(supplyzeroitem);
                    supplyzeroitem = 0;
                    tempmiddle = String.valueOf(middle);
                    // 保存小数部分
                    secondquotient.push(tempmiddle);
                    // 求小数部分余数
                    numer = (tmp % mr);

                    remainderBf.delete(0, remainderBf.length());// 清空
                    remainderBf.append((int) numer);
                    // 最终位积要补0的个数
                    int mulwith0 = 0;
                    tempmiddle = String.valueOf((int) (middle * mr));
                    int result_s3 = 0;// 需要补0的个数
                    // 正在被运算的数长度与位积的差即为补0的个数
                    String tmpNminus = String.valueOf((int) tmp);
                    result_s3 = tmpNminus.length()
                            - tempmiddle.length();

                    if (column.size() > 0) {
                        result_s3 += column.get(column.size() - 1);
                    }
                    // 输出补0的个数
                    column.add(result_s3);

                    if (numer == 0) {
                        // 当剔除的数字结果为0
                        mulwith0 = tempmiddle.length() - 1;
                    } else {
                        // 当两数相减时的补0个数
                        mulwith0 = tempmiddle.length()
                                - String.valueOf((int) numer).length();
                    }
                    if (column.size() > 0) {
                        mulwith0 += column.get(column.size() - 1);
                    }
                    column.add(mulwith0);
                    // 保存位积
                    result.add(tmpNminus);
                    result.add(tempmiddle);

                } else {
                    numer = tmp;
                    remainderBf.delete(0, remainderBf.length());// 清空
                    remainderBf.append((int) numer);
                    if (firstquotient.size() > 0) {
                        // 结果需要在小数点位+1
                        secondquotient.push("0");
                    }

                }
            }
            supplyzeros.add(0);
            result.add(String.valueOf((int) numer));
        }
    }

    /**
     * Plain field holder with a position and current and next Y and X values; as a non-static
     * inner class, each instance needs an enclosing Utils instance.
     */
    public class ChangeUnit {
        int changePos;
        int curLineY, curX, nextLineY, nextX;
    }

    public static boolean isEngAlpah(char ch) {
        // True only for ASCII digits and letters; && binds tighter than ||, so each range test
        // pairs correctly.
        if (ch >= '0' && ch <= '9' || ch >= 'A' && ch <= 'Z' || ch >= 'a'
                && ch <= 'z') {
            return true;
        } else {
            return false;
        }

    }

    /**
     * check string is numerical whether or not including negative numbers
     *
     * @param str
     *
     * @return
     */
    public static boolean isNumeric(String str) {

        // Splits at the first '.' and requires both sides to pass isInteger. Because isInteger
        // accepts an empty digit run, ".5" and "5." pass, while a second '.' lands in the right
        // part and fails.
        int index = str.indexOf(".");
        if (index < 0) {
            return isInteger(str);
        } else {
            String num1 = str.substring(0, index);
            String num2 = str.substring(index + 1);
            return isInteger(num1) && isInteger(num2);
        }
    }

    /**
     * check string is Integer whether or not including negative numbers
     *
     * @param str
     *
     * @return
     */
    public static boolean isInteger(String str) {
        // Matches an optional sign followed by any number of digits; the * also matches none, so
        // "", "+" and "-" match. The pattern is compiled on every call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * List合并方法：互相交叉合并、按照listA第一位项，listB第二位项 的方式合并
     * <p/>
     * method for array merging :show listA item,then show listB item<br>
     *
     * @param listA array
     * @param listB array
     *
     * @return Result list like item position A1, item position B1, item position A2, item position B2...
     */
    public static ArrayList<String> crossMerge(ArrayList<String> listA, ArrayList<String> listB) {
        ArrayList<String> result = new ArrayList<String>();
        // The longer list's extra items follow in order once the shorter list runs out: [a1, a2,
        // a3] and [b1] give a1, b1, a2, a3.
        final int digit = Math.max(listA.size(), listB.size());
        for (int i = 0; i < digit; i++) {
            if (i < listA.size()) {
                result.add(listA.get(i));
            }
            if (i < listB.size()) {
                result.add(listB.get(i));
            }
        }
        return result;
    }

    /**
     * get string from bytes array
     *
     * @param arrs bytes info
     * @param pos  start position
     * @param len  cut bytes length
     *
     * @return
     *
     * @throws Exception
     */
    public static String getStringFromBytes(byte[] arrs, int pos, int len) throws Exception {
        if (pos < 0 || len <= 0) {
            throw new Exception("parameter error!");
        }
        // These checks bound only the start position; an end past the array makes the copy loop
        // throw ArrayIndexOutOfBoundsException instead.
        if (pos + 1 > arrs.length) {
            throw new Exception("parameter error!");
        }
        byte[] tmpbytes = new byte[len];
        for (int i = pos; i < pos + len; i++) {
            tmpbytes[i - pos] = arrs[i];
        }
        String name = null;
        // The bytes are decoded as GBK; the String constructor throws UnsupportedEncodingException
        // if that charset is unavailable.
        name = new String(tmpbytes, "GBK");
        return name;
    }

    /**
     * mirror the bitmap horizontally, e.g. convert 'p' to 'q';
     */
    public static Bitmap reverseBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        //-1 on axis X flips horizontally
        matrix.setScale(-1, 1);
        // Draws the whole source through the mirror matrix into a new bitmap of the same size,
        // with filtering on.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    /**
     * 统计整数末尾连续0的个数
     *
     * @param num
     */
    public static int get0Count(String num) {
        String tmpstr = num;
        int result = 0;
        if (num == null || num.length() <= 0) {
            return result;
        }
        // Only text without a '.' is examined: "1200" gives 2, "0" gives 1, and "12.00", null and
        // empty text give 0.
        if (num.indexOf('.') == -1) {
            while ((tmpstr.length() > 0) && (tmpstr.substring(tmpstr.length() - 1, tmpstr.length()).equals("0"))) {
                tmpstr = tmpstr.substring(0, tmpstr.length() - 1);
                result += 1;
            }
        }
        return result;
    }

    /**
     * 从右移除连续的0
     *
     * @param source
     */
    public static String subString0(String source) {
        String tmpstr = source;
        if (source == null || source.length() <= 0) {
            return tmpstr;
        }
        // Removes every trailing '0' and then one trailing '.', from any text: "1.500" becomes
        // "1.5", "2.0" becomes "2", and whole numbers lose zeros too, with "120" becoming "12" and
        // "0" becoming an empty string.
        while ((tmpstr.length() > 0) && (tmpstr.substring(tmpstr.length() - 1, tmpstr.length()).equals("0"))) {
            tmpstr = tmpstr.substring(0, tmpstr.length() - 1);
        }
        if (tmpstr != null && tmpstr.length() > 0 && tmpstr.charAt(tmpstr.length() - 1) == '.') {
            tmpstr = tmpstr.substring(0, tmpstr.length() - 1);
        }
        return tmpstr;
    }

    /**
     * 向前移除连续的0
     *
     * @param source
     */
    public static String subFront0(String source) {
        String tmpstr = source;
        if (source == null || source.length() <= 0) {
            return tmpstr;
        }
        // Always keeps at least one character, so "000" becomes "0"; "007" becomes "7" and "0.5"
        // becomes ".5".
        while ((tmpstr.length() > 1) && (tmpstr.substring(0, 1).equals("0"))) {
            tmpstr = tmpstr.substring(1);
        }
        return tmpstr;
    }

    /**
     * 计算整数的位数
     *
     * @param num
     *
     * @return
     */
    public static int digitCount(int num) {
        int i = 0;
        // Uses the same sizeTable scan as intDigitCount, applied to an int: 0 and negatives give
        // 1, and 12345 stops at bound 99999, index 4, giving 5.
        for (; num > sizeTable[i]; i++) ;
        return (i + 1);
    }

    /**
     * 输入内容是否为0
     * @param src 整数字符串
     * @return
     */
    public static boolean isZero(String src) {
        if (src == null || src.isEmpty()) {
            return false;
        }
        int val = -1;
        try {
           // parseInt accepts a sign and leading zeros, so "000", "-0" and "+0" count as zero,
           // while "0.0" fails to parse and gives false.
           val = Integer.parseInt(src);
        }catch (NumberFormatException e) {
            return false;
        }
        return val == 0 ? true : false;
    }

    /**
     * 删除两个Tag标记之间的所有数据(只适用于首尾标记一致且不相交)
     * @param source
     * @param startTag
     * @param endTag
     * @return
     */
    public static String removeTag(String source, String startTag, String endTag) {
        if (null == source || null == startTag || null == endTag) {
            return source;
        }
        // The tags are spliced into a regular expression, so regex metacharacters in them act as
        // syntax. The reluctant .*? removes each pair with the shortest content between, turning
        // "a<b>x</b>c<b>y</b>" into "ac", and because '.' does not match line breaks, pairs that
        // span lines stay.
        return source.replaceAll(startTag + "(.*?)" + endTag, "");
    }

    /**
     * 删除两个Tag标记之间的所有数据(只适用于首尾标记一致且不相交)
     * 注:Tag和数据为同一行
     * @param data
     * @param tag
     * @return
     */
    public static String removeTag(String data, String tag) {
        if (null == data || null == tag) {
            return data;
        }
        StringBuilder sb = new StringBuilder(data);
        while (sb.indexOf("<" + tag + ">") != -1 && sb.indexOf("</" + tag + ">") != -1) {
            // Each pass removes everything from the first opening tag through the end of the first
            // closing tag, whose length is the tag length plus 3 for "</" and ">". "x<b>1</b>y"
            // becomes "xy", and the loop stops once either tag is absent.
            sb = sb.replace(sb.indexOf("<" + tag + ">"), sb.indexOf("</" + tag + ">")+ tag.length() + 3, "");
        }
        data = sb.toString();
        sb = null;
        return data;
    }
}
