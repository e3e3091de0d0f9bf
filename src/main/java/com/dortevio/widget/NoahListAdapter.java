/*
 * Adapter over a window of a longer list. getCount reports the total nTolItem, while list holds
 * only the items that start at position nTopItem, and setList replaces the window. Positions
 * outside the window give a null item, id -1 and a row view left unbound. Each row is a
 * TableLayout inflated from the com.dortevio.res package. Its four columns (icon, caption,
 * embedded views, height spacer) are collapsed or shown per item. mDictEngine chooses which
 * package resolves the icon resource ids.
 */
package com.dortevio.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.List;

public class NoahListAdapter extends BaseAdapter {
	private List<NoahListItem> list = null;
	private int nTopItem;
	private int nTolItem;
	private int nPageNum;
	private boolean mDictEngine = false;
	private Context mContext = null;
	/**
	 * Stays null when com.dortevio.res is not installed; it is used for row inflation and the
	 * multiple-choice check mark.
	 */
	private Context mResContext = null;

	/**
	 * The window starts at position 0.
	 */
	public NoahListAdapter(Context context, List<NoahListItem> list, int nTolItem, int nPageNum) {
		this.list = list;
		this.nTopItem = 0;
		this.nTolItem = nTolItem;
		this.nPageNum = nPageNum;
		this.mContext = context;
		try {
			mResContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("NoahWidget", "'com.dortevio' - createPackageContext is error!");
			e.printStackTrace();
		}
	}

	public void setList(List<NoahListItem> list, int nTopNum, int nTolItem, int nPageNum) {
		this.list = list;
		this.nTolItem = nTolItem;
		this.nPageNum = nPageNum;
		// A new top position is taken only when it is below the new total; otherwise the previous
		// nTopItem is kept. For example, with nTolItem 100 and nTopNum 120 the top does not
		// change.
		if (nTopNum < nTolItem) {
			nTopItem = nTopNum;
		}
	}

	@Override
	public int getCount() {
		// Reports the full total, not list.size(), so positions with no loaded item are still
		// requested.
		return nTolItem;
	}

