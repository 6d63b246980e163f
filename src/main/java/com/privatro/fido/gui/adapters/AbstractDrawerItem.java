/*
 * Base for drawer cells: it keeps one title and writes it into the drawer_cell_text view of the
 * cell. Each subclass supplies the layout to inflate and the type number that getViewType reports.
 */
package com.privatro.fido.gui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privatro.fido.R;

/**
 * 
 * Abstract Drawer Item
 * 
 */
public abstract class AbstractDrawerItem implements DrawerItem {
	private final String title;

	/**
	 * Constructor
	 * 
	 * @param mTitle
	 *            cell title
	 */
	public AbstractDrawerItem(final String mTitle) {
		this.title = mTitle;
	}

	@Override
	public int getViewType() {
		return getCellType();
	}

	@Override
	public View getView(final LayoutInflater inflater,
			final View convertView) {
		View view;
		// A recycled convertView is reused as is, so it must also contain drawer_cell_text;
		// otherwise the lookup returns null and setText fails.
		if (convertView == null) {
			view = inflater.inflate(getResource(), null);
		} else {
			view = convertView;
		}
		final TextView text = (TextView) view.findViewById(R.id.drawer_cell_text);
		text.setText(this.title);

		return view;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	protected abstract int getCellType();

	protected abstract int getResource();
}
