/*
 * Holds instructions that are drawn together in one call, in insertion order, with a duration of
 * 0. instance builds a new group over the same non-null instructions.
 */
package com.dortevio.AnimView;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.learning.miaohong.Util;

import java.util.ArrayList;

public class InsGroup extends Ins
{
	private ArrayList<Ins> list;

	public void addAnim(Ins anim)
	{
		if(list == null)
		{
			list = new ArrayList<Ins>();
		}
		
		list.add(anim);
	}
	
	/**
	 * The copy is shallow: both groups hold the same Ins objects. A null source gives null, and
	 * the new group's retain flag starts false.
	 */
	public static InsGroup instance(InsGroup src)
	{
		InsGroup dst = null;
		
		if(src != null)
		{
			dst = new InsGroup();
			ArrayList<Ins> l = src.getList();
			
			if(l != null)
			{
				for(Ins ins : l)
				{
					if(ins != null)
					{
						dst.addAnim(ins);
					}
				}
			}
		}
		
		return dst;
	}

	public ArrayList<Ins> getList()
	{
		return list;
	}

	/**
	 * Each member is drawn complete through its untimed draw.
	 */
	protected void draw(Canvas canvas, Paint paint)
	{
		if(list != null)
		{
			for(Ins anim : list)
			{
				if(anim != null)
				{
					anim.draw(canvas, paint);
				}
			}
		}
	}
	
	protected int getTime()
	{
		return 0;
	}

	@Override
	public String toString() {
		return "ImplAnimGroup [list=" + list + "]";
	}
    
    protected static void log(int level, String msg)
    {
    	String tag = "ImplAnimGroup";
    	Util.log(level, tag, msg);
    }

    protected static void log(String msg)
    {
    	log(0, msg);
    }
}