	@Override
	public Object getItem(int position) {
		// With nTopItem 20, 10 loaded items and nTolItem 100, position 25 maps to list.get(5),
		// while positions 15 and 35 give null.
		if (position - nTopItem < list.size() && 
			position >= nTopItem && position < nTolItem)
			return list.get(position - nTopItem);
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (position - nTopItem < list.size() && 
			position >= nTopItem && position < nTolItem)
			return list.get(position - nTopItem).getId();
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A convertView is reused only when its id is R.id.row; otherwise the row is inflated from
		// the com.dortevio.res context.
		TableLayout layout = null;
		boolean bDisplayView = false;
		SparseBooleanArray checkArray = null;

		// the row layout is inflated from com.dortevio.res
		if (convertView != null && convertView.getId() == R.id.row)
			layout = (TableLayout)convertView;
		else
			layout = (TableLayout)LayoutInflater.from(mResContext).
					 inflate(2130903046, parent, false);
		

		// Same window test as getItem; rows outside it are returned without any data bound.
		if (position - nTopItem < list.size() && 
			position >= nTopItem && position < nTolItem) 
			bDisplayView = true;

		if (bDisplayView) {
			if (position >= nTopItem && position - nTopItem < list.size()) {
				NoahListItem itemList = list.get(position - nTopItem);
				// The holder is built once per row view; nDispLine, nHeight and myView are set from
				// the item bound now.
				ItemViewHolder holder = (ItemViewHolder)layout.getTag();
				if (holder == null) {
					holder = new ItemViewHolder();

					holder.myImageButton = (ImageButton)layout.findViewById(R.id.icon);
					holder.myImageButton.setEnabled(false);
					holder.myImageButton.setFocusable(false);

					holder.myTextView = (CheckedTextView)layout.findViewById(R.id.label);

					layout.setTag(holder);
				}
				// These fields are overwritten from the current item each time, so a reused row
				// holds the values of the item bound last.
				holder.nDispLine = itemList.getDispLine();
				holder.nHeight = itemList.getHeight();
				holder.myView = itemList.getViewArray();

				holder.typeface = itemList.getTypeface();
				if (holder.typeface != null)
					holder.myTextView.setTypeface(holder.typeface);

				if (itemList != null) {
					// Column 3 holds the height spacer and is shown only for a positive height.
					if (holder.nHeight > 0) {
						TextView tvHeight = (TextView) layout.findViewById(R.id.height);
						tvHeight.setHeight(holder.nHeight);

						layout.setColumnCollapsed(3, false);
					} else {
						layout.setColumnCollapsed(3, true);
					} 
					int nIconBG = itemList.getIconBG();
					int nIconImg = itemList.getIconImg();
					// -1 means no drawable. Column 0, the icon, is hidden only when both the
					// background and the image are -1.
					if (nIconBG != -1 || nIconImg != -1) {
						// With the dictionary engine flag set, icon ids are resolved in
						// com.dortevio.res; otherwise they are resolved in the caller's context.
						Context context = (mDictEngine)? mResContext : mContext;
						if (nIconBG != -1 )
							holder.myImageButton.setBackgroundDrawable(context.getResources().getDrawable(nIconBG));
						else
							holder.myImageButton.setBackgroundDrawable(null);
						if (nIconImg != -1)
							holder.myImageButton.setImageDrawable(context.getResources().getDrawable(nIconImg));
						else
							holder.myImageButton.setImageDrawable(null);
						layout.setColumnCollapsed(0, false);
					} else {
						layout.setColumnCollapsed(0, true);
					}

					String strCaption = itemList.getCaption();
					if (strCaption != null) {
						// Multi-line is switched on only for nDispLine > 1; a reused row goes back
						// to one line otherwise.
						if (holder.nDispLine > 1) {
							// Multi-line captions get a 600-pixel width limit and at most
							// nDispLine lines; any other value resets a reused row to a single
							// line.
							holder.myTextView.setMaxWidth(600);
							holder.myTextView.setSingleLine(false);
							holder.myTextView.setMaxLines(holder.nDispLine);
						} else {
							holder.myTextView.setSingleLine(true);
						}
						holder.myTextView.setTextSize(28);
						holder.myTextView.setText(strCaption);

						// The check mark follows the ListView's choice mode and is set from its
						// checked state at this position. In single mode it uses the system radio
						// drawable, in multiple mode a drawable from com.dortevio.res, and any
						// other mode leaves the check mark as it was.
						if (parent instanceof ListView) {
							ListView listView = (ListView) parent;
							switch (listView.getChoiceMode()) {
							case ListView.CHOICE_MODE_SINGLE:
								checkArray = listView.getCheckedItemPositions();
								// system check mark drawable
								holder.myTextView.setCheckMarkDrawable(android.R.drawable.btn_radio);
								holder.myTextView.setChecked((checkArray.get(position)));
								break;
							case ListView.CHOICE_MODE_MULTIPLE:
								checkArray = listView.getCheckedItemPositions();
								// check mark drawable from com.dortevio.res
								holder.myTextView.setCheckMarkDrawable(mResContext.getResources().getDrawable(2130837517));
								holder.myTextView.setChecked((checkArray.get(position)));
								break;
							default:
								break;
							}
						}

						layout.setColumnCollapsed(1, false);
					} else {
						layout.setColumnCollapsed(1, true);
					}

					// A view can have only one parent, so the embedded views are first removed
					// from their old container, which may be another row, before being added here.
					// An empty or null array collapses column 2.
					if (holder.myView != null) {
						if (holder.myView.length > 0) {
							LinearLayout layoutParent = (LinearLayout) holder.myView[0]
									.getParent();
							LinearLayout layoutView = (LinearLayout) layout
									.findViewById(R.id.element);
							if (layoutParent != null) {
								layoutParent.removeAllViews();
							}
							layoutView.removeAllViews();
							for (int i = 0; i < holder.myView.length; i++) {
								layoutView.addView(holder.myView[i]);
							}
							layout.setColumnCollapsed(2, false);
						} else {
							layout.setColumnCollapsed(2, true);
						}
					} else {
						layout.setColumnCollapsed(2, true);
					}
				}
			}
		}
		return layout;
	}

	/**
	 * Chooses the package that resolves icon resource ids in getView.
	 */
	public void setDictEngine(boolean bDictEngine) {
		mDictEngine = bDictEngine;
	}

	/**
	 * Cached in each row's tag so the child views are looked up only once per inflated row.
	 */
	public class ItemViewHolder {
		public ImageButton myImageButton;
		public CheckedTextView myTextView;
		public View [] myView;
		public Typeface typeface;
		public int nDispLine;
		public int nHeight;
	}
}
