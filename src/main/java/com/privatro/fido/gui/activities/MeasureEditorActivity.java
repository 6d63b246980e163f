/*
 * Screen for adding a Measure or editing an existing one. If the intent carries EDIT_EXTRA, that
 * measure is loaded into the fields, the date is locked and a delete button is shown. Otherwise no
 * object exists until save. Save checks the date, rejects a second new measure for the same day
 * and parses the numbers. On success it returns the measure with RESULT_OK under ADD_EXTRA or
 * EDIT_EXTRA. Each validation failure shows an alert and leaves the screen open.
 */
package com.privatro.fido.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.privatro.fido.R;
import com.privatro.fido.controller.MeasuresController;
import com.privatro.fido.exceptions.InvalidDateException;
import com.privatro.fido.exceptions.MeasureAlreadyExistsException;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Measure;

import java.util.Calendar;
import java.util.Date;

/**
 * This class has the aim to manage the insertion and editing of Measure
 *
 */
public class MeasureEditorActivity extends AbstractEditorActivity<Measure> {

    /* (non-Javadoc)
     * @see com.privatro.fido.gui.activities.AbstractEditorActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measures_editor);
        
        Button deleteMeasure = (Button) findViewById(R.id.delete_measure_button);
        
        if (getIntent().hasExtra(Constants.EDIT_EXTRA)) {
            setObj((Measure) getIntent().getSerializableExtra(Constants.EDIT_EXTRA));
            // If editing the measure date should be not editable
            DatePicker picker = (DatePicker) findViewById(R.id.measure_date_picker);
            // The date is the key checked for duplicates, and performSave only runs that check for
            // new measures, so it is fixed when editing.
            picker.setEnabled(false);
            deleteMeasure.setVisibility(Button.VISIBLE);
            
            // Date
            Calendar cal = Calendar.getInstance();
            cal.setTime(getObj().getDate());
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            // Calendar months are zero-based, as are DatePicker months, so the values pass
            // straight through.
            int day = cal.get(Calendar.DATE);
            picker.updateDate(year, month, day);
            // Weight
            EditText weightEdit = (EditText) findViewById(R.id.weight_edittext);
            weightEdit.setText(String.valueOf(getObj().getWeight()));
            // Height
            EditText heightEdit = (EditText) findViewById(R.id.height_edittext);
            // Height and length are shown as whole numbers because performSave parses them with
            // Integer.valueOf. A value like "42.5" would fail there.
            heightEdit.setText(String.valueOf((int) getObj().getHeight()));
            // Length
            EditText lengthEdit = (EditText) findViewById(R.id.length_edittext);
            lengthEdit.setText(String.valueOf((int) getObj().getLength()));
        }
        
        Button btnSave = (Button) findViewById(R.id.save_measure_button);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    performSave();
                } catch (MeasureAlreadyExistsException e) {
                    showAlert(Constants.MEASURE_ALERT);
                } catch (InvalidDateException e) {
                    showAlert(Constants.MEASURE_DATE_ALERT);
                }
            }
        });
        
        // If deleteMeasure, ask user for confirmation
        deleteMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(REMOVE_ALERT);
            }
        });
    }
    
    /**
     * Save the fields into a new (or old) Measure object
     * @throws MeasureAlreadyExistsException 
     * @throws InvalidDateException 
     */
    private void performSave() throws MeasureAlreadyExistsException, InvalidDateException {
        boolean isNewMeasure = false;
        if (getObj() == null) {
            setObj(new Measure());
            isNewMeasure = true;
        }
        // Date
        DatePicker picker = (DatePicker) findViewById(R.id.measure_date_picker);
        Calendar cal = Calendar.getInstance();
        // Time is set to midnight so that picking today gives a time before now and passes.
        // Picking tomorrow gives a time after now and is rejected.
        cal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
        // Verify that date is not in the future
        if (cal.getTime().after(new Date())) {
            // Clearing the object makes the next save attempt start over as a new measure.
            setObj(null);
            throw new InvalidDateException();
        }
        getObj().setDate(cal.getTime());
        // Verify that a measure on that day does not already exist
        MeasuresController controller = new MeasuresController(getApplicationContext());
        // Only new measures are checked, because an edited measure keeps its original, locked
        // date.
        if (isNewMeasure && controller.measureAlreadyExistsForDay(cal.getTime())) {
            // if already exists and the measure is a new one, throw an exception
            // otherwise continue. Date cannot be changed when editing a measure
            if (isNewMeasure) {
                setObj(null);
            }
            throw new MeasureAlreadyExistsException();
        }
            
        // Weight
        try {
            EditText weightEdit = (EditText) findViewById(R.id.weight_edittext);
            // Weight accepts decimals. Height and length must be integers, and any unparsable or
            // empty field ends in the alert below.
            getObj().setWeight(Double.valueOf(weightEdit.getText().toString()));
            // Height
            EditText heightEdit = (EditText) findViewById(R.id.height_edittext);
            getObj().setHeight(Integer.valueOf(heightEdit.getText().toString()));
            // Length
            EditText lengthEdit = (EditText) findViewById(R.id.length_edittext);
            getObj().setLength(Integer.valueOf(lengthEdit.getText().toString()));
        } catch (NumberFormatException e) {
            showAlert(Constants.OWNER_DATA_ALERT);
            if (isNewMeasure) {
                // For a new measure the partly filled object is discarded, so the next attempt
                // recreates it. An edited object keeps the values already set.
                setObj(null);
            }
            return;
        }
        
        
        Intent resultIntent = new Intent();
        // The extra key tells the caller whether to add or replace the returned measure.
        resultIntent.putExtra(isNewMeasure ? Constants.ADD_EXTRA : Constants.EDIT_EXTRA, getObj());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

}
