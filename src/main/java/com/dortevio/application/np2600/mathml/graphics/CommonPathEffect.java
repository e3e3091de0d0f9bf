package com.dortevio.application.np2600.mathml.graphics;

import android.graphics.PathEffect;

/**
 * Base class for objects that modify a path's outline in some way,
 * typically in order to draw it as a dashed line.
 */
public class CommonPathEffect extends PathEffect {
}
