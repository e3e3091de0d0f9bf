/*
 * Draws one stroke group of a character, either complete or growing over time. The constructor
 * resolves the group once. It asks the character info for the stroke numbers at the structure's
 * index, fetches each stroke and sums their point counts into totalPoint. The timed draw maps
 * elapsed time onto that total and paints the finished strokes whole. It then paints the current
 * stroke up to the reached point, with an optional brush bitmap at its tip. Outside the animation
 * window it falls back to the full draw.
 */
package com.dortevio.AnimView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dortevio.learning.miaohong.CmdStructure;
import com.dortevio.learning.miaohong.HanziInfo;
import com.dortevio.learning.miaohong.MHLetter;
import com.dortevio.learning.miaohong.MHStroke;
import com.dortevio.learning.miaohong.Util;

import java.util.ArrayList;

public class InsStructure extends Ins {
    
    /**
     * @param bmp   表示最后一笔笔尖的笔锋 可以不传递
     */
    public InsStructure(MHLetter letter, CmdStructure structure, Bitmap bmp) {
        super();
        this.letter = letter;
        this.structure = structure;
        this.bmp = bmp;
        
        // get from structure and index
        color = Color.RED;
        // Red is only the fallback, since a non-null structure replaces it. The list starts empty,
        // so a null structure, a negative index or missing character data leaves an object that
        // draws nothing.
        list = new ArrayList<MHStroke>();
        
        totalPoint = 0;
        
        if (structure != null) {
            int index = structure.getIndex();
            
            // set color
            color = structure.getColor();
            
            // set stroke list
            if (index >= 0 && letter != null) {
                HanziInfo hanziInfo = letter.getHanziInfo();
                if (hanziInfo != null) {
                    byte[] arrayIndex = hanziInfo.getStrokeIndex(index);
                    if (arrayIndex != null) {
                        for (byte b : arrayIndex) {
                            // Stroke numbers in the index table are one-based, so 1 fetches stroke
                            // 0. Strokes that come back null are skipped and add no points.
                            MHStroke s = letter.getMHStroke(b - 1);
                            if (s != null) {
                                list.add(s);
                                
                                // increase total point
                                totalPoint += s.getMHPointCount();
                            }
                        }
                    }
                }
            }
        }
    }
    
    public InsStructure(MHLetter letter, CmdStructure structure) {
        this(letter, structure, null);
    }
    
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        
        if (list != null) {
            for (MHStroke stroke : list) {
                if (stroke != null) stroke.draw(canvas, paint);
            }
        }
        
        // The paint comes from the caller, so its style is put back to STROKE after filling.
        paint.setStyle(Paint.Style.STROKE);
    }
    
    @Override
    protected void draw(Canvas canvas, Paint paint, long timeGone) {
        super.draw(canvas, paint, timeGone);
        
        // Animation runs only while a positive duration has not fully elapsed. A zero duration, as
        // with a null structure, or a finished one draws the whole group.
        if (getTime() > 0 && timeGone < getTime()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            
            if (list != null) {
                // now point to draw
                float rate = (1.0f * timeGone) / getTime();
                // Example: duration 1000, timeGone 500 and totalPoint 40 give rate 0.5 and n 20.
                // With strokes of 12, 16 and 12 points, the running sum first reaches n at 28, on
                // the second stroke, so index is 1.
                int n = (int) (rate * totalPoint);
                
                // find stroke to draw
                int index = -1;
                int s = 0;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    MHStroke stroke = list.get(i);
                    
                    // accumulate
                    s += stroke.getMHPointCount();
                    
                    // check found
                    if (n <= s) {
                        index = i;
                        break;
                    }
                }
                
                // An empty list leaves index at -1, so nothing is drawn.
                if (index >= 0) {
                    // accumulate
                    int pointDrawed = 0;
                    
                    // draw before
                    for (int i = 0; i < index; i++) {
                        MHStroke stroke = list.get(i);
                        
                        stroke.draw(canvas, paint);
                        
                        // accumulate
                        pointDrawed += stroke.getMHPointCount();
                    }
                    
                    // current stroke
                    MHStroke stroke = list.get(index);
                    // Points reached inside the current stroke, clamped to its own count; in the
                    // example 20 - 12 gives 8.
                    int leftPoint = Math.max(0, Math.min(n - pointDrawed, stroke.getMHPointCount()));
                    
                    // draw line
                    for (int i = 0; i < leftPoint - 1; i += 2) {
                        canvas.drawLine(stroke.mPointX[i], 
                                stroke.mPointY[i],
                                stroke.mPointX[i + 1],
                                stroke.mPointY[i + 1],
                                paint);
                    }
                    
                    // draw bitmap
                    if (bmp != null && leftPoint > 1) {
                        // left mid pointer
                        float left = (stroke.mPointX[leftPoint - 2] + stroke.mPointX[leftPoint - 1]) / 2;
                        // With left, this is the midpoint of the last two reached points.
                        // Subtracting the bitmap height puts the bitmap's bottom-left corner
                        // there.
                        float top = (stroke.mPointY[leftPoint - 2] + stroke.mPointY[leftPoint - 1]) / 2;
                        
                        // draw bitmap
                        canvas.drawBitmap(bmp, left, top - bmp.getHeight(), paint);
                    }
                }
            }
            
            paint.setStyle(Paint.Style.STROKE);
        } else {
            draw(canvas, paint);
        }
    }
    
    @Override
    protected int getTime() {
        // Without a structure the duration is 0, which makes the timed draw show the full group.
        return structure != null ? structure.getTime() : 0;
    }
    
    @Override
    public String toString() {
        return "ImplAnimStructure [structure=" + structure + "]";
    }
    
    protected CmdStructure structure;
    protected ArrayList<MHStroke> list;
    protected int color;
    protected int totalPoint;
    protected Bitmap bmp;
    protected MHLetter letter;
    
    protected static void log(int level, String msg) {
        Util.log(level, "InsStructure", msg);
    }
    
    protected static void log(String msg) {
        log(0, msg);
    }
}
