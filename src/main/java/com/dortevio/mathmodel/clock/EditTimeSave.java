/*
 * Holds start, end and run times and a style code, all as plain ints.
 */
package com.dortevio.mathmodel.clock;

class EditTimeSave
{
	int startTime = 0;
	int endTime = 0;
	int runTime = 0;
	int timeGoStyle;
}
