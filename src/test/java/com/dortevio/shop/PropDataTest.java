/*
 * Robolectric tests of the shop's prop data. One sends it through a parcel as a serializable
 * intent extra and back. The other checks the counting and clean-up of owned props and that a copy
 * stays separate from its source.
 */
package com.dortevio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropDataTest {
	@Test
	public void propDataTravelsAsAnIntentExtra() {
		PropData data = new PropData();
		data.setCurrency(30);
		data.addPropOwnd(Prop.PROP_BOMB);
		data.addPropOwnd(Prop.PROP_BOMB);
		data.addPropOwnd(Prop.PROP_TIME);
		data.addPropOwnd(Prop.PROP_UNKNOWN);
		PropProduced produced = new PropProduced();
		produced.setPropID(Prop.PROP_PHOENIX);
		produced.setCount(2);
		data.addPropProduced(produced);
		data.addAwardId(7);

		// The intent is written to a parcel and read back, so the data really goes through
		// serialization instead of staying the same object in the extras.
		Intent intent = new Intent().putExtra(Prop.INTENT_KEY_STRING_PROP_DATA, data);
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Reading must start at the beginning of the parcel, so the position is reset after the
		// write.
		parcel.setDataPosition(0);
		PropData back = (PropData) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra(Prop.INTENT_KEY_STRING_PROP_DATA);
		parcel.recycle();

		assertNotSame(data, back);
		assertTrue(back.isValid());
		assertEquals(30, back.getCurrency());
		// The two bomb adds merge into one entry of count 2 and the unknown prop is not kept,
		// which leaves two owned entries: bomb and time.
		assertEquals(2, back.getPropOwnd(Prop.PROP_BOMB).getCount());
		assertEquals(2, back.getListPropOwnd().size());
		assertEquals(2, back.getPropProduced(Prop.PROP_PHOENIX).getCount());
		assertEquals(7, (int) back.getListAwardId().get(0));
	}

	@Test
	public void usedUpPropsAreBrushedAndCopiesStandApart() {
		PropData data = new PropData();
		data.addPropOwnd(Prop.PROP_SOUL);
		PropOwnd more = new PropOwnd();
		more.setPropID(Prop.PROP_SOUL);
		more.setCount(2);
		// An owned entry of count 2 added to the soul of count 1 merges into 3, which the copy
		// below must keep.
		data.addPropOwnd(more);
		PropData copy = new PropData(data);

		// Four uses against a count of 3 leave no soul. The empty entry stays in the list until
		// brushList removes it, after which the data no longer counts as valid.
		data.useProp(Prop.PROP_SOUL);
		data.useProp(Prop.PROP_SOUL);
		data.useProp(Prop.PROP_SOUL);
		data.useProp(Prop.PROP_SOUL);
		assertFalse(data.isHaveProp(new int[] { Prop.PROP_SOUL, Prop.PROP_SWAP }));
		assertEquals(1, data.getListPropOwnd().size());
		data.brushList();
		assertEquals(0, data.getListPropOwnd().size());
		assertFalse(data.isValid());

		// The copy was made before the uses and still holds 3, so it does not share owned entries
		// with its source.
		assertTrue(copy.isHaveProp(Prop.PROP_SOUL));
		assertEquals(3, copy.getPropOwnd(Prop.PROP_SOUL).getCount());
		// empty lists of the source stay null in the copy
		assertNull(copy.getListPropProduced());
	}
}
