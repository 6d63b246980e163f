package com.privatro.fido.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 
 * Adapter of the navigation drawer: header rows and list rows, each drawn by its own item.
 * 
 */
public class DrawerAdapter extends BaseAdapter {

	/**
	 * The kinds of cell; an item's view type is the ordinal of its kind.
	 */
	public enum CellType {
		/**
		 * The order matters: ordinals are the view types and must stay below getViewTypeCount().
		 */
		kCT_HEADER, kCT_LIST
	}

	private final LayoutInflater inflater;
	private final List<DrawerItem> items;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context from which it has been called
	 * @param items
	 *            the items to show in the drawer
	 */
	public DrawerAdapter(final Context context, final List<DrawerItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DrawerItem getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per CellType, so convertView always matches the row's kind.
		return CellType.values().length;
	}

	@Override
	public int getItemViewType(final int position) {
		return items.get(position).getViewType();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// false because headers are disabled, so the ListView asks isEnabled for each row.
		return false;
	}

	@Override
	public boolean isEnabled(final int position) {
		// Headers are not tappable: MainActivity.selectItem would take them for pets.
		return getItemViewType(position) != CellType.kCT_HEADER.ordinal();
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// Each item draws its own row; it gets a convertView of its own type only.
		return items.get(position).getView(inflater, convertView);
	}

}
