/*
 * Screen for adding or editing an Event reminder. The spinner lists Constants.EVENT_TYPES. With
 * EDIT_EXTRA present, the event's values fill the form and a delete button appears. Otherwise a
 * blank Event is created, so getObj is never null after onCreate. Start and end date buttons are
 * wired through buildPicker. Save copies every field into the event and checks the title and date
 * order. It then schedules or cancels a ReminderService notification and returns the event with
 * RESULT_OK.
 */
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
import com.privatro.fido.exceptions.InvalidDateException;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Event;
import com.privatro.fido.notification.ReminderService;

/**
 * This class has the aim to manage the insertion and editing of Events
 *
 */
public class ReminderEditorActivity extends AbstractEditorActivity<Event>{
    
    /* (non-Javadoc)
     * @see com.privatro.fido.gui.activities.AbstractEditorActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders_editor);
        
        // Back button present in the action bar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Constructs the spinner for the Events
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Constants.EVENT_TYPES);
        Spinner spinner = (Spinner) findViewById(R.id.event_spinner);
        spinner.setAdapter(adapter);
        // Only an edited event gets the delete button and prefilled fields. A new event keeps the
        // layout defaults.
        if (getIntent().hasExtra(Constants.EDIT_EXTRA)) {
            setObj((Event) getIntent().getSerializableExtra(Constants.EDIT_EXTRA));
            // Make visible the delete button
            Button deleteEvent = (Button) findViewById(R.id.delete_event_button);
            deleteEvent.setVisibility(Button.VISIBLE);
            // Title
            EditText titleEdit = (EditText) findViewById(R.id.event_editview);
            titleEdit.setText(getObj().getTitle());
            
            // Checkboxes
            CheckBox allDayBox = (CheckBox) findViewById(R.id.event_all_day_checkbox);
            allDayBox.setChecked(getObj().isAllDay());
            
            // Place
            EditText placeEdit = (EditText) findViewById(R.id.event_place_edittext);
            placeEdit.setText(getObj().getPlace());
            
            // Notification
            CheckBox notificationBox = (CheckBox) findViewById(R.id.event_notification_checkbox);
            notificationBox.setChecked(getObj().isNotifiable());
            
            // Notes
            EditText notesEdit = (EditText) findViewById(R.id.event_notes_edittext);
            notesEdit.setText(getObj().getNotes());
            
            // Spinner
            spinner.setSelection(getObj().getDetails());
            
            // Amount
            EditText amountEdit = (EditText) findViewById(R.id.event_amount_edittext);
            // The amount is shown as a double, so a stored 0 appears as "0.0".
            amountEdit.setText(String.valueOf(getObj().getAmount()));
            
            deleteEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // makes alert to ask user for confirmation before deleting event
                    showAlert(REMOVE_ALERT);
                }
            });
            
        }
        // Guarantees an object for buildPicker and performSave, which both use getObj without a
        // null check.
        if (getObj() == null) {
            setObj(new Event());
        }
        
        // Wires the date buttons to the event, so picked dates are written to the object before
        // save reads them.
        buildPicker(getObj(), R.id.event_datepicker_startbutton, R.id.event_datepicker_endbutton);
        buildPicker(getObj(), R.id.event_datepicker_endbutton, R.id.event_datepicker_endbutton);
        
        Button btnSave = (Button) findViewById(R.id.save_event_button);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    performSave();
                } catch (EmptyFieldException e) {
                    showAlert(Constants.EVENT_ALERT);
                } catch (InvalidDateException e) {
                    showAlert(Constants.HOUR_ALERT);
                }
            }
        });
    }
    
    /**
     * Read the fields of the view and put them into the object
     * @throws EmptyFieldException
     * @throws InvalidDateException
     */
    private void performSave() throws EmptyFieldException, InvalidDateException {
        // Title
        EditText titleEdit = (EditText) findViewById(R.id.event_editview);
        getObj().setTitle(titleEdit.getText().toString());
        
        // Checkboxes
        
        CheckBox allDayBox = (CheckBox) findViewById(R.id.event_all_day_checkbox);
        getObj().setAllDay(allDayBox.isChecked());
        
        // Place
        EditText placeEdit = (EditText) findViewById(R.id.event_place_edittext);
        getObj().setPlace(placeEdit.getText().toString());
        
        // Notes
        EditText notesEdit = (EditText) findViewById(R.id.event_notes_edittext);
        getObj().setNotes(notesEdit.getText().toString());
        
        // Spinner
        Spinner spinner = (Spinner) findViewById(R.id.event_spinner);
        // Stores the spinner position, an index into EVENT_TYPES.
        getObj().setType(spinner.getSelectedItemPosition());
        
        // Amount
        EditText amountEdit = (EditText) findViewById(R.id.event_amount_edittext);
        try {
            // An empty or unparsable amount becomes 0.0. For example, a blank field gives 0.0 and
            // "12.5" gives 12.5.
            getObj().setAmount(Double.valueOf(amountEdit.getText().toString()));
        } catch (NumberFormatException e) {
            // if not inserted set amount to the default value: 0
            getObj().setAmount(0.0);
        }
        
        // If the title is empty throws an EmptyFieldException
        if (getObj().getTitle().isEmpty()) {
            throw new EmptyFieldException();
        }
        // If the end date is before of the begin date throws an InvalidDateException
        if (getObj().getEndDate().before(getObj().getStartDate())) {
            throw new InvalidDateException();
        }
        
        // Notification
        CheckBox notificationBox = (CheckBox) findViewById(R.id.event_notification_checkbox);
        // Add the notification if needed
        if (notificationBox.isChecked()) {
            // Runs on every save with the box checked, including edits of an already notified
            // event.
            notifyEvent(getObj(), ReminderService.class);
        } else if (!notificationBox.isChecked() && getObj().isAlreadyNotifiable()) {
            // Cancel the notification if isAlreadyNotifiable is yet true but is now disabled
            deleteNotification(getObj(), ReminderService.class);
        }
        // Set only after the branch above, which reads the previous state through
        // isAlreadyNotifiable.
        getObj().setNotification(notificationBox.isChecked());
        
        Intent resultIntent = new Intent();
        // The key follows how the screen was opened, not whether the object was just created.
        if (getIntent().hasExtra(Constants.EDIT_EXTRA)) {
            resultIntent.putExtra(Constants.EDIT_EXTRA, getObj());
        } else {
            resultIntent.putExtra(Constants.ADD_EXTRA, getObj());
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
