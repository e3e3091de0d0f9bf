/*
 * Supplies a counted list of instruction sets and releases them on recyle.
 */
package com.dortevio.AnimView;

public interface IInsFactory {
	public int getCount();
	public InstructionSet getInstructionSet(int index);
	public void recyle();
}
