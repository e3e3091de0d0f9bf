/*
 * Character record made of strokes, raw letter-info bytes and a HanziInfo. scale forwards to each
 * stroke and changes them in place.
 */
package com.dortevio.learning.miaohong;

public class MHLetter {
    public MHStroke[] mMHStroke = null;

    public byte[] mLetterInfo = null;

    public HanziInfo mHanziInfo = null;

    public MHLetter() {
        ;
    }

    /**
     * Null strokes are skipped; repeated calls compound, because each stroke changes its own
     * arrays.
     */
    public void scale(float sx, float sy) {
        if (mMHStroke != null) {
            for (MHStroke item : mMHStroke) {
                if (item != null) {
                    item.scale(sx, sy);
                }
            }
        }
    }

    public int getMHStrokeCount() {
        return mMHStroke == null ? 0 : mMHStroke.length;
    }

    /**
     * Returns null for an index outside the stroke array, including when there are no strokes.
     */
    public MHStroke getMHStroke(int index) {
        if (index >= 0 && index < getMHStrokeCount()) {
            return mMHStroke[index];
        }
        return null;
    }
    public HanziInfo getHanziInfo() {
        return mHanziInfo;
    }
}
