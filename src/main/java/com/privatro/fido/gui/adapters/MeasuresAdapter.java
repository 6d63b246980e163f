package com.privatro.fido.gui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privatro.fido.R;
import com.privatro.fido.model.Measure;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 
 * A custom adapter for the measures of the pet
 * 
 */
public class MeasuresAdapter extends AbstractBaseAdapter<Measure> {

	/**
	 * Constructor.
	 * 
	 * @see AbstractBaseAdapter
	 * @param context
	 *            the context from which it has been called
	 * @param items
	 *            the items to show in the listview
	 */
	public MeasuresAdapter(final Context context, final List<Measure> items) {
		super(context, items);
	}

	@Override
	protected int getLayoutItem() {
		return R.layout.measures_listview_item;
	}

	@Override
	protected View setCell(final View view, final int position) {

		Measure m = getItems().get(position);

		TextView title = (TextView) view.findViewById(R.id.measure_list_subject);
		// Weight is shown as stored, with "kg" appended.
		title.setText(m.getWeight() + " kg");

		TextView date = (TextView) view.findViewById(R.id.measure_list_date);
		// Day first, e.g. 5 March 2014 shows as "05/03/2014".
		date.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
				.format(m.getDate()));

		TextView otherMeasures = (TextView) view.findViewById(R.id.measure_list_details);
		// Height and length are both shown in centimetres, as stored.
		otherMeasures.setText("Heigth: " + m.getHeight() + " cm, length: "
				+ m.getLength() + " cm");
		return view;
	}

}
