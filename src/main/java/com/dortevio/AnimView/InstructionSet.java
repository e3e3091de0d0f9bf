package com.dortevio.AnimView;

import java.util.ArrayList;

/**
 * Instructions played in order; the whole set is played loopCount times, and a negative
 * loopCount repeats it until the animation is ended.
 */
public class InstructionSet
{
	private ArrayList<Ins> list = new ArrayList<Ins>();
	private int loopCount = 1;

	public void add(Ins ins)
	{
		list.add(ins);
	}

	/**
	 * Null for an index outside [0, getCount()).
	 */
	public Ins getIns(int index)
	{
		return (index >= 0 && index < list.size()) ? list.get(index) : null;
	}

	public int getCount()
	{
		return list.size();
	}

	public int getLoopCount()
	{
		return loopCount;
	}

	public void setLoopCount(int loopCount)
	{
		this.loopCount = loopCount;
	}

	@Override
	public String toString() {
		return "InstructionSet [loopCount=" + loopCount + ", list=" + list + "]";
	}
}
