/*
 * Holds prop state: a currency amount, lists of owned and produced props keyed by prop id, and
 * lists of award and spend ids. The add methods merge by id, so a list filled only through them
 * holds at most one entry per id. Owned counts go down one at a time through useProp, and entries
 * at zero or with the unknown id can then be pruned. The copy constructor copies each entry, so
 * the copy can be changed without touching the source. Lists may be null after copying, so the add
 * and lookup methods check for null or create the list first.
 */
package com.dortevio.shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 道具数据结构
 * 
 * 
 */
public class PropData implements Serializable {
	private static final long serialVersionUID = -173674553576996623L;
	private int currency; // 货币
	private ArrayList<PropOwnd> listPropOwnd; // 道具拥有
	private ArrayList<PropProduced> listPropProduced; // 道具生产

	private ArrayList<Integer> ListAwardId; // 道具奖励
	private ArrayList<Integer> ListSpendId; // 道具消费

	/**
	 * 道具数据结构
	 */
	public PropData() {
		listPropOwnd = new ArrayList<PropOwnd>();
		listPropProduced = new ArrayList<PropProduced>();
		ListAwardId = new ArrayList<Integer>();
		ListSpendId = new ArrayList<Integer>();
	}

	/**
	 * A null source leaves every field at its default (currency 0, lists null). A source list that
	 * is null or empty leaves the matching field null here rather than empty.
	 */
	public PropData(PropData instance) {
		if (null != instance) {
			currency = instance.getCurrency();
			{
				ArrayList<PropOwnd> list = instance.getListPropOwnd();
				if (null != list) {
					int size = list.size();
					if (size > 0) {
						listPropOwnd = new ArrayList<PropOwnd>();
						if (null != listPropOwnd) {
							for (int i = 0; i < size; i++) {
								// Each entry is copied through its own copy constructor, so later
								// count changes on either side stay separate.
								listPropOwnd.add(new PropOwnd(list.get(i)));
							}
						}
					}
				}
			}
			{
				ArrayList<PropProduced> list = instance.getListPropProduced();
				if (null != list) {
					int size = list.size();
					if (size > 0) {
						listPropProduced = new ArrayList<PropProduced>();
						if (null != listPropProduced) {
							for (int i = 0; i < size; i++) {
								listPropProduced.add(new PropProduced(list
										.get(i)));
							}
						}
					}
				}
			}
			{
				ArrayList<Integer> list = instance.getListAwardId();
				if (null != list && list.size() > 0) {
					ListAwardId = new ArrayList<Integer>();
					if (null != ListAwardId) {
						for (int i = 0; i < list.size(); i++) {
							ListAwardId.add(list.get(i));
						}
					}
				}
			}
			{
				ArrayList<Integer> list = instance.getListSpendId();
				if (null != list && list.size() > 0) {
					ListSpendId = new ArrayList<Integer>();
					if (null != ListSpendId) {
						for (int i = 0; i < list.size(); i++) {
							ListSpendId.add(list.get(i));
						}
					}
				}
			}
		}
	}

