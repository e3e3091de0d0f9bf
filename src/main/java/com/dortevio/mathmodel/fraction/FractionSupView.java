/*
 * An abstract base for fraction views. setPath parses the file and keeps the parser and its
 * overview for subclasses, whose addFractionView builds the content from them. It also provides a
 * shared key listener that blocks the delete key.
 */
package com.dortevio.mathmodel.fraction;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dortevio.mathmodel.parser.FractionParser;

public abstract class FractionSupView extends LinearLayout{
    private final String TAG =  "FRACTIONSUPVIEW";
    
    Context context;

    protected FractionParser fractionParser;
    protected String path;
    /**
     * Assigned only when the read succeeds; otherwise it keeps its previous value, which is null
     * for a new view.
     */
    protected FractionParser.OverView overView;

    public FractionSupView(Context context) {
        super(context);
    }

    public FractionSupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FractionSupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setPath(String path){
        this.path = path;
        fractionParser = new FractionParser(this.path);
        boolean readret = false;
        readret = fractionParser.readSucces();
        // After a failed read the method returns with path and fractionParser already set but
        // overView not assigned.
        if(readret){
            overView = fractionParser.getOverView(fractionParser);
            if(overView == null){
                return ;
            }
        }else{
            return ;
        }
    }
    
    /**
     * Package-private; FractionMain calls it right after setPath.
     */
    abstract void addFractionView();
    
    /**
     * For subclasses to attach: consuming KEYCODE_DEL keeps delete from reaching the view, while
     * returning false lets every other key through.
     */
    protected View.OnKeyListener onKeyListener = new View.OnKeyListener(){
    
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            Log.i(TAG, "keyCode = " + keyCode);
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                Log.i(TAG, "KeyEvent.KEYCODE_DEL is abandoned!");
                return true;
            }
            return false;
        }
        
    };
}
