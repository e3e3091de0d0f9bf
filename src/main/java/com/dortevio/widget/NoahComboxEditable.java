/*
 * An editable variant of the drop-down. The user can type, and after the first focus the list is
 * filtered by what is typed. The firstTime flag links the two parts: the focus listener clears it
 * when the field first gains focus, and until then performFiltering ignores the typed text so the
 * list shows every entry. The setAdapter overloads install the items, show the first one and
 * attach the focus and click listeners that open the list.
 */
package com.dortevio.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import java.util.List;

public class NoahComboxEditable extends AutoCompleteTextView {
	private int selectedId = -1;
	private boolean firstTime = true;

	public NoahComboxEditable(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Filtering starts once a single character has been typed.
		setThreshold(1);

		try {
			Context resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			// editable drop-down background drawable from com.dortevio.res
			setBackgroundDrawable(resContext.getResources().getDrawable(
					2130837541));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("NoahWidget", "'com.dortevio' - createPackageContext is error!");
			e.printStackTrace();
		}

		setMaxHeight(200);
		setSingleLine();
		// This overload uses scaled sp units, not the dip units that NoahCombox passes explicitly.
		setTextSize(18);
	}

	@Override
	@Deprecated
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
	}

	public void setAdapter(String[] objects) {
		if (objects == null || objects.length == 0)
			return;

		ArrayAdapter<String> adapters = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_dropdown_item_1line, objects);
		super.setAdapter(adapters);

		// The hint appears only once the text is cleared, since the first entry is written
		// straight after.
		setHint("select or input...");
		setText(objects[0]);

		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Opens the list on gaining focus and marks firstTime false, so from then on
				// typing filters the list.
				if (v.isFocused()) {
					if (objects.length >= 3)
						NoahComboxEditable.this.setDropDownHeight(201);
					NoahComboxEditable.this.showDropDown();
					// requestFocusFromTouch leaves touch mode, so the view takes focus even though
					// it is set below not to be focusable in touch mode.
					NoahComboxEditable.this.requestFocusFromTouch();
					firstTime = false;
				}
			}
		});

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lets a click reopen the list when the view already has focus and no focus change
				// fires.
				if (objects.length >= 3)
					setDropDownHeight(201);
				showDropDown();
				requestFocusFromTouch();
			}
		});

		setFocusableInTouchMode(false);
	}

	public void setAdapter(List<String> objects) {
		if (objects == null || objects.size() == 0)
			return;
		
		ArrayAdapter<String> adapters = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_dropdown_item_1line, objects);
		super.setAdapter(adapters);

		setHint("select or input...");
		setText(objects.get(0));

		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v.isFocused()) {
					if (objects.size() >= 3)
						NoahComboxEditable.this.setDropDownHeight(201);
					NoahComboxEditable.this.showDropDown();
					NoahComboxEditable.this.requestFocusFromTouch();
					firstTime = false;
				}
			}
		});

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (objects.size() >= 3)
					setDropDownHeight(201);
				showDropDown();
				requestFocusFromTouch();
			}
		});

		setFocusableInTouchMode(false);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// Before the first focus the text, which holds the first entry, would narrow the list to
		// matching items, so "" is used to list them all.
		if (firstTime)
			super.performFiltering("", keyCode);
		else
			super.performFiltering(text, keyCode);
	}

	public void setSelectedId(int selectedId) {
		// Ignored when the id is out of range or no adapter is set.
		if (selectedId >= 0 && getAdapter() != null && selectedId < getAdapter().getCount()) {
			setText((CharSequence)getAdapter().getItem(selectedId));
		}
	}

	public int getSelectedId() {
		String objName = getText().toString();
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// The last matching item wins; with no match the previous result is kept, starting at
			// -1.
			if (getAdapter().getItem(i).toString().equals(objName)) {
				selectedId = i;
			}
		}
		return selectedId;
	}
}
