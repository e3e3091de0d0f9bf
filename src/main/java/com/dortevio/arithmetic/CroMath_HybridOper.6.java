package com.dortevio.arithmetic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * A table that renders the steps in strStep, one horizontal row per step, inside a single vertical
 * column (lyFirst). Step text is HTML-like: <mz>…</mz><mn>…</mn> becomes a stacked fraction, with
 * the first part above a bar image and the second below it, and <unknown> tags are dropped. With
 * showMode 1 every value is printed. Otherwise each bracketed number becomes an empty EditText,
 * and its tag and answer slot hold the expected value.
 */
public class CroMath_HybridOper extends TableLayout {
    private Context mContext;
    private Resources res;

    private String[] strStep;
    private int operStepCount;
    private int showMode;//0=提问模式，1=完整步骤
    private int fontsize=30;
    private int lineIndex;
    private int curIndex;
    /**
     * Expected values for the blanks of the step being built, indexed by the same number each
     * blank gets from setId. Every index a step reaches, keyStep plus up to 3, has to stay below
     * 20.
     */
    private float[] answer=new float[20];
    private ImageView lineView;
    private LinearLayout lyFirst;// 中间过程布局
    /**
     * Every blank created in question mode, in the order it was added to the layout, which is not
     * always the order of its id. This method never clears it, so indexes continue across calls.
     */
    private ArrayList<EditText> blankEdits=new ArrayList();
    /**
     * Holds only question-mode rows, in step order, including the hidden ones.
     */
    private ArrayList<LinearLayout> lineLys=new ArrayList();


