package com.privatro.fido.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.privatro.fido.R;
import com.privatro.fido.exceptions.EmptyFieldException;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Food;
import com.privatro.fido.model.Meal;
import com.privatro.fido.model.Pet;
import com.privatro.fido.notification.DietService;

import java.util.Calendar;

/**
 * This class has the aim to manage the insertion and editing of Meals
 *
 */
public class DietEditorActivity extends AbstractEditorActivity<Meal> {

    /* (non-Javadoc)
     * @see com.privatro.fido.gui.activities.AbstractEditorActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_editor);

        // Constructs the spinner for the days of the week
        ArrayAdapter<Pet.DayOfWeek> adapter = new ArrayAdapter<Pet.DayOfWeek>(this, android.R.layout.simple_dropdown_item_1line, Pet.DayOfWeek.values());
        Spinner daySpinner = (Spinner) findViewById(R.id.diet_day_picker);
        daySpinner.setAdapter(adapter);

        if (getIntent().hasExtra(Constants.EDIT_EXTRA)) {
            setObj((Meal) getIntent().getSerializableExtra(Constants.EDIT_EXTRA));
            // The spinner is built from DayOfWeek.values(), so a day's ordinal is its position.
            daySpinner.setSelection(getObj().getDay().ordinal());
            // Food
            EditText foodEdit = (EditText) findViewById(R.id.diet_spinner);
            foodEdit.setText(getObj().getFood().getName());
            EditText quantityEdit = (EditText) findViewById(R.id.diet_quantity_field);
            quantityEdit.setText(String.valueOf(getObj().getFood().getQuantity()));
            // Notification
            CheckBox notificationBox = (CheckBox) findViewById(R.id.diet_notification_enabled_chk);
            notificationBox.setChecked(getObj().isNotificationEnabled());

            Button deleteMeal = (Button) findViewById(R.id.delete_meal_button);
            // The delete button appears only when an existing meal is edited.
            deleteMeal.setVisibility(Button.VISIBLE);
            deleteMeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // makes alert to ask user for confirmation before deleting meal
                    showAlert(REMOVE_ALERT);
                }
            });
        } else {
            // New meal: buildPicker fills its missing date with now.
            setObj(new Meal());
        }

        // A meal has only an hour, kept as its end date
        buildPicker(getObj(), R.id.diet_hour_button, R.id.diet_hour_button);

        Button btnSave = (Button) findViewById(R.id.save_diet_button);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    performSave();
                } catch (EmptyFieldException e) {
                    showAlert(Constants.OWNER_DATA_ALERT);
                }
            }
        });
    }

    /**
     * Read the fields of the view and put them into the meal
     * @throws EmptyFieldException if the food's name or grams are missing
     */
    private void performSave() throws EmptyFieldException {
        EditText foodEdit = (EditText) findViewById(R.id.diet_spinner);
        EditText quantityEdit = (EditText) findViewById(R.id.diet_quantity_field);
        final int quantity;
        try {
            // Integer.valueOf throws on empty text as well as on text like "12g", so both count as
            // an empty field. "-5" is accepted.
            quantity = Integer.valueOf(quantityEdit.getText().toString());
        } catch (NumberFormatException e) {
            throw new EmptyFieldException();
        }
        // Checked after the quantity, so a missing name raises the same exception.
        if (foodEdit.getText().toString().isEmpty()) {
            throw new EmptyFieldException();
        }
        getObj().setFood(new Food(foodEdit.getText().toString(), quantity));

        Spinner daySpinner = (Spinner) findViewById(R.id.diet_day_picker);
        getObj().setDay((Pet.DayOfWeek) daySpinner.getSelectedItem());

        // The meal's date is the next one on its day at its hour, so its alarm falls on that day
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(getObj().getStartDate());
        // Only the hour and minute of the picked date are kept; the day is replaced below.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Starts from today at the picked hour.
        cal.setTime(now.getTime());
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Calendar counts from Sunday (1): MONDAY, ordinal 0, is 2 and SUNDAY, ordinal 6, is 1
        int calendarDay = (getObj().getDay().ordinal() + 1) % Constants.WEEK_LENGTH + 1;
        // Days forward to the meal's weekday. For Monday (2) on a Wednesday (4), (2-4+7)%7 = 5.
        // Adding WEEK_LENGTH keeps the left side non-negative, since Java's % keeps the sign.
        cal.add(Calendar.DATE, (calendarDay - cal.get(Calendar.DAY_OF_WEEK) + Constants.WEEK_LENGTH) % Constants.WEEK_LENGTH);
        // On the same weekday with the hour already past, the shift is 0 and the time is in the
        // past, so a week is added.
        if (cal.before(now)) {
            cal.add(Calendar.DATE, Constants.WEEK_LENGTH);
        }
        getObj().setEndDate(cal.getTime());

        // Notification
        CheckBox notificationBox = (CheckBox) findViewById(R.id.diet_notification_enabled_chk);
        // A checked box sets the alarm on every save, even when one was set before.
        if (notificationBox.isChecked()) {
            notifyEvent(getObj(), DietService.class);
        } else if (getObj().isAlreadyNotifiable()) {
            // Cancel the notification if it was set but is now disabled
            deleteNotification(getObj(), DietService.class);
        }
        // Stored after the alarm handling, which decides by isAlreadyNotifiable, not by this flag.
        getObj().setNotificationEnabled(notificationBox.isChecked());

        Intent resultIntent = new Intent();
        // The opener tells a new meal from an edited one by this key.
        resultIntent.putExtra(getIntent().hasExtra(Constants.EDIT_EXTRA) ? Constants.EDIT_EXTRA : Constants.ADD_EXTRA, getObj());
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
