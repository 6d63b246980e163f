/*
 * Shows the pet's measures in a list plus a summary panel of the measure returned by
 * MeasuresController.getFirstMeasure. It fills the hooks of AbstractListActivity: the list view
 * id, MeasureEditorActivity as the editor to open, the measure at a tapped index, and a
 * post-result step that redraws the summary. The controller and adapter are set in onCreate before
 * the click handling is attached.
 */
package com.privatro.fido.gui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.privatro.fido.R;
import com.privatro.fido.controller.MeasuresController;
import com.privatro.fido.gui.adapters.MeasuresAdapter;
import com.privatro.fido.model.Measure;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This class has the aim to display the list view of measures
 * 
 */
public class MeasuresListActivity extends AbstractListActivity<Measure> {

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measures_list);

        // Get the controller
        setController(new MeasuresController(getApplicationContext()));

        // Initialize the adapter
        setAdapter(new MeasuresAdapter(this,
                ((MeasuresController) getController()).getListOfMeasures()));

        // Called after the controller and adapter are set, which the click handling goes through.
        associateOnClickEvent();
        
        setRecentView();
        
    }
    
    /**
     * Configure the most recent measure view
     */
    private void setRecentView() {
        // A null result means there are no measures. The four summary lines then show placeholder
        // text instead of values.
        Measure m = ((MeasuresController) getController()).getFirstMeasure();
        if (m == null) {
            ((TextView) findViewById(R.id.measures_overview_size)).setText("No measures available");
            ((TextView) findViewById(R.id.measures_overview_heigth)).setText("Add one by tapping +");
            ((TextView) findViewById(R.id.measures_overview_length)).setText("");
            ((TextView) findViewById(R.id.measures_overview_lastupdate)).setText("");
        } else {
            TextView weightTxt = (TextView) findViewById(R.id.measures_overview_size);
            // The weight is concatenated as a double, so 12.5 shows as "12.5 kg".
            weightTxt.setText(m.getWeight()+ " kg");
            TextView heightTxt = (TextView) findViewById(R.id.measures_overview_heigth);
            heightTxt.setText("Heigth: " + m.getHeight()+ " cm");
            TextView lengthTxt = (TextView) findViewById(R.id.measures_overview_length);
            lengthTxt.setText("Length: " + m.getLength()+ " cm");
            TextView lastUpdateTxt = (TextView) findViewById(R.id.measures_overview_lastupdate);
            // Day, month and year with two-digit day and month and a four-digit year, formatted in
            // the English locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            lastUpdateTxt.setText("Last update: " + sdf.format(m.getDate()));
        }
        
    }
    
    
        
        

    /*
     * (non-Javadoc)
     * 
     * @see com.privatro.fido.gui.activities.AbstractListActivity#setOpeningClass()
     */
    @SuppressWarnings("rawtypes")
    @Override
    protected Class setOpeningClass() {
        // Editor started for both new entries and taps on existing ones.
        return MeasureEditorActivity.class;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.privatro.fido.gui.activities.AbstractListActivity#
     * activityResultAccessory()
     */
    @Override
    protected void activityResultAccessory() {
        // Redraws the summary after the editor returns, since the first measure may have changed.
        setRecentView();

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.privatro.fido.gui.activities.AbstractListActivity#getListViewID()
     */
    @Override
    protected int getListViewID() {
        return R.id.measure_list;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.privatro.fido.gui.activities.AbstractListActivity#openEditorAtIndex
     * (int)
     */
    @Override
    protected Measure openEditorAtIndex(int index) {
        // The index is a position in the controller's getListOfMeasures, the same source that
        // filled the adapter in onCreate.
        return ((MeasuresController) getController()).getListOfMeasures().get(index);
    }

}
