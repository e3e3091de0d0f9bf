/*
 * Declares an empty public class with no fields or methods.
 */
package com.dortevio.application.np2600.mathml.graphics;

public class MMLI {

}
