/*
 * Operations a PagerAnimation calls on its page host: checks for neighbouring pages, page changes,
 * page bitmaps by relative offset, and redraw requests.
 */
package com.dortevio.pageeffect;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface Pager {	
	
	void setHardwareAccelerationEnabled(boolean enabled);
	
	void setPagerAnimation(PagerAnimation pa);
	
	boolean hasPrev();
	boolean hasNext();
	
	void showPrev();
	void showNext();
	
	void animateToPrev();
	void animateToNext();
	
	Bitmap getPageDrawingCache(int whichPage);
	
	void update(Rect rect);
	void update();
	
}
