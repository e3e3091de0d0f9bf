/*
 * Custom view that, while sign is false, draws one of two bitmaps from the com.dortevio.res
 * package, offset from the point given to setSeat; while sign is true it draws nothing of its own.
 * type chooses the bitmap: 1 gives bmp01, any other value gives bmp02. The setters only store
 * values and do not request a redraw, so changes show on the next draw.
 */
package com.dortevio.mathmodel.count;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyView extends View 
{
	private static final String TAG = "MyView";
	private int x;
	private int y;
	/**
	 * When true, onDraw draws no bitmap; it starts true, so nothing shows until setSign(false).
	 */
	private boolean sign = true;
	private Paint paint;
	private Bitmap bmp01;
	private Bitmap bmp02;
	//针的资源类型
	private int type = 1;//1.01需要修改的   2.02针已被确认的
	private Context resContext;
	private Resources res;
	/**
	 * Both constructors load the two bitmaps from the com.dortevio.res package's resources, not
	 * this app's.
	 */
	public MyView(Context context,AttributeSet attrs)
	{
		super(context,attrs);		
		try
		{
			resContext = context.createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e)
		{
			// On failure res stays null and the decode calls below still run.
			e.printStackTrace();
		}	
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// 资源ID属于com.dortevio.res包
		bmp01 = BitmapFactory.decodeResource(res, 2130838862);
		bmp02 = BitmapFactory.decodeResource(res, 2130838852);
	}
	public MyView(Context context)
	{
		super(context);	
		try
		{
			resContext = context.createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY);
			res = resContext.getResources();
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}		
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// 资源ID属于com.dortevio.res包
		bmp01 = BitmapFactory.decodeResource(res, 2130838862);
		bmp02 = BitmapFactory.decodeResource(res, 2130838852);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if( sign == true)
		{
			paint.setColor(Color.TRANSPARENT);	
		}
		else
		{
			paint.setColor(Color.RED);	
			if(type == 1)
			{
				// The bitmap's top-left corner sits 20 px left of and 32 px above (x, y); for
				// example, setSeat(100, 200) draws it at (80, 168).
				canvas.drawBitmap(bmp01, x-20, y-32, paint);
			}
			else
			{
				canvas.drawBitmap(bmp02, x-20, y-32, paint);
			}
			
		}
		super.onDraw(canvas);
	}
	
	public void setSeat(int x,int y)
	{
		this.x = x;
		this.y = y;
	
	}
	public void setType(int type)
	{
		this.type = type;
	}
	
	public int getType()
	{
		return type;
	}
	
	public boolean isSign()
	{
		return sign;
	}
	
	public void setSign(boolean sign)
	{
		this.sign = sign;
	}
}
