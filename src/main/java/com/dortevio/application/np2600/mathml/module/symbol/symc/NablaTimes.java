package com.dortevio.application.np2600.mathml.module.symbol.symc;

import com.dortevio.application.np2600.mathml.module.HandleMathML;

/**
 * The ▽ glyph, then a times sign, then one standard box (509).
 */
public class NablaTimes extends NablaSdot {

	public NablaTimes(HandleMathML handle) {
		super(handle, "×", 12);
	}
}
