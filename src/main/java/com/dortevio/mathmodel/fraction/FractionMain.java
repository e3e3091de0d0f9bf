/*
 * A container that reads a fraction file path and chooses between a two-fraction view and a
 * single-fraction view, based on what FractionParser reports about the file. It then hands the
 * path to the chosen view, builds that view's content, and adds the view as a child.
 */
package com.dortevio.mathmodel.fraction;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.dortevio.mathmodel.parser.FractionParser;

import java.io.IOException;

public class FractionMain extends LinearLayout{

    private final String TAG =  "FRACTIONMAINTAG";
    
    Context context = null;
    FractionSupView fractionSupView = null;
    public FractionMain(Context context) {
        super(context);
        this.context = context;
    }

    public FractionMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public FractionMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public void setPath(String path){
        boolean ret = false;
        try {
            // If the file cannot be read, setPath returns before any child is created or added.
            ret = FractionParser.hasTwoFractions(path);
        } catch (IOException e) {
            e.printStackTrace();
            return ;
        }
        if(ret){
            Log.i(TAG, " ret == true!!");
            fractionSupView = new TwoFractionView(context);
        }else{
            Log.i(TAG, " ret == false!!");
            fractionSupView = new FractionView(context);
        }
        // setPath parses the file and stores overView, so it must run before addFractionView
        // builds the content.
        fractionSupView.setPath(path);
        fractionSupView.addFractionView();
        // Each call adds a further child, so calling setPath twice leaves two fraction views
        // stacked.
        addView(fractionSupView);
    }
    
    
}
