package com.privatro.fido.gui.adapters;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 
 * Custom interface for items into drawer
 * 
 */

public interface DrawerItem {
	/**
	 * Returns the type of view
	 * 
	 * @return the view type
	 */
	int getViewType();

	/**
	 * Returns the view
	 * 
	 * @param inflater
	 *            the inflater used to create the view
	 * @param convertView
	 *            a view to reuse, or null
	 * @return the view
	 */
	View getView(LayoutInflater inflater, View convertView);

	/**
	 * Returns the title of the item
	 * 
	 * @return the title
	 */
	String getTitle();
}
