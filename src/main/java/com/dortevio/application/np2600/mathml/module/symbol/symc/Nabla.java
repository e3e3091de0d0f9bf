package com.dortevio.application.np2600.mathml.module.symbol.symc;

import com.dortevio.application.np2600.mathml.module.HandleMathML;

/**
 * The ▽ glyph, then one standard box (507).
 */
public class Nabla extends NablaSdot {

	public Nabla(HandleMathML handle) {
		super(handle, "", 0);
	}
}
