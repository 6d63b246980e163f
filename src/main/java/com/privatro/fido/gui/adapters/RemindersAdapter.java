/*
 * Binds each Event to a card-like row showing its title, place and several renderings of its start
 * date, plus a coloured background chosen from its details value. getLayoutItem names the row
 * layout, and setCell fills a given view for the event at a position in getItems, returning the
 * same view.
 */
package com.privatro.fido.gui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatro.fido.R;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Event;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 
 * A custom adapter for a custom listview (CardView like)
 * 
 */

public class RemindersAdapter extends AbstractBaseAdapter<Event> {

	/**
	 * Constructor.
	 * 
	 * @see AbstractBaseAdapter
	 * @param context
	 *            the context from which it has been called
	 * @param items
	 *            the items to show in the listview
	 */
	public RemindersAdapter(final Context context, final List<Event> items) {
		super(context, items);
	}

	@Override
	protected int getLayoutItem() {
		return R.layout.reminders_listview_item;
	}

	@Override
	protected View setCell(final View view, final int position) {

		// The position must be a valid index into getItems(), or get throws.
		Event e = getItems().get(position);

		TextView title = (TextView) view.findViewById(R.id.reminder_list_event_name);
		title.setText(e.getTitle());

		// The Calendar uses the device's default time zone to pull out the day of the month; a
		// start date on the 7th shows as "7".
		Calendar cal = Calendar.getInstance();
		cal.setTime(e.getStartDate());

		TextView dateNumber = (TextView) view.findViewById(R.id.reminder_list_day_number);
		dateNumber.setText(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));

		TextView dayName = (TextView) view.findViewById(R.id.reminder_list_day_name);
		// Day and month names use the English locale, so they read like "Tue" and "Mar" whatever
		// the device language.
		dayName.setText(new SimpleDateFormat("EEE", Locale.ENGLISH).format(e
				.getStartDate()));

		TextView monthName = (TextView) view.findViewById(R.id.reminder_list_month_short);
		monthName.setText(new SimpleDateFormat("MMM", Locale.ENGLISH)
				.format(e.getStartDate()));

		TextView hourTime = (TextView) view.findViewById(R.id.reminder_list_hour);
		// HH_MM is a 24-hour pattern, so 2:05 pm shows as "14:05".
		SimpleDateFormat df = new SimpleDateFormat(Constants.HH_MM, Locale.ENGLISH);
		hourTime.setText((df.format(e.getStartDate())));

		TextView place = (TextView) view.findViewById(R.id.reminder_list_place);
		place.setText(e.getPlace());

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.reminder_background);
		// The details value picks the background colour of the card.
		final int details = e.getDetails();

		// Values 0 to 4 each pick their own drawable; any other value, negative ones included,
		// gets the same plain square as 0.
		switch (details) {
			case 0:
				layout.setBackgroundResource(R.drawable.ic_remindersquare);
				break;
			case 1:
				layout.setBackgroundResource(R.drawable.ic_remindersquare_yellow);
				break;
			case 2:
				layout.setBackgroundResource(R.drawable.ic_remindersquare_magenta);
				break;
			case 3:
				layout.setBackgroundResource(R.drawable.ic_remindersquare_med);
				break;
			case 4:
				layout.setBackgroundResource(R.drawable.ic_remindersquare_blue);
				break;
			default:
				layout.setBackgroundResource(R.drawable.ic_remindersquare);
		}

		return view;
	}

}
