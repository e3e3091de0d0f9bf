/*
 * Empty class with no fields or methods, so it holds no state or behavior.
 */
package com.dortevio.application.np2600.GongshiView.mathOut;

public class MMLI {

}