	/**
	 * 是否有道具
	 * 
	 * @param propIDs
	 *            道具ID数组
	 * @return true : 有
	 */
	public boolean isHaveProp(int[] propIDs) {
		// True as soon as any one id is owned with a positive count; a null or empty array gives
		// false. For example, with {2, 5} where only 5 is owned, true comes from the second check.
		if (null != propIDs) {
			for (int i : propIDs) {
				if (isHaveProp(i)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 使用道具
	 * 
	 * @param propID
	 *            道具ID
	 */
	public void useProp(int propID) {
		// Ids with no owned entry are ignored, and PropOwnd.useProp stops at zero instead of going
		// negative.
		PropOwnd po = getPropOwnd(propID);
		if (null != po) {
			po.useProp();
		}
	}

	/**
	 * 清理无效道具
	 */
	public void brushList() {
		// Only the owned list is pruned here; the produced list has its own method.
		brushListPropOwnd();
	}

	/**
	 * 清理无效道具-拥有
	 */
	public void brushListPropOwnd() {
		if (null != listPropOwnd) {
			Iterator<PropOwnd> iterator = listPropOwnd.iterator();
			if (null != iterator) {
				PropOwnd po = null;
				while (iterator.hasNext()) {
					po = iterator.next();
					// Drops null entries, counts of zero or below, and the unknown id. Removal
					// goes through the iterator, so the list can shrink during the walk without a
					// ConcurrentModificationException.
					if (null == po || po.getCount() <= 0
							|| po.getPropID() == Prop.PROP_UNKNOWN) {
						iterator.remove();
					}
				}
			}
		}
	}

	/**
	 * 清理无效道具-生产
	 */
	public void brushListPropProduced() {
		if (null != listPropProduced) {
			Iterator<PropProduced> iterator = listPropProduced.iterator();
			if (null != iterator) {
				PropProduced po = null;
				while (iterator.hasNext()) {
					po = iterator.next();
					if (null == po || po.getCount() <= 0
							|| po.getPropID() == Prop.PROP_UNKNOWN) {
						iterator.remove();
					}
				}
			}
		}
	}

	/**
	 * 添加道具-拥有
	 * 
	 * @param propID
	 *            道具ID
	 */
	public void addPropOwnd(int propID) {
		// An existing entry for this id has its count raised by one; otherwise a new entry with
		// count 1 is added. The unknown id is ignored.
		if (propID != Prop.PROP_UNKNOWN) {
			PropOwnd po = getPropOwnd(propID);
			if (null != po) {
				po.setCount(po.getCount() + 1);
			} else {
				if (null == listPropOwnd) {
					listPropOwnd = new ArrayList<PropOwnd>();
				}

				po = new PropOwnd();
				if (null != po) {
					po.setCount(1);
					po.setPropID(propID);
					listPropOwnd.add(po);
				}
			}
		}
	}

	/**
	 * 添加道具-生产
	 * 
	 * @param propProduced
	 *            道具信息
	 */
	public void addPropProduced(PropProduced propProduced) {
		if (null != propProduced
				&& propProduced.getPropID() != Prop.PROP_UNKNOWN) {
			if (null == listPropProduced) {
				listPropProduced = new ArrayList<PropProduced>();
			}

			if (null != listPropProduced) {
				PropProduced pp = getPropProduced(propProduced.getPropID());
				if (null != pp) {
					// An existing entry absorbs the incoming count and the passed object is
					// dropped, e.g. 3 held plus 2 incoming gives 5. Otherwise the passed object
					// itself is stored, so later changes the caller makes to it show up in this
					// list.
					pp.setCount(pp.getCount() + propProduced.getCount());
				} else {
					listPropProduced.add(propProduced);
				}
			}
		}
	}

	/**
	 * 添加道具-拥有
	 * 
	 * @param propOwnd
	 *            道具拥有信息
	 */
	public void addPropOwnd(PropOwnd propOwnd) {
		if (null != propOwnd && propOwnd.getPropID() != Prop.PROP_UNKNOWN) {
			if (null == listPropOwnd) {
				listPropOwnd = new ArrayList<PropOwnd>();
			}

			if (null != listPropOwnd) {
				PropOwnd po = getPropOwnd(propOwnd.getPropID());
				if (null != po) {
					po.setCount(po.getCount() + propOwnd.getCount());
				} else {
					// As with produced props, the given object itself is stored when no entry has
					// its id.
					listPropOwnd.add(propOwnd);
				}
			}
		}
	}

	/**
	 * 是否有道具
	 * 
	 * @param propID
	 *            道具ID
	 * @return true : 有
	 */
	public boolean isHaveProp(int propID) {
		PropOwnd po = getPropOwnd(propID);
		// An entry left at count 0 but not yet pruned counts as not owned.
		if (null != po && po.getCount() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 获取ownd属性
	 * 
	 * @param propID
	 *            道具id
	 * @return 道具ownd属性对象
	 */
	public PropOwnd getPropOwnd(int propID) {
		if (null != listPropOwnd) {
			// Linear scan returning the first match, skipping null entries.
			for (PropOwnd propOwnd : listPropOwnd) {
				if (null != propOwnd && (propOwnd.getPropID() == propID)) {
					return propOwnd;
				}
			}
		}
		return null;
	}

	/**
	 * 获取prop属性
	 * 
	 * @param propID
	 *            道具id
	 * @return 道具prop属性对象
	 */
	public PropProduced getPropProduced(int propID) {
		if (null != listPropProduced) {
			for (PropProduced propProduced : listPropProduced) {
				if (null != propProduced
						&& (propProduced.getPropID() == propID)) {
					return propProduced;
				}
			}
		}
		return null;
	}

	/**
	 * Needs non-negative currency and non-empty owned and produced lists; award and spend lists
	 * are not checked. A freshly constructed instance is therefore not valid.
	 */
	public boolean isValid() {
		if (currency >= 0 && null != listPropOwnd && listPropOwnd.size() > 0
				&& null != listPropProduced && listPropProduced.size() > 0) {
			return true;
		}
		return false;
	}

	public int getCurrency() {
		return currency;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it affect this object.
	 */
	public ArrayList<PropOwnd> getListPropOwnd() {
		return listPropOwnd;
	}

	public ArrayList<PropProduced> getListPropProduced() {
		return listPropProduced;
	}

	public void setCurrency(int currency) {
		this.currency = currency;
	}

	/**
	 * Unlike the prop add methods, ids are appended without merging, so duplicates are kept.
	 */
	public void addAwardId(int id) {
		if (ListAwardId == null) {
			ListAwardId = new ArrayList<Integer>();
		}
		ListAwardId.add(id);
	}

	public void addSpendId(int id) {
		if (ListSpendId == null) {
			ListSpendId = new ArrayList<Integer>();
		}
		ListSpendId.add(id);
	}

	public void setListPropOwnd(ArrayList<PropOwnd> listPropOwnd) {
		this.listPropOwnd = listPropOwnd;
	}

	public void setListPropProduced(ArrayList<PropProduced> listPropProduced) {
		this.listPropProduced = listPropProduced;
	}

	public ArrayList<Integer> getListAwardId() {
		return ListAwardId;
	}

	public ArrayList<Integer> getListSpendId() {
		return ListSpendId;
	}

	@Override
	public String toString() {
		// Award and spend ids are left out of the text.
		return "PropData [currency=" + currency + ", listPropOwnd="
				+ listPropOwnd + ", listPropProduced=" + listPropProduced + "]";
	}

}
