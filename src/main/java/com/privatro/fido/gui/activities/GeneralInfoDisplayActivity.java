/*
 * Shows one pet's general details read-only and passes edits or a deletion back to the screen that
 * opened it. The pet arrives as the "selectedPet" extra and is kept in myPet, and the edit button
 * sends it to GeneralInfoEditorActivity. When the editor returns a pet under EDIT_INFO, myPet is
 * replaced and every field is redrawn. A save button then appears, and its click returns myPet
 * under SAVE_INFO and finishes. A DELETE_EXTRA result is forwarded to the caller, and this screen
 * closes.
 */
package com.privatro.fido.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privatro.fido.R;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Pet;

import java.text.DateFormat;
import java.util.Calendar;

public class GeneralInfoDisplayActivity extends AbstractBaseActivity {

	/**
	 * The pet on display; it is replaced by the edited copy when the editor returns and is sent
	 * back on save.
	 */
	private Pet myPet;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_info_display);
		// There is no null check here, so a missing "selectedPet" extra would fail at the getName
		// call below.
		myPet = (Pet) this.getIntent().getSerializableExtra("selectedPet");
		
		TextView nameTxt = (TextView) findViewById(R.id.info_name_display);
		nameTxt.setText(myPet.getName());
		TextView typeTxt = (TextView) findViewById(R.id.info_type_display);
		// Category and sex are used as array indexes, so they must lie within the bounds of
		// Constants.PET_TYPES and Constants.SEX.
		typeTxt.setText(Constants.PET_TYPES[myPet.getCategory()]);
		TextView raceTxt = (TextView) findViewById(R.id.info_race_display);
		raceTxt.setText(myPet.getRace());
		TextView dobTxt = (TextView) findViewById(R.id.info_dob_display);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(myPet.getStartDate());
		// The formatter follows the device's date settings, so the same date may appear as
		// day/month or month/day.
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
	    dobTxt.setText(dateFormat.format(calendar.getTime()));
	    
		TextView takeoverTxt = (TextView) findViewById(R.id.info_takeoverdate_display);
		
		calendar = Calendar.getInstance();
		calendar.setTime(myPet.getEndDate());
	    takeoverTxt.setText(dateFormat.format(calendar.getTime()));
		TextView genreTxt = (TextView) findViewById(R.id.info_genre_display);
		genreTxt.setText(Constants.SEX[myPet.getSex()]);
		TextView chipTxt = (TextView) findViewById(R.id.info_microchip_display);
		chipTxt.setText(myPet.getChip());
		TextView colorTxt = (TextView) findViewById(R.id.info_color_display);
		colorTxt.setText(myPet.getColor());
		CheckBox castratedBox= (CheckBox) findViewById(R.id.info_checkbox_display);
		castratedBox.setChecked(myPet.isCastrated());
		// Not clickable, so the box only reflects the stored value.
		castratedBox.setClickable(false);
		TextView notesTxt = (TextView) findViewById(R.id.info_notes_display);
		notesTxt.setText(myPet.getNotes());
		
        Button editButton = (Button) findViewById(R.id.info_edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	Intent myIntent = new Intent(GeneralInfoDisplayActivity.this, GeneralInfoEditorActivity.class);
        		myIntent.putExtra(Constants.EDIT_INFO, myPet);
        		// The request code 0 is not checked in onActivityResult; the extras in the result
        		// decide what happened.
        		startActivityForResult(myIntent, 0);
			}
        });
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and for them the returned intent is read directly.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
			if(data.hasExtra(Constants.EDIT_INFO)){
				
				// The edited pet replaces myPet, so a later save returns the edited values rather
				// than the ones first received.
				myPet = (Pet) data.getSerializableExtra(Constants.EDIT_INFO);
				TextView nameTxt = (TextView) findViewById(R.id.info_name_display);
				nameTxt.setText(myPet.getName());
				TextView typeTxt = (TextView) findViewById(R.id.info_type_display);
				typeTxt.setText(Constants.PET_TYPES[myPet.getCategory()]);
				TextView raceTxt = (TextView) findViewById(R.id.info_race_display);
				raceTxt.setText(myPet.getRace());
				TextView dobTxt = (TextView) findViewById(R.id.info_dob_display);
				
				// Unlike onCreate, the dates are formatted straight from the Date without a
				// Calendar; both give the same output.
				dobTxt.setText(dateFormat.format(myPet.getStartDate()));
			        
				TextView takeoverTxt = (TextView) findViewById(R.id.info_takeoverdate_display);
				takeoverTxt.setText(dateFormat.format(myPet.getEndDate()));
				TextView genreTxt = (TextView) findViewById(R.id.info_genre_display);
				genreTxt.setText(Constants.SEX[myPet.getSex()]);
				TextView chipTxt = (TextView) findViewById(R.id.info_microchip_display);
				chipTxt.setText(myPet.getChip());
				TextView colorTxt = (TextView) findViewById(R.id.info_color_display);
				colorTxt.setText(myPet.getColor());
				CheckBox castratedBox= (CheckBox) findViewById(R.id.info_checkbox_display);
				castratedBox.setChecked(myPet.isCastrated());
				castratedBox.setClickable(false);
				TextView notesTxt = (TextView) findViewById(R.id.info_notes_display);
				notesTxt.setText(myPet.getNotes());
				
				Button saveButton = (Button) findViewById(R.id.info_save_button);
				// The save button becomes visible only after an edit has come back, so saving is
				// offered only then.
				saveButton.setVisibility(View.VISIBLE);
				saveButton.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View view) {
		            	performSave();
					}
		        });
			}else if(data.hasExtra(Constants.DELETE_EXTRA)){
				// Deletion is decided in the editor; this screen only relays the pet under
				// DELETE_EXTRA and closes so the caller receives it.
				Pet pet = (Pet) data.getSerializableExtra(Constants.DELETE_EXTRA);
				Intent deleteIntent = new Intent();
				deleteIntent.putExtra(Constants.DELETE_EXTRA, pet);
				setResult(RESULT_OK, deleteIntent);
				finish();
			}
			
		}
	}
	
	/**
	 * Returns the current myPet to the caller under SAVE_INFO and closes; nothing is written to
	 * storage here.
	 */
	private void performSave(){
		Intent myIntent = new Intent();
		myIntent.putExtra(Constants.SAVE_INFO, myPet);
		setResult(RESULT_OK, myIntent);
		finish();
	}
}