    /**
     * Builds lyFirst from strStep and attaches it as the last child; nStepCount is not read. In
     * question mode, any piece that fails to parse returns before the attach, so nothing built by
     * that call is shown.
     */
    void showEquation(int nStepCount){
        // This one LayoutParams instance is shared by many views, so changing it changes all of
        // them.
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
            // Only the first operStepCount-1 entries are drawn; with operStepCount 4 that is
            // strStep[0] to strStep[2]. Null or empty entries are skipped without a row.
            for (int i=0;i<operStepCount-1;i++){
                if (strStep[i]!=null&&strStep[i].length()>0){
                    LinearLayout lyLine=new LinearLayout(mContext);
                    lyLine.setLayoutParams(layoutParams);
                    lyLine.setOrientation(LinearLayout.HORIZONTAL);
                    strTemp=strStep[i];
                    strTemp=strTemp.replace("<unknown>","");
                    strTemp=strTemp.replace("</unknown>","");
                    // A step with no fraction is rendered as one TextView; a <mn> without <mz>
                    // also ends up here as plain HTML.
                    if (!strTemp.contains("<mz>")){
                        TextView tvStep = new TextView(mContext);
                        tvStep.setTextColor(Color.BLACK);
                        tvStep.setTextSize(fontsize);
                        tvStep.setGravity(Gravity.CENTER_VERTICAL);

                        tvStep.setText(Html.fromHtml(strTemp));
                        lyLine.addView(tvStep);
                    }else {
                        // Splitting on "<mz>" and "</mn>" leaves plain text and fraction bodies
                        // alternating: "1+<mz>3</mz><mn>4</mn>" gives "1+" and "3</mz><mn>4". Java
                        // keeps a leading empty string when the step starts with <mz> but drops
                        // trailing ones.
                        String[] strArry=strTemp.split("<mz>|</mn>");

                        if (strArry!=null&&strArry.length>0){
                            for (int j=0;j<strArry.length;j++){
                                if (strArry[j]!=null&&strArry[j].length()>=0){
                                    // An empty piece comes from a step starting with a fraction (j
                                    // is 0) or from two fractions back to back. Only a leading one
                                    // on a later step adds a view, and that view has no text.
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
                                        // Part 0 goes above the bar and part 1 below it. The bar
                                        // image is added even when part 0 is empty.
                                        String[] str=strArry[j].split("</mz><mn>");
                                        if (str!=null&&str.length>0){
                                            if (str[0]!=null&&str[0].length()>0){
                                                if (str[0].contains("[")){
                                                    String strTop="";
                                                    String strBot="";
                                                    // A part with "[" holds two values. Splitting on
                                                    // ")[", "](" or ")(" eats the brackets between them,
                                                    // so each side gets its bracket back here. "(6)[3]"
                                                    // splits into "(6" and "3]", which become strTop
                                                    // "(6)" and strBot "[3]". The bracket given to
                                                    // strBot is chosen by how strTmp[1] ends.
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
                                                    // Square brackets only mark where the split falls.
                                                    // Both values are shown in round ones, so "[3]"
                                                    // prints as "(3)".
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
                                                    // The comparison is made after the brackets are
                                                    // normalised, so "(3)[3]" shows both lines plain.
                                                    // When the two differ, the line next to the bar is
                                                    // struck through, which in a numerator is the lower
                                                    // one.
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
                                                    // This mirrors the numerator case: the value next to
                                                    // the bar, here the upper one, is struck through
                                                    // unless both are equal.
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
                                        // The first step keeps its <ms> tags in the HTML; later
                                        // steps have them removed first.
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
                // Answer slots are reset to -1 and keyStep starts over for each step. So -1 marks
                // a slot no blank uses, and blank ids are unique only within their own row.
                for (int m=0;m<20;m++){
                    answer[m]=-1;
                }
                curIndex=0;
                if (strStep[i]!=null&&strStep[i].length()>0){
                    LinearLayout lyLine=new LinearLayout(mContext);
                    lyLine.setLayoutParams(layoutParams);
                    lyLine.setOrientation(LinearLayout.HORIZONTAL);
                    lyLine.setGravity(Gravity.CENTER_VERTICAL);
                    // The row id is the blankEdits index of the row's first blank, so a row can be
                    // matched to the first blank it holds. A row without blanks shares its id with
                    // the next row.
                    lyLine.setId(blankEdits.size());
                    // Only strStep[0] and strStep[1] start visible. INVISIBLE, unlike GONE, keeps
                    // the layout space of hidden rows, so the column's height is fixed from the
                    // start.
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
                    // Question mode also splits on <ms>. Its closing </ms> stays inside the text
                    // piece and is stripped further down.
                    String[] strArry=strTemp.split("<mz>|</mn>|<ms>");
                    if (strArry!=null&&strArry.length>0){
                        for (int j=0;j<strArry.length;j++){
                            if (strArry[j]==null){
                                return;
                            }
                            // A leading delimiter yields an empty first piece. On every step after
                            // the first it is shown as "= ", so later rows read as continuations.
                            // An empty piece in any other position ends the method.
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
                                // A fraction with "[" has up to four blanks: a round and a square
                                // value above the bar, and a square and a round value below it.
                                // Exactly two parts are required, or the method returns.
                                if (strArry[j].contains("[")) {
                                    String[] strA =strArry[j].split("</mz><mn>");
                                    if(strA != null && strA.length == 2) {
                                        Log.e("------split--000-----", strA[0]+"------"+strA[1]);
                                        if (strA[0].contains("[")) {
                                            // The numerator form is "(6)[3]". Splitting on ")["
                                            // gives "(6" and "3]", so nEtText[0] is 6 and
                                            // nEtText[1] is 3. Both must be integers, otherwise
                                            // Integer.parseInt throws NumberFormatException.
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
                                        // The denominator must have the form "[4](8)". Splitting
                                        // on "](" gives "[4" and "8)", so nEtText[2] is 4 and
                                        // nEtText[3] is 8.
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
                                    // Blanks are added top to bottom, but their ids follow another
                                    // order: square value below the bar, square above, round
                                    // below, round above. For "(6)[3]" over "[4](8)" this gives
                                    // answer[k]=4, answer[k+1]=3, answer[k+2]=8 and answer[k+3]=6,
                                    // where k is keyStep. With "(6)" over "[4](8)" the missing
                                    // slot closes up, giving 4, 8 and 6 at k, k+1 and k+2.
                                    for (int n = 0;n < 4;n++){
                                        Log.e("------split--2222-----", "============");
                                        // A zero means the value is absent, so a real 0 never gets
                                        // a blank. Position 1 still adds the bar, so the bar
                                        // appears exactly once whether or not that blank exists.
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
                                            // Blanks start unfocusable; at the end only the first
                                            // blank in blankEdits is made focusable.
                                            etFirst.setFocusable(false);
                                            etFirst.setBackgroundDrawable(null);
                                            blankEdits.add(etFirst);
                                            // The width in ems equals the digit count of the
                                            // expected value, e.g. 2 ems for 12.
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
                                    // Without "[", each part is either plain text or one or two
                                    // blanks, shaped like "(2)" or "(2)+(3)". Exactly two parts
                                    // are required, or the method returns.
                                    String[] strA=strArry[j].split("</mz><mn>");
                                    if(strA != null && strA.length == 2) {
                                        for (int k = 0;k < 2;k++){
                                            // A part with no "(" is printed as is, and a bar
                                            // follows it only when it is the upper part.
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
                                                // Only +, - and × separate two operands here.
                                                // Parentheses are stripped from each operand before
                                                // it becomes the expected value.
                                                String[] str=strA[k].split("\\+|\\-|\\×");
                                                if (str!=null&&str.length>0){
                                                    str[0] = str[0].replace("(","");
                                                    str[0] = str[0].replace(")","");
                                                    etFirst.setEms(str[0].length());
                                                    // Ids depend on the other part. For "(2)+(3)" over
                                                    // "(5)-(1)", the denominator takes k and k+1 (5 and
                                                    // 1) and the numerator takes k+2 and k+3 (2 and 3).
                                                    // keyStep then moves on by 4 once the denominator is
                                                    // done.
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
                                                        // The operator is picked in a fixed order, so a part
                                                        // containing both + and - shows ")+(".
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
                                                        // A part with a single operand advances keyStep by 2
                                                        // here, whichever part it is.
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
                                // left, last and isFramBkt restart for every text piece. flagBack
                                // is reset only once per step.
                                left=0;
                                right=0;
                                last=0;
                                isFramBkt = false;
                                strText = "";
                                if (strArry[j].contains("<ms>")) {
                                    strArry[j] = strArry[j].replace("<ms>","");
                                    strArry[j] = strArry[j].replace("</ms>","");
                                }
                                // Plain text is scanned once, left to right. Each "(" … ")" that
                                // holds only a number becomes a blank, and last marks where the
                                // next printed text starts. For "3×(12)=(36)" the row reads "3×(",
                                // blank, ")=(", blank, ")", with answer[k]=12 and answer[k+1]=36.
                                for (int n = 0;n < strArry[j].length();n++){
                                    Log.e("===========SSSSS=========", strArry[j]);
                                    // Inside a "[…](…)" group the "(" does not start a new blank,
                                    // because isFramBkt is already set.
                                    if ((strArry[j].charAt(n) == '(' && isFramBkt == false)) {
                                        Log.e("===========VVVV=========", strArry[j]);
                                        flagBack = true;
                                        left = n;
                                    } else if (strArry[j].charAt(n) == '[') {
                                        isFramBkt = true;
                                        Log.e("=============================jjjjjj", "jjjjjjjjjjj");
                                        left = n;
                                        // The text before "[" is printed from the start of the
                                        // piece, not from last.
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
                                            // A "[a](b)" group in text becomes two stacked blanks
                                            // with no bar: the upper one expects b and the lower
                                            // one a. "[4](8)" gives answer[k]=8 and answer[k+1]=4,
                                            // and keyStep advances by 2.
                                            if (isFramBkt) {
                                                last = n+1;
                                                isFramBkt = false;
                                                LinearLayout lyFract=new LinearLayout(mContext);
                                                lyFract.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                                lyFract.setOrientation(LinearLayout.VERTICAL);
                                                lyFract.setGravity(Gravity.CENTER_VERTICAL);
                                                // str stops just before the closing ")", so "[4](8"
                                                // splits into "[4" and "8". Any other shape ends the
                                                // method.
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
                                                // A third line of spaces under the two blanks gives
                                                // the group a fixed minimum width.
                                                tvSpace.setText("               ");
                                                lyFract.addView(tvSpace);
                                                lyLine.addView(lyFract);
                                                Log.e( "=====11111111=============", tmpArry[0] + "----------" + tmpArry[1]);
                                            } else {
                                                // A parenthesis holding an operator, such as
                                                // "(2+3)", stays as text and is not a blank; "÷"
                                                // counts here too. A negative value like "(-3)" is
                                                // therefore shown as text. If its ")" is the final
                                                // character, the rest of the piece from last is
                                                // printed.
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
                                                    // If there is text between the last printed point
                                                    // and this "(", it is printed up to and including
                                                    // the "("; otherwise only "(" is printed. Because
                                                    // last points at the previous ")", that text starts
                                                    // with it, as in ")=(".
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
                                                    // On the final ")" the closing bracket is printed at
                                                    // once. Otherwise last moves onto it, so the next
                                                    // text chunk prints it.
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
            // The first blank gets the line drawable and input focus. Question mode needs at least
            // one blank across the steps, because List.get(0) throws IndexOutOfBoundsException on
            // an empty list.
            blankEdits.get(0).setBackground(res.getDrawable(R.drawable.shuxianxian));
            blankEdits.get(0).setFocusable(true);
            blankEdits.get(0).setFocusableInTouchMode(true);
        }
        // Reached only when no piece caused an early return.
        addView(lyFirst);
    }
}
