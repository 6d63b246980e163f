/*
 * Drawer cell inflated from the header layout, whose view type is the kCT_HEADER ordinal, so
 * reordering CellType changes it.
 */
package com.privatro.fido.gui.adapters;

import com.privatro.fido.R;

/**
 * 
 * Header Drawer Item
 * 
 */
public class HeaderDrawerItem extends AbstractDrawerItem {
	public HeaderDrawerItem(String title) {
		super(title);
	}

	@Override
	public int getCellType() {
		return DrawerAdapter.CellType.kCT_HEADER.ordinal();
	}

	@Override
	protected int getResource() {
		return R.layout.drawer_listview_header;
	}
}
