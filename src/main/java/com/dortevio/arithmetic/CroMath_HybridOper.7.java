package com.dortevio.arithmetic;
import android.util.Log;
import android.widget.TableLayout;
import java.util.ArrayList;
import java.util.List;

public class CroMath_HybridOper extends TableLayout {
    // 调试日志开关
    private boolean DEBUG_RESULT = false;

    /**
     * Performs one rewriting step on an equation given as text, with unknowns written as
     * <unknown>name</unknown>, operators + - × ÷, and fraction markup <mz>, <mn>, <ms>. Returns
     * left=right, or null when the text does not split into two sides.
     */
    String calEquation(String strCal) {
        String strResult = strCal;
        // Exactly one '=' is needed. split drops a trailing empty part, so "3=" also returns null.
        String strArry[] = strCal.split("=");
        if (strArry.length != 2)
            return null;

        String strLeft = strArry[0];
        String strRight = strArry[1];
        //如果整个左边被一对括号包住，去掉这对括号

        if ((strLeft != null && strLeft.indexOf("(") == 0) && (strLeft.indexOf(")") == strLeft.length() - 1)
            && strLeft.replace("(","").indexOf("(") == -1 && strLeft.replace(")","").indexOf(")") == -1) {
            // Taken only when the left side starts with "(" and its first ")" is the last
            // character. All parentheses are then removed: (3+<unknown>x</unknown>) becomes
            // 3+<unknown>x</unknown>.
            strLeft = strLeft.replace("(", "");
            strLeft = strLeft.replace(")", "");
        }

        // isCal records whether any step has already changed the equation; it gates every later
        // stage.
        Boolean isCal = false;
        Boolean isBacket = false;
        Boolean isPreCal = false;
        String strUnknown = "<unknown>x</unknown>";
        // 如果左边有括号，把左边括号里不含unknown的值运算掉
        //参考seekNegative(String str)
        if (strLeft.contains("(")) {
            // Each pass looks up the first "(" and ")" afresh, because the replace below changes
            // strLeft.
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
                    // A result with + or - after its first character is wrapped, so the operators
                    // around the bracket still apply to all of it. A lone leading sign is not
                    // wrapped.
                    if (subResult.length() > 1){
                        if (subResult.substring(1).contains("+") || subResult.substring(1).contains("-")) {
                            subResult = "(" + subResult + ")";// 结果含有+/-时加上括号
                        }
                    }
                    // replace changes every copy of the same bracket text at once.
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
                        // The left side starts with '-' and the unknown is in the first term, so
                        // the part after the first '+' moves to the front: -<unknown>x</unknown>+5
                        // becomes 5-<unknown>x</unknown>.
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
                    // Only products and quotients free of unknowns are evaluated. replace
                    // substitutes every copy of the item text, and leftArray is updated to match.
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

                // More than one term without an unknown: those terms are gathered into one
                // parenthesised group next to the unknown terms. For 10-7+<unknown>x</unknown>, 3
                // terms minus 1 unknown gives 2, and the result is (10-7)+<unknown>x</unknown>.
                if (leftArray.length - listSubs.size() > 1){// 如：10-7+<unknown>x</unknown> + <unknown>y</unknown>=0
                    boolean isMerger = false;
                    boolean isFirst = false;
                    String strTotal = "(", strOne = "",strUnkn = "";
                    int idx = 0;
                    int count = 0;
                    char oper = ' ',firstOper = ' ';
                    // There is room for 8 held-back terms; a ninth throws
                    // ArrayIndexOutOfBoundsException.
                    char[] chOper = new char[8];
                    String strDigit[] = new String[8];
                    int unAddIdx = 0;
                    for (int i = 0; i < leftArray.length; i++) {
                        strOne = leftArray[i];
                        // 先merge要相加的项，再转 unknown 项
                        if (i > 0){//从第二项开始才有操作符
                            // count walks strLeft as each term's length plus one character per
                            // operator, so the operator before item i is charAt(count). This holds
                            // only while every operator between terms is a single + or -, the same
                            // characters the split used.
                            oper = strLeft.charAt(count);//得到操作符
                            count ++;
                            // When the first term is an unknown followed by '-', the constants end
                            // up in a group written after that '-', so each later sign flips:
                            // <unknown>x</unknown>-3+2 becomes <unknown>x</unknown>-(3-2).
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
                                // firstOper is the character right after the first term, the
                                // operator that joins it to the rest.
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
                    // The tag is cut as 20 characters: 9 for "<unknown>", one for the name and 10
                    // for "</unknown>". A name longer than one character is cut short, and the
                    // same fixed length is used wherever a tag is cut out below.
                    strUnknown = strLeft.substring(idx,idx + 20);
                    char[] chOper = new char[8];
                    String strDigit[] = new String[8];
                    int unAddIdx = 0;
                    for (int i = 0; i < leftArray.length; i++) {
                        String item = leftArray[i];
                        String subResult = "";
                        strTwo = item.replace(strUnknown,"");//<unknown>x</unknown>
                        // A bare tag has coefficient 1. The × and * signs are dropped, so
                        // 3×<unknown>x</unknown> gives 3.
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
            // Each pass looks up the first ( and the first ) again, because the replacement
            // changes the length of strRight.
            for (int j = 0; j < strRight.length(); j++) {
                int n = strRight.indexOf('(');
                int m = strRight.indexOf(')');
                String subStr = strRight;
                if (n >= 0 && m <= strRight.length()){
                    subStr = strRight.substring(n + 1, m);
                }
                String subResult = "";
                if (!subStr.contains("<unknown>")) {
                    // A bracket holding only a negative number, such as (-5), ends the loop, so
                    // later brackets are not evaluated in this call.
                    if (subStr.length() > 0 && subStr.charAt(0) == '-') {
                        String str = subStr.substring(1);
                        if(!str.contains("+") && !str.contains("-")&& !str.contains("×")&& !str.contains("÷")) {
                            //括号里只是一个负数，不再运算
                            break;
                        }
                    }
                    subResult = calResultFraction(subStr);
                    // Only the inside of the bracket is replaced, so the parentheses stay around
                    // the result.
                    strRight = strRight.replace(subStr, subResult);
                    isCal = true;
                }
            }
        }else{//右边没有括号
            //strRight = -6+9-6    -x+5=3
            String[] rightArray = strRight.split("\\+|\\-");
            // A leading '-' makes split return an empty first item, which is not counted: -6+9
            // splits to "", "6", "9", and rawLen is 2.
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
        // This stage and the later ones run only while isCal is still false. Once an earlier step
        // has changed the equation, they are skipped.
        if ((strLeft.contains("+") || strLeft.contains("-")) && !isCal) {
            for (int k = 0; k < strLeft.length(); k++) {
                // A term right after × or ÷ is part of a product and stays on the left.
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
                            // preMark only ever holds string literals, which Java interns, so ==
                            // matches here. Assigning it a string built at run time would stop
                            // these comparisons from matching.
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
                                // Each removed term is recorded with its sign, so the later
                                // replace matches the signed term rather than the same digits
                                // elsewhere. There are 8 slots.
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
                            // A first term with no sign in front moves as -(a) when '+' follows
                            // it. When '-' follows, it moves as (a)- so the right side is
                            // subtracted from it: 5-<unknown>x</unknown>=3 becomes
                            // <unknown>x</unknown>=(5)-3.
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

            // Removal waits until the scan ends, because removing during it would shift the
            // positions the scan is using.
            for (int h = 0; h < nPlayCount; h++) {
                strLeft =  strLeft.replace(strReplace[h],"");
            }
            // 左侧移出来的部分，移到右侧到合适位置
            if (moveStr != null && !moveStr.equals("")) {
                // A right side of "0" is replaced by the moved terms, without their leading
                // operator: a moveStr of -(3) becomes (3).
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
                            // A factor before × moves as ÷(a): 3×<unknown>x</unknown>=12 gives
                            // <unknown>x</unknown>=12÷(3).
                            moveStr += "÷(" + preStr + ")";
                            strReplace[nPlayCount ++] = preStr + "×";
                            isCal = true;
                        } else if (strLeft.charAt(k) == '÷') {
                            // With preMark still empty, a÷<unknown>x</unknown>=r gives
                            // <unknown>x</unknown>=a÷r, so the constant goes in front as (a)÷.
                            // Otherwise it moves as ×(a).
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

            // The prefix form (a)÷ needs a multi-term right side in parentheses, so the division
            // covers all of it.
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
                            // The appended × or ÷ must apply to the whole right side, so a sum or
                            // difference gets parentheses: (6-2)÷(3).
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
                // Every unknown ends up under the name x, whatever its name was:
                // 2<unknown>x</unknown>+3<unknown>x</unknown> gives (2+3)<unknown>x</unknown>.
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
                    // The bracket analysis needs at least two unknowns; with fewer, strLeft is not
                    // changed here.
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
                                        // A "(" after a ")" that closed around this unknown ends
                                        // its bracket run. The data is stored, and scanning
                                        // resumes from this "(" for the next unknown.
                                        if (canAdd && !lastL){//当左右有序时，才可以保存上一次数据
                                            dataTmp.id = i;
                                            dataTmp.bracketsNum = bracketsNum;
                                            bracketsMax = (bracketsNum > bracketsMax) ? bracketsNum : bracketsMax;
                                            // add(i, …) inserts at position i, so entries must be
                                            // added in unknown order with no gaps.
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
                                            // Each ")" after the unknown is stored in the same
                                            // depth slot as the "(" it closes.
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
                                // comTotal is the end of the text that belongs to this unknown:
                                // the tag start plus 20 when there are no brackets, or one past
                                // its ")" otherwise.
                                if(dataTmp.bracketsNum == 0)
                                    comTotal = listSubs.get(i) + 20;
                                else
                                    comTotal = dataTmp.rBrackets[0] + 1;//1+1*(3+<unknown>x</unknown>)-<unknown>y</unknown>-2

                                if(dataTmp.bracketsNum == 0){
                                     strReps[i] = "";
                                     preStr += strLeft.substring(start,comTotal);  
                                }else if(dataTmp.bracketsNum == 1){
                                    strReps[i] = strLeft.substring(dataTmp.lBrackets[0],dataTmp.rBrackets[0] + 1);
                                    // Each bracket is replaced by V in preStr and kept in
                                    // strReps[i]. The split below is indexed by unknown, so item i
                                    // must hold unknown i.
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

                                // A coefficient in front of a bracket is distributed over its
                                // terms: 2×(3+<unknown>x</unknown>) becomes
                                // (2×3)+2<unknown>x</unknown>. When no × or ÷ stands before V,
                                // multiplication is assumed.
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
                                                            // start walks strReps[i] the same way count walks
                                                            // strLeft above, picking the operator between the
                                                            // split terms.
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
                                                        // After a '-' in front of the bracket, each inner
                                                        // operator flips while the coefficient is
                                                        // distributed.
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
                // The right side here is a single term: no +, ×, or ÷, and no '-' except a leading
                // one.
                if(!strRight.contains("+") && 
                        (strRight.length() <= 1 || !strRight.substring(1).contains("-")) &&
                        !strRight.contains("×") && !strRight.contains("÷") ) {
                    // 右边只有一项时，把unknown前面的系数除到右边
                    if (!isCal){
                        String[] strArr = strLeft.split("<unknown>");
                        if (strArr != null && strArr.length > 1 && strArr[0] != null){
                            strArr[0] = strArr[0].replace("(", "");
                            // replaceFirst reads strArr[0] as a regular expression, so characters
                            // such as . ( + in the coefficient act as a pattern.
                            // 3<unknown>x</unknown>=6 gives <unknown>x</unknown>=6÷(3).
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
    
    /**
     * Returns the start index of every occurrence of subs in s, overlaps included, because the
     * search resumes one character after each match: findSubNum("aaa", "aa") gives [0, 1]. A null
     * s gives an empty list. subs must not be empty, or substring on the empty remainder throws.
     */
    public List<Integer> findSubNum(String s, String subs) {
        List<Integer> lists = new  ArrayList<Integer>();
        int len = 0;
        while (s != null && s.length() >= subs.length()) {
            int n = s.indexOf(subs);
            if (n < 0) break;
            // n is relative to the shortened s; len adds back the characters cut off so far.
            lists.add(n + len);
            s = s.substring(n + 1);
            len += n + 1;
        }
        return lists;
    }
    
    
    /**
     * Returns true when the nearest "(" at or before index comes after the nearest ")" there, and
     * a ")" follows index. For 3-(3+<unknown>x</unknown>) at index 5, "(" is at 2, no ")" comes
     * before, and ")" is at 25, so the result is true. A "(" exactly at index makes the result
     * false.
     */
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
        // Output goes to Log.e only while DEBUG_RESULT is true.
        if(DEBUG_RESULT)
          Log.e("CroMath_HybridOper", str);
        return;
    }
    
    /**
     * Holds the bracket positions of one unknown. Each array has 8 slots, so recording more than 8
     * brackets for one unknown throws. bracketsNum counts the brackets around it.
     */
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
