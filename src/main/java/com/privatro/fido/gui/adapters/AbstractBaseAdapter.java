package com.privatro.fido.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 
 * Base of the list adapters: each row is inflated from getLayoutItem and filled by setCell.
 * 
 * @param <X>
 *            Kind of object shown in a row
 */
public abstract class AbstractBaseAdapter<X> extends BaseAdapter {

	private final Context context;
	private final List<X> items;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context from which it has been called
	 * @param items
	 *            the items to show in the listview
	 */
	public AbstractBaseAdapter(final Context context, final List<X> items) {
		this.context = context;
		// The list is kept by reference; changes made to it show after notifyDataSetChanged.
		this.items = items;
	}

	/**
	 * @return the items shown
	 */
	public List<X> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public X getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the position, so it changes when earlier items are removed.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		// A recycled row has the same layout, so setCell must overwrite everything the previous
		// item set. Inflate only when there is none.
		if (view == null) {
			// attachToRoot is false because the ListView adds the row itself; parent only supplies
			// layout params.
			view = LayoutInflater.from(context).inflate(getLayoutItem(),
					parent, false);
		}
		return setCell(view, position);
	}

	/**
	 * @return the layout of a row
	 */
	protected abstract int getLayoutItem();

	/**
	 * Fills a row with the item at position.
	 * 
	 * @param view
	 *            the row
	 * @param position
	 *            position of the item
	 * @return the filled row
	 */
	protected abstract View setCell(View view, int position);

}
