/*
 * Read-only pair of a count and an int array of indexes, with direct access to one element.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

public class LibIndex {
    private int count ;
    private int[] index ;

    public int getCount() {
        return count;
    }

    public int[] getIndex() {
        return index;
    }

    /**
     * Not checked against count: an i outside the array throws ArrayIndexOutOfBoundsException, and
     * a null array throws NullPointerException.
     */
    public int getIndex(int i) {
        return index[i];
    }

    @Override
    public String
    toString() {
        return "LibIndex [count=" + count + ", index=" + Arrays.toString(index)
                + "]";
    }
}
