package com.dortevio.mathmodel.multiplication;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dortevio.mathmodel.Utils;

/**
 * The 9 x 9 cells of the multiplication grid; cell k stands in column k % 9 + 1, row k / 9 + 1.
 */
public class GridViewAdapter extends BaseAdapter {
	private static final int COUNT = 81;
	private Context context;

	public GridViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Column (1 to 9) of the cell at position. */
	public int GetHPosition(int position) {
		return position % 9 + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = new View(context);
			v.setLayoutParams(new AbsListView.LayoutParams(Utils.dip2px(context, 39),
					Utils.dip2px(context, 37)));
		}
		return v;
	}
}
