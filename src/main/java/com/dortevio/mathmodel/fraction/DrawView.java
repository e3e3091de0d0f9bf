/*
 * Draws a fraction as a pie: a background bitmap, then patches equal sectors starting at
 * startAngle, with the first selPatches filled red. A black line and a dot bitmap mark each sector
 * boundary, and another dot marks the center. setPatchesValue sets both counts and the sector
 * angle together and triggers a redraw. Both bitmaps are decoded once at construction from the
 * resource package's resources.
 */
package com.dortevio.mathmodel.fraction;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dortevio.mathmodel.Utils;

/**
 * DrawView类，里面进行画分数的所有画图工作
 */
public class DrawView extends View {

    private static final String TAG =  "DRAWVIEWTAG" ;
    
    /**
     * Only converted into an unused local in init.
     */
    private static final int    FILL_WIDTH            = 44;                // 填在画布里的圆圈的直径
    private static final int    DRAW_WIDTH            = 1;                  // 画线宽度
    /**
     * A 168dp bounding square; the center (84, 84) and radius 84 used in onDraw are half of it, so
     * the wedges and boundary lines share one circle.
     */
    private static final int    RECTANGLE_LENGHT      = 168;
    private Context context = null;
    private int draw_width;                             // 画笔宽度
    /**
     * In degrees; 0 points to the right, and angles grow clockwise because canvas y points down.
     */
    private double startAngle = 0;                        // 开始的时候,即0时的角度
    private int patches = 0;                                // 设置的总块数
    private int selPatches = 0;                            // 设置的填色块数
    /**
     * 360 / patches, e.g. 8 patches gives 45.
     */
    private double averageAngle;                        // 每块填色块的角度
    private Bitmap bgBitmap;                              // 背景圆图片
    private Bitmap dotBitmap;                              // 一个黑点的图片
    Paint paint = new Paint();
    private Resources res;
    private Context resContext;
    public DrawView(Context context) {
        super(context);
        try {
            resContext = context.createPackageContext("com.dortevio.res",Context.CONTEXT_IGNORE_SECURITY);
            res = resContext.getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            resContext = context.createPackageContext("com.dortevio.res",Context.CONTEXT_IGNORE_SECURITY);
            res = resContext.getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        init(context);
    }
    private void init(Context context) {
        this.context = context;
        @SuppressWarnings("unused")
        int size = Utils.dip2px(context, FILL_WIDTH); 
        draw_width = Utils.dip2px(context, DRAW_WIDTH);
        // 图片来自 com.dortevio.res 资源包
        bgBitmap   = BitmapFactory.decodeResource(resContext.getResources(), 2130838762);
        dotBitmap  = BitmapFactory.decodeResource(resContext.getResources(), 2130838763);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // decodeResource gives null when a bitmap cannot be decoded, so nothing is drawn.
        if (bgBitmap == null || dotBitmap == null) {
            Log.i(TAG, "dotBitmap == null || dotBitmap == null!");
            return ;
        }
        canvas.drawBitmap(bgBitmap, 0, 0, paint);
        // 用一个矩形来画扇形
        RectF rectF = new RectF(0, 0, Utils.dip2px(context, RECTANGLE_LENGHT), Utils.dip2px(context, RECTANGLE_LENGHT));
        
        double x = Utils.dip2px(context, 84); // 圆心X坐标
        double y = Utils.dip2px(context, 84);
        double r = Utils.dip2px(context, 84); // 半径
        
        int i =0;
        double x1 = 0;
        double y1 = 0;
        double angle = 0;
        paint.setAntiAlias(true);
        // With selPatches 0 or patches 0 the loop is skipped, leaving only the background and the
        // center dot.
        for (i = 0; i < patches && selPatches > 0; i++) {
            
            angle = getCurrentAngle(i);// 获取第i块的起始角度
            // E.g. 4 patches, i = 1: angle 90, so x1 = x and y1 = y + r, the bottom of the circle.
            x1 = x + r * (Math.cos(angle * Math.PI / 180));
            y1 = y + r * (Math.sin(angle * Math.PI / 180));
            
            // Sectors are filled in index order, clockwise from startAngle.
            if (i < selPatches) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                // useCenter true closes the arc through the center, drawing a pie wedge.
                canvas.drawArc(rectF, (float) angle, (float) averageAngle, true, paint);
            }
            // A single fully filled patch is a whole circle with no boundary, so no line or dot is
            // drawn.
            if(patches != 1 || selPatches != patches){
                
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(draw_width);
                paint.setColor(Color.BLACK);
                canvas.drawLine((float) x, (float) y, (float) (x1), (float) (y1), paint);
                // Places the dot's top-left 7dp up and left of the boundary point.
                canvas.drawBitmap(dotBitmap, (float) (x1 - Utils.dip2px(context, 7)), (float) (y1 - Utils.dip2px(context, 7)), paint);
            }
        }
        if (patches > 1 && patches == selPatches) {
            // 所有块都填色时，最后一块会盖住第一个点，这里重新画第一个点
            angle = getCurrentAngle(0);
            x1 = x + r * (Math.cos(angle * Math.PI / 180));
            y1 = y + r * (Math.sin(angle * Math.PI / 180));
            canvas.drawBitmap(dotBitmap, (float) (x1 - Utils.dip2px(context, 7)), (float) (y1 - Utils.dip2px(context, 7)), paint);
        }
        
        // 77dp is 84 - 7, the same offset as the boundary dots, applied to the center point.
        canvas.drawBitmap(dotBitmap, Utils.dip2px(context, 77), Utils.dip2px(context, 77), paint);
    }

    /**
     * 设置分成的总块数和需要填色的块数
     * @param patches 分多少块
     * @param selpatches 填色多少块
     */
    public void setPatchesValue(int patches, int selpatches) {
        this.patches = patches;
        selPatches = selpatches;
        // Derived here, so onDraw always sees counts and angle from the same call; e.g. 3 patches
        // gives 120.
        averageAngle = Utils.div(360, (float) patches);
        invalidate();
    }

    

    /**
     * 通过下标获取对应块的起始角度
     * @param index 块的下标
     * @return 该块的起始角度
     */
    private double getCurrentAngle(int index) {
        double angle = 0;
        // E.g. index 2 with averageAngle 120 gives startAngle + 240.
        angle = startAngle + Utils.mul(index, (float) averageAngle);
        return angle;
    }
}
