package com.privatro.fido.gui.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.privatro.fido.model.Constants;
import com.privatro.fido.model.IPickerHelper;
import com.privatro.fido.model.Meal;
import com.privatro.fido.model.Pet;
import com.privatro.fido.notification.INotification;
import com.privatro.fido.notification.MyBroadcastAlarmService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the editor screens: it holds the object being edited, shows the alerts, builds the
 * date and time pickers and sets or cancels the alarms of notifications.
 * 
 * @param <X>
 *            Kind of object that is edited
 */
public abstract class AbstractEditorActivity<X> extends AbstractBaseActivity
		implements IBaseEditorActivity {

	/**
	 * The message of each alert, at the index of its code (see the codes in Constants); code 1 is
	 * the confirmation of a removal, which has its own dialog.
	 */
	private static final String[] ALERT_MESSAGES = { Constants.ONLY_PET,
			Constants.REMOVE_ACTION, Constants.HOUR_ALERT_STRING,
			Constants.EVENT_ALERT_STRING, Constants.MEASURE_ALERT_STRING,
			Constants.INCOMPLETE_DATA_STRING, Constants.TAKEOVER_ALERT_STRING,
			Constants.NAME_ALERT_STRING, Constants.MINUTES_ALERT_STRING,
			Constants.MEASURES_FUTURE_DATE };

	/**
	 * Must stay equal to the index of REMOVE_ACTION in ALERT_MESSAGES, since it alone gets the
	 * Yes/No dialog.
	 */
	protected static final int REMOVE_ALERT = 1;

	/**
	 * Set by the subclass in onCreate, before buildPicker, showAlert or a save reads it.
	 */
	private X obj;

	/**
	 * @return the object being edited
	 */
	protected X getObj() {
		return obj;
	}

	/**
	 * @param newObj
	 *            the object to edit
	 */
	protected void setObj(final X newObj) {
		obj = newObj;
	}

	/**
	 * Shows the alert of the given code. Code 1 asks to confirm a removal: Yes returns the edited
	 * object under "delete" and closes the editor.
	 */
	@Override
	public void showAlert(final int type) {
		// type indexes ALERT_MESSAGES directly, so a code outside 0..9 throws
		// ArrayIndexOutOfBoundsException.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(Constants.WATCH_OUT).setMessage(ALERT_MESSAGES[type]);
		if (type == REMOVE_ALERT) {
			builder.setPositiveButton(Constants.YES,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							final Intent resultIntent = new Intent();
							// The edited object must be Serializable, or this cast throws
							// ClassCastException when Yes is pressed.
							resultIntent.putExtra(Constants.DELETE_EXTRA,
									(Serializable) getObj());
							setResult(RESULT_OK, resultIntent);
							finish();
						}
					});
			builder.setNegativeButton(Constants.NO, null);
		} else {
			// The other alerts only inform: the neutral button just closes them and the editor
			// stays open.
			builder.setNeutralButton(Constants.BACK, null);
		}
		builder.show();
	}

	/**
	 * Makes the button show and edit a date of obj: the end date when buttonId equals
	 * endButtonId, the start date otherwise. A pet gets a date picker, a meal a time picker and an
	 * event a date picker followed by a time picker.
	 * 
	 * @param pickerObj
	 *            object whose date is edited
	 * @param buttonId
	 *            the button that shows the date
	 * @param endButtonId
	 *            the button of the end date
	 */
	protected void buildPicker(final IPickerHelper pickerObj, final int buttonId,
			final int endButtonId) {
		final boolean isEnd = buttonId == endButtonId;
		final Button button = (Button) findViewById(buttonId);
		// cal is shared by the click handler and both listeners, so each picker opens on the last
		// value picked.
		final Calendar cal = Calendar.getInstance();
		final Date date = isEnd ? pickerObj.getEndDate() : pickerObj.getStartDate();
		// A date still missing is set to now, so a new object has both.
		if (date != null) {
			cal.setTime(date);
		}
		// Runs at build time even for an existing date, so the button shows the value before any
		// tap.
		storeDate(pickerObj, isEnd, cal.getTime(), button);

		final TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(final TimePicker view, final int hourOfDay,
					final int minute) {
				cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
				cal.set(Calendar.MINUTE, minute);
				// Seconds and milliseconds are zeroed, so a picked time falls exactly on the
				// minute.
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				storeDate(pickerObj, isEnd, cal.getTime(), button);
			}
		};
		final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(final DatePicker view, final int year,
					final int monthOfYear, final int dayOfMonth) {
				// Only the day changes: the hour and minute already in cal are kept, and
				// monthOfYear counts from 0, like Calendar.MONTH.
				cal.set(year, monthOfYear, dayOfMonth);
				storeDate(pickerObj, isEnd, cal.getTime(), button);
				// A pet picks only a day; an event goes on to pick its hour.
				if (!(pickerObj instanceof Pet)) {
					showTimePicker(timeListener, cal);
				}
			}
		};
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// A meal has only an hour, so the date picker is skipped.
				if (pickerObj instanceof Meal) {
					showTimePicker(timeListener, cal);
				} else {
					new DatePickerDialog(AbstractEditorActivity.this, dateListener,
							cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
							cal.get(Calendar.DAY_OF_MONTH)).show();
				}
			}
		});
	}

	private void showTimePicker(final TimePickerDialog.OnTimeSetListener listener,
			final Calendar cal) {
		final TimePickerDialog dialog = new TimePickerDialog(this, listener,
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
		dialog.setTitle(Constants.SELECT_HOUR);
		dialog.show();
	}

	/**
	 * Stores the date in obj and shows it on the button: a pet shows the day, a meal the hour and
	 * an event both.
	 */
	private void storeDate(final IPickerHelper pickerObj, final boolean isEnd,
			final Date date, final Button button) {
		if (isEnd) {
			pickerObj.setEndDate(date);
		} else {
			pickerObj.setStartDate(date);
		}
		// The event pattern is the default. Locale.ENGLISH keeps the button text the same on any
		// device locale.
		String pattern = "dd/MM/yyyy " + Constants.HH_MM;
		if (pickerObj instanceof Pet) {
			pattern = "dd/MM/yyyy";
		} else if (pickerObj instanceof Meal) {
			pattern = Constants.HH_MM;
		}
		button.setText(new SimpleDateFormat(pattern, Locale.ENGLISH).format(date));
	}

	/**
	 * Sets the alarm that starts service with the item, the owner's minutes before its start.
	 * 
	 * @param item
	 *            the event or meal to notify
	 * @param service
	 *            the service that shows the notification
	 */
	protected void notifyEvent(final INotification item, final Class<?> service) {
		// The item is marked only after setAlarm returns without throwing.
		MyBroadcastAlarmService.setAlarm(this, item, service);
		item.setAlreadyNotifiable(true);
	}

	/**
	 * Cancels the alarm that notifyEvent set for the item.
	 * 
	 * @param item
	 *            the event or meal no longer to notify
	 * @param service
	 *            the service that shows the notification
	 */
	protected void deleteNotification(final INotification item, final Class<?> service) {
		final AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The PendingIntent is rebuilt from the same item and service that notifyEvent passed to
		// setAlarm.
		final PendingIntent pendingIntent = MyBroadcastAlarmService.getAlarmIntent(this, item,
				service);
		am.cancel(pendingIntent);
		// am.cancel drops the scheduled alarm; cancelling the PendingIntent also voids the intent
		// itself.
		pendingIntent.cancel();
		item.setAlreadyNotifiable(false);
	}

}
