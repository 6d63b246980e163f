package com.privatro.fido.gui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privatro.fido.R;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Meal;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 
 * A custom adapter for the diet overview listview
 * 
 */

public class DietOverviewAdapter extends AbstractBaseAdapter<Meal> {

	/**
	 * Constructor.
	 * 
	 * @see AbstractBaseAdapter
	 * @param context
	 *            the context from which it has been called
	 * @param items
	 *            the items to show in the listview
	 */
	public DietOverviewAdapter(final Context context, final List<Meal> items) {
		super(context, items);
	}

	@Override
	protected int getLayoutItem() {
		return R.layout.dietoverview_listview_item;
	}

	@Override
	protected View setCell(View v, int position) {

		Meal m = getItems().get(position);

		TextView dayName = (TextView) v.findViewById(R.id.diet_list_day_name);
		// Shows the first three letters of the enum name, e.g. MONDAY gives "MON"; this needs a
		// day of at least three characters and a non-null day.
		dayName.setText((m.getDay().toString()).substring(0, Constants.SUBSTRING_DATE_MAX_IDX));

		TextView hour = (TextView) v.findViewById(R.id.diet_list_hour);
		// The pattern uses 24-hour time, so 7:05 pm shows as "19:05".
		hour.setText(new SimpleDateFormat(Constants.HH_MM, Locale.ENGLISH).format(m
				.getStartDate()));

		TextView subject = (TextView) v.findViewById(R.id.diet_list_subject);
		subject.setText(m.getFood().getName());

		TextView descr = (TextView) v.findViewById(R.id.diet_list_details);
		// Quantity is shown as given, with "gr" appended and no unit conversion.
		descr.setText(m.getFood().getQuantity() + " gr");

		return v;
	}

}
