/*
 * A pick-only drop-down built on AutoCompleteTextView. The cursor is hidden, editor actions and
 * long clicks are consumed, and filtering always runs with empty text, so a click shows every
 * entry. Entries are installed only through the String[] or List overloads of setAdapter, which
 * also show the first entry as the text. The selection is read back by matching the shown text
 * against the adapter items, and it is set by writing an item's text.
 */
package com.dortevio.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

public class NoahCombox extends AutoCompleteTextView {
	private int selectedId = -1;

	public NoahCombox(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			// The background comes from the com.dortevio.res package. If that package is missing,
			// the error is logged and the default background stays.
			Context resContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
			// drop-down background drawable from com.dortevio.res
			setBackgroundDrawable(resContext.getResources().getDrawable(
					2130837542));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("NoahWidget", "'com.dortevio' - createPackageContext is error!");
			e.printStackTrace();
		}

		// Height limit in pixels.
		setMaxHeight(200);

		setCursorVisible(false);
		setImeOptions(EditorInfo.IME_ACTION_DONE);

		setSingleLine();
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

		// Returning true consumes the IME action, so the default handling for the Done action does
		// not run.
		setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				return true;
			}
		});

		// Consuming the long click stops TextView from starting its own long-press handling, such
		// as text selection.
		setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	/**
	 * Replaced with an empty body, so adapters passed this way are ignored.
	 */
	@Override
	@Deprecated
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
	}

	/**
	 * Null or empty input installs no adapter; setSelectedId then changes nothing and
	 * getSelectedId returns its previous result.
	 */
	public void setAdapter(String[] objects) {
		if (objects == null || objects.length == 0)
			return;

		ArrayAdapter<String> adapters = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_dropdown_item_1line, objects);
		super.setAdapter(adapters);

		setClickable(true);
		// Shows the first entry, so getSelectedId returns 0 right after this call.
		setText(objects[0]);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelected(false);

				// With three or more entries the drop-down height is fixed at 201 pixels; fewer
				// entries keep the default height. Once set, the height stays for later clicks.
				if (objects.length >= 3)
					setDropDownHeight(201);
				showDropDown();
			}
		});

		// Not focusable in touch mode, so a tap reaches the click listener directly instead of
		// first taking focus.
		setFocusableInTouchMode(false);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// The typed text is replaced by "", and ArrayAdapter's filter lets every item through for
		// an empty prefix, so the whole list always appears.
		super.performFiltering("", keyCode);
	}

	public void setAdapter(List<String> objects) {
		if (objects == null || objects.size() == 0)
			return;
		
		ArrayAdapter<String> adapters = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_dropdown_item_1line, objects);
		super.setAdapter(adapters);

		setClickable(true);
		setText(objects.get(0));

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelected(false);

				// The list size is read at click time, so changes made to the list after this call
				// count.
				if (objects.size() >= 3)
					setDropDownHeight(201);
				showDropDown();
			}
		});

		setFocusableInTouchMode(false);
	}

	public void setSelectedId(int selectedId) {
		// Negative or out-of-range ids, and calls made before any adapter is set, leave the text
		// unchanged.
		if (selectedId >= 0 && getAdapter() != null && selectedId < getAdapter().getCount()) {
			setText((CharSequence)getAdapter().getItem(selectedId));
		}
	}

	public int getSelectedId() {
		String objName = getText().toString();
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// No break, so with duplicate entries the last match wins. For example, items
			// {"A","B","A"} with text "A" give 2. With no match, the previous result (initially
			// -1) is returned.
			if (getAdapter().getItem(i).toString().equals(objName)) {
				selectedId = i;
			}
		}
		return selectedId;
	}
}
