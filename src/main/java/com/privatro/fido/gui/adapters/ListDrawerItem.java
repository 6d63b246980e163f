/*
 * Plain drawer entry using the list item layout; its view type is the ordinal of kCT_LIST in
 * CellType.
 */
package com.privatro.fido.gui.adapters;

import com.privatro.fido.R;

/**
 * 
 * List Drawer Item
 * 
 */
public class ListDrawerItem extends AbstractDrawerItem {
	public ListDrawerItem(String title) {
		super(title);
	}

	@Override
	public int getCellType() {
		return DrawerAdapter.CellType.kCT_LIST.ordinal();
	}

	@Override
	protected int getResource() {
		return R.layout.drawer_listview_item;
	}
}
