/*
 * Tests three list widgets in a Robolectric activity. NoahCombox and the editable
 * NoahComboxEditable show the text of the selected index and ignore out-of-range setSelectedId
 * calls. NoahListAdapter exposes a window of loaded items inside a larger logical count. It binds
 * each row's label, check mark, max lines, icon columns and extra views, and it rebinds recycled
 * rows completely for their new position.
 */
package com.dortevio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoahListWidgetsTest {
	/**
	 * A field initialiser, so JUnit's new instance per test gives each test its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void comboxesShowTheListAndTrackTheSelection() {
		NoahCombox combox = new NoahCombox(activity, null);
		activity.setContentView(combox);
		assertTrue(combox.getBackground() instanceof BitmapDrawable);
		// Setting the adapter selects index 0 and puts its text in the box.
		combox.setAdapter(new String[] { "语文", "数学", "英语" });
		assertEquals("语文", combox.getText().toString());
		assertEquals(0, combox.getSelectedId());
		combox.setSelectedId(2);
		assertEquals("英语", combox.getText().toString());
		// Index 3 is past the three entries, so the call is ignored and the selection stays at 2.
		combox.setSelectedId(3);
		assertEquals(2, combox.getSelectedId());
		// A click opens the drop-down, which then reports a height of 201 for this three-entry
		// list.
		combox.performClick();
		assertTrue(combox.isPopupShowing());
		assertEquals(201, combox.getDropDownHeight());

		NoahComboxEditable editable = new NoahComboxEditable(activity, null);
		activity.setContentView(editable);
		editable.setAdapter(Arrays.asList("北京", "上海"));
		assertEquals("北京", editable.getText().toString());
		assertEquals("select or input...", editable.getHint().toString());
		assertEquals(0, editable.getSelectedId());
		editable.setText("广州");
		assertEquals("an unknown text keeps the last match", 0, editable.getSelectedId());
		editable.setSelectedId(1);
		assertEquals(1, editable.getSelectedId());
	}

	@Test
	public void comboxesWithAnEmptyListHaveNoSelection() {
		NoahCombox combox = new NoahCombox(activity, null);
		activity.setContentView(combox);
		// With no entries there is nothing to select. Text set directly stays, setSelectedId(0) is
		// ignored, and the selection reads -1.
		combox.setAdapter(new String[0]);
		combox.setText("语文");
		combox.setSelectedId(0);
		assertEquals("语文", combox.getText().toString());
		assertEquals(-1, combox.getSelectedId());

		NoahComboxEditable editable = new NoahComboxEditable(activity, null);
		activity.setContentView(editable);
		editable.setAdapter(new ArrayList<String>());
		editable.setText("北京");
		editable.setSelectedId(0);
		assertEquals("北京", editable.getText().toString());
		assertEquals(-1, editable.getSelectedId());
	}

	@Test
	public void listAdapterShowsTheLoadedWindowOfItems() {
		ListView listView = new ListView(activity);
		activity.setContentView(listView);
		TextView extra = new TextView(activity);
		List<NoahListItem> items = new ArrayList<NoahListItem>();
		// The first item has no drawable and no extra views. The second has a drawable, a nonzero
		// fifth argument and one extra view; the asserts below show which table columns each one
		// opens.
		items.add(new NoahListItem(7, -1, -1, 1, 0, "苹果", null));
		items.add(new NoahListItem(8, -1, android.R.drawable.star_on, 2, 40, "香蕉", new View[] { extra }));
		NoahListAdapter adapter = new NoahListAdapter(activity, items, 100, 10);
		// The two items sit at positions 20 and 21 while getCount reports 100. Every other
		// position has no loaded item.
		adapter.setList(items, 20, 100, 10);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The list's checked state at position 21 must reach that row's CheckedTextView.
		listView.setItemChecked(21, true);

		assertEquals(100, adapter.getCount());
		assertNull(adapter.getItem(19));
		assertEquals(8, adapter.getItemId(21));
		// Position 22 is inside the count but past the loaded items, so its id is -1. Position 19,
		// before them, gives a null item.
		assertEquals(-1, adapter.getItemId(22));

		TableLayout first = (TableLayout) adapter.getView(20, null, listView);
		assertEquals("苹果", ((TextView) first.findViewById(R.id.label)).getText().toString());
		assertTrue(first.isColumnCollapsed(0));
		assertTrue(first.isColumnCollapsed(2));
		assertTrue(first.isColumnCollapsed(3));

		TableLayout second = (TableLayout) adapter.getView(21, null, listView);
		CheckedTextView label = (CheckedTextView) second.findViewById(R.id.label);
		assertEquals("香蕉", label.getText().toString());
		assertTrue(label.isChecked());
		assertNotNull(label.getCheckMarkDrawable());
		assertEquals(2, label.getMaxLines());
		assertFalse(second.isColumnCollapsed(0));
		assertFalse(second.isColumnCollapsed(2));
		assertFalse(second.isColumnCollapsed(3));
		assertEquals(second.findViewById(R.id.element), extra.getParent());

		// recycled rows show the item they are bound to now
		assertEquals(second, adapter.getView(20, second, listView));
		// Rebinding the second row to position 20 resets max lines to 1 and collapses columns 2
		// and 3 again, so nothing from the previous item remains.
		assertEquals(1, label.getMaxLines());
		assertTrue(second.isColumnCollapsed(2));
		assertTrue(second.isColumnCollapsed(3));
		assertEquals(first, adapter.getView(21, first, listView));
		assertEquals(2, ((TextView) first.findViewById(R.id.label)).getMaxLines());
		assertFalse(first.isColumnCollapsed(2));
		assertFalse(first.isColumnCollapsed(3));
		// The extra view moves into the element container of the row now bound to position 21.
		assertEquals(first.findViewById(R.id.element), extra.getParent());

		// A position with no loaded item still gets a row, with an empty label.
		TableLayout blank = (TableLayout) adapter.getView(50, null, listView);
		assertEquals("", ((TextView) blank.findViewById(R.id.label)).getText().toString());
	}
}
